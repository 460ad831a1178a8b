package com.sollalix.tools;

/**
 * A simple alternative to {@link java.util.Hashtable}, comparing keys by reference (<code>==</code>).
 * Keys and values are stored in arrays; the buckets hold pairs of key index and value index.
 *
 */
public final class FastReferenceMap {

    public FastReferenceMap()
    {
        this(500);
    }

    private FastReferenceMap(int initialKeys)
    {
        this(initialKeys, 24);
    }
    
	/**
	 * The keys, indexed by key id.
	 */
	private Object[] keys;
	/**
	 * The values, indexed by value id.
	 */
	private Object[] values;
	/**
	 * The last used key index; -1 means there is no key.
	 */
	private int keyCount=-1;
	/**
	 * The last used value index; -1 means there is no value.
	 */
	private int valueCount=-1;


	/**
	 * 2 dimensional array of [bucketCount][number of items in the bucket*2+1]
	 * For each bucket, item 0 is the next available position in this bucket, i.e. if it is 5, the first available
	 * position in this bucket is 5, so 1-4 are used.
	 * Following items are pairs of key int, followed by its value int.
	 */
    private int[][] buckets;
	/**
	 * The length of each allocated bucket; a bucket whose next available position reaches it is full.
	 */
	private int bucketCapacity;

	/**
	 * Constructor
	 * @param initialKeys The number of items
	 * @param bucketCount the initial number of buckets
	 */
	private FastReferenceMap(int initialKeys, int bucketCount)
	{
		// init key and value arrays based on initialKeys
		keys=new Object[initialKeys];
		values=new Object[initialKeys];

        buckets=new int[bucketCount][];
        // Odd so that slot 0 plus whole index pairs fill a bucket: 1 + 10*2 = 21.
        bucketCapacity=21;
		for (int i=bucketCount;--i>=0;) {
	        buckets[i]=new int[bucketCapacity];
			buckets[i][0]=1;
		}
	}

	/**
	 * Returns the value associated with a key.
	 *
	 * @param key The key in the Map
	 * @return the value associated with this key in the Map. If the key is not in the Map, null is returned.
	 */
	public final Object get(Object key) {
		// get the bucket corresponding to this key and hash value of this key / which has to be positive (hence the &)
		final int[] bucket = buckets[(key.hashCode()&0x7fffffff) % buckets.length];

		// Keys are bucketed by hashCode() but matched by ==. A key must not be null, and its
		// hashCode must stay the same while it is mapped. An equal but distinct object is not
		// found. A stored null value looks the same as a missing key.
		final int bucketSize = bucket[0];
		for (int i=bucketSize;--i>0;)
		{
			if (key == keys[bucket[--i]]) {
				return values[bucket[i+1]];
			}
		}
		return null;
	}

