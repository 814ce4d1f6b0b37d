/*
 * Represents a set of world regions as bits in a short, with one constant per region built from a
 * bit index from 0 to 8, and NONE holding no bits. contains tests for any shared bit, add unions
 * bits in, and equality and hashing use the bit value alone. toString lists two-letter codes and
 * caches the text until add changes the bits.
 */
package unnamed;

public final class Region implements Copyable {

  private Region(int index) {
    this();
    // Example: index 3 sets bit value 8, which is the EUROPE constant.
    bits |= (1 << index);
  }


  public Region() {
    bits = 0;
  }
  
  
  public Region(Region region) {
    bits = region.bits;
  }

  
  public Object copy() {
    return(new Region(this));
  }

  
  public String toString() {
    if (cachedName == null) {
      StringBuffer buf = new StringBuffer();

      // Codes follow alphabetical order, not bit order, so NORTH_AMERICA plus EUROPE (bits 1 | 8 =
      // 9) prints as "EU, NA".
      if (contains(AFRICA)) {
        appendName(buf, "AF");
      }
      
      if (contains(ASIA)) {
        appendName(buf, "AS");
      }

      if (contains(AUSTRALIA)) {
        appendName(buf, "AU");
      }

      if (contains(CENTRAL_AMERICA)) {
        appendName(buf, "CA");
      }

      if (contains(EUROPE)) {
        appendName(buf, "EU");
      }

      if (contains(MIDDLE_EAST)) {
        appendName(buf, "ME");
      }

      if (contains(NORTH_AMERICA)) {
        appendName(buf, "NA");
      }

      if (contains(PACIFIC)) {
        appendName(buf, "PA");
      }

      if (contains(SOUTH_AMERICA)) {
        appendName(buf, "SA");
      }

      cachedName = buf.toString();
    }
    
    return(cachedName);
  }
  
  
  private void appendName(StringBuffer buf, String name) {
    if (buf.length() > 0) {
      buf.append(", ");
    }
    
    buf.append(name);
  }

  
  private String cachedName = null;
  
  
  public boolean contains(Region region) {
    // Any overlap counts, so contains(NONE) is always false.
    return((bits & region.bits) != 0);
  }

  
  public void add(Region region) {
    bits |= region.bits;
    // Clearing the cache makes the next toString rebuild the text.
    cachedName = null;
  }

  
  public boolean equals(Object obj) {
    if (!(obj instanceof Region)) {
      return(false);
    }
    
    Region other = (Region) obj;
    
    return(bits == other.bits);
  }
  

  public int hashCode() {
    return(new Short(bits).hashCode());
  }

  
  private short bits = 0;

  
  public static final Region NONE = new Region();
  
  public static final Region NORTH_AMERICA = new Region(0);
  public static final Region CENTRAL_AMERICA = new Region(1);
  public static final Region SOUTH_AMERICA = new Region(2);
  
  public static final Region EUROPE = new Region(3);
  public static final Region AFRICA = new Region(4);
  public static final Region MIDDLE_EAST = new Region(5);
  
  public static final Region ASIA = new Region(6);
  public static final Region AUSTRALIA = new Region(7);
  public static final Region PACIFIC = new Region(8);

}
