package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonix.stubs.CourierServer;
import com.garvonix.util.SdcsCommon;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the back-end stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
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
     * Books a hand-to-hand courier of 2 kg from the address form shown in the activity, and
     * returns the reference number handed to the payment page.
     */
    static String bookFrom(Activity form, String senderPinCode, String receiverPinCode) {
        fillAddress(form, senderPinCode, receiverPinCode);
        click(form, R.id.btnNewCourierAddressNext);
        type(form, R.id.txtKilo, "2");
        click(form, R.id.btnWeightNext);
        click(form, R.id.chkNormalDelivery);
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
        return bookFrom(open(AddresActivity.class), senderPinCode, receiverPinCode);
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
