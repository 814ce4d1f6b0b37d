/*
 * Parses a dBASE table's 32-byte file header and the 32-byte field descriptors after it, storing
 * the update date, record count, header and record lengths and one FieldDescriptor per column. The
 * constructor calls read, so the file has already been opened, parsed and closed when it returns,
 * and the getters only return stored values. Calling read again adds the descriptors to the same
 * list a second time. Multi-byte numbers are decoded little-endian by the private helpers.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Reads dBASE IV file header information.
 */
public final class DbfReader
{
	public Date lastUpdated;
	public int recordCount;
	public int headerLength;
	/**
	 * Holds FieldDescriptor objects in file order, so index i in the field getters is the i-th
	 * column.
	 */
	public ArrayList fields = new ArrayList();
	public int recordLength;
	public File file;

	/**
	 * Creates a reader for a dBASE IV file.
	 * 
	 * @param fileToRead file to read.
	 */
	public DbfReader(File fileToRead) throws Exception
	{
		file = fileToRead;
		read();
	}
	
	public Date getLastUpdated()
	{
		return (Date)lastUpdated.clone();
	}
	
	public int getHeaderLength()
	{
		return headerLength;
	}
	
	public int getFieldCount()
	{
		return fields.size();
	}
	
	public String getFieldName(int i) throws ArrayIndexOutOfBoundsException
	{
		FieldDescriptor field = (FieldDescriptor)fields.get(i);
		return field.name;
	}

	public byte getFieldType(int i) throws ArrayIndexOutOfBoundsException
	{
		FieldDescriptor field = (FieldDescriptor)fields.get(i);
		return field.type;
	}

	public int getFieldLength(int i) throws ArrayIndexOutOfBoundsException
	{
		FieldDescriptor field = (FieldDescriptor)fields.get(i);
		return field.length;
	}

	public int getFieldDecimalCount(int i) throws ArrayIndexOutOfBoundsException
	{
		FieldDescriptor field = (FieldDescriptor)fields.get(i);
		return field.decimalCount;
	}
	
	public int getRecordCount()
	{
		return recordCount;
	}

	public int getRecordLength()
	{
		return recordLength;
	}
	
	/**
	 * Reads in the file descriptor.
	 */
	public void read() throws Exception
	{
		FileInputStream fis = null;
		BufferedInputStream bis = null;

		try
		{
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			byte[] buffer = new byte[32];

			bis.read(buffer);

			int year = 1900 + buffer[1];
			int month = buffer[2];
			// GregorianCalendar months start at zero, so a stored 3 becomes 2.
			month--;
			int day = buffer[3];

			lastUpdated = new GregorianCalendar(year,month,day).getTime();
			recordCount = this.readInt(buffer, 4);
			headerLength = this.readUnsignedShort(buffer, 8);
			// The first 32 bytes are the file header and the last byte is the terminator. For
			// example, headerLength 97 gives (96/32)-1 = 2 fields.
			int fieldCount = ((headerLength - 1)/ 32) - 1;
			recordLength = this.readUnsignedShort(buffer, 10);
			// Field offsets within a record start at 1, and each offset is the sum of the earlier
			// lengths. For example, lengths 10 and 5 give offsets 1 and 11.
			int offset = 1;
			
			for (int ix = 0; ix < fieldCount; ix++)
			{
				bis.read(buffer);
				// Stops at the 0x0d terminator or at a zero type byte, so trailing bytes never
				// become descriptors.
				if (buffer[0] == 0x0d || buffer[11] == 0)
				{
					break;
				}
				FieldDescriptor fd = new FieldDescriptor();
				int nameLength=0;
				// The name is at most 10 bytes and ends at the first zero byte.
				for (int ix2 = 0; ix2<10; ix2++)
				{
					if (buffer[ix2] == 0)
					{
						break;
					}
					nameLength++;
				}
				fd.name = new String(buffer, 0, nameLength);
				fd.type = buffer[11];
				// Read unsigned, so a stored 200 stays 200 rather than -56.
				fd.length = unsignedByte(buffer[16]);
				fd.offset = offset;
				offset += fd.length;
				fd.decimalCount = buffer[17];
				fields.add(fd);
			}
		}
		finally
		{
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException ioe)
				{
				}
			}

			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException ioe)
				{
				}
			}
		}
	}

	private int readUnsignedShort(byte[] b, int ptr)
	{
		// Low byte first, so bytes 0x10, 0x01 give 0x0110 = 272.
		return ((unsignedByte(b[ptr+1]) << 8) + unsignedByte(b[ptr]));
	}

	private int readInt(byte[] b, int ptr)
	{
		// Four bytes, lowest first, shifted in from the highest down.
		return ((((((unsignedByte(b[ptr + 3]) << 8) +
			unsignedByte(b[ptr + 2])) << 8) +
			unsignedByte(b[ptr + 1])) << 8) +
			unsignedByte(b[ptr]));
	}

	private int unsignedByte(byte b)
	{
		return b & 255;
	} 

	public static final class FieldDescriptor
	{
		public String name;
		public byte type;
		public int offset;
		public int length;
		public byte decimalCount;
	}
}
