/*
 * Sleeps in 500 ms steps for as long as the owner's running flag is false.
 */
package app.game;

import com.mn.core.Utils;

class StopWaiter extends Thread {
	final GameThread owner;

	StopWaiter(GameThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (!owner.running) {
			Utils.sleep(500);
		}
	}
}
