/*
 * Holds one receiver's contact details together with three BigInteger identifiers: its own id, the
 * booking it belongs to and the user. Values come either from the nine-argument constructor or
 * through the paired getters and setters, which read and write the same private fields without
 * checks.
 */
package com.garvonix.model;

import java.math.BigInteger;

public class SdcsReceiver
{
    private String strReceiverName;
    /**
     * As a BigInteger, like userId and id, the booking id has no fixed upper limit on its value.
     */
    private BigInteger bookingId;
    private String strReceiverAddress;
    private String strReceiverLandmark;
    private String strReceiverPinCode;
    private String strReceiverPhone;
    private String strReceiverMail;
    private BigInteger userId;
    private BigInteger id;

    /**
     * Leaves every field null until the setters fill them.
     */
    public SdcsReceiver() {
    }

    /**
     * Argument order is id, booking id, the six receiver strings, then user id; the two leading
     * BigIntegers can be swapped without a compile error.
     */
    public SdcsReceiver(BigInteger id,BigInteger bookingId, String strReceiverName, String strReceiverAddress,
                        String strReceiverLandmark, String strReceiverPinCode,
                        String strReceiverPhone, String strReceiverMail,BigInteger userId) {
    this.id = id;
        this.bookingId = bookingId;
        this.strReceiverName = strReceiverName;
        this.strReceiverAddress = strReceiverAddress;
        this.strReceiverLandmark = strReceiverLandmark;
        this.strReceiverPinCode = strReceiverPinCode;
        this.strReceiverPhone = strReceiverPhone;
        this.strReceiverMail = strReceiverMail;
        this.userId = userId;
    }

    public BigInteger getId() {
        return id;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public BigInteger getBookingId() {
        return bookingId;
    }

    public void setBookingId(BigInteger bookingId) {
        this.bookingId = bookingId;
    }

    public String getStrReceiverName() {
        return strReceiverName;
    }

    public void setStrReceiverName(String strReceiverName) {
        this.strReceiverName = strReceiverName;
    }

    public String getStrReceiverAddress() {
        return strReceiverAddress;
    }

    public void setStrReceiverAddress(String strReceiverAddress) {
        this.strReceiverAddress = strReceiverAddress;
    }

    public String getStrReceiverLandmark() {
        return strReceiverLandmark;
    }

    public void setStrReceiverLandmark(String strReceiverLandmark) {
        this.strReceiverLandmark = strReceiverLandmark;
    }

    /**
     * The pin code stays a String, so leading zeros are kept.
     */
    public String getStrReceiverPinCode() {
        return strReceiverPinCode;
    }

    public void setStrReceiverPinCode(String strReceiverPinCode) {
        this.strReceiverPinCode = strReceiverPinCode;
    }

    public String getStrReceiverPhone() {
        return strReceiverPhone;
    }

    public void setStrReceiverPhone(String strReceiverPhone) {
        this.strReceiverPhone = strReceiverPhone;
    }

    public String getStrReceiverMail() {
        return strReceiverMail;
    }

    public void setStrReceiverMail(String strReceiverMail) {
        this.strReceiverMail = strReceiverMail;
    }

    public BigInteger getUserId() {
        return userId;
    }

    public void setUserId(BigInteger userId) {
        this.userId = userId;
    }
}
