/*
 * Process-wide singleton, created when the class loads, that keeps the signed-in User and their
 * last known balance. CFun.saveMoney writes all three balance fields together. The user is null
 * until setUser is called, and expDate starts as the empty string.
 */
package com.allaza.local;

import com.allaza.entities.User;

/**
 * The signed-in user and the balance last known of them.
 */
public class UserLocal {

	private static final UserLocal instance = new UserLocal();

	private User user;
	private int moneyTotal;
	private int giveMoneyTotal;
	/** "" when the user has no annual subscription. */
	private String expDate = "";

	public static UserLocal getInstance() {
		return instance;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getMoneyTotal() {
		return moneyTotal;
	}

	public void setMoneyTotal(int moneyTotal) {
		this.moneyTotal = moneyTotal;
	}

	public int getGiveMoneyTotal() {
		return giveMoneyTotal;
	}

	public void setGiveMoneyTotal(int giveMoneyTotal) {
		this.giveMoneyTotal = giveMoneyTotal;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}
}
