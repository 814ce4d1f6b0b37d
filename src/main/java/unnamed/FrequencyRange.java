package unnamed;

/**
 * A range of frequencies in kHz, as the frequency field of a query gives it.
 */
public class FrequencyRange extends RangeFormat.Range {

  public FrequencyRange(double low, double high) {
    super(low, high);
  }

}
