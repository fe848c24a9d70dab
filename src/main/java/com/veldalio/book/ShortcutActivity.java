package com.veldalio.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Entry of a home-screen shortcut: opens the book at its info screen and finishes itself.
 */
public class ShortcutActivity extends Activity {

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, BookInformation.class));
		handler.post(new ShortcutFinishRunnable(this));
	}
}
