/*
 * Parses one JSON response into cid and categoryid strings plus a list of AttributeResult entries,
 * each with an id, name, indexNum and its AttributeValues. createByJson always returns an
 * instance. JSON errors are printed and leave whatever fields were set before the failure.
 */
package com.mall.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * abr is serialized with the instance, so a screen it is handed to sees this list's attributes.
 */
public class ProductListAttribute
  implements Serializable
{
  private ArrayList<AttributeResult> abr;
  private String categoryid;
  private String cid;
  
  public static ProductListAttribute createByJson(String json)
  {
    // Created before parsing, so malformed text still returns an instance with every field null.
    ProductListAttribute listAttribute = new ProductListAttribute();
    try
    {
      JSONObject rootObject = new JSONObject(json);
      if (!rootObject.isNull("cid")) {
        listAttribute.setCid(rootObject.getString("cid"));
      }
      if (!rootObject.isNull("categoryid")) {
        listAttribute.setCategoryid(rootObject.getString("categoryid"));
      }
      // abr is set only when "result" is present and parses fully. Otherwise it stays null.
      if (!rootObject.isNull("result"))
      {
        ArrayList<AttributeResult> resultList = new ArrayList<AttributeResult>();
        JSONArray resultArray = rootObject.getJSONArray("result");
        // Entries are kept in array order. indexNum is stored as given and is not used to reorder
        // them.
        for (int i = 0; i < resultArray.length(); i++)
        {
          JSONObject resultObject = resultArray.getJSONObject(i);
          AttributeResult attributeResult = new AttributeResult();
          if (!resultObject.isNull("id")) {
            attributeResult.setAid(resultObject.getInt("id"));
          }
          if (!resultObject.isNull("name")) {
            attributeResult.setName(resultObject.getString("name"));
          }
          if (!resultObject.isNull("indexNum")) {
            attributeResult.setIndexNum(resultObject.getInt("indexNum"));
          }
          // An entry without "values" never has setValue called. Otherwise setValue receives the
          // values in array order.
          if (!resultObject.isNull("values"))
          {
            ArrayList<AttributeValues> valueList = new ArrayList<AttributeValues>();
            JSONArray valueArray = resultObject.getJSONArray("values");
            for (int j = 0; j < valueArray.length(); j++)
            {
              JSONObject valueObject = valueArray.getJSONObject(j);
              AttributeValues attributeValues = new AttributeValues();
              // A value's "id" goes to vid, and its "value" key goes through setvValue.
              if (!valueObject.isNull("id")) {
                attributeValues.setVid(valueObject.getInt("id"));
              }
              if (!valueObject.isNull("value")) {
                attributeValues.setvValue(valueObject.getString("value"));
              }
              valueList.add(attributeValues);
            }
            attributeResult.setValue(valueList);
          }
          resultList.add(attributeResult);
        }
        listAttribute.setAbr(resultList);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return listAttribute;
  }
  
  /**
   * Callers must allow for null here, including on an instance that was never parsed.
   */
  public ArrayList<AttributeResult> getAbr()
  {
    return abr;
  }
  
  public String getCategoryid()
  {
    return this.categoryid;
  }
  
  public String getCid()
  {
    return this.cid;
  }
  
  public void setAbr(ArrayList<AttributeResult> abr)
  {
    this.abr = abr;
  }
  
  public void setCategoryid(String categoryid)
  {
    this.categoryid = categoryid;
  }
  
  public void setCid(String cid)
  {
    this.cid = cid;
  }
}
