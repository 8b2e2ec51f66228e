package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvonix.model.Groupa;
import com.garvonix.util.SdcsConstants;

import org.junit.Test;

/** The courier customer's jobs, J12-J17. */
public class CourierCustomerTest extends SdcsTestCase {

    private static void login(CourierLoginMenu login, String user, String password) {
        type(login, R.id.txtRestaurentUsernamec, user);
        type(login, R.id.txtRestaurentPasswordc, password);
        click(login, R.id.btnRestauretLoginMec);
        awaitServer();
    }

    @Test
    public void loginOpensTheHomeOfTheAccountType() {
        CourierLoginMenu login = open(CourierLoginMenu.class);
        login(login, "9000000002", "wrong");
        assertEquals("Not a valid details for Login!..", toast());
        login(login, "9000000002", "cust123");
        assertEquals("2", stored("type"));
        assertEquals("560034", stored("pincode"));
        follow(login, AuthenticateBooking.class);

        login = open(CourierLoginMenu.class);
        login(login, "9000000001", "rest123");
        follow(login, SdcsBookNewCourierFragment.class);
    }

    @Test
    public void forgotPasswordAndContactSnackbar() {
        CourierLoginMenu login = open(CourierLoginMenu.class);
        click(login, R.id.forgetpassc);
        type(dialog(), R.id.edittextaak, "9000000002");
        yes();
        awaitServer();
        assertEquals("Password has been sent to your mobile number 9000000002. Please check your inbox.", dialogMessage());
        click(login, R.id.fab);
        assertEquals("For any problem contact us: +910000000000 /0000000000",
                text(login, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLogoutResetsTheKeys() {
        courierCustomer();
        int[] buttons = {R.id.btnBookNewCourier, R.id.btnFreshBookings, R.id.btnMyHistory, R.id.btnCancelCourier};
        Class<?>[] screens = {AddresActivity.class, SdcsHandtohand.class, TotalHistoryOfRestuarant.class,
                LoginCourierCancellation.class};
        for (int i = 0; i < buttons.length; i++) {
            AuthenticateBooking home = open(AuthenticateBooking.class);
            click(home, buttons[i]);
            follow(home, screens[i].asSubclass(android.app.Activity.class));
            awaitServer();
        }
        AuthenticateBooking home = open(AuthenticateBooking.class);
        click(home, R.id.btnLogout);
        assertEquals("0", stored("customerId"));
        assertEquals("", stored("customerFullName"));
        follow(home, OptionSelectionMenu.class);
    }

    @Test
    public void handToHandBookingChecksEachStepAndHandsOnToPayment() {
        courierCustomer();
        AuthenticateBooking home = open(AuthenticateBooking.class);
        click(home, R.id.btnBookNewCourier);
        AddresActivity form = follow(home, AddresActivity.class);
        click(form, R.id.btnNewCourierAddressNext);
        assertEquals(form.getString(R.string.strEmptyReceiverName), toast());
        fillAddress(form, "560001", "12");
        click(form, R.id.btnNewCourierAddressNext);
        assertEquals(form.getString(R.string.strEmptyReceiverPinCode), toast());
        fillAddress(form, "560001", "560034");
        type(form, R.id.txtSenderEmail, "asha@");
        click(form, R.id.btnNewCourierAddressNext);
        assertEquals(form.getString(R.string.strEmptyEmail), toast());
        type(form, R.id.txtSenderEmail, "asha@example.com");
        click(form, R.id.btnNewCourierAddressNext);

        type(form, R.id.txtKilo, "12");
        click(form, R.id.btnWeightNext);
        click(form, R.id.chkNormalDelivery);
        click(form, R.id.btnCalculateAmount);
        awaitServer();
        assertEquals(form.getString(R.string.strWeightMoreThenTenKgs), toast());
        click(form, R.id.btnPriceRangeinfo);
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        click(form, R.id.btnTermsAndCondition);
        assertTrue(dialog().isShowing());
        dialog().dismiss();

        click(form, R.id.btnPriceEstimationBack);
        type(form, R.id.txtKilo, "2");
        click(form, R.id.btnWeightNext);
        type(form, R.id.txtContentOfCourier, "Books");
        click(form, R.id.btnBookCourier);
        assertEquals(form.getString(R.string.strCalculateAmountPlease), toast());
        click(form, R.id.chkNormalDelivery);
        click(form, R.id.btnCalculateAmount);
        awaitServer();
        assertTrue(text(form, R.id.lblTotalAmount).matches("Rs\\.\\d+"));
        click(form, R.id.btnBookCourier);
        awaitServer();
        Intent payment = shadowOf(form).getNextStartedActivity();
        assertTrue(payment.getDataString().startsWith(SdcsConstants.PAYMENT_GATEWAY + "?referenceNo=CR"));
        assertEquals(text(form, R.id.lblTotalAmount).substring(3) + ".0", payment.getData().getQueryParameter("amount"));
    }

    @Test
    public void freshBookingsShowEachBookingsState() {
        String booked = bookCourier("560001", "560034");
        String cancelled = bookCourier("560001", "560034");
        cancelCourier(cancelled);
        SdcsHandtohand fresh = open(SdcsHandtohand.class);
        awaitServer();
        ExpandableListAdapter groups = ((ExpandableListView) fresh.findViewById(R.id.listView)).getExpandableListAdapter();
        String all = "";
        for (int i = 0; i < groups.getGroupCount(); i++) {
            all += ((Groupa) groups.getGroup(i)).string + "\n";
        }
        assertTrue(all.contains("Booking Id:  " + booked + "    status: Pending"));
        assertTrue(all.contains("Booking Id:  " + cancelled + "    status: Cancelled"));
    }

    @Test
    public void historyOfADateShowsUnpaidBookings() {
        String id = bookCourier("560001", "560034");
        TotalHistoryOfRestuarant dates = open(TotalHistoryOfRestuarant.class);
        awaitServer();
        tapRow(dates, R.id.totalhistory, 0);
        SdcsQuickHistoryfragment history = follow(dates, SdcsQuickHistoryfragment.class);
        awaitServer();
        TableLayout table = (TableLayout) history.findViewById(R.id.table_main);
        String rows = "";
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows += ((TextView) row.getChildAt(0)).getText() + "" + ((TextView) row.getChildAt(1)).getText() + "\n";
        }
        assertTrue(rows.contains(id + "  Not Paid"));
        history.onBackPressed();
        follow(history, TotalHistoryOfRestuarant.class);
    }

    @Test
    public void cancellationNeedsAReasonAndTheOtpThenTheGatewayRefuses() {
        String id = bookCourier("560001", "560034");
        LoginCourierCancellation cancel = open(LoginCourierCancellation.class);
        type(cancel, R.id.trackingnumbercl, id);
        click(cancel, R.id.btncancelllationl);
        assertEquals("Please select  your reason for cancellation", toast());
        ((Spinner) cancel.findViewById(R.id.reason_spinnera)).setSelection(2);
        idle();
        click(cancel, R.id.btncancelllationl);
        awaitServer();
        assertTrue(text(cancel, R.id.totalamountl).matches("you are amount: \\d+"));
        type(dialog(), R.id.edittextaa, "wrong");
        yes();
        assertEquals("please enter correct OTP", toast());

        click(cancel, R.id.btncancelllationl);
        awaitServer();
        type(dialog(), R.id.edittextaa, cancel.otpvalidation);
        yes();
        assertTrue(text(cancel, R.id.totalamountl).startsWith("Sorry unable to cancel: Payment " + id + " is unpaid"));
    }
}
