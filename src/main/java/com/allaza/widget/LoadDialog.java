package com.allaza.widget;

import android.content.Context;

/**
 * The loading dialog of the recharge screens.
 */
public class LoadDialog extends DefaultLoadDialog {

	public LoadDialog(Context context, int theme) {
		super(context, theme);
	}
}
