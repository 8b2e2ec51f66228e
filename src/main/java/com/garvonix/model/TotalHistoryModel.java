package com.garvonix.model;

/**
 * One booking-history row, filled either by the constructor or by the setters.
 */
public class TotalHistoryModel {



    private String  time_of_booking;
    public TotalHistoryModel() {

    }
    private int nocouriers;
    private String status;
    private String amount;

    private   String distance;

    public int getNocouriers() {
        return nocouriers;
    }

    public void setNocouriers(int mCourierId) {
        this.nocouriers = mCourierId;
    }

    public String getTime_of_booking() {
        return time_of_booking;
    }

    public void setTime_of_booking(String time_of_booking) {
        this.time_of_booking = time_of_booking;
    }

    /**
     * Reads and writes the distance field. This is the same value the constructor takes as its
     * fifth argument.
     */
    public String getDelivery_boy_id() {
        return distance;
    }

    public void setDelivery_boy_id(String delivery_boy_id) {
        this.distance = delivery_boy_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String contact_number) {
        this.amount = contact_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String address) {
        this.status = address;
    }




    /**
     * The second argument becomes nocouriers and the third becomes status.
     */
    public TotalHistoryModel(String time_of_booking, int sender, String recievr, String amount,  String distance) {
        this.time_of_booking = time_of_booking;
        this.nocouriers = sender;
        this.status = recievr;
        this.amount = amount;
        this.distance = distance;

    }

}
