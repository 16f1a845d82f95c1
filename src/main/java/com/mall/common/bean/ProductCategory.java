/*
 * Holds a product category and builds it, or a list of categories, from server JSON. Each string
 * is parsed into objects, and createByJson(JSONObject) copies each present, non-null key through
 * the setters. A parse failure on one object makes that object null, and both list builders add
 * the null result, so a returned list can contain null entries.
 */
package com.mall.common.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategory
{
  private long id;
  private int isLast;
  private String name;
  private String picUrl;
  private long sortTop;
  private String summary;
  
  public static ProductCategory createByJson(String json)
  {
    // Returns null for text that is not a JSON object, or when the object overload fails. A parse
    // error at this level is discarded without being printed.
    ProductCategory category = null;
    try
    {
      category = createByJson(new JSONObject(json));
    }
    catch (JSONException e)
    {
    }
    return category;
  }
  
  public static ProductCategory createByJson(JSONObject object)
  {
    ProductCategory category = new ProductCategory();
    try
    {
      // Missing or null keys leave the defaults: 0 for id, isLast and sortTop, and null for the
      // strings.
      if (!object.isNull("id")) {
        category.setId(object.getLong("id"));
      }
      if (!object.isNull("name")) {
        category.setName(object.getString("name"));
      }
      if (!object.isNull("summary")) {
        category.setSummary(object.getString("summary"));
      }
      if (!object.isNull("picUrl")) {
        category.setPicurl(object.getString("picUrl"));
      }
      if (!object.isNull("sortTop")) {
        category.setSortTop(object.getLong("sortTop"));
      }
      if (!object.isNull("isLast")) {
        category.setIsLast(object.getInt("isLast"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      // Discards the partly filled category, so callers get null instead of partial data.
      category = null;
    }
    return category;
  }
  
  /**
   * Returns null for a null or empty string, and otherwise reads "result". A malformed root or a
   * missing key gives an empty list. An element that is not an object stops the loop but keeps the
   * earlier entries.
   */
  public static List<ProductCategory> createListByJson(String json)
  {
    List<ProductCategory> list;
    if (TextUtils.isEmpty(json)) {
      list = null;
    }
    else
    {
      list = new ArrayList<ProductCategory>();
      try
      {
        JSONArray jsonArray = new JSONObject(json).getJSONArray("result");
        int length = jsonArray.length();
        for (int i = 0; i < length; i++)
        {
          ProductCategory category = createByJson(jsonArray.getJSONObject(i));
          list.add(category);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return list;
  }
  
  /**
   * Works like createListByJson but reads the "categoryResult" array, with the same null and
   * partial-list behavior.
   */
  public static List<ProductCategory> createListByJsonSearch(String json)
  {
    List<ProductCategory> list;
    if (TextUtils.isEmpty(json)) {
      list = null;
    }
    else
    {
      list = new ArrayList<ProductCategory>();
      try
      {
        JSONArray jsonArray = new JSONObject(json).getJSONArray("categoryResult");
        int length = jsonArray.length();
        for (int i = 0; i < length; i++)
        {
          ProductCategory category = createByJson(jsonArray.getJSONObject(i));
          list.add(category);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return list;
  }
  
  public long getId()
  {
    return this.id;
  }
  
  public int getIsLast()
  {
    return this.isLast;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getPicurl()
  {
    return this.picUrl;
  }
  
  public long getSortTop()
  {
    return this.sortTop;
  }
  
  public String getSummary()
  {
    return this.summary;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  public void setIsLast(int isLast)
  {
    this.isLast = isLast;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setPicurl(String picUrl)
  {
    this.picUrl = picUrl;
  }
  
  public void setSortTop(long sortTop)
  {
    this.sortTop = sortTop;
  }
  
  public void setSummary(String summary)
  {
    this.summary = summary;
  }
}
