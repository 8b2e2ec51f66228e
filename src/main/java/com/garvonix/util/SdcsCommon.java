/*
 * Holds the user's current selections (office, pincode, sender, receiver, history, marker,
 * courier, weight, value, food) in static fields, so one screen in the process can set a value and
 * another can read it later, in any call order. Each field starts as a freshly built default
 * object, so a getter returns non-null until a caller passes null to its setter. Setters store the
 * given reference itself, so later changes to that object show through the getter. Several
 * couriers are tracked separately in a live list toggled by id, and two helpers read and write
 * strings in the app's private shared preferences file.
 */
package com.garvonix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvonix.model.SdcsCourier;
import com.garvonix.model.SdcsHistory;
import com.garvonix.model.SdcsMarker;
import com.garvonix.model.SdcsOffice;
import com.garvonix.model.SdcsPinCode;
import com.garvonix.model.SdcsReceiver;
import com.garvonix.model.SdcsSender;
import com.garvonix.model.SdcsValue;
import com.garvonix.model.Sdcsfood;
import com.garvonix.model.Sdcsweight;

import java.util.ArrayList;
import java.util.List;

public class SdcsCommon {

    /**
     * 	@Description The following static variables will be used for holding
     *               the selected values..
     */
    private static SdcsOffice mSdcsOffice 		= new SdcsOffice();
    private static SdcsPinCode mSdcsPincode 	= new SdcsPinCode();
    private static SdcsSender mSdcsSender 		= new SdcsSender();
    private static SdcsReceiver mSdcsReceiver 	= new SdcsReceiver();
    private static SdcsHistory mSdcsHistory		= new SdcsHistory();
    private static SdcsMarker mSdcsMarker    =  new SdcsMarker();
    /**
     * Create selected courier. and the selected value
     */
    private static SdcsCourier mSdcsCourier		= new SdcsCourier();
    private static Sdcsweight mSdcsWeight  = new Sdcsweight();
    private static SdcsValue  mSdcsValue   = new SdcsValue();
    private static Sdcsfood mSdcsfood      = new Sdcsfood();
    /**
     * This multi-selection list is separate from the single mSdcsCourier, and clearing one leaves
     * the other untouched. It is never replaced, only changed in place, so a reference obtained
     * from getSelectedCouriers stays valid for the life of the process.
     */
    private static List<SdcsCourier> mSelectedCouriers = new ArrayList<>();

    /**
     * 	@Description Sets the sdcs selected Office
     * @param mSelectedOffice
     */
    public static  void setSdcsSelectedOffice(final SdcsOffice mSelectedOffice) {
        mSdcsOffice =  mSelectedOffice;
    }
    public static  void setSdcsSelectedHistory(final SdcsHistory  mSelectedHistory) {
        mSdcsHistory =  mSelectedHistory;
    }
    public static SdcsHistory getSdcsSelectedHistory() {
        return mSdcsHistory;
    }
    public static  void setSdcsSelectedValue(final SdcsValue mSelectedValue) {
        mSdcsValue =  mSelectedValue;
    }
    public static SdcsValue getSdcsSelectedValue() {
        return mSdcsValue;
    }
    public static  void setSdcsSelectedmarker(final SdcsMarker mSelectedMarker) {
        mSdcsMarker =  mSelectedMarker;
    }
    public static SdcsMarker getSdcsSelectedMarker() {
        return mSdcsMarker;
    }
    public static SdcsOffice  getSdcsSelectedOffice() {
        return mSdcsOffice;
    }
    /**
     * 	@Description Sets the selected pin code value...
     * @param mSelectedPincode
     */
    public static void setSelectedPinCode(final SdcsPinCode mSelectedPincode) {
        mSdcsPincode = mSelectedPincode;
    }

    /**
     *
     * @return Sdcs Pincode
     */
    public static SdcsPinCode getSelectedPincode() {
        return mSdcsPincode;
    }

    /**
     * 	@Description Sets the selected courier value...
     * @param mSelectedCourier
     */
    public static void setSelectedCourier(final SdcsCourier mSelectedCourier) {
        mSdcsCourier = mSelectedCourier;
    }

    public static SdcsCourier getSelectedcourier() {
        return mSdcsCourier;
    }

