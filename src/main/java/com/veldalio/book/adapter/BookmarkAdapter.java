/*
 * Binds bookmark rows from a database cursor to list items that show the title, info and time.
 * Each item's delete button gets a BookmarkDeleteListener that carries that row's _id. The delete
 * listeners read the stored context and cursor: they delete the row, then requery this same cursor
 * so the list refreshes.
 */
package com.veldalio.book.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.zaocan.yysp.R;

public class BookmarkAdapter extends CursorAdapter {

	private LayoutInflater inflater = null;
	Cursor cursor = null;
	Context context;

	public BookmarkAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.cursor = cursor;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The id is captured at bind time because the click listener runs later, when the cursor
		// may sit on another row.
		final int id = cursor.getInt(cursor.getColumnIndex("_id"));

		BookmarkHolder holder = new BookmarkHolder(this);
		holder.chapterView = (TextView) view
				.findViewById(R.id.text_setting_tv_shuqian_chapter);
		holder.infoView = (TextView) view
				.findViewById(R.id.text_setting_tv_shuqian_info);
		holder.dateView = (TextView) view
				.findViewById(R.id.text_setting_tv_shuqian_date);
		holder.deleteView = (TextView) view
				.findViewById(R.id.text_setting_tv_shuqian_delete);
		holder.chapterView.setText(cursor.getString(cursor
				.getColumnIndex("markTitle")));
		holder.infoView.setText(cursor.getString(cursor
				.getColumnIndex("markInfo")));
		holder.dateView.setText(cursor.getString(cursor
				.getColumnIndex("markTime")));

		holder.deleteView.setOnClickListener(new BookmarkDeleteListener(this, id));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with a null parent, so the list supplies its own layout params for the item's
		// root.
		return inflater.inflate(R.layout.text_setting_shuqian_item, null);
	}
}
