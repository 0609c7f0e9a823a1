package com.allaza;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.fragment.RechargeDenominationFragment;
import com.allaza.fragment.RechargeSuccessFragment;
import com.allaza.fragment.RechargeTypeFragment;

/**
 * Recharge of the signed-in user (UserLocal): the type, then the amount, then the result.
 */
public class RechargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screens are built anew rather than restored, so none is shown twice.
		super.onCreate(null);
		show(new RechargeTypeFragment(), false);
	}

	public void goToRechargeDenomination(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		Fragment fragment = new RechargeDenominationFragment();
		fragment.setArguments(args);
		show(fragment, true);
	}

	public void goToRechargeSuccess() {
		show(new RechargeSuccessFragment(), false);
	}

	/** Back to the home screen. */
	public void back() {
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	private void show(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
}
