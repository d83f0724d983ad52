/*
 * A vertical list that stacks child views under one another, clips them to its own rectangle and
 * scrolls them by touch. Touch events arrive through `TouchListener`: `onPress` records which
 * child was hit, `onDrag` turns finger movement into `velocity`, and `onRelease` settles the
 * scroll and keeps the selection only if the finger lifts on the same child. Each `draw` call
 * re-runs `layoutChildren` from `scrollOffset` and `velocity`, then advances any fling or pulls
 * the content back when it has been scrolled past either end. Scroll state is kept in fields that
 * these methods read and write in turn, so `draw` must keep being called for flings and pull-backs
 * to progress.
 */
package app.view2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.graphics.DrawContext;
import app.graphics.Painter;
import app.input.TouchInput;
import app.input.TouchListener;
import app.ui2.AppUtils;

public class ListView extends BaseView implements TouchListener {

	/**
	 * Fling speed set on release; draw shrinks it each frame until it drops below 4.
	 */
	private int flingVelocity;// 基础速度
	/**
	 * How far the content has been scrolled up in pixels; velocity is added on top while a drag is
	 * live.
	 */
	public int scrollOffset;

	public boolean dragging;
	public int velocity;

	// mode 为 1 时不绘制
	public int mode;

	/**
	 * Total height of all children plus the spacing between them, recomputed by layoutChildren.
	 */
	private int contentHeight;
	List<BaseView> children;
	List<BaseView> pendingChildren;

	public int spacing = 6;

	/**
	 * Child index under the current press, or -1 once a drag or release rules out a tap.
	 */
	private int selectedIndex;

	public long pressTime;

	public ListView() {
		type=TYPE_LIST;
		children = new ArrayList<BaseView>();
		spacing = 6;
		touchable = true;
		this.touchListener = this;
	}

	@Override
	public void draw(DrawContext g) {
		// Mode 1 and a hidden list both skip drawing, and with it any scroll updates.
		if (mode == 1 || !visible) {
			return;
		}
		Painter.setColor(g, 0xffff00);

		// An empty list draws only its outline and a centred placeholder text.
		if (children.isEmpty()) {
			Painter.strokeRect(g, left, top, width, height);
			Painter.setColor(g, 0xff0000);
			String txt = "空";
			Painter.drawText(g, txt,
					left + (width - Painter.measureTextWidth(g, txt)) / 2, top
							+ (height - Painter.getTextHeight(g)) / 2);

			return;
		}
		BaseView first = children.get(0);
		BaseView last = children.get(children.size() - 1);
		Painter.clipRect(g, left, top, width, height);
		layoutChildren();
		
		for (int i = 0; i < children.size(); i++) {

			BaseView child = children.get(i);

				// When everything fits, every child is drawn; otherwise only children whose top is
				// at or above the list bottom and whose bottom is below the list top.
				if (contentHeight <= height) {// 不满整屏,全部绘制
					child.draw(g);
				} else {
					// 判断在显示范围里再绘制(加速)
					if (child.getTop() <= top + height
							&& child.getTop() + child.getHeight() > top) {
						child.draw(g);
					}
				}
		}

		// Scroll motion is advanced only when the content is taller than the list and no finger
		// drag is in progress.
		if (contentHeight > height && !dragging) {// 可以滚动且手指不在拖动状态

			if (flingVelocity == 0) {
				// With no fling, content pulled past an end moves halfway back each frame: a gap
				// of 40 at the top gives scrollOffset -40, then -20, -10 and so on up to 0; past
				// the bottom, scrollOffset moves halfway toward contentHeight - height.
				if (first.getTop() > top) {
						scrollOffset = (top - first.getTop()) / 2;

				} else if (last.getTop() + last.getHeight() < top + height) {
						scrollOffset = (contentHeight - height + scrollOffset) / 2;

				}
			} else {

				// Reaching either end during a fling drops its speed to 1, so the next check
				// clears it and the halfway pull-back above takes over.
				if (first.getTop() > top) {
					// 回弹
					flingVelocity = 1;
				} else if (last.getTop() + last.getHeight() < top + height) {
					flingVelocity = 1;
				} else {
					// Reuses beginDrag to store the fling step in velocity, clears the drag flag
					// it sets, decays the speed by 4/5 (100, 80, 64, ...) and commits the step to
					// scrollOffset.
					beginDrag(flingVelocity);
					dragging = false;
					flingVelocity = flingVelocity * 4 / 5;
					scrollOffset += velocity;

				}
				if (Math.abs(flingVelocity) < 4) {
					flingVelocity = 0;
					velocity = 0;
				}
			}
		}

		// Clipping is restored before returning so later drawing is not limited to this list.
		Painter.clipToScreen(g);
	}

