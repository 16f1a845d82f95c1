/*
 * Holds one mall order and builds it from server JSON. The public string entry points parse text
 * and pass each order object to the private JSONObject parser. That parser copies only the keys
 * that are present and non-null, builds the recipient Addressee, and attaches products from
 * parseProductList. The JSON parsers never change the product type or fill the shopping-cart list,
 * so parsed orders keep their items in orderProducts. isSupportCashOnDelivery reads whichever list
 * the product type selects.
 */
package com.mall.common.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {
    /**
     * Fixes the serialization stream ID, so changing this value makes previously serialized Orders
     * unreadable.
     */
    private static final long serialVersionUID = 2713808051283196918L;
    //收件人地址
    private Addressee customerAddress = new Addressee();
    //订单id
    private String id;
    //城市
    private String city;
    //收件人地址
    private String contactAddress;
    //收件人姓名
    private String contactName;
    //邮编
    private String postcode;
    //总价钱
    private double totalPrice;

    /**
     * Read from the optional totalOriginalPrice key, and stays 0.0 when that key is missing or
     * null, just as totalPrice does.
     */
    private double totalOriginalPrice;
    //状态
    private int status;
    //状态sting
    private String statusString;
    //code
    private String code;
    //交易号码
    private String tradeNo;
    //支付日期
    private String paymentDate;
    //支付方式
    private String payMethod;
    //支付方式sting
    private String payMethodString;
    //codarea
    private String codArea;
    //运单号
    private String expressNumber;
    //callback
    private String callbackUrl;
    //运单url
    private String expressUrl;
    //物流商
    private String express;
    //收货人手机号码
    private String mobileNumber;
    //收货人邮箱
    private String email;

    /**
     * Treated as epoch milliseconds when formatted; when the JSON carries it, it also overwrites
     * paymentDate with its formatted text.
     */
    private long datecreated;


    private int orderProductType = 0;// 0 使用 orderProducts，其他使用 orderShopcarProducts

    /**
     * Created once and never replaced: setOrderProducts and addOrderProducts change its contents,
     * and getOrderProducts returns this same instance, so a caller's edits to that list change the
     * order.
     */
    private ArrayList<Product> orderProducts = new ArrayList<Product>();

    /**
     * Created once like orderProducts, and getOrderShopcarProducts also returns the live instance;
     * nothing in the JSON parsing writes to it.
     */
    private ArrayList<ShopcarProduct> orderShopcarProducts = new ArrayList<ShopcarProduct>();

    /**
     * Returns null when content is not a JSON object, because the JSONException is printed rather
     * than thrown. It also returns null when the private parser rejects a field.
     */
    public static Order createByJson(String content){
        Order ret = null;

        try {
            ret = createByJson(new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so absent fields keep
     * their defaults: null strings and zero numbers. A value of the wrong type, e.g.
     * "totalPrice":"abc", makes getDouble throw, and the whole order becomes null rather than
     * partly filled.
     */
    private static Order createByJson(JSONObject json){
        Order ret = new Order();

        try {
            if(!json.isNull("id")){
                ret.setId(json.getString("id"));
            }

            if(!json.isNull("totalPrice")){
                ret.setTotalPrice(json.getDouble("totalPrice"));
            }

            if(!json.isNull("totalOriginalPrice")){
                ret.setTotalOriginalPrice(json.getDouble("totalOriginalPrice"));
            }

            if(!json.isNull("contactName")){
                ret.setContactName(json.getString("contactName"));
            }

            if(!json.isNull("contactAddress")){
                ret.setContactAddress(json.getString("contactAddress"));
            }

            if(!json.isNull("postcode")){
                ret.setPostcode(json.getString("postcode"));
            }
            // A fresh Addressee replaces the default one on every parse. mobileNumber feeds only
            // its phone number and is not copied into the order's own mobileNumber field, so
            // getMobileNumber stays null for parsed orders.
            Addressee customerAddress = new Addressee();
            if( !json.isNull("contactName")){
                customerAddress.setName(json.getString("contactName"));
            }
            if( !json.isNull("contactAddress")){
                customerAddress.setAddress(json.getString("contactAddress"));
            }
            if( !json.isNull("mobileNumber")){
                customerAddress.setPhoneNum(json.getString("mobileNumber"));
            }
            ret.setCustomerAddress(customerAddress);
            if(!json.isNull("status")){
                ret.setStatus(json.getInt("status"));
            }

            if(!json.isNull("statusString")){
                ret.setStatusString(json.getString("statusString"));
            }

            if(!json.isNull("code")){
                ret.setCode(json.getString("code"));
            }

            if(!json.isNull("tradeNo")){
                ret.setTradeNo(json.getString("tradeNo"));
            }

            if(!json.isNull("paymentDate")){
                ret.setPaymentDate(json.getString("paymentDate"));
            }

            if(!json.isNull("payMethod")){
                ret.setPayMethod(json.getString("payMethod"));
            }

             if(!json.isNull("payMethodString")){
                ret.setPayMethodString(json.getString("payMethodString"));
            }

            // The server keys are "codarea" and "callback", which differ from the field names
            // codArea and callbackUrl.
            if(!json.isNull("codarea")){
                ret.setCodArea(json.getString("codarea"));
            }
            if(!json.isNull("callback")){
                ret.setCallbackUrl(json.getString("callback"));
            }

            if(!json.isNull("express")){
                ret.setExpress(json.getString("express"));
            }

            if(!json.isNull("expressNumber")){
                ret.setExpressNumber(json.getString("expressNumber"));
            }

            if(!json.isNull("expressUrl")){
                ret.setExpressUrl(json.getString("expressUrl"));
            }

            // Runs after paymentDate has been read, so when datecreated is present, the formatted
            // creation time replaces any paymentDate string from the JSON.
            if (!json.isNull("datecreated")) {
                ret.setDatecreated(json.getLong("datecreated"));

                // format takes the long as epoch milliseconds and renders it in the device's
                // default time zone. The non-Latin characters in the pattern print as literal
                // text, giving year, month, day, hour and minute without seconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                ret.setPaymentDate(sdf.format(ret.getDatecreated()));
            }

             // An empty products array adds nothing. An element that is not an object drops the
             // whole product list but keeps the order.
             if(!json.isNull("products")){
                 ArrayList<Product> products = parseProductList(json.getJSONArray("products"));
                 // parseProductList returns null for an empty array or a failed parse, and this
                 // check keeps addAll away from null.
                 if (products != null) {
                     ret.addOrderProducts(products);
                 }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException after the order was created discards it, so callers get null
            // instead of a half-filled Order.
            ret = null;
        }

        return ret;
    }

    /**
     * Returns null only for null or empty content. The list exists before parsing starts, so text
     * that is not JSON, or has no result array, yields an empty list. An error partway through the
     * array returns the orders already added. Orders that fail their own parsing are skipped.
     */
    public static ArrayList<Order> createListByJson(String content) {
        ArrayList<Order> ret = null;

        if( !TextUtils.isEmpty(content) ){
            ret = new ArrayList<Order>();

            try {
                JSONObject object = new JSONObject(content);

                JSONArray array = object.getJSONArray("result");

                if( array.length() != 0 ){
                    for( int i = 0; i < array.length(); ++i ){
                        Order order = createByJson(array.getJSONObject(i));

                        if( order != null ){
                            ret.add(order);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    //|offset|int|跳过多少项|
    //|max|int|最大返回项目数|
    //|total|int|总数|
    //|result|list|订单数组|
    //|result[].id|String|订单id|
    //|result[].totalPrice|Double|总价钱|
    //|result[].status|int|状态码|
    //|result[].statusString|String|状态|
    public static HashMap<String, Object> createMapByJson(String content) throws JSONException {
        HashMap<String, Object> map = null;
        if( TextUtils.isEmpty(content) ){
            return map;
        }
        map = new HashMap<String, Object>();
        //不为空
        JSONObject json = new JSONObject(content);
        if(!json.isNull("offset")){
            map.put("offset", json.getInt("offset"));
        }
        if(!json.isNull("max")){
            map.put("max", json.getInt("max"));
        }
        if(!json.isNull("total")){
            map.put("total", json.getInt("total"));
        }
        if(!json.isNull("result")){
            //订单列表
            ArrayList<Order> orderList = getOrderListByJsonArray( json.getJSONArray("result") );

            map.put("result", orderList);
        }

        return map;
    }

    /**
     * Throws JSONException when an element is not an object. An order whose own fields fail to
     * parse is simply skipped, because the private parser returns null for it. An empty array
     * gives an empty list, never null.
     */
    public static ArrayList<Order> getOrderListByJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<Order> orderList = new ArrayList<Order>();
        if(jsonArray.length() != 0 ){
            for( int i = 0; i < jsonArray.length(); i++ ){
                Order order = Order.createByJson(jsonArray.getJSONObject(i));
                if( order != null ){
                    orderList.add(order);
                }
            }
        }
        return orderList;
    }

    /**
     * Appends after the existing items without removing duplicates; a null argument makes addAll
     * throw NullPointerException.
     */
    public void addOrderProducts( ArrayList<Product> orderItems ){
        this.orderProducts.addAll(orderItems);
    }

    /**
     * 解析商品数组；数组为空或解析失败时返回 null
     */
    private static ArrayList<Product> parseProductList(JSONArray result) {
        ArrayList<Product> ret = null;

        ArrayList<Product> parsed = new ArrayList<Product>();

        try {
            if (result.length() != 0) {
                for (int i = 0; i < result.length(); ++i) {
                    Product product = Product.createByJson(result.getJSONObject(i));

                    if (product != null) {
                        parsed.add(product);
                    }
                }
                ret = parsed;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCity() {
        return city;
    }

    public String getCodArea() {
        return codArea;
    }

    public String getCode() {
        return code;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public Addressee getCustomerAddress() {
        return customerAddress;
    }

    public long getDatecreated() {
        return datecreated;
    }

    public String getEmail() {
        return email;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getExpressUrl() {
        return expressUrl;
    }

    public String getId() {
        return id;
    }



    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getOrderProductType() {
        return orderProductType;
    }

    public ArrayList<Product> getOrderProducts() {
        return orderProducts;
    }

    public List<ShopcarProduct> getOrderShopcarProducts() {
        return orderShopcarProducts;
    }
    public String getPayMethod() {
        return payMethod;
    }

    public String getPayMethodString() {
        return payMethodString;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPostcode() {
        return postcode;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusString() {
        return statusString;
    }

    public double getTotalOriginalPrice() {
        return totalOriginalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Starts true and stops at the first item whose isCod is null, empty or exactly "false"; any
     * other text counts as supported. Example: isCod values "true" and "False" give true, because
     * equals is case-sensitive, while "true" and "" give false. An empty list gives true.
     */
    public boolean isSupportCashOnDelivery() {
        boolean ret = true;

        if (getOrderProductType() == 0) {
            for (Product p : getOrderProducts()) {
                if (TextUtils.isEmpty(p.getIsCod()) || p.getIsCod().equals("false")) {
                    ret = false;
                    break;
                }
            }
        } else {
            for (ShopcarProduct p : getOrderShopcarProducts()) {
                if (TextUtils.isEmpty(p.getIsCod()) || p.getIsCod().equals("false")) {
                    ret = false;
                    break;
                }
            }
        }

        return ret;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * None of the JSON parsers set city or email, so both hold values only when set through their
     * setters.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setCodArea(String codArea) {
        this.codArea = codArea;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Replaces the default Addressee; passing null makes getCustomerAddress return null.
     */
    public void setCustomerAddress(Addressee customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setDatecreated(long datecreated) {
        this.datecreated = datecreated;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public void setExpressUrl(String expressUrl) {
        this.expressUrl = expressUrl;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Chooses the list isSupportCashOnDelivery inspects: 0 selects orderProducts and any other
     * value selects orderShopcarProducts. The list that is not chosen is kept, not cleared.
     */
    public void setOrderProductType(int orderProductType) {
        this.orderProductType = orderProductType;
    }

    /**
     * Copies the items into the existing list instead of keeping the argument, so later changes to
     * orderItems don't reach the order. clear runs first, so passing the list from
     * getOrderProducts leaves it empty.
     */
    public void setOrderProducts( ArrayList<Product> orderItems ) {
        this.orderProducts.clear();
        this.orderProducts.addAll(orderItems);
    }

    /**
     * Same copy-into-existing-list behaviour as setOrderProducts, applied to the shopping-cart
     * items.
     */
    public void setOrderShopcarProducts(List<ShopcarProduct> orderItems) {
        this.orderShopcarProducts.clear();
        this.orderShopcarProducts.addAll(orderItems);
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMethodString(String payMethodString) {
        this.payMethodString = payMethodString;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public void setTotalOriginalPrice(double totalOriginalPrice) {
        this.totalOriginalPrice = totalOriginalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
