package com.sollalix.tools;

/**
 * Pool of interned char arrays: ranges with equal contents give the same array instance.
 *
 */
public final class CharArrayPool {

    private int lastId = -1, capacity = 1000, maxId;
    /**
     * the interned char arrays, indexed by string id
     */
    private char[][] strings;

    /**
     * Hash buckets of (key, previous id, id) triples
     */
	private int[][] buckets = new int[capacity][];
	/**
	 * The used length of each bucket
	 */
	private int[] bucketLengths = new int[capacity];
	/**
	 * Mapping of the ids of the char sequences to the index in strings array
	 */
	private FastIntMap idMap;

    public CharArrayPool()
    {
        this(1000);
    }

    private CharArrayPool(int firstBucketSize)
    {
        for (int i = capacity; i-->0;) buckets[i] = new int[12];
        strings = new char[500][];
        idMap = new FastIntMap(200);
    }

	/**
	 * @param internIn text to intern
	 * @return The interned String
	 *
	 */
	public final char[] intern(char[] internIn) {
		return internRange(internIn, 0, internIn.length);
	}

	/**
	 * Interns a range of characters. Each character, with the previous one, its position and the id of the
	 * preceding prefix, leads to the id of the prefix ending there.
	 *
	 * @param internIn the characters to intern
	 * @param start Start index of the range
	 * @param end Ending index of the range (exclusive)
	 * @return The interned String
	 */
	public final char[] internRange(final char[] internIn, int start, int end) {
		int keyGen = -1;
		char c = 26, oldc; // sentinel previous character for the first position
		for (int i = start - 1; ++i < end; ) {
			oldc = c;
			final int key = (oldc<<16) + (c = internIn[i]);
			// the position in the range is mixed into the hash
			final int index = ((key + ((i - start)<<8)) & 0x7fffffff) % capacity;
			int[] bucket = buckets[index];
			final int bucketSize = bucketLengths[index];
			boolean found = false;
			for (int y = bucketSize; (y -= 3) >= 0; ) {
				if (bucket[y] == key && bucket[y + 1] == keyGen) {
					keyGen = bucket[y + 2];
					found = true;
					break;
				}
			}
			if (!found) {
				if (bucketSize == bucket.length) {
					System.arraycopy(bucket, 0, (buckets[index] = bucket = new int[bucketSize << 1]), 0, bucketSize);
				}
				bucket[bucketSize] = key; // no need to create a String string, as both are ints
				bucket[bucketSize + 1] = keyGen;
				bucket[bucketSize + 2] = keyGen = ++lastId;
				bucketLengths[index] = bucketSize + 3;
			}
		}
		int id;
		if ((id = idMap.get(keyGen))==0) { // does not exist
			idMap.put(keyGen, id = maxId + 1);
		}
		return sliceFor(id, internIn, start, end);
	}

	/**
	 * Returns the char[] stored for an index, creating it as a copy of the range if the index is new.
	 * @param keyGenNb the index of the char[] in the strings arrays
	 * @param internIn the characters to copy
	 * @param start Start index of the range
	 * @param end Ending index of the range (exclusive)
	 *
	 * @return the stored copy of the range
	 */
	private char[] sliceFor(final int keyGenNb, final char[] internIn, final int start, final int end) {
		if (keyGenNb > maxId) {
			maxId = keyGenNb;
			try {
				// create a clone
				System.arraycopy(internIn, start, strings[keyGenNb] = new char[end - start], 0, end - start);
			} catch (ArrayIndexOutOfBoundsException re) {
				final int size = strings.length;
				System.arraycopy(strings, 0, strings = new char[keyGenNb + capacity][],0,size);
				// create a clone
				System.arraycopy(internIn, start, strings[keyGenNb] = new char[end - start], 0, end - start);
			}
		}
		return strings[keyGenNb];
	}
	
}
