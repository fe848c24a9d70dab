/*
 * Lays out a table of contents as rows of six chapter cells. The constructor groups the flat title
 * list into six-element rows and pads the last row with empty strings. getView fills a row's six
 * text views and attaches one click listener per cell. Each GreenCellNClickListener turns its row
 * and column back into a 1-based chapter number and ignores padded cells. The showContent flag,
 * read from preferences, decides whether the activity finishes after a chapter opens.
 */
package com.veldalio.book.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalio.prefs.PrefsStore;
import com.zaocan.yysp.R;

import java.util.ArrayList;

public class ContentAdapterGreen extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * One entry per displayed row; each entry is an ArrayList of exactly six strings once the
	 * constructor has run.
	 */
	ArrayList rows = new ArrayList();
	Activity activity;

	boolean showContent;

	public ContentAdapterGreen(Activity activity, ArrayList items) {
		super();
		this.activity = activity;

		// 每行六个章节，最后一行不足时补空串
		int column = 6;
		ArrayList eachRow = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			// (i + 1) % 6 == 1 holds for i = 0, 6, 12 and so on, so a new row starts at every
			// sixth title. For example, 14 titles give rows starting at indices 0, 6 and 12, and
			// the last row holds two titles.
			if ((i + 1) % column == 1) {
				eachRow = new ArrayList();
				rows.add(eachRow);
			}
			eachRow.add((String) items.get(i));
		}

		// With 14 titles the last row has len 2, so four empty strings are appended. This lets
		// getView read indices 0 to 5 of every row.
		int len = ((ArrayList) rows.get(rows.size() - 1)).size();
		if (len < column) {
			for (int i = len; i < column; i++) {
				((ArrayList) rows.get(rows.size() - 1)).add("");
			}
		}

		inflater = LayoutInflater.from(activity);

		PrefsStore prefs = new PrefsStore(activity, "show_setting");
		// Defaults to true when the preference has never been written.
		showContent = prefs.getBoolean("showcontent", true);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GreenRowHolder holder = null;
		// Views are inflated and looked up only once per item view, then reused through the tag
		// holder when the list recycles convertView.
		if (convertView == null) {
			holder = new GreenRowHolder(this);

			convertView = inflater.inflate(R.layout.content_list_item_green,
					null);

			holder.layoutOne = (LinearLayout) convertView
					.findViewById(R.id.content_list_ll_one);
			holder.layoutTwo = (LinearLayout) convertView
					.findViewById(R.id.content_list_ll_two);
			holder.layoutThree = (LinearLayout) convertView
					.findViewById(R.id.content_list_ll_three);
			holder.layoutFour = (LinearLayout) convertView
					.findViewById(R.id.content_list_ll_four);
			holder.layoutFive = (LinearLayout) convertView
					.findViewById(R.id.content_list_ll_five);
			holder.layoutSix = (LinearLayout) convertView
					.findViewById(R.id.content_list_ll_six);

			holder.textOne = (TextView) convertView
					.findViewById(R.id.content_list_tv_one);
			holder.textTwo = (TextView) convertView
					.findViewById(R.id.content_list_tv_two);
			holder.textThree = (TextView) convertView
					.findViewById(R.id.content_list_tv_three);
			holder.textFour = (TextView) convertView
					.findViewById(R.id.content_list_tv_four);
			holder.textFive = (TextView) convertView
					.findViewById(R.id.content_list_tv_five);
			holder.textSix = (TextView) convertView
					.findViewById(R.id.content_list_tv_six);

			convertView.setTag(holder);
		} else {
			holder = (GreenRowHolder) convertView.getTag();
		}

		// Padded cells hold empty strings, so they show blank text.
		holder.textOne.setText((CharSequence) ((ArrayList) rows.get(position)).get(0));
		holder.textTwo.setText((CharSequence) ((ArrayList) rows.get(position)).get(1));
		holder.textThree.setText((CharSequence) ((ArrayList) rows.get(position)).get(2));
		holder.textFour.setText((CharSequence) ((ArrayList) rows.get(position)).get(3));
		holder.textFive.setText((CharSequence) ((ArrayList) rows.get(position)).get(4));
		holder.textSix.setText((CharSequence) ((ArrayList) rows.get(position)).get(5));

		// Listeners are replaced on every bind so that a recycled view always points at the row it
		// currently shows.
		holder.layoutOne.setOnClickListener(new GreenCell1ClickListener(this, position));

		holder.layoutTwo.setOnClickListener(new GreenCell2ClickListener(this, position));

		holder.layoutThree.setOnClickListener(new GreenCell3ClickListener(this, position));

		holder.layoutFour.setOnClickListener(new GreenCell4ClickListener(this, position));

		holder.layoutFive.setOnClickListener(new GreenCell5ClickListener(this, position));

		holder.layoutSix.setOnClickListener(new GreenCell6ClickListener(this, position));

		return convertView;
	}
}
