package app.ui2;

/**
 * Growable array list that compares elements by identity (==), never equals(). Slots at size and
 * beyond are kept null by the removal methods.
 */
public class ObjectList {
	private Object[] elements;

	private int size;

	public ObjectList() {
		elements = new Object[16];
	}

	public ObjectList(int paramInt) {
		elements = new Object[paramInt];
	}

	/**
	 * Copies the full backing array, not just size slots, so the copy keeps the same capacity.
	 */
	public ObjectList(ObjectList paramObjectList) {
		this(paramObjectList.elements.length);
		for (int i = 0; i < paramObjectList.elements.length; i++) {
			this.elements[i] = paramObjectList.elements[i];
		}
		this.size = paramObjectList.size;
	}

	/**
	 * Grows capacity by about half plus one, e.g. 16 becomes 25. The +1 lets a zero-capacity list
	 * grow to 1.
	 */
	private void grow() {
		Object[] arrayOfObject = this.elements;
		this.elements = new Object[arrayOfObject.length
				+ (arrayOfObject.length >> 1) + 1];
		System.arraycopy(arrayOfObject, 0, this.elements, 0,
				arrayOfObject.length);
	}

	public void addItem(Object paramObject) {
		add(paramObject);
	}

	public void append(Object paramObject) {
		add(paramObject);
	}

	public int getSize() {
		return this.size;
	}

	// Removes every element of the given list from this list.
	public ObjectList addAll(ObjectList paramObjectList) {
		for (int i = 0; i < paramObjectList.getSize(); i++) {
		    remove(paramObjectList.get(i));
		}
		return this;
	}

	public Object get(int paramInt) {
		return this.elements[paramInt];
	}

	public void set(int paramInt, Object paramObject) {
		this.elements[paramInt] = paramObject;
	}

	/**
	 * A null element is stored like any other value and still counts toward size.
	 */
	public void add(Object paramObject) {
		if (this.size >= this.elements.length)
			grow();
		Object[] arrayOfObject = this.elements;
		int i = this.size;
		this.size = i + 1;
		arrayOfObject[i] = paramObject;
	}

	/**
	 * Shifts elements from paramInt up by one slot, from the end backwards so none are overwritten
	 * before they are moved.
	 */
	public void insert(Object paramObject, int paramInt) {
		if (this.size >= this.elements.length)
			grow();
		for (int i = this.size; i > paramInt; i--) {
			this.elements[i] = this.elements[(i - 1)];
		}
		this.size += 1;
		this.elements[paramInt] = paramObject;
	}

	/**
	 * Copies min(array length, size) elements. Slots past that count in the target are left
	 * unchanged.
	 */
	public void copyTo(Object[] paramArrayOfObject) {
		int i = paramArrayOfObject.length;
		if (i > this.size)
			i = this.size;
		for (int j = 0; j < i; j++) {
			paramArrayOfObject[j] = this.elements[j];
		}
	}

	/**
	 * Returns null when paramInt is at or past size.
	 */
	public Object removeAt(int paramInt) {
		if (paramInt < this.size) {
			Object localObject = this.elements[paramInt];
			this.size -= 1;
			while (paramInt < this.size) {
				this.elements[paramInt] = this.elements[(paramInt + 1)];
				paramInt++;
			}

			// Clears the old last slot so the removed reference is not kept alive.
			this.elements[this.size] = null;
			// Shrinks only above 16 elements when capacity is more than twice size. For example,
			// size 17 with capacity 40 becomes capacity 26.
			if ((this.size > 16) && (this.elements.length > this.size << 1)) {
				Object[] arrayOfObject = this.elements;
				this.elements = new Object[this.size + (this.size >> 1) + 1];
				System.arraycopy(arrayOfObject, 0, this.elements, 0, this.size);
			}
			return localObject;
		}
		return null;
	}

	/**
	 * Removes only the first identical element. Does nothing when none matches.
	 */
	public void remove(Object paramObject) {
		for (int i = 0; i < this.size; i++) {
			if (paramObject == this.elements[i]) {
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
		Object[] arrayOfObject = new Object[this.size];
		System.arraycopy(this.elements, 0, arrayOfObject, 0, this.size);
		return arrayOfObject;
	}

	/**
	 * Above 16 elements the array is replaced with a fresh capacity of 16, so large lists give
	 * their memory back. Smaller lists keep their array and only clear the used slots.
	 */
	public void clear() {
		if (this.size > 16) {
			this.elements = null;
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
	 * Does nothing when asked to drop more than size elements.
	 */
	public void dropFirst(int paramInt) {
		if (paramInt <= this.size) {
			for (int i = 0; i < this.size - paramInt; i++) {
				this.elements[i] = this.elements[(i + paramInt)];
			}

			int j = this.size;
			this.size -= paramInt;
			for (int i = this.size; i < j; i++) {
				this.elements[i] = null;
			}
		}
	}

	public boolean contains(Object paramObject) {
		boolean bool = false;
		for (int i = 0; i < this.size; i++) {
			if (paramObject != this.elements[i])
				continue;
			bool = true;
			break;
		}

		return bool;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public int indexOf(Object paramObject) {
		for (int i = 0; i < this.size; i++) {
			if (paramObject == this.elements[i])
				return i;
		}
		return -1;
	}

	public void reset() {
		clear();
	}

	/**
	 * Does nothing when asked to drop more than size elements. The freed tail slots are nulled.
	 */
	public void dropLast(int paramInt) {
		if (paramInt <= this.size) {
			this.size -= paramInt;
			for (int i = this.size; i < this.size + paramInt; i++) {
				this.elements[i] = null;
			}
		}
	}

	public Object getItem(int paramInt) {
		return get(paramInt);
	}

	public boolean isEmpty() {
		return this.size == 0;
	}

	public ObjectList copy() {
		return new ObjectList(this);
	}

	/**
	 * Reads the element before removeAt shifts the others down.
	 */
	public Object takeAt(int paramInt) {
		Object localObject = getItem(paramInt);
		removeAt(paramInt);
		return localObject;
	}

	public Object first() {
		return this.elements[0];
	}

	public Object last() {
		return getItem(getSize() - 1);
	}
}
