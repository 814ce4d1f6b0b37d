/*
 * Maps four URL protocol names to a new handler instance on each call. It returns null for any
 * other name, which makes java.net.URL fall back to its own handler lookup.
 */
package unnamed;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import garvolia.radio.net.image.Handler;

public class ProtocolHandlerFactory
    implements URLStreamHandlerFactory
{

    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        if("image".equals(protocol))
            return new Handler();
        if("httpe".equals(protocol))
            return new garvolia.net.httpe.Handler();
        if("mailtoe".equals(protocol))
            return new garvolia.net.mailtoe.Handler();
        if("httpse".equals(protocol))
            return new garvolia.net.httpse.Handler();
        return null;
    }

    public ProtocolHandlerFactory()
    {
    }
}
