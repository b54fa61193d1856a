/*
 * Feeds an expandable list of day schedules. Each group is a ShouyeOneDayCalList headed by its
 * timeStr, and its children are the entries of its mCalList. Each child shows CAL_DESCRIPTION,
 * BEGINING_TIME and ENDING_TIME beside a colored bar. setData installs the list and triggers a
 * redraw. Group and child views are inflated only when there is no view to recycle, and each is
 * tagged with its group and child index under layout resource ids.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.edu.api.shouye.ShouyeOneDayCalList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

public class RichengExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Every group's mCalList must be non-null, since getChildrenCount and getChildView read it
     * directly.
     */
    private List<ShouyeOneDayCalList> mDataset;
    private Context mContext;

    public RichengExpandableListViewAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ShouyeOneDayCalList> data) {
        mDataset = data;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int parentPos, int childPos) {
        return mDataset.get(parentPos).mCalList.get(childPos);
    }

    @Override
    public int getGroupCount() {
        return (null == mDataset ? 0 : mDataset.size());
    }

    @Override
    public int getChildrenCount(int parentPos) {
        // Only a null dataset is guarded here; the list view is expected to pass a valid
        // parentPos.
        return (null == mDataset ? 0 : mDataset.get(parentPos).mCalList.size());
    }

    @Override
    public Object getGroup(int parentPos) {
        return mDataset.get(parentPos);
    }

    @Override
    public long getGroupId(int parentPos) {
        return parentPos;
    }

    @Override
    public long getChildId(int parentPos, int childPos) {
        // Child ids restart at 0 in every group, so they repeat across groups. hasStableIds
        // returning false tells the list view not to rely on ids across data changes.
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View view, ViewGroup parent) {

        View childview = view;

        if (childview == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childview = infalInflater.inflate(R.layout.richeng_list_child_item, null);
        }

        // setTag with a key needs an app resource id, so the two layout ids serve as keys for the
        // group index and the child index.
        childview.setTag(R.layout.richeng_list_parent_item, parentPos);
        childview.setTag(R.layout.richeng_list_child_item, childPos);

        TextView child_title = (TextView) childview.findViewById(R.id.child_title);
        TextView child_starttime = (TextView) childview.findViewById(R.id.starttime_tv);
        TextView child_endtime = (TextView) childview.findViewById(R.id.endtime_tv);

        ImageView line_iv = (ImageView) childview.findViewById(R.id.line_iv);
        child_title.setText(mDataset.get(parentPos).mCalList.get(childPos).CAL_DESCRIPTION);
        child_starttime.setText(mDataset.get(parentPos).mCalList.get(childPos).BEGINING_TIME);
        child_endtime.setText(mDataset.get(parentPos).mCalList.get(childPos).ENDING_TIME);

        // The bar color cycles through three colors. The first three branches give the same result
        // as the modulo below, so child 4 gets 4 % 3 = 1, the second color, and child 5 gets the
        // third.
        if (childPos == 0) {
            line_iv.setBackgroundResource(R.color.richeng_color1);
        } else if (childPos == 1) {
            line_iv.setBackgroundResource(R.color.richeng_color2);
        } else if (childPos == 2) {
            line_iv.setBackgroundResource(R.color.richeng_color3);
        } else if (childPos >= 3) {
            switch (childPos % 3) {
                case 0:
                    line_iv.setBackgroundResource(R.color.richeng_color1);
                    break;
                case 1:
                    line_iv.setBackgroundResource(R.color.richeng_color2);
                    break;
                case 2:
                    line_iv.setBackgroundResource(R.color.richeng_color3);
                    break;
            }
        }

        // A fresh listener is set on every bind and shows a fixed toast. Setting it makes the
        // title clickable, so taps on the title text are handled here.
        child_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "点到了内置的textview", Toast.LENGTH_SHORT).show();
            }
        });
        return childview;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported as not selectable, for any group and position.
        return false;
    }

    @Override
    public View getGroupView(int parentPos, boolean isExpanded, View view, ViewGroup parent) {

        View groupView = view;

        if (groupView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupView = infalInflater.inflate(R.layout.richeng_list_parent_item, null);
        }

        groupView.setTag(R.layout.richeng_list_parent_item, parentPos);
        // A child index of -1 lets code reading these tags tell a group row from a child row.
        groupView.setTag(R.layout.richeng_list_child_item, -1);
        TextView parent_title = (TextView) groupView.findViewById(R.id.parent_title);

        parent_title.setText(mDataset.get(parentPos).timeStr);


        return groupView;
    }

}
