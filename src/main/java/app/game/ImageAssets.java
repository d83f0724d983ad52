/*
 * Holds every game image in static fields filled by loadAll, which must run before anything draws
 * with them; until then the fields are null. Numbered frames come from loadSequence, single images
 * straight from GameUtil.loadImage.
 */
package app.game;

import app.util.GameUtil;
import app.graphics.GameImage;

public class ImageAssets

{
	public static GameImage itemBg[];
	public static GameImage animRefresh[];
	public static GameImage items[];
	public static GameImage animAddTime;
	public static GameImage[] selectBgs;
	public static GameImage[] bombs;
	public static GameImage[] connCircles;
	public static GameImage[] connLineH;
	public static GameImage[] connLineV;
	public static GameImage[] hintBgs;
	public static GameImage connIcon;
	public static GameImage[] numZero;
	public static GameImage[] numOne;
	public static GameImage jg;
	public static GameImage addTimeBg;
	public static GameImage addTimePoint;
	public static GameImage startReady;
	
	public static void loadAll() {
		// Array lengths decide how many frames load: items has 9, so BlockItem.imageIndex must
		// stay within 0 to 8, and bombs has 6, which sets how many draws a vanish lasts.
		itemBg = new GameImage[2];
		loadSequence("item_bg", itemBg);
		items = new GameImage[9];
		loadSequence("item", items);
		selectBgs = new GameImage[5];
		loadSequence("select_bg_", selectBgs);
        bombs=new GameImage[6];
        loadSequence("bomb_", bombs);
        connCircles=new GameImage[3];
        loadSequence("conn_circle_", connCircles);
        connLineH=new GameImage[3];
        loadSequence("conn_line_h_", connLineH);
        connLineV=new GameImage[3];
        loadSequence("conn_line_v_", connLineV);
        hintBgs=new GameImage[5];
        loadSequence("hint_bg", hintBgs);
        animAddTime=GameUtil.loadImage("anim_add_time.png");
        
        connIcon=GameUtil.loadImage("game_conn_icon.png");
        
        numZero=new GameImage[10];
        loadSequence("num/0_", numZero);
        numOne=new GameImage[11];
        loadSequence("num/1_", numOne);
        jg=GameUtil.loadImage("jg.png");
        addTimeBg=GameUtil.loadImage("add_time_bg.png");
        addTimePoint=GameUtil.loadImage("add_time_point.png");
        startReady=GameUtil.loadImage("start_ready.png");
        animRefresh=new GameImage[2];
        loadSequence("anim_refresh", animRefresh);
        
	}
	public static void loadSequence(String baseName,GameImage[] sequence){
		for(int i=0;i<sequence.length;i++){
			// Files are named base + index + .png, so "bomb_" with six slots loads bomb_0.png
			// through bomb_5.png.
			sequence[i]=GameUtil.loadImage(baseName+i+".png");
		}
	}
}
