/*
 * Robolectric tests of the booking customer's flows, run against seeded server data through
 * SdcsTestCase helpers. The flows covered are login, guest booking, registration, forgotten
 * password, suggestions, casual booking through an office, tracking, cancelling and the side menu.
 * Each test types, clicks and taps on screens, calls awaitServer before checking a toast or view,
 * and follows the started activity to continue. Steps that belong to a delivery boy are set up
 * through bookCourier and takeCourier.
 */
package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** The booking customer's jobs, with the seeded Ravi Kumar. */
public class BookingCustomerTest extends SdcsTestCase {

    /**
     * Opens the booking home, switches to side menu item 1 and submits the number. awaitServer
     * lets the reply land before the caller asserts.
     */
    private static SdcsBookingCourierSideMenuActivity track(String referenceNumber) {
        SdcsBookingCourierSideMenuActivity home = bookingCustomer();
        sideMenu(home, 1);
        type(home, R.id.txtTrackingNumber, referenceNumber);
        click(home, R.id.btnTrack);
        awaitServer();
        return home;
    }

    /**
     * Used for both searches in the casual booking test: first a pin code with no office, then a
     * known one.
     */
    private static void searchOffices(SdcsBookingCourierSideMenuActivity home, String pinCode) {
        type(home, R.id.txtSearch, pinCode);
        click(home, R.id.btnSearchOffice);
        awaitServer();
    }

    @Test
    public void guestsBookOnAFreshInstallAndLoginOpensTheBookingHome() {
        // Empty credentials are refused with the username message first.
        SdcsBookCourierLoginActivity login = bookingLogin("", "");
        assertEquals(login.getString(R.string.strEmptyUsername), toast());
        touchWithoutFocus(login, R.id.loginContentsContainer);
        tap(login, "Guest booking");
        // The guest choice is recorded in preferences under "loginfor".
        assertEquals("forGuestLogin", stored("loginfor"));
        SdcsBookingCourierSideMenuActivity home = follow(login, SdcsBookingCourierSideMenuActivity.class);
        click(home, R.id.btnHandToHand);
        // With no customer the sender name starts empty; after a real login it is prefilled with
        // the stored full name.
        assertEquals("", text(home, R.id.txtSenderName));
        // Booking ids start with "CR".
        assertTrue(bookFrom(home, R.id.chkNormalDelivery, "560001", "560038").startsWith("CR"));

        // The password is checked only once a username is present; a wrong password gets the
        // invalid credentials message.
        login = bookingLogin("ravi@example.com", "");
        assertEquals(login.getString(R.string.strEmptyPassword), toast());
        login = bookingLogin("ravi@example.com", "wrong");
        assertEquals(login.getString(R.string.strInvalidCourierLoginCredetails), toast());
        home = bookingCustomer();
        assertEquals("Ravi Kumar", stored("customerFullName"));
        // The title carries a leading space and is asserted exactly.
        assertEquals(" Book New Courier", home.getSupportActionBar().getTitle());
        click(home, R.id.btnHandToHand);
        assertEquals("Ravi Kumar", text(home, R.id.txtSenderName));
        // Hand to hand booking keeps the office panel hidden.
        assertEquals(View.GONE, home.findViewById(R.id.OfficeDetailspanel).getVisibility());
    }

