package unnamed;

public class CodedException extends Exception {

  public CodedException(int code, String message) {
    this(code, message, null);
  }
  

  public CodedException(int code, String message, NumberFormatException e) {
    super(message, e);
    this.code = code;
  }
  
  
  public int getCode() {
    return(code);
  }
  
  
  public String getDescription() {
    return(getMessage());
  }
  

  public int code;
  
}
