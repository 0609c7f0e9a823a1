/*
 * Password length limits, 6 to 16, and counts of the latest comments and related books the reading
 * page shows.
 */
package com.allaza.entities.constant;

public interface MyConstant {
	/** 密码最小值*/
	public static final int PASSWORD_MINIMUM = 6;
	/** 密码最大值*/
	public static final int PASSWORD_MAXIMUM = 16;
	/** 阅读页面展示的最新评论次数*/
	public static final int BOOK_DETAIL_COMMENT_SHOW_NUM = 3;
	/** 阅读页面展示的相关书籍数*/
	public static final int BOOK_DETAIL_RELATE_SHOW_NUM = 3;
}
