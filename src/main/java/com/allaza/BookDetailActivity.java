/*
 * Shows one book. A worker thread fetches the book by the "bid" extra and strips the HTML from its
 * introduction. Back on the UI thread, it either toasts a network error or uses the single row
 * that BookDetailListImgAdapter builds as the whole screen.
 */
package com.allaza;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.allaza.adapter.BookDetailListImgAdapter;
import com.allaza.comp.BookUtils;
import com.allaza.entities.AppBookDetail;
import com.allaza.utils.HtmlUtil;

import java.util.Collections;

/**
 * One book, by the extra "bid": its name, author and introduction, loaded from the server.
 */
public class BookDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives bid 0, which is still sent to the server.
		final int bid = getIntent().getIntExtra("bid", 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AppBookDetail book = BookUtils.getBookDetail(bid);
				if (book != null) {
					book.setIntroduction(HtmlUtil.getTextFromHtml(book.getIntroduction()));
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (book == null) {
							Toast.makeText(BookDetailActivity.this, R.string.error_not_network,
									Toast.LENGTH_SHORT).show();
							return;
						}
						BookDetailListImgAdapter adapter = new BookDetailListImgAdapter(BookDetailActivity.this);
						adapter.setData(Collections.singletonList(book));
						// With no parent, the row is inflated without parent layout params and
						// becomes the content view directly.
						setContentView(adapter.getView(0, null, null));
					}
				});
			}
		}).start();
	}
}
