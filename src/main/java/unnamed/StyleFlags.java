package unnamed;

public class StyleFlags implements Emission {

  public static final StyleFlags DEFAULT = new StyleFlags();

  public StyleFlags() {
    this(0, 0);
  }

  public StyleFlags(int zone) {
    this(zone, 0xf);
  }

  public StyleFlags(int zone, int quadrants) {
    bits = 0;
    bits |= (zone << 4);
    bits |= quadrants;
  }

  public boolean equals(Object o) {
    if (!(o instanceof Emission)) {
      return false;
    } else if (o instanceof StyleFlags) {
      StyleFlags other = (StyleFlags)o;
      return this.bits == other.bits;
    } else {
      return o.equals(this);
    }
  }

  public int hashCode() {
    return new Short(bits).hashCode();
  }

  public boolean isNonEmpty() {
    return this.bits != 0;
  }

  public int getZone() {
    return (bits >> 4);
  }

  public int getQuadrants() {
    return (bits & 15);
  }

  public short bits = 0;

  public String toString() {
    return EmissionFormat.getInstance().format(this);
  }

}
