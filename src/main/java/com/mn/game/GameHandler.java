/*
 * Runs on the main thread and maps message codes from GameActivity2 to UI work. Code 2 shows
 * dialog 1, code 1 shows a long toast of the String in obj, and code 6 re-attaches the game
 * layout. Codes 4 and 5 do nothing.
 */
package com.mn.game;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import app.ui2.AppUtils;

import com.mn.core.GameController;

class GameHandler extends Handler {
	final GameActivity2 activity;

	GameHandler(GameActivity2 activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {
			activity.onCreateDialog(1).show();
		} else if (msg.what == 1) {
			Toast.makeText(GameActivity2.instance, (String) msg.obj,
					Toast.LENGTH_LONG).show();
		} else if (msg.what == 4) {
		}

		else if (msg.what == 5) {

		} else if (msg.what == 6) {
			AppUtils.debugLog("reload");
			// exiting stays true while the content view is swapped out and back, and is cleared
			// afterwards.
			GameController.exiting = true;
			activity.setContentView(new TextView(GameActivity2.instance));
			// gameLayout has to be detached from its current parent before it can be set as
			// content again.
			ViewParent vp = GameActivity2.gameLayout.getParent();
			if (vp != null) {
				((ViewGroup) vp).removeView(GameActivity2.gameLayout);
			}
			activity.setContentView(GameActivity2.gameLayout);
			GameController.exiting = false;
		}

	}
}
