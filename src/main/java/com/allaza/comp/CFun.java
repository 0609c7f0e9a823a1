/*
 * Formats the current local time as yyyy-MM-dd HH:mm:ss, and copies a balance (total, given,
 * expiry date) into the shared UserLocal singleton.
 */
package com.allaza.comp;

import com.allaza.local.UserLocal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CFun {

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	/** Keeps the user's balance as the server last sent it. */
	public static void saveMoney(int total, int give, String expireDate) {
		UserLocal local = UserLocal.getInstance();
		local.setMoneyTotal(total);
		local.setGiveMoneyTotal(give);
		local.setExpDate(expireDate);
	}
}
