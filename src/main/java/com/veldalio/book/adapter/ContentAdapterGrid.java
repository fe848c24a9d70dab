/*
 * Shows one chapter title per list item and picks the item layout from a style code. For style 4
 * and style 6 it also shows the 1-based chapter number. Taps on a title go to
 * ContentGridClickListener, which opens the chapter and uses showContent to decide whether to
 * finish the activity.
 */
package com.veldalio.book.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalio.prefs.PrefsStore;
import com.veldalio.view.BigSizeTextView;
import com.zaocan.yysp.R;

import java.util.ArrayList;

public class ContentAdapterGrid extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	private int layoutRes;
	private int style;
	Activity activity;

	boolean showContent;

	public ContentAdapterGrid(Activity activity, ArrayList items, int style) {
		super();
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);

		this.style = style;
		// Style codes map to layouts: 2 simple, 3 red, 4 blue, 6 pink. Any other value, including
		// 1 and 5, falls back to the classical layout.
		if (style == 2) {
			layoutRes = R.layout.content_list_item_simple;
		} else if (style == 3) {
			layoutRes = R.layout.content_list_item_red;
		} else if (style == 4) {
			layoutRes = R.layout.content_list_item_blue;
		} else if (style == 6) {
			layoutRes = R.layout.content_list_item_pink;
		} else {
			layoutRes = R.layout.content_list_item_classical;
		}

		PrefsStore prefs = new PrefsStore(activity, "show_setting");
		showContent = prefs.getBoolean("showcontent", true);
	}

	/**
	 * Sets the number's background and picks a font size resource by digit count. For example, 7
	 * uses the one-digit size, 42 the two-digit size, 512 the three-digit size, and 1000 or more
	 * the remaining size.
	 */
	public void setNumberView(BigSizeTextView numberView, int number) {
		numberView.setBackgroundResource(R.drawable.floor_other);
		// 按位数选择字号
		if (number < 10) {
			numberView
					.setTextSizeRes(R.dimen.review_fontsize_1);
		} else if (number < 100) {
			numberView
					.setTextSizeRes(R.dimen.review_fontsize_10);
		} else if (number < 1000) {
			numberView
					.setTextSizeRes(R.dimen.review_fontsize_100);
		} else {
			numberView.setTextSizeRes(
					R.dimen.review_fontsize_other);
		}
		numberView.setText(number + "");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Chapter numbers are 1-based, so position 0 shows chapter 1.
		final int filenum = position + 1;

		ContentGridHolder holder = null;
		if (convertView == null) {
			holder = new ContentGridHolder(this);

			convertView = inflater.inflate(layoutRes, null);

			holder.chapterView = (TextView) convertView
					.findViewById(R.id.content_list_tv_chapter);
			// The number views are looked up only for the two styles whose layouts have them. For
			// other styles they stay null, and the code below touches them only under the same
			// style checks.
			if (style == 4) {
				holder.numberView = (BigSizeTextView) convertView
						.findViewById(R.id.content_list_bstv_chapter_num);
			}

			if (style == 6) {
				holder.numberText = (TextView) convertView
						.findViewById(R.id.content_list_tv_chapter_num);
			}

			convertView.setTag(holder);
		} else {
			holder = (ContentGridHolder) convertView.getTag();
		}

		holder.chapterView.setText((CharSequence) items.get(position));
		// The listener gets the 0-based position and adds 1 itself.
		holder.chapterView.setOnClickListener(new ContentGridClickListener(this, position));

		if (style == 4) {
			setNumberView(holder.numberView, filenum);
		}

		if (style == 6) {
			holder.numberText.setText((position + 1) + "");
		}

		return convertView;
	}
}
