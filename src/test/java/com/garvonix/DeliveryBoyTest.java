package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.garvonix.util.SdcsCommon;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.io.File;

/** The delivery boy's jobs, J28-J35. */
public class DeliveryBoyTest extends SdcsTestCase {

    private static void login(CourierLogintypeSelection screen, String phone, String password) {
        type(screen, R.id.txtDeliveryBoyPhone, phone);
        type(screen, R.id.txtDeliveryBoyLoginPassword, password);
        click(screen, R.id.btnDeliveryBoyLogin);
        awaitServer();
    }

    /** Selects the courier's row of a pending or picked list by its check box, then Deliver. */
    private static void deliver(SdcsDeliveryBoySideMenuActivity home, String referenceNumber) {
        SdcsCommon.clearSelectedCourierArray();
        ListView list = (ListView) home.findViewById(R.id.lstPendingCouriers);
        row(list, rowOf(home, R.id.lstPendingCouriers, referenceNumber)).findViewById(R.id.chkCourier).performClick();
        click(home, R.id.btnCourierDeliver);
        yes();
        awaitServer();
    }

    private static void sideMenu(SdcsDeliveryBoySideMenuActivity home, int position) {
        ((ListView) home.findViewById(R.id.lstSideMenu)).performItemClick(null, position, position);
        idle();
        awaitServer();
    }

    @Test
    public void registrationChecksFieldsThenTheNewDeliveryBoyLogsIn() {
        SdcsDeliveryBoyRegistrationActivity registration = open(SdcsDeliveryBoyRegistrationActivity.class);
        tap(registration, "Create account");
        assertEquals(registration.getString(R.string.strEmptyFullName), toast());
        type(registration, R.id.txtfullName, "Vijay Patil");
        type(registration, R.id.deliveryBoyEmail, "vijay@example.com");
        type(registration, R.id.txtMobileNumber, "9000000777");
        type(registration, R.id.txtDrivingLicense, "KA01 2020 0001234");
        type(registration, R.id.txtDeliveryBoyPassword, "ride123");
        type(registration, R.id.txtDeliveryBoyConfirmPassword, "ride124");
        tap(registration, "Create account");
        assertEquals(registration.getString(R.string.strEmptyConfrimPassword), toast());
        type(registration, R.id.txtDeliveryBoyConfirmPassword, "ride123");
        tap(registration, "Create account");
        awaitServer();
        assertEquals("Registration successful, Vijay Patil. Please log in.", toast());
        tap(registration, "Create account");
        awaitServer();
        assertEquals("The email or mobile number is already registered", toast());

        CourierLogintypeSelection screen = open(CourierLogintypeSelection.class);
        login(screen, "9000000777", "ride123");
        assertEquals("Vijay Patil", stored("deliveryBoyFullname"));
    }

    @Test
    public void loginShowsHimOnTheMapInGreen() {
        CourierLogintypeSelection screen = open(CourierLogintypeSelection.class);
        click(screen, R.id.btnDeliveryBoyLogin);
        assertEquals("Please enter Registered Phone number!", toast());
        login(screen, "9000000201", "wrong");
        assertEquals("Not a valid details for Login!..", toast());
        login(screen, "9000000201", "boy123");
        assertEquals("201", stored("deliveryBoyId"));
        at(12.9716, 77.5946, "560001");
        Marker him = marker(map(follow(screen, SdcsDeliveryBoySideMenuActivity.class)), "Suresh Naik");
        assertEquals(12.9716, him.getPosition().latitude, 1e-9);
        assertEquals(77.5946, him.getPosition().longitude, 1e-9);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, him.getIcon().hue, 0);
    }

    @Test
    public void nearOfficesMarkTheOfficesOfHisPinCodeAndOpenTheirPinCodes() {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy();
        tap(home, "Near Offices");
        awaitServer();
        Marker office = marker(map(home), "101");
        assertEquals(R.drawable.ic_office, office.getIcon().resourceId);
        map(home).clickInfoWindow(office);
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.fragmentContainer1).getVisibility());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SdcsPinCodesFragment);
    }

    @Test
    public void deliveryBoysAreMarkedWithTheirPhones() {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy();
        tap(home, "Delivery Boys");
        awaitServer();
        assertEquals("9000000202", marker(map(home), "202").getSnippet());
        assertEquals(R.drawable.ic_deliveryboy, marker(map(home), "202").getIcon().resourceId);
    }

    @Test
    public void takingACourierMovesItToHisPendingWorkList() {
        String id = bookCourier("560001", "560095");
        SdcsDeliveryBoySideMenuActivity home = pinCodesOfOffice("101");
        ListView pinCodes = (ListView) home.findViewById(R.id.lstPinCodes);
        int position = 0;
        while (!text(row(pinCodes, position), R.id.lblPinCode).equals("Pin Code: 560095")) {
            position++;
        }
        assertEquals("1", text(row(pinCodes, position), R.id.lblCourierCount));
        home = takeCourier(id, "560095");
        assertEquals(home.getString(R.string.strSuccessDeliveryPlaced), toast());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SdcsPendingWorklistFragment);
        assertNotEquals(-1, rowOf(home, R.id.lstPendingCouriers, id));
    }

    @Test
    public void pickingAsksForTheSignatureAndRowsOpenTheRouteMap() {
        String id = bookCourier("560001", "560096");
        SdcsDeliveryBoySideMenuActivity home = takeCourier(id, "560096");
        ListView list = (ListView) home.findViewById(R.id.lstPendingCouriers);
        row(list, rowOf(home, R.id.lstPendingCouriers, id)).findViewById(R.id.btnpen).performClick();
        RouteMap route = follow(home, RouteMap.class);
        assertEquals(77.5946, marker(map(route), "Suresh Naik").getPosition().longitude, 1e-9);

        deliver(home, id);
        SdcsCaptureSignature signature = follow(home, SdcsCaptureSignature.class);
        click(signature, R.id.btnSignatureSave);
        assertTrue(signature.isFinishing());
        assertTrue(new File(signature.getFilesDir(), signature.fileList()[0]).length() > 0);

        sideMenu(home, 3);
        assertNotEquals(-1, rowOf(home, R.id.lstPendingCouriers, id));
    }

    @Test
    public void deliveringPickedCouriersReturnsToThePinCodes() {
        String id = bookCourier("560001", "560097");
        SdcsDeliveryBoySideMenuActivity home = takeCourier(id, "560097");
        deliver(home, id);
        sideMenu(home, 3);
        deliver(home, id);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SdcsPinCodesFragment);
        sideMenu(home, 3);
        assertEquals(-1, rowOf(home, R.id.lstPendingCouriers, id));
    }

    @Test
    public void logoutForgetsHim() {
        SdcsDeliveryBoySideMenuActivity home = deliveryBoy();
        sideMenu(home, 4);
        assertEquals("0", stored("deliveryBoyId"));
    }
}
