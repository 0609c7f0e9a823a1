package com.allaza.entities.constant;

/**
 * The groups overlap: SMLCLASS uses 1 to 5 and SCLASS uses 1 to 4, so a value means nothing
 * without its group. ADCLASS codes take 10 to 13.
 */
public interface BookStoreConstant {

	/** 排行榜小类：编辑推荐*/
	public static final int SMLCLASS_EDITOR = 1;
	/** 排行榜小类：热门推荐*/
	public static final int SMLCLASS_HOT = 2;
	/** 排行榜小类：潜力推荐*/
	public static final int SMLCLASS_POTENTIAL = 3;
	/** 排行榜小类：最新推荐*/
	public static final int SMLCLASS_NEW = 4;
	/** 排行榜小类：畅销推荐*/
	public static final int SMLCLASS_SELL = 5;
	
	/** 分类：男生小说*/
	public static final int SCLASS_MALE = 2;
	/** 分类：女生小说*/
	public static final int SCLASS_FEMALE = 3;
	/** 分类：出版物*/
	public static final int SCLASS_WINNOW = 1;
	/** 分类：完结*/
	public static final int SCLASS_FINISH = 4;
	/** 广告分类： 文学名著*/
	public static final int ADCLASS_WINNOW = 10;
	/** 广告分类： 男生分类*/
	public static final int ADCLASS_MALE = 11;
	/** 广告分类： 女生分类*/
	public static final int ADCLASS_FEMALE = 12;
	/** 广告分类： 名著分类*/
	public static final int ADCLASS_FINISH = 13;
}
