/*
 * Lists chapter titles in the classical layout and colors each one by its state. Chapters for
 * which the AdRecord reports isUnlocked get the read color; the others get the unread color. The
 * chapter stored as "lastread" in read_setting is forced to the unread color and shows its
 * continue marker. Taps go to ContentPlainClickListener with the 1-based chapter number.
 */
package com.veldalio.book.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalio.prefs.PrefsStore;
import com.ads.install.AdRecord;
import com.zaocan.yysp.R;

import java.util.ArrayList;

public class ContentAdapterPlain extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	Activity activity;
	private Resources resources;

	private AdRecord readRecord;
	private PrefsStore readPrefs;

	boolean showContent;

	public ContentAdapterPlain(Activity activity, ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
		resources = activity.getResources();
		readRecord = new AdRecord(activity);
		readPrefs = new PrefsStore(activity, "read_setting");
		PrefsStore prefs = new PrefsStore(activity, "show_setting");
		showContent = prefs.getBoolean("showcontent", true);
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
		// Position 0 maps to chapter 1; this number is used as the record key, the lastread match
		// and the listener's chapter.
		final int filenum = position + 1;

		ContentPlainHolder holder = null;
		if (convertView == null) {
			holder = new ContentPlainHolder(this);
			convertView = inflater.inflate(
					R.layout.content_list_item_classical, null);

			holder.chapterView = (TextView) convertView
					.findViewById(R.id.content_list_item_tv_chapter);
			holder.continueView = (TextView) convertView
					.findViewById(R.id.content_list_item_tv_continue);

			convertView.setTag(holder);
		} else {
			holder = (ContentPlainHolder) convertView.getTag();
		}

		holder.chapterView.setText((CharSequence) items.get(position));
		holder.chapterView.setOnClickListener(new ContentPlainClickListener(this, filenum));

		// Hidden on every bind because a recycled view may still show the marker from another
		// position.
		holder.continueView.setVisibility(View.GONE);

		// The key is the chapter number as a string, for example "3" for position 2.
		if (readRecord.isUnlocked(filenum + "")) {
			holder.chapterView.setTextColor(resources
					.getColor(R.color.content_classic_read));
		} else {
			holder.chapterView.setTextColor(resources
					.getColor(R.color.content_classic_unread));
		}

		// Read on each getView, so a changed preference shows on the next bind. The default 0
		// matches no chapter, because filenum starts at 1.
		int lastread = readPrefs.getInt("lastread", 0);
		if (lastread == filenum) {
			holder.chapterView.setTextColor(resources
					.getColor(R.color.content_classic_unread));
			holder.continueView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
