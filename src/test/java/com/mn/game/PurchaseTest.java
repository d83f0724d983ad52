/*
 * Checks what happens after a new player accepts the starter gift on the pay dialog. acceptOffer
 * starts the game, waits for the OK button in the pay activity and clicks it; the purchase then
 * passes from provider to provider. One test lets every provider fail and checks that nothing is
 * granted. The other lets the last provider pay and checks the tools, the paid flag, the stat
 * request sent to the local server, and the paid flag read back from the save.
 */
package com.mn.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalroria.pay.activity.SdkPayActivity;
import com.mellario.pay.sdk.SkyPayServer;
import com.mn.core.SaveData;
import com.quanonor.pay.IPayActivity;

import java.net.URLDecoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The starter gift (offer 1) of a new player, accepted on the pay dialog. */
public class PurchaseTest extends GameHarness {

	private void acceptOffer() {
		start();
		assertTrue(top instanceof IPayActivity);
		int ok = top.getResources().getIdentifier("imageButton_ok", "id", top.getPackageName());
		for (int i = 0; i < 100 && top.findViewById(ok) == null; i++) {
			step(1); // the dialog shows once Net's check has answered
		}
		top.findViewById(ok).performClick();
	}

	@Test
	public void everyProviderFailingLeavesThePlayerUnpaid() {
		acceptOffer();
		// SnowPay failed, so LetuPay has started the plugin host
		Intent sdkPay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started intent is taken from the shadow here, so the harness's step does not build
		// the activity a second time.
		assertEquals(SdkPayActivity.class.getName(), sdkPay.getComponent().getClassName());
		SdkPayActivity host = Robolectric.buildActivity(SdkPayActivity.class, sdkPay).setup().get();
		// Here the plugin host answers at once with status 1, code 101 and price 0, and then
		// finishes.
		assertEquals("result_status=1&failed_code=101&pay_price=0", SdkPayActivity.getResultString(host));
		assertTrue(host.isFinishing());
		// The counts are copied before the chain ends, to prove that nothing is granted later.
		int[] tools = SaveData.toolCounts.clone();
		// bought returns to false once the last provider has answered; at most 60 turns are
		// stepped.
		for (int i = 0; i < 60 && GameState.bought; i++) {
			step(1);
		}
		assertFalse(GameState.bought); // SkyPay answered unpaid too
		assertFalse(SaveData.paid);
		assertArrayEquals(tools, SaveData.toolCounts);
		assertEquals("level10", dialog()); // the board starts without the gift
	}

	@Test
	public void theLastProviderPayingGrantsTheGift() throws Exception {
		SkyPayServer.setTestPaid(true);
		acceptOffer();
		int hints = SaveData.toolCounts[SaveData.toolHint];
		for (int i = 0; i < 60 && GameState.bought; i++) {
			step(1);
		}
		assertEquals("shop", dialog());
		// The gift adds 10 hints.
		assertEquals(hints + 10, SaveData.toolCounts[SaveData.toolHint]);
		assertTrue(SaveData.paid);
		String stat = null;
		// The stat is sent separately, so up to 40 turns are stepped until a request whose decoded
		// text has contentType 2 arrives; the last match is the one kept.
		for (int i = 0; i < 40 && stat == null; i++) {
			step(1);
			for (String r : requests) {
				if (URLDecoder.decode(r, "UTF-8").contains("\"contentType\":2")) {
					stat = URLDecoder.decode(r, "UTF-8");
				}
			}
		}
		assertTrue(stat, stat.contains("\"t\":1"));
		// Clearing the flag and loading again checks that paid was also written to the save file.
		SaveData.paid = false;
		SaveData.loadAndSync();
		assertTrue(SaveData.paid);
	}
}
