package com.sollalix.tools;

/**
 * Map using <code>int</code> keys and values.
 * A value of 0 stands for "no value": it is never stored and is returned for missing keys.
 *
 */
public final class FastIntMap {

	/**
	 * 2 dimensional array of [bucketCount][number of items in the bucket*2+1]
	 * For each bucket, item 0 is the next available position in this bucket, i.e. if it is 5, the first available
	 * position in this bucket is 5, so 1-4 are used.
	 * Following items are key ints, each followed by its value.
	 */
    private int[][] keyBuckets;

	/**
	 * The number of buckets. Is always equal to keyBuckets.length
	 */
    private int bucketCount;

    private static final int KEY_OFFSET = 1; // index of the first key

    /**
     * Odd so that slot 0 plus whole key/value pairs fill a bucket exactly: 1 + 10*2 = 21, so a
     * bucket holds at most 10 entries.
     */
    private final static int MAX_BUCKET_SIZE = 21; // maximum bucket size before resize
    
    public FastIntMap()
    {
        this(50);
    }
    
	/**
	 * Define the number of buckets
	 *
	 * @param initialBuckets The initial bucket (Hashing key) count
	 */
    public FastIntMap(int initialBuckets) {
        // create the keys table
    	keyBuckets = new int[initialBuckets][];
    	// initialBuckets must be positive; with 0 the hash modulo divides by zero, and doubling 0
    	// keeps it at 0.
    	bucketCount = keyBuckets.length;
        for (int i=initialBuckets;--i>=0;)
        {
        	keyBuckets[i]=new int[MAX_BUCKET_SIZE];
        	keyBuckets[i][0]=KEY_OFFSET;
        }
    }

	/**
	 * Returns the value associated with a key.
	 *
	 * @param key The key in the Map
	 * @return the int associated with this key in the Map. If the key is not in the Map, 0 is returned.
	 */
	public final int get(int key) {
		// get the bucket corresponding to this key and hash value of this key / which has to be positive (hence the &)
		final int[] bucket = keyBuckets[(key&0x7fffffff) % bucketCount];

		final int bucketSize = bucket[0];
		// Walks the pairs from the last one down. The pre-decrement below lands on the key slot
		// and the loop's own decrement skips the value. Only used slots are read, so a key of 0
		// never matches the zero-filled free slots.
		for (int i=bucketSize;--i>0;)
		{
			if (bucket[--i] == key) {
				return bucket[i+1];
			}
		}
		return 0;
	}

	/**
	 * Associates a value with a key, growing the table when needed.
	 *
	 * @param key The key in the Map
	 * @param value The value associated with the key in the Map; 0 is ignored
	 */
	public final void put(int key, int value) {
		// a value of 0 is never stored; after a resize the insertion is retried
		while (value != 0) {
			// get the bucket corresponding to this key and hash value of this key, which has to positive (hence the &)
			final int[] bucket = keyBuckets[(key&0x7fffffff) % bucketCount];
			// Because the loop runs only while value != 0, putting 0 for an existing key leaves
			// its old value in place.
			final int bucketSize = bucket[0];

			// if the key is found, just replace the value
			for (int i=bucketSize;--i>0;) {
				if (bucket[--i] == key) {
					bucket[i + 1] = value;
					return;
				}
			}

			// Full means bucket[0] reached 21; any other size leaves room for a whole pair.
			if (bucketSize != MAX_BUCKET_SIZE) {
				// there is at least some space left
				bucket[bucketSize] = key;
				bucket[bucketSize + 1] = value;
				bucket[0] = bucketSize + 2;
				return;
			}

			// the bucket is full: double the number of buckets and redistribute the items
			boolean retry;
			do {
				// Any grown bucket sets retry, so the loop only ends on a pass where every bucket
				// kept length MAX_BUCKET_SIZE, which the full check above relies on.
				retry = false;
				final int[][] oldKeyBuckets = keyBuckets;
				bucketCount = (keyBuckets = new int[keyBuckets.length << 1][]).length; // number of buckets * 2
				for (int i = bucketCount; --i>=0; ) {
					keyBuckets[i] = new int[MAX_BUCKET_SIZE];
					keyBuckets[i][0] = KEY_OFFSET;
				}
				for (int i = oldKeyBuckets.length; --i>=0; ) {
					final int[] oldBucket = oldKeyBuckets[i];
					for (int j = oldBucket[0]; --j>0; ) {
						final int k = oldBucket[--j];
						// For key -5 and 50 buckets, -5&0x7fffffff is 2147483643, which lands in
						// bucket 43.
						final int index = (k&0x7fffffff) % bucketCount;
						int[] newBucket = keyBuckets[index];
						final int newBucketUsedSize = newBucket[0];
						if (newBucketUsedSize == newBucket.length) { // Is that new one filled :(
							// grow it, and double the bucket count again afterwards
							retry = true;
							System.arraycopy(newBucket, 0, (keyBuckets[index] = newBucket = new int[newBucketUsedSize + 2]), 0, newBucketUsedSize);
						}
						newBucket[newBucketUsedSize] = k;
						newBucket[newBucketUsedSize + 1] = oldBucket[j+1];
						newBucket[0] += 2;
					}
				}
			} while (retry);
		}
	}
 
}
