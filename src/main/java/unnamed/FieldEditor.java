package unnamed;

/**
 * A transmitter site of the schedule
 */
public class FieldEditor extends DataPoint {

    public FieldEditor(final ParentedNode parent) {
        super(parent);
    }

    /**
     * Two sites are equal, if their coordinates (station key) are
     * equal. Otherwise they are compared using country code and label.
     *  
     */
    public boolean equals(Object o) {

        // Two sites are compared by coordinates only when both have complete coordinates. If only
        // one is complete they are unequal. Otherwise country code and label decide, and both must
        // be non-null on this site.
        if (!(o instanceof FieldEditor)) {
            return false;
        }

        final FieldEditor that = (FieldEditor) o;

        if (that.getCoordinates().isComplete()) {

            return (this.getCoordinates().isComplete() ? this.getCoordinates()
                    .equals(that.getCoordinates()) : false);

        } else if (this.getCoordinates().isComplete()) {

            return false;

        } else {

            return (this.getCountryCode().equals(that.getCountryCode()) && this.getLabel().equals(
                    that.getLabel()));
        }
    }

    public int hashCode() {

        // Follows the same split as equals, so sites that are equal always get the same hash.
        if (this.coordinates.isComplete()) {
            return this.coordinates.hashCode();
        } else {
            return new StringBuffer().append(this.getCountryCode()).append(this.getLabel())
                    .toString().hashCode();
        }
    }

    /**
     * Get the normalized form of the country code, or the code itself
     * if no normalized form is known.
     *  
     */
    public String getNormalizedCountryCode() {

        // Falls back to the raw code when no normalized form is known, so the result is null only
        // if the code itself is null.
        String countryCode = LocaleCatalog.normalizeCountryCode(getCountryCode());

        if (countryCode == null) {
            countryCode = getCountryCode();
        }

        return countryCode;
    }

}
