package com.garvonix.model;

/**
 * One money entry with every value, amounts included, kept as a String. The no-argument
 * constructor leaves all six null.
 */
public class Moneymodel {
    public Moneymodel() {

    }

    private String mcontent;

    private String time_of_booking;
    private String receiveraddres;
    private String reciverphone;
    private String amount;
    private String currentamount;

    /**
     * Getter and setter names differ per field (getconytent/setcontent,
     * getreciveraddress/setrreciveraddress), so look them up by field name.
     */
    public String getconytent() {
        return mcontent;
    }

    public void setcontent(String contnt) {
        mcontent = contnt;
    }

    public String gettimeofbooking(){
        return time_of_booking;
    }
    public void settimeofbooking(String timesa){
        time_of_booking = timesa;
    }
    public String getreciveraddress(){
        return receiveraddres;
    }
    public void setrreciveraddress(String address){
        receiveraddres = address;
    }
    public String getphonenumber(){return reciverphone;}
    public void setphonenumber(String phine){
        reciverphone = phine;
    }
    public String getamount(){
        return amount;
    }
    public void setamount(String amoit){
        amount = amoit;
    }
    public String getcurentamount(){
        return currentamount;
    }
    public void setcurrentamount(String curamount){
        currentamount = curamount;
    }



    /**
     * Argument order is content, booking time, receiver address, receiver phone, amount, current
     * amount.
     */
    public Moneymodel(

            String contnet,
            String tumeofbooking,
            String reciveraddeess,
            String reciberphone,
            String amoounts,
            String curamount){

        this.mcontent = contnet;
        this.time_of_booking = tumeofbooking;
        this.receiveraddres = reciveraddeess;
        this.reciverphone = reciberphone;
        this.amount = amoounts;
        this.currentamount = curamount;

    }
}
