/*
 * Holds a product record as a serializable bean and builds it from server JSON. The static parsers
 * turn a response string into one JSONObject per item. createByJson(JSONObject) then copies each
 * present, non-null key through the setters, and nests the attribute arrays into
 * ShopcarProductAttr, ProductAttribute and ProductSecondAttribute lists. Parse errors are printed
 * and swallowed, so callers get partial objects or shortened lists instead of exceptions. clone
 * copies a chosen subset of fields between two existing instances and shares list references
 * instead of copying them.
 */
package com.mall.common.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product
implements Serializable
{
  /**
   * Fixed so that serialized instances can still be read back by this class. Changing it makes
   * earlier serialized forms fail to load with an InvalidClassException.
   */
  private static final long serialVersionUID = -4621872129881899991L;
  private int amount;
  private String arryShot = null;
  private List<ShopcarProductAttr> attrs;
  /**
   * Kept as a string that starts at "0". None of the JSON parsers here set it.
   */
  private String buyAmount = "0";
  private List<Integer> buyAttrIndexs;
  private String callBack = null;
  private String category;
  private int clickCount = 0;
  private String codArea;
  private String cover;
  private long dateCreated = 0L;
  private String description;
  private String detailImage;
  /**
   * Created eagerly so addDetailImage can append during parsing without a null check. Both
   * setDetailimages overloads replace the whole list.
   */
  private List<String> detailImages = new ArrayList<String>();
  private long id;
  private String isCod;
  private String isConcern;
  private long lastUpdated = 0L;
  private String name;
  private String orderNum;
  private double originalPrice;
  /**
   * Starts empty. createByJson replaces it only when "attributes" holds at least one entry.
   */
  private List<ProductAttribute> pal = new ArrayList<ProductAttribute>();
  private String picUrl;
  private double price;
  private String remark;
  private String shareUrl;
  /**
   * Read from "sortTop" by createByJson, but clone does not copy it.
   */
  private long sortTop = 0L;
  private String stock;
  private String stockTag;
  private String summary;
  private String timestamp;
  private double totalFee = 0.0D;
  /**
   * Raw text of the "attributes" array as received, kept next to the parsed pal list.
   */
  private String aJson;
  
  public Product()
  {
    // Gives a new product an empty attrs list, so a product parsed without an "attrs" key still
    // returns a non-null list.
    this.attrs = new ArrayList<ShopcarProductAttr>();
  }
  
  /**
   * Copies the listed fields from source into target. A null source leaves target untouched, and
   * target must be non-null. sortTop, shareUrl, attrs, aJson, buyAmount, buyAttrIndexs, timestamp,
   * totalFee, arryShot and callBack keep the values target already had. The detailImages and pal
   * lists are assigned, not copied, so both products end up sharing the same list objects.
   */
  public static void clone(Product target, Product source)
  {
    if (source != null)
    {
      target.setId(source.getId());
      target.setName(source.getName());
      target.setCategory(source.getCategory());
      target.setOriginalprice(source.getOriginalprice());
      target.setPrice(source.getPrice());
      target.setPicurl(source.getPicurl());
      target.setDatecreated(source.getDatecreated());
      target.setLastupdated(source.getLastupdated());
      target.setClickcount(source.getClickcount());
      target.setDescription(source.getDescription());
      target.setSummary(source.getSummary());
      target.setRemark(source.getRemark());
      target.setCover(source.getCover());
      target.setOrderNum(source.getOrderNum());
      // getDetailimages returns a List, so the List overload is chosen here and no '#' splitting
      // happens.
      target.setDetailimages(source.getDetailimages());
      target.setDetailImage(source.getDetailImage());
      target.setIsConcern(source.getIsConcern());
      target.setPal(source.getPal());
      target.setAmount(source.getAmount());
      target.setIsCod(source.getIsCod());
      target.setCodArea(source.getCodArea());
      target.setStock(source.getStock());
      target.setStockTag(source.getStockTag());
    }
  }
  
  /**
   * Returns null when the text does not parse as a JSON object. Otherwise it defers to the
   * JSONObject overload, which always returns a product.
   */
  public static Product createByJson(String json)
  {
    Product product = null;
    try
    {
      product = createByJson(new JSONObject(json));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return product;
  }
  
  /**
   * Fills a product from the given object; on a parse error the fields read so far are kept.
   */
  public static Product createByJson(JSONObject object)
  {
    Product product = new Product();
    try
    {
      // isNull is true for a missing key as well as for a JSON null. Absent keys therefore keep
      // the field's default: 0, null or the initial list.
      if (!object.isNull("id")) {
        product.setId(object.getLong("id"));
      }
      if (!object.isNull("name")) {
        product.setName(object.getString("name"));
      }
      if (!object.isNull("price")) {
        product.setPrice(object.getDouble("price"));
      }
      if (!object.isNull("originalPrice")) {
        product.setOriginalprice(object.getDouble("originalPrice"));
      }
      if (!object.isNull("picUrl")) {
        product.setPicurl(object.getString("picUrl"));
      }
      if (!object.isNull("dateCreated")) {
        product.setDatecreated(object.getLong("dateCreated"));
      }
      if (!object.isNull("lastUpdated")) {
        product.setLastupdated(object.getLong("lastUpdated"));
      }
      if (!object.isNull("clickCount")) {
        product.setClickcount(object.getInt("clickCount"));
      }
      if (!object.isNull("description")) {
        product.setDescription(object.getString("description"));
      }
      if (!object.isNull("summary")) {
        product.setSummary(object.getString("summary"));
      }
      if (!object.isNull("remark")) {
        product.setRemark(object.getString("remark"));
      }
      if (!object.isNull("sortTop")) {
        product.setSortTop(object.getLong("sortTop"));
      }
      if (!object.isNull("isCod")) {
        product.setIsCod(object.getString("isCod"));
      }
      if (!object.isNull("codArea")) {
        product.setCodArea(object.getString("codArea"));
      }
      if (!object.isNull("amount")) {
        product.setAmount(object.getInt("amount"));
      }
      // "image" is only a fallback: it is used when "picUrl" was absent, null or the empty string.
      // For example, {"picUrl":"","image":"a.png"} ends with picUrl set to a.png.
      if ((TextUtils.isEmpty(product.getPicurl())) && (!object.isNull("image"))) {
        product.setPicurl(object.getString("image"));
      }
      if ((TextUtils.isEmpty(product.getStockTag())) && (!object.isNull("stockTag"))) {
        product.setStockTag(object.getString("stockTag"));
      }
      // Appends each entry in array order to the list made at construction, after any entries
      // already there.
      if (!object.isNull("detailImages"))
      {
        JSONArray imageArray = object.getJSONArray("detailImages");
        for (int i = 0; i < imageArray.length(); i++) {
          product.addDetailImage(imageArray.getString(i));
        }
      }
      // Builds a fresh list and replaces attrs, so an empty array yields an empty list. An element
      // that is not an object throws and ends parsing at that point.
      if (!object.isNull("attrs"))
      {
        List<ShopcarProductAttr> attrList = new ArrayList<ShopcarProductAttr>();
        JSONArray attrArray = object.getJSONArray("attrs");
        for (int k = 0; k < attrArray.length(); k++)
        {
          JSONObject attrObject = attrArray.getJSONObject(k);
          ShopcarProductAttr attr = new ShopcarProductAttr();
          if (!attrObject.isNull("id")) {
            attr.setId(attrObject.getInt("id"));
          }
          if (!attrObject.isNull("name")) {
            attr.setName(attrObject.getString("name"));
          }
          if (!attrObject.isNull("value")) {
            attr.setValue(attrObject.getString("value"));
          }
          attrList.add(attr);
        }
        product.setAttrs(attrList);
      }
      if (!object.isNull("attributes"))
      {
        List<ProductAttribute> attributeList = new ArrayList<ProductAttribute>();
        JSONArray attributeArray = object.getJSONArray("attributes");
        // Stored before any element is parsed, so aJson is set even when the array is empty or a
        // later element fails to parse.
        product.setaJson(attributeArray.toString());
        // An empty array skips setPal and leaves pal as the initial empty list.
        if (attributeArray.length() > 0)
        {
          for (int m = 0; m < attributeArray.length(); m++)
          {
            ProductAttribute attribute = new ProductAttribute();
            JSONObject attributeObject = attributeArray.getJSONObject(m);
            if (!attributeObject.isNull("name")) {
              attribute.setName(attributeObject.getString("name"));
            }
            if (!attributeObject.isNull("id")) {
              attribute.setId(attributeObject.getLong("id"));
            }
            // Each value's "text" key becomes the second attribute's name, and "id" and "image"
            // map directly.
            if (!attributeObject.isNull("values"))
            {
              JSONArray valueArray = attributeObject.getJSONArray("values");
              ArrayList<ProductSecondAttribute> valueList = new ArrayList<ProductSecondAttribute>();
              for (int n = 0; n < valueArray.length(); n++)
              {
                ProductSecondAttribute secondAttribute = new ProductSecondAttribute();
                JSONObject valueObject = valueArray.getJSONObject(n);
                if (!valueObject.isNull("id")) {
                  secondAttribute.setId(valueObject.getLong("id"));
                }
                if (!valueObject.isNull("text")) {
                  secondAttribute.setName(valueObject.getString("text"));
                }
                if (!valueObject.isNull("image")) {
                  secondAttribute.setImage(valueObject.getString("image"));
                }
                valueList.add(secondAttribute);
              }
              // setSecoundAttributes appends, and this attribute is new, so its list ends up
              // holding exactly valueList.
              attribute.setSecoundAttributes(valueList);
            }
            attributeList.add(attribute);
          }
          // Runs only after every element has parsed. An exception inside the loop leaves pal
          // unchanged while aJson is already set.
          product.setPal(attributeList);
        }
      }
      // These keys are read last, so any exception above leaves detailImage, stock and shareUrl
      // unset.
      if (!object.isNull("detailImage")) {
        product.setDetailImage(object.getString("detailImage"));
      }
      if (!object.isNull("stock")) {
        product.setStock(object.getString("stock"));
      }
      if (!object.isNull("shareUrl")) {
        product.setShareUrl(object.getString("shareUrl"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return product;
  }
  
  /**
   * Returns null for a null or empty string, and otherwise reads the "result" array. Malformed
   * text or a missing key yields an empty list. A bad element stops the loop but keeps the
   * products already added. For example, a result array of three objects gives three products in
   * the same order.
   */
  public static List<Product> createListByJson(String json)
  {
    List<Product> list;
    if (TextUtils.isEmpty(json)) {
      list = null;
    }
    else
    {
      list = new ArrayList<Product>();
      try
      {
        JSONArray jsonArray = new JSONObject(json).getJSONArray("result");
        if (jsonArray.length() != 0)
        {
          for (int i = 0; i < jsonArray.length(); i++)
          {
            Product product = createByJson(jsonArray.getJSONObject(i));
            if (product != null) {
              list.add(product);
            }
          }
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
   * Works like createListByJson but reads the "productResult" array. For example,
   * {"productResult":[{"id":7}]} gives one product with id 7.
   */
  public static List<Product> createListByJsonSearch(String json)
  {
    List<Product> list;
    if (TextUtils.isEmpty(json)) {
      list = null;
    }
    else
    {
      list = new ArrayList<Product>();
      try
      {
        JSONArray jsonArray = new JSONObject(json).getJSONArray("productResult");
        if (jsonArray.length() != 0)
        {
          for (int i = 0; i < jsonArray.length(); i++)
          {
            Product product = createByJson(jsonArray.getJSONObject(i));
            if (product != null) {
              list.add(product);
            }
          }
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
   * Appends to the current list, which may be shared with another product after clone or
   * setDetailimages(List).
   */
  public void addDetailImage(String image)
  {
    this.detailImages.add(image);
  }
  
  public int getAmount()
  {
    return this.amount;
  }
  
  public String getArryShot()
  {
    return this.arryShot;
  }
  
  public List<ShopcarProductAttr> getAttrs()
  {
    return this.attrs;
  }
  
  public String getBuyAmount()
  {
    return this.buyAmount;
  }
  
  public List<Integer> getBuyAttrIndexs()
  {
    return this.buyAttrIndexs;
  }
  
  public String getCallBack()
  {
    return this.callBack;
  }
  
  public String getCategory()
  {
    return this.category;
  }
  
  public int getClickcount()
  {
    return this.clickCount;
  }
  
  public String getCodArea()
  {
    return this.codArea;
  }
  
  public String getCover()
  {
    return this.cover;
  }
  
  public long getDatecreated()
  {
    return this.dateCreated;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getDetailImage()
  {
    return this.detailImage;
  }
  
  /**
   * Returns the live list, not a copy, so changes made through it show in this product.
   */
  public List<String> getDetailimages()
  {
    return this.detailImages;
  }
  
  public long getId()
  {
    return this.id;
  }
  
  public String getIsCod()
  {
    return this.isCod;
  }
  
  public String getIsConcern()
  {
    return this.isConcern;
  }
  
  public long getLastupdated()
  {
    return this.lastUpdated;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getOrderNum()
  {
    return this.orderNum;
  }
  
  public double getOriginalprice()
  {
    return this.originalPrice;
  }
  
  /**
   * Returns the live list, which clone may have shared with another product.
   */
  public List<ProductAttribute> getPal()
  {
    return this.pal;
  }
  
  public String getPicurl()
  {
    return this.picUrl;
  }
  
  public double getPrice()
  {
    return this.price;
  }
  
  public String getRemark()
  {
    return this.remark;
  }
  
  public String getShareUrl()
  {
    return this.shareUrl;
  }
  
  public long getSortTop()
  {
    return this.sortTop;
  }
  
  public String getStock()
  {
    return this.stock;
  }
  
  public String getStockTag()
  {
    return this.stockTag;
  }
  
  public String getSummary()
  {
    return this.summary;
  }
  
  public String getTimestamp()
  {
    return this.timestamp;
  }
  
  public double getTotalFee()
  {
    return this.totalFee;
  }
  
  public String getaJson()
  {
    return this.aJson;
  }
  
  public void setAmount(int amount)
  {
    this.amount = amount;
  }
  
  public void setArryShot(String arryShot)
  {
    this.arryShot = arryShot;
  }
  
  public void setAttrs(List<ShopcarProductAttr> attrs)
  {
    this.attrs = attrs;
  }
  
  public void setBuyAmount(String buyAmount)
  {
    this.buyAmount = buyAmount;
  }
  
  public void setBuyAttrIndexs(List<Integer> buyAttrIndexs)
  {
    this.buyAttrIndexs = buyAttrIndexs;
  }
  
  public void setCallBack(String callBack)
  {
    this.callBack = callBack;
  }
  
  public void setCategory(String category)
  {
    this.category = category;
  }
  
  public void setClickcount(int clickCount)
  {
    this.clickCount = clickCount;
  }
  
  public void setCodArea(String codArea)
  {
    this.codArea = codArea;
  }
  
  public void setCover(String cover)
  {
    this.cover = cover;
  }
  
  public void setDatecreated(long dateCreated)
  {
    this.dateCreated = dateCreated;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setDetailImage(String detailImage)
  {
    this.detailImage = detailImage;
  }
  
  /**
   * Sets the detail images from a '#'-separated list.
   */
  public void setDetailimages(String images)
  {
    // Always starts a new list, so earlier images are dropped rather than merged. String.split
    // drops trailing empty parts: "a.jpg#b.jpg#" gives two images, while "" gives a single empty
    // string. A null argument throws a NullPointerException.
    this.detailImages = new ArrayList<String>();
    String[] parts = images.split("#");
    int count = parts.length;
    for (int i = 0; i < count; i++) {
      this.detailImages.add(parts[i]);
    }
  }
  
  /**
   * Stores the caller's list itself, so later changes made by either side are seen by both.
   */
  public void setDetailimages(List<String> detailImages)
  {
    this.detailImages = detailImages;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  public void setIsCod(String isCod)
  {
    this.isCod = isCod;
  }
  
  public void setIsConcern(String isConcern)
  {
    this.isConcern = isConcern;
  }
  
  public void setLastupdated(long lastUpdated)
  {
    this.lastUpdated = lastUpdated;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setOrderNum(String orderNum)
  {
    this.orderNum = orderNum;
  }
  
  public void setOriginalprice(double originalPrice)
  {
    this.originalPrice = originalPrice;
  }
  
  /**
   * Stores the given list by reference, as createByJson and clone rely on.
   */
  public void setPal(List<ProductAttribute> pal)
  {
    this.pal = pal;
  }
  
  public void setPicurl(String picUrl)
  {
    this.picUrl = picUrl;
  }
  
  public void setPrice(double price)
  {
    this.price = price;
  }
  
  public void setRemark(String remark)
  {
    this.remark = remark;
  }
  
  public void setShareUrl(String shareUrl)
  {
    this.shareUrl = shareUrl;
  }
  
  public void setSortTop(long sortTop)
  {
    this.sortTop = sortTop;
  }
  
  public void setStock(String stock)
  {
    this.stock = stock;
  }
  
  public void setStockTag(String stockTag)
  {
    this.stockTag = stockTag;
  }
  
  public void setSummary(String summary)
  {
    this.summary = summary;
  }
  
  public void setTimestamp(String timestamp)
  {
    this.timestamp = timestamp;
  }
  
  public void setTotalFee(double totalFee)
  {
    this.totalFee = totalFee;
  }
  
  public void setaJson(String aJson)
  {
    this.aJson = aJson;
  }
}
