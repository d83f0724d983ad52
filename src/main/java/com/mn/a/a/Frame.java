package com.mn.a.a;

import app.view2.BaseView;
import app.util.GameUtil;
import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;

/**
 * A 20-wide, 50-high timeline cell for one key frame. It shows its own index and the indices of
 * its neighbours.
 */
public class Frame
  extends BaseView
{
  /**
   * Alpha and scales are percentages: 100 means opaque and original size.
   */
  public int alpha = 100;
  public int frameIndex;
  public Frame leftNeighbor;
  public Frame rightNeighbor;
  public int rotation;
  public int scaleX = 100;
  public int scaleY = 100;
  private boolean selected;
  public int x;
  public int y;
  Animation owner;
  private static GameImage sharedImage;
  static int cellHeight = 50;
  static int cellWidth = 20;
  
  public Frame()
  {
      // The cell's size, the rectangle drawn in draw().
      this.width = cellWidth;
      this.height = cellHeight;
      this.rotation = 0;
  }
  
  public Frame(Animation owner)
  {
    this();
    this.owner = owner;
  }
  
  
  public static void warnKeyFrame()
  {
    GameUtil.showMessage("关健帧才能配置");
  }
  
  public void setScaleX( final int sx, final boolean ratio )
  {
      // With ratio set, both axes get the same percentage.
      this.scaleX = sx;
      if ( ratio )
          this.scaleY = sx;
  }
  
  @Override
  public void draw( DrawContext dc )
  {
      Painter.setColor(dc, 0);
      Painter.setTextSize(dc, 14);
      Painter.setBold( dc, false);
      Painter.drawText(dc, this.frameIndex+"", this.left+1, this.top);
      Painter.strokeRect(dc, this.left, this.top, cellWidth, cellHeight);
      
      if ( this.selected )
          Painter.drawImage(dc, sharedImage, this.left+2, this.top+20);

      if ( this.leftNeighbor != null )
          Painter.drawText(dc, this.leftNeighbor.frameIndex+"", this.left+3, this.top+34);

      if ( this.rightNeighbor != null )
          Painter.drawText(dc, this.rightNeighbor.frameIndex+"", this.left+3, this.top+55);
  }
  
  public void setSelected( final boolean state ) {
      this.selected = state;
  }
  
  public void setScaleY( final int sy, final boolean ratio ) {
      this.scaleY = sy;
      if ( ratio )
          this.scaleX = sy;
  }
  
  public boolean isSelected()
  {
    return this.selected;
  }
  
  /**
   * Restores the neutral transform only. frameIndex, neighbours and selection are kept.
   */
  public void reset()
  {
      this.alpha = 100;
      this.scaleX = 100;
      this.scaleY = 100;
      this.rotation = 0;
      this.x = 0;
      this.y = 0;
  }
}
