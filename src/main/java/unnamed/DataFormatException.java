package unnamed;

import java.text.ParseException;

/**
 * An exception, indicating the the data file that was read 
 * contains invalid information due to format and parsing problems. 
 */
public class DataFormatException extends Exception {


    public DataFormatException(String message) {
        super(message);
    }

    public DataFormatException(String message, final ParseException pe) {
        super(message, pe);
    }
  
}
