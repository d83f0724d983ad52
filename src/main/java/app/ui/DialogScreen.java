/*
 * Pop-up that shows one line of text picked by id, centred on its "bg" view, and reports every
 * release to an optional listener.
 */
package app.ui;

import app.view2.BaseView;
import app.view2.DraggableTextView;
import app.view2.ViewListener;

public class DialogScreen extends BaseScreen {

	ViewListener listener;

	public DialogScreen(int id) {
		layoutName = "talk";
		initWidgets();
		ScreenManager.centerPopup(this, "bg");
		//boss talk
		String[] texts = new String[] { "", 
				"姐不是电视机，不要盯着姐看！",
				"别回头，哥恋的只是你的背影！", 
				"风萧萧兮易水寒，欠了钱兮你要还！",
				"谁对我能像对人民币那样的坚定啊！",
				"爷不卖房了，改卖鱼了！", };
		DraggableTextView des = (DraggableTextView) root.findView("des");
		// Index 0 is the empty string; an id outside 0 to 5 throws an index exception.
		des.setText(texts[id]);
	}

	public void setListener(ViewListener v) {
		listener = v;
	}
	// notify the listener when the touch is released
	@Override
	public void onRelease(int x, int y) {
		super.onRelease(x, y);
		if (listener != null) {
			// Any release, wherever it lands, is reported as the "ok" view renamed "dialog".
			BaseView eventSource = root.findView("ok");
			eventSource.name = "dialog";
			listener.onViewEvent(eventSource);
		}
	}
}
