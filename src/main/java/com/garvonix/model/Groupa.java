/*
 * Holds a label string and its own initially empty child list, whose reference is final but whose
 * contents can change.
 */
package com.garvonix.model;

import java.util.ArrayList;
import java.util.List;

public class Groupa {
    public String string;
    public final List<String> children = new ArrayList<String>();

    public Groupa(String string) {
        this.string = string;
    }

}
