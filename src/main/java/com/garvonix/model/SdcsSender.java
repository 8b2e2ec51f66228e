/*
 * Mutable holder for one sender's contact details, with three BigInteger identifiers (its own id,
 * a booking id and a user id) alongside name, address, landmark, pin code, phone and mail strings.
 * Nothing is validated or derived. Each getter returns exactly what the matching setter or the
 * full constructor stored, and any field that was never set stays null.
 */
package com.garvonix.model;

import java.math.BigInteger;

public class SdcsSender {
    /**
     * BigInteger rather than long, so identifiers of any size are held without overflow; like
     * every other field it is null until assigned.
     */
    private BigInteger id;
    private BigInteger bookingId;
    private String strSenderName;
    private String strSenderAddress;
    private String strSenderLandmark;
    /**
     * Kept as a String, so leading zeros and any formatting survive exactly as given.
     */
    private String strSenderPinCode;
    private String strSenderPhone;
    private String strSenderMail;
    private BigInteger userId;

    /**
     * Leaves every field null; callers fill it in through the setters.
     */
    public SdcsSender() {

    }
    /**
     * Arguments are assigned in declaration order. Six of them are Strings of the same type, so
     * swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public SdcsSender(BigInteger id, BigInteger bookingId, String strSenderName, String strSenderAddress, String strSenderLandmark, String strSenderPinCode, String strSenderPhone, String strSenderMail, BigInteger userId) {
        this.id = id;
        this.bookingId = bookingId;
        this.strSenderName = strSenderName;
        this.strSenderAddress = strSenderAddress;
        this.strSenderLandmark = strSenderLandmark;
        this.strSenderPinCode = strSenderPinCode;
        this.strSenderPhone = strSenderPhone;
        this.strSenderMail = strSenderMail;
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

    public String getStrSenderName() {
        return strSenderName;
    }

    public void setStrSenderName(String strSenderName) {
        this.strSenderName = strSenderName;
    }

    public String getStrSenderAddress() {
        return strSenderAddress;
    }

    public void setStrSenderAddress(String strSenderAddress) {
        this.strSenderAddress = strSenderAddress;
    }

    public String getStrSenderLandmark() {
        return strSenderLandmark;
    }

    public void setStrSenderLandmark(String strSenderLandmark) {
        this.strSenderLandmark = strSenderLandmark;
    }

    public String getStrSenderPinCode() {
        return strSenderPinCode;
    }

    public void setStrSenderPinCode(String strSenderPinCode) {
        this.strSenderPinCode = strSenderPinCode;
    }

    public String getStrSenderPhone() {
        return strSenderPhone;
    }

    public void setStrSenderPhone(String strSenderPhone) {
        this.strSenderPhone = strSenderPhone;
    }

    public String getStrSenderMail() {
        return strSenderMail;
    }

    public void setStrSenderMail(String strSenderMail) {
        this.strSenderMail = strSenderMail;
    }

    public BigInteger getUserId() {
        return userId;
    }

    public void setUserId(BigInteger userId) {
        this.userId = userId;
    }
}
