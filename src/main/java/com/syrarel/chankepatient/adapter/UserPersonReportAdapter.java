/*
 * Shows the user's condition reports in a pull-to-refresh swipe list. Each row has text, an insert
 * time, up to three picture thumbnails and a delete action. getView reuses convertView through a
 * ViewHolder tag, so every bind resets the text, thumbnail visibility, divider and listeners for
 * the item now at that position. Thumbnail taps pass that picture's URL to the shared
 * ImagePreviewOnClickListener, a row tap switches the owning fragment to the report detail grid,
 * and delete posts a request through the fragment and removes the report from mList on success.
 * addMoreItems appends to the same list the caller passed in.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.chankelibrary.component.PullToRefreshSwipeListView;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankelibrary.listener.ImagePreviewOnClickListener;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.DeleteTagRequestDto;
import com.syrarel.chankepatient.responsedto.GetTagListResponseDto.Tag;
import com.syrarel.chankepatient.ui.UserPersonReportFragment;

import java.util.ArrayList;
import java.util.List;

public class UserPersonReportAdapter extends BaseAdapter
{
    private UserPersonReportFragment mOwner;
    private Context mContext;
    
    private ArrayList<Tag> mList;
    /**
     * Pull-to-refresh wrapper; on delete its refreshable view is cast to SwipeListView to close
     * open rows.
     */
    private PullToRefreshSwipeListView mTagView;
    /**
     * Shared handler that receives the URL of any thumbnail tapped on any row.
     */
    private ImagePreviewOnClickListener imagePreviewOnClickListener;
    
    public UserPersonReportAdapter(UserPersonReportFragment pOwner, ArrayList<Tag> pList,
            PullToRefreshSwipeListView pTagView, ImagePreviewOnClickListener imagePreviewOnClickListener)
    {
        this.mOwner = pOwner;
        this.mContext = this.mOwner.getActivity();
        this.mList = pList;
        this.mTagView = pTagView;
        this.imagePreviewOnClickListener = imagePreviewOnClickListener;
    }
    
    @Override
    public int getCount()
    {
        return this.mList.size();
    }
    
    @Override
    public Tag getItem(int position)
    {
        return this.mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Appends a further batch to the end of mList and redraws. The list is not cleared first, so
     * repeated batches accumulate.
     */
    public void addMoreItems(ArrayList<Tag> pList)
    {
        mList.addAll(pList);
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Tag item = getItem(position);
        ViewHolder holder;
        
        // A new row is inflated and its child views looked up only when convertView is null;
        // otherwise the holder stored as its tag is reused.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.person_report_item, parent, false);
            
            holder = new ViewHolder();
            holder.v_report_item = convertView.findViewById(R.id.v_report_item);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            holder.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            holder.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.ll_divider = (LinearLayout) convertView.findViewById(R.id.ll_divider);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Text is set on every bind, because a reused row still shows the previous report's
        // values.
        holder.tv_content.setText(item.getConditionState());
        holder.tv_time.setText(item.getInsertDt());
        
        List<String> picList = item.getPicList();
        
        // A null list and an empty list are treated alike: all three thumbnails are hidden.
        if (picList != null && !picList.isEmpty())
        {
            // Each branch shows as many thumbnails as there are pictures and hides the rest.
            // Example: two pictures load URLs 0 and 1 into the first two slots and hide the third.
            if (picList.size() == 1)
            {
                RequestUtils.showImage(holder.iv_pic1, picList.get(0));
                holder.iv_pic1.setVisibility(View.VISIBLE);
                holder.iv_pic2.setVisibility(View.GONE);
                holder.iv_pic3.setVisibility(View.GONE);
            }
            else if (picList.size() == 2)
            {
                RequestUtils.showImage(holder.iv_pic1, picList.get(0));
                RequestUtils.showImage(holder.iv_pic2, picList.get(1));
                holder.iv_pic1.setVisibility(View.VISIBLE);
                holder.iv_pic2.setVisibility(View.VISIBLE);
                holder.iv_pic3.setVisibility(View.GONE);
            }
            else if (picList.size() == 3)
            {
                RequestUtils.showImage(holder.iv_pic1, picList.get(0));
                RequestUtils.showImage(holder.iv_pic2, picList.get(1));
                RequestUtils.showImage(holder.iv_pic3, picList.get(2));
                holder.iv_pic1.setVisibility(View.VISIBLE);
                holder.iv_pic2.setVisibility(View.VISIBLE);
                holder.iv_pic3.setVisibility(View.VISIBLE);
            }
            
            // Listeners are attached according to the visibility just set, so a hidden slot never
            // reads a picture index that does not exist; with one picture, only index 0 is read.
            if (holder.iv_pic1.getVisibility() == View.VISIBLE)
            {
                final String imageUrl = picList.get(0);
                // The URL is copied into a final local so the listener previews the picture bound
                // now, replacing whatever listener a reused row carried.
                holder.iv_pic1.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        imagePreviewOnClickListener.onClick(imageUrl);
                    }
                });
            }
            if (holder.iv_pic2.getVisibility() == View.VISIBLE)
            {
                final String imageUrl = picList.get(1);
                holder.iv_pic2.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        imagePreviewOnClickListener.onClick(imageUrl);
                    }
                });
            }
            if (holder.iv_pic3.getVisibility() == View.VISIBLE)
            {
                final String imageUrl = picList.get(2);
                holder.iv_pic3.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        imagePreviewOnClickListener.onClick(imageUrl);
                    }
                });
            }
        }
        else
        {
            holder.iv_pic1.setVisibility(View.GONE);
            holder.iv_pic2.setVisibility(View.GONE);
            holder.iv_pic3.setVisibility(View.GONE);
        }
        
        // Only the last row shows the divider. Example: with five reports, only position 4 shows
        // it.
        if (position == mList.size() - 1)
        {
            holder.ll_divider.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ll_divider.setVisibility(View.GONE);
        }
        
        // Final copy of the row view, so the delete listener can pass it to the swipe list.
        final View listItemView = convertView;
        
        // Open swipe rows are closed before the request is sent, so the row slides shut whether or
        // not the deletion then succeeds.
        holder.tv_delete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((SwipeListView)mTagView.getRefreshableView()).closeOpenedItems();
                ((SwipeListView)mTagView.getRefreshableView()).recycle(listItemView, position);
                
                DeleteTagRequestDto requestDto = new DeleteTagRequestDto();
                requestDto.setToken(PatientConst.userInfo.getToken());
                // The report id and the removal on success both use the item captured at bind
                // time.
                requestDto.setReportId(item.getReportId());
                
                // The request goes through the owning fragment's sendRequest, with the fragment
                // also handed to the response listener.
                mOwner.sendRequest(PatientUrls.TAGMANAGE_DELTAG, requestDto,
                        new BaseResponseListener<String>(mOwner)
                        {
                            
                            @Override
                            protected void processSuccess(String responseText)
                            {
                                try
                                {
                                    // Any exception from the removal is swallowed and the list is
                                    // left as it was.
                                    mList.remove(item);
                                    notifyDataSetChanged();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        });
            }
        });
        
        // Tapping the row body opens the report detail grid for the bound report id, through the
        // owner's switchFragment.
        holder.v_report_item.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                bundle.putString("reportId", item.getReportId());
                mOwner.switchFragment(FragmentFactory.REPORT_DETAIL_GRID_FRAGMENT_ID,
                        FragmentFactory.REPORT_DETAIL_GRID_FRAGMENT_TITLE, bundle);
            }
        });
        
        return convertView;
    }
    
    /**
     * Child views of one row, found once per inflation and reused for as long as the row is
     * recycled.
     */
    private static class ViewHolder
    {
        protected View v_report_item;
        protected TextView tv_content;
        protected TextView tv_time;
        protected ImageView iv_pic1;
        protected ImageView iv_pic2;
        protected ImageView iv_pic3;
        protected TextView tv_delete;
        protected LinearLayout ll_divider;
    }
}