    /**
     * 	@Description Clears the previous selected courier
     */
    public static void clearSelectedCourierArray() {
        // Empties the same list instance that getSelectedCouriers hands out, so callers already
        // holding that list see it emptied too.
        mSelectedCouriers.clear();
    }

    /**
     * 	@Description Sets the Sender details
     * @param senderDetails
     */
    public static void setSenderDetails(final SdcsSender senderDetails) {
        mSdcsSender = senderDetails;
    }
    public static void setFoodDetails(final Sdcsfood foodDetails) {
        mSdcsfood = foodDetails;
    }
    public static Sdcsfood getfoodDetails() {
        return mSdcsfood;
    }
    public static void setWeightDetails(final Sdcsweight weightDetails) {
        mSdcsWeight = weightDetails;
    }

    public static Sdcsweight getweightDetails() {
        return mSdcsWeight;
    }

    /**
     * 	@Description Sets the Receiver details
     * @param receiverDetails
     */
    public static void setReceiverDetails(final SdcsReceiver receiverDetails) {
        mSdcsReceiver = receiverDetails;
    }

    /**
     * 	@Description  Gets sender details
     * @return SdcsSender
     */
    public static SdcsSender getSenderDetails() {
        return mSdcsSender;
    }

    /**
     * 	@Description  Gets Receiver details
     * @return SdcsReceiver
     */
    public static SdcsReceiver getReceiverDetails() {
        return mSdcsReceiver;
    }

    /**
     * 	@Description Adds selected couriers to the list, or removes one that is already selected...
     * @param mCourier
     */
    public static void updateSelectedCourierArray(final SdcsCourier mCourier) {
        // Works as a toggle: an empty list and a list with no match both lead to an append, so
        // this first branch is only a shortcut.
        if (mSelectedCouriers.size() == 0 ) {
            mSelectedCouriers.add(mCourier);
        } else {
            int mCourierAvailableAtIndex = -1;
            // The loop does not stop at a match, so if the list held two couriers with the same
            // id, only the later one is removed. Example: ids [3, 5]; passing id 5 sets the index
            // to 1 and removes it, leaving [3]; passing id 7 leaves -1 and appends, giving [3, 5,
            // 7].
            for (int index=0;index<mSelectedCouriers.size();index++) {
                SdcsCourier mAlreadyAvailableCourier = mSelectedCouriers.get(index);
                if (mAlreadyAvailableCourier.getmCourierId() == mCourier.getmCourierId()) {
                    mCourierAvailableAtIndex = index;
                }
            }
            if (mCourierAvailableAtIndex == -1) {
                mSelectedCouriers.add(mCourier);
            } else {
                // The argument is an int, so List.remove(int) runs and removes by position, not by
                // object equality.
                mSelectedCouriers.remove(mCourierAvailableAtIndex);
            }
        }
    }

    /**
     * 	@Description Gets list of selected couriers
     * @return list of couriers
     */
    public static List<SdcsCourier> getSelectedCouriers() {
        // Returns the live list, not a copy, so additions or removals by a caller change the
        // shared selection directly.
        return mSelectedCouriers;
    }

    /**
     * 	@Description Sets value in application Shared preferences..
     * @param mStrPrefKey
     * @param mStrPrefValue
     */
    public static void updateSharedPreferences(Context mContext,String mStrPrefKey, String mStrPrefValue) {
        // Opens the private preferences file named by SdcsConstants.APP_PREFERENCE_NAME, the same
        // file that getValueFromAppSharedPreferences reads.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(SdcsConstants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(mStrPrefKey, mStrPrefValue);
        // commit() writes to storage synchronously on the calling thread before returning, and its
        // boolean result is discarded here.
        mEditor.commit();
    }

    /**
     * 	@Description Gets the values from the shared preferences
     * @param mStrPrefKey
     * @return Value of the shared preference
     */
    public static String getValueFromAppSharedPreferences(Context mContext, String mStrPrefKey) {
        // A key that was never written yields an empty string rather than null, so callers cannot
        // tell a missing key from a stored empty value.
        return mContext.getSharedPreferences(SdcsConstants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(mStrPrefKey, "");
    }


}
