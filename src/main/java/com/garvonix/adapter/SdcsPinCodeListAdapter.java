/*
 * Binds a list of SdcsPinCode entries to list rows, one row per entry, each showing the pin code
 * text and its courier count inside a colored circle. The constructor keeps the caller's list by
 * reference, so getCount and getView read the list as it is whenever the list view asks. getView
 * reuses a recycled row through a ViewHolder stored in the row tag. It restyles every row by
 * position parity, so the alternating look stays right after recycling.
 */
package com.garvonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.model.SdcsPinCode;

import java.util.List;

public class SdcsPinCodeListAdapter extends BaseAdapter
{
    /**
     * Obtained once in the constructor from the activity and used for every newly inflated row.
     */
    private LayoutInflater _mInflater = null;
    private List<SdcsPinCode> _mDataSources;
    private Activity _mActivity;

    public SdcsPinCodeListAdapter(Activity mActivity, List<SdcsPinCode> mDataSources)
    {
        _mActivity = mActivity;
        _mDataSources = mDataSources;
        _mInflater = (LayoutInflater) _mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount()
    {
        // The count follows the current size of the shared list, so an empty list yields no rows.
        return _mDataSources.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // position must lie within the list bounds, because List.get throws otherwise.
        SdcsPinCode mPinCode = _mDataSources.get(position);
        View rowView = convertView;
        ViewHolder mHolder;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once; later reuses read them back from the tag instead.
        if (rowView == null)
        {
            rowView = _mInflater.inflate(R.layout.pin_code_list_row, null);

            mHolder = new ViewHolder();

            mHolder.mPinCodeListRowContainer = (LinearLayout) rowView.findViewById(R.id.pinCodesListRowContainer);

            mHolder.mVerticalBar = (LinearLayout) rowView.findViewById(R.id.pinCodeListVertical);

            // Get the textview widget
            mHolder.mLblPincode = (TextView) rowView.findViewById(R.id.lblPinCode);


            mHolder.mLblNumberOfCourriers = (TextView) rowView.findViewById(R.id.lblCourierCount);
            
            mHolder.mImgCircle = (ImageView) rowView.findViewById(R.id.imgCountCircle);


            rowView.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) rowView.getTag();
        }

        // Set even or odd color for list view row
        if (position % 2 == 0)
        {
            // Even positions (0, 2, 4) get the even color, even selector and green circle, while
            // position 3 falls to the else branch with the odd color and yellow circle; both
            // branches set all four properties, so a recycled row never keeps the other parity's
            // look.
            mHolder.mVerticalBar.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorEvenListRowVertical));

            mHolder.mLblPincode.setTextColor(_mActivity.getResources().getColor(R.color.colorEvenListRowVertical));

            mHolder.mPinCodeListRowContainer.setBackgroundResource(R.drawable.even_row_selector);

            mHolder.mImgCircle.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.ic_green_circle));

        }
        else
        {
            mHolder.mVerticalBar.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorOddListRowVertical));

            mHolder.mLblPincode.setTextColor(_mActivity.getResources().getColor(R.color.colorOddListRowVertical));

            mHolder.mPinCodeListRowContainer.setBackgroundResource(R.drawable.odd_row_selector);
            
            mHolder.mImgCircle.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.ic_yellow_circle));
        }


        mHolder.mLblPincode.setText("Pin Code: " + mPinCode.mStrPinCode);
        // Concatenating with an empty string passes text to setText; passing the int directly
        // would make TextView treat it as a string resource id.
        mHolder.mLblNumberOfCourriers.setText(""+mPinCode.mNumberOfCourriers);

        return rowView;
    }

    /**
     * Caches the five child views of one inflated row, so findViewById runs only when that row is
     * first created.
     */
    public static class ViewHolder
    {
        public LinearLayout mVerticalBar;
        public TextView mLblPincode;
        public TextView mLblNumberOfCourriers;
        public LinearLayout mPinCodeListRowContainer;
        public ImageView mImgCircle;
    }
}
