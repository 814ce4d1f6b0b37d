/*
 * Reads a dBASE-style table of schedule records into a ScheduleIndex. loadFile checks the file
 * with isDbfFile and hasValidHeader, skips the header, and reads fixed-length records through a
 * progress-reporting stream. Each undeleted record goes to addRecord, which builds a
 * DateBasedEntry with shifted alternate times and days. The index shifts its events once, after
 * all records are in.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DbfLoader extends ChainedHandler {

	
	
	public ScheduleModel loadFile(File file) throws ScheduleException
	{
		DbfReader reader = null;	
		try {
			reader = new DbfReader(file);
		}
		catch (Exception e) {
			throw new ScheduleException(e);
		}
		
		// The name and header check comes after the reader is opened, so a missing or unreadable
		// file is reported with its cause rather than as a bare ScheduleException.
		if (!isDbfFile(file))
		{
			throw new ScheduleException();
		}
		
		ScheduleIndex index = new ScheduleIndex();
		index.setDate(reader.getLastUpdated());
	
		FileInputStream     inStream       = null;
		ProgressInputStream in             = null;
		BufferedInputStream bufferedStream = null;

		try
		{
		    String title;
			String station;
			String time;
			String days;
			String category;
			String language;
			
			inStream            = new FileInputStream(file);
			in                  = new ProgressInputStream(inStream);
			in.handle(this);
			
			bufferedStream = new BufferedInputStream(in);
		
			String encoding = CharsetNames.getLatin1Encoding();
			
			int count = reader.getRecordCount();
			long headerLength = reader.getHeaderLength();
			try {
				// Records start right after the header, so the offsets below count from each
				// record's first byte, where byte 0 is the deletion flag.
				StreamUtils.skipFully(bufferedStream, headerLength);
			}
			catch (InvalidDataException ide) {
				throw new ScheduleException(ide);
			}
			byte[] record = new byte[reader.getRecordLength()];
			for (int i = 0; i < count; i++ ) {
				// readFully throws EOFException when the file holds fewer records than the header
				// count; that exception is wrapped below as a ScheduleException.
				new DataInputStream(bufferedStream).readFully(record);
				char first = (char) record[0];
				// a leading '*' marks a deleted record
				if ('*' != first)
				{
					title     = new String(record, 1, 20, encoding).trim();
					station   = new String(record, 43, 24, encoding).trim();
					time      = new String(record, 71, 4, encoding).trim();
					days      = new String(record, 75, 1, encoding);
					category  = new String(record, 76, 20, encoding).trim();
					language  = new String(record, 122, 13, encoding).trim();
					// The single time field is passed as both start and end, so each entry's
					// interval starts and ends at the same time.
					addRecord(index, station, title, language, days, time, time, category);
				}
			}
			
			// This runs once, after every record has been registered, not once per record.
			index.shiftAllEvents();
		}
		catch (FileNotFoundException fnfe) {
			throw new ScheduleException(fnfe);
		}
		catch (UnsupportedEncodingException uee) {
			throw new ScheduleException(uee);
		}

		catch (IOException e) {
			throw new ScheduleException(e);
		}

		finally
		{
			// Streams are closed outermost first. Close errors are ignored so that one failure
			// neither stops the other closes nor hides the exception already being thrown.
			if (bufferedStream != null)
			{
				try {
					bufferedStream.close();
				} catch (IOException io) {
					// NOP
				}
				bufferedStream = null;
			}
			
			if (in != null)
			{
				try {
					in.close();
				} catch (IOException io) {
					// NOP
				}
				in = null;
			}
			
			if (inStream != null)
			{
				try {
					inStream.close();
				} catch (IOException io) {
					// NOP
				}
				inStream = null;
			}
		}
		
		return index;
	}

	
	private static void addRecord(ScheduleIndex index, String station, String title, String language, String days, String time, String endtime, String category)
	{
		DateBasedEntry entry =  new DateBasedEntry(null);
		entry.setTitle(title);
		entry.setRemarks("");
		entry.setStructure(category);
		entry.setLabel(language);
		Time startTime = Time.parse(time);
		Time endTime   = Time.parse(endtime);
		TimeInterval interval = new TimeInterval(startTime,endTime);
		entry.setRange(interval);
		// Each entry also carries its time and days as moved by DateShifter; the day shift depends
		// on the start time.
		entry.setAltRange(DateShifter.shift(interval));
		DayMask dayMask = new DayMask(days);
		entry.setDays(dayMask);
		entry.setAltDays(DateShifter.shift(dayMask, startTime));
		
		index.registerEvent(station, entry);
	}
	
	
	/**
	 * Returns false instead of throwing for any unreadable or non-matching file, so callers can
	 * use it as a plain test.
	 */
	public static boolean isDbfFile(File file)
	{
		boolean isDbfFile = false;
		// DBF files have names ending in ".DBF".
		if (file.isFile() && file.getName().toLowerCase().endsWith(".dbf"))
		{
			try
			{
				DbfReader dbfReader = new DbfReader(file);
				isDbfFile = hasValidHeader(dbfReader);
			}
			catch (RuntimeException rexc)
			{
				// ignore and proceed
			}
			catch (Exception e)
			{
				// ignore and proceed
			}
		}
		return isDbfFile;
	}	
	

    /**
     * @param reader
     * @return
     */
    public static boolean hasValidHeader(DbfReader reader)
    {
        // Accepts only 13-field tables whose fields 0, 4 and 5 have the expected names, type code
        // and widths. The width of 4 for START matches the 4 bytes that loadFile reads as the
        // time.
        return reader.getFieldCount() == 13
            && "PROGRAM".equals(reader.getFieldName(0))
            && 67 == reader.getFieldType(0)
            && 20 == reader.getFieldLength(0)
            && "START".equals(reader.getFieldName(4))
            && 67 == reader.getFieldType(4)
            && 4 == reader.getFieldLength(4)
            && "DXTIME".equals(reader.getFieldName(5))
            && 67 == reader.getFieldType(5)
            && 4 == reader.getFieldLength(5);
    }

	
}
