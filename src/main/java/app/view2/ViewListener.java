/*
 * Callback that BaseView.notifyListener invokes with the view itself.
 */
package app.view2;

public interface ViewListener {
	void onViewEvent(BaseView v);

}
