/*
 * Carries the token, dues id, amount and payment method for paying a dues item and converts them
 * into a string map in toMap. Setters return this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付缴费项
 */
public class PayingDuesRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;
    /** 缴费id */
    private String duesId;
    /** 支付金额 */
    private String price;
    /** 支付方式 */
    private String paymentMethod;

    public String getToken() {
        return token;
    }

    public PayingDuesRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getDuesId() {
        return duesId;
    }

    public PayingDuesRequestDto setDuesId(String duesId) {
        this.duesId = duesId;
        return this;
    }

    /**
     * The amount is held and sent as a String, so its formatting, such as "12.50", is whatever the
     * caller passes in.
     */
    public String getprice() {
        return price;
    }

    public PayingDuesRequestDto setprice(String price) {
        this.price = price;
        return this;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public PayingDuesRequestDto setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        //非空的参数加入请求参数, 空的参数不加入
        if(getToken() != null) {
            map.put("token", getToken());
        }

        if(getDuesId() != null) {
            map.put("duesId", getDuesId());
        }

        // The map key is "price" while the accessors are getprice and setprice. Every field is
        // left out of the map when null.
        if(getprice() != null) {
            map.put("price", getprice());
        }

        // paymentMethod is sent as the text it was given.
        if(getPaymentMethod() != null){
            map.put("paymentMethod",getPaymentMethod());
        }
        return map;
    }
}
