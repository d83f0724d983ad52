/*
 * Wraps sound and music calls: effects play only while SaveData.enabled is true, and startMusic
 * starts the background track on GameActivity2.instance before resuming it.
 */
package app.view;

import app.util.SoundManager;

import com.mn.core.SaveData;
import com.mn.game.GameActivity2;

import java.io.IOException;

public class GameHelper {

	public static void loadSounds() {
		try {
			SoundManager.getInstance().load();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void playSound(String id) {
		if(SaveData.enabled)
		SoundManager.getInstance().play(id);
	}

	public static void startMusic() {
		GameActivity2.instance.playBackgroundMusic();
		GameActivity2.instance.resumeMusic();
	}

	public static void pauseMusic() {
		GameActivity2.instance.pauseMusic();

	}
}
