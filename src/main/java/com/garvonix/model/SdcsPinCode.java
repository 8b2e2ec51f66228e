/*
 * A pin code entry with an id, the pin code text and a courier count; SdcsPinCodeListAdapter shows
 * the text after "Pin Code: " and the count in the circle.
 */
package com.garvonix.model;

public class SdcsPinCode
{
    public String mStrPinCode;
    public int mPinCodeId, mNumberOfCourriers;

    public SdcsPinCode()
    {

    }

    public SdcsPinCode(int mPinCodeId, String mStrPinCode, int mNumberOfCourriers)
    {
        this.mPinCodeId = mPinCodeId;
        this.mStrPinCode = mStrPinCode;
        this.mNumberOfCourriers = mNumberOfCourriers;
    }
}
