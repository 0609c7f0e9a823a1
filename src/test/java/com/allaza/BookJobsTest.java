/*
 * Drives MainActivity against the local test server: the class tab's paged list, its filters, its
 * empty and error views, the rankings tab, the dropping of late answers and opening a book's
 * detail. Views are reached by their position inside the tab containers. Because the app loads on
 * worker threads, every check waits through waitFor, which runs the main looper until the
 * condition holds.
 */
package com.allaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.comp.Common;
import com.allaza.entities.AppBookDetail;
import com.allaza.utils.HtmlUtil;
import com.pullrefresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/** Jobs 1-3: the class list, the rankings and a book's detail, from MainActivity. */
public class BookJobsTest extends ServerTest {

	private MainActivity activity;
	private View classTab;
	private ListView classList;

	@Before
	public void open() throws Exception {
		// Set before each test, since some tests point it at other servers.
		Common.serverUrl = serverUrl;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		classTab = tab(0);
		classList = list(classTab).getRefreshableView();
		// The first page holds 20 rows, and every test starts only after it has arrived.
		waitFor(() -> classList.getCount() == 20);
	}

	/**
	 * Children of tab_content follow the add order in MainActivity: index 0 is the class tab and
	 * index 1 is the rankings tab.
	 */
	private View tab(int index) {
		return ((ViewGroup) activity.findViewById(R.id.tab_content)).getChildAt(index);
	}

	private static PullToRefreshListView list(View tab) {
		// The third child of each tab's container is its pull-to-refresh list.
		return (PullToRefreshListView) ((ViewGroup) tab.findViewById(R.id.container)).getChildAt(2);
	}

	private static String name(ListView list, int position) {
		return ((AppBookDetail) list.getItemAtPosition(position)).getName();
	}

	private void click(int id) throws Exception {
		classTab.findViewById(id).performClick();
		// Waits for either rows or the no-data view, since a filter may match nothing.
		waitFor(() -> classList.getCount() > 0 || classTab.findViewById(R.id.no_data).isShown());
	}

	@Test
	public void classListPagesAndReloads() throws Exception {
		assertEquals("星河纪，一部玄幻小说。", ((AppBookDetail) classList.getItemAtPosition(0)).getIntroduction());
		// Showing the last row of a page loads the next one: 20 rows become 40, then 40 become 42,
		// where the list ends.
		classList.setSelection(19);
		waitFor(() -> classList.getCount() == 40);
		classList.setSelection(39);
		waitFor(() -> classList.getCount() == 42);
		// Child 2 of the pull-to-refresh view is its footer, which now shows the text used once
		// hasMoreData is false.
		TextView footer = (TextView) list(classTab).getChildAt(2);
		assertEquals("没有更多数据", footer.getText().toString());

		classList.setSelection(0);
		waitFor(() -> classList.getFirstVisiblePosition() == 0);
		long now = SystemClock.uptimeMillis();
		// A press at y 10 and a release at y 300 pull down 290 pixels, past the 100 needed, while
		// the first row is at the top; this refreshes back to one page of 20.
		list(classTab).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list(classTab).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
		waitFor(() -> classList.getCount() == 20);
	}

	@Test
	public void classFiltersNarrowTheList() throws Exception {
		// Each filter tap reloads from the first page. Class 1 gives 8 rows, class 5 gives 4,
		// process 2 then leaves 1, and class 0 with process 2 still chosen gives 12.
		click(R.id.radio_c_1);
		assertEquals(8, classList.getCount());
		for (int i = 0; i < 8; i++) {
			assertTrue(((AppBookDetail) classList.getItemAtPosition(i)).getIntroduction().contains("玄幻"));
		}
		click(R.id.radio_c_5);
		assertEquals(4, classList.getCount());
		click(R.id.radio_p_2);
		assertEquals("长夜纪", name(classList, 0));
		assertEquals(1, classList.getCount());
		click(R.id.radio_c_0);
		assertEquals(12, classList.getCount());
	}

	@Test
	public void emptyAndFailedAnswersShowTheirViews() throws Exception {
		click(R.id.radio_p_2);
		// Process 2 together with class 4 matches nothing, so the no-data view shows instead of
		// rows.
		click(R.id.radio_c_4);
		assertTrue(classTab.findViewById(R.id.no_data).isShown());

		// Pointing at port 1 makes the next load fail, which shows the error view.
		Common.serverUrl = "http://localhost:1";
		classTab.findViewById(R.id.radio_c_0).performClick();
		View error = classTab.findViewById(R.id.error);
		waitFor(error::isShown);
		Common.serverUrl = serverUrl;
		// Tapping the error view retries against the restored server and brings back the 12 rows
		// of process 2 and class 0.
		error.performClick();
		waitFor(() -> classList.isShown() && classList.getCount() == 12);
	}

