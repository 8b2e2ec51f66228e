/*
 * Shows the couriers of one pin code as rows with recipient details, booking time and type, a
 * checkbox and a countdown label. Each newly inflated row starts its own CountDownTimer, which
 * writes hh:mm:ss into that row and is cancelled when the row is detached. Checking a box updates
 * the selection held in SdcsCommon, refreshes the "Selected: n/total" label through
 * SdcsCouriersListFragment and stores the state on the model. getView reads that state back, so a
 * reused row shows the box of the item it now binds.
 */
package com.garvonix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.SdcsCouriersListFragment;
import com.garvonix.model.SdcsCourier;
import com.garvonix.model.SdcsPinCode;
import com.garvonix.util.SdcsCommon;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SdcsCourierListAdapter extends ArrayAdapter<SdcsCourier> {

    /**
     * Used only to resolve the even and odd row colors from resources.
     */
    private Activity _mContext=null;
    private LayoutInflater inflater=null;
    /**
     * Every row's timer overwrites this on each tick and when it finishes, so it holds the text of
     * whichever row ticked last, not the time of any one row.
     */
    public String Timecounrter;

    public SdcsCourierListAdapter(Activity context, List<SdcsCourier> courrierList){
        super(context, R.layout.courier_list_row, courrierList);
        this._mContext = context;
        this.inflater = LayoutInflater.from(context);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the item can be read inside this call; the click listener does not use it and
        // instead reads the courier from the checkbox tag.
        final SdcsCourier mCourier = getItem(position);

        LinearLayout mCourierListRowContainer,mVerticalBar;
        TextView mLblAddress,mLblName,mLblPhone,mLblLandmark, mLblPinCode;
        final CheckBox mChkCourier;
        TextView mLblBookingTime,_mLblCourierType;

        // Only a freshly inflated row gets a timer, a detach listener and a click listener; a
        // reused row keeps the ones it was built with, so its countdown is not restarted for the
        // new item.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.courier_list_row, null);

            mCourierListRowContainer = (LinearLayout)convertView.findViewById(R.id.courierListRowContainer);
            mVerticalBar = (LinearLayout)convertView.findViewById(R.id.courierListVertical);
            mLblAddress = (TextView) convertView.findViewById(R.id.lblCourierAddress);
            mLblName = (TextView) convertView.findViewById(R.id.lblCourierName);
            mLblPhone = (TextView) convertView.findViewById(R.id.lblCourierPhone);
            mLblLandmark = (TextView) convertView.findViewById(R.id.lblCourierLandmark);
            mLblPinCode = (TextView)convertView.findViewById(R.id.lblCourierPincode);
            mChkCourier =(CheckBox) convertView.findViewById(R.id.chkCourier);
            mLblBookingTime =(TextView)convertView.findViewById(R.id.lblbookingTime);
            _mLblCourierType=(TextView) convertView.findViewById(R.id.lblCorierType);
            final TextView mLbltimeCounter=(TextView) convertView.findViewById(R.id.TimeCounter);


            // Counts down once per second and shows the remaining time as hh:mm:ss, until the row
            // leaves the window with its list.
            final CountDownTimer timer = new CountDownTimer(16069000, 1000) {

                // Called once per second with the time left; the first call comes right after
                // start.
                @Override
                public void onTick(long leftTimeInMilliseconds) {

                    // Hours are whole hours left, minutes are total minutes minus those hours, and
                    // seconds are total seconds minus whole minutes; 3,725,000 ms gives 1, 62-60=2
                    // and 3725-3720=5, shown as 01:02:05, and the full 16,069,000 ms reads
                    // 04:27:49.
                    Timecounrter="" + String.format(FORMAT,
                            TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds),
                            TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds)),
                            TimeUnit.MILLISECONDS.toSeconds(leftTimeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds)));
                    mLbltimeCounter.setText(Timecounrter);
                }

                @Override
                public void onFinish() {
                    // Reached only if the whole duration passes without the timer being cancelled.
                    Timecounrter="done!";
                    mLbltimeCounter.setText(Timecounrter);

                }

            }.start();
            // The listener captures this row's own timer, so each row cancels only its own; the
            // attach callback is empty, so a row attached again after a detach keeps a stopped
            // countdown.
            convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    timer.cancel();
                }
            });



            // The holder's constructor order differs from its field order: row container, booking
            // time, timer label, type, bar, then address, name, phone, landmark, pin code and
            // checkbox.
            convertView.setTag(new CourierListHolder(mCourierListRowContainer,mLblBookingTime,mLbltimeCounter,_mLblCourierType,mVerticalBar,mLblAddress,mLblName,mLblPhone,mLblLandmark,mLblPinCode,mChkCourier));

            // Registered once per inflated row, yet it always acts on the current item, because
            // getView resets the checkbox tag on every bind.
            mChkCourier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox mSelectedCheckbox = (CheckBox)v;
                    // This is the courier most recently bound to this row, not the one present
                    // when the row was inflated.
                    SdcsCourier mCourier = (SdcsCourier) mSelectedCheckbox.getTag();
                    SdcsCommon.updateSelectedCourierArray(mCourier);

                    // The count is read after the update, so it already includes this click; 3
                    // selected couriers for a pin code with 10 gives "Selected: 3/10".
                    int mSelectedCourierSize  = SdcsCommon.getSelectedCouriers().size();
                    SdcsPinCode mTotalCourier = SdcsCommon.getSelectedPincode();
                    String  mSelectedCourierDetails = "Selected: "+ mSelectedCourierSize
                            + "/" + mTotalCourier.mNumberOfCourriers;
                    SdcsCouriersListFragment.updateSelectedCourierLable(mSelectedCourierDetails);

                    // Saved on the model so that when the item is bound again, setChecked restores
                    // the same state on whatever row shows it.
                    mCourier.setmChecked(mSelectedCheckbox.isChecked());
                }
            });
        }else{
            CourierListHolder viewHolder = (CourierListHolder)convertView.getTag();

            mCourierListRowContainer = viewHolder.getmCourierListRowContainer();
            mVerticalBar = viewHolder.getmVerticalBar();
            mLblAddress = viewHolder.getmLblAddress();
            mLblName = viewHolder.getmLblName();
            mLblPhone = viewHolder.getmLblPhone();
            mLblLandmark = viewHolder.getmLblLandmark();
            mLblPinCode = viewHolder.getmLblPinCode();
            mChkCourier = viewHolder.getmChkCourier();
            mLblBookingTime = viewHolder.getmLblBookingTime();
            _mLblCourierType=viewHolder.getmLblType();

            viewHolder.getmLbltimeCounter();

        }



        // Must be done on every bind, before any click can reach the row, because the shared click
        // listener finds its courier only through this tag.
        mChkCourier.setTag(mCourier);

        // Even and odd positions get different bar colors, background selectors and address text
        // colors; both branches set all three so a reused row never keeps the other parity's look.
        if(position%2 == 0){
            mVerticalBar.setBackgroundColor(_mContext.getResources().getColor(R.color.colorEvenListRowVertical));
            mCourierListRowContainer.setBackgroundResource(R.drawable.even_row_selector);
            mLblAddress.setTextColor(_mContext.getResources().getColor(R.color.colorEvenListRowVertical));
        }
        else{
            mVerticalBar.setBackgroundColor(_mContext.getResources().getColor(R.color.colorOddListRowVertical));
            mCourierListRowContainer.setBackgroundResource(R.drawable.odd_row_selector);
            mLblAddress.setTextColor(_mContext.getResources().getColor(R.color.colorOddListRowVertical));
        }

        mLblAddress.setText("Name: "+mCourier.getmStrToName());
        mLblName.setText("Address: "+mCourier.getmStrToAddress());
        mLblPhone.setText("Phone: "+mCourier.getmStrToPhoneNumber());
        mLblLandmark.setText("Landmark: "+mCourier.getmStrToLandMark());
        mLblPinCode.setText("Pin Code: "+mCourier.getmStrToPinCode());
        mLblBookingTime.setText("Booked_Time:"+mCourier.getmStrToDateOfBooking());
        _mLblCourierType.setText("TypeOfCorier:"+mCourier.getmStrToTypeofBooking());
        // Without this a reused checkbox would keep the previous item's tick; the stored state
        // comes from the click listener.
        mChkCourier.setChecked(mCourier.ismChecked());

        return convertView;
    }
    private String type="forhour",
            datea="6:7:9Am";

    /**
     * Public and static, so it holds no reference to an adapter and can be built outside one; the
     * setters let callers replace single cached views.
     */
    public static class CourierListHolder{
        private LinearLayout mCourierListRowContainer,mVerticalBar;
        private TextView mLblAddress,mLblName,mLblPhone,mLblLandmark,mLblPinCode,mLblBookingTime,mLblType,mLbltimeCounter;
        private CheckBox mChkCourier;

        /**
         * Leaves every view reference null until the matching setters are called.
         */
        public CourierListHolder(){

        }

        public CourierListHolder(LinearLayout mCourierListRowContainer,
                                 TextView mLblBookingTime, TextView mLbltimeCounter,
                                 TextView mLblType,LinearLayout mVerticalBar,
                                 TextView mLblAddress, TextView mLblName,
                                 TextView mLblPhone, TextView mLblLandmark,
                                 TextView mLblPinCode, CheckBox mChkCourier) {
            this.mCourierListRowContainer = mCourierListRowContainer;
            this.mVerticalBar = mVerticalBar;
            this.mLblAddress = mLblAddress;
            this.mLblName = mLblName;
            this.mLblPhone = mLblPhone;
            this.mLblLandmark = mLblLandmark;
            this.mLblPinCode = mLblPinCode;
            this.mChkCourier = mChkCourier;
            this.mLblBookingTime= mLblBookingTime;
            this.mLblType= mLblType;
            this.mLbltimeCounter= mLbltimeCounter;

        }

        public LinearLayout getmCourierListRowContainer() {
            return mCourierListRowContainer;
        }

        public void setmCourierListRowContainer(LinearLayout
                                                        mCourierListRowContainer) {
            this.mCourierListRowContainer = mCourierListRowContainer;
        }



        public LinearLayout getmVerticalBar() {
            return mVerticalBar;
        }

        public void setmVerticalBar(LinearLayout mVerticalBar) {
            this.mVerticalBar = mVerticalBar;
        }


        public TextView getmLblAddress() {
            return mLblAddress;
        }

        public void setmLblAddress(TextView mLblAddress) {
            this.mLblAddress = mLblAddress;
        }

        public TextView getmLblName() {
            return mLblName;
        }

        public void setmLblName(TextView mLblName) {
            this.mLblName = mLblName;
        }
        public TextView getmLblBookingTime() {
            return mLblBookingTime;
        }
        public void setmLblBookingTime(TextView mLblBookingTime) {
            this.mLblBookingTime = mLblBookingTime;
        }
        public TextView getmLblType() {
            return mLblType;
        }
        public void setmLblType(TextView mLblType) {
            this.mLblType = mLblType;
        }

        public TextView getmLblPhone() {
            return mLblPhone;
        }

        public void setmLblPhone(TextView mLblPhone) {
            this.mLblPhone = mLblPhone;
        }

        public TextView getmLblLandmark() {
            return mLblLandmark;
        }

        public void setmLblLandmark(TextView mLblLandmark) {
            this.mLblLandmark = mLblLandmark;
        }

        public TextView getmLblPinCode() {
            return mLblPinCode;
        }

        public void setmLblPinCode(TextView mLblPinCode) {
            this.mLblPinCode = mLblPinCode;
        }

        public CheckBox getmChkCourier() {
            return mChkCourier;
        }

        public void setmChkCourier(CheckBox mChkCourier) {
            this.mChkCourier = mChkCourier;
        }
        public TextView getmLbltimeCounter() {
            return mLbltimeCounter;
        }

        public void setmLbltimeCounter(TextView mLbltime) {
            this.mLbltimeCounter = mLbltime;
        }
    }


    /**
     * Each part is zero-padded to at least two digits, so 5 seconds shows as 05, while 100 or more
     * hours print with three digits.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
}