    @Test
    public void registrationChecksEachFieldInOrderThenTheNewUserLogsIn() {
        SdcsBookCourierLoginActivity login = bookingLogin("", "");
        tap(login, "New user");
        SdcsBookCourierRegistrationActivity registration = follow(login, SdcsBookCourierRegistrationActivity.class);
        touchWithoutFocus(registration, R.id.createnewBookcourierContentsContainer);
        // These four arrays line up by index: the field, a valid value, a value that must be
        // rejected, and the message for that rejection.
        int[] fields = {R.id.txtfullName, R.id.BookCourierEmail, R.id.txtMobileNumber, R.id.txtBookCourierPassword,
                R.id.txtBookCourierConfirmPassword};
        String[] valid = {"Neha Shah", "neha@neha-mail.com", "9000000444", "neha123", "neha123"};
        // The wrong values are an empty name, an email without a dot in its domain, a five-digit
        // mobile number, an empty password and a confirmation that differs from the password.
        String[] wrong = {"", "neha@example", "98765", "", "neha12"};
        int[] messages = {R.string.strEmptyFullName, R.string.strEmptyEmail, R.string.strEmptyMobileNumber,
                R.string.strEmptyPassword, R.string.strpasswordMismatch};
        checksInOrder(registration, "Create account", fields, valid, wrong, messages);
        tap(registration, "Create account");
        awaitServer();
        assertEquals("Registration successful, Neha Shah. Please log in.", toast());
        follow(registration, SdcsBookCourierLoginActivity.class);
        follow(bookingLogin("neha@neha-mail.com", "neha123"), SdcsBookingCourierSideMenuActivity.class);
        assertEquals("Neha Shah", stored("customerFullName"));

        login = bookingLogin("", "");
        tap(login, "New user");
        registration = follow(login, SdcsBookCourierRegistrationActivity.class);
        // The second registration reuses the same email with a new mobile number, and the server
        // refuses it as already registered.
        String[] taken = {"Neha S", "neha@neha-mail.com", "9000000445", "neha123", "neha123"};
        for (int i = 0; i < fields.length; i++) {
            type(registration, fields[i], taken[i]);
        }
        tap(registration, "Create account");
        awaitServer();
        assertEquals("The email or mobile number is already registered", toast());
    }

    @Test
    public void forgotPasswordSendsTheMailOfAKnownEmail() {
        SdcsBookCourierLoginActivity login = bookingLogin("", "");
        tap(login, "Forgot password");
        // Confirming the dialog with no email is refused with the empty email message.
        yes();
        assertEquals(login.getString(R.string.strEmptyEmail), toast());
        tap(login, "Forgot password");
        type(dialog(), R.id.txtForgotEmail, "nobody@example.com");
        yes();
        awaitServer();
        // An unknown email gets the invalid credentials message, not a separate not-found text.
        assertEquals(login.getString(R.string.strInvalidCourierLoginCredetails), toast());
        tap(login, "Forgot password");
        type(dialog(), R.id.txtForgotEmail, "ravi@example.com");
        yes();
        awaitServer();
        assertEquals(login.getString(R.string.strMessageSent), toast());
        // After the mail is sent, the login screen is started again.
        follow(login, SdcsBookCourierLoginActivity.class);
    }

    @Test
    public void suggestionIsSent() {
        SdcsBookCourierLoginActivity login = bookingLogin("", "");
        tap(login, "Suggest us");
        SdcsSuggestUsActivity suggest = follow(login, SdcsSuggestUsActivity.class);
        click(suggest, R.id.btnSubmit);
        assertEquals(suggest.getString(R.string.strEmptyUsername), toast());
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
        SdcsBookingCourierSideMenuActivity home = bookingCustomer();
        click(home, R.id.btnCasualDelivery);
        // A pin code with no offices shows the empty label instead of rows.
        searchOffices(home, "999999");
        assertEquals(View.VISIBLE, home.findViewById(R.id.lblEmptyOffices).getVisibility());
        searchOffices(home, "560001");
        ListView offices = (ListView) home.findViewById(R.id.lstNearOffices);
        assertEquals("Office Name: MG Road Office", text(row(offices, 0), R.id.lblOfficeName));
        assertEquals("Contact Phone: 9000000101", text(row(offices, 0), R.id.lblContactNumber));
        tapRow(home, R.id.lstNearOffices, 0);
        awaitServer();
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // After an office is chosen, no location listener remains registered with the shadowed
        // location manager.
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
        assertEquals("MG Road Office", text(home, R.id.lblPinCodeOfficeName));
        assertEquals("1 Brigade Road, Bengaluru", text(home, R.id.lblPinCodeOfficeAddress));

        fillAddress(home, "560038", "560001");
        click(home, R.id.btnNewCourierAddressNext);
        // Back from the weight step rebuilds the address form, which again shows the stored sender
        // name.
        click(home, R.id.btnWeightBack);
        assertEquals("Ravi Kumar", text(home, R.id.txtSenderName));
        fillAddress(home, "560038", "560001");
        click(home, R.id.btnNewCourierAddressNext);
        click(home, R.id.btnWeightNext);
        // Back from the price estimate returns to the weight step.
        click(home, R.id.btnPriceEstimationBack);
        assertTrue(home.findViewById(R.id.txtKilo).isShown());
        click(home, R.id.btnWeightBack);
        // After moving back and forth between steps, the booking still completes with the one-day
        // option.
        assertTrue(bookFrom(home, R.id.chkDeliverInOneDay, "560038", "560001").startsWith("CR"));
    }

