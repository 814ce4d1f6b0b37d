/*
 * Builds HTML tooltip text for broadcasts, programs, locations, coordinates and times, as a bundle
 * of static helpers that is never instantiated. renderTooltip stores the caller's Graphics2D and
 * its font render context in static fields. It then calls buildTooltip, which picks
 * describeBroadcast or describeProgram by node type and wraps the result in a body styled with the
 * tooltip font. Each description is a stack of table rows built from labelCell, spanCell and
 * iconCell, which share the static rowIndex counter to stripe the rows. Long free text goes
 * through wrapText, which cuts it to one line of the cached reference width and so relies on the
 * graphics stored by renderTooltip. The public describe methods for coordinates, locations and
 * times return complete HTML documents and never call wrapText.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.text.AttributedString;
import java.util.Iterator;

import javax.swing.UIManager;

/**
 * A set of methods for rendering tooltip content as HTML.
 */
public final class TooltipHtml {

    // Private constructor so can't subclass or instantiate.  Just a bundle of
    // class-level functions.
    //
    private TooltipHtml() { }



//******************************************************************************
// Public interface.

    /**
     * Builds the HTML tooltip for a node.
     *
     * @param   node                     The node for which to create the
     *                                   contents.
     * @param   graphics                 The graphics needed to query font
     *                                   metrics.
     * @param   useAlt                   If <code>true</code>, uses the
     *                                   alternative time range and days.
     * @param   weekStart                Passed on when describing the days.
     */
    public static String renderTooltip(ParentedNode node, Graphics graphics,
     boolean useAlt, int weekStart) {

	// Both static fields are read later by wrapText and getReferenceWidth, so they must be set
	// here before any description is built; each call replaces the previous values, while
	// referenceWidth keeps whatever it first measured.
	TooltipHtml.graphics = (Graphics2D) graphics;
	fontRenderContext = TooltipHtml.graphics.getFontRenderContext();

	return buildTooltip(node, true, useAlt, weekStart);
	} // renderTooltip



    // Make the tool-tip for the indicated node.
    //
    public static String
    buildTooltip(ParentedNode node, boolean asHtml, boolean useAlt,
     int weekStart) {

	String text;

	// Only ScheduleTask nodes get the broadcast table; every other node is cast to Program, so a
	// node of any other type fails the cast.
	if (node instanceof ScheduleTask)
	    text = describeBroadcast((ScheduleTask) node, useAlt, weekStart);
	else
	    text = describeProgram((Program) node, useAlt, weekStart);

	// With asHtml false the caller gets the title header and table markup without the html and
	// body wrapper.
	if (! asHtml)
	    return text;
	else
	    {
	    // Wrap it with some HTML, if needed.
	    //
	    String html = text;
	    if (text != null)
		{
		// Same wrapping as wrapBody: the header opens html and body with the tooltip font, and the
		// closing tags are appended here.
		html = new StringBuffer()
		    .append(htmlHeader())
		    .append(text)
		    .append("</body></html>")
		    .toString();
		}

	    return html;
	    }
	} // buildTooltip



//******************************************************************************
// Fragments specific to tooltips.

    // Returns text with nulls removed.
    //
    private static String nullToEmpty(String string) {
	StringBuffer buf = new StringBuffer();
	// A null becomes the empty string; any other text comes back with the same characters.
	if (string != null)
	    buf.append(string);

	return buf.toString();
	} // nullToEmpty



    // Returns a static header for tooltips.
    //
    private static String htmlHeader()
	{
	// Get the tooltip font.

	Font font = UIManager.getFont("ToolTip.font");
	// Falls back to the control key when no tooltip font is defined; font is dereferenced below,
	// so one of the two keys must resolve.
	if (font == null)
	    font = UIManager.getFont("control");
	final String family = font.getFamily();
	// The AWT point size becomes the CSS size, e.g. a 12-point font gives font-size: 12pt, so the
	// HTML text matches the tooltip font.
	final String size = String.valueOf(font.getSize());

	// Create the markup.

	StringBuffer body = new StringBuffer();

	body
	 .append("<html><body")
	 .append(" bgcolor='").append("white").append("'")
	 .append(" style='")
	 .append("font-family: ").append(family).append("; ")
	 .append("font-size: ").append(size).append("pt;")
	 .append("'>")
	 ;

	// The body tag is left open; callers append their text and then close body and html.
	return body.toString();
	} // htmlHeader



