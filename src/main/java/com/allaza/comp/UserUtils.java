package com.allaza.comp;

import com.allaza.entities.AppUserInfo;
import com.allaza.entities.ZheStatus;
import com.allaza.entities.constant.StatusCodeConstant;

import org.json.JSONObject;

/**
 * The user's account on the server. Each method returns null when the server can't be reached.
 */
public class UserUtils {

	/** Creates an order; on status 200 its errRemark holds the order string for the payment. */
	public static ZheStatus createNewPay(int uid, int type, int money) {
		try {
			return toStatus(new JSONObject(Common.httpGet("/pay/create?uid=" + uid + "&type=" + type
					+ "&money=" + money)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** AppUserInfo on status 200, else the server's ZheStatus. */
	public static Object getUserInfo(int uid) {
		try {
			JSONObject json = new JSONObject(Common.httpGet("/user/info?uid=" + uid));
			if (json.getInt("errStatus") != StatusCodeConstant.CODE_SUCCESS) {
				return toStatus(json);
			}
			return new AppUserInfo(json.getInt("totalMoney"), json.getInt("totalGiveMoney"),
					json.getString("expireDate"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static ZheStatus toStatus(JSONObject json) throws Exception {
		return new ZheStatus(json.getInt("errStatus"), json.optString("errRemark"),
				json.optString("errorMessage"));
	}
}
