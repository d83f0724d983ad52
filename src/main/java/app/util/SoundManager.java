/*
 * Loads every file in the assets folder "sound" into one SoundPool and plays each by its file name
 * minus the last four characters; for example, "hit.ogg" is played as "hit". load must run before
 * play, pause or resume, because those use the map and pool it creates. release empties the map
 * and drops the pool.
 */
package app.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import app.ui2.AppUtils;

import com.mn.game.GameActivity2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	private static SoundManager instance = null;
	private static Map<String, Integer> soundIds;
	private static SoundPool soundPool;

	public static SoundManager getInstance(){
		if(instance==null){
			instance = new SoundManager();
		}
		return instance;
	}
	
	public void load() throws IOException{
		soundIds = new HashMap<String, Integer>();
		// At most 5 sounds play at the same time.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		String[] sounds = GameActivity2.instance.getAssets().list("sound");
		for(String filename : sounds){
			AssetFileDescriptor afd = GameActivity2.instance.getAssets().openFd("sound/" +filename);
			// Files with the same base name overwrite earlier ids in the map.
			filename = filename.substring(0, filename.length()-4);
			int id = soundPool.load(afd, 1);
			afd.close();
			soundIds.put(filename, id);
		}
	}
	
	public void play(String key){
		Integer i = soundIds.get(key);
		if(i!=null){
			// Plays once at full volume on both sides, priority 0, no loop, normal rate.
			soundPool.play(i, 1, 1, 0, 0, 1);
		}else {
			AppUtils.debugLog("play " + key + " null");
		}
	}
	
	public void release(){
		if(soundIds!=null){
			soundIds.clear();
			soundPool.release();
			soundPool = null;
		}
	}
	
	public SoundPool getSoundPool(){
		return soundPool;
	}
	
	public void pause(){
		soundPool.autoPause();
	}
	
	public void resume(){
		soundPool.autoResume();
	}

}
