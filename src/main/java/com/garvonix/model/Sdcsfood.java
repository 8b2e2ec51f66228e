package com.garvonix.model;

/**
 * Name, email, phone and two addresses, all kept as Strings. The no-arg constructor leaves them
 * null.
 */
public class Sdcsfood {

    public Sdcsfood() {

    }

    public Sdcsfood(String mstrFullName, String mstrEmail, String mstrMobileNumber, String mstrhomeAddress, String mstrOfficeAddress) {
        this.mstrFullNamea = mstrFullName;
        this.mstrEmaila = mstrEmail;
        this.mstrMobileNumbera = mstrMobileNumber;
        this.mstrhomeAddressa = mstrhomeAddress;
        this.mstrOfficeAddressa=mstrOfficeAddress;
    }


    private String mstrFullNamea;

    private String mstrEmaila;

    private String mstrMobileNumbera;

    public String getfullname() {
        return mstrFullNamea;
    }

    public void setfullname(String fullName) {
        this.mstrFullNamea = fullName;
    }

    public String getemail() {
        return mstrEmaila;
    }

    public void setemail(String email) {
        this.mstrEmaila = email;
    }

    /**
     * The getter is spelled getmoblienumber while the setter is setmobilenumber. Look up both
     * names when searching.
     */
    public String getmoblienumber() {
        return mstrMobileNumbera;
    }

    public void setmobilenumber(String mit_number) {
        this.mstrMobileNumbera = mit_number;
    }


    private String mstrhomeAddressa;

    public String gethomeaddress() {
        return mstrhomeAddressa;
    }

    /**
     * Stores into the home address field, whatever the parameter is called.
     */
    public void sethomeaddress(String gym_address) {
        this.mstrhomeAddressa = gym_address;
    }

    private String mstrOfficeAddressa;

    public String getofficeaddress() {
        return mstrOfficeAddressa;
    }

    public void setofficeaddress(String mstrOfficeAddress) {
        this.mstrOfficeAddressa = mstrOfficeAddress;
    }


}
