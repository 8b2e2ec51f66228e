package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** The booking customer's jobs, J18-J25. */
public class BookingCustomerTest extends SdcsTestCase {

    private static void login(SdcsBookCourierLoginActivity login, String user, String password) {
        type(login, R.id.txtUsername, user);
        type(login, R.id.txtPassword, password);
        tap(login, "Login");
        awaitServer();
    }

    private static SdcsBookingCourierSideMenuActivity menu(int position) {
        SdcsBookingCourierSideMenuActivity home = open(SdcsBookingCourierSideMenuActivity.class);
        ((ListView) home.findViewById(R.id.lstSideMenu)).performItemClick(null, position, position);
        idle();
        return home;
    }

    private static SdcsBookingCourierSideMenuActivity track(String referenceNumber) {
        SdcsBookingCourierSideMenuActivity home = menu(1);
        type(home, R.id.txtTrackingNumber, referenceNumber);
        click(home, R.id.btnTrack);
        awaitServer();
        return home;
    }

    @Test
    public void loginOpensTheBookingHomeAndGuestsStartBlank() {
        SdcsBookCourierLoginActivity login = open(SdcsBookCourierLoginActivity.class);
        tap(login, "Login");
        assertEquals(login.getString(R.string.strEmptyUsername), toast());
        login(login, "ravi@example.com", "wrong");
        assertEquals(login.getString(R.string.strInvalidCourierLoginCredetails), toast());
        login(login, "ravi@example.com", "book123");
        assertEquals("Ravi Kumar", stored("customerFullName"));
        SdcsBookingCourierSideMenuActivity home = follow(login, SdcsBookingCourierSideMenuActivity.class);
        click(home, R.id.btnHandToHand);
        assertEquals("Ravi Kumar", text(home, R.id.txtSenderName));

        tap(login, "Guest booking");
        assertEquals("forGuestLogin", stored("loginfor"));
        home = follow(login, SdcsBookingCourierSideMenuActivity.class);
        assertEquals(" Book New Courier", home.getSupportActionBar().getTitle());
        click(home, R.id.btnHandToHand);
        assertEquals("", text(home, R.id.txtSenderName));
        assertEquals(View.GONE, home.findViewById(R.id.OfficeDetailspanel).getVisibility());
    }

    @Test
    public void registrationChecksEachFieldInOrder() {
        SdcsBookCourierRegistrationActivity registration = open(SdcsBookCourierRegistrationActivity.class);
        type(registration, R.id.txtfullName, "Neha Shah");
        type(registration, R.id.BookCourierEmail, "neha@example");
        tap(registration, "Create account");
        assertEquals(registration.getString(R.string.strEmptyEmail), toast());
        type(registration, R.id.BookCourierEmail, "neha@example.com");
        type(registration, R.id.txtMobileNumber, "98765");
        tap(registration, "Create account");
        assertEquals(registration.getString(R.string.strEmptyMobileNumber), toast());
        type(registration, R.id.txtMobileNumber, "9000000444");
        type(registration, R.id.txtBookCourierPassword, "neha123");
        type(registration, R.id.txtBookCourierConfirmPassword, "neha12");
        tap(registration, "Create account");
        assertEquals(registration.getString(R.string.strpasswordMismatch), toast());
        type(registration, R.id.txtBookCourierConfirmPassword, "neha123");
        tap(registration, "Create account");
        awaitServer();
        assertEquals("Registration successful, Neha Shah. Please log in.", toast());
        login(follow(registration, SdcsBookCourierLoginActivity.class), "neha@example.com", "neha123");
        assertEquals("Neha Shah", stored("customerFullName"));

        type(registration, R.id.txtMobileNumber, "9000000445");
        tap(registration, "Create account");
        awaitServer();
        assertEquals("The email or mobile number is already registered", toast());
    }

