package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonix.model.SdcsCourier;
import com.garvonix.stubs.CourierServer;
import com.garvonix.util.SdcsCommon;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the back-end stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostalGeocoder.class)
public abstract class SdcsTestCase {

    @BeforeClass
    public static void startServer() {
        // Before SdcsConstants is loaded: it reads the stand-in's address once.
        CourierServer.start();
    }

    static void store(String key, String value) {
        SdcsCommon.updateSharedPreferences(RuntimeEnvironment.getApplication(), key, value);
    }

    static String stored(String key) {
        return SdcsCommon.getValueFromAppSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen an activity started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a list row as a user does, with the row's own view. */
    static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    static void courierCustomer() {
        store("customerId", "2");
        store("type", "2");
        store("customerFullName", "Asha Rao");
        store("customerEmail", "asha@example.com");
        store("customerMobile", "9000000002");
    }

    /** Fills the address form shown in the activity; the sender's pin code picks the office. */
    static void fillAddress(Activity form, String senderPinCode, String receiverPinCode) {
        type(form, R.id.txtReceiverName, "Meera Iyer");
        type(form, R.id.txtReceiverPhone, "9123456780");
        type(form, R.id.txtReceiverAddressLine1, "22 Residency Road");
        type(form, R.id.txtReceiverLandmark, "Near the park");
        type(form, R.id.txtReceiverPinCode, receiverPinCode);
        type(form, R.id.txtReceiverEmail, "meera@example.com");
        type(form, R.id.txtSenderName, "Asha Rao");
        type(form, R.id.txtSenderPhone, "9000000002");
        type(form, R.id.txtSenderAddressLine1, "8 80 Feet Road");
        type(form, R.id.txtSenderLandmark, "Opposite the bank");
        type(form, R.id.txtSenderPinCode, senderPinCode);
        type(form, R.id.txtSenderEmail, "asha@example.com");
    }

    /**
     * Books a courier of 2 kg with that delivery option from the address form shown in the
     * activity, and returns the reference number handed to the payment page.
     */
    static String bookFrom(Activity form, int option, String senderPinCode, String receiverPinCode) {
        fillAddress(form, senderPinCode, receiverPinCode);
        click(form, R.id.btnNewCourierAddressNext);
        type(form, R.id.txtKilo, "2");
        click(form, R.id.btnWeightNext);
        click(form, option);
        click(form, R.id.btnCalculateAmount);
        awaitServer();
        type(form, R.id.txtContentOfCourier, "Books");
        click(form, R.id.btnBookCourier);
        awaitServer();
        Intent payment = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        return payment.getData().getQueryParameter("referenceNo");
    }

    /** The courier customer's hand-to-hand booking, as AuthenticateBooking starts it. */
    static String bookCourier(String senderPinCode, String receiverPinCode) {
        courierCustomer();
        store("courierType", "handToHandCourier");
        return bookFrom(open(AddresActivity.class), R.id.chkNormalDelivery, senderPinCode, receiverPinCode);
    }

    /** The booking customer (Ravi Kumar) picks a casual delivery and searches the offices of 560001. */
    static SdcsBookingCourierSideMenuActivity officesOfMgRoad() {
        store("customerId", "3");
        store("customerFullName", "Ravi Kumar");
        SdcsBookingCourierSideMenuActivity home = open(SdcsBookingCourierSideMenuActivity.class);
        click(home, R.id.btnCasualDelivery);
        type(home, R.id.txtSearch, "560001");
        click(home, R.id.btnSearchOffice);
        awaitServer();
        return home;
    }

    /** Cancels a courier on the booking customer's Cancel Courier screen. */
    static SdcsBookingCourierSideMenuActivity cancelCourier(String referenceNumber) {
        SdcsBookingCourierSideMenuActivity home = open(SdcsBookingCourierSideMenuActivity.class);
        ((ListView) home.findViewById(R.id.lstSideMenu)).performItemClick(null, 2, 2);
        idle();
        type(home, R.id.txtCancelTrackingNumber, referenceNumber);
        click(home, R.id.btnCancel);
        yes();
        awaitServer();
        return home;
    }

    /** Clicks the visible button of that label, as buttons wired by android:onClick have no id. */
    static void tap(Activity activity, String label) {
        Button button = button(activity.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        idle();
    }

    private static Button button(View view, String label) {
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Puts the device at a position whose postal code is given. */
    static void at(double latitude, double longitude, String postalCode) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        PostalGeocoder.postalCode = postalCode;
    }

    /** Delivery boy Suresh Naik, logged in, next to the MG Road office (pin code 560001). */
    static SdcsDeliveryBoySideMenuActivity deliveryBoy() {
        store("deliveryBoyId", "201");
        store("deliveryBoyFullname", "Suresh Naik");
        at(12.9716, 77.5946, "560001");
        return open(SdcsDeliveryBoySideMenuActivity.class);
    }

    static GoogleMap map(Activity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /** Near Offices, then the office's info window: its pin codes. */
    static SdcsDeliveryBoySideMenuActivity pinCodesOfOffice(String officeId) {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy();
        tap(home, "Near Offices");
        awaitServer();
        map(home).clickInfoWindow(marker(map(home), officeId));
        idle();
        awaitServer();
        return home;
    }

    /** The row of the list whose courier has that reference number, or -1. */
    static int rowOf(Activity activity, int listId, String referenceNumber) {
        ListAdapter rows = ((ListView) activity.findViewById(listId)).getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (("CR" + ((SdcsCourier) rows.getItem(i)).getmCourierId()).equals(referenceNumber)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delivery boy Suresh Naik takes a courier booked at the MG Road office: pin codes, the
     * courier list of its receiver's pin code, select, Deliver. Leaves his pending work list up.
     */
    static SdcsDeliveryBoySideMenuActivity takeCourier(String referenceNumber, String receiverPinCode) {
        SdcsCommon.clearSelectedCourierArray();
        SdcsDeliveryBoySideMenuActivity home = pinCodesOfOffice("101");
        ListView pinCodes = (ListView) home.findViewById(R.id.lstPinCodes);
        int position = 0;
        while (!text(row(pinCodes, position), R.id.lblPinCode).equals("Pin Code: " + receiverPinCode)) {
            position++;
        }
        tapRow(home, R.id.lstPinCodes, position);
        awaitServer();
        tapRow(home, R.id.lstCouriers, rowOf(home, R.id.lstCouriers, referenceNumber));
        click(home, R.id.btnCourierDeliver);
        yes();
        awaitServer();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the posts started: each one's progress dialog closes once its answer has reached
     * the screen.
     */
    static void awaitServer() {
        long end = System.currentTimeMillis() + 15000;
        while (posting()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the server");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static boolean posting() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog && shown.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Presses a button of the latest dialog: AlertDialog.BUTTON_POSITIVE, _NEGATIVE. */
    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void yes() {
        press(AlertDialog.BUTTON_POSITIVE);
    }
}
