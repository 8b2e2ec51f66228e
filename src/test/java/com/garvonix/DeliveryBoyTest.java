/*
 * Robolectric tests of the delivery boy's side: registration, login and his map marker, office and
 * colleague markers, taking couriers from a pin code's list, route map, signature capture,
 * delivery and logout. Side-menu position 1 opens the pending work list, 3 the Picked List and 4
 * logs out. Each test books its own courier to a pin code not used by the others, so the
 * per-pin-code counts and lists depend only on that test. Actions that reach the server are
 * followed by awaitServer before any toast, marker or list is read.
 */
package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The delivery boy's jobs, with the seeded Suresh Naik and Kiran Das; Imran Sheikh
 * takes no couriers.
 */
public class DeliveryBoyTest extends SdcsTestCase {

    /** Selects the courier's row of a pending or picked list by its check box, then Deliver. */
    private static void deliver(SdcsDeliveryBoySideMenuActivity home, String referenceNumber) {
        // Confirms and then waits for the server, for callers that do not need to hold the request
        // back.
        confirmDelivery(home, referenceNumber);
        awaitServer();
    }

    /**
     * Does not wait for the server, so a caller can change the executor around the request it
     * starts.
     */
    private static void confirmDelivery(SdcsDeliveryBoySideMenuActivity home, String referenceNumber) {
        ListView list = (ListView) home.findViewById(R.id.lstPendingCouriers);
        // Looks up the courier's row by its reference number and ticks that row's check box, then
        // Deliver and the yes button of the confirmation dialog.
        row(list, rowOf(home, R.id.lstPendingCouriers, referenceNumber)).findViewById(R.id.chkCourier).performClick();
        click(home, R.id.btnCourierDeliver);
        yes();
    }

    private static void menu(SdcsDeliveryBoySideMenuActivity home, int position) {
        // The shared sideMenu opens an entry, and the wait lets that entry's list load.
        sideMenu(home, position);
        awaitServer();
    }

    @Test
    public void registrationChecksEachFieldInOrderThenTheNewDeliveryBoyLogsIn() {
        CourierLogintypeSelection side = courierSide();
        click(side, R.id.btnDeliveryBoyRegistration);
        SdcsDeliveryBoyRegistrationActivity registration = follow(side, SdcsDeliveryBoyRegistrationActivity.class);
        int[] fields = {R.id.txtfullName, R.id.deliveryBoyEmail, R.id.txtMobileNumber, R.id.txtDrivingLicense,
                R.id.txtDeliveryBoyPassword, R.id.txtDeliveryBoyConfirmPassword};
        String[] valid = {"Vijay Patil", "vijay@ride-mail.com", "9000000777", "KA01 2020 0001234", "ride123", "ride123"};
        // The last value differs from the password only in its final digit, so the confirm check
        // compares the two fields rather than only testing for an empty one.
        String[] wrong = {"", "vijay@", "12345", "", "", "ride124"};
        int[] messages = {R.string.strEmptyFullName, R.string.strEmptyEmail, R.string.strEmptyMobileNumber,
                R.string.strEmptyDrivingLicense, R.string.strEmptyPassword, R.string.strEmptyConfrimPassword};
        checksInOrder(registration, "Create account", fields, valid, wrong, messages);
        tap(registration, "Create account");
        awaitServer();
        assertEquals("Registration successful, Vijay Patil. Please log in.", toast());
        // Sending the same details a second time is refused as a duplicate.
        tap(registration, "Create account");
        awaitServer();
        assertEquals("The email or mobile number is already registered", toast());

        follow(deliveryBoyLogin("9000000777", "ride123"), SdcsDeliveryBoySideMenuActivity.class);
        // A successful login keeps the new delivery boy's full name.
        assertEquals("Vijay Patil", stored("deliveryBoyFullname"));
    }

    @Test
    public void loginShowsHimOnTheMapInGreen() {
        // The checks run in order: phone number, then password, then the server's verdict.
        deliveryBoyLogin("", "");
        assertEquals("Please enter Registered Phone number!", toast());
        deliveryBoyLogin("9000000201", "");
        assertEquals("Please enter Password!", toast());
        deliveryBoyLogin("9000000201", "wrong");
        assertEquals("Not a valid details for Login!..", toast());
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy("9000000201");
        // The delivery boy's id is kept as the string "201".
        assertEquals("201", stored("deliveryBoyId"));
        Marker him = marker(map(home), "Suresh Naik");
        assertEquals(12.9716, him.getPosition().latitude, 1e-9);
        assertEquals(77.5946, him.getPosition().longitude, 1e-9);
        // His own marker is placed at the stored coordinates and uses the green default hue.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, him.getIcon().hue, 0);
    }

