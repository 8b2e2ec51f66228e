package com.garvonix.model;

/**
 * Parcel weight and size, kept as the Strings given. Nothing is parsed, converted or summed here.
 */
public class Sdcsweight {
    public Sdcsweight()
    {

    }
    /**
     * Kilo and grams are held apart, and no total weight is derived. The last three arguments go
     * to width, length and height, in that order.
     */
    public Sdcsweight(String strKilo, String strGrams, String strWidth, String strLenght, String strHieght) {
        this.strKiloa = strKilo;
        this.strGramsa = strGrams;
        this.strWidtha = strWidth;
        this.strLenghta = strLenght;
        this.strHieghta=strHieght;

    }


    private String strKiloa;

    private String strGramsa;

    public String getstrKilo() {
        return strKiloa;
    }

    public void setstrKilo(String Kilo) {
        this.strKiloa = Kilo;
    }

    public String getstrGrams() {
        return strGramsa;
    }

    public void setstrGrams(String Grams) {
        this.strGramsa = Grams;
    }

    private String strWidtha;
    private String strLenghta;

    public String getstrWidth() {
        return strWidtha;
    }

    public void setstrWidth(String Width) {
        this.strWidtha = Width;
    }

    public String getstrLenght() {
        return strLenghta;
    }

    public void setstrLenght(String Lenght) {
        this.strLenghta = Lenght;
    }

    private String strHieghta;


    public String getstrHieght() {
        return strHieghta;
    }

    public void setstrHieght(String Hieght) {
        this.strHieghta = Hieght;
    }

}
