/*
 * View that plays a set of Animation objects described by a JSON file holding a list array and
 * playback flags. setPath records the file and drops any cached JSON. makeView loads the file if
 * needed, rebuilds one Animation per list entry and records the largest last frame index in
 * maxFrames. draw advances playback and then draws every Animation at the view's left and top.
 * With autoPlay set, the view drives a shared frameIndex up to maxFrames; otherwise each Animation
 * advances itself and finished tracks whether all of them have ended.
 */
package app.view2;

import app.ui2.AppUtils;
import com.mn.a.a.Animation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

public class FrameAnimation extends app.view2.BaseView {
    public int maxFrames;
    public int frameIndex;
    public boolean autoPlay;
    public boolean centerX;
    public boolean centerY;
    private boolean finished;
    public boolean right;
    public boolean bottom;
    public boolean mirror;
    private JSONObject json;
    public boolean loop;
    private List<Animation> frames;
    private String path;

    public FrameAnimation() {
        extraJson = new JSONObject();
        type = TYPE_ANIMATION;
        frames = new LinkedList<Animation>();
        width = 50;
        height = 50;
    }

    public List<Animation> getFrames() {
        return frames;
    }

    public void draw(app.graphics.DrawContext canvas) {
        advance();
        for (Animation frame : frames) {
            frame.drawAt(canvas, left, top);
        }
    }

    public void drawTo(app.graphics.GameImage target) {
        for (Animation frame : frames) {
            frame.setImage(target);
        }
    }

    public void setPath(String path) {
        this.path = path;
        // Dropping the cached JSON forces the next makeView to reload from the new path.
        json = null;
        finished = false;
    }

    public void reset() {
        frameIndex = 0;
        finished = false;
    }

    public void makeView() {
        reset();
        if (json == null) {
            json = app.ui2.UiLoader.loadJson(path);
        }
        // clearFrames also resets maxFrames to 0, so the maximum below is recomputed from the new
        // list only.
        clearFrames();
        try {
            JSONArray array = json.getJSONArray("list");
            autoPlay = json.optBoolean("auto", false);
            loop = json.optBoolean("loop", true);
            mirror = json.optBoolean("mirrox", false);
            right = json.optBoolean("right", false);
            centerX = json.optBoolean("xc", false);
            bottom = json.optBoolean("bottom", false);
            centerY = json.optBoolean("yc", false);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Animation frame = new Animation(this);
                frame.readJSONObject(object);
                // Every Animation gets a delay of 22, whatever the JSON says.
                frame.setDelay(22);
                frames.add(frame);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (Animation frame : frames) {
            frame.setFrameIndex(0);
            if (maxFrames < frame.getLastFrameIndex()) {
                maxFrames = frame.getLastFrameIndex();
            }
        }
    }

    public void setJson(JSONObject object) {
        this.json = object;
    }

    public void clearFrames() {
        frames.clear();
        maxFrames = 0;
    }

    public String getPath() {
        return path;
    }

    public void readJSONObject(JSONObject object) throws JSONException {
        extraJson = object;
        setPosition(object.getInt("x"), object.getInt("y"));
        this.name = object.optString("name", null);
        // The file key goes through setPath, so the next makeView loads that file.
        setPath(object.getString("file"));
    }

    public boolean isFinished() {
        return finished;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            // Writes the same x, y, file and name keys that readJSONObject reads, plus t for the
            // type.
            object.put("t", type);
            object.put("x", left);
            object.put("y", top);
            object.put("file", path);
            if (name != null) {
                object.put("name", this.name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void advance() {
        if (!autoPlay) {
            // Without loop, finished is computed from the state before this call's advance.
            if (!loop) {
                boolean allEnded = true;
                for (Animation frame : frames) {
                    if (!frame.isEnded()) {
                        allEnded = false;
                        break;
                    }
                }
                finished = allEnded;
                if (finished) {
                    AppUtils.logError("");
                }
            }
            for (Animation frame : frames) {
                frame.advanceFrame(loop);
            }
            return;
        }
        // Auto mode sets every Animation to the same index and then steps it. For example, with
        // maxFrames 5 a looping animation shows indices 0 to 5 and wraps to 0, while a non-looping
        // one holds at index 6 and reports finished.
        for (Animation frame : frames) {
            frame.setFrameIndexValue(frameIndex);
        }
        ++frameIndex;
        if (frameIndex > maxFrames) {
            if (loop) {
                frameIndex = 0;
            } else {
                frameIndex = maxFrames + 1;
                finished = true;
            }
        }
    }
}
