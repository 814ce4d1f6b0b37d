package unnamed;

public class CustomHashtable
{

    public Object get(int key)
    {
        HashEntry tab[] = table;
        for(HashEntry hashentry = tab[(key & 0x7fffffff) % tab.length]; hashentry != null; hashentry = hashentry.next)
            if(hashentry.key == key)
                return hashentry.value;

        return null;
    }

    public void rehash()
    {
        int i = table.length;
        HashEntry oldTable[] = table;
        int j = (i << 1) + 1;
        HashEntry newTable[] = new HashEntry[j];
        threshold = (int)(j * loadFactor);
        table = newTable;
        for(int k = i; k-- > 0;)
        {
            HashEntry hashentry = oldTable[k];
            while(hashentry != null) 
            {
                HashEntry moved = hashentry;
                hashentry = hashentry.next;
                int l = (moved.key & 0x7fffffff) % j;
                moved.next = newTable[l];
                newTable[l] = moved;
            }
        }

    }

    public Object put(int key, Object value)
    {
        HashEntry tab[] = table;
        int j = (key & 0x7fffffff) % tab.length;
        for(HashEntry hashentry = tab[j]; hashentry != null; hashentry = hashentry.next)
            if(hashentry.key == key)
            {
                Object oldValue = hashentry.value;
                hashentry.value = value;
                return oldValue;
            }

        if(count >= threshold)
        {
            rehash();
            tab = table;
            j = (key & 0x7fffffff) % tab.length;
        }
        tab[j] = new HashEntry(key, key, value, tab[j]);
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