	public void setPendingChildren(List<BaseView> viewList) {
		pendingChildren = viewList;
	}

	/**
	 * Positions the first child at top - scrollOffset - velocity and each later one spacing pixels
	 * below the previous one; three children of height 50 with spacing 6 give contentHeight 50 +
	 * 56 + 56 = 162.
	 */
	public void layoutChildren() {
		contentHeight = 0;
		for (int i = 0; i < children.size(); i++) {
			BaseView child = children.get(i);
			contentHeight += child.getHeight();
			if (i == 0) {
				// 第一个child
				child.setPosition(left, top - scrollOffset - velocity);
			} else {
				BaseView prevChild = children.get(i - 1);
				child.setPosition(left, prevChild.getTop()
						+ prevChild.getHeight() + spacing);
				contentHeight += spacing;
			}

		}
	}

	@Override
	public void onPress(int x, int y) {
		// Presses outside the list rectangle change nothing but are still logged with the previous
		// selection.
		boolean flag = AppUtils.pointInRect(left, top, getWidth(), getHeight(), x,
				y);
		if (flag) {
			setTouchState(flag);
			// The first child hit, in list order, becomes the selection.
			for (int i = 0; i < children.size(); i++) {
				if (AppUtils.hitTestSprite(children.get(i), x, y)) {
					selectedIndex = i;
					break;
				}
			}
		}
		AppUtils.logError("listview pressed:" + selectedIndex + " " + flag);
	}

	@Override
	public void onDrag(int x, int y) {
		// Lists whose content fits do not react to drags.
		if (contentHeight > height) {
			// 如果可以滚动
			int dy = TouchInput.pressY - y;
			if (touched) {
				beginDrag(dy);
				// Moving more than 6 pixels turns the gesture into a scroll and cancels the tap
				// selection.
				if (Math.abs(dy) > 6) {
					selectedIndex = -1;
				}
			} 

		}
	}

	@Override
	public void onRelease(int x, int y) {
		AppUtils.logError("listview released:" + selectedIndex);
		if (touched) {
			setTouchState(false);
			// A tap counts only when the release lands on the same child that was pressed;
			// otherwise the selection becomes -1.
			if (selectedIndex != -1) {

				// 再判定点是否在某个子项中
				int index = -1;
				for (int i = 0; i < children.size(); i++) {
					if (AppUtils.hitTestSprite(children.get(i), x, y)) {
						index = i;
						break;
					}
				}

				if (selectedIndex != index) {
					selectedIndex = -1;
				}
			}
		}

	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public BaseView getSelected() {
		// Returns null for -1 or any index outside the current children.
		if (AppUtils.inRange(selectedIndex, 0, children.size() - 1, true)) {
			return children.get(selectedIndex);
		}
		return null;
	}

	/**
	 * Pressing stops any fling and starts timing; releasing commits the drag into scrollOffset and
	 * starts a fling for a quick, long swipe, e.g. 60 pixels in 150 ms gives 60 * 100 / 150 = 40.
	 */
	public void setTouchState(boolean flag) {
		touched = flag;
		if (flag) {
			flingVelocity = 0;
			dragging = false;
			velocity = 0;
			pressTime = System.currentTimeMillis();
		} else {
			dragging = false;
			long dt = System.currentTimeMillis() - pressTime;
			pressTime = 0;
			scrollOffset += velocity;
			int absvelocity = Math.abs(velocity);
			if (dt < 300 && absvelocity > 40) {
				flingVelocity = (int) (velocity * 100 / dt);
			}
			velocity = 0;
		}
	}

	/**
	 * pressTime is set only if no press is already being timed, so a drag keeps the time of its
	 * original press.
	 */
	public void beginDrag(int dv) {
		dragging = true;
		velocity = dv;
		if (pressTime == 0) {
			pressTime = System.currentTimeMillis();
		}
	}

	public void addChild(BaseView baseView) {
		children.add(baseView);
	}

	@Override
	public void readJSONObject(JSONObject jobj) throws JSONException {
		// Position and size keys are all required; a missing one throws JSONException.
		left = jobj.getInt("x");
		top = jobj.getInt("y");
		width = jobj.getInt("w");
		height = jobj.getInt("h");
		name = jobj.optString("name", null);
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("t", type);
			jobj.put("x", left);
			jobj.put("y", top);
			jobj.put("w", width);
			jobj.put("h", height);
			if (name != null) {
				jobj.put("name", name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj;
	}

	public void onIdle() {

	}

	/**
	 * Clears scroll state and removes all children.
	 */
	public void reset() {
		flingVelocity = 0;
		scrollOffset = 0;
		dragging = false;
		velocity = 0;
		children.clear();
	}

	public List<BaseView> getChildren() {
		return children;
	}

}
