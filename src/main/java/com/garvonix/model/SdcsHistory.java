/*
 * Holds the sender, receiver, office and booking fields of one history entry as public strings.
 * The twenty-argument constructor copies each argument into its field and logs most of the values
 * under the tag "test". It then replaces the raw delivery value stored in mStrStatus with a
 * readable label.
 */
package com.garvonix.model;

import android.util.Log;

import java.math.BigInteger;

public class SdcsHistory {
    public String mStrSenderPinCode;
    public String mStrSenderemail;
    public String mStrRecieverName;
    public String mStrRecieverAddress;
    public String mStrRecieverLandmark;
    public String mStrRecieverPinCode;
    public String mStrRecieverPhone;
    public String mStrRecieverMail;
    public String mStrCourierContent;
    public String mStrDateofbooking;
    public String mstrOfficeid;
    public String mStrBookingId;
    public String mStrDeliverytaken;
    public String mStrLandmark;
    public String mStrSenderAddress;
    public String mStrSenderName;
    public String mStrSenderLandmark;
    public String mStrOfficeAddress;
    public String mStrOfficeName;
    public String mStrSenderPhone;
    public String mStrStatus;
    public BigInteger muserId;
    public SdcsHistory() {
    }


    /**
     * Arguments arrive as content, office address, sender fields, receiver fields, office id,
     * booking date, booking id, delivery value, landmark and office name, an order that differs
     * from both the field declarations and the assignments below.
     */
    public SdcsHistory(String mStrCourierContent, String mStrOfficeAddress, String mStrSenderName, String mStrSenderAddress, String mStrSenderLandmark, String mStrSenderPinCode, String mStrSenderPhone, String mStrSenderemail, String mStrRecieverName, String mStrRecieverAddress, String mStrRecieverLandmark, String mStrRecieverPinCode, String mStrRecieverPhone, String mStrRecieverMail, String mstrOfficeid, String mStrDateofbooking, String mStrBookingId, String mStrDeliverytaken, String mStrLandmark, String mStrOfficeName) {

        this.mStrOfficeName = mStrOfficeName;
        Log.i("test", mStrOfficeName);
        this.mStrSenderName = mStrSenderName;
        Log.i("test", mStrSenderName);
        this.mStrSenderAddress = mStrSenderAddress;
        Log.i("test", mStrSenderAddress);
        this.mStrSenderLandmark = mStrSenderLandmark;
        Log.i("test", mStrSenderLandmark);
        this.mStrSenderPinCode = mStrSenderPinCode;
        Log.i("test", mStrSenderPinCode);
        this.mStrSenderPhone = mStrSenderPhone;
        Log.i("test", mStrSenderPhone);
        this.mStrSenderemail = mStrSenderemail;
        Log.i("test", mStrSenderemail);
        this.mStrRecieverName = mStrRecieverName;
        Log.i("test", mStrRecieverName);
        this.mStrRecieverAddress = mStrRecieverAddress;
        Log.i("test", mStrRecieverAddress);
        this.mStrRecieverLandmark = mStrRecieverLandmark;
        Log.i("test", mStrRecieverLandmark);
        this.mStrRecieverPinCode = mStrRecieverPinCode;
        Log.i("test", mStrRecieverPinCode);
        this.mStrRecieverPhone = mStrRecieverPhone;
        Log.i("test", mStrRecieverPhone);
        this.mStrRecieverMail = mStrRecieverMail;
        Log.i("test", mStrRecieverMail);
        this.mStrCourierContent = mStrCourierContent;
        Log.i("test", mStrCourierContent);
        this.mStrDateofbooking = mStrDateofbooking;
        Log.i("test", mStrDateofbooking);
        this.mStrOfficeAddress = mStrOfficeAddress;
        Log.i("test", mStrOfficeAddress);
        // The delivery argument goes into mStrStatus, so the mapping below can rewrite it in
        // place.
        this.mStrStatus = mStrDeliverytaken;
        Log.i("test", mStrStatus);
        this.mstrOfficeid = mstrOfficeid;
        // String.valueOf writes the text "null" to the log when the id is null.
        Log.i("test",String.valueOf(mstrOfficeid));
        this.mStrBookingId = mStrBookingId;
        Log.i("test",String.valueOf(mStrBookingId));
        this.mStrLandmark = mStrLandmark;
       // With the constant on the left, a null status reaches the else branch instead of a method
       // call on null: "1" becomes "Transaction in-progress", "0" becomes "Not yet dispatched",
       // and any other value becomes "Delivered " with its trailing space.
       if("1".equals(mStrStatus))
        {
            mStrStatus = "Transaction in-progress";
        }
        else if("0".equals(mStrStatus))
        {
            mStrStatus = "Not yet dispatched";
        }
            else
        {
          mStrStatus ="Delivered ";
        }
    }



}
