/*
 * title is static, so setTitle on any instance changes what getTitle returns for every instance.
 */
package com.garvonix.model;

public class SdcsMarker {
    public static String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String markerTitle) {
        title = markerTitle;
    }


}
