/*
 * Shows the patient's doctors as swipeable rows in a SwipeListView. Tapping a row opens a doctor
 * detail screen, and a delete action sits behind the swipe. getView builds a new row on each call,
 * binds the Doctor's text and images, and wires two click listeners that read mList at the row's
 * bound position. Delete sends a server request through RequestUtils; only on success does the
 * owning fragment clear the doctor's chat data and the adapter drop the entry, switching to the
 * empty view when nothing remains. mList is the caller's list, held by reference, so the fragment
 * and adapter share it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.DeleteDoctorRequestDto;
import com.syrarel.chankepatient.responsedto.MyDoctorsResponseDto.Doctor;
import com.syrarel.chankepatient.ui.MyDoctorsFragment;

import java.util.ArrayList;

public class MyDoctorsAdapter extends BaseAdapter
{
    /**
     * Owning fragment: it supplies the Context, receives the chat-clear and navigation calls, and
     * is handed to BaseResponseListener for the delete request.
     */
    private MyDoctorsFragment mOwner;
    private Context mContext;
    
    private ArrayList<Doctor> mList;
    private SwipeListView mSwipeListView;
    /**
     * Shown in place of the list once the last doctor is deleted; nothing in this adapter hides it
     * again.
     */
    private LinearLayout mEmptyView;
    
    /**
     * Loaded once in the constructor and reused for every row whose head picture is empty, so
     * those rows make no image request.
     */
    private Drawable mDefaultAvatar;
    
    public MyDoctorsAdapter(MyDoctorsFragment pOwner, ArrayList<Doctor> pList, SwipeListView pSwipeListView,
            LinearLayout emptyView)
    {
        this.mOwner = pOwner;
        this.mContext = this.mOwner.getActivity();
        this.mList = pList;
        this.mSwipeListView = pSwipeListView;
        this.mEmptyView = emptyView;
        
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
        // The id is just the position, so after a deletion the ids of all later rows shift down by
        // one.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Doctor item = getItem(position);
        
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a row is inflated on every call, so visibility changes such
        // as hiding the type icon start fresh for each row and never carry over to another doctor.
        final View listItem = inflater.inflate(R.layout.mydoctors_item, parent, false);
        
        ViewHolder holder = new ViewHolder();
        holder.avatarIV = (RoundedImageView) listItem.findViewById(R.id.iv_avatar);
        holder.doctorNameTV = (TextView) listItem.findViewById(R.id.tv_name);
        holder.doctorTypeIV = (ImageView) listItem.findViewById(R.id.iv_type);
        holder.departmentTV = (TextView) listItem.findViewById(R.id.tv_department);
        holder.doctorTitleTV = (TextView) listItem.findViewById(R.id.tv_title);
        holder.doctorHospitalTV = (TextView) listItem.findViewById(R.id.tv_hospital);
        holder.specialtyTV = (TextView) listItem.findViewById(R.id.tv_specialty);
        holder.deleteTV = (TextView) listItem.findViewById(R.id.tv_delete);
        holder.frontRL = (RelativeLayout) listItem.findViewById(R.id.rl_front);
        listItem.setTag(holder);
        
        // The row is handed to the swipe list with its position right after inflation, before any
        // text is bound; both click handlers repeat the same call after closing opened items.
        this.mSwipeListView.recycle(listItem, position);
        
        holder.doctorNameTV.setText(item.getName());
        holder.departmentTV.setText(item.getDepartmentName());
        holder.doctorTitleTV.setText(item.getDoctorTitle());
        holder.doctorHospitalTV.setText(item.getHospitalName());
        holder.specialtyTV.setText(item.getSpecialty());
        
        holder.deleteTV.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Open swipe rows are closed before the request is sent, so the delete button
                // slides away even if the request later fails.
                MyDoctorsAdapter.this.mSwipeListView.closeOpenedItems();
                MyDoctorsAdapter.this.mSwipeListView.recycle(listItem, position);
                
                // The doctor is looked up at click time from the position bound when the row was
                // built, not from the item captured at the top of getView.
                final Doctor doctor = MyDoctorsAdapter.this.mList.get(position);
                
                DeleteDoctorRequestDto requestDto = new DeleteDoctorRequestDto();
                requestDto.setToken(PatientConst.userInfo.getToken());
                requestDto.setDoctorId(doctor.getDoctorId());
                
                RequestUtils.sendRequest(PatientUrls.CONSULTMANAGE_DELETEDOCTOR, requestDto,
                        new BaseResponseListener<String>(MyDoctorsAdapter.this.mOwner)
                        {
                            @Override
                            protected void processSuccess(String responseText)
                            {
                                // Chat data for the doctor's jid is cleared first. Then the
                                // doctor's entry is removed and the list is redrawn.
                                MyDoctorsAdapter.this.mOwner.clearChatData(doctor.getJid());
                                // Removal is by object rather than by index, so the doctor read at
                                // click time is the one removed even if positions have shifted
                                // since.
                                MyDoctorsAdapter.this.mList.remove(doctor);
                                MyDoctorsAdapter.this.notifyDataSetChanged();
                                // Example: deleting the only doctor leaves getCount at 0, so the
                                // empty view is shown and the swipe list hidden.
                                if (MyDoctorsAdapter.this.getCount() == 0)
                                {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mSwipeListView.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });
        
        holder.frontRL.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap while any row is swiped open only closes it; navigation happens only on a
                // tap with no row open.
                if (MyDoctorsAdapter.this.mSwipeListView.getOpenedCount() > 0)
                {
                    MyDoctorsAdapter.this.mSwipeListView.closeOpenedItems();
                    MyDoctorsAdapter.this.mSwipeListView.recycle(listItem, position);
                }
                else
                {
                    Doctor item = MyDoctorsAdapter.this.mList.get(position);
                    Bundle bundle = new Bundle();
                    // The detail screen gets doctor_id alone, while MyDutyAdapter also sends a
                    // dp_flg value for the same screen.
                    bundle.putString("doctor_id", item.getDoctorId());
                    MyDoctorsAdapter.this.mOwner.gotoSecondActivity(
                            FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_TITLE, bundle);
                }
            }
        });
        
        final String headPic = item.getHeadPic();
        
        if (TextUtils.isEmpty(headPic))
        {
            holder.avatarIV.setImageDrawable(mDefaultAvatar);
        }
        else
        {
            // The default avatar resource is passed as the fallback for the loaded image.
            RequestUtils.showImage(holder.avatarIV, headPic, R.drawable.user_header);
        }
        
        final String doctorTypePic = item.getDoctorTypePic();
        
        if (TextUtils.isEmpty(doctorTypePic))
        {
            // Rows without a type picture hide the icon instead of showing a placeholder.
            holder.doctorTypeIV.setVisibility(View.GONE);
        }
        else
        {
            RequestUtils.showImage(holder.doctorTypeIV, doctorTypePic, R.drawable.ic_femous_doctor);
        }
        
        return listItem;
    }
    
    /**
     * Holds the row's child views, found once per inflation and set as the row's tag.
     */
    private static class ViewHolder
    {
        protected RoundedImageView avatarIV;
        protected TextView doctorNameTV;
        protected ImageView doctorTypeIV;
        protected TextView departmentTV;
        protected TextView doctorTitleTV;
        protected TextView doctorHospitalTV;
        protected TextView specialtyTV;
        protected TextView deleteTV;
        protected RelativeLayout frontRL;
    }
}
