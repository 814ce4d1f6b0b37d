/*
 * Holds one station's label, coordinates, country, region, zone and on-air state, plus a maximum
 * usable frequency kept in a Flag. update recomputes that frequency through MufCalculator at most
 * once per newer date, using lastDate to skip repeated or older dates. Equality and hash code
 * depend on the coordinates alone, and toString shows the label.
 */
package unnamed;

import java.util.Date;

public class DataPoint extends ParentedNode {
	public DataPoint(ParentedNode parent) {
		super(parent);
	}

	/************************************************************************
	 * equals
	 ************************************************************************/
	public boolean equals(Object object) {
		boolean equals;
		if (!(object instanceof DataPoint)) {
			equals = false;
		} else {
			DataPoint other = (DataPoint)object;
			equals = getCoordinates().equals(other.getCoordinates());
		}
		return equals;
	}
	

	public int hashCode() {
		return coordinates.hashCode();
	}
	

	public void setLabel(String label) {
		this.label = label;
	}
	

	public String getLabel() {
		return label;
	}
	

	public void setCoordinates(StationKey key) {
		coordinates = key;
	}
	

	public StationKey getCoordinates() {
		return coordinates;
	}
	

	public void setCountry(String country) {
		this.country = country;
	}
	

	public String getCountry() {
		return country;
	}
	

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	

	public String getCountryCode() {
		return countryCode;
	}
	

	public void setRegion(String region) {
		this.region = region;
	}
	

	public String getRegion() {
		return region;
	}
	

	public void setZone(Annotated zone) {
		this.zone = zone;
	}
	

	public Annotated getZone() {
		return zone;
	}
	

	public boolean isOnAir() {
		return onAir;
	}
	

	public void setOnAir(boolean onAir) {
		this.onAir = onAir;
	}
	

	/**
	 * If the coordinates are null or incomplete, the MUF is cleared and onAir is left unchanged.
	 * Otherwise active turns onAir on at once. Turning it off and recomputing the MUF only happen
	 * on the first call or for a date after lastDate, so repeated calls for the same date keep the
	 * stored value.
	 */
	public void update(Date date, double solarFlux, double month, double dayOfMonth, double hour, StationKey home, boolean active) {
		StationKey station = getCoordinates();
		boolean complete = station != null ? station.isComplete() : false;
		if (complete) {
			if (active) {
				setOnAir(true);
			} else {
				if (lastDate == null || lastDate.before(date))
					setOnAir(false);
			}
			
			if (lastDate ==null || lastDate.before(date)) {
				double frequency = MufCalculator.calculate(solarFlux, month, dayOfMonth, hour, home, station);
				// scaled by 1000 and rounded
				frequency = Math.round(frequency * 1000);

				muf.setValue(frequency);
				// Recording the date makes later calls with the same or an earlier date skip both
				// the off-air switch and the computation.
				lastDate = date;
			}
		} else {
			muf.clear();
		}
	}
	

	public Flag getMuf() {
		return muf;
	}
	

	public String toString() {
		return getLabel();
	}

	public String label;
	public StationKey coordinates;
	public String country;
	public String countryCode;
	public String region;
	public Annotated zone;
	public boolean onAir;

	public Flag muf;
	public Date lastDate;
	{
		// Each instance gets its own Flag here, so getMuf never returns null and points are never
		// shared.
		muf = new Flag();
		lastDate = null;
	}
}
