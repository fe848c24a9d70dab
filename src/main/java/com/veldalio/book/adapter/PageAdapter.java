/*
 * Shows a chapter as a list of pages, where each page is an ArrayList of line strings drawn by a
 * ListTextView in the current size and color. Character offsets link pages to bookmarks:
 * getCharOffset sums the line lengths before a page, and getPageForOffset finds the page that
 * contains an offset. The setters for size, color and pages call notifyDataSetChanged so visible
 * items redraw.
 */
package com.veldalio.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.veldalio.view.ListTextView;
import com.zaocan.yysp.R;

import java.util.ArrayList;

public class PageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ListView listView;

	private ArrayList pages = new ArrayList();
	private float textSize;
	private int textColor;

	public PageAdapter(Context context, ListView listView, ArrayList pages,
			float textSize, int textColor) {
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;

		this.pages = pages;
		this.textSize = textSize;
		this.textColor = textColor;
	}

	/**
	 * Returns the first line of the top visible page.
	 */
	public String getFirstVisibleText() {
		return (String) ((ArrayList) pages.get(listView
				.getFirstVisiblePosition())).get(0);
	}

	public void setTextSize(float sp) {
		textSize = sp;
		notifyDataSetChanged();
	}

	public void setTextColor(int color) {
		textColor = color;
		notifyDataSetChanged();
	}

	public void setPages(ArrayList pages) {
		this.pages = pages;
		notifyDataSetChanged();
	}

	public int getFirstVisibleCharOffset() {
		return getCharOffset(listView.getFirstVisiblePosition());
	}

	// 统计指定页之前所有行的字符数
	public int getCharOffset(int pageNum) {
		int charOff = 0;
		// Page numbers out of range give 0. For example, with pages of 120 and 80 characters, page
		// 0 gives 0 and page 1 gives 120.
		if (pageNum >= 0 && pageNum < pages.size()) {
			for (int i = 0; i < pageNum; i++) {
				for (int j = 0; j < ((ArrayList) pages.get(i)).size(); j++) {
					String line = (String) ((ArrayList) pages.get(i)).get(j);
					charOff += line.length();
				}
			}
		}
		return charOff;
	}

	// 查找包含指定字符偏移的页，找不到时返回0
	public int getPageForOffset(int charOffset) {
		int charNum = 0;
		for (int i = 0; i < pages.size(); i++) {
			for (int j = 0; j < ((ArrayList) pages.get(i)).size(); j++) {
				String line = (String) ((ArrayList) pages.get(i)).get(j);
				charNum += line.length();
			}

			// Returns the first page whose running total exceeds the offset. With pages of 120 and
			// 80 characters, offset 119 gives page 0 and offset 120 gives page 1. An offset of 200
			// or more falls through to 0.
			if (charNum > charOffset) {
				return i;
			}
		}

		return 0;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PageHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.text_item, null);
			holder = new PageHolder(this);
			holder.textView = (ListTextView) convertView
					.findViewById(R.id.text_ltv_item);
			convertView.setTag(holder);
		} else {
			holder = (PageHolder) convertView.getTag();
		}

		ArrayList lines = (ArrayList) pages.get(position);
		// Size and color are applied on every bind so that setter changes also reach recycled
		// views.
		holder.textView.setLines(lines, textSize);
		holder.textView.setTextColor(textColor);

		return convertView;
	}
}
