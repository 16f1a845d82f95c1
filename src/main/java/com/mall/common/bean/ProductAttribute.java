/*
 * Holds one named product attribute with an id and its selectable values, kept as
 * ProductSecondAttribute entries and serialized with the owning product.
 */
package com.mall.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductAttribute
  implements Serializable
{
  private static final long serialVersionUID = 8527116053713863752L;
  private long id;
  private String name;
  /**
   * Starts empty and is only grown by setSecoundAttributes, never replaced, so the getter returns
   * a non-null live list.
   */
  private ArrayList<ProductSecondAttribute> secoundAttributes = new ArrayList<ProductSecondAttribute>();
  
  public long getId()
  {
    return this.id;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public ArrayList<ProductSecondAttribute> getSecoundAttributes()
  {
    return this.secoundAttributes;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  /**
   * Appends the given values to the existing ones.
   */
  public void setSecoundAttributes(ArrayList<ProductSecondAttribute> attributes)
  {
    // A null argument makes addAll throw.
    this.secoundAttributes.addAll(attributes);
  }
}
