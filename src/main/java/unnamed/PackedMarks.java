package unnamed;

/*
 * set of 4-bit values, packed two per byte
 */
public final class PackedMarks
	implements Emission
{
	public PackedMarks()
	{
	}
	
	/*
	 * copy constructor
	 */
	public PackedMarks(final PackedMarks copy)
	{
		// Copies all 43 bytes into this instance's own array, so the two instances do not share
		// state.
		System.arraycopy(copy.bits, 0, this.bits, 0, 43);
	}
	
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Emission))
			return false;
		else if (obj instanceof StyleFlags)
		{
			StyleFlags zoneFlags= (StyleFlags) obj;
			if (!zoneFlags.isNonEmpty())
				return false;
			
			int zone, quadrants;
			zone= zoneFlags.getZone();
			quadrants= zoneFlags.getQuadrants();
			
			// Zone z sits in byte z/2, in the low nibble when even and the high nibble when odd.
			// Zone 5 is byte 2, shift 4. 43 bytes hold zones 0 to 85.
			int index= zone / 2;
			int shift= (zone % 2) * 4;
			// The mask drops the sign extension of the byte when reading the high nibble.
			if ( ((bits[index] >> shift) & 0xf) != quadrants )
				return false;
			
			// Equal to a StyleFlags only if its zone holds exactly those quadrants and zones 1 to
			// 85 are otherwise zero.
			for (int i= 1; i <= 85; i++)
				if (i != zone)
				{
					index= i / 2;
					shift= (i % 2) * 4;
					
					if ( ((bits[index] >> shift) & 0xf) != 0 )
						return false;
				}
			
			return true;
		}
		else
		{
			PackedMarks marks= (PackedMarks) obj;
			for (int i= 0; i < 43; i++)
				if (bits[i] != marks.bits[i])
					return false;
		}
		return true;
	}
	
	/*
	 * return true if any of the given bits is set in the 4-bit field at the given position
	 */
	public boolean hasQuadrants(int zone, int quadrants)
	{
		int index= zone / 2;
		int shift= (zone % 2) * 4;
		
		// quadrants must fit in 4 bits. Larger values reach into the neighbouring zone's nibble.
		return (bits[index] & (quadrants << shift)) != 0;
	}
	
	/*
	 * return true only if this instance and the instance passed to this method have at least one bit set in common
	 */
	public boolean intersects(final Emission emission)
	{
		if (emission instanceof StyleFlags)
		{
			StyleFlags zoneFlags= (StyleFlags) emission;
			if (!zoneFlags.isNonEmpty())
				return false;
			
			int zone, quadrants;
			zone= zoneFlags.getZone();
			quadrants= zoneFlags.getQuadrants();
			
			return hasQuadrants(zone, quadrants);
		}
		else
		{
			int sum= 0;
			PackedMarks marks= (PackedMarks) emission;
			for (int i= 0; i < 43; i++)
				sum|= bits[i] & marks.bits[i];
			
			return sum != 0;
		}
	}
	
	/*
	 * set the given bits in the 4-bit field at the given position
	 */
	public void addQuadrants(int zone, int quadrants)
	{
		int index= zone / 2;
		int shift= (zone % 2) * 4;
		// Compound assignment narrows to byte, dropping bits above 8. Zones outside 0 to 85 throw
		// ArrayIndexOutOfBoundsException.
		bits[index] |= quadrants << shift;
		// The cached text is dropped on every change. Writing bits directly bypasses this.
		cachedString= null;
	}
	
	/*
	 * add the bits that are in the instance passed to this method to this instance (i.e., set bits in this instance as well if they are set
	 * in the instance passed to this method)
	 */
	public void unionWith(final Emission emission)
	{
		if (emission instanceof StyleFlags)
		{
			StyleFlags zoneFlags= (StyleFlags) emission;
			if (!zoneFlags.isNonEmpty())
				return;
			
			addQuadrants(zoneFlags.getZone(), zoneFlags.getQuadrants());
		}
		else
		{
			PackedMarks marks= (PackedMarks) emission;
			for (int i= 0; i < 43; i++)
				bits[i]|= marks.bits[i];
		}
		
		cachedString= null;
	}
	
	public byte[] bits= new byte[43];
	
	public String toString()
	{
		if (cachedString == null)
			cachedString= EmissionFormat.getInstance().format(this);
		return cachedString;
	}
	private String cachedString= null;
}
