package com.allaza.utils;

import android.text.Html;

public class HtmlUtil {

	/** The text of an HTML fragment, without tags and with entities decoded. */
	@SuppressWarnings("deprecation")
	public static String getTextFromHtml(String html) {
		return Html.fromHtml(html).toString().trim();
	}
}
