/*
 * Drives the restaurant side of the app the way a user would: logging in, booking delivery boys
 * with COD or online payment, and opening each side-menu screen to check what it lists. Small
 * private helpers build on the base class's click, type and dialog helpers. Each helper leaves the
 * booking screen in a known state for the next step. Several tests log in afresh for each screen
 * because opening a side-menu entry moves to a new activity. Bookings made in one test stay on the
 * server, so list checks search for their own ids and do not count rows.
 */
package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvonix.model.FoodLiveListModel;
import com.garvonix.model.Moneymodel;

import org.junit.Test;

import java.security.Permission;

/** The restaurant's jobs, with the seeded restaurant; Lotus Kitchen has no bookings. */
public class RestaurantTest extends SdcsTestCase {

    /** Opens an entry of the booking screen's side menu. */
    private static <T extends Activity> T menuEntry(SdcsBookNewCourierFragment booking, int position, Class<T> screen) {
        // sideMenu only delivers the item click. follow builds the activity from the intent that
        // click started. awaitServer then lets any load the new screen posts finish before the
        // caller reads its views.
        sideMenu(booking, position);
        T opened = follow(booking, screen);
        awaitServer();
        return opened;
    }

    /**
     * The second seeded restaurant, which has no bookings, on the booking screen its login starts.
     */
    private static SdcsBookNewCourierFragment lotusKitchen() {
        return follow(restaurantLogin("9000000004", "rest456"), SdcsBookNewCourierFragment.class);
    }

    /**
     * This does not wait for the server. yes() presses the positive button of the latest alert
     * dialog, so callers that expect a validation toast can read it at once. book adds the wait
     * for the post.
     */
    private static void fillReceiver(SdcsBookNewCourierFragment booking, String phone, String address) {
        type(booking, R.id.rphone, phone);
        type(booking, R.id.rcontent, address);
        click(booking, R.id.btnRestauretBookMe);
        yes();
    }

    /** Books a delivery boy and returns the booking id. */
    private static String book(SdcsBookNewCourierFragment booking, String phone) {
        fillReceiver(booking, phone, "4 Church Street");
        awaitServer();
        // The label reads "Booking Id is:" followed by the id. Stripping the prefix and trimming
        // turns, for example, "Booking Id is: FD12" into "FD12".
        return text(booking, R.id.txtBookingId).replace("Booking Id is:", "").trim();
    }

    /** Online, after whatever this screen chose. */
    private static void chooseOnline(SdcsBookNewCourierFragment booking) {
        // After chooseCod(null), neither box is chosen, so the single click on fhour that follows
        // always leaves it selected.
        chooseCod(booking, null);
        click(booking, R.id.fhour);
    }

    /** COD with that amount; no amount cancels the amount dialog, which leaves neither chosen. */
    private static void chooseCod(SdcsBookNewCourierFragment booking, String amount) {
        click(booking, R.id.fhour); // turns COD off, whatever it was
        // Clicking reciever opens the amount dialog. The first booking test shows that this choice
        // also leaves fhour unchecked.
        click(booking, R.id.reciever);
        if (amount == null) {
            // Cancelling the dialog sets no amount. The payment-option test relies on this leaving
            // no option chosen.
            press(android.app.AlertDialog.BUTTON_NEGATIVE);
        } else {
            // The amount is typed as given, so an empty string reaches the screen's missing-amount
            // check.
            type(dialog(), R.id.edittexta, amount);
            yes();
        }
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        // Both fields are empty, and the name check comes first, so its toast is the one shown.
        SdcsHomeSelectionActivity login = restaurantLogin("", "");
        assertEquals("Please enter Restaurant Name!", toast());
        // Only the password is still empty now.
        type(login, R.id.txtRestaurentUsername, "9000000001");
        click(login, R.id.btnRestauretLoginMe);
        assertEquals("Please enter Password!", toast());
        login = restaurantLogin("9000000001", "wrong");
        assertEquals("Please provide valid user name and password!..", toast());
        // A successful login stores the customer id, type and full name in shared preferences, and
        // stored reads them back.
        restaurant();
        assertEquals("1", stored("customerId"));
        assertEquals("1", stored("type"));
        assertEquals("Spice Garden Restaurant", stored("customerFullName"));
    }

    @Test
    public void forgotPasswordSendsOnlyToKnownPhones() {
        SdcsHomeSelectionActivity login = restaurantLogin("", "");
        // The shared helper tries an empty phone, this known phone and an unknown one.
        forgotPasswordSendsOnlyToKnownPhones(login, R.id.forgetpass, "9000000001");
    }

