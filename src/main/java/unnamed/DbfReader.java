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
		FieldDescriptor fd1 = (FieldDescriptor)fields.get(i);
		return fd1.name;
	}

	public byte getFieldType(int i) throws ArrayIndexOutOfBoundsException
	{
		FieldDescriptor fd1 = (FieldDescriptor)fields.get(i);
		return fd1.type;
	}

	public int getFieldLength(int i) throws ArrayIndexOutOfBoundsException
	{
		FieldDescriptor fd1 = (FieldDescriptor)fields.get(i);
		return fd1.length;
	}

	public int getFieldDecimalCount(int i) throws ArrayIndexOutOfBoundsException
	{
		FieldDescriptor fd1 = (FieldDescriptor)fields.get(i);
		return fd1.decimalCount;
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
			byte[] bb = new byte[32];

			bis.read(bb);

			int y1 = 1900 + bb[1];
			int m1 = bb[2];
			m1--;
			int d1 = bb[3];

			lastUpdated = new GregorianCalendar(y1,m1,d1).getTime();
			recordCount = this.readInt(bb, 4);
			headerLength = this.readUnsignedShort(bb, 8);
			int fieldCount = ((headerLength - 1)/ 32) - 1;
			recordLength = this.readUnsignedShort(bb, 10);
			int fptr = 1;
			
			for (int ix = 0; ix < fieldCount; ix++)
			{
				bis.read(bb);
				if (bb[0] == 0x0d || bb[11] == 0)
				{
					break;
				}
				FieldDescriptor fd = new FieldDescriptor();
				int k=0;
				for (int ix2 = 0; ix2<10; ix2++)
				{
					if (bb[ix2] == 0)
					{
						break;
					}
					k++;
				}
				fd.name = new String(bb, 0, k);
				fd.type = bb[11];
				fd.length = unsignedByte(bb[16]);
				fd.offset = fptr;
				fptr += fd.length;
				fd.decimalCount = bb[17];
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
		return ((unsignedByte(b[ptr+1]) << 8) + unsignedByte(b[ptr]));
	}

	private int readInt(byte[] b, int ptr)
	{
		return ((((((unsignedByte(b[ptr + 3]) << 8) +
			unsignedByte(b[ptr + 2])) << 8) +
			unsignedByte(b[ptr + 1])) << 8) +
			unsignedByte(b[ptr]));
	}

	private int unsignedByte(byte b)
	{
		int i = ((int)b) & 255;
		return i;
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
