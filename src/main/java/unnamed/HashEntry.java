package unnamed;

public class HashEntry
{

    public HashEntry(int i, int j, Object value, HashEntry next)
    {
        key = i;
        hash = j;
        this.value = value;
        this.next = next;
    }

    public int key;
    public int hash;
    public Object value;
    public HashEntry next;
}
