/*
 * Keeps a weight split into kilo and gram strings plus three dimension strings (width, strLenght,
 * strHieght), each behind one getter and setter. Nothing is parsed or converted, so callers must
 * turn the text into numbers and combine kilos with grams themselves.
 */
package com.garvonix.model;

public class Sdcsweight {
    public Sdcsweight()
    {

    }
    /**
     * Arguments fill kilo, grams, width, strLenght and strHieght in that order, so width comes
     * before length.
     */
    public Sdcsweight(String strKilo, String strGrams, String strWidth, String strLenght, String strHieght) {
        this.strKilo = strKilo;
        this.strGrams = strGrams;
        this.strWidth = strWidth;
        this.strLenght = strLenght;
        this.strHieght=strHieght;

    }


    private String strKilo;

    private String strGrams;

    public String getstrKilo() {
        return strKilo;
    }

    public void setstrKilo(String Kilo) {
        this.strKilo = Kilo;
    }

    public String getstrGrams() {
        return strGrams;
    }

    public void setstrGrams(String Grams) {
        this.strGrams = Grams;
    }

    private String strWidth;
    private String strLenght;

    public String getstrWidth() {
        return strWidth;
    }

    public void setstrWidth(String Width) {
        this.strWidth = Width;
    }

    public String getstrLenght() {
        return strLenght;
    }

    public void setstrLenght(String Lenght) {
        this.strLenght = Lenght;
    }

    private String strHieght;


    public String getstrHieght() {
        return strHieght;
    }

    public void setstrHieght(String Hieght) {
        this.strHieght = Hieght;
    }

}
