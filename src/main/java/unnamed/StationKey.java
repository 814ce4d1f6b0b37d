/*
 * Pairs a longitude and a latitude into a value usable as a hash key, with equality and hash built
 * from both parts; DEFAULT is the origin longitude with the default latitude, and ChannelGroup
 * leaves keys equal to it out of its count.
 */
package unnamed;

/**
 * A key of longitude and latitude.
 * 
 */
public class StationKey {
    public static final StationKey DEFAULT = new StationKey(Longitude.origin, Latitude.DEFAULT);
    
    // Fields -----------------------------------------------------------------

    public Latitude latitude;
    public Longitude longitude;

    // Constructors -----------------------------------------------------------

    public StationKey(Longitude longitude, Latitude latitude) {
        setLongitude(longitude);
        setLatitude(latitude);
    }

    // Properties -------------------------------------------------------------

    public final void setLatitude(Latitude latitude) {
        this.latitude = latitude;
    }

    public Latitude getLatitude() {
        return latitude;
    }

    public final void setLongitude(Longitude longitude) {
        this.longitude = longitude;
    }

    public Longitude getLongitude() {
        return longitude;
    }

    public boolean isComplete() {
        // Complete only when both parts report isSet; a null part throws NullPointerException
        // here, as it does in equals and hashCode.
        return getLongitude().isSet() && getLatitude().isSet();
    }

    // Object methods ------------------------------------------------------
    
    public boolean equals(Object o) {
        if (!(o instanceof StationKey)) return false;
        StationKey that = (StationKey)o;
        return this.getLongitude().equals(that.getLongitude()) &&
                this.getLatitude().equals(that.getLatitude());
    }
    
    public int hashCode() {
        // Fields are mutable, so changing one while the key sits in a HashMap changes its hash and
        // the entry can no longer be found.
        return longitude.hashCode() + latitude.hashCode();
    }
    
    public String toString() {
        return longitude+", "+latitude;
    }
}
