/*
 * Drives RechargeActivity against the local test server for a signed-in user with a stored balance
 * of 7 plus 3 given. It covers choosing Alipay, paying 30, the toast for each payment outcome and
 * the success screen. open starts PayTask's answer status at 6001, tests change it, and payThirty
 * taps the 30 button and waits for a given toast.
 */
package com.allaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.allaza.comp.CFun;
import com.allaza.comp.Common;
import com.allaza.entities.User;
import com.allaza.local.UserLocal;
import com.allaza.pay.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-6: recharge type, paying an amount, the result, for a user signed in as sign-in would. */
public class RechargeJobsTest extends ServerTest {

	private RechargeActivity activity;

	@Before
	public void open() {
		Common.serverUrl = serverUrl;
		// The status is static and earlier tests change it, so each test resets it.
		PayTask.setResultStatus("6001");
		UserLocal.getInstance().setUser(new User(1, "reader01", "13800138000"));
		// This stored balance is what the success screen shows before the server's answer arrives.
		CFun.saveMoney(7, 3, "");
		activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void payThirty(String toast) throws Exception {
		// The amount screen may already be open from an earlier call, so Alipay is tapped only
		// when it isn't.
		if (activity.findViewById(R.id.money_30) == null) {
			activity.findViewById(R.id.rbZhiFuBao).performClick();
			shadowOf(activity.getMainLooper()).idle();
		}
		// Clears earlier toasts so the wait matches only one raised by this tap.
		ShadowToast.reset();
		activity.findViewById(R.id.money_30).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void alipayOpensTheAmountScreen() {
		assertEquals(activity.getString(R.string.choose_recharge_type_hint), text(R.id.hintContent));
		activity.findViewById(R.id.rbZhiFuBao).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// Choosing Alipay replaces the type screen with the amount screen and puts that change on
		// the back stack.
		assertTrue(activity.findViewById(R.id.hintLayout).isShown());
		assertEquals(activity.getString(R.string.recharge_zhifubao_hint), text(R.id.hintContent));
		// What Back does (Robolectric's shadow of onBackPressed only finishes the activity).
		assertTrue(activity.getFragmentManager().popBackStackImmediate());
		assertEquals(null, activity.findViewById(R.id.money_30));
		assertTrue(activity.findViewById(R.id.rbZhiFuBao).isShown());
	}

	@Test
	public void paidOrderOpensTheSuccessScreen() throws Exception {
		// The first attempt uses the default status 6001 and must toast a failure. Status 9000
		// then leads to the success screen, recognized by its balance view.
		payThirty("支付失败");
		PayTask.setResultStatus("9000");
		activity.findViewById(R.id.money_30).performClick();
		waitFor(() -> activity.findViewById(R.id.balance) != null);
	}

	@Test
	public void paymentOutcomesAreToasted() throws Exception {
		// Three failing paths, each with its own toast: status 8000, a user id 99 that the server
		// rejects, and a server address on port 1.
		PayTask.setResultStatus("8000");
		payThirty("支付结果确认中");
		UserLocal.getInstance().setUser(new User(99, "nobody", ""));
		payThirty("用户名不存在");
		Common.serverUrl = "http://localhost:1";
		payThirty(activity.getString(R.string.error_not_network));
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={a=\"1\"}").getResultStatus());
	}

	@Test
	public void successScreenShowsStoredThenServerBalance() throws Exception {
		// executePendingTransactions applies the committed replace at once, so the success views
		// can be read right away.
		activity.goToRechargeSuccess();
		activity.getFragmentManager().executePendingTransactions();
		assertEquals("充值账号：13800138000", text(R.id.account));
		// First the balance from UserLocal shows, then the server's figures, which are also saved
		// back into UserLocal.
		assertEquals("余额：7 书币，赠送 3 书币", text(R.id.balance));
		waitFor(() -> text(R.id.balance).equals("余额：500 书币，赠送 50 书币"));
		assertEquals(500, UserLocal.getInstance().getMoneyTotal());
		assertEquals(50, UserLocal.getInstance().getGiveMoneyTotal());

		// Going home starts MainActivity and finishes the recharge activity.
		activity.findViewById(R.id.btnBackHome).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void annualUserSeesTheExpiryDate() throws Exception {
		// User 2 pays by the year, so the balance line shows the expiry date, which is also stored
		// in UserLocal.
		UserLocal.getInstance().setUser(new User(2, "bookfan", ""));
		activity.goToRechargeSuccess();
		activity.getFragmentManager().executePendingTransactions();
		assertEquals("充值账号：bookfan", text(R.id.account));
		waitFor(() -> text(R.id.balance).equals("包年用户，有效期至 2027-12-31"));
		assertEquals("2027-12-31", UserLocal.getInstance().getExpDate());
		View center = activity.findViewById(R.id.btnCenter);
		// The center button finishes the activity as well.
		center.performClick();
		assertTrue(activity.isFinishing());
	}
}
