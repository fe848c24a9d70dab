/*
 * Pages a fixed list of views in a ViewPager. instantiateItem adds the view at a position to the
 * pager and returns that same view as the page key, which is why isViewFromObject can compare by
 * identity. destroyItem removes the view again when the pager drops that page.
 */
package com.veldalio.book.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class GuideAdapter extends PagerAdapter {

	private ArrayList pages;

	public GuideAdapter(ArrayList pages) {
		this.pages = pages;
	}

	/**
	 * 显示数目
	 */
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * 滑出屏幕时从内存中移除
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) pages.get(position));
	}

	/**
	 * View与对象绑定
	 */
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) pages.get(position));
		// Returning the view itself lets isViewFromObject match it with ==.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

}
