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
			equals = getValue().equals(other.getValue());
		}
		return equals;
	}
	

	public int hashCode() {
		return value.hashCode();
	}
	

	public void setLabel(String s) {
		label = s;
	}
	

	public String getLabel() {
		return label;
	}
	

	public void setValue(StationKey key) {
		value = key;
	}
	

	public StationKey getValue() {
		return value;
	}
	

	public void setNote(String s) {
		note = s;
	}
	

	public String getNote() {
		return note;
	}
	

	public void setUnit(String s) {
		unit = s;
	}
	

	public String getUnit() {
		return unit;
	}
	

	public void setSource(String s) {
		source = s;
	}
	

	public String getSource() {
		return source;
	}
	

	public void setExtra(Annotated annotated) {
		extra = annotated;
	}
	

	public Annotated getExtra() {
		return extra;
	}
	

	public boolean isOnAir() {
		return onAir;
	}
	

	public void setOnAir(boolean flag) {
		onAir = flag;
	}
	

	public void update(Date date, double solarFlux, double month, double dayOfMonth, double hour, StationKey home, boolean active) {
		StationKey station = getValue();
		boolean complete = station != null ? station.isComplete() : false;
		if (complete) {
			if (active) {
				setOnAir(true);
			} else {
				if (lastDate == null || lastDate.before(date))
					setOnAir(false);
			}
			
			if (lastDate ==null || lastDate.before(date)) {
				double frequency = SolarCalculator2.calculate(solarFlux, month, dayOfMonth, hour, home, station);
				// scaled by 1000 and rounded
				frequency = Math.round(frequency * 1000);

				muf.setValue(frequency);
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
	public StationKey value;
	public String note;
	public String unit;
	public String source;
	public Annotated extra;
	public boolean onAir;

	public Flag muf;
	public Date lastDate;
	{
		muf = new Flag();
		lastDate = null;
	}
}
