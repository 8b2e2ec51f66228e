/*
 * Builds a directions query from two coordinates and a travel mode, then fetches and parses the
 * XML reply on a background thread. The status and document go to the one registered listener on
 * the UI thread. The listener must be set before the fetch ends, since onPostExecute reads it only
 * then. getTotalDistanceText and getTotalDurationText later read totals from the delivered
 * document through lastText.
 */
package com.garvonix;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the directions service for a route between two points and hands its XML answer to a
 * listener on the UI thread.
 */
public class GoogleDirection {

    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/xml";

    public interface OnDirectionResponseListener {
        public void onResponse(String status, Document doc, GoogleDirection gd);
    }

    private Context mContext;
    private OnDirectionResponseListener mListener;

    public GoogleDirection(Context context) {
        mContext = context;
    }

    public void setOnDirectionResponseListener(OnDirectionResponseListener listener) {
        mListener = listener;
    }

    /**
     * Fetches the route off the UI thread. A failed fetch reaches the listener with status
     * "REQUEST_FAILED" and a null document.
     */
    public void request(LatLng start, LatLng end, String mode) {
        // Coordinates use Java's double formatting, e.g. origin=12.97,77.59. The mode goes in as
        // the caller passed it.
        final String url = DIRECTIONS_URL + "?origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude + "&units=metric&mode=" + mode;
        new AsyncTask<Void, Void, Document>() {
            @Override
            protected Document doInBackground(Void... params) {
                try {
                    // Any failure, from connecting through parsing, is caught below and becomes a
                    // null document.
                    InputStream in = new URL(url).openStream();
                    try {
                        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    } finally {
                        // Closing in finally releases the stream whether parsing succeeds or
                        // throws.
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Document doc) {
                // With no listener set, the result is dropped.
                if (mListener != null) {
                    // With a document, status is the text of the last status element, or "" when
                    // the reply has none.
                    String status = doc == null ? "REQUEST_FAILED" : lastText(doc, "status", null);
                    mListener.onResponse(status, doc, GoogleDirection.this);
                }
            }
        }.execute();
    }

    /**
     * The route's total distance, e.g. "12.3 km": the leg's distance follows its steps' ones.
     */
    public String getTotalDistanceText(Document doc) {
        return lastText(doc, "distance", "text");
    }

    public String getTotalDurationText(Document doc) {
        return lastText(doc, "duration", "text");
    }

    /**
     * Returns the text of the last element with the tag, or of the first child with the given name
     * inside it. For example, steps with distances 1.2 km and 3.4 km followed by a leg of 4.6 km
     * give "4.6 km". A missing tag or child gives "".
     */
    private static String lastText(Document doc, String tag, String child) {
        NodeList nodes = doc.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return "";
        }
        Element element = (Element) nodes.item(nodes.getLength() - 1);
        if (child != null) {
            element = (Element) element.getElementsByTagName(child).item(0);
        }
        return element == null ? "" : element.getTextContent();
    }
}