    private static String wrapBody(String text)  {
	// Gives a complete HTML document around an already built fragment.
	return htmlHeader() + text + "</body></html>";
	}

    /**
     * Because wrapTable's argument is built before tableOpen runs, this reset does not restripe
     * the rows being wrapped; it leaves the counter at 1 for the next table, matching its initial
     * value.
     */
    private static String tableOpen() {
	// Alternate colors start with white.

	rowIndex = 1;


	return "<table width='100%' border='0' cellspacing='0' cellpadding='0'>";
	}

    private static String wrapTable(String text) {
	return tableOpen() + text + "</table>";
	}

    /**
     * Both arguments are whole td elements; Java evaluates them left to right, so the left cell
     * advances the stripe counter before the right one.
     */
    private static final String tableRow(String left, String right) {
	return "<tr height='18'>" + left + right + "</tr>";
	}

    // Alternate row striping.
    //
    private static int rowIndex = 1;

    // Make a label for the left of the row.
    //
    private static String labelCell(String text) {

	// Advance the row striping index and pick a color.

	rowIndex++;
	// Each cell adds one to rowIndex and a plain row has two cells, so starting from 1 the first
	// row uses 2 and 3 (grey, as 2 % 4 and 3 % 4 are at least 2), the second 4 and 5 (white), the
	// third 6 and 7 (grey), alternating row by row.
	String bgcolor = ((rowIndex % 4) >= 2) ? "#e0e0e0" : "white";

	return "<td height='18' bgcolor='" + bgcolor + "'>" + "&nbsp;&nbsp;"
	 + nullToEmpty(text) + "&nbsp;&nbsp;" + "</td>";
	} // labelCell



    // Returns a two-column wide cell with the given text.
    //
    private static String spanCell(String text) {
	// colspan 2 lets one value cell cover the icon and label columns that the azimuth row uses, so
	// all rows line up in three columns.
	rowIndex++;
	String bgcolor = ((rowIndex % 4) >= 2) ? "#e0e0e0" : "white";

	return "<td height='18' bgcolor='" + bgcolor + "' colspan='2'>"
	 + "&nbsp;&nbsp;" + nullToEmpty(text) + "&nbsp;&nbsp;" + "</td>";
	}



    // Make a narrow cell, used for an image.
    //
    private static String iconCell(String text) {

	// Advance the row striping index.

	rowIndex++;
	String bgcolor = ((rowIndex % 4) >= 2) ? "#e0e0e0" : "white";

	// The icon column is fixed at 28 pixels and padded only on the left, since the label cell
	// after it carries its own padding.
	return "<td height='18' bgcolor='" + bgcolor
	 + "' width='" + 28 + "'>" + "&nbsp;&nbsp;" + nullToEmpty(text) + "</td>";
	}



//******************************************************************************
// Describing schedule entries.

