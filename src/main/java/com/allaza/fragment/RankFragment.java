/*
 * Shows a paged list of ranked books for one of two rankings picked by a radio group, and tapping
 * a row opens BookDetailActivity for that book. Each fetch runs on a new thread and posts its list
 * back through handler, tagged in arg1 with loadSeq; page-1 loads bump the counter and load-more
 * reuses it, so handleMessage can drop replies for a ranking that was switched away. parseInitData
 * picks one of three views (list, no-data, error) and replaces the adapter's rows, while
 * parseMoreData appends a page. Paging goes on only while pages come back full.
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

/**
 * 热门
 */
public class RankFragment extends StatefulFragment {
    private static final int HANDLER_INIT_LIST = 1;
    private static final int HANDLER_LOAD_MORE = 2;

    /**
     * A page of exactly this size means more may follow, and any shorter page turns load-more off.
     */
    private final int pageSize = 20;

    private PullToRefreshListView pullToRefreshListView;
    private BookDetailListImgAdapter adapter;
    private RadioGroup groupRank;
    /**
     * Overwritten in initViews before the first load, and read by the worker thread when it builds
     * the request.
     */
    private String sClass = "1";
    private Dialog dialog;
    private FrameLayout container;
    private View noDataView;
    private View errorView;
    /**
     * Counts the loads of page 1. A reply carrying an older count belongs to a ranking replaced since.
     */
    private int loadSeq;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Once isFinishing() reports true, the dialog is closed and the reply dropped, so no
            // list view is touched.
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
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_ranking;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        adapter = new BookDetailListImgAdapter(getActivity());
        noDataView = rootView.findViewById(R.id.no_data);
        errorView = rootView.findViewById(R.id.error);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry after a failed first page: hides the error view and starts a fresh page-1
                // load, which takes a new sequence number.
                errorView.setVisibility(View.GONE);
                dialog.show();
                loadData(false);
            }
        });

        pullToRefreshListView = new PullToRefreshListView(getActivity());
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        ListView listView = pullToRefreshListView.getRefreshableView();
        int padding = getResources().getDimensionPixelSize(R.dimen.standard_horizontal_padding);
        listView.setPadding(padding, 0, padding, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                // The clicked row's book id goes to the detail screen as the "bid" extra.
                intent.putExtra("bid", ((AppBookDetail) adapter.getItem(position)).getBId());
                getActivity().startActivity(intent);
            }
        });
        // The refresh callbacks drive loading: pulling down reloads page 1, and onPullUpToRefresh
        // fetches the next page of the current ranking.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });
        container = (FrameLayout) rootView.findViewById(R.id.container);
        container.addView(pullToRefreshListView);
        dialog = new DefaultLoadDialog(getActivity(), R.style.loading_dialog);

        groupRank = (RadioGroup) rootView.findViewById(R.id.group1);
        groupRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // radio_1 selects class "4", and any other checked id selects "5".
                if (checkedId == R.id.radio_1) {

                    sClass = "4";
                } else {

                    sClass = "5";
                }
                // Clearing the rows first hides the old ranking while the dialog is up. The new
                // page-1 load takes a fresh loadSeq, so any reply still in flight for the old
                // class is ignored.
                adapter.setData(new ArrayList<AppBookDetail>());
                dialog.show();
                loadData(false);
            }
        });
        // The first load uses the same class value as radio_1, replacing the "1" set in the field.
        sClass = "4";
        dialog.show();
        loadData(false);
    }

    private void loadData(final boolean isMore) {
        // Example: after the first load loadSeq is 1, and switching ranking makes it 2. A
        // load-more started before the switch still carries 1, so its reply is discarded when it
        // arrives.
        final int seq = isMore ? loadSeq : ++loadSeq;

        new Thread(new Runnable() {

            @Override
            public void run() {
                List<AppBookDetail> list = null;
                try {
                    // 当前页
                    int currePage = 1;
                    // The next page number is one past what Common.GetPageCount gives for the rows
                    // already shown and pageSize.
                    if (isMore) {
                        // 获取下一页
                        currePage = Common.GetPageCount(adapter.getCount(), pageSize) + 1;
                    }

                    list = BookUtils.getBookListRank(currePage, sClass);
                    // Introductions are turned from HTML into plain text here, off the main
                    // thread, before the list reaches the adapter.
                    if (list != null && !list.isEmpty()) {
                        for (AppBookDetail bookDetail : list) {
                            String introduction = HtmlUtil.getTextFromHtml(bookDetail.getIntroduction());
                            bookDetail.setIntroduction(introduction);
                        }
                    }
                } catch (Exception e) {
                    // If the fetch throws, list stays null, and the parse methods treat that as a
                    // failure.
                    e.printStackTrace();
                } finally {
                    // Sending from finally means every load posts exactly one reply, whatever
                    // happened. The what code tells the handler whether to replace the rows or
                    // append to them.
                    if (isMore) {
                        handler.sendMessage(handler.obtainMessage(HANDLER_LOAD_MORE, seq, 0, list));
                    } else {
                        handler.sendMessage(handler.obtainMessage(HANDLER_INIT_LIST, seq, 0, list));
                    }
                }
            }
        }).start();
    }

    private void parseInitData(Object obj) {
        List<AppBookDetail> list = (List<AppBookDetail>) obj;
        // A null list means the request failed: only the error view shows, and tapping it retries.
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
            // Example: 20 rows leaves paging on, while 13 rows turns it off.
            pullToRefreshListView.setHasMoreData(list.size() == pageSize ? true : false);
            adapter.setData(list);
        }

        // Runs for all three outcomes: closes the loading dialog, ends the pull-down state and
        // stamps the update time.
        dialog.dismiss();
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.setLastUpdatedLabel(CFun.getCurrentDate());
    }

    private void parseMoreData(Object obj) {
        List<AppBookDetail> list = (List<AppBookDetail>) obj;
        // A failed or empty page ends paging, and the rows already shown stay.
        if (list == null || list.size() == 0) {
            pullToRefreshListView.setHasMoreData(false);
        } else {
            pullToRefreshListView.setHasMoreData(list.size() == pageSize ? true : false);
            adapter.append(list);
        }
        // Releases the load-more footer whatever the outcome.
        pullToRefreshListView.onPullUpRefreshComplete();
    }
}
