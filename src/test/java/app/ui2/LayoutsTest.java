package app.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import app.view2.TextElement;
import app.view2.TextLabel;

import com.mn.core.SaveData;
import com.mn.game.GameHarness;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class LayoutsTest extends GameHarness {
	private final Set<Class<?>> types = new HashSet<Class<?>>();

	private void check(JSONArray entries, List<BaseView> views) throws Exception {
		assertEquals(entries.length(), views.size());
		for (int i = 0; i < views.size(); i++) {
			BaseView view = views.get(i);
			assertEquals(entries.getJSONObject(i).getInt("t"), view.type);
			types.add(view.getClass());
			view.makeView();
			JSONObject saved = view.toJSON();
			BaseView read = UiLoader.parseViews(new JSONObject().put("list", new JSONArray().put(saved))).get(0);
			read.makeView();
			assertEquals(view.getClass(), read.getClass());
			assertEquals(saved.toString(), read.toJSON().toString());
			assertEquals(view.name, read.name);
			assertArrayEquals(new int[] { view.getLeft(), view.getTop(), view.getWidth(), view.getHeight() },
					new int[] { read.getLeft(), read.getTop(), read.getWidth(), read.getHeight() });
			if (view instanceof LayoutView) {
				LayoutView layout = (LayoutView) view;
				check(UiLoader.loadJson(layout.fileName).getJSONArray("list"), layout.getChildren());
			}
		}
	}

	@Test
	public void everyLayoutLoadsBuildsAndReadsBackWhatItSaves() throws Exception {
		SaveData.playTimes = 7;
		start();
		String[] names = game.getAssets().list("uis");
		assertTrue(names.length > 20);
		for (String name : names) {
			JSONObject json = UiLoader.loadJson(name);
			assertNotNull(name, json);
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
		DrawContext g = DrawContext.fromImage(new GameImage(1, 1, false));
		Painter.setTextSize2(g, 10);
		Paint p = new Paint();
		p.setTextSize(40);
		assertEquals(Arrays.asList("WWW", "WWW"), GameUtil.wrapText(g, "WWWWWW", (int) p.measureText("WWW"), 40));
		// a line narrower than one character
		assertEquals(Arrays.asList("W", "W"), GameUtil.wrapText(g, "WW", 1, 40));
	}
}