    private static String describeBroadcast(ScheduleTask broadcast, boolean useAlt, int weekStart) {

	final String title;
	final String defaultTitle;
	{
	title = broadcast.getText();
	defaultTitle = broadcast.toString();
	}

	// Title header.

	StringBuffer buf = new StringBuffer(50);
	// Title and second line are escaped because they are plain text placed into HTML.
	buf.append("&nbsp;&nbsp;<b>").append(HtmlEscaper.escape(title)).append("</b>").append("<br>");

	// The second header line, from toString, appears only when it differs from the getText title.
	if (! defaultTitle.equals(title))
	    buf.append("&nbsp;&nbsp;").append(HtmlEscaper.escape(defaultTitle));

	String header = buf.toString();

	// Time duration.

	TimeInterval time = (useAlt ? broadcast.getAltRange() : broadcast.getRange());
	// useAlt switches the time range and the day selection together, so start, end and days always
	// come from the same set.
	DaySelection days = (useAlt ? broadcast.getAltDays() : broadcast.getDays());
	DataPoint location = broadcast.getLocation();
	// Coordinates are read only through a present location; with no location the longitude and
	// latitude cells stay empty.
	StationKey coordinates = (location != null ? location.getCoordinates() : null);

	// Every row is emitted even when its value is null, with an empty cell instead, so each
	// tooltip has the same rows in the same order and the stripe counter advances by the same
	// amount.
	StringBuffer body = new StringBuffer()
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.duration"))),
	    spanCell((broadcast.getDuration() != null ? broadcast.getDuration().toString() : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.start"))),
	    spanCell((time != null ? time.getStart().toString() : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.end"))),
	    spanCell((time != null ? time.getEnd().toString() : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.days"))),
	    spanCell((days != null ? describeDays(days, weekStart): ""))))

	;

	// Free text is wrapped before it is escaped, so the width measurement and the cut run on plain
	// characters and cannot split an escape sequence.
	body
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.language"))),
	    spanCell((broadcast.getLabel() != null ? HtmlEscaper.escape(wrapText(broadcast.getLabel())) : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.program.structure"))),
	    spanCell((broadcast.getStructure() != null ? HtmlEscaper.escape(wrapText(broadcast.getStructure())): ""))))
        .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.frequency"))),
            spanCell(broadcast.getFrequency() != null ? describeList(broadcast.getFrequency()) : "")))
        .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.power"))),
                spanCell((broadcast.getPower() != null ? String.valueOf(broadcast.getPower()) : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.azimuth"))),
	    describeValue(broadcast.getAzimuth())))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.modulation"))),
	    spanCell((broadcast.getName() != null ? broadcast.getName() : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.target.continents"))),
	    spanCell((broadcast.getRegion() != null ? String.valueOf(broadcast.getRegion()) : ""))))
         .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.target.area"))),
            spanCell((broadcast.getCode() != null ? HtmlEscaper.escape(wrapText(broadcast.getCode())) : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.target.zones"))),
                spanCell((broadcast.getTargetZones() != null ? wrapText(String.valueOf(broadcast.getTargetZones())) : ""))))
        .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.status"))),
            spanCell((broadcast.getState() != null ? HtmlEscaper.escape(broadcast.getState()) : ""))))
        .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.remarks"))),
            spanCell((broadcast.getRemarks() != null ? HtmlEscaper.escape(wrapText(broadcast.getRemarks())) : ""))))
        .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location"))),
                spanCell(((location != null && location.getLabel() != null) ? HtmlEscaper.escape(wrapText(location.getLabel())) : ""))))
        .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.region"))),
                spanCell(((location != null && location.getRegion() != null) ? HtmlEscaper.escape(wrapText(location.getRegion())) : ""))))
        .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.country"))),
                spanCell(((location != null && location.getCountry() != null) ? HtmlEscaper.escape(wrapText(location.getCountry())) : ""))))
        .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.longitude"))),
                spanCell(((coordinates != null && coordinates.getLongitude() != null) ? String.valueOf(coordinates.getLongitude()) : ""))))
        .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.latitude"))),
                spanCell(((coordinates != null && coordinates.getLatitude() != null) ? String.valueOf(coordinates.getLatitude()) : ""))))
        .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.zone"))),
                spanCell(((location != null && location.getZone() != null) ? String.valueOf(location.getZone()) : ""))))
        ;

	// wrapTable runs after the body is complete, so its reset of rowIndex prepares the next table
	// rather than this one.
	String html = new StringBuffer()
	 .append(header)
	 .append(wrapTable(body.toString()))
	 .toString();

	return html;
	} // describeBroadcast



    private static String describeProgram(Program program, boolean useAlt, int weekStart) {

	final String title;
	final String globalTitle;

	{
	// getTitle must return a non-null value, since toString is called on it directly.
	title = program.getTitle().toString();
	globalTitle = program.toString();
	}

	// Title header.

	StringBuffer buf = new StringBuffer(50);
	buf.append("&nbsp;&nbsp;<b>").append(HtmlEscaper.escape(title)).append("</b>").append("<br>");

	// As for broadcasts, the second header line appears only when the program's toString differs
	// from its title.
	if (! globalTitle.equals(title))
	    buf.append("&nbsp;&nbsp;").append(HtmlEscaper.escape(globalTitle));

	String header = buf.toString();

	// Duration.

	TimeInterval time = (useAlt ? program.getAltRange() : program.getRange());
	DaySelection days = (useAlt ? program.getAltDays() : program.getDays());
	// Programs show the same four time rows as broadcasts, but only language, structure and
	// remarks after them.
	StringBuffer body = new StringBuffer()
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.duration"))),
	    spanCell((program.getDuration() != null ? program.getDuration().toString() : ""))))
	.append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.start"))),
	    spanCell((time != null ? time.getStart().toString() : ""))))
	.append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.end"))),
	    spanCell((time != null ? time.getEnd().toString() : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.days"))),
	    spanCell((days != null ? describeDays(days, weekStart): ""))))


	;

	    body
	     .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.language"))),
                spanCell((program.getLabel() != null ? HtmlEscaper.escape(wrapText(program.getLabel())) : ""))))
             .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.program.structure"))),
                spanCell((program.getStructure() != null ? HtmlEscaper.escape(wrapText(program.getStructure())) : ""))
                ));
            body
            .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.remarks"))),
                spanCell((program.getRemarks() != null ? HtmlEscaper.escape(wrapText(program.getRemarks())) : "")))
                )
            ;



	String html = new StringBuffer()
	 .append(header)
	 .append(wrapTable(body.toString()))
	 .toString();

	return html;
	} // describeProgram



