/*
 * Builds the rows of a courier list, each showing the recipient's name, address, phone, landmark,
 * pin code and booking id, with a checkbox and a button that opens RouteMap. When the list
 * supplies no recycled view, getView inflates picked_courier_list_row, finds its views, stores
 * them in a CourierListHolder on the row's tag and attaches both click listeners. Each call then
 * retags the checkbox with the current courier, applies the even or odd colours and rewrites every
 * label. A checkbox tap passes the tagged courier to SdcsCommon.updateSelectedCourierArray and
 * records the tick on that courier.
 */
package com.garvonix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.RouteMap;
import com.garvonix.model.SdcsCourier;
import com.garvonix.util.SdcsCommon;

import java.util.List;

public class SdcsPickedCourierListAdapter extends ArrayAdapter<SdcsCourier> {
    // Fields
    private Activity _mContext;
    /**
     * Obtained once from the Activity and used for every row this adapter inflates.
     */
    private LayoutInflater inflater;
    /**
     * Reassigned on each inflation, so it refers to the button of the most recently inflated row.
     * The click listener does not read this field; it uses _mContext.
     */
    private Button mbtnpen;

    /**
     * Constructor
     *
     * @param context    : Activity Context
     * @param courrierList : List of Couriers
     */
    public SdcsPickedCourierListAdapter(Activity context, List<SdcsCourier> courrierList) {
        // getItem(position) in getView reads from the list passed here, and the layout id matches
        // the one inflated in getView.
        super(context, R.layout.picked_courier_list_row, courrierList);
        // Needed as an Activity to start RouteMap and to resolve the row colours from resources.
        _mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Set only when a recycled row is handed in, from the tag written at inflation.
        CourierListHolder viewHolder;
        // Final so the listeners could capture it. The checkbox listener still reads its courier
        // from the tag, because a row outlives the position it was first built for.
        final SdcsCourier mCourier = getItem(position);
        LinearLayout mCourierListRowContainer, mVerticalBar;
        final TextView mLblAddress, mLblName, mLblPhone,
                mLblLandmark, mLblPinCode, mlblbookingid;
        CheckBox mChkCourier;

        // Without a recycled row, a new one is inflated and wired with listeners. With one, only
        // the holder lookup happens before the common rebinding below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picked_courier_list_row, null);
            // Find ID of controls
            mCourierListRowContainer = (LinearLayout) convertView.findViewById(R.id.courierListRowContainer);
            mVerticalBar = (LinearLayout) convertView.findViewById(R.id.courierListVertical);
            mLblAddress = (TextView) convertView.findViewById(R.id.lblCourierAddress);
            mLblName = (TextView) convertView.findViewById(R.id.lblCourierName);
            mLblPhone = (TextView) convertView.findViewById(R.id.lblCourierPhone);
            mLblLandmark = (TextView) convertView.findViewById(R.id.lblCourierLandmark);
            mLblPinCode = (TextView) convertView.findViewById(R.id.lblCourierPincode);
            mlblbookingid = (TextView) convertView.findViewById(R.id.lblbooking_id);
            mChkCourier = (CheckBox) convertView.findViewById(R.id.chkCourier);
            // Its listener is attached once per inflated row and opens RouteMap without extras, so
            // every row's button behaves the same regardless of the courier shown.
            mbtnpen = (Button) convertView.findViewById(R.id.btnpen);
            mbtnpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _mContext.startActivity(new Intent(_mContext, RouteMap.class));
                }
            });
            // Set Tag
            convertView.setTag(new CourierListHolder(mCourierListRowContainer, mVerticalBar, mLblAddress, mLblName,
                    mLblPhone, mLblLandmark, mLblPinCode, mlblbookingid, mChkCourier));

            // One listener serves the row for its whole life across recycling. It reads the
            // courier from the checkbox tag, which getView rebinds each time, instead of capturing
            // a courier here.
            mChkCourier.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cast holds because this listener is set only on mChkCourier.
                    // updateSelectedCourierArray is called before setmChecked, so it gets the
                    // courier with its flag still at the pre-tap value; for example, unticking a
                    // ticked box passes a courier whose ismChecked() is still true.
                    CheckBox mSelectedCheckbox = (CheckBox) v;

                    // Get the attached object and store
                    SdcsCourier mCourier = (SdcsCourier) mSelectedCheckbox.getTag();

                    // Add this courier to a temperory list
                    SdcsCommon.updateSelectedCourierArray(mCourier);

                    // Set the checked status
                    mCourier.setmChecked(mSelectedCheckbox.isChecked());
                }
            });

            // If the RowView is not just created,we can reuse the RowView by getting
            // data from ViewHolder. It avoids the needless use of findViewByID(),
            // wich makes Listview scroll efficiently
        } else {
            // The cast expects the tag to be the CourierListHolder stored when this adapter
            // inflated the row.
            viewHolder = (CourierListHolder) convertView.getTag();
            mCourierListRowContainer = viewHolder.getmCourierListRowContainer();
            mVerticalBar = viewHolder.getmVerticalBar();
            mLblAddress = viewHolder.getmLblAddress();
            mLblName = viewHolder.getmLblName();
            mLblPhone = viewHolder.getmLblPhone();
            mLblLandmark = viewHolder.getmLblLandmark();
            mLblPinCode = viewHolder.getmLblPinCode();
            mlblbookingid = viewHolder.getmlblbookingid();
            mChkCourier = viewHolder.getmChkCourier();
        }

        // Rebinding the tag on every call ties the one checkbox listener to the courier at this
        // position, not to the row's first courier.
        mChkCourier.setTag(mCourier);

        // Change the bar color depending on  position
        if (position % 2 == 0) {
            // Change color of the row
            mVerticalBar.setBackgroundColor(_mContext.getResources().getColor(R.color.colorEvenListRowVertical));
            // Position 0 is even and position 1 odd (1 % 2 = 1). Each branch sets the bar colour,
            // container selector and first label's colour, overwriting whatever a recycled row
            // last had.
            mCourierListRowContainer.setBackgroundResource(R.drawable.even_row_selector);
            mLblAddress.setTextColor(_mContext.getResources().getColor(R.color.colorEvenListRowVertical));
        } else {
            // Change color of the row
            mVerticalBar.setBackgroundColor(_mContext.getResources().getColor(R.color.colorOddListRowVertical));
            mCourierListRowContainer.setBackgroundResource(R.drawable.odd_row_selector);
            mLblAddress.setTextColor(_mContext.getResources().getColor(R.color.colorOddListRowVertical));
        }

        // The view held as mLblAddress receives the name and the one held as mLblName receives the
        // address. Null getter results appear as the text null after the prefix.
        mLblAddress.setText("Name: " + mCourier.getmStrToName());
        mLblName.setText("Address: " + mCourier.getmStrToAddress());
        mLblPhone.setText("Phone: " + mCourier.getmStrToPhoneNumber());
        mLblLandmark.setText("Landmark: " + mCourier.getmStrToLandMark());
        mLblPinCode.setText("Pin Code: " + mCourier.getmStrToPinCode());
        mlblbookingid.setText("booking_id:" + mCourier.getmCourierId());
        // The tick comes from the courier's flag, so recycled rows do not keep a previous
        // courier's state. A programmatic setChecked does not trigger the OnClickListener, so no
        // update call happens here.
        mChkCourier.setChecked(mCourier.ismChecked());

        // Returns either the fresh row or the recycled one, fully rebound to this position.
        return convertView;
    }

    /**************************************************************************
     *                  CLASS : CourierListHolder
     **************************************************************************/
    public static class CourierListHolder {
        // Fields
        private LinearLayout mCourierListRowContainer, mVerticalBar;
        /**
         * References into one row's view tree, filled once at inflation; no courier is stored
         * here.
         */
        private TextView mLblAddress, mLblName, mLblPhone,
                mLblLandmark, mLblPinCode, mlblbookingid;
        private CheckBox mChkCourier;

        //region Properties

        /**
         * Default Constructor
         */
        public CourierListHolder() {
        }

        /**
         * Constructor
         */
        public CourierListHolder(LinearLayout mCourierListRowContainer, LinearLayout mVerticalBar, TextView mLblAddress,
                                 TextView mLblName, TextView mLblPhone, TextView mLblLandmark,
                                 TextView mLblPinCode, TextView mlblbookingid, CheckBox mChkCourier) {
            // The LinearLayouts share a type, and so do the six TextViews. A swapped argument at
            // the call site would compile yet put text in the wrong label, so the order must
            // follow the parameter list.
            this.mCourierListRowContainer = mCourierListRowContainer;
            this.mVerticalBar = mVerticalBar;
            this.mLblAddress = mLblAddress;
            this.mLblName = mLblName;
            this.mLblPhone = mLblPhone;
            this.mLblLandmark = mLblLandmark;
            this.mLblPinCode = mLblPinCode;
            this.mlblbookingid = mlblbookingid;
            this.mChkCourier = mChkCourier;
        }

        /**
         * Get Property : mCourierListRowContainer
         */
        public LinearLayout getmCourierListRowContainer() {
            return mCourierListRowContainer;
        }

        /**
         * Set Property : mCourierListRowContainer
         */
        public void setmCourierListRowContainer(LinearLayout mCourierListRowContainer) {
            this.mCourierListRowContainer = mCourierListRowContainer;
        }

        /**
         * Get Property : mVerticalBar
         */
        public LinearLayout getmVerticalBar() {
            return mVerticalBar;
        }

        /**
         * Set Property : mVerticalBar
         */
        public void setmVerticalBar(LinearLayout mVerticalBar) {
            this.mVerticalBar = mVerticalBar;
        }

        /**
         * Get Property : mLblAddress
         */
        public TextView getmLblAddress() {
            return mLblAddress;
        }

        /**
         * Set Property : mLblAddress
         */
        public void setmLblAddress(TextView mLblAddress) {
            this.mLblAddress = mLblAddress;
        }

        /**
         * Get Property : mLblName
         */
        public TextView getmLblName() {
            return mLblName;
        }

        /**
         * Set Property : mLblName
         */
        public void setmLblName(TextView mLblName) {
            this.mLblName = mLblName;
        }

        /**
         * Get Property : mLblPhone
         */
        public TextView getmLblPhone() {
            return mLblPhone;
        }

        /**
         * Set Property : mLblPhone
         */
        public void setmLblPhone(TextView mLblPhone) {
            this.mLblPhone = mLblPhone;
        }

        /**
         * Get Property ; Landmark
         */
        public TextView getmLblLandmark() {
            return mLblLandmark;
        }

        /**
         * Set Property : Landmark
         */
        public void setmLblLandmark(TextView mLblLandmark) {
            this.mLblLandmark = mLblLandmark;
        }

        /**
         * Get Property : PinCode
         */
        public TextView getmLblPinCode() {
            return mLblPinCode;
        }

        /**
         * Set Property : PinCode
         */
        public void setmLblPinCode(TextView mLblPinCode) {
            this.mLblPinCode = mLblPinCode;
        }

        /**
         * Get Property : mlblbookingid
         */
        public TextView getmlblbookingid() {
            return mlblbookingid;
        }

        /**
         * Set Property : mlblbookingid
         */
        public void setmlblbookingid(TextView mlblbookingid) {
            this.mlblbookingid = mlblbookingid;
        }

        /**
         * Get Property : mChkCourier
         */
        public CheckBox getmChkCourier() {
            // getView reads the checkbox through this getter on recycled rows before retagging it
            // with the current courier.
            return mChkCourier;
        }

        /**
         * Set Property : mChkCourier
         */
        public void setmChkCourier(CheckBox mChkCourier) {
            this.mChkCourier = mChkCourier;
        }
        //endregion
    }
}
