package unnamed;

/**
 * A key of station and mode.
 * 
 */
public class StationKey {
    public static final StationKey DEFAULT = new StationKey(Longitude.origin, Latitude.DEFAULT);
    
    // Fields -----------------------------------------------------------------

    public Latitude mode;
    public Longitude station;

    // Constructors -----------------------------------------------------------

    public StationKey(Longitude station, Latitude mode) {
        setStation(station);
        setMode(mode);
    }

    // Properties -------------------------------------------------------------

    public final void setMode(Latitude mode) {
        this.mode = mode;
    }

    public Latitude getMode() {
        return mode;
    }

    public final void setStation(Longitude station) {
        this.station = station;
    }

    public Longitude getStation() {
        return station;
    }

    public boolean isComplete() {
        return getStation().isSet() && getMode().isSet();
    }

    // Object methods ------------------------------------------------------
    
    public boolean equals(Object o) {
        if (!(o instanceof StationKey)) return false;
        StationKey that = (StationKey)o;
        return this.getStation().equals(that.getStation()) &&
                this.getMode().equals(that.getMode());
    }
    
    public int hashCode() {
        return station.hashCode() + mode.hashCode();
    }
    
    public String toString() {
        return station+", "+mode;
    }
}