    @Test
    public void forgotPasswordSendsTheMail() {
        SdcsBookCourierLoginActivity login = open(SdcsBookCourierLoginActivity.class);
        tap(login, "Forgot password");
        type(dialog(), R.id.txtForgotEmail, "ravi@example.com");
        yes();
        awaitServer();
        assertEquals(login.getString(R.string.strMessageSent), toast());
        follow(login, SdcsBookCourierLoginActivity.class);
    }

    @Test
    public void suggestionIsSent() {
        SdcsBookCourierLoginActivity login = open(SdcsBookCourierLoginActivity.class);
        tap(login, "Suggest us");
        SdcsSuggestUsActivity suggest = follow(login, SdcsSuggestUsActivity.class);
        type(suggest, R.id.txtUsername, "ravi@example.com");
        click(suggest, R.id.btnSubmit);
        assertEquals(suggest.getString(R.string.strEmptymessage), toast());
        type(suggest, R.id.txtmessage, "Please add evening pick-ups");
        ((Spinner) suggest.findViewById(R.id.spinner1)).setSelection(2);
        click(suggest, R.id.btnSubmit);
        awaitServer();
        assertEquals(suggest.getString(R.string.strWorking), toast());
        follow(suggest, SdcsBookCourierLoginActivity.class);
    }

    @Test
    public void casualBookingGoesThroughANearOffice() {
        SdcsBookingCourierSideMenuActivity home = officesOfMgRoad();
        ListView offices = (ListView) home.findViewById(R.id.lstNearOffices);
        assertEquals("Office Name: MG Road Office", text(row(offices, 0), R.id.lblOfficeName));
        assertEquals("Contact Phone: 9000000101", text(row(offices, 0), R.id.lblContactNumber));
        tapRow(home, R.id.lstNearOffices, 0);
        awaitServer();
        assertEquals(View.VISIBLE, home.findViewById(R.id.OfficeDetailspanel).getVisibility());
        assertEquals("Ravi Kumar", text(home, R.id.txtSenderName));
        assertTrue(bookFrom(home, R.id.chkDeliverInOneDay, "560038", "560001").startsWith("CR"));
    }

    @Test
    public void trackingShowsTheDeliveryBoyOnceHeHasIt() {
        String id = bookCourier("560001", "560098");
        SdcsBookingCourierSideMenuActivity home = track(id);
        assertEquals("Not yet dispatched", text(home, R.id.lblTrackingStatus));
        assertEquals(View.GONE, home.findViewById(R.id.deliveryBoyDetailsPanel).getVisibility());
        assertEquals("Meera Iyer, 22 Residency Road, Near the park, 560098", text(home, R.id.lblTrackingReceiverAddress));

        takeCourier(id, "560098");
        home = track(id);
        assertEquals("Transaction In Progress", text(home, R.id.lblTrackingStatus));
        assertEquals("Suresh Naik", text(home, R.id.lblTrackingDeliveryBoyName));
        assertEquals("suresh@example.com", text(home, R.id.lblTrackingDeliveryBoyEmail));
        assertEquals("9000000201", text(home, R.id.lblTrackingDeliveryBoyMobile));

        track("CR1");
        assertEquals(home.getString(R.string.strCouldNotGetTrackig), toast());
    }

    @Test
    public void cancelWorksUntilADeliveryBoyHasIt() {
        String booked = bookCourier("560001", "560099");
        SdcsBookingCourierSideMenuActivity home = cancelCourier(booked);
        assertEquals(home.getString(R.string.strCancelSuccess), toast());
        cancelCourier(booked);
        assertEquals(home.getString(R.string.strCancelFailed), toast());

        String taken = bookCourier("560001", "560099");
        takeCourier(taken, "560099");
        cancelCourier(taken);
        assertEquals(home.getString(R.string.strAlreadyDispatched), toast());
    }

    @Test
    public void logoutReturnsToTheLogin() {
        store("customerId", "3");
        SdcsBookingCourierSideMenuActivity home = menu(6);
        assertEquals("0", stored("customerId"));
        follow(home, SdcsBookCourierLoginActivity.class);
    }
}