    @Test
    public void bookingGivesIdAndAsksAgainForTheSameCodAmount() {
        SdcsBookNewCourierFragment booking = restaurant();
        chooseCod(booking, "250");
        // Choosing COD must leave the other payment box unchecked.
        assertFalse(((CheckBox) booking.findViewById(R.id.fhour)).isChecked());
        assertEquals("Amount: 250", text(booking, R.id.codamount));
        // Booking ids start with "FD".
        assertTrue(book(booking, "9876543210").startsWith("FD"));
        assertTrue(dialogMessage().startsWith("Thank you for choosing sdcs.me"));
        yes();
        // Confirming the thank-you dialog clears the receiver phone, ready for the next booking.
        assertEquals("", text(booking, R.id.rphone));
        // The payment choice is left untouched, so the screen still holds 250 and asks to confirm
        // reusing it before it posts.
        fillReceiver(booking, "9876543211", "5 Church Street");
        assertTrue(dialogMessage().startsWith("The COD Amount is same as previous booking cod amount"));
        yes();
        awaitServer();
        assertTrue(text(booking, R.id.txtBookingId).startsWith("Booking Id is:"));
        // Closes the dialog the second booking raised.
        yes();

        // A screen opened again from the side menu starts from its own boxes: COD asks the amount.
        booking = menuEntry(booking, 2, SdcsBookNewCourierFragment.class);
        click(booking, R.id.reciever);
        // On the new screen the amount dialog opens again, although 250 was used before.
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.edittexta, "300");
        yes();
        assertEquals("Amount: 300", text(booking, R.id.codamount));
    }

    @Test
    public void bookingChecksThePaymentOptionAndTheReceiver() {
        SdcsBookNewCourierFragment booking = restaurant();
        // No payment option is chosen, so that check fails before any receiver check.
        chooseCod(booking, null);
        fillReceiver(booking, "9876543210", "4 Church Street");
        assertEquals("Please select any one of payment option!..", toast());
        // COD is chosen but the amount is empty, which gives the amount toast.
        chooseCod(booking, "");
        fillReceiver(booking, "9876543210", "4 Church Street");
        assertEquals("please enter the paymnent amount by making de select and select cod option again", toast());
        // Online passes the payment check, so the receiver checks below run in turn: phone,
        // address, then length.
        chooseOnline(booking);
        fillReceiver(booking, "", "4 Church Street");
        assertEquals("Please enter Receiver phone Number!", toast());
        fillReceiver(booking, "9876543210", "");
        assertEquals("Please enter Receiver Address!", toast());
        // "12345" has only five digits, so the length check fails and its toast asks for six.
        fillReceiver(booking, "12345", "4 Church Street");
        assertEquals("Please enter six digit phone Number!", toast());
    }

    @Test
    public void sideMenuOpensEachScreenExitsAndLogsOut() {
        // Side-menu positions 0 to 5 open these screens, in this order. Each pass starts from a
        // fresh login, so every entry is opened from a new booking screen.
        Class<?>[] screens = {SdcsProfileFragment.class, FoodFreshBookings.class, SdcsBookNewCourierFragment.class,
                Sdcsnormal.class, FoodHistoryDatewise.class, CODclear.class};
        for (int position = 0; position < screens.length; position++) {
            // asSubclass turns Class<?> into a Class bounded by Activity, as menuEntry's type
            // parameter requires.
            menuEntry(restaurant(), position, screens[position].asSubclass(Activity.class));
        }
        SdcsBookNewCourierFragment booking = restaurant();
        // Position 6 shows a dialog instead of starting a screen.
        sideMenu(booking, 6);
        assertEquals("Company Details", shadowOf(dialog()).getTitle().toString());
        yes();

        // Position 7 calls System.exit. This manager's checkExit turns that call into an exception
        // the test can catch. The empty checkPermission allows everything else, including the
        // setSecurityManager call that restores the previous manager.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            sideMenu(booking, 7);
            // Reaching this line means no exit was attempted.
            fail("Exit did not end the app");
        } catch (SecurityException exit) {
            // The app must exit with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally, so later tests never run under the exit-blocking manager.
            System.setSecurityManager(host);
        }
        // The screen is also expected to be finishing.
        assertTrue(booking.isFinishing());

        booking = restaurant();
        // Position 8 logs out. The stored id and type drop to "0", and follow asserts that the
        // first menu was started.
        sideMenu(booking, 8);
        assertEquals("0", stored("customerId"));
        assertEquals("0", stored("type"));
        follow(booking, OptionSelectionMenu.class);
    }

    @Test
    public void freshBookingsListOneGroupPerBookingAndRefresh() {
        SdcsBookNewCourierFragment booking = restaurant();
        // The first booking is made before the list is opened. The second is made from another
        // login while the list is open, so only Refresh can show it.
        String first = book(booking, "9876500001");
        FoodFreshBookings fresh = menuEntry(booking, 1, FoodFreshBookings.class);
        String second = book(restaurant(), "9876500005");
        tap(fresh, "Refresh");
        awaitServer();
        ExpandableListView list = (ExpandableListView) fresh.findViewById(R.id.listView);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        String titles = "";
        // The group titles are joined into one string, so each booking's line is found whatever
        // the list order.
        for (int i = 0; i < groups.getGroupCount(); i++) {
            titles += ((TextView) groups.getGroupView(i, false, null, list).findViewById(android.R.id.text1)).getText() + "\n";
        }
        assertTrue(titles.contains("Booking Id:  " + first + "    status: Pending"));
        assertTrue(titles.contains("Booking Id:  " + second + "    status: Pending"));
        // Child 1 of the first group is expected to hold the receiver's address.
        assertTrue(((TextView) groups.getChildView(0, 1, false, null, list).findViewById(android.R.id.text1))
                .getText().toString().startsWith("Reciever Address Details: "));
    }

    @Test
    public void paymentRemainingListsOnlineBookings() {
        SdcsBookNewCourierFragment booking = restaurant();
        chooseOnline(booking);
        // The booking is online, so it must show in payment remaining, whose rows carry the full
        // booking id, prefix included, as their transaction id.
        String id = book(booking, "9876500002");
        Sdcsnormal payments = menuEntry(booking, 3, Sdcsnormal.class);
        ListAdapter rows = ((ListView) payments.findViewById(R.id.lstPaymentRemaining)).getAdapter();
        boolean found = false;
        for (int i = 0; i < rows.getCount(); i++) {
            found |= ((Moneymodel) rows.getItem(i)).gettransactionid().equals(id);
        }
        assertTrue(found);
    }

    @Test
    public void historyOfADateShowsARowPerBooking() {
        SdcsBookNewCourierFragment booking = restaurant();
        String id = book(booking, "9876500003");
        FoodHistoryDatewise dates = menuEntry(booking, 4, FoodHistoryDatewise.class);
        // The new booking must appear under the first date row.
        tapRow(dates, R.id.totalhistory, 0);
        FOODHistoryComplete history = follow(dates, FOODHistoryComplete.class);
        awaitServer();
        TableLayout table = (TableLayout) history.findViewById(R.id.table_main);
        // The row count is taken before Refresh, and Refresh must leave it unchanged, without
        // duplicating rows.
        int shown = table.getChildCount();
        tap(history, "Refresh");
        awaitServer();
        assertEquals(shown, table.getChildCount());
        boolean found = false;
        // Row 0 is left out. Each later row's first cell is compared with the id.
        for (int i = 1; i < table.getChildCount(); i++) {
            found |= ((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString().equals(id);
        }
        assertTrue(found);
    }

    @Test
    public void codClearRemovesEachBookingFromTheList() {
        SdcsBookNewCourierFragment booking = restaurant();
        chooseCod(booking, "180");
        // substring(2) drops the two-letter "FD" prefix. For example, "FD42" becomes "42", which
        // matches the int courier id the COD list stores.
        String id = book(booking, "9876500004").substring(2);
        CODclear cod = menuEntry(booking, 5, CODclear.class);
        ListView list = (ListView) cod.findViewById(R.id.lstCouriers);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed |= ((FoodLiveListModel) list.getAdapter().getItem(i)).getmCourierId() == Integer.parseInt(id);
        }
        assertTrue(listed);
        // Clears every COD booking listed: each reload lists one less, the last none.
        for (int left = list.getAdapter().getCount(); left > 0; left--) {
            assertEquals(left, list.getAdapter().getCount());
            // Row 0 is always tapped, because after each clear the remaining rows move up.
            tapRow(cod, R.id.lstCouriers, 0);
            yes();
            awaitServer();
            assertTrue(dialogMessage().startsWith("Successfully updated as cod cleared"));
            yes();
            // Waits for any post that closing the dialog starts, since the next pass expects the
            // list to be one row shorter.
            awaitServer();
        }
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aRestaurantWithoutBookingsSeesEmptyLists() {
        // Each entry logs in anew. Fresh bookings reports the empty list in a dialog, while
        // payments and history report it in a toast.
        menuEntry(lotusKitchen(), 1, FoodFreshBookings.class);
        assertTrue(dialogMessage().startsWith("No Couriers Found!"));
        menuEntry(lotusKitchen(), 3, Sdcsnormal.class);
        assertEquals("No payments remaining!", toast());
        menuEntry(lotusKitchen(), 4, FoodHistoryDatewise.class);
        assertEquals("NO COURIERS FOUND!", toast());
    }

    @Test
    public void profileShowsTheLoggedInDetails() {
        // The profile shows the seeded restaurant's own details.
        SdcsProfileFragment profile = menuEntry(restaurant(), 0, SdcsProfileFragment.class);
        assertEquals("Spice Garden Restaurant", text(profile, R.id.lblProfileName));
        assertEquals("restaurant@example.com", text(profile, R.id.lblProfileEmail));
        assertEquals("9000000001", text(profile, R.id.lblProfileMobile));
        assertEquals("12 MG Road, Bengaluru", text(profile, R.id.lblProfileAddress));
    }
}
