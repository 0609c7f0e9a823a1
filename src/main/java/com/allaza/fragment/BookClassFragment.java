/*
 * Shows a paged book list filtered by a class pair (bClass, sClass), picked with seven radio
 * buttons, and by a progress filter (processStep), picked in a radio group. Every filter change,
 * retry or pull-down clears the list and reloads page 1 through loadData, while a pull-up appends
 * the next page. loadData fetches on a new thread and posts the list to the handler, which drops
 * replies tagged with an outdated loadSeq and passes the rest to parseInitData or parseMoreData.
 * The loading dialog shown before a page-1 load is closed by that load's reply.
 */
package com.allaza.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pullrefresh.PullToRefreshBase;
import com.pullrefresh.PullToRefreshListView;
import com.allaza.BookDetailActivity;
import com.allaza.R;
import com.allaza.adapter.BookDetailListImgAdapter;
import com.allaza.comp.BookUtils;
import com.allaza.comp.CFun;
import com.allaza.comp.Common;
import com.allaza.entities.AppBookDetail;
import com.allaza.utils.HtmlUtil;
import com.allaza.widget.DefaultLoadDialog;

import java.util.ArrayList;
import java.util.List;

public class BookClassFragment extends StatefulFragment {

	/**
	 * Message codes for the handler: a page-1 reply and an appended-page reply.
	 */
	private final static int HANDLER_INIT_LIST = 1;
	private final static int HANDLER_LOAD_MORE = 2;
	private PullToRefreshListView pullToRefreshListView;
	private View noDataView;
	private View errorView;
	/**
	 * Rows per page; a reply with exactly this many rows is taken to mean more pages may follow.
	 */
	private final int pageSize = 20;
	private Dialog dialog;
	private RadioGroup groupProcess;
	private RadioButton rc0, rc1, rc2, rc3, rc4, rc5, rc6;
	/**
	 * Filter values sent to BookUtils.getBookList as strings; selBookClass sets them in pairs, and
	 * "0" for both is the starting choice.
	 */
	private String sClass = "0";
	private String bClass = "0";
	/**
	 * 0, 1 or 2 from the groupProcess radio buttons, also sent to getBookList.
	 */
	private int processStep = 0;
	private BookDetailListImgAdapter adapter;
	/**
	 * Counts the loads of page 1. A reply carrying an older count belongs to a choice replaced since.
	 */
	private int loadSeq;

	/**
	 * Runs the replies posted by loadData's threads. Example: choosing class 1 and then class 2
	 * quickly makes loadSeq 1 and then 2; the reply tagged 1 fails the check and is ignored, so
	 * the dialog stays up until reply 2 fills the list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// If isFinishing() reports true, the reply is dropped and only the dialog is closed.
			if (isFinishing()) {
				dialog.dismiss();
				return;
			}
			// A newer load closes the dialog. Of a replaced load, only a load-more's footer stops.
			if (msg.arg1 != loadSeq) {
				if (msg.what == HANDLER_LOAD_MORE) {
					pullToRefreshListView.onPullUpRefreshComplete();
				}
				return;
			}
			switch (msg.what) {
			case HANDLER_INIT_LIST:
				parseInitData(msg.obj);
				break;
			case HANDLER_LOAD_MORE:
				parseMoreData(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int setContentView() {
		return R.layout.fragment_book_class;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	protected void initViews(View rootView) {
		super.initViews(rootView);
		rc0 = (RadioButton) rootView.findViewById(R.id.radio_c_0);
		rc1 = (RadioButton) rootView.findViewById(R.id.radio_c_1);
		rc2 = (RadioButton) rootView.findViewById(R.id.radio_c_2);
		rc3 = (RadioButton) rootView.findViewById(R.id.radio_c_3);
		rc4 = (RadioButton) rootView.findViewById(R.id.radio_c_4);
		rc5 = (RadioButton) rootView.findViewById(R.id.radio_c_5);
		rc6 = (RadioButton) rootView.findViewById(R.id.radio_c_6);

		// Each button passes its index, 0 to 6, to selBookClass.
		rc0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selBookClass(0);
			}
		});
		rc1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selBookClass(1);
			}
		});
		rc2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selBookClass(2);
			}
		});
		rc3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selBookClass(3);
			}
		});
		rc4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selBookClass(4);
			}
		});
		rc5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selBookClass(5);
			}
		});
		rc6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selBookClass(6);
			}
		});

		adapter = new BookDetailListImgAdapter(getActivity());

		noDataView = rootView.findViewById(R.id.no_data);
		errorView = rootView.findViewById(R.id.error);
		// Retry after a failed page-1 load: hides the error view and reloads with the dialog
		// showing.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
				dialog.show();
				loadData(false);
			}
		});
		pullToRefreshListView = new PullToRefreshListView(getActivity());
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		ListView listView = pullToRefreshListView.getRefreshableView();
		int padding = getResources().getDimensionPixelSize(
				R.dimen.standard_horizontal_padding);
		listView.setPadding(padding, 0, padding, 0);
		listView.setAdapter(adapter);
		// Opens BookDetailActivity with the tapped row's book id as the "bid" extra.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Intent intent = new Intent(getActivity(),
						BookDetailActivity.class);
				intent.putExtra("bid",
						((AppBookDetail) adapter.getItem(position)).getBId());
				getActivity().startActivity(intent);
			}
		});
		// Pull-down reloads page 1 under a new loadSeq; pull-up appends the next page under the
		// current one.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData(true);
					}
				});

		FrameLayout container = (FrameLayout) rootView
				.findViewById(R.id.container);
		container.addView(pullToRefreshListView);

		dialog = new DefaultLoadDialog(getActivity(), R.style.loading_dialog);
		groupProcess = (RadioGroup) rootView.findViewById(R.id.groupProcess);
		// Changing the progress filter empties the list at once and reloads page 1 with the new
		// processStep.
		groupProcess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_p_1:
					processStep = 1;
					break;
				case R.id.radio_p_2:
					processStep = 2;
					break;

				default:
					processStep = 0;
					break;
				}
				adapter.setData(new ArrayList<AppBookDetail>());
				dialog.show();
				loadData(false);
			}
		});
		// First load on view creation, using the starting filters.
		dialog.show();
		loadData(false);
	}

	/**
	 * Maps a button index to the bClass and sClass pair: 1 to 4 give bClass "13" to "16" with
	 * sClass "0", 5 gives "13"/"40", 6 gives "14"/"41", and any other index resets both to "0".
	 * Example: selBookClass(5) sets bClass "13" and sClass "40", checks rc5 and reloads page 1.
	 */
	public void selBookClass(int selId) {
		// All seven buttons are unchecked first so that only the one chosen below stays checked.
		clearRc();
		switch (selId) {
		case 1:
			bClass = "13";
			sClass = "0";
			rc1.setChecked(true);
			break;
		case 2:
			bClass = "14";
			sClass = "0";
			rc2.setChecked(true);
			break;
		case 3:
			bClass = "15";
			sClass = "0";
			rc3.setChecked(true);
			break;
		case 4:
			bClass = "16";
			sClass = "0";
			rc4.setChecked(true);
			break;
		case 5:
			bClass = "13";
			sClass = "40";
			rc5.setChecked(true);
			break;
		case 6:
			bClass = "14";
			sClass = "41";
			rc6.setChecked(true);
			break;
		default:
			bClass = "0";
			sClass = "0";
			rc0.setChecked(true);
			break;
		}
		dialog.show();
		// Emptying the adapter before the load keeps old rows from showing under the new filter.
		adapter.setData(new ArrayList<AppBookDetail>());
		loadData(false);
	}

