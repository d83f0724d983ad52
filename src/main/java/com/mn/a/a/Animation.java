package com.mn.a.a;

import app.ui2.AppUtils;
import app.ui2.UiLoader;
import app.view2.BaseView;
import app.view2.FrameAnimation;
import app.view2.LayoutView;
import app.util.GameUtil;
import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each key frame's frameIndex must be strictly ascending in the list. Interpolation and the
 * end-of-list checks depend on that order.
 */
public class Animation
  extends BaseView
{
  public int imageWidth;
  public int imageHeight;
  public int rotation;
  public int pivotX;
  public int pivotY;
  FrameAnimation container;
  private String imageName;
  private GameImage image;
  private int frameIndex;
  private List<Frame> frames;
  private int drawX;
  private int drawY;
  private boolean ended;
  private int delay;
  /**
   * Reused for every interpolated result, so the frame returned by getCurrentFrame is overwritten
   * by the next call.
   */
  private Frame tempFrame;
  
  public Animation(FrameAnimation container)
  {
    this.container = container;
    this.tempFrame = new Frame();
  }
  
  /**
   * Percent scale: imageWidth 80 at scaleX 150 gives 80*150/100 = 120. With no current frame nothing
   * is drawn, and the size is 0.
   */
  public int getScaledWidth()
  {
    Frame frame = getCurrentFrame();
    return frame == null ? 0 : this.imageWidth * frame.scaleX / 100;
  }
  
  public int getScaledHeight()
  {
    Frame frame = getCurrentFrame();
    return frame == null ? 0 : this.imageHeight * frame.scaleY / 100;
  }
  
  public boolean isEnded()
  {
    return this.ended;
  }
  
  public int getLastFrameIndex()
  {
    // Assumes the last list entry has the highest index. Returns 0 for an empty list.
    return this.frames.size() != 0 ? this.frames.get(this.frames.size() - 1).frameIndex : 0;
  }
  
  public void setDelay(int delay)
  {
    this.delay = delay;
  }
  
  public void setFrameIndex(int idx)
  {
    this.frameIndex = idx;
  }
  
  @Override
  public void draw(DrawContext dc)
  {
    Painter.setColor(dc, 0);
    Painter.setTextSize(dc, 16);
    
    Painter.drawText(dc, this.imageName, this.left, this.top);
  }
  
  public void setImage(GameImage image)
  {
      this.image = image;
      this.imageWidth = image.getWidth();
      this.imageHeight = image.getHeight();
      this.frameIndex = 0;
      this.ended = false;
  }
  
  public void loadFrom(String name)
  {
    // names without an extension refer to a layout rendered into an image
    if (name.indexOf('.') == -1)
    {
      LayoutView lv = UiLoader.createViews(name);
      lv.makeView();
      this.image = lv.getBitmap();
      this.image.setName(name);
      this.imageName = name;
    }
    else
    {
      this.image = GameUtil.loadImage(name);
      // Drops the last four characters, which assumes a three-letter extension: "hero.png" becomes
      // "hero".
      this.imageName = name.substring(0, name.length() - 4);
    }
    this.imageWidth = this.image.getWidth();
    this.imageHeight = this.image.getHeight();

    this.frames = new LinkedList<Frame>();
    
    centerPivotX();
    centerPivotY();
  }
  
  public void advanceFrame(boolean loop)
  {
      // An empty list leaves the index unchanged.
      if ( this.frames.size() > 0 )
      {
          this.frameIndex+=1;
          if ( this.frameIndex > this.frames.get(this.frames.size()-1).frameIndex )
          {
              // Looping jumps to the first key frame's index, not to 0.
              if ( loop )
                  this.frameIndex = this.frames.get(0).frameIndex;
              else
              {
                  this.ended = true;
                  // One past the last key frame. getCurrentFrame then returns null, so drawAt
                  // draws nothing.
                  this.frameIndex = this.frames.get(this.frames.size()-1).frameIndex + 1;
              }
          }
      }
  }
  
  public void setFrameIndexValue( int v )
  {
      this.frameIndex = v;
  }
  
  public void setName(String name)
  {
    this.imageName = name;
  }
  
  public void drawAt(DrawContext dc, int x, int y)
  {
    if (!this.visible)
      return;
    Frame frame = getCurrentFrame();
    if (frame == null) {
      return;
    }
    this.drawX = (frame.x + x);
    this.drawY = (frame.y + y);
    
    // Only a single-frame animation spins. This writes into that key frame itself, so the rotation
    // persists.
    if ((this.frames.size() == 1) && (this.rotation != 0)) {
      frame.rotation = (this.rotation * AppUtils.frameCount % 360);
    }
    // Alignment shifts the anchor by the scaled size. With imageWidth 80 and scaleX 50, right shifts
    // 40 and centerX shifts 20.
    if (this.container.right) {
      this.drawX -= this.imageWidth * frame.scaleX / 100;
    } else if (this.container.centerX) {
      this.drawX -= this.imageWidth * frame.scaleX / 200;
    }
    if (this.container.bottom) {
      this.drawY -= this.imageHeight * frame.scaleY / 100;
    } else if (this.container.centerY) {
      this.drawY -= this.imageHeight * frame.scaleY / 200;
    }
    Painter.drawImageMatrix(dc, this.image, this.drawX, this.drawY, frame.scaleX, frame.scaleY, frame.alpha, frame.rotation, this.container.mirror, false, this.pivotX, this.pivotY);
  }
  
  public GameImage getImage()
  {
    return this.image;
  }
  
  public int getFrameIndex()
  {
    return this.frameIndex;
  }
  
  public void centerPivotX()
  {
      this.pivotX = (this.imageWidth / 2);
  }
  
  public void setPivotXToEnd()
  {
      this.pivotX = this.imageWidth;
  }
  
  public void centerPivotY()
  {
      this.pivotY = (this.imageHeight / 2);
  }
  
  public void setPivotYToEnd()
  {
    this.pivotY = this.imageHeight;
  }
  
  /**
   * Returns the key frame at the current index, or a frame interpolated
   * between the surrounding key frames.
   */
  public Frame getCurrentFrame()
  {
    // An exact key-frame match returns the stored frame itself, not a copy.
    for (int i = 0; i < this.frames.size(); i++)
    {
      Frame frame = this.frames.get(i);
      if (this.frameIndex == frame.frameIndex) {
        return frame;
      }
      // The i > 0 test skips frame 0. An index before the first key frame, with at least two
      // frames, extrapolates backwards from frames 0 and 1 with a negative sf.
      if ((this.frameIndex < frame.frameIndex) && (i > 0))
      {
        Frame lastFrame = this.frames.get(i - 1);
        this.tempFrame.reset();
        this.tempFrame.frameIndex = this.frameIndex;
        
        // ef is positive only while indices are strictly ascending. Equal adjacent indices give ef
        // 0 and divide by zero.
        int ef = frame.frameIndex - lastFrame.frameIndex;
        int sf = this.tempFrame.frameIndex - lastFrame.frameIndex;
        
        int epx = frame.x - lastFrame.x;
        int epy = frame.y - lastFrame.y;
        
        // Integer math truncates toward zero. From x 0 at index 0 to x 100 at index 10, index 3
        // gives 100*3/10 = 30. Alpha from 100 to 0 gives 70.
        this.tempFrame.x = (epx * sf / ef + lastFrame.x);
        this.tempFrame.y = (epy * sf / ef + lastFrame.y);
        
        int es = frame.scaleX - lastFrame.scaleX;
        this.tempFrame.scaleX = (es * sf / ef + lastFrame.scaleX);
        
        int esy = frame.scaleY - lastFrame.scaleY;
        this.tempFrame.scaleY = (esy * sf / ef + lastFrame.scaleY);
        
        int ea = frame.alpha - lastFrame.alpha;
        this.tempFrame.alpha = (ea * sf / ef + lastFrame.alpha);
        
        int er = frame.rotation - lastFrame.rotation;
        this.tempFrame.rotation = (er * sf / ef + lastFrame.rotation);
        
        return this.tempFrame;
      }
    }
    // Null means the index is past the last key frame, or before the only one.
    return null;
  }
  
  public List<Frame> getFrames()
  {
    return this.frames;
  }
  
  public String getName()
  {
    return this.imageName;
  }
  
  public int getDrawX()
  {
    return this.drawX;
  }
  
  public int getDrawY()
  {
    return this.drawY;
  }

  
  @Override
  public void readJSONObject(JSONObject obj)
    throws JSONException
  {
      String sImg = obj.getString("img");
      if (sImg.endsWith("c_5.png")) {
         AppUtils.debugLog("xsefz");
      }
      if (sImg.indexOf('.') == -1)
      {
          LayoutView lv = UiLoader.createViews(sImg);
          lv.makeView();
          this.image = lv.getBitmap();
          this.image.setName(sImg);
          this.imageName = sImg;
      }
      else
      {
          this.image = GameUtil.loadImage(sImg);
          this.imageName = sImg.substring(0, sImg.length() - 4);
      }
      this.imageWidth = this.image.getWidth();
      this.imageHeight = this.image.getHeight();
      // The pivot is read only when rotation is non-zero. Otherwise pivotX and pivotY keep their
      // previous values.
      this.rotation = obj.optInt("rotate", 0);
      if (this.rotation != 0)
      {
          this.pivotX = obj.optInt("rx", this.imageWidth / 2);
          this.pivotY = obj.optInt("ry", this.imageHeight / 2);
      }
      this.frames = new LinkedList<Frame>();
      JSONArray array = obj.getJSONArray("list");
      for (int i = 0; i < array.length(); i++)
      {
          JSONObject frameObj = array.getJSONObject(i);
          int key = frameObj.getInt("index");
          Frame f = new Frame(this);
          f.frameIndex = key;
          // Loaded frames are marked selected, so toJSON writes them all back.
          f.setSelected(true);
          f.x = frameObj.getInt("x");
          f.y = frameObj.getInt("y");
          // Missing alpha, sx and sy default to 100, the same values toJSON leaves out. Per-frame
          // rotation is neither read nor written.
          f.alpha = frameObj.optInt("alpha", 100);
          f.scaleX = frameObj.optInt("sx", 100);
          f.scaleY = frameObj.optInt("sy", 100);
          this.frames.add(f);
      }
  }
  
  @Override
  public JSONObject toJSON()
  {
    JSONObject obj = new JSONObject();
    JSONArray array = new JSONArray();
    try
    {
        obj.put("img", this.image.getName());
        obj.put("list", array);
        // rx and ry are written only when they differ from the centre, which is the default
        // readJSONObject falls back to.
        if (this.rotation != 0)
        {
            obj.put("rotate", this.rotation);
            if (this.pivotX != this.imageWidth / 2) {
                obj.put("rx", this.pivotX);
            }
            if (this.pivotY != this.imageHeight / 2) {
                obj.put("ry", this.pivotY);
            }
        }
        for (int i = 0; i < this.frames.size(); i++)
        {
            Frame f = this.frames.get(i);
            // Unselected frames are left out of the saved list.
            if (f.isSelected())
            {
                JSONObject frameObj = new JSONObject();
                array.put(frameObj);
                frameObj.put("x", f.x);
                frameObj.put("y", f.y);
                frameObj.put("index", f.frameIndex);
                if (f.alpha != 100) {
                    frameObj.put("alpha", f.alpha);
                }
                if (f.scaleX != 100) {
                    frameObj.put("sx", f.scaleX);
                }
                if (f.scaleY != 100) {
                    frameObj.put("sy", f.scaleY);
                }
            }
        }
    }
    catch (JSONException e)
    {
        e.printStackTrace();
    }
    return obj;
  }
}
