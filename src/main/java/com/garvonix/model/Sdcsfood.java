/*
 * Holds a full name, email, mobile number, and home and office addresses as private Strings behind
 * getter and setter pairs whose names differ from the field names. Each accessor reads or writes
 * one field with no checks, so values stay null until set.
 */
package com.garvonix.model;

public class Sdcsfood {

    public Sdcsfood() {

    }

    /**
     * Five strings assigned in order; the fourth goes to the home address and the fifth to the
     * office address.
     */
    public Sdcsfood(String mstrFullName, String mstrEmail, String mstrMobileNumber, String mstrhomeAddress, String mstrOfficeAddress) {
        this.mstrFullName = mstrFullName;
        this.mstrEmail = mstrEmail;
        this.mstrMobileNumber = mstrMobileNumber;
        this.mstrhomeAddress = mstrhomeAddress;
        this.mstrOfficeAddress=mstrOfficeAddress;
    }


    private String mstrFullName;

    private String mstrEmail;

    private String mstrMobileNumber;

    public String getfullname() {
        return mstrFullName;
    }

    public void setfullname(String fullName) {
        this.mstrFullName = fullName;
    }

    public String getemail() {
        return mstrEmail;
    }

    public void setemail(String email) {
        this.mstrEmail = email;
    }

    /**
     * Reads the same field that setmobilenumber writes.
     */
    public String getmoblienumber() {
        return mstrMobileNumber;
    }

    public void setmobilenumber(String mobileNumber) {
        this.mstrMobileNumber = mobileNumber;
    }


    private String mstrhomeAddress;

    public String gethomeaddress() {
        return mstrhomeAddress;
    }

    public void sethomeaddress(String homeAddress) {
        this.mstrhomeAddress = homeAddress;
    }

    private String mstrOfficeAddress;

    public String getofficeaddress() {
        return mstrOfficeAddress;
    }

    public void setofficeaddress(String mstrOfficeAddress) {
        this.mstrOfficeAddress = mstrOfficeAddress;
    }


}