	@Test
	public void rankingsOpenOnListFourAndSwitch() throws Exception {
		// Switching tabs hides the class tab. The rankings list opens with 20 rows, whose first
		// two books are checked.
		activity.findViewById(R.id.tab_rank).performClick();
		View rankTab = tab(1);
		ListView rankList = list(rankTab).getRefreshableView();
		waitFor(() -> rankTab.isShown() && rankList.getCount() == 20);
		assertFalse(classTab.isShown());
		assertEquals("白鹿传", name(rankList, 0));
		assertEquals("锦瑟传", name(rankList, 1));
		// Reaching row 19 loads the second page, which holds the last 2 rows.
		rankList.setSelection(19);
		waitFor(() -> rankList.getCount() == 22);

		// Choosing another ranking reloads from the first page, in a different order.
		rankTab.findViewById(R.id.radio_2).performClick();
		waitFor(() -> rankList.getCount() == 20);
		assertEquals("青云录", name(rankList, 0));
		assertEquals("剑影传", name(rankList, 1));
	}

	/** Taps older through a server that answers it only once newer's answer shows, which must stay. */
	private static void tapWhileOlderIsLate(View tab, ListView list, int older, int newer) throws Exception {
		CountDownLatch arrived = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// Port 0 picks a free port. The handler forwards each request to the real test server, but
		// only after release opens, so the older tap's answer is held back.
		HttpServer late = HttpServer.create(new InetSocketAddress(0), 0);
		late.createContext("/", exchange -> {
			arrived.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = Common.httpGet(exchange.getRequestURI().toString()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		late.start();
		Common.serverUrl = "http://localhost:" + late.getAddress().getPort();
		tab.findViewById(older).performClick();
		// Waits until the older request has reached the held server, so it is in flight before the
		// newer tap.
		arrived.await();
		// Only the older request goes through the held server; the newer one is answered at once.
		Common.serverUrl = serverUrl;
		tab.findViewById(newer).performClick();
		waitFor(() -> list.getCount() > 0);
		String first = name(list, 0);
		int count = list.getCount();
		// Lets the older answer through, then gives it time to reach the main looper. The first
		// name and the row count must still be the ones the newer choice showed.
		release.countDown();
		// stop(5) waits up to 5 seconds for the held exchange to finish.
		late.stop(5);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, name(list, 0));
		assertEquals(count, list.getCount());
	}

	@Test
	public void lateAnswerOfAnEarlierChoiceIsDropped() throws Exception {
		// Same check on both tabs: a late class 1 answer must not replace class 2, and a late
		// ranking 2 answer must not replace ranking 1, whose first book is checked again.
		tapWhileOlderIsLate(classTab, classList, R.id.radio_c_1, R.id.radio_c_2);
		activity.findViewById(R.id.tab_rank).performClick();
		View rankTab = tab(1);
		ListView rankList = list(rankTab).getRefreshableView();
		waitFor(() -> rankList.getCount() == 20);
		tapWhileOlderIsLate(rankTab, rankList, R.id.radio_2, R.id.radio_1);
		assertEquals("白鹿传", name(rankList, 0));
	}

	@Test
	public void rowOpensTheBookDetail() throws Exception {
		// The row at position 2 is the book with bid 3, which the click passes on as the "bid"
		// extra.
		classList.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("bid", 0));
		// The detail screen is built from that intent. Its name view exists only after the worker
		// thread's answer has replaced the content view, hence the wait.
		BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.name) != null);
		assertEquals("长夜纪", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("青衫", ((TextView) detail.findViewById(R.id.author)).getText().toString());
		assertEquals("长夜纪，一部玄幻小说。", ((TextView) detail.findViewById(R.id.introduction)).getText().toString());
	}

	@Test
	public void rulesOfPagingAndText() {
		// The page count rounds up: 0 rows give 0 pages, 20 give 1, and 21 give (21+19)/20 = 2.
		assertEquals(0, Common.GetPageCount(0, 20));
		assertEquals(1, Common.GetPageCount(20, 20));
		assertEquals(2, Common.GetPageCount(21, 20));
		// Tags are dropped, &amp; is decoded, and the surrounding whitespace is trimmed.
		assertEquals("a & b", HtmlUtil.getTextFromHtml("<p>a &amp; <b>b</b></p>"));
	}
}
