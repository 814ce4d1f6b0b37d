package unnamed;

public class DataException2 extends Exception
{

    public DataException2(String s)
    {
        super(s);
    }
}
