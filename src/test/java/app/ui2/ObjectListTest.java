/*
 * Tests ObjectList, a growable array of objects. It covers growth from zero capacity and past 40
 * items with order kept, and insertion at the front. It also covers removal, which shifts later
 * items down, clears the freed slot and matches by identity.
 */
package app.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ObjectListTest {

	private static Object[] items(int n) {
		Object[] a = new Object[n];
		for (int i = 0; i < n; i++) {
			a[i] = "item" + i;
		}
		return a;
	}

	@Test
	public void growsFromNoRoomAndPastItsCapacityKeepingOrder() {
		// Capacity 0 still takes an add.
		ObjectList empty = new ObjectList(0);
		empty.add("a");
		assertArrayEquals(new Object[] { "a" }, empty.toArray());
		Object[] a = items(40);
		ObjectList l = new ObjectList();
		for (Object o : a) {
			l.add(o);
		}
		assertEquals(40, l.getSize());
		assertArrayEquals(a, l.toArray());
		// Inserting at 0 shifts all 40 items back one, so the last is still a[39].
		l.insert("x", 0);
		assertEquals("x", l.first());
		assertEquals(a[39], l.last());
	}

	@Test
	public void removalShiftsTheRestDownAndClearsTheFreedSlot() {
		Object[] a = items(40);
		ObjectList l = new ObjectList();
		for (Object o : a) {
			l.add(o);
		}
		// down to 17 of 40: the array shrinks, the items stay
		for (int i = 0; i < 23; i++) {
			// Removing at index 1 each time takes a[1] through a[23] in turn, leaving a[0]
			// followed by a[24] to a[39].
			assertEquals(a[i + 1], l.removeAt(1));
		}
		assertEquals(17, l.getSize());
		assertEquals(a[0], l.get(0));
		assertEquals(a[24], l.get(1));
		assertEquals(a[39], l.get(16));
		// Past the size, get and removeAt give null and the size stays 17.
		assertNull(l.get(17));
		assertNull(l.removeAt(17));
		assertEquals(17, l.getSize());

		String copy = new String((String) a[30]);
		l.remove(copy); // by identity: an equal copy is no match
		assertEquals(17, l.getSize());
		// a[30] now appears twice, at index 7 and at the end.
		l.add(a[30]);
		l.remove(a[30]); // the first of the two goes
		assertEquals(17, l.getSize());
		assertEquals(a[31], l.get(7));
		assertEquals(a[30], l.last());
		// contains and indexOf also go by identity.
		assertFalse(l.contains(copy));
		assertEquals(-1, l.indexOf(copy));
	}
}
