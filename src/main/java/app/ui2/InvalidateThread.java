package app.ui2;

import app.view2.LayoutView;

class InvalidateThread extends Thread {
	@Override
	public void run() {
		long l = System.currentTimeMillis();
		UiLoader.invalidating = true;
		LayoutView uiView = UiLoader.pendingView.getController();
		if (uiView == null)
			AppUtils.logError(new StringBuilder(String.valueOf(UiLoader.pendingView.name)).append(" invalidate uiview null").toString());
		else
			AppUtils.logError(new StringBuilder(String.valueOf(UiLoader.pendingView.name)).append(" invalidate parenet ui:").append(uiView.name).toString());
		// The cancel flag is checked once per ancestor, so a makeView already in progress always
		// finishes.
		try {
			while ((uiView != null) && (!UiLoader.cancelRequested)) {
				// This exposes which ancestor is being processed while the pass runs.
				UiLoader.currentView = uiView;
				if (uiView != UiLoader.rootView) {
					try {
						uiView.onReady();
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					uiView.makeView();
				}
				uiView = uiView.getController();
			}
		} finally {
			// startInvalidate waits on this flag, so it must be cleared even after a cancelled or
			// failed pass.
			UiLoader.invalidating = false;
		}
		AppUtils.logError(new StringBuilder(String.valueOf(UiLoader.pendingView.name)).append("invalidate spend ").append(System.currentTimeMillis() - l).toString());
	}
}