	/**
	 * Associates a value with a key, growing the table when needed.
	 *
	 * @param key The key in the Map
	 * @param value The value associated with the key in the Map
	 */
	public final void put(Object key, Object value) {
		int[] bucket;
		int bucketSize;
		// after a resize the lookup is retried on the new buckets
		while (true) {
			// get the bucket corresponding to this key and hash value of this key, which has to positive (hence the &)
			bucket = buckets[(key.hashCode()&0x7fffffff) % buckets.length];
			bucketSize = bucket[0];

			// if the key is found, just replace the value
			for (int i=bucketSize;--i>0;)
			{
				if (key == keys[bucket[--i]]) {
					values[bucket[i+1]] = value;
					return;
				}
			}

			// Leave the loop with bucket and bucketSize still pointing at a bucket with room for
			// one more pair.
			if (bucketSize != bucketCapacity) {
				break;
			}

			// the bucket is full: first double the bucket count; if a new bucket still fills up,
			// the next pass grows the bucket capacity instead, and so on alternately
			boolean doubleBucketCount = true;
			boolean retry;
			do {
				retry = false;
				// Each pass captures the values array of the pass before it, because the value
				// indices in oldBuckets refer to that array. Re-adding them through addValue packs
				// them densely from index 0.
				final Object[] oldValues = values;
				values = new Object[keys.length];
				valueCount = -1;
				final int[][] oldBuckets = buckets;
				final int newBucketCount;
				final int newBucketCapacity;
				if (doubleBucketCount) {
					 newBucketCount = buckets.length << 1;
					 newBucketCapacity = oldBuckets[0].length;
				}
				else {
					newBucketCount = buckets.length;
					newBucketCapacity = (bucketCapacity = (bucketCapacity<<1)+1);
				}
				buckets = new int[newBucketCount][];
				for (int i = newBucketCount; --i>=0; ) {
					buckets[i] = new int[newBucketCapacity];
					buckets[i][0] = 1;
				}
				for (int i = oldBuckets.length; --i>=0; ) {
					final int[] oldBucket = oldBuckets[i];
					for (int j = oldBucket[0]; --j>0; ) {
						final int keyId = oldBucket[--j];
						// The keys array is never rebuilt, so key indices stay valid; only value
						// indices change.
						final int index = (keys[keyId].hashCode() & 0x7fffffff) % newBucketCount;
						int[] newBucket = buckets[index];
						final int newBucketUsedSize = newBucket[0];
						if (newBucketUsedSize == newBucket.length - 2) { // Is that new one filled :(
							// switch the resize strategy once for this pass, and go for another pass
							if (!retry) {
								doubleBucketCount = !doubleBucketCount;
								retry = true;
							}
							System.arraycopy(newBucket, 0, (buckets[index] = newBucket = new int[newBucketUsedSize + 2]), 0, newBucketUsedSize);
						}
						newBucket[newBucketUsedSize] = keyId;
						newBucket[newBucketUsedSize + 1] = addValue(oldValues[oldBucket[j+1]]);
						newBucket[0] += 2;
					}
				}
			} while (retry);
		}
		// now we know that there is at least some space left
		      try {
		    	// keyCount is already incremented when the store fails, so it equals the old
		    	// length. From 500 keys, 500 are copied and the new key goes to index 500 of a
		    	// 1000-slot array.
		    	keys[++keyCount]=key;
		    } catch(ArrayIndexOutOfBoundsException e) {  // the keys array is full: double it
				Object[] tmpKeys = new Object[keyCount << 1];
				System.arraycopy(keys, 0, tmpKeys, 0, keyCount);
				tmpKeys[keyCount] = key;
				keys = tmpKeys;
	        }
		// The bucket holds indices into keys and values, not the objects themselves.
		bucket[bucketSize] = keyCount;
		bucket[bucketSize + 1] = addValue(value); // bucketSize+1 --> index
		bucket[0] = bucketSize + 2;
	}
	
	private int addValue(Object value) {
		try {
			// As with keys, valueCount has already moved past the end when the store fails, so it
			// is both the copy length and the slot for the new value.
			values[++valueCount]=value;
		} catch(ArrayIndexOutOfBoundsException e) {  // the values array is full: double it
			Object[] tmpValues = new Object[valueCount << 1];
			System.arraycopy(values, 0, tmpValues, 0, valueCount);
			tmpValues[valueCount] = value;
			values = tmpValues;
		}
		return valueCount;
	}

	@Override
	public final String toString() {
		final int[][] bucket = buckets;
		final Object[] key = keys, value=values;
		final StringBuffer sb = new StringBuffer();
		sb.append("{ ");
		for(int i = bucket.length; --i>=0; ) {
			final int[] inBucket = bucket[i];
			// j starts on the value slot of the last pair and steps back two per pair; the key
			// index sits at j-1. Output ends with ", }", or is "{ }" when empty.
			for (int j = inBucket[0]; --j>0; --j) {
				if (inBucket[j] >= 0) {
					sb.append(key[inBucket[j - 1]] == null ? "null" : key[inBucket[j - 1]].toString())
					.append('=').append(value[inBucket[j]] == null ? "null" : value[inBucket[j]].toString()).append(", ");
				}
			}
		}
		sb.append('}');
		return sb.toString();
	}

}
