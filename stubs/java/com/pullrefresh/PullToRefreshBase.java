/*
 * Small replacement of the pull-to-refresh library that the app was built with (not served by any
 * registry here), with the members the app calls. A header above the view shows the refreshing
 * state and the last-updated label; a footer below it shows loading / no more data.
 */
package com.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far, in pixels, a finger must pull before the pull counts. */
	private static final int PULL_DISTANCE = 100;

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private OnRefreshListener<T> listener;
	private boolean pullLoadEnabled = true;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean refreshing;
	private boolean loading;
	private CharSequence lastUpdated = "";
	private float downY;
	private boolean readyForPullDown;
	private boolean readyForPullUp;

	protected PullToRefreshBase(Context context, T refreshableView) {
		super(context);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		header = new TextView(context);
		footer = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer.setGravity(Gravity.CENTER);
		addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
		update();
	}

	/** True when the view shows its first row from the top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view shows its last row. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		update();
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
		update();
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		update();
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		update();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			readyForPullDown = isReadyForPullDown();
			readyForPullUp = isReadyForPullUp();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float pulled = event.getY() - downY;
			if (pulled > PULL_DISTANCE && readyForPullDown && !refreshing && listener != null) {
				refreshing = true;
				update();
				listener.onPullDownToRefresh(this);
			} else if (-pulled > PULL_DISTANCE && readyForPullUp && pullLoadEnabled) {
				startLoading();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/** Asks the listener for more rows, once until onPullUpRefreshComplete. */
	protected void startLoading() {
		if (loading || !hasMoreData || listener == null) {
			return;
		}
		loading = true;
		update();
		listener.onPullUpToRefresh(this);
	}

	private void update() {
		header.setText((refreshing ? "正在刷新…" : "下拉刷新")
				+ (lastUpdated.length() > 0 ? "  最后更新：" + lastUpdated : ""));
		footer.setText(loading ? "正在加载…" : hasMoreData ? "" : "没有更多数据");
		footer.setVisibility(footer.length() > 0 ? VISIBLE : GONE);
	}
}
