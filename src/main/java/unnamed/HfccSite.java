package unnamed;

import java.util.Locale;

/**
 * A data point having a note that is a translated string.
 */
public final class HfccSite extends DataPoint {

  //======================================== CONSTRUCTORS ================================================


  /**
   * Constructs a new data point.
   *
   * @param origin The parent node.
   */
  public HfccSite(ParentedNode origin) {
    super(origin);
  }


  //======================================== METHODS ======================================================


  /**
   * Returns the unit translated into the default locale's language (French, Spanish, else English).
   *
   * @return Returns the translated unit, or the unit itself if no translation is found.
   */
  public final String getCountry() {
    // Obtain the default locale's language and try to find a matching translation of the unit.
    String language = Locale.getDefault().getLanguage();
    if (!"fr".equals(language) && !"es".equals(language)) {
      language = "en";
    }
    HfccSchedule schedule = (HfccSchedule) getParent();
    String unit = getCountryCode();
    String name = schedule.getLocalizedString(language, unit);

    // If no translation is found, use the unit.
    if (name == null) {
      name = unit;
    }
    return name;
  }
}
