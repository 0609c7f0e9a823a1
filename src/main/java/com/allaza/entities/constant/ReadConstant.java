/*
 * Payment type codes: 1 for Alipay, 2 for WeChat Pay.
 */
package com.allaza.entities.constant;

public interface ReadConstant {
	/** 支付宝支付*/
	public static final int TYPE_ZHIFUBAO = 1;
	/** 微信支付*/
	public static final int TYPE_WEIXIN = 2;
}
