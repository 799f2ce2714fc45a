/*
 * Shows the picture URLs of one report as grid cells. Each cell loads its image through
 * RequestUtils and opens a preview on tap. getView reuses convertView through a ViewHolder tag and
 * rebinds both the image and the click listener on every call, so a recycled cell always shows and
 * previews the URL at its current position. The URL list is the caller's, held by reference.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrarel.chankelibrary.listener.ImagePreviewOnClickListener;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.ui.UserPersonReportGridFragment;

import java.util.List;

public class UserPersonReportGridAdapter extends BaseAdapter
{
    private UserPersonReportGridFragment mOwner;
    private Context mContext;
    /**
     * Shared preview handler; each cell passes it the URL that the cell shows.
     */
    private ImagePreviewOnClickListener imagePreviewOnClickListener;
    
    private List<String> mList;
    
    public UserPersonReportGridAdapter(UserPersonReportGridFragment pOwner,
            List<String> pList, ImagePreviewOnClickListener imagePreviewOnClickListener)
    {
        this.mOwner = pOwner;
        this.mContext = this.mOwner.getActivity();
        this.mList = pList;
        this.imagePreviewOnClickListener = imagePreviewOnClickListener;
    }
    
    @Override
    public int getCount()
    {
        return this.mList.size();
    }
    
    @Override
    public String getItem(int position)
    {
        return this.mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final String item = getItem(position);
        ViewHolder holder;
        
        // A new cell is inflated only when there is nothing to reuse; its image view is looked up
        // once and kept in the tag.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_person_report_detail_grid_item, parent,
                    false);
            
            holder = new ViewHolder();
            holder.iv_report_detail_pic = (ImageView) convertView
                    .findViewById(R.id.iv_report_detail_pic);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        RequestUtils.showImage(holder.iv_report_detail_pic, item);
        
        // The listener is replaced on each bind, so a recycled cell previews its current URL
        // rather than one from an earlier position.
        holder.iv_report_detail_pic.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                imagePreviewOnClickListener.onClick(item);
            }
        });
        
        return convertView;
    }
    
    private static class ViewHolder
    {
        protected ImageView iv_report_detail_pic;
    }
}
