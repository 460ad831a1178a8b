package imageGenerator;

/**
 * A(n) class that provides a container of objects key-value. The add and get methods are optimized for fast executions compared to memory usage.
 */
public final class FastHashMap {
	// fields
	/** The stack of keys. */
	private Object[] keys;

	/** The stack of values. */
	private Object[] values;

	/** The maximum index of the key stack. */
	private int keyCount = -1;

	/** The maximum index of the value stack. */
	private int valueCount = -1;

	/** The hashed array of indexes. */
	private int[][] buckets;

	/** The size of the buckets. */
	private int bucketSize;

	/**
	 * Generate a FastHashMap, will expand as more and more entries are added. The map must be sized in relation to the number of items that you need to save.
	 */
	public FastHashMap() {
		this(0x1F4);
	}

	/**
	 * Generate a FastHashMap.
	 *
	 * @param mapSize the requested size; it is ignored and the default sizes are used
	 */
	private FastHashMap(int mapSize) {
		this(0x1F4, 0x18);
	}

	/**
	 * Generate a FastHashMap.
	 *
	 * @param mapSize the initial capacity of the key and value stacks
	 * @param hashSize the initial number of buckets
	 */
	private FastHashMap(int mapSize, int hashSize) {
		this.keys = new Object[mapSize];
		this.values = new Object[mapSize];
		this.buckets = new int[hashSize][];
		this.bucketSize = 0x15;
		for (int i = hashSize; --i >= 0;) {
			this.buckets[i] = new int[0x15];
			this.buckets[i][0] = 1;
		}
	}

	/**
	 * Get an object by its key.
	 *
	 * @param key the key
	 *
	 * @return the object, null if the key is not present in the map
	 */
	public final Object get(Object key) {
		Object result = null;
		int[] hash = this.buckets[(key.hashCode() & 0x7FFFFFFF) % this.buckets.length];
		// look for the key
		for (int i = hash[0]; --i > 0;) {
			if (key == this.keys[hash[--i]]) {
				result = this.values[hash[i + 1]];
				break;
			}
		}
		return result;
	}

	/**
	 * Put an object with its key on the map.
	 *
	 * @param key the key corresponding to the object added add
	 * @param object the object to add
	 */
	public final void put(Object key, Object object) {
		while (true) {
			int[] hash = this.buckets[(key.hashCode() & 0x7FFFFFFF) % this.buckets.length];
			// look for the key, change the value if the key already exist
			for (int i = hash[0]; --i > 0;) {
				if (key == this.keys[hash[--i]]) {
					this.values[hash[i + 1]] = object;
					return;
				}
			}
			if (hash[0] == this.bucketSize) {
				// the current map is too short, resize it
				boolean doubleBuckets = true;
				boolean retry;
				do {
					retry = false;
					Object[] oldValues = this.values;
					this.values = new Object[this.keys.length];
					this.valueCount = -1;
					int[][] oldBuckets = this.buckets;
					int hashLength;
					int listLength;
					if (doubleBuckets) {
						hashLength = this.buckets.length << 1;
						listLength = oldBuckets[0].length;
					} else {
						hashLength = this.buckets.length;
						this.bucketSize = listLength = (this.bucketSize << 1) + 1;
					}
					this.buckets = new int[hashLength][];
					for (int i = hashLength; --i >= 0;) {
						this.buckets[i] = new int[listLength];
						this.buckets[i][0] = 1;
					}
					// transfer values
					for (int i = oldBuckets.length; --i >= 0;) {
						int[] list = oldBuckets[i];
						for (int j = list[0]; --j > 0;) {
							int keyIndex = list[--j];
							Object resizedKey = this.keys[keyIndex];
							int bucketIndex = (resizedKey.hashCode() & 0x7FFFFFFF) % hashLength;
							int[] newList = this.buckets[bucketIndex];
							int index;
							if ((index = newList[0]) == newList.length - 2) {
								// a list is full: switch the resizing strategy once and retry
								if (!retry) {
									doubleBuckets = !doubleBuckets;
									retry = true;
								}
								int[] sublist = new int[index + 2];
								System.arraycopy(newList, 0, sublist, 0, index);
								this.buckets[bucketIndex] = newList = sublist;
							}
							newList[index] = keyIndex;
							newList[index + 1] = addValue(oldValues[list[j + 1]]);
							newList[0] += 2;
						}
					}
				} while (retry);
				// retry to add the element in this shorter/larger list
				continue;
			}
			try {
				this.keys[++this.keyCount] = key;
			} catch (ArrayIndexOutOfBoundsException e) {
				System.arraycopy(this.keys, 0, this.keys = new Object[this.keyCount << 1], 0, this.keyCount);
				this.keys[this.keyCount] = key;
			}
			hash[hash[0]] = this.keyCount;
			hash[hash[0] + 1] = addValue(object);
			hash[0] += 2;
			return;
		}
	}

	// inner methods

	/**
	 * Add an object in the values array.
	 *
	 * @param object the object
	 *
	 * @return the index of the object in the values array
	 */
	private int addValue(Object object) {
		try {
			this.values[++this.valueCount] = object;
		} catch (ArrayIndexOutOfBoundsException e) {
			System.arraycopy(this.values, 0, this.values = new Object[this.valueCount << 1], 0, this.valueCount);
			this.values[this.valueCount] = object;
		}
		return this.valueCount;
	}

	@Override
	public final String toString() {
		int[][] buckets = this.buckets;
		Object[] keys = this.keys;
		Object[] values = this.values;
		StringBuffer rep = new StringBuffer();
		rep.append("{ ");
		for (int h = buckets.length; --h >= 0;) {
			int[] group = buckets[h];
			for (int i = group[0]; --i > 0; --i) {
				if (group[i] < 0) {
					continue;
				}
				rep
						.append(keys[group[i - 1]] == null ? "null" : keys[group[i - 1]].toString())
						.append('=')
						.append(values[group[i]] == null ? "null" : values[group[i]].toString())
						.append(", ");
			}
		}
		rep.append('}');
		return rep.toString();
	}
}
