/*
 * Carries the token, payment result, trade serial number and purchase id sent when a payment
 * finishes, and flattens them into a string map in toMap. Setters return this, so all four can be
 * set in one chain before toMap is read.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付完成
 */
public class PayCompleteRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;

    /** 支付结果 */
    private String buyResult;

    /** 流水号 */
    private String tradeNo;

    /** 购买id */
    private String buyId;


    public String getToken() {
        return token;
    }

    public PayCompleteRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getBuyResult() {
        return buyResult;
    }

    public PayCompleteRequestDto setBuyResult(String buyResult) {
        this.buyResult = buyResult;
        return this;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public PayCompleteRequestDto setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
        return this;
    }

    public String getBuyId() {
        return buyId;
    }

    public PayCompleteRequestDto setBuyId(String buyId) {
        this.buyId = buyId;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        
        //非空的参数加入请求参数, 空的参数不加入
        if(getToken() != null) {
            map.put("token", getToken());
        }
        
        // buyResult, tradeNo and buyId are plain strings passed through unchanged. Each is dropped
        // from the map when null, so a result reported without a trade number still sends the
        // other keys.
        if(getBuyResult() != null) {
            map.put("buyResult", getBuyResult());
        }
        
        if(getTradeNo() != null) {
            map.put("tradeNo", getTradeNo());
        }
        
        if(getBuyId() != null) {
            map.put("buyId", getBuyId());
        }
        
        return map;
    }
}
