/*
 * Node of a CustomHashtable bucket chain holding an int key, the stored value and the next node;
 * put sets hash equal to key.
 */
package unnamed;

public class HashEntry
{

    public HashEntry(int key, int hash, Object value, HashEntry next)
    {
        this.key = key;
        this.hash = hash;
        this.value = value;
        this.next = next;
    }

    public int key;
    public int hash;
    public Object value;
    public HashEntry next;
}