//-----------------------------------------------------------------------------
// Atomic values, which are the building blocks for the compound descriptions
// above.

    // Days of the week.
    //
    private static String describeDays(DaySelection days, int weekStart) {

        StringBuffer daysHtml = new StringBuffer(350);
        
        if (days != null)
            {
            if (days instanceof DayMask) {
                DayMask mask = (DayMask) days;
                        
                // Walks the seven display positions in order; bitSlot maps each position, with
                // weekStart, to the day used for both the weekday test and the mask lookup.
                for (int i=1; i<=7; i++) {
                    daysHtml.append("<img src='image://application/");
                    int day = BarGraphRenderer.bitSlot(i, weekStart);
                    // Each image name joins the day type and its state, e.g. a midweek day in the
                    // mask gives weekdayOn.png and a day outside it holidayOff.png.
                    String daytype = ((DayMask.isMidweekDay(day)) ? "weekday" : "holiday");
                    String daystate = ((mask.contains(day)) ? "On" : "Off");
                    daysHtml.append(daytype).append(daystate);
                    daysHtml.append(".png'>");
                    }
                } // days instanceof DayMask
        
            // Any DaySelection may add its text description after the images; only a DayMask gets
            // the seven images.
            String narrative = days.describe();
            if (narrative != null)
                daysHtml.append(' ').append(HtmlEscaper.escape(narrative));
            } // days != null
                
        // Null days give an empty string.
        return daysHtml.toString();
        } // describeDays



    // Returns some HTML cells for a given value.
    //
    private static String describeValue(ValueSet value) {

	String cell;

	if (value != null)
	    {
	    // A Category that is set becomes an icon cell plus a label cell; an unset one becomes one
	    // empty spanning cell.
	    if (value instanceof Category)
		{
		Category category = (Category) value;

		if (category.isSet())
		    {
		    String degrees = String.valueOf(
		     (int) Math.round(category.getValue()));
		    String uri = new StringBuffer()
		     .append("image://application/")
		     .append(degrees)
		     .toString();

		    String img = new StringBuffer()
		     .append("<img src='")
		     .append(uri)
		     .append("'>")
		     .toString();

		    String iconHtml = iconCell(img);
		    // iconCell has already advanced the counter; stepping back lets labelCell reuse the
		    // same index, so both cells share one colour and the counter ends one higher, just as
		    // after a single spanCell.
		    rowIndex--;  // keep both cells in the same stripe
		    String labelHtml = labelCell(String.valueOf(value));

		    cell = new StringBuffer().append(iconHtml).append(labelHtml).toString();
		    }

		else // inactive
		    cell = spanCell("");
		}

	    else // not a category
		{
		// Any ValueSet that is not a Category is treated as a MultiValue.
		MultiValue mv = (MultiValue) value;
		// Only a set of exactly one element is unwrapped; sets of zero or several elements are
		// shown as their string form in one spanning cell.
		if (mv.size() == 1)
		    {
		    Iterator i = mv.iterator();
		    if (i.hasNext())
			{
			try
			    {
			    // The single element is described by recursing; an element that is not a ValueSet
			    // gives an empty cell instead.
			    cell = describeValue((ValueSet) i.next());
			    }
			catch (ClassCastException e)
			    {
			    cell = spanCell("");
			    }
			}
		    else // empty
			cell = spanCell("");
		    } // (mv.size() == 1)

		else // mv.size() != 1
		    cell = spanCell(String.valueOf(value));
		}
	    } // value != null

	else // value == null
	    cell = spanCell("");

	return cell;
	} // describeValue



    // Returns some HTML for a given list.
    //
    private static String describeList(Toggleable value) {
	String html = "";
	if (value != null)
	    {
	    StringBuffer buf = new StringBuffer();
	    // A single Flag is rendered by HtmlCellRenderer; any other value is treated as a
	    // FrequencyList.
	    if (value instanceof Flag)
		HtmlCellRenderer.appendItem(buf, (Flag) value);
	    else  // it is a set
		{
		FrequencyList set = (FrequencyList) value;

		// Find the length we allow from how the wrapped text was
		// truncated.

		String unwrapped = String.valueOf(value);
		String wrapped = wrapText(unwrapped);
		// limit reuses wrapText's cut: if the text fits unchanged all of it is allowed, otherwise
		// the wrapped length less 3. E.g. a list whose string is 7100, 7200 (10 characters) fits
		// unchanged, so limit is 10.
		int limit = (wrapped.equals(unwrapped) ? unwrapped.length()
		 : wrapped.length() - 3);

		// Add flags one by one until it is too long.

		StringBuffer line = new StringBuffer();
		for (Iterator i = set.iterator(); i.hasNext(); )
		    {
		    Flag flag = (Flag) i.next();
		    String text = String.valueOf(flag);

		    // Can we fit this one?

		    int len = line.length();
		    // line tracks only the visible text, apart from the HTML in buf, and each flag after
		    // the first costs two extra for the separator; with limit 10, 7100 costs 4 and 7200
		    // then costs 6, reaching exactly 10, so both fit.
		    int delta = ((len > 0) ? 2 : 0) + text.length();
		    if ((len + delta) <= limit)
			{
			if (len > 0)
			    {
			    line.append(", ");
			    buf.append(", ");
			    }
			line.append(text);
			HtmlCellRenderer.appendItem(buf, flag);
			}
		    else // can't fit it
			{
			// The first flag that does not fit ends the list with three dots; later flags are not
			// tried, even shorter ones.
			buf.append("...");
			break;
			}
		    } // for each flag
		} // set
	    html = buf.toString();
	    } // value != null

	// An absent value gives an empty string; the caller supplies the surrounding cell.
	return html;
	} // describeList



    // Describes a location given its coordinates and a MUF value.
    //
    public static String describeCoordinates(StationKey coordinates, double muf) {

	// Find the coordinates.

	String longitude = ((coordinates != null)
	 ? coordinates.getLongitude().toString() : "");
	String latitude = ((coordinates != null)
	 ? coordinates.getLatitude().toString() : "");

	// Remove the part up to and including the '"' mark.

	int secondsMark = longitude.indexOf('"');
	// Removes the two characters before the double-quote mark and the mark itself, keeping the
	// rest: ab12 followed by the mark and then c becomes abc.
	if (secondsMark != -1)
	    longitude = longitude.substring(0, secondsMark - 2)
	     + longitude.substring(secondsMark + 1);

	secondsMark = latitude.indexOf('"');
	if (secondsMark != -1)
	    latitude = latitude.substring(0, secondsMark - 2)
	     + latitude.substring(secondsMark + 1);

	// Describe.

	StringBuffer body = new StringBuffer()
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.longitude"))),
	     labelCell(longitude)))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.latitude"))),
	     labelCell(latitude)))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.muf"))),
	     labelCell((new Flag(muf)).toString())))
	 ;

	String html = new StringBuffer()
	 .append(wrapTable(body.toString()))
	 .toString();

	// Returns a complete html document, unlike the bare fragment from buildTooltip with asHtml
	// false.
	return wrapBody(html);
	} // describeCoordinates



    public static String describeLocation(DataPoint location) {

	// location must be non-null, as it is dereferenced at once; its coordinates may be null and
	// then leave the longitude and latitude cells empty.
	StationKey coordinates = location.getCoordinates();

	// Every value here sits in a labelCell, not a spanCell, and text is escaped but not cut to one
	// line, so nothing here relies on the graphics stored by renderTooltip.
	StringBuffer html = new StringBuffer()
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location"))),
	    labelCell((location.getLabel() != null ? HtmlEscaper.escape(location.getLabel()) : ""))))

         .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.muf"))),
                labelCell((location.getMuf() != null ? String.valueOf(location.getMuf()) : ""))))

         .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.region"))),
                labelCell(((location.getRegion() != null) ? HtmlEscaper.escape(location.getRegion()) : ""))))

         .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.country"))),
                labelCell(((location.getCountry() != null) ? HtmlEscaper.escape(location.getCountry()) : ""))))

         .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.longitude"))),
	    labelCell((coordinates != null && coordinates.getLongitude() != null)
	     ? String.valueOf(coordinates.getLongitude()) : "")))

         .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.latitude"))),
	    labelCell((coordinates != null && coordinates.getLatitude() != null)
	     ? String.valueOf(coordinates.getLatitude()) : "")))

         .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.location.zone"))),
                labelCell(((location.getZone() != null) ? String.valueOf(location.getZone()) : ""))))

	;

	return wrapBody(wrapTable(html.toString()));
	} // describeLocation



