/*
 * Covers the lucky wheel after a lost round and the reading of a large server reply. The first
 * test loses a round at once and spends the draw chance. It then renders frames into an off-screen
 * 480 by 800 canvas until the wheel hands over to the shop dialog. Finally it checks that exactly
 * one of the first three tools grew. The second test feeds an 8 MiB reply and checks that fetchUrl
 * returns every byte.
 */
package app.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.game.GameThread;
import app.graphics.DrawContext;
import app.ui2.AppUtils;
import app.view2.TextElement;

import com.mn.core.SaveData;
import com.mn.game.GameHarness;

import java.util.Arrays;

import org.junit.Test;

public class LuckyWheelTest extends GameHarness {

	/** GameState.netMode is false: the wheel picks the tool itself. */
	@Test
	public void aDrawAfterTheGameSpendsAChanceSpinsAndGrantsTheToolItStopsOn() {
		start();
		answerPay(false);
		assertEquals("level10", dialog());
		BoardScene board = (BoardScene) screen();
		board.timeLeftMs = 1; // the round runs out as soon as it starts
		tap("level10");
		answerPay(false); // the revive offer (buy 2) that a player without revives gets
		assertEquals("over", dialog());
		// A new player starts with one draw chance.
		assertEquals(1, SaveData.toolCounts[SaveData.toolLottery]);
		tap("draw");
		assertEquals("lottery", dialog());
		assertEquals("1", ((TextElement) view("num")).getText());
		int[] before = SaveData.toolCounts.clone();
		tap("lottery");
		assertEquals(0, SaveData.toolCounts[SaveData.toolLottery]);
		assertEquals("wheel", dialog());
		DrawContext context = DrawContext.getScreenContext();
		context.setCanvas(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// Renders up to 400 frames, stopping as soon as the wheel dialog closes after the wheel
		// stops.
		for (int i = 0; i < 400 && "wheel".equals(dialog()); i++) {
			GameThread.instance.renderFrame(context); // the wheel turns once a frame
		}
		assertEquals("shop", dialog());
		int granted = -1;
		// Only the first three tool slots are scanned, and at most one of them may change.
		for (int t = 0; t < 3; t++) {
			if (SaveData.toolCounts[t] != before[t]) {
				assertEquals(-1, granted);
				granted = t;
			}
		}
		assertNotEquals("nothing granted", -1, granted);
		// The hint tool is granted three at a time and the other tools one at a time.
		assertEquals(before[granted] + (granted == SaveData.toolHint ? 3 : 1), SaveData.toolCounts[granted]);
	}

	@Test
	public void theServersAnswerIsReadWhole() {
		// 8 << 20 is 8 MiB, every byte the digit 1.
		reply = new byte[8 << 20];
		Arrays.fill(reply, (byte) '1');
		assertEquals(reply.length, AppUtils.fetchUrl(SaveData.serverUrl).length());
	}
}
