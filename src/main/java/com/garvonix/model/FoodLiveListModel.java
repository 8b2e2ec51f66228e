/*
 * Serializable holder for a courier id plus two strings, where the accessors named for name and
 * address map to the fields sender and reciver.
 */
package com.garvonix.model;

import java.io.Serializable;

public class FoodLiveListModel implements Serializable {
    private int mCourierId;
    private String sender;
    private String reciver;

    public FoodLiveListModel() {

    }

    public int getmCourierId() {
        return mCourierId;
    }

    public void setmCourierId(int mCourierId) {
        this.mCourierId = mCourierId;
    }


    /**
     * Returns reciver, the same field that setAddress writes.
     */
    public String getAddress() {
        return reciver;
    }

    public void setAddress(String address) {
        this.reciver = address;
    }


    /**
     * Returns sender, which both setName and the three-argument constructor fill.
     */
    public String getName() {
        return sender;
    }

    public void setName(String name) {
        this.sender = name;
    }



    public FoodLiveListModel(int id, String name, String address) {
        this.mCourierId = id;
        this.sender = name;
        this.reciver = address;


    }

}
