/*
 * Backs a list of books, filling one item_book row per book with its name, author and
 * introduction. setData clears the rows and then goes through append, so both paths end in
 * notifyDataSetChanged and any attached list redraws. Row ids are just the positions.
 */
package com.allaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allaza.R;
import com.allaza.entities.AppBookDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of books: name, author and introduction.
 */
public class BookDetailListImgAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The elements of callers' lists are copied in by addAll, so later changes to those lists
	 * don't show here.
	 */
	private final List<AppBookDetail> data = new ArrayList<AppBookDetail>();

	public BookDetailListImgAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<AppBookDetail> list) {
		data.clear();
		append(list);
	}

	public void append(List<AppBookDetail> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation. Every text field is set below, so no text from the
			// row's earlier book remains.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_book, parent, false);
		}
		AppBookDetail book = data.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(book.getName());
		((TextView) convertView.findViewById(R.id.author)).setText(book.getAuthor());
		((TextView) convertView.findViewById(R.id.introduction)).setText(book.getIntroduction());
		return convertView;
	}
}
