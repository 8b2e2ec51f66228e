/*
 * Public-field holder for one office, with a numeric id plus name, address, contact name, contact
 * number and landmark, filled by the six-argument constructor or left null and zero by the empty
 * one.
 */
package com.garvonix.model;

public class SdcsOffice
{
    public String mStrOfficeName, mStrAddress, mStrContactName, mStrContactNumber, mStrLandMark;
    public int mOfficeId;

    public SdcsOffice()
    {

    }

    public SdcsOffice(int mOfficeId, String mStrOfficeName, String mStrAddress,
                      String mStrContactName, String mStrContactNumber, String mStrLandMark)
    {
        this.mOfficeId = mOfficeId;
        this.mStrOfficeName = mStrOfficeName;
        this.mStrAddress = mStrAddress;
        this.mStrContactName = mStrContactName;
        this.mStrContactNumber = mStrContactNumber;
        this.mStrLandMark = mStrLandMark;
    }
}
