package com.garvonix.model;

/**
 * Address parts held in public fields. Each field name ends in 'a', except tvAddress.
 */
public class SdcsValue {

    public SdcsValue()
    {

    }
    public String zipcodea;
    public String localitya;
    public String countryNamea;
    public String statea;
    public String suba;
    public String addresslinea;
    public String tvAddress;


    /**
     * Arguments map in order to zipcodea through addresslinea. The last argument goes to
     * tvAddress.
     */
    public SdcsValue(String zipcode,  String locality, String countryName,String state,String sub,String addressline,String address) {
        this.zipcodea = zipcode;
        this.localitya = locality;
        this.countryNamea = countryName;
        this.statea = state;
        this.suba=sub;
        this.addresslinea=addressline;
        this.tvAddress=address;
    }

}
