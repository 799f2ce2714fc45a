/*
 * A plain holder for prepay data. WeixinAppPay.pay copies its fields one by one into WeChat's
 * PayReq, and orderId goes into extData.
 */
package com.syrarel.chankepatient.payment;

public class PrepayRequest {

    /**
     * 应用Id
     */
    public String appId;

    /**
     * 是否需要支付
     */
    public int needPay;

    /**
     * 商户号
     */
    public String partnerId;

    /**
     * 随机字符串
     */
    public String nonceStr;

    /**
     * 时间戳
     */
    public String timeStamp;

    /**
     * 扩展字段值
     */
    public String packageStr;

    /**
     * 签名
     */
    public String sign;

    /**
     * 预支付id
     */
    public String prepayId;

    /**
     * 订单号
     */
    public String orderId;

}
