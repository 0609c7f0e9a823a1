/*
 * Ids of six ranking lists (potential, hot and finished), numbered 1–3 for male and 4–6 for female
 * readers.
 */
package com.allaza.entities.constant;

public interface RankConstant {
	/** 男生热销榜 */
	public static final int MALE_HOT = 2;
	/** 男生潜力榜 */
	public static final int MALE_POP = 1;
	/** 男生完结榜*/
	public static final int MALE_FINISH = 3;
	
	/** 女生热销榜*/
	public static final int FEMALE_HOT = 5;
	/** 女生潜力榜*/
	public static final int FEMALE_POP = 4;
	/** 女生完结榜*/
	public static final int FEMALE_FINISH = 6;
}