//-----------------------------------------------------------------------------
// Times.

    public static String describeFrequencyTimes(Time utc, Time local, Toggleable frequency) {

	// The two time rows come first, then the frequency, giving three striped rows.
	StringBuffer buf = new StringBuffer()
	 .append(timeRows(utc, local))
	 .append(tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("radio.broadcast.frequency"))),
	    labelCell((frequency != null ? String.valueOf(frequency) : ""))))
	 ;

	return wrapBody(wrapTable(buf.toString()));
	} // describeFrequencyTimes



    /**
     * Same two time rows as describeFrequencyTimes, without the frequency row.
     */
    public static String describeTimes(Time utc, Time local) 
	{ return wrapBody(wrapTable(timeRows(utc, local))); }

	

    // Describes a time.
    //
    private static String timeRows(Time utc, Time local) {

	// Local time is listed above UTC; a null time leaves its cell empty.
	StringBuffer buf = new StringBuffer()

	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.local"))),
	    labelCell((local != null ? String.valueOf(local) : ""))))
	 .append(  tableRow(labelCell(HtmlEscaper.escape(LocalizedText.stripMnemonic("time.utc"))),
	    labelCell((utc != null ? String.valueOf(utc) : ""))))

	 ;

	return buf.toString();
	} // timeRows



