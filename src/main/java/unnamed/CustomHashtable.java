/*
 * Maps int keys to objects through an array of HashEntry chains, with no removal, so count only
 * grows. put replaces the value of an existing key, or adds a new key at the head of its bucket
 * chain, growing the array through rehash first once count has reached threshold. get walks the
 * chain of the key's bucket.
 */
package unnamed;

public class CustomHashtable
{

    public Object get(int key)
    {
        HashEntry tab[] = table;
        // Masking off the sign bit keeps the index non-negative: key -5 becomes 2147483643, which
        // lands in bucket 3 of 20.
        for(HashEntry entry = tab[(key & 0x7fffffff) % tab.length]; entry != null; entry = entry.next)
            if(entry.key == key)
                return entry.value;

        return null;
    }

    public void rehash()
    {
        int oldCapacity = table.length;
        HashEntry oldTable[] = table;
        // Capacity becomes 2n+1, so the default 20 grows to 41 buckets with threshold 30 at load
        // 0.75.
        int newCapacity = (oldCapacity << 1) + 1;
        HashEntry newTable[] = new HashEntry[newCapacity];
        threshold = (int)(newCapacity * loadFactor);
        table = newTable;
        for(int k = oldCapacity; k-- > 0;)
        {
            HashEntry entry = oldTable[k];
            while(entry != null) 
            {
                HashEntry moved = entry;
                entry = entry.next;
                int index = (moved.key & 0x7fffffff) % newCapacity;
                moved.next = newTable[index];
                newTable[index] = moved;
            }
        }

    }

    public Object put(int key, Object value)
    {
        HashEntry tab[] = table;
        int index = (key & 0x7fffffff) % tab.length;
        for(HashEntry entry = tab[index]; entry != null; entry = entry.next)
            if(entry.key == key)
            {
                Object oldValue = entry.value;
                entry.value = value;
                return oldValue;
            }

        // Growth is checked only for a new key, before it is inserted; replacing a value leaves
        // count unchanged.
        if(count >= threshold)
        {
            rehash();
            tab = table;
            index = (key & 0x7fffffff) % tab.length;
        }
        tab[index] = new HashEntry(key, key, value, tab[index]);
        count++;
        return null;
    }

    public CustomHashtable()
    {
        this(20, 0.75F);
    }

    public CustomHashtable(int capacity, float load)
    {
        if(capacity < 0)
            throw new IllegalArgumentException((new StringBuffer()).append("Illegal Capacity: ").append(capacity).toString());
        if(load <= 0.0F)
            throw new IllegalArgumentException((new StringBuffer()).append("Illegal Load: ").append(load).toString());
        // A zero capacity becomes 1 with threshold 0, so the first put grows the table to 3
        // buckets.
        if(capacity == 0)
            capacity = 1;
        loadFactor = load;
        table = new HashEntry[capacity];
        threshold = (int)(capacity * load);
    }

    private transient HashEntry table[];
    private transient int count;
    private int threshold;
    private float loadFactor;
}
