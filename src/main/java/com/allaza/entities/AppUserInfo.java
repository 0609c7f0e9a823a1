package com.allaza.entities;

/**
 * The user's balance on the server. expireDate is "" unless the user pays by the year.
 */
public class AppUserInfo {

	private final int totalMoney;
	private final int totalGiveMoney;
	private final String expireDate;

	public AppUserInfo(int totalMoney, int totalGiveMoney, String expireDate) {
		this.totalMoney = totalMoney;
		this.totalGiveMoney = totalGiveMoney;
		this.expireDate = expireDate;
	}

	public int getTotalMoney() {
		return totalMoney;
	}

	public int getTotalGiveMoney() {
		return totalGiveMoney;
	}

	public String getExpireDate() {
		return expireDate;
	}
}