    @Test
    public void trackingShowsTheDeliveryBoyOnceHeHasIt() {
        SdcsBookingCourierSideMenuActivity home = track("");
        assertEquals(home.getString(R.string.strEmptyTrackingNumber), toast());
        // A well-formed id that was never booked gets the could-not-track message.
        track("CR1");
        assertEquals(home.getString(R.string.strCouldNotGetTrackig), toast());

        String id = bookCourier("560001", "560098");
        home = track(id);
        assertEquals("Not yet dispatched", text(home, R.id.lblTrackingStatus));
        // Until a delivery boy takes the courier, his panel stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.deliveryBoyDetailsPanel).getVisibility());
        assertEquals("Meera Iyer, 22 Residency Road, Near the park, 560098", text(home, R.id.lblTrackingReceiverAddress));

        // A delivery boy with this mobile number takes the courier; tracking then shows his name,
        // email and mobile number.
        takeCourier("9000000201", id, "560098");
        home = track(id);
        assertEquals("Transaction In Progress", text(home, R.id.lblTrackingStatus));
        assertEquals("Suresh Naik", text(home, R.id.lblTrackingDeliveryBoyName));
        assertEquals("suresh@example.com", text(home, R.id.lblTrackingDeliveryBoyEmail));
        assertEquals("9000000201", text(home, R.id.lblTrackingDeliveryBoyMobile));
    }

    @Test
    public void cancelWorksUntilADeliveryBoyHasIt() {
        SdcsBookingCourierSideMenuActivity home = bookingCustomer();
        sideMenu(home, 2);
        click(home, R.id.btnCancel);
        assertEquals(home.getString(R.string.strEmptyTrackingNumber), toast());

        String booked = bookCourier("560001", "560099");
        // The first cancel succeeds, and a second cancel of the same id fails.
        cancelCourier(booked);
        assertEquals(home.getString(R.string.strCancelSuccess), toast());
        cancelCourier(booked);
        assertEquals(home.getString(R.string.strCancelFailed), toast());

        String taken = bookCourier("560001", "560099");
        takeCourier("9000000201", taken, "560099");
        // Once a delivery boy has the courier, cancelling is refused as already dispatched.
        cancelCourier(taken);
        assertEquals(home.getString(R.string.strAlreadyDispatched), toast());
    }

    @Test
    public void sideMenuBooksShowsTheProfileAndLogsOut() {
        SdcsBookingCourierSideMenuActivity home = bookingCustomer();
        sideMenu(home, 1);
        // Item 0 returns to the booking choices.
        sideMenu(home, 0);
        assertTrue(home.findViewById(R.id.btnCasualDelivery).isShown());
        // Item 3 opens the profile screen.
        sideMenu(home, 3);
        follow(home, SdcsProfileFragment.class);
        // Item 6 logs out: customerId becomes "0", the login screen starts and the home screen
        // finishes.
        sideMenu(home, 6);
        assertEquals("0", stored("customerId"));
        follow(home, SdcsBookCourierLoginActivity.class);
        assertTrue(home.isFinishing());
    }
}
