/*
 * Lists doctors from the VD doctor list response as plain tappable rows. Each row shows name,
 * department, title, hospital, avatar and an optional type icon. getView inflates a fresh row for
 * each position, binds the Doctor fields and sets a row click that opens the doctor detail screen
 * through the owning MyDoctorsFragment. There is no swipe or delete; the list is the caller's,
 * held by reference and only read here.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.responsedto.VdDoctorListResponseDto.Doctor;
import com.syrarel.chankepatient.ui.MyDoctorsFragment;

import java.util.ArrayList;

public class MyDutyAdapter extends BaseAdapter
{
    private MyDoctorsFragment mOwner;
    private Context mContext;
    
    private ArrayList<Doctor> mList;
    
    private Drawable mDefaultAvatar;
    
    /**
     * Value sent under the dp_flg key when the detail screen is opened from this list;
     * MyDoctorsAdapter opens the same screen without this key.
     */
    public static final String VD_DOCTOR = "VD";
    
    public MyDutyAdapter(MyDoctorsFragment pOwner, ArrayList<Doctor> pList)
    {
        this.mOwner = pOwner;
        this.mContext = this.mOwner.getActivity();
        this.mList = pList;
        
        // Loaded once and reused for every row with an empty head picture.
        this.mDefaultAvatar = this.mContext.getResources().getDrawable(R.drawable.user_header);
    }
    
    @Override
    public int getCount()
    {
        return this.mList.size();
    }
    
    @Override
    public Doctor getItem(int position)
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
        final Doctor item = getItem(position);
        
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // There is no view reuse: each call inflates a new row, so a type icon hidden for one
        // doctor cannot stay hidden for another.
        View listItem = inflater.inflate(R.layout.myduty_item, parent, false);
        
        ViewHolder holder = new ViewHolder();
        holder.avatarIV = (RoundedImageView) listItem.findViewById(R.id.iv_avatar);
        holder.doctorNameTV = (TextView) listItem.findViewById(R.id.tv_name);
        holder.doctorTypeIV = (ImageView) listItem.findViewById(R.id.iv_type);
        holder.departmentTV = (TextView) listItem.findViewById(R.id.tv_department);
        holder.doctorTitleTV = (TextView) listItem.findViewById(R.id.tv_title);
        holder.doctorHospitalTV = (TextView) listItem.findViewById(R.id.tv_hospital);
        holder.doctorRL = (RelativeLayout) listItem.findViewById(R.id.rl_doctor);
        listItem.setTag(holder);
        
        holder.doctorNameTV.setText(item.getName());
        holder.departmentTV.setText(item.getDepartmentName());
        holder.doctorTitleTV.setText(item.getDoctorTitle());
        holder.doctorHospitalTV.setText(item.getHospitalName());
        
        final String headPic = item.getHeadPic();
        
        // TextUtils.isEmpty treats null and "" alike, so both show the default avatar without any
        // network load.
        if (TextUtils.isEmpty(headPic))
        {
            holder.avatarIV.setImageDrawable(mDefaultAvatar);
        }
        else
        {
            RequestUtils.showImage(holder.avatarIV, headPic, R.drawable.user_header);
        }
        
        holder.doctorRL.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The doctor is read from the list at click time, using the position fixed when
                // the row was built.
                Doctor item = MyDutyAdapter.this.mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("doctor_id", item.getDoctorId());
                bundle.putString("dp_flg", VD_DOCTOR);
                MyDutyAdapter.this.mOwner.gotoSecondActivity(
                        FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_TITLE, bundle);
            }
        });
        
        final String doctorTypePic = item.getDoctorTypePic();
        
        if (TextUtils.isEmpty(doctorTypePic))
        {
            // Without a type picture the icon is removed from the layout rather than left blank.
            holder.doctorTypeIV.setVisibility(View.GONE);
        }
        else
        {
            RequestUtils.showImage(holder.doctorTypeIV, doctorTypePic, R.drawable.ic_femous_doctor);
        }
        
        return listItem;
    }
    
    private static class ViewHolder
    {
        protected RoundedImageView avatarIV;
        protected TextView doctorNameTV;
        protected ImageView doctorTypeIV;
        protected TextView departmentTV;
        protected TextView doctorTitleTV;
        protected TextView doctorHospitalTV;
        protected RelativeLayout doctorRL;
    }
}
