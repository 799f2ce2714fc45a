/*
 * Holds the UnionPay mode code and the WeChat app id, key and merchant id used by the payment
 * classes.
 */
package com.syrarel.chankepatient.payment;

public interface PaymentConsts {
    /***
     * 银联支付模式
     */
    String UNION_MODE = "00";

    String WX_APP_ID = "*****";

    String WX_APP_KEY  = "*****";

    String WX_MCH_ID = "*****";
}
