/*
 * Plain holder for address parts in seven public String fields, which callers read and write
 * directly.
 */
package com.garvonix.model;

public class SdcsValue {

    /**
     * Leaves all seven fields null, for callers that assign them one at a time.
     */
    public SdcsValue()
    {

    }
    public String zipcode;
    public String locality;
    public String countryName;
    public String state;
    public String sub;
    public String addressline;
    public String tvAddress;


    /**
     * Arguments map in order to zipcode through addressline. The last argument goes to
     * tvAddress.
     */
    public SdcsValue(String zipcode,  String locality, String countryName,String state,String sub,String addressline,String address) {
        this.zipcode = zipcode;
        this.locality = locality;
        this.countryName = countryName;
        this.state = state;
        this.sub=sub;
        this.addressline=addressline;
        this.tvAddress=address;
    }

}
