/*
 * Models one board cell as a state machine: 0 draws the item, 1 pulses it as selected, 2 (done)
 * draws only the background, and 3 vanishes for a set number of frames and then becomes done. The
 * board changes state through the setters, and draw advances the pulse and vanish timers once per
 * call, so animation speed follows the frame rate.
 */
package app.game;

import app.game.board.BoardScene;
import app.ui2.AppUtils;
import app.graphics.DrawContext;
import app.graphics.Painter;
import app.view.GameHelper;
import app.view2.BaseView;

/**
 * One board cell. left and top are its center; cellIndex is row-major, so with colCount 8, index 19
 * is row 2, column 3.
 */
public class BlockItem extends BaseView {
	public static int ITEM_WIDTH = 68;
	public static int ITEM_HEIGHT = 68;
	public int imageIndex;
	public int backgroundIndex;
	public int cellIndex;
	int pulsePhase;
	int pulseWidth;
	int pulseHeight;
	int state;
	int stateTimer;

	public BlockItem(int index) {
		this.cellIndex = index;
		this.width = ITEM_WIDTH;
		this.height = ITEM_HEIGHT;
		// A new cell starts done, drawing only its background, until setImageIndex gives it an
		// item.
		setDone();
	}
	
	public void setImageIndex(int imageIndex)
	{
		this.imageIndex=imageIndex;
		
		state=0;
	}

	@Override
	public void draw(DrawContext g ) {

		Painter.drawImageCentered(g, ImageAssets.itemBg[backgroundIndex], left,
				top);
		if (state==0) {
			Painter.drawImageCentered(g, ImageAssets.items[imageIndex], left, top
					);
		}
		if (state==1) {

			// The corner is moved back by half the image size times the percent, so at pulseWidth
			// 120 a 68-pixel-wide image shifts by 68*120/200 = 40.
			Painter.drawImageTransformed(g, ImageAssets.items[imageIndex], left-ImageAssets.items[imageIndex].getWidth()*pulseWidth/200, top-ImageAssets.items[imageIndex].getHeight()*pulseHeight/200,pulseWidth,pulseHeight, 100, 0, false, false);
           // selected items pulse: widen, shrink back, then the same in height
           if(pulsePhase==0)
           {
        	   // Steps of 5 from 100 reach 120 in four draws and return to 100 in four more, so a
        	   // full width-then-height pulse takes 16 draws.
        	   pulseWidth+=5;
        	   if(pulseWidth>=120){
        		   pulsePhase=1;
        	   }
        	   
           }else if(pulsePhase==1)
           {
        	   pulseWidth-=5;
        	   if(pulseWidth<=100) 
        	   {
        		   pulseWidth=100;
        		   pulsePhase=2;
        	   }
           }
           else if(pulsePhase==2)
           {
        	   pulseHeight+=5;
        	   if(pulseHeight>=120){
        		   pulsePhase=3;
        	   }
           }else if (pulsePhase==3) 
        	   {
        	   pulseHeight-=5;
        	   if(pulseHeight<=100) 
        	   {
        		   pulseHeight=100;
        		   pulsePhase=0;
        	   }
           }
			 
		} else if (state == 3) {
			stateTimer++;
			// With the six bomb frames loaded by ImageAssets, the cell turns done on the sixth
			// draw after startVanish; no item image is drawn meanwhile.
			if (stateTimer >= ImageAssets.bombs.length) {
				setDone();
			}

		}
	}
	public void drawScaled(DrawContext g, int s) {
		Painter.drawImageCentered(g, ImageAssets.itemBg[backgroundIndex], left, top);
		// s is the same percent as pulseWidth; an s of 0, or any state other than normal, leaves
		// only the background.
		if (s!=0&&isNormal()) {
			Painter.drawImageTransformed(g, ImageAssets.items[imageIndex], left-ImageAssets.items[imageIndex].getWidth()*s/200, top-ImageAssets.items[imageIndex].getHeight()*s/200,s,s, 100, 0, false, false);
		} 

		

	}
	public void setSelected(boolean selected) {
		if(selected)
		{
		state=1;
		pulseWidth=100;
		pulseHeight=100;
		pulsePhase=0;
		GameHelper.playSound("game_item_click");
		}
		else
		{
			state=0;
		}
	}
	public boolean contains(int x, int y) {
		return AppUtils.pointInRect(left - width / 2, top - height / 2, width,
				height, x, y);
	}
	public boolean isSelected()
	{
		return state==1;
	}
	public boolean isDone() {
		return state == 2;
	}
	public void startVanish()
	{
		state=3;
		stateTimer=0;
	}
	public boolean isVanished() {
		return state == 3;
	}

	public boolean isNormal() {
		return state==0;
	}
	
	public void setDone() {
		state = 2;
	}
	
	
	public int getRow(){
		return cellIndex/BoardScene.colCount;
	}
	public int getColumn(){
		return cellIndex%BoardScene.colCount;
	}
	 

}
