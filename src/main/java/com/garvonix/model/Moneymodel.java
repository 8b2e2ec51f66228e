/*
 * Plain holder for one money record whose six fields, the amount included, are all strings, set
 * through the six-argument constructor or one at a time through the setters.
 */
package com.garvonix.model;

public class Moneymodel {
    public Moneymodel() {

    }

    /**
     * Accessor names differ from field names: getcontent reads mcontent and gettimeofbooking reads
     * time_of_booking.
     */
    private String mcontent;

    private String time_of_booking;
    private String receiveraddres;
    private String reciverphone;
    /**
     * Kept as text, so any arithmetic on the amount needs a parse first.
     */
    private String amount;
    private String transactionid;

    public String getcontent() {
        return mcontent;
    }

    public void setcontent(String content) {
        mcontent = content;
    }

    public String gettimeofbooking(){
        return time_of_booking;
    }
    public void settimeofbooking(String timeofbooking){
        time_of_booking = timeofbooking;
    }
    public String getreciveraddress(){
        return receiveraddres;
    }
    public void setreciveraddress(String address){
        receiveraddres = address;
    }
    /**
     * Returns reciverphone, which setphonenumber writes.
     */
    public String getphonenumber(){return reciverphone;}
    public void setphonenumber(String phonenumber){
        reciverphone = phonenumber;
    }
    public String getamount(){
        return amount;
    }
    public void setamount(String amount){
        this.amount = amount;
    }
    public String gettransactionid(){
        return transactionid;
    }
    public void settransactionid(String transactionid){
        this.transactionid = transactionid;
    }



    /**
     * Argument order is content, booking time, receiver address, receiver phone, amount,
     * transaction id.
     */
    public Moneymodel(

            String content,
            String timeofbooking,
            String reciveraddress,
            String reciverphone,
            String amount,
            String transactionid){

        this.mcontent = content;
        this.time_of_booking = timeofbooking;
        this.receiveraddres = reciveraddress;
        this.reciverphone = reciverphone;
        this.amount = amount;
        this.transactionid = transactionid;

    }
}
