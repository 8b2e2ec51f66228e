/*
 * Robolectric tests that drive the courier customer's screens through their widgets against a
 * running back end: login, the home buttons, the address, weight and price booking flow, fresh
 * bookings, history and cancellation. The shared helpers (click, type, follow, toast, awaitServer)
 * do the driving, and the private helpers here combine them into the usual entry paths. Each of
 * those paths starts from a new login, so no test depends on the screen an earlier step left open.
 * Tests that need bookings create them with bookCourier and cancelCourier and then search for the
 * returned ids rather than for fixed rows. Every server-backed step is followed by awaitServer
 * before any toast or view is read.
 */
package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvonix.model.Groupa;
import com.garvonix.util.SdcsConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The courier customer's jobs, with the seeded Asha Rao; Kavya Nair has no bookings. */
public class CourierCustomerTest extends SdcsTestCase {

    /**
     * Clicks a home button, takes the activity that click started, and only then waits for the
     * server, so anything the opened screen loads is in place before the caller inspects it.
     */
    private static <T extends Activity> T homeButton(AuthenticateBooking home, int button, Class<T> screen) {
        click(home, button);
        T opened = follow(home, screen);
        awaitServer();
        return opened;
    }

    /**
     * Unlike homeButton this does not wait for the server, so the form is returned as soon as it
     * opens.
     */
    private static AddresActivity addressForm() {
        AuthenticateBooking home = courierCustomer();
        click(home, R.id.btnBookNewCourier);
        return follow(home, AddresActivity.class);
    }

    /**
     * Opens the cancellation screen from a new home, enters the tracking id, picks spinner
     * position reason and submits. The tests use position 0 as the case where no reason is chosen.
     */
    private static LoginCourierCancellation cancellation(String id, int reason) {
        LoginCourierCancellation cancel = homeButton(courierCustomer(), R.id.btnCancelCourier, LoginCourierCancellation.class);
        type(cancel, R.id.trackingnumbercl, id);
        ((Spinner) cancel.findViewById(R.id.reason_spinnera)).setSelection(reason);
        // Runs the spinner's pending selection callback before the click, so the screen sees the
        // chosen reason when it validates.
        idle();
        click(cancel, R.id.btncancelllationl);
        awaitServer();
        return cancel;
    }

    /**
     * Passes the visibility of the progress view to the shared await helper; the tests read the
     * result text only after this returns.
     */
    private static void awaitRefund(LoginCourierCancellation cancel) {
        await(() -> cancel.findViewById(R.id.cancelprogressl).isShown());
    }

