/*
 * Builds the wall's grid in the constructor and asks AdManager for ads, passing itself as the
 * callback. Both the cached list (onUpdated) and the server's list (onLoaded) go to showAds.
 * showAds posts its work through coinsText, keeps only ads with enabled equal to 1, refreshes the
 * adapter and rereads the coin count. The coins come from the "ad" preferences and are shown in
 * onStart and after every list. A tap hands the tapped ad to AdDetailOpener, which is not silent
 * here.
 */
package com.ads.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.zaocan.yysp.R;
import common.image.ImageLoader;
import common.util.Preferences;
import com.ads.detail.AdDetailOpener;
import com.ads.scheduler.AdManager;
import com.ads.scheduler.AdWallCallback;
import com.app.install.AdInfo;

/**
 * The coin wall: the coins held and the enabled ads to try, each with its points (the cached list
 * first, then the server's newer one). A tap opens the ad.
 */
public class AdDialog extends Dialog implements AdWallCallback, AdapterView.OnItemClickListener {

    /**
     * Backs the adapter; it is changed only inside showAds' posted Runnable.
     */
    private final ArrayList<AdInfo> ads = new ArrayList<>();
    private final TextView coinsText;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public Object getItem(final int position) {
            return ads.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            if (view == null) {
                // Recycled views are reused, so the icon, title and points are set again on every
                // call to avoid showing a stale row.
                view = LayoutInflater.from(getContext()).inflate(R.layout.ad_wall_item, parent, false);
            }
            final AdInfo ad = ads.get(position);
            ImageLoader.load(ad.iconUrl, (ImageView) view.findViewById(R.id.ad_wall_item_icon), view);
            ((TextView) view.findViewById(R.id.ad_wall_item_title)).setText(ad.title);
            ((TextView) view.findViewById(R.id.ad_wall_item_points)).setText("试用+" + ad.points + "积分");
            return view;
        }
    };

    /**
     * @param portrait one column of ads, else two
     */
    public AdDialog(final Context context, final int theme, final boolean cancelable, final boolean portrait) {
        super(context, theme);
        setCancelable(cancelable);
        setContentView(R.layout.ad_wall);
        coinsText = (TextView) findViewById(R.id.ad_wall_coins);
        final GridView list = (GridView) findViewById(R.id.ad_wall_list);
        list.setNumColumns(portrait ? 1 : 2);
        list.setEmptyView(findViewById(R.id.ad_wall_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.ad_wall_close).setOnClickListener(v -> dismiss());
        // The request is made during construction, so results can arrive before the dialog is
        // shown.
        AdManager.requestAd(context, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showCoins();
    }

    private void showCoins() {
        coinsText.setText("您当前的积分：" + new Preferences(getContext(), "ad").getInt("coins", 0));
    }

    @Override
    public void onUpdated(final ArrayList cacheAds) {
        showAds(cacheAds);
    }

    @Override
    public void onLoaded(final ArrayList ads) {
        showAds(ads);
    }

    private void showAds(final ArrayList list) {
        // Posting through the view runs the update on the view's queue, whatever thread the
        // callback arrives on.
        coinsText.post(new Runnable() {
            @Override
            public void run() {
                // Each callback replaces the whole list, so the server's list overwrites the
                // cached one instead of being appended to it.
                ads.clear();
                for (Object item : list) {
                    // Disabled ads are dropped here, so positions in ads match the adapter's
                    // positions, and onItemClick's index points at the tapped ad.
                    if (((AdInfo) item).enabled == 1) {
                        ads.add((AdInfo) item);
                    }
                }
                adapter.notifyDataSetChanged();
                showCoins();
            }
        });
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        AdDetailOpener.create(getContext(), ads.get(position), false).open();
    }
}
