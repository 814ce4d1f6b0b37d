/*
 * Parses a line of numbers separated by commas, slashes, hyphens or spaces into an ArrayList of
 * Double; format leaves the buffer unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class NumberListFormat extends Format {
	
	public StringBuffer format(Object objectToFormat, StringBuffer stringBuffer, FieldPosition fieldPosition) {
		assert false : "Method not implemented";
		return stringBuffer;
	}	


	public Object parseObject(String source, ParsePosition parsePosition) {
		ArrayList numbers = new ArrayList();
		boolean result = true;
		String line = source.trim();
		
		if (line.length() > 0) {
			// Hyphens act as separators, so "-5" reads as 5 and "1-3" as the two numbers 1 and 3,
			// not as a negative number or a range.
			StringTokenizer tokenizer = new StringTokenizer(line, ",/- ");

			parseLoop: while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				try {
					Double number = Double.valueOf(token);
					if (numbers ==null)
						numbers = new ArrayList();
					numbers.add(number);
				} catch (NumberFormatException ex) {
					result = false;
					break parseLoop;
				}
			} 
		}
		// On success the whole source counts as consumed, and a blank source yields an empty list.
		// Any bad token, e.g. "1,x", discards the numbers and returns null with error index 0.
		if (result) {
			parsePosition.setIndex(source.length());
			return numbers;
		} else {
			parsePosition.setErrorIndex(0);
			return null;
		}
	}
}
