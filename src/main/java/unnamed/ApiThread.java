/*
 * Base for the one-shot request threads: it gathers the context, the handler that receives
 * results, a new NetworkRequest and device parameters for subclasses to extend and post.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class ApiThread extends Thread
{

    protected Handler handler;

    protected Context context;

    protected NetworkRequest client;

    protected HashMap<String, String> params;

    public ApiThread(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        this.client = new NetworkRequest();
        // The map is built on the constructing thread, before start; each subclass's run then adds
        // its own keys to it.
        this.params = AppDataParser.buildParamsWithDevice(this.context);
    }
}