//******************************************************************************
// Word-wrapping.

    /**
     * Returns the trimmed text, cut to one line with an ellipsis if it is
     * longer than 78 characters and does not fit the reference width.
     *
     * @param   text        String to wrap.
     */
    private static String wrapText(String text)   {

	// A null text yields an empty string.
	if (text == null)
	    text = "";

	String trimmed = text.trim();
	// The threshold matches the 78 letters measured by getReferenceWidth; text of 78 characters or
	// fewer comes back trimmed, without measuring.
	if (78 < trimmed.length())
	    {
	    // Find how much fits in one line of the reference width.
	    //
	    AttributedString attributed = new AttributedString(trimmed);
	    LineBreakMeasurer measurer = new LineBreakMeasurer(
	     attributed.getIterator(), LineBreakProvider.getLineBreaker(),
	     fontRenderContext);
	    // nextLayout fits as much as the reference width allows, breaking where the line breaker
	    // permits, and getPosition gives the index just after that first line.
	    measurer.nextLayout(getReferenceWidth());
	    int next = measurer.getPosition();
	    String wrapped = trimmed.substring(0, next).trim();

	    // We didn't fit the whole line, so ellipsize.  Don't show a
	    // trailing comma.

	    if (next < trimmed.length())
		{
		// A trailing comma is dropped before the ellipsis, so a cut ending in Europe, shows as
		// Europe followed by the ellipsis.
		if (wrapped.endsWith(","))
		    {
		    wrapped = wrapped.substring(0, wrapped.length() - 1)
		     .trim();
		    }

                StringBuffer buf = new StringBuffer(wrapped);
		// One ellipsis character marks the cut; the text that did not fit is dropped, not moved to
		// a second line.
		buf.append('\u2026');  // ellipsis
		wrapped = buf.toString();

		} // next < trimmed.length()

	    // If the whole text fit on one line, no ellipsis is added and the trimmed text comes back
	    // as is.
	    return wrapped;
	    }

	return trimmed;
	} // wrapText



    public static int getReferenceWidth()
	{
	if (referenceWidth == -1)
	    {
	    // Measures 78 capital letters, three runs of 10, 10 and 6, in the font of the stored
	    // graphics; the result is cached and not remeasured for later graphics, so renderTooltip
	    // must have run before the first call.
	    referenceWidth = graphics.getFontMetrics().stringWidth("QWERTYUIOP"
		 + "ASDFGHJKLZ" + "XCVBNM" + "QWERTYUIOP"
		 + "ASDFGHJKLZ" + "XCVBNM" + "QWERTYUIOP"
		 + "ASDFGHJKLZ" + "XCVBNM");
	    }

	return referenceWidth;
	} // getReferenceWidth

    /**
     * -1 marks the width as not yet measured.
     */
    private static int referenceWidth = -1;



//******************************************************************************
// Static data.

    private static Graphics2D graphics = null;

    /** Needed to create LineBreakMeasurer instances. */
    private static FontRenderContext fontRenderContext = null;

    } // class TooltipHtml
