/*
 * Feeds a looping advertisement gallery from a list of ShouyeZS entries. With two or more entries
 * it reports an effectively endless count and maps each position back onto the list by modulo;
 * with zero or one entry it reports a single page. createView builds a row once per view, and
 * bindView refills it on every call, loading AD_IMG through the application's card image worker.
 * getProductGalleryHeight gives the height matching a 480:320 width-to-height ratio.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.edu.api.shouye.ShouyeZS;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;

import java.util.List;

public class MainScreenAdvGalleryAdapter extends BaseAdapter {
    private List<ShouyeZS> mData = null;
    private LayoutInflater mInflater = null;
    private Activity mParent;
    public MainScreenAdvGalleryAdapter(Activity parent, List<ShouyeZS> data) {
        super();
        mParent = parent;
        mData = data;
        // An empty list gets one blank entry so there is a page to show. The entry lands in the
        // caller's own list, since mData holds the same reference.
        if (mData != null && mData.size() == 0){
            initEmptyADV();
        }
        mInflater = LayoutInflater.from(parent);
    }

    private void initEmptyADV() {
        ShouyeZS emptyAd = new ShouyeZS();
        mData.add(emptyAd);

    }

    /**
     * Unlike the constructor, this adds no blank entry. With an empty list, getCount still reports
     * 1 and bindView binds nothing.
     */
    public void updateData(List<ShouyeZS> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 ads the count is Integer.MAX_VALUE, and position 7 maps to 7 % 3 = 1, the second
        // ad.
        if (mData == null || mData.size() == 0 || mData.size() == 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (mData != null && mData.size() > 0) {
            item = mData.get(position % (mData.size()));
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A negative position is moved up by one list length: position -1 with 3 ads becomes 2.
        if (position < 0)
           position = position + mData.size();

        if(convertView == null){
            convertView = createView(position);
        }

        bindView(convertView, position);

        return convertView;
    }


    @SuppressLint("InflateParams")
    private View createView(int position) {
        View view = null;
        ViewHolder viewHolder = new ViewHolder();

        view = mInflater.inflate(R.layout.main_store_top_item, null);
        viewHolder.card_image = (ImageView) view.findViewById(R.id.store_item);
        viewHolder.card_name = (TextView) view.findViewById(R.id.store_name);

        view.setTag(viewHolder);

        return view;
    }
    
    
    private void bindView(View view, int position) {
    
        if (mData != null && mData.size() > 0) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            //根据position取得数据
            position %= mData.size();
            // The image is loaded only for a non-empty AD_IMG; otherwise a recycled view keeps the
            // image it showed before.
            if (mData.get(position).AD_IMG != null && !mData.get(position).AD_IMG.equals("")) {
                ((MyApplication) mParent.getApplication()).getmCardImageWorker()
                        .loadImage(mData.get(position).AD_IMG,
                                viewHolder.card_image);
            }
            if (mData.get(position).AD_TITLE != null && !mData.get(position).AD_TITLE.equals("")) {
                viewHolder.card_name.setText(mData.get(position).AD_TITLE);
            }

            // The title is then set again unconditionally and its view hidden, so the label never
            // shows, whatever the check above decided.
            viewHolder.card_name.setText(mData.get(position).AD_TITLE);
            viewHolder.card_name.setVisibility(View.GONE);
        }
    }
    
	

    public class ViewHolder {
        public ImageView card_image;
        public TextView card_name;
    }

    public int getProductGalleryHeight(){
    	DisplayMetrics metric = new DisplayMetrics();
    	mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);
    	int width = metric.widthPixels; 
    	// The multiply and divide run in integer arithmetic before 0.5 is added: width 1080 gives
    	// 720, and width 721 gives 480.
    	return (int) (width * 320 / 480 + 0.5); // 取得full image的高度
    }
}