    /** The last text the back end sent to a phone, read from the stand-in's outbox. */
    private static String lastText(String phone) {
        try {
            // setDoOutput makes HttpURLConnection send a POST, with "to=<phone>" as the form body.
            HttpURLConnection post = (HttpURLConnection) new URL(SdcsConstants.BASE_DOMAIN + "outbox/").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("to=" + phone).getBytes(StandardCharsets.UTF_8));
            try (Scanner answer = new Scanner(post.getInputStream(), "UTF-8")) {
                // The \A delimiter makes Scanner return the whole body as one token, which is
                // parsed as JSON, and its "text" field is returned.
                return new JSONObject(answer.useDelimiter("\\A").next()).getString("text");
            }
        } catch (IOException | JSONException e) {
            // Wrapping the checked exceptions lets callers use this without a throws clause, and
            // it fails the calling test on any network or JSON error.
            throw new AssertionError(e);
        }
    }

    @Test
    public void loginOpensTheHomeOfTheAccountType() {
        // An empty form fails on the phone number first. The next step, with a phone but no
        // password, shows that the password is checked second.
        CourierLoginMenu login = courierLogin("", "");
        assertEquals("Please enter Registered Phone number!", toast());
        type(login, R.id.txtRestaurentUsernamec, "9000000002");
        click(login, R.id.btnRestauretLoginMec);
        assertEquals("Please enter Password!", toast());
        courierLogin("9000000002", "wrong");
        assertEquals("Not a valid details for Login!..", toast());
        courierCustomer();
        // The login keeps the account type and pin code as stored strings, "2" and "560034" for
        // this account.
        assertEquals("2", stored("type"));
        assertEquals("560034", stored("pincode"));
        // A different account lands on SdcsBookNewCourierFragment instead of AuthenticateBooking,
        // so where a login leads depends on the account.
        follow(courierLogin("9000000001", "rest123"), SdcsBookNewCourierFragment.class);
    }

    @Test
    public void forgotPasswordAndContactSnackbar() {
        CourierLoginMenu login = courierLogin("", "");
        forgotPasswordSendsOnlyToKnownPhones(login, R.id.forgetpassc, "9000000002");
        click(login, R.id.fab);
        assertEquals("For any problem contact us: +910000000000 /0000000000",
                text(login, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLogoutResetsTheKeys() {
        // buttons[i] must open screens[i], so the two arrays have to stay in the same order and be
        // the same length.
        int[] buttons = {R.id.btnBookNewCourier, R.id.btnFreshBookings, R.id.btnMyHistory, R.id.btnCancelCourier};
        Class<?>[] screens = {AddresActivity.class, SdcsHandtohand.class, TotalHistoryOfRestuarant.class,
                LoginCourierCancellation.class};
        for (int i = 0; i < buttons.length; i++) {
            // asSubclass turns the Class<?> into a Class of an Activity type so that the generic
            // homeButton accepts it. Each pair starts from its own login.
            homeButton(courierCustomer(), buttons[i], screens[i].asSubclass(Activity.class));
        }
        AuthenticateBooking home = courierCustomer();
        click(home, R.id.btnLogout);
        // Logout overwrites the keys with "0" and an empty name rather than leaving the previous
        // customer's values.
        assertEquals("0", stored("customerId"));
        assertEquals("", stored("customerFullName"));
        follow(home, OptionSelectionMenu.class);
    }

    @Test
    public void addressFormChecksEachFieldInOrder() {
        AddresActivity form = addressForm();
        int[] fields = {R.id.txtReceiverName, R.id.txtReceiverPhone, R.id.txtReceiverAddressLine1,
                R.id.txtReceiverLandmark, R.id.txtReceiverPinCode, R.id.txtReceiverEmail, R.id.txtSenderName,
                R.id.txtSenderPhone, R.id.txtSenderAddressLine1, R.id.txtSenderLandmark, R.id.txtSenderPinCode,
                R.id.txtSenderEmail};
        // wrong[i] and messages[i] pair with fields[i]. Both email slots expect strEmptyEmail, so
        // a malformed email reports the same message as an empty one.
        String[] wrong = {"", "98765-", "", "", "56003", "meera@example", "", "+91 900", "", "", "5600011", "asha.example.com"};
        int[] messages = {R.string.strEmptyReceiverName, R.string.strEmptyReceiverPhone,
                R.string.strEmptyReceiverAddressLine1, R.string.strEmptyReceiverLandmark,
                R.string.strEmptyReceiverPinCode, R.string.strEmptyEmail, R.string.strEmptySenderName,
                R.string.strEmptySenderPhone, R.string.strEmptySenderAddressLine1, R.string.strEmptySenderLandmark,
                R.string.strEmptySenderPinCode, R.string.strEmptyEmail};
        // ADDRESS supplies the valid value for each field, in the order of fields.
        checksInOrder(form, "Next", fields, ADDRESS, wrong, messages);
        tap(form, "Next");
        // Once every field holds its valid value, Next moves on to the weight step.
        assertTrue(form.findViewById(R.id.txtKilo).isShown());
    }

    @Test
    public void handToHandBookingChecksEachStepAndHandsOnToPayment() {
        AddresActivity form = addressForm();
        // The sender name is already filled in from the logged-in customer before any typing.
        assertEquals("Asha Rao", text(form, R.id.txtSenderName));
        fillAddress(form, "560001", "560034");
        click(form, R.id.btnNewCourierAddressNext);
        type(form, R.id.txtKilo, "12");
        click(form, R.id.btnWeightNext);
        click(form, R.id.btnCalculateAmount);
        // Calculating with no delivery option checked is refused locally, before any server call.
        assertEquals(form.getString(R.string.strEmptyOptions), toast());
        click(form, R.id.chkNormalDelivery);
        click(form, R.id.btnCalculateAmount);
        awaitServer();
        // At 12 kg the server answers with the over-ten-kilos message instead of a price.
        assertEquals(form.getString(R.string.strWeightMoreThenTenKgs), toast());
        click(form, R.id.btnPriceRangeinfo);
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        click(form, R.id.btnTermsAndCondition);
        assertTrue(dialog().isShowing());
        dialog().dismiss();

        // Back returns to the weight step, so a lighter weight of 2 kg can be entered for the rest
        // of the flow.
        click(form, R.id.btnPriceEstimationBack);
        type(form, R.id.txtKilo, "2");
        click(form, R.id.btnWeightNext);
        click(form, R.id.btnBookCourier);
        // Booking checks the content field before it checks for an amount, and then needs a
        // calculated amount.
        assertEquals(form.getString(R.string.strEmptyContent), toast());
        type(form, R.id.txtContentOfCourier, "Books");
        click(form, R.id.btnBookCourier);
        assertEquals(form.getString(R.string.strCalculateAmountPlease), toast());
        click(form, R.id.chkNormalDelivery);
        click(form, R.id.btnCalculateAmount);
        awaitServer();
        // The label holds "Rs." followed by digits only, for example "Rs.150".
        assertTrue(text(form, R.id.lblTotalAmount).matches("Rs\\.\\d+"));
        click(form, R.id.chkWithInFourHours);
        click(form, R.id.btnBookCourier);
        awaitServer();
        // Checking a different option after calculating must not book at the old estimate: no
        // activity is started.
        assertNull("booked at the estimate of another option", shadowOf(form).getNextStartedActivity());
        click(form, R.id.chkNormalDelivery);
        click(form, R.id.btnCalculateAmount);
        awaitServer();
        click(form, R.id.btnBookCourier);
        awaitServer();
        Intent payment = shadowOf(form).getNextStartedActivity();
        assertTrue(payment.getDataString().startsWith(SdcsConstants.PAYMENT_GATEWAY + "?referenceNo=CR"));
        // The gateway amount is the label without "Rs." plus ".0", for example "Rs.150" gives
        // "150" and then "150.0".
        assertEquals(text(form, R.id.lblTotalAmount).substring(3) + ".0", payment.getData().getQueryParameter("amount"));
    }

    @Test
    public void freshBookingsShowEachBookingsState() {
        String booked = bookCourier("560001", "560034");
        String cancelled = bookCourier("560001", "560034");
        // One of the two new bookings is cancelled, so the list must show both states.
        cancelCourier(cancelled);
        SdcsHandtohand fresh = homeButton(courierCustomer(), R.id.btnFreshBookings, SdcsHandtohand.class);
        ExpandableListView list = (ExpandableListView) fresh.findViewById(R.id.listView);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        String titles = "";
        // Group titles are joined so that each booking can be found by contains, whatever order
        // the adapter uses.
        for (int i = 0; i < groups.getGroupCount(); i++) {
            titles += ((Groupa) groups.getGroup(i)).string + "\n";
        }
        // The expected text keeps the list's exact spacing: two spaces after "Id:" and four before
        // "status:".
        assertTrue(titles.contains("Booking Id:  " + booked + "    status: Pending"));
        assertTrue(titles.contains("Booking Id:  " + cancelled + "    status: Cancelled"));
    }

    @Test
    public void historyOfADateShowsUnpaidBookings() {
        String id = bookCourier("560001", "560034");
        TotalHistoryOfRestuarant dates = homeButton(courierCustomer(), R.id.btnMyHistory, TotalHistoryOfRestuarant.class);
        // Opens the first date row of the history list.
        tapRow(dates, R.id.totalhistory, 0);
        SdcsQuickHistoryfragment history = follow(dates, SdcsQuickHistoryfragment.class);
        awaitServer();
        TableLayout table = (TableLayout) history.findViewById(R.id.table_main);
        int shown = table.getChildCount();
        tap(history, "Refresh");
        awaitServer();
        // Refresh must rebuild the table, not append to it, so the row count stays the same.
        assertEquals(shown, table.getChildCount());
        String rows = "";
        // Starts at 1 to skip the table's first row.
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            // The empty string forces String concatenation of the two cell texts. The two spaces
            // expected before "Not Paid" must come from the cells, since nothing is inserted
            // between them.
            rows += ((TextView) row.getChildAt(0)).getText() + "" + ((TextView) row.getChildAt(1)).getText() + "\n";
        }
        assertTrue(rows.contains(id + "  Not Paid"));
        history.onBackPressed();
        follow(history, TotalHistoryOfRestuarant.class);
    }

    @Test
    public void aCustomerWithoutBookingsSeesEmptyLists() {
        CourierLoginMenu login = courierLogin("9000000005", "cust456");
        homeButton(follow(login, AuthenticateBooking.class), R.id.btnFreshBookings, SdcsHandtohand.class);
        assertTrue(dialogMessage().startsWith("No Couriers Found!"));
        // Logs in again, because the first path left the fresh-bookings screen on top.
        login = courierLogin("9000000005", "cust456");
        homeButton(follow(login, AuthenticateBooking.class), R.id.btnMyHistory, TotalHistoryOfRestuarant.class);
        assertEquals("NO COURIERS FOUND!", toast());
    }

    @Test
    public void cancellationNeedsAReasonAndTheOtpThenTheGatewayRefuses() {
        String id = bookCourier("560001", "560034");
        // With reason 2 but no tracking id, the id check fails first.
        LoginCourierCancellation cancel = cancellation("", 2);
        assertEquals("Please enter your tracking number", toast());
        cancel = cancellation(id, 0);
        assertEquals("Please select  your reason for cancellation", toast());
        cancel = cancellation(id, 2);
        // A valid id and reason show the amount and open the code dialog that the next lines fill
        // in.
        assertTrue(text(cancel, R.id.totalamountl).matches("you are amount: \\d+"));
        type(dialog(), R.id.edittextaa, "wrong");
        yes();
        awaitRefund(cancel);
        // A wrong code is refused by the server, and the refusal replaces the amount text.
        assertEquals("Sorry unable to cancel: Wrong cancellation code", text(cancel, R.id.totalamountl));

        click(cancel, R.id.btncancelllationl);
        awaitServer();
        // The real code comes from the last text sent to ADDRESS[7], which is the sender phone in
        // the field order above. The greedy ".* is " strips everything up to the last " is ".
        type(dialog(), R.id.edittextaa, lastText(ADDRESS[7]).replaceAll(".* is ", ""));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the button directly and running just one main-looper task shows the progress
        // view before the refund answer arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue("the click returns before the refund answer", cancel.findViewById(R.id.cancelprogressl).isShown());
        awaitRefund(cancel);
        // With the right code, the gateway still refuses because the booking was never paid.
        assertTrue(text(cancel, R.id.totalamountl).startsWith("Sorry unable to cancel: Payment " + id + " is unpaid"));

        cancelCourier(id);
        cancel = cancellation(id, 1);
        assertEquals("Sorry! cancellation is not possible.", toast());
        // Once a booking is cancelled, a new attempt is refused with both a toast and the result
        // text.
        assertEquals("Booking " + id + " is already cancelled or please contact our admin", text(cancel, R.id.totalamountl));
    }
}
