package unnamed;

public final class Describable extends NullableDoubleList implements Summary {
  public Describable() {
  }
  public String toString() {
    return StatFormat.getShared().formatValue(this);
  }
}
