package unnamed;

import java.util.Locale;

/**
 * A site of an HFCC schedule, whose country name is translated.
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
   * Returns the country code translated into the default locale's language (French, Spanish, else English).
   *
   * @return Returns the translated country code, or the code itself if no translation is found.
   */
  public final String getCountry() {
    // Obtain the default locale's language and try to find a matching translation of the country code.
    String language = Locale.getDefault().getLanguage();
    // Only French and Spanish have their own translations. Every other language, including an
    // empty one, falls back to English.
    if (!"fr".equals(language) && !"es".equals(language)) {
      language = "en";
    }
    // The parent must be an HfccSchedule; any other parent throws ClassCastException here.
    HfccSchedule schedule = (HfccSchedule) getParent();
    String countryCode = getCountryCode();
    String name = schedule.getLocalizedString(language, countryCode);

    // If no translation is found, use the country code.
    if (name == null) {
      name = countryCode;
    }
    return name;
  }
}
