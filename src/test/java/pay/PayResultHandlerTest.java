/*
 * Checks how PayResultHandler reads answers passed as query-style text in a Message, while a
 * purchase is pending on the main screen. An unpaid answer clears bought and shows the exit
 * dialog. A message with what 1001 clears bought without paying, and a text with no pay_status
 * leaves bought set. Only what 1000 with status 102 and a nonzero price marks the player paid,
 * sets sessionId to 10 and opens the shop.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.mn.core.SaveData;
import com.mn.core.Utils;
import com.mn.game.GameHarness;
import com.mn.game.GameState;

import org.junit.Test;

public class PayResultHandlerTest extends GameHarness {

	/** SkyPay's answer to an offer made on the main screen. */
	private void answer(int what, String result) {
		GameState.bought = true;
		new PayResultHandler().handleMessage(Message.obtain(null, what, result));
	}

	@Test
	public void onlyMessage1000WithStatus102AndAPriceIsPaid() {
		SaveData.playTimes = 7;
		SaveData.day = Utils.dayOfMonth();
		start();
		for (String unpaid : new String[] { "msg_code=100&pay_status=101", "msg_code=100&pay_status=102&pay_price=0",
				"msg_code=102&error_code=503", "msg_code=102&error_code=1" }) {
			// Each unpaid answer ends the purchase and falls back to the exit dialog.
			answer(1000, unpaid);
			assertFalse(unpaid, GameState.bought);
			assertFalse(unpaid, SaveData.paid);
			assertEquals("exit", dialog());
		}
		// what 1001 ends the purchase even with a paid text, but never marks the player paid.
		answer(1001, "msg_code=100&pay_status=102&pay_price=1000");
		assertFalse(GameState.bought);
		assertFalse(SaveData.paid);
		answer(1000, "msg_code=100"); // no pay status yet: no answer
		assertTrue(GameState.bought);
		answer(1000, "msg_code=100&pay_status=102&pay_price=1000");
		assertFalse(GameState.bought);
		assertTrue(SaveData.paid);
		assertEquals(10, GameState.sessionId);
		assertEquals("shop", dialog());
	}
}