    @Test
    public void nearOfficesMarkTheOfficesOfHisPinCodeAndOpenTheirPinCodes() {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy("9000000201");
        at(12.9400, 77.6300, null); // the geocoder finds nothing there
        tap(home, "Near Offices");
        awaitServer();
        // A pin code with no office must leave no marker with the office icon.
        at(12.9400, 77.6300, "560095");
        tap(home, "Near Offices");
        awaitServer();
        for (Marker marker : map(home).getMarkers()) {
            assertNotEquals(R.drawable.ic_office, marker.getIcon().resourceId); // no office at 560095
        }

        at(12.9716, 77.5946, "560001");
        tap(home, "Near Offices");
        awaitServer();
        Marker office = marker(map(home), "101");
        // The office marker is titled "101" and uses the office drawable.
        assertEquals(R.drawable.ic_office, office.getIcon().resourceId);
        map(home).clickInfoWindow(office);
        // Runs the main-looper work the info-window click posted, before the views and fragments
        // are checked.
        idle();
        // Opening the office's pin codes hides the second container and puts SdcsPinCodesFragment
        // in the first one.
        assertEquals(View.GONE, home.findViewById(R.id.fragmentContainer1).getVisibility());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SdcsPinCodesFragment);
    }

    @Test
    public void deliveryBoysAreMarkedWithTheirPhones() {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy("9000000201");
        tap(home, "Delivery Boys");
        awaitServer();
        // The colleague marker is titled with his id and carries his phone number as the snippet.
        assertEquals("9000000202", marker(map(home), "202").getSnippet());
        assertEquals(R.drawable.ic_deliveryboy, marker(map(home), "202").getIcon().resourceId);
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for the courier rows under the office panel
    public void takingACourierMovesItToHisPendingWorkList() {
        String id = bookCourier("560001", "560095");
        SdcsDeliveryBoySideMenuActivity home = pinCodesOfMgRoad("9000000201");
        int pinCode = pinCodeRow(home, "560095");
        // The count label of the pin code row shows the single courier booked above.
        assertEquals("1", text(row((ListView) home.findViewById(R.id.lstPinCodes), pinCode), R.id.lblCourierCount));
        tapRow(home, R.id.lstPinCodes, pinCode);
        awaitServer();
        click(home, R.id.btnCourierDeliver);
        // Deliver with nothing ticked is refused locally.
        assertEquals(home.getString(R.string.strNoCourierSelected), toast());
        int courier = rowOf(home, R.id.lstCouriers, id);
        tapRow(home, R.id.lstCouriers, courier);
        // Tapping a row toggles its selection, and the label shows it as selected out of total,
        // for example "Selected: 1/1" and then "Selected: 0/1".
        assertEquals("Selected: 1/1", text(home, R.id.lblTotalCouriers));
        tapRow(home, R.id.lstCouriers, courier);
        assertEquals("Selected: 0/1", text(home, R.id.lblTotalCouriers));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the rows out
        // The first visible row's countdown view is kept so it can be read after its list has
        // closed.
        TextView counter = (TextView) ((ListView) home.findViewById(R.id.lstCouriers)).getChildAt(0).findViewById(R.id.TimeCounter);
        click(home, R.id.btnCourierBack);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SdcsPinCodesFragment);
        String left = counter.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of main-looper time must leave the text unchanged once the list is gone.
        assertEquals("the row's countdown stops with its list", left, counter.getText().toString());

        home = takeCourier("9000000201", id, "560095");
        assertEquals(home.getString(R.string.strSuccessDeliveryPlaced), toast());
        // Taking a courier switches to the pending work list, which now holds it.
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SdcsPendingWorklistFragment);
        assertNotEquals(-1, rowOf(home, R.id.lstPendingCouriers, id));
    }

    @Test
    public void pickingAsksForTheSignatureAndRowsOpenTheRouteMap() {
        SdcsDeliveryBoySideMenuActivity idle = deliveryBoy("9000000203");
        menu(idle, 1);
        // A delivery boy with nothing pending sees the empty label.
        assertEquals(View.VISIBLE, idle.findViewById(R.id.lblEmptyPendingCourier).getVisibility());

        String id = bookCourier("560001", "560096");
        SdcsDeliveryBoySideMenuActivity home = takeCourier("9000000201", id, "560096");
        click(home, R.id.btnCourierDeliver);
        assertEquals(home.getString(R.string.strNoCourierSelected), toast());
        ListView list = (ListView) home.findViewById(R.id.lstPendingCouriers);
        row(list, rowOf(home, R.id.lstPendingCouriers, id)).findViewById(R.id.btnpen).performClick();
        RouteMap route = follow(home, RouteMap.class);
        // The route map shows the delivery boy's own marker at his longitude.
        assertEquals(77.5946, marker(map(route), "Suresh Naik").getPosition().longitude, 1e-9);

        deliver(home, id);
        // Delivering from the pending list opens signature capture.
        SdcsCaptureSignature signature = follow(home, SdcsCaptureSignature.class);
        click(signature, R.id.btnSignatureSave);
        assertTrue(signature.isFinishing());
        // Saving finishes the screen and leaves a non-empty file as the first entry of the app's
        // files directory.
        assertTrue(new File(signature.getFilesDir(), signature.fileList()[0]).length() > 0);

        menu(home, 3);
        // After the pick-up, the courier appears in the Picked List.
        assertNotEquals(-1, rowOf(home, R.id.lstPendingCouriers, id));
    }

    @Test
    public void deliveringPickedCouriersEmptiesThePickedList() {
        String id = bookCourier("560001", "560097");
        SdcsDeliveryBoySideMenuActivity home = takeCourier("9000000202", id, "560097");
        // He confirms the pick-up, then opens the Picked List before the answer comes.
        List<Runnable> posts = new ArrayList<>();
        // Background tasks are collected instead of run, so the pick-up request waits while the
        // Picked List opens.
        ShadowPausedAsyncTask.overrideExecutor(posts::add);
        confirmDelivery(home, id);
        sideMenu(home, 3);
        // The normal executor is restored before the held tasks are replayed, so the tasks they
        // start run as usual.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        posts.forEach(Runnable::run);
        awaitServer();
        // The late pick-up answer still opens signature capture.
        follow(home, SdcsCaptureSignature.class);
        deliver(home, id);
        // Delivering from the Picked List goes back to the pin codes, and the list is empty
        // afterwards.
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SdcsPinCodesFragment);
        menu(home, 3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lblEmptyPendingCourier).getVisibility());
    }

    @Test
    public void logoutForgetsHim() {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy("9000000201");
        menu(home, 4);
        // Logout overwrites the delivery boy's id with "0" rather than keeping it.
        assertEquals("0", stored("deliveryBoyId"));
        follow(home, CourierLogintypeSelection.class);
        assertTrue(home.isFinishing());
    }
}
