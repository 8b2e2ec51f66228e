/*
 * Holds one courier's destination details and a checked flag. The eight-argument constructor fills
 * the id and seven destination strings. The getters and setters then read or replace those strings
 * one at a time. toggleChecked, ismChecked and setmChecked all work on the one boolean.
 */
package com.garvonix.model;

public class SdcsCourier
{
    private int mCourierId;
    private String mStrToAddress, mStrToName, mStrToPhoneNumber, mStrToLandMark,
            mStrToPinCode, mStrToDateOfBooking, mStrToTypeofBooking, mStrTobooking_id;
    /**
     * Public, unlike the other fields, and a String rather than the int count that SdcsPinCode
     * keeps.
     */
    public String mNumberOfCourriers;


    //Booked Courier Details Fields
    private boolean mChecked = false;

    public SdcsCourier()
    {

    }

    public SdcsCourier(int mCourierId)
    {

    }

    /**
     * Argument order is id, address, name, phone, landmark, pin code, booking date, then booking
     * type; swapping two of the strings still compiles because they share a type.
     */
    public SdcsCourier(int mCourierId, String mStrToAddress, String mStrToName, String mStrToPhoneNumber,
                       String mStrToLandMark, String mStrToPinCode, String mStrToDateOfBooking, String mStrToTypeofBooking)
    {
        this.mCourierId = mCourierId;
        this.mStrToAddress = mStrToAddress;
        this.mStrToName = mStrToName;
        this.mStrToPhoneNumber = mStrToPhoneNumber;
        this.mStrToLandMark = mStrToLandMark;
        this.mStrToPinCode = mStrToPinCode;
        this.mStrToDateOfBooking = mStrToDateOfBooking;

        this.mStrToTypeofBooking = mStrToTypeofBooking;

    }

    public int getmCourierId() {
        return mCourierId;
    }

    public void setmCourierId(int mCourierId) {
        this.mCourierId = mCourierId;
    }

    public String getmStrToAddress() {
        return mStrToAddress;
    }

    public String getmStrToTypeofBooking() {
        return mStrToTypeofBooking;
    }


    public String getmStrToDateOfBooking() {
        return mStrToDateOfBooking;
    }

    public String getmStrToName() {
        return mStrToName;
    }

    public String getmStrTobookingid() {
        return mStrTobooking_id;
    }

    public String getmStrToPhoneNumber() {
        return mStrToPhoneNumber;
    }

    public String getmStrToLandMark() {
        return mStrToLandMark;
    }

    public String getmStrToPinCode() {
        return mStrToPinCode;
    }

    public void setmStrToAddress(String mStrToAddress) {
        this.mStrToAddress = mStrToAddress;
    }

    public void setmStrToName(String mStrToName) {
        this.mStrToName = mStrToName;
    }

    public void setmStrToTypeofBooking(String mStrToTypeofBooking) {
        this.mStrToTypeofBooking = mStrToTypeofBooking;
    }

    public void setmStrToDateOfBooking(String mStrToDateOfBooking) {
        this.mStrToDateOfBooking = mStrToDateOfBooking;
    }

    public void setmStrToPhoneNumber(String mStrToPhoneNumber) {
        this.mStrToPhoneNumber = mStrToPhoneNumber;
    }

    public void setmStrToLandMark(String mStrToLandMark) {
        this.mStrToLandMark = mStrToLandMark;
    }

    public void setmStrToPinCode(String mStrToPinCode) {
        this.mStrToPinCode = mStrToPinCode;
    }

    public void toggleChecked() {
        mChecked = !mChecked;
    }

    public boolean ismChecked() {
        return mChecked;
    }

    /**
     * Sets the flag directly, so earlier toggles no longer matter.
     */
    public void setmChecked(boolean mChecked)
    {
        this.mChecked = mChecked;
    }
}
