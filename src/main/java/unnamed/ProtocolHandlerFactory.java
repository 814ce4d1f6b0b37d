package unnamed;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import garvolia.radio.net.image.Handler;

public class ProtocolHandlerFactory
    implements URLStreamHandlerFactory
{

    public URLStreamHandler createURLStreamHandler(String s)
    {
        if("image".equals(s))
            return new Handler();
        if("httpe".equals(s))
            return new garvolia.net.httpe.Handler();
        if("mailtoe".equals(s))
            return new garvolia.net.mailtoe.Handler();
        if("httpse".equals(s))
            return new garvolia.net.httpse.Handler();
        return null;
    }

    public ProtocolHandlerFactory()
    {
    }
}
