/*
 * Lists offices as rows showing the office name, address, contact name, contact number and
 * landmark, drawn straight from the public fields of each SdcsOffice. getCount, getItem and
 * getItemId all read the list given to the constructor. getView inflates a row only when none is
 * recycled, caches its views in a ViewHolder on the row's tag, then recolours the row by even or
 * odd position and sets all five texts.
 */
package com.garvonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.model.SdcsOffice;

import java.util.List;

public class SdcsNearOfficesListAdapter extends BaseAdapter {
    // Fields
    private Activity _mActivity;

    /**
     * Read by every adapter method. Positions passed in by the list index this list directly, so
     * it must not shrink between getCount and getView.
     */
    private List<SdcsOffice> _mDataSources;
    private LayoutInflater _mInflater = null;

    /**
     * Constructor
     */
    public SdcsNearOfficesListAdapter(Activity activity, List<SdcsOffice> mDataSources) {
        this._mActivity = activity;
        this._mDataSources = mDataSources;
        // The inflater comes from the Activity's system service once and serves every inflation.
        this._mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list asks for this many rows, so positions 0 to size − 1 are the only ones getView
        // and getItem receive.
        return _mDataSources.size();
    }

    @Override
    public Object getItem(int i) {
        return _mDataSources.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it changes whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Create Holder variable
        ViewHolder mHolder;
        // A non-null convertView is a recycled row that already carries its ViewHolder in its tag.
        View mRowView = convertView;

        // Get the office data
        SdcsOffice mOffice = _mDataSources.get(position);

        // Check if row is been used
        if (mRowView == null) {
            // Link Near Offices Layout
            mRowView = _mInflater.inflate(R.layout.near_offices_list_row, null);

            // Create Holder variable
            mHolder = new ViewHolder();

            // Find ID
            mHolder.mNearOfficesListRowContainer = (LinearLayout) mRowView.findViewById(R.id.nearOfficesListRowContainer);
            // All views are looked up once per inflated row, so later calls for recycled rows skip
            // the findViewById searches.
            mHolder.mVerticalBar= (LinearLayout) mRowView.findViewById(R.id.nearOfficesListVertical);
            mHolder.mLblOfficeName = (TextView) mRowView.findViewById(R.id.lblOfficeName);
            mHolder.mLblAddress = (TextView) mRowView.findViewById(R.id.lblOfficeAddress);
            mHolder.mLblContactName = (TextView) mRowView.findViewById(R.id.lblContactName);
            mHolder.mLblContactNumber = (TextView) mRowView.findViewById(R.id.lblContactNumber);
            mHolder.mLblLandmark = (TextView) mRowView.findViewById(R.id.lblLandmark);

            // Set Tag
            mRowView.setTag(mHolder);

            // Else reuse the RowView
        } else {
            // Get the Holder
            mHolder = (ViewHolder) mRowView.getTag();
        }

        // If position is even
        if (position % 2 == 0) {
            // Define Colors and Layout for Even Row
            mHolder.mVerticalBar.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorEvenListRowVertical));
            // Position 4 gives 4 % 2 = 0 and takes the even colour and selector. Both branches set
            // the bar, container and name colour, so nothing carries over from a recycled row.
            mHolder.mNearOfficesListRowContainer.setBackgroundResource(R.drawable.even_row_selector);
            mHolder.mLblOfficeName.setTextColor(_mActivity.getResources().getColor(R.color.colorEvenListRowVertical));

            // Else
        } else {
            // Define Colors and Layout for Odd Row
            mHolder.mVerticalBar.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorOddListRowVertical));
            mHolder.mNearOfficesListRowContainer.setBackgroundResource(R.drawable.odd_row_selector);
            mHolder.mLblOfficeName.setTextColor(_mActivity.getResources().getColor(R.color.colorOddListRowVertical));
        }

        // Set Fields
        mHolder.mLblOfficeName.setText(mOffice.mStrOfficeName);
        // All five texts are set on every call so that a recycled row shows only the current
        // office's data.
        mHolder.mLblAddress.setText(mOffice.mStrAddress);
        mHolder.mLblContactName.setText(mOffice.mStrContactName);
        mHolder.mLblContactNumber.setText(mOffice.mStrContactNumber);
        mHolder.mLblLandmark.setText(mOffice.mStrLandMark);

        return mRowView;
    }

    /**************************************************************************
     *                             CLASS : ViewHolder
     **************************************************************************/
    public static class ViewHolder {
        // Fields
        public LinearLayout mNearOfficesListRowContainer, mVerticalBar;
        /**
         * Public fields written once at inflation and read on every later bind of the same row.
         */
        public TextView mLblOfficeName, mLblAddress, mLblContactName,
                mLblContactNumber, mLblLandmark;
    }
}