	public void clearRc() {
		rc0.setChecked(false);
		rc1.setChecked(false);
		rc2.setChecked(false);
		rc3.setChecked(false);
		rc4.setChecked(false);
		rc5.setChecked(false);
		rc6.setChecked(false);
	}

	private void loadData(final boolean isMore) {
		// A page-1 load takes a new number, so any reply still in flight becomes stale; a
		// load-more keeps the current number, so it is dropped if a page-1 load starts before it
		// returns.
		final int seq = isMore ? loadSeq : ++loadSeq;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AppBookDetail> list = null;
				try {
					int currePage = 1;
					if (isMore) {
						// The page requested is the one after what Common.GetPageCount returns for
						// the rows already shown and pageSize.
						int currePageSize = adapter.getCount();// 当前已加载条数
						currePage = Common.GetPageCount(currePageSize, pageSize) + 1;
					}
					list = BookUtils.getBookList(currePage,
							bClass, sClass, processStep);
					if(list != null && !list.isEmpty()){
						// Introductions are turned from HTML into text here, on the worker thread,
						// so the parse methods only set data.
						for(AppBookDetail bookDetail:list){
							// 对摘要进行处理
							String introduction = HtmlUtil.getTextFromHtml(bookDetail.getIntroduction());
							bookDetail.setIntroduction(introduction);
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (isMore) {
						handler.sendMessage(handler.obtainMessage(
								HANDLER_LOAD_MORE, seq, 0, list));
					} else {
						handler.sendMessage(handler.obtainMessage(
								HANDLER_INIT_LIST, seq, 0, list));
					}
				}
			}
		}).start();
	}

	/**
	 * Picks one of three views: null (a failed load) shows errorView, an empty list shows
	 * noDataView and stops further loads, and a non-empty list replaces the adapter's rows. In
	 * every case the dialog and the pull-down indicator are closed and the update time label is
	 * set.
	 */
	private void parseInitData(Object object) {
		@SuppressWarnings("unchecked")
		List<AppBookDetail> list = (List<AppBookDetail>) object;
		if (list == null) {
			pullToRefreshListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else if (list.size() == 0) {
			errorView.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			pullToRefreshListView.setHasMoreData(false);
		} else {
			noDataView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Example: 20 rows leave loading more on, while 13 rows turn it off, since a short
			// page is taken as the last.
			pullToRefreshListView
					.setHasMoreData(list.size() == pageSize ? true : false);
			adapter.setData(list);
		}
		dialog.dismiss();
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.setLastUpdatedLabel(CFun.getCurrentDate());
	}

	/**
	 * Appends a further page; null or empty stops further loads, and the footer is completed in
	 * every case so it does not keep spinning.
	 */
	private void parseMoreData(Object object) {
		@SuppressWarnings("unchecked")
		List<AppBookDetail> list = (List<AppBookDetail>) object;
		if (list == null || list.size() == 0) {
			pullToRefreshListView.setHasMoreData(false);
		} else {
			pullToRefreshListView
					.setHasMoreData(list.size() == pageSize ? true : false);
			adapter.append(list);
		}
		pullToRefreshListView.onPullUpRefreshComplete();
	}
}
