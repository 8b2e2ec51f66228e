package com.garvonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.model.SdcsHistory;

import java.util.List;

/**
 * Adapter over the history list passed in. The list is kept by reference, not copied, so it must
 * not be null: getCount and getView call into it directly.
 */
public class SdcsCouriersHistoryListAdapter extends BaseAdapter {
    // Log tag
    private static final String TAG = "Test";
    private Activity _mActivity;

    private List<SdcsHistory> _mDataSources;
    /**
     * Static, so it is shared by every instance. Each constructor replaces it with an inflater
     * from its own activity.
     */
    private LayoutInflater _mInflater = null;

    /**
     * Constructor
     */
    public SdcsCouriersHistoryListAdapter(Activity activity, List<SdcsHistory> mDataSources) {
        Log.i(TAG, String.valueOf(_mDataSources));

        this._mActivity = activity;
        this._mDataSources = mDataSources;
        this._mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get Size of the DataSource
     */
    @Override
    public int getCount() {
        Log.i(TAG, String.valueOf(_mDataSources));

        return _mDataSources.size();
    }

    /**
     * Get item from the List
     */
    @Override
    public Object getItem(int i) {
        return _mDataSources.get(i);
    }

    /**
     * Get Item Id
     */
    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change whenever items are inserted or removed
        // ahead of a row.
        return i;
    }

    /**
     * Populate list view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Create Holder variable
        ViewHolder mHolder;
        View mRowView = convertView;

        // Get the history data
        SdcsHistory mHistory = _mDataSources.get(position);
        Log.i(TAG, String.valueOf(_mDataSources));

        // Check if row is been used
        if (mRowView == null) {
            // Link Couriers History Layout
            mRowView = _mInflater.inflate(R.layout.courier_history_row, null);

            // Create Holder variable
            mHolder = new ViewHolder();

            // Find ID
            mHolder.mCourierHistoryRowContainer = (LinearLayout) mRowView.findViewById(R.id.CourierHistoryRowContainer);
            // Looked up once per inflated row. A recycled row gets these views back through the
            // holder in its tag.
            mHolder.mVerticalBar = (LinearLayout) mRowView.findViewById(R.id.MyHistoryVertical);
            mHolder.mLblHistory = (TextView) mRowView.findViewById(R.id.lblHistory);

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
            // Positions 0, 2, 4… get the even colours. Both branches set the bar, text colour and
            // background, so a recycled row never keeps the other parity.
            mHolder.mLblHistory.setTextColor(_mActivity.getResources().getColor(R.color.colorEvenListRowVertical));
            mHolder.mCourierHistoryRowContainer.setBackgroundResource(R.drawable.even_row_selector);

            // Else
        } else {

            // Define Colors and Layout for Odd Row
            mHolder.mVerticalBar.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorOddListRowVertical));
            mHolder.mLblHistory.setTextColor(_mActivity.getResources().getColor(R.color.colorOddListRowVertical));
            mHolder.mCourierHistoryRowContainer.setBackgroundResource(R.drawable.odd_row_selector);
        }

        // Update Couriers History
        mHolder.mLblHistory.setText(mHistory.mStrCourierContent);

        return mRowView;
    }

    /**************************************************************************
     *                             CLASS : ViewHolder
     **************************************************************************/
    public static class ViewHolder {
        // Fields
        public LinearLayout mCourierHistoryRowContainer, mVerticalBar;
        /**
         * Plain field holder with one instance per inflated history row, stored as the row's tag.
         */
        public TextView mLblHistory;
    }


}
