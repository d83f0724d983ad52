/*
 * Loads every layout in the uis assets and checks that each view survives a save and read-back
 * with the same class, JSON, name and bounds. It recurses into child layouts by file name. The
 * classes met along the way must equal the eight listed, so a view type added or gone unused fails
 * the test. Further tests cover text wrapping, copying, drawing a rotated element and tab
 * resizing. Others cover refused entries and a UiLoader that still accepts the next invalidation
 * after a failed one.
 */
package app.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Paint;

import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import app.util.GameUtil;
import app.view2.BaseView;
import app.view2.DraggableTextView;
import app.view2.FrameAnimation;
import app.view2.ImageElement;
import app.view2.ImageView2;
import app.view2.LayoutView;
import app.view2.ProgressView;
import app.view2.RectView;
import app.view2.TabView;
import app.view2.TextElement;
import app.view2.TextLabel;

import com.mn.core.SaveData;
import com.mn.game.GameHarness;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class LayoutsTest extends GameHarness {
	/**
	 * Every view class met during check, compared with the expected set at the end of the layouts
	 * test.
	 */
	private final Set<Class<?>> types = new HashSet<Class<?>>();

	private void check(JSONArray entries, List<BaseView> views) throws Exception {
		// One view per entry in the same order, each with the entry's t field as its type.
		assertEquals(entries.length(), views.size());
		for (int i = 0; i < views.size(); i++) {
			BaseView view = views.get(i);
			assertEquals(entries.getJSONObject(i).getInt("t"), view.type);
			types.add(view.getClass());
			// The view is built before saving, so the saved JSON and bounds reflect a made view.
			view.makeView();
			JSONObject saved = view.toJSON();
			// Reparsing the saved JSON must give a view that saves to the identical string.
			BaseView read = entry(saved.toString());
			read.makeView();
			assertEquals(view.getClass(), read.getClass());
			assertEquals(saved.toString(), read.toJSON().toString());
			assertEquals(view.name, read.name);
			assertArrayEquals(new int[] { view.getLeft(), view.getTop(), view.getWidth(), view.getHeight() },
					new int[] { read.getLeft(), read.getTop(), read.getWidth(), read.getHeight() });
			if (view instanceof LayoutView) {
				LayoutView layout = (LayoutView) view;
				// Each child layout is checked against its own file's list, recursively.
				check(UiLoader.loadJson(layout.fileName).getJSONArray("list"), layout.getChildren());
			}
		}
	}

	@Test
	public void everyLayoutLoadsBuildsAndReadsBackWhatItSaves() throws Exception {
		SaveData.playTimes = 7;
		start();
		String[] names = game.getAssets().list("uis");
		// More than 20 names, so an empty or unread asset folder fails.
		assertTrue(names.length > 20);
		for (String name : names) {
			JSONObject json = UiLoader.loadJson(name);
			assertNotNull(name, json);
			// This asset holds animation frames rather than a view list, so it is checked by
			// loading the frames.
			if (name.equals("ready_go")) {
				// the start animation that Effect plays
				FrameAnimation animation = new FrameAnimation();
				animation.setPath(name);
				animation.makeView();
				assertFalse(animation.getFrames().isEmpty());
				continue;
			}
			List<BaseView> views = UiLoader.parseViews(json);
			assertNotNull(name, views);
			check(json.getJSONArray("list"), views);
		}
		assertEquals(new HashSet<Class<?>>(Arrays.asList(TextLabel.class, ImageView2.class, ImageElement.class,
				LayoutView.class, DraggableTextView.class, RectView.class, TextElement.class, ProgressView.class)), types);
	}

	@Test
	public void textWrapsAtTheGivenFontSizeAndWidth() {
		// The context's text size is 10 and the measuring paint's is 40, and wrapText is given 40.
		// The width of "WWW" at size 40 therefore fits exactly three per line, so six W make two
		// lines.
		DrawContext g = DrawContext.fromImage(new GameImage(1, 1, false));
		Painter.setTextSize(g, 10);
		Paint p = new Paint();
		p.setTextSize(40);
		assertEquals(Arrays.asList("WWW", "WWW"), GameUtil.wrapText(g, "WWWWWW", (int) p.measureText("WWW"), 40));
		// a line narrower than one character
		assertEquals(Arrays.asList("W", "W"), GameUtil.wrapText(g, "WW", 1, 40));
	}

	/** A view read from one layout entry, or null where the entry is refused. */
	private static BaseView entry(String json) throws Exception {
		// Wraps one entry in a list so parseViews reads it as a one-entry layout, and a null list
		// means it was refused.
		List<BaseView> views = UiLoader.parseViews(new JSONObject().put("list", new JSONArray().put(new JSONObject(json))));
		return views == null ? null : views.get(0);
	}

	@Test
	public void anElementsCopySavesAsTheOriginal() throws Exception {
		start();
		ImageView2 element = (ImageView2) entry(
				"{t:2,x:5,y:6,img:'tab_btn.png',alpha:50,rotate:90,mirrox:true,bolc:true,cw:200,ch:100,xc:true}");
		element.makeView();
		// The copy's JSON equals the original's, so copy carries every attribute the entry set.
		assertEquals(element.toJSON().toString(), element.copy().toJSON().toString());
	}

	/** Width and height of what the view draws. */
	private static int[] drawnSize(BaseView view) {
		GameImage image = new GameImage(480, 400, true);
		view.draw(DrawContext.fromImage(image));
		// Minimums start at the far edges and maximums at zero, so the first drawn pixel sets all
		// four.
		int left = 480, right = 0, top = 400, bottom = 0;
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 480; x++) {
				// Any non-zero pixel counts as drawn.
				if (image.getBitmap().getPixel(x, y) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// These are differences of extreme coordinates, one less than the pixel span, and a blank
		// image gives -480 and -400.
		return new int[] { right - left, bottom - top };
	}

	@Test
	public void aTouchedElementIsDrawnTurnedAsItWasBuilt() throws Exception {
		start();
		ImageElement element = (ImageElement) entry("{t:2,x:150,y:150,img:'tab_btn.png',rotate:45}");
		element.makeView();
		int[] untouched = drawnSize(element);
		// tab_btn.png turned 45 degrees still draws wider than it is tall.
		assertTrue(untouched[0] > untouched[1]);
		element.setTouched(true);
		int[] touched = drawnSize(element);
		// The touched drawing must keep the rotation and stay wider than tall.
		assertTrue(Arrays.toString(touched), touched[0] > touched[1]);
	}

	@Test
	public void aTabViewKeepsItsTabRowWhenResizedAndItsTabsReadBack() throws Exception {
		start();
		TabView tabs = new TabView();
		tabs.makeView();
		// Total height minus rect height is the tab row's height.
		int row = tabs.getHeight() - tabs.getRectHeight();
		assertTrue(row > 0);
		tabs.setRectHeight(100);
		// Setting the rect height keeps the tab row, so the total is 100 plus the row.
		assertEquals(100 + row, tabs.getHeight());
		// The second tab's JSON parses back as a view entry.
		assertNotNull(entry(tabs.getTabs().get(1).toJSON().toString()));
	}

	@Test
	public void unknownEntriesEmptyLayoutsAndLabelsWithoutTextFailSafely() throws Exception {
		start();
		// Type 6 is refused, so parseViews gives null.
		assertNull(entry("{t:6,x:0,y:0}"));
		LayoutView empty = new LayoutView();
		empty.setChildren(new LinkedList<BaseView>());
		empty.makeView();
		// An empty layout still gets width 10.
		assertEquals(10, empty.getWidth());
		// Measuring a label with no text must not throw.
		Painter.measureLabel(new TextLabel());
	}

	/** An image that isn't there makes a button's layout fail to build; later invalidations still run. */
	@Test
	public void aFailedInvalidateLetsTheNextOneRun() throws Exception {
		start();
		ImageElement button = (ImageElement) entry("{t:2,x:0,y:0,uiview:'ui_tabbutton0'}");
		// The added child names an image that is absent.
		button.getController().getChildren().add(entry("{t:1,x:0,y:0,img:'missing.png'}"));
		try {
			// Touching builds the layout, which throws NullPointerException on the absent image.
			button.setTouched(true);
			fail("built without its image");
		} catch (NullPointerException expected) {
		}
		assertFalse(UiLoader.invalidating); // startInvalidate waits while it is set
		UiLoader.startInvalidate(button); // this pass fails on its own thread
		// Polls for up to 5 s, until a current view is set and the pass has ended.
		for (int i = 0; i < 500 && (UiLoader.currentView == null || UiLoader.invalidating); i++) {
			Thread.sleep(10);
		}
		assertFalse(UiLoader.invalidating);
	}
}
