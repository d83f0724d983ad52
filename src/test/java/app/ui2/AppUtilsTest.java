/*
 * Tests AppUtils' response parser and box hit test. parseResponse maps each tag to a Hashtable of
 * &-separated key=value pairs. A list tag instead maps to an array of such tables split at ';'.
 * Any malformed text yields null.
 */
package app.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class AppUtilsTest {

	/**
	 * Builds a table from alternating keys and values, so ("a","3") maps a to 3.
	 */
	private static Hashtable<String, String> table(String... keyValues) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			t.put(keyValues[i], keyValues[i + 1]);
		}
		return t;
	}

	@Test
	public void parsesTagsOfKeyValuesAndListTagsOfSemicolonSeparatedTables() {
		// A repeated key keeps its last value and an empty value stays empty, while the trailing
		// ';' leaves a null last entry.
		Hashtable<?, ?> r = AppUtils.parseResponse("<CMD>a=1&b=&a=3</CMD><IP_LIST>h=1;h=2&p=3;</IP_LIST>");
		assertEquals(2, r.size());
		assertEquals(table("a", "3", "b", ""), r.get("CMD"));
		assertArrayEquals(new Hashtable[] { table("h", "1"), table("h", "2", "p", "3"), null },
				(Hashtable[]) r.get("IP_LIST"));
	}

	@Test
	public void brokenResponsesGiveNull() {
		// Refused inputs: null, empty text, text outside or after tags, an unclosed or mismatched
		// tag, a pair with no '=', and an empty tag.
		for (String broken : new String[] { null, "", "x<CMD>a=1</CMD>", "<CMD>a=1</CMD> ", "<CMD a=1",
				"<CMD>a=1</CM>", "<CMD>a</CMD>", "<CMD></CMD>", "<CMD>a=1&b</CMD>" }) {
			assertNull(broken, AppUtils.parseResponse(broken));
		}
	}

	@Test
	public void aBoxIsHitInsideItsEdgesOnly() {
		// Read as left 100, top 200, right 150, bottom 260, so (120,230) is inside while x 170 and
		// y 280 lie past the edges.
		Rect box = new Rect(100, 200, 150, 260);
		assertTrue(AppUtils.hitTestBox(box, 120, 230));
		assertFalse(AppUtils.hitTestBox(box, 170, 230));
		assertFalse(AppUtils.hitTestBox(box, 120, 280));
	}
}
