/*
 * Integer result codes: 200 for success, 100 for unknown, small numbers for the request and input
 * failures described beside each, and 101 and 102 for the login request and result.
 */
package com.allaza.entities.constant;

public interface StatusCodeConstant {
	
	public static final int CODE_SUCCESS = 200;
	
	public static final int CODE_UNKNOWN = 100;
	
	/**
	 * CODE_27 carries the same described meaning as CODE_1 but a different value.
	 */
	public static final int CODE_1 = 1;//请求失败
	public static final int CODE_2 = 2;//登录错误
	public static final int CODE_3 = 3;//未登陆
	public static final int CODE_4 = 4;//密码不能为空
	public static final int CODE_5 = 5;//md5密匙不能为空
	public static final int CODE_6 = 6;//密匙未找到
	public static final int CODE_7 = 7;//密匙无效
	public static final int CODE_8 = 8;//旧密码不能为空
	public static final int CODE_9 = 9;//新密码不能为空
	public static final int CODE_10 = 10;//用户名不能为空
	public static final int CODE_11 = 11;//用户名已存在
	public static final int CODE_12 = 12;//邮箱不能为空
	public static final int CODE_13 = 13;//邮箱已存在
	public static final int CODE_14 = 14;//邮箱格式不正确
	public static final int CODE_15 = 15;//验证码不能为空
	public static final int CODE_16 = 16;//验证码不存在
	public static final int CODE_17 = 17;//验证码比对错误
	public static final int CODE_19 = 19;//用户名不存在
	public static final int CODE_20 = 20;//邮箱不存在
	
	public static final int CODE_50 = 50;//没有可操作的数据
	public static final int CODE_27 = 27;//请求失败
	public static final int CODE_101 = 101;
	
	/**
	 * Shares the value 101 with CODE_101, so the two compare equal wherever an int code is
	 * checked.
	 */
	public static final int LOGIN_REQUEST_CODE = 101;// 请求登录
	public static final int LOGIN_RESULT_CODE = 102;// 登录返回

}
