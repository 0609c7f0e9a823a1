/*
 * Part of the small replacement of the pull-to-refresh library (see PullToRefreshBase): a ListView
 * that loads more rows when it is scrolled to its last row, if scroll loading is on.
 */
package com.pullrefresh;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context) {
		super(context, new ListView(context));
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		return list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isScrollLoadEnabled() && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
