package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 删除分录
 */
public class RemoveEntryTask extends ApiThread
{

    private String itemId;

    public RemoveEntryTask(Context context, Handler handler, String itemId)
    {
        super(context, handler);
        this.itemId = itemId;
    }

    @Override
    public void run()
    {
        super.run();
        params.put("id", itemId);
        
        String result =
            client.sendPost(AppConfig.REMOVE_ENTRY_URL,
                AppDataParser.mapToJson(params));
                
        // Only a reply containing "success" is reported, as 2216. Otherwise, no reply included,
        // the handler hears nothing.
        if (result != null && result.contains("success"))
        {
            handler.sendEmptyMessage(2216);
        }
        else
        {
            client.cancel();
        }
    }

}
