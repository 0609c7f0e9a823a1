/*
 * Builds server paths for the class list, the rankings and one book's detail, and fetches them
 * through Common.httpGet. Each JSON object is mapped to an AppBookDetail by toBook. Any exception,
 * whether from the network or from a missing JSON key, is printed and turned into null.
 */
package com.allaza.comp;

import com.allaza.entities.AppBookDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Books from the server. Each method returns null when the request or its answer fails.
 */
public class BookUtils {

	public static List<AppBookDetail> getBookList(int page, String bClass, String sClass, int processStep) {
		// The class values are appended as given, without URL encoding.
		return getList("/book/list?page=" + page + "&bclass=" + bClass + "&sclass=" + sClass
				+ "&process=" + processStep);
	}

	public static List<AppBookDetail> getBookListRank(int page, String sClass) {
		return getList("/book/rank?page=" + page + "&sclass=" + sClass);
	}

	public static AppBookDetail getBookDetail(int bid) {
		try {
			return toBook(new JSONObject(Common.httpGet("/book/detail?bid=" + bid)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static List<AppBookDetail> getList(String path) {
		try {
			JSONArray array = new JSONArray(Common.httpGet(path));
			List<AppBookDetail> list = new ArrayList<AppBookDetail>();
			for (int i = 0; i < array.length(); i++) {
				// One malformed element throws and fails the whole list rather than being skipped.
				list.add(toBook(array.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static AppBookDetail toBook(JSONObject json) throws Exception {
		return new AppBookDetail(json.getInt("bid"), json.getString("name"), json.getString("author"),
				json.getString("introduction"));
	}
}
