/*
 * Rebuilds the ancestor layouts of UiLoader.pendingView on a background thread, calling onReady
 * and makeView on each controller up the chain except rootView. It reports progress through
 * UiLoader.currentView. It holds UiLoader.invalidating true for the pass so startInvalidate can
 * wait for it to end.
 */
package app.ui2;

import app.view2.LayoutView;

class InvalidateThread extends Thread {
	@Override
	public void run() {
		long start = System.currentTimeMillis();
		UiLoader.invalidating = true;
		LayoutView uiView = UiLoader.pendingView.getController();
		if (uiView == null)
			AppUtils.logError(UiLoader.pendingView.name + " invalidate uiview null");
		else
			AppUtils.logError(UiLoader.pendingView.name + " invalidate parenet ui:" + uiView.name);
		try {
			// cancelRequested is checked before each ancestor, so a cancel stops the walk at the
			// next step.
			while ((uiView != null) && (!UiLoader.cancelRequested)) {
				UiLoader.currentView = uiView;
				if (uiView != UiLoader.rootView) {
					try {
						uiView.onReady();
					} catch (Exception e) {
						e.printStackTrace();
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
		AppUtils.logError(UiLoader.pendingView.name + "invalidate spend " + (System.currentTimeMillis() - start));
	}
}
