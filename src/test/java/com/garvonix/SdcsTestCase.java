/*
 * A base class that runs the app's screens under Robolectric and gives tests user-level steps:
 * open or follow a started screen, click, type, tap list rows and side-menu entries, answer
 * dialogs, and read toasts. Anything that posts to the server shows a progress dialog, so
 * awaitServer idles the main looper until no progress dialog is showing. Login helpers start from
 * the first menu and chain these steps to reach each seeded account's home. Courier helpers chain
 * them further into booking, cancelling and taking couriers. Geocoding and location come from at,
 * which must run before a screen reads the device's position.
 */
package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.view.MotionEvent;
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

import java.util.function.BooleanSupplier;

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
 * Runs the app's screens under Robolectric against the back-end stand-in of stubs/server, as a
 * user goes: from the menus, logged in with the stand-in's seeded accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostalGeocoder.class)
public abstract class SdcsTestCase {

    /**
     * Runs once per test class, before any of its tests.
     */
    @BeforeClass
    public static void startServer() {
        // Before SdcsConstants is loaded: it reads the stand-in's address once.
        CourierServer.start();
    }

    // Screens

    static String stored(String key) {
        // Reads the shared preferences of the application that Robolectric runs.
        return SdcsCommon.getValueFromAppSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() moves the new activity through creation, start and resume, so its views exist
        // when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen an activity started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed on, so its extras reach the new screen.
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once. idle then runs what it posted to the main
        // looper, such as dialogs and toasts.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the visible button of that label, as buttons wired by android:onClick have no id. */
    static void tap(Activity activity, String label) {
        Button button = button(activity.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        idle();
    }

    private static Button button(View view, String label) {
        // Hidden buttons are skipped, and the search is depth-first, so the first visible match in
        // view order wins.
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        // The instanceof test in the loop condition ends the loop on leaf views before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, with no looper run, so anything the screen posts in response waits
     * for the next click or tap.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** Touches a view that hides the keyboard, while no view in the window has focus. */
    static void touchWithoutFocus(Activity activity, int id) {
        // Focus is cleared and checked to be gone, so the touch handler sees no focused view.
        activity.getWindow().getDecorView().clearFocus();
        assertEquals(null, activity.getCurrentFocus());
        // Only an ACTION_DOWN at (1, 1) is dispatched, with no matching up event.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Fills a form with valid values, then makes each field wrong in turn, in the order the form
     * checks them, and expects that field's message: {field id, wrong value, message id}.
     */
    static void checksInOrder(Activity form, String submit, int[] fields, String[] valid, String[] wrong, int[] messages) {
        // First, every field gets a valid value.
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], valid[i]);
        }
        // Wrong values stay in place and are set from the last field back to the first. With three
        // fields, field 2 is wrong when submitted first. Then fields 1 and 2 are both wrong, so
        // field 1's earlier check shows. Each time, the field just changed is the earliest wrong
        // one, so its message is expected.
        for (int i = fields.length - 1; i >= 0; i--) {
            type(form, fields[i], wrong[i]);
            tap(form, submit);
            assertEquals(form.getString(messages[i]), toast());
        }
        // Leaves the form valid again for the caller.
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], valid[i]);
        }
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a list row as a user does, with the row's own view. */
    static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Passes that row, its position and the adapter's item id, as the list itself would.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    static void sideMenu(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.lstSideMenu)).performItemClick(null, position, position);
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the posts started: each one's progress dialog closes once its answer has reached
     * the screen.
     */
    static void awaitServer() {
        await(SdcsTestCase::posting);
    }

    /** Runs the screen's tasks until it is no longer busy. */
    static void await(BooleanSupplier busy) {
        // Allows 15 seconds in all. Each 10 ms sleep lets background threads move on, and idle
        // then delivers the results they posted.
        long end = System.currentTimeMillis() + 15000;
        while (busy.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the server");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt becomes a test failure instead of being ignored.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static boolean posting() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only a progress dialog that is still showing counts, so alert dialogs left open do
            // not keep the wait going.
            if (shown instanceof ProgressDialog && shown.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        // The text of the last toast shown in this test, so a step that shows no toast leaves the
        // earlier text in place.
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogMessage() {
        // The message of the latest alert dialog.
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Presses a button of the latest dialog: AlertDialog.BUTTON_POSITIVE, _NEGATIVE. */
    static void press(int button) {
        // The button must exist on the latest dialog.
        dialog().getButton(button).performClick();
        idle();
    }

    static void yes() {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The phone-number dialog of the restaurant and courier logins: empty, a known phone, an
     * unknown one.
     */
    static void forgotPasswordSendsOnlyToKnownPhones(Activity login, int link, String phone) {
        click(login, link);
        // Pressing yes with the phone field empty.
        yes();
        assertEquals("Please enter Registered Phone Number!", toast());
        click(login, link);
        // A registered phone gets the sent message, which names that phone.
        type(dialog(), R.id.edittextaak, phone);
        yes();
        awaitServer();
        assertEquals("Password has been sent to your mobile number " + phone + ". Please check your inbox.", dialogMessage());
        click(login, link);
        // An unregistered phone gets the not-registered message.
        type(dialog(), R.id.edittextaak, "9111111111");
        yes();
        awaitServer();
        assertTrue(dialogMessage().startsWith("Phone Number is not registerd."));
    }

    // Logins, from the menu a new user lands on

    static CourierLogintypeSelection courierSide() {
        // Each call opens a new first-menu activity.
        OptionSelectionMenu menu = open(OptionSelectionMenu.class);
        click(menu, R.id.btnCourier);
        return follow(menu, CourierLogintypeSelection.class);
    }

    static SdcsHomeSelectionActivity restaurantLogin(String phone, String password) {
        OptionSelectionMenu menu = open(OptionSelectionMenu.class);
        click(menu, R.id.btnRestaurant);
        SdcsHomeSelectionActivity login = follow(menu, SdcsHomeSelectionActivity.class);
        type(login, R.id.txtRestaurentUsername, phone);
        type(login, R.id.txtRestaurentPassword, password);
        // The login is returned so the caller can either read a validation toast or follow the
        // screen it started. awaitServer returns at once when nothing was posted.
        click(login, R.id.btnRestauretLoginMe);
        awaitServer();
        return login;
    }

    /** The seeded restaurant, Spice Garden Restaurant, on its booking screen. */
    static SdcsBookNewCourierFragment restaurant() {
        // On success, the restaurant login starts the booking screen.
        return follow(restaurantLogin("9000000001", "rest123"), SdcsBookNewCourierFragment.class);
    }

    static CourierLoginMenu courierLogin(String phone, String password) {
        CourierLogintypeSelection side = courierSide();
        click(side, R.id.btnCustomerLogin);
        CourierLoginMenu login = follow(side, CourierLoginMenu.class);
        type(login, R.id.txtRestaurentUsernamec, phone);
        type(login, R.id.txtRestaurentPasswordc, password);
        // The courier-customer login, reached through the courier side of the first menu.
        click(login, R.id.btnRestauretLoginMec);
        awaitServer();
        return login;
    }

    /** The seeded courier customer (type "2"), Asha Rao, on her home. */
    static AuthenticateBooking courierCustomer() {
        return follow(courierLogin("9000000002", "cust123"), AuthenticateBooking.class);
    }

    /**
     * Its button is found by label through tap, not by id.
     */
    static SdcsBookCourierLoginActivity bookingLogin(String user, String password) {
        CourierLogintypeSelection side = courierSide();
        click(side, R.id.btnBookCourier);
        SdcsBookCourierLoginActivity login = follow(side, SdcsBookCourierLoginActivity.class);
        type(login, R.id.txtUsername, user);
        type(login, R.id.txtPassword, password);
        tap(login, "Login");
        awaitServer();
        return login;
    }

    /** The seeded booking customer, Ravi Kumar, on his home. */
    static SdcsBookingCourierSideMenuActivity bookingCustomer() {
        return follow(bookingLogin("ravi@example.com", "book123"), SdcsBookingCourierSideMenuActivity.class);
    }

    static CourierLogintypeSelection deliveryBoyLogin(String phone, String password) {
        CourierLogintypeSelection side = courierSide();
        // The delivery boy's fields are on the selection screen itself, which is why it is
        // returned.
        type(side, R.id.txtDeliveryBoyPhone, phone);
        type(side, R.id.txtDeliveryBoyLoginPassword, password);
        click(side, R.id.btnDeliveryBoyLogin);
        awaitServer();
        return side;
    }

    /** A seeded delivery boy (password boy123), next to the MG Road office (pin code 560001). */
    static SdcsDeliveryBoySideMenuActivity deliveryBoy(String phone) {
        // The position is set before logging in, so the screen that opens finds a last-known
        // location and a postal code.
        at(12.9716, 77.5946, "560001");
        return follow(deliveryBoyLogin(phone, "boy123"), SdcsDeliveryBoySideMenuActivity.class);
    }

    /** Puts the device at a position whose postal code is given. */
    static void at(double latitude, double longitude, String postalCode) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The network provider is enabled and given this last-known location. The geocoder shadow
        // then answers with the postal code.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        PostalGeocoder.postalCode = postalCode;
    }

    // Couriers

    /** Fills the address form shown in the activity; the sender's pin code picks the office. */
    static void fillAddress(Activity form, String senderPinCode, String receiverPinCode) {
        // Same order as ADDRESS: index 4 is the receiver's pin code and index 10 the sender's.
        int[] fields = {R.id.txtReceiverName, R.id.txtReceiverPhone, R.id.txtReceiverAddressLine1,
                R.id.txtReceiverLandmark, R.id.txtReceiverPinCode, R.id.txtReceiverEmail, R.id.txtSenderName,
                R.id.txtSenderPhone, R.id.txtSenderAddressLine1, R.id.txtSenderLandmark, R.id.txtSenderPinCode,
                R.id.txtSenderEmail};
        // The array is cloned so that ADDRESS keeps its values across calls.
        String[] values = ADDRESS.clone();
        values[4] = receiverPinCode;
        values[10] = senderPinCode;
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
    }

    /**
     * Twelve values, in the order of the fields fillAddress types into.
     */
    static final String[] ADDRESS = {"Meera Iyer", "9123456780", "22 Residency Road", "Near the park", "560034",
            "meera@mail-box.in", "Asha Rao", "9000000002", "8 80 Feet Road", "Opposite the bank", "560001",
            "asha@rao-family.in"};

    /**
     * Books a courier of 2 kg with that delivery option from the address form shown in the
     * activity, and returns the reference number handed to the payment page.
     */
    static String bookFrom(Activity form, int option, String senderPinCode, String receiverPinCode) {
        fillAddress(form, senderPinCode, receiverPinCode);
        // Address, then a weight of 2, then the delivery option. Calculating the amount posts to
        // the server, and so does booking.
        click(form, R.id.btnNewCourierAddressNext);
        type(form, R.id.txtKilo, "2");
        click(form, R.id.btnWeightNext);
        click(form, option);
        click(form, R.id.btnCalculateAmount);
        awaitServer();
        type(form, R.id.txtContentOfCourier, "Books");
        click(form, R.id.btnBookCourier);
        awaitServer();
        // Booking opens the payment page as an ACTION_VIEW intent, whose referenceNo query
        // parameter is returned.
        Intent payment = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        return payment.getData().getQueryParameter("referenceNo");
    }

    /** Asha Rao books a hand-to-hand courier from her home. */
    static String bookCourier(String senderPinCode, String receiverPinCode) {
        AuthenticateBooking home = courierCustomer();
        click(home, R.id.btnBookNewCourier);
        // chkNormalDelivery is the option ticked for this booking.
        return bookFrom(follow(home, AddresActivity.class), R.id.chkNormalDelivery, senderPinCode, receiverPinCode);
    }

    /** Ravi Kumar cancels a courier on his Cancel Courier screen. */
    static SdcsBookingCourierSideMenuActivity cancelCourier(String referenceNumber) {
        SdcsBookingCourierSideMenuActivity home = bookingCustomer();
        // Side-menu position 2 is the cancel screen, and yes confirms the cancellation before the
        // post.
        sideMenu(home, 2);
        type(home, R.id.txtCancelTrackingNumber, referenceNumber);
        click(home, R.id.btnCancel);
        yes();
        awaitServer();
        return home;
    }

    static GoogleMap map(Activity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static Marker marker(GoogleMap map, String title) {
        // Returns the first marker with that title, or fails the test.
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /** A delivery boy's Near Offices, then the MG Road office's info window: its pin codes. */
    static SdcsDeliveryBoySideMenuActivity pinCodesOfMgRoad(String deliveryBoyPhone) {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy(deliveryBoyPhone);
        tap(home, "Near Offices");
        awaitServer();
        // Opens the info window of the marker titled "101". Both the click and the load it starts
        // are waited on.
        map(home).clickInfoWindow(marker(map(home), "101"));
        idle();
        awaitServer();
        return home;
    }

    /** The row of the list whose courier has that reference number, or -1. */
    static int rowOf(Activity activity, int listId, String referenceNumber) {
        ListAdapter rows = ((ListView) activity.findViewById(listId)).getAdapter();
        // A list with no adapter yet gives -1.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Reference numbers are "CR" followed by the courier id. For example, id 7 matches
            // "CR7".
            if (("CR" + ((SdcsCourier) rows.getItem(i)).getmCourierId()).equals(referenceNumber)) {
                return i;
            }
        }
        return -1;
    }

    static int pinCodeRow(Activity activity, String pinCode) {
        ListView pinCodes = (ListView) activity.findViewById(R.id.lstPinCodes);
        for (int i = 0; i < pinCodes.getAdapter().getCount(); i++) {
            // Matches the row label "Pin Code: " followed by the code. Returns -1 when no row
            // matches.
            if (text(row(pinCodes, i), R.id.lblPinCode).equals("Pin Code: " + pinCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A delivery boy takes a courier booked at the MG Road office: its receiver's pin code, then
     * its row, then Deliver. Leaves his pending work list up.
     */
    static SdcsDeliveryBoySideMenuActivity takeCourier(String deliveryBoyPhone, String referenceNumber, String receiverPinCode) {
        SdcsDeliveryBoySideMenuActivity home = pinCodesOfMgRoad(deliveryBoyPhone);
        // Tapping the pin-code row loads its couriers, which is waited on before looking for the
        // reference number.
        tapRow(home, R.id.lstPinCodes, pinCodeRow(home, receiverPinCode));
        awaitServer();
        tapRow(home, R.id.lstCouriers, rowOf(home, R.id.lstCouriers, referenceNumber));
        // Deliver asks for confirmation, and the post that follows is waited on.
        click(home, R.id.btnCourierDeliver);
        yes();
        awaitServer();
        return home;
    }
}
