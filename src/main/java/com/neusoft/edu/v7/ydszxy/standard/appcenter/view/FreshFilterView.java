/*
 * Shows a single-choice filter list: init inflates filter_list, attaches a FreshFilterAdapter and
 * hands it mFreshListItemList. Each row renders a FreshListItem with its normal or green icon,
 * depending on whether it is the adapter's choosePosition. A tap on a row calls back into choose,
 * which moves the selection, redraws the list and posts a delayed message carrying the tapped
 * position to myHandler. The context must be a NewHomeActivity.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：新鲜事过滤view
 */
public class FreshFilterView extends RelativeLayout {
    private View mView;

    /**
     * One filter entry: a label and two drawable ids, with normalResId for unselected rows and
     * greenResId for the selected row.
     */
    public class FreshListItem
    {
        public String name = "";
        public int normalResId = 0;
        public int greenResId = 0;
    }

    public class FreshFilterAdapter extends BaseAdapter {

        /**
         * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
         */
        public class ViewHolder {
            public ImageView img_icon;
            public TextView name;
            public ImageView img_choose;

            public ViewHolder(View paraView) {
                img_icon = (ImageView) paraView
                        .findViewById(R.id.img_avatar);
                name = (TextView) paraView
                        .findViewById(R.id.txt_name);
                img_choose = (ImageView) paraView
                        .findViewById(R.id.img_choose);
            }
        }

        /**
         * Index of the highlighted row; it starts at 0, so the first entry appears chosen until a
         * row is tapped.
         */
        public int choosePosition = 0;
        private Context mContext;
        private List<FreshListItem> mList = new ArrayList<>();

        public FreshFilterAdapter(Context parent) {
            mContext = parent;
        }

        @Override
        public int getCount() {
            return  mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder streamHolder;
            if (convertView == null) {
                // Inflated against the ListView without attaching, so the row's XML layout params
                // are kept.
                convertView = ((Activity) mContext).getLayoutInflater().inflate(
                        R.layout.fresh_filterlist_item,
                        parent, false);
                streamHolder = new ViewHolder(convertView);
                convertView.setTag(streamHolder);
            } else
            {
                streamHolder = (ViewHolder) convertView.getTag();
            }

            FreshListItem fli = mList.get(position);
            Resources resource = mContext.getResources();
            // Only the chosen row gets the green text colour, green icon and visible check mark.
            // Every other row is reset to the normal look, which matters because a recycled view
            // may still carry the selected styling.
            if (choosePosition == position)
            {
                streamHolder.name.setTextColor(resource.getColorStateList(R.color.choose_green_text));
                streamHolder.img_icon.setBackgroundResource(fli.greenResId);
                streamHolder.img_choose.setVisibility(VISIBLE);
            }
            else
            {
                streamHolder.name.setTextColor(resource.getColorStateList(R.color.org_name));
                streamHolder.img_icon.setBackgroundResource(fli.normalResId);
                streamHolder.img_choose.setVisibility(GONE);
            }
            streamHolder.name.setText(fli.name);
            // The listener is set again on every bind because a recycled row may now stand for a
            // different position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    choose(position);
                }
            });

            return convertView;
        }

        /**
         * Keeps the given list itself, so later changes to that list appear after the next
         * notifyDataSetChanged; a null list gives a count of 0.
         */
        public void setData(List<FreshListItem> list)
        {
            mList = list;
            notifyDataSetChanged();
        }
    }

    private ListView mListView;
    public FreshFilterAdapter mAdapter;
    private NewHomeActivity parent;


    public FreshFilterView(Context context,View view, int messageFilterPostion,int friendFreshFilterPosition,int noticeFilterPosition) {
        super(context);
        mView = view;
        init(context, messageFilterPostion, friendFreshFilterPosition, noticeFilterPosition);
    }


    private void init(Context context,int messageFilterPostion,int friendFreshFilterPosition,int noticeFilterPosition) {

        // Throws ClassCastException unless the context is a NewHomeActivity.
        parent = (NewHomeActivity) context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获取取view的布局文件
        inflater.inflate(R.layout.filter_list, this);
        mListView = (ListView)findViewById(R.id.list_content);
        mAdapter = new FreshFilterAdapter(context);
        mListView.setAdapter(mAdapter);
        // mFreshListItemList is declared below, but field initializers run before the constructor
        // body, so it is already an empty list here and the adapter shares that instance.
        mAdapter.setData(mFreshListItemList);

    }

    List<FreshListItem> mFreshListItemList = new ArrayList<>();

    /**
     * Called from a row's click listener. It moves the highlight, redraws the rows, then posts a
     * message whose what field is the tapped position, delivered to myHandler about 100 ms later.
     */
    protected void choose(int position) {
        mAdapter.choosePosition = position;
        mAdapter.notifyDataSetChanged();
        myHandler.sendEmptyMessageDelayed(position, 100);
    }

    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {

        }
    };
}
