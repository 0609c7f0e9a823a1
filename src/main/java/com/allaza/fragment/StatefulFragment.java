package com.allaza.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of every screen. The root view is inflated, set up and filled once; when the fragment comes
 * back from the back stack the same view, with its state, is shown again.
 */
public abstract class StatefulFragment extends Fragment {

	private View rootView;

	/** The layout of the screen. */
	protected abstract int setContentView();

	protected void initViews(View rootView) {
	}

	protected void prepareData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(setContentView(), container, false);
			initViews(rootView);
			prepareData();
		}
		return rootView;
	}

	/** True when there is no activity any more or it is going away. */
	protected boolean isFinishing() {
		Activity activity = getActivity();
		return activity == null || activity.isFinishing();
	}

	protected void showToast(int resId) {
		showToast(getString(resId));
	}

	protected void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
