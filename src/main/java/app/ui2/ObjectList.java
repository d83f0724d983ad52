/*
 * Growable array list of Object references that compares by identity rather than equals. Elements
 * sit in slots 0 to size-1 of the backing array. Removals shift later elements left and null the
 * vacated slot. Capacity grows by about half when full, and removeAt and clear can shrink it
 * again.
 */
package app.ui2;

public class ObjectList {
	private Object[] elements;

	private int size;

	public ObjectList() {
		elements = new Object[16];
	}

	public ObjectList(int capacity) {
		elements = new Object[capacity];
	}

	/**
	 * Copies the whole backing array, so both lists hold the same element objects but not the same
	 * array.
	 */
	public ObjectList(ObjectList other) {
		this(other.elements.length);
		for (int i = 0; i < other.elements.length; i++) {
			this.elements[i] = other.elements[i];
		}
		this.size = other.size;
	}

	/**
	 * The new length is old + old/2 + 1, so 16 becomes 25; the +1 lets a zero-capacity list grow
	 * to 1.
	 */
	private void grow() {
		Object[] old = this.elements;
		this.elements = new Object[old.length
				+ (old.length >> 1) + 1];
		System.arraycopy(old, 0, this.elements, 0,
				old.length);
	}

	public void addItem(Object element) {
		add(element);
	}

	public void append(Object element) {
		add(element);
	}

	public int getSize() {
		return this.size;
	}

	// Removes every element of the given list from this list.
	public ObjectList removeAll(ObjectList other) {
		for (int i = 0; i < other.getSize(); i++) {
		    remove(other.get(i));
		}
		return this;
	}

	public Object get(int index) {
		return this.elements[index];
	}

	public void set(int index, Object element) {
		this.elements[index] = element;
	}

	public void add(Object element) {
		if (this.size >= this.elements.length)
			grow();
		this.elements[this.size++] = element;
	}

	/**
	 * Shifts elements from index up by one slot, from the end backwards so none are overwritten
	 * before they are moved.
	 */
	public void insert(Object element, int index) {
		if (this.size >= this.elements.length)
			grow();
		for (int i = this.size; i > index; i--) {
			this.elements[i] = this.elements[(i - 1)];
		}
		this.size += 1;
		this.elements[index] = element;
	}

	/**
	 * Copies at most target.length elements, so a short target receives only the first ones.
	 */
	public void copyTo(Object[] target) {
		int count = target.length;
		if (count > this.size)
			count = this.size;
		for (int j = 0; j < count; j++) {
			target[j] = this.elements[j];
		}
	}

	/**
	 * Returns null when index is at or past size.
	 */
	public Object removeAt(int index) {
		if (index < this.size) {
			Object removed = this.elements[index];
			this.size -= 1;
			while (index < this.size) {
				this.elements[index] = this.elements[(index + 1)];
				index++;
			}

			this.elements[this.size] = null;
			// Shrinks once size is above 16 and the array is more than twice size: with size 17
			// and length 40, the new length is 17 + 8 + 1 = 26.
			if ((this.size > 16) && (this.elements.length > this.size << 1)) {
				Object[] arrayOfObject = this.elements;
				this.elements = new Object[this.size + (this.size >> 1) + 1];
				System.arraycopy(arrayOfObject, 0, this.elements, 0, this.size);
			}
			return removed;
		}
		return null;
	}

	/**
	 * Removes only the first slot holding this exact reference; an absent element leaves the list
	 * unchanged.
	 */
	public void remove(Object element) {
		for (int i = 0; i < this.size; i++) {
			if (element == this.elements[i]) {
				this.size -= 1;
				while (i < this.size) {
					this.elements[i] = this.elements[(i + 1)];
					i++;
				}

				this.elements[this.size] = null;
				break;
			}
		}
	}

	public Object[] toArray() {
		Object[] array = new Object[this.size];
		System.arraycopy(this.elements, 0, array, 0, this.size);
		return array;
	}

	public void clear() {
		// A list holding more than 16 elements gets a fresh 16-slot array; a smaller one keeps its
		// array and only nulls the used slots.
		if (this.size > 16) {
			this.elements = new Object[16];
		} else {
			for (int i = 0; i < this.size; i++) {
				this.elements[i] = null;
			}
		}

		this.size = 0;
	}

	public void removeLast() {
		removeAt(getSize() - 1);
	}

	/**
	 * With size 5 and count 2, elements 2..4 move to 0..2, slots 3 and 4 are nulled and size
	 * becomes 3; a count above size does nothing.
	 */
	public void dropFirst(int count) {
		if (count <= this.size) {
			for (int i = 0; i < this.size - count; i++) {
				this.elements[i] = this.elements[(i + count)];
			}

			int j = this.size;
			this.size -= count;
			for (int i = this.size; i < j; i++) {
				this.elements[i] = null;
			}
		}
	}

	public boolean contains(Object element) {
		boolean found = false;
		for (int i = 0; i < this.size; i++) {
			if (element != this.elements[i])
				continue;
			found = true;
			break;
		}

		return found;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public int indexOf(Object element) {
		for (int i = 0; i < this.size; i++) {
			if (element == this.elements[i])
				return i;
		}
		return -1;
	}

	public void reset() {
		clear();
	}

	public void dropLast(int count) {
		if (count <= this.size) {
			this.size -= count;
			for (int i = this.size; i < this.size + count; i++) {
				this.elements[i] = null;
			}
		}
	}

	public Object getItem(int index) {
		return get(index);
	}

	public boolean isEmpty() {
		return this.size == 0;
	}

	public ObjectList copy() {
		return new ObjectList(this);
	}

	public Object takeAt(int index) {
		Object removed = getItem(index);
		removeAt(index);
		return removed;
	}

	public Object first() {
		return this.elements[0];
	}

	public Object last() {
		return getItem(getSize() - 1);
	}
}
