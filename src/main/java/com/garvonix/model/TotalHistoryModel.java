/*
 * Describes one booking record: when it was booked, how many couriers, and its status, amount and
 * distance. Only the courier count is numeric. Amount and distance stay as strings, so the caller
 * must parse them before summing or sorting.
 */
package com.garvonix.model;

public class TotalHistoryModel {



    private String  time_of_booking;
    public TotalHistoryModel() {

    }
    /**
     * A primitive int, so it reads 0, not null, when the no-argument constructor is used and no
     * setter runs.
     */
    private int nocouriers;
    private String status;
    private String amount;

    private   String distance;

    public int getNocouriers() {
        return nocouriers;
    }

    public void setNocouriers(int nocouriers) {
        this.nocouriers = nocouriers;
    }

    public String getTime_of_booking() {
        return time_of_booking;
    }

    public void setTime_of_booking(String time_of_booking) {
        this.time_of_booking = time_of_booking;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }




    /**
     * The second argument is the int courier count; the other four are strings in field order.
     */
    public TotalHistoryModel(String time_of_booking, int nocouriers, String status, String amount,  String distance) {
        this.time_of_booking = time_of_booking;
        this.nocouriers = nocouriers;
        this.status = status;
        this.amount = amount;
        this.distance = distance;

    }

}
