/*
 * Runs a product search built from category, keyword, paging, sort, price range and attribute
 * filters, and hands the reply text to the handler as 3218, or an empty 3217 when none came.
 * attrIndexes and listAttribute must line up position by position, because each selection is keyed
 * by the matching attribute's index number.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.ProductListAttribute;

import java.util.ArrayList;

/**
 * 商品搜索
 */
public class ProductSearchTask extends ApiThread
{
    
    private long categoryId;
    
    private ArrayList<Integer> attrIndexes;
    
    private int offset;
    
    private String keyword;
    
    private int maxCount;
    
    /**
     * Supplies, by position, the index numbers that turn attrIndexes entries into property keys.
     */
    private ProductListAttribute listAttribute;

    private String sortField;
    
    private String sortOrder;
    
    private String priceMin;
    
    private String priceMax;
        
    public ProductSearchTask(Context context, Handler handler, long categoryId,
        ArrayList<Integer> attrIndexes, String keyword, int offset, int maxCount,
        ProductListAttribute listAttribute, String sortField, String sortOrder, String priceMin, String priceMax)
    {
        super(context, handler);
        this.keyword = keyword;
        this.attrIndexes = attrIndexes;
        this.categoryId = categoryId;
        this.offset = offset;
        this.maxCount = maxCount;
        this.listAttribute = listAttribute;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.priceMin = priceMin;
        this.priceMax = priceMax;
    }
    
    @Override
    public void run()
    {
        super.run();
        params.put("categoryid", categoryId + "");
        
        // A selection of 0 adds no filter. With attrIndexes [0, 4] and the second attribute's
        // index number 7, only "property7" = "4" is sent.
        for (int i = 0; i < attrIndexes.size(); i++)
        {
            if (attrIndexes.get(i) != 0)
            {
                params.put("property"
                    + listAttribute.getAbr().get(i).getIndexNum(),
                    String.valueOf(attrIndexes.get(i)) + "");
            }
        }
        params.put("keyword", keyword + "");
        // Only offset is converted to text here; the sort, order and price strings are passed
        // through unchanged.
        params.put("offset", offset + "");
        params.put("sort", sortField);
        params.put("order", sortOrder);
        params.put("priceMin", priceMin);
        params.put("priceMax", priceMax);
        
        String result =
            client.sendPost(AppConfig.PRODUCT_SEARCH_URL,
                AppDataParser.mapToJson(params));

        if (result == null || TextUtils.isEmpty(result))
        {
            handler.sendEmptyMessage(3217);
        }
        else
        {
            Message message = new Message();
            message.obj = result;
            message.what = 3218;

            handler.sendMessage(message);
        }

        client.cancel();
    }
}
