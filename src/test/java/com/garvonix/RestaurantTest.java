package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvonix.model.FoodLiveListModel;
import com.garvonix.model.Groupa;
import com.garvonix.model.Moneymodel;

import org.junit.Test;

/** The restaurant's jobs, J3-J11. */
public class RestaurantTest extends SdcsTestCase {

    private static void loggedIn() {
        store("customerId", "1");
        store("type", "1");
    }

    /** Books a delivery boy on the restaurant's booking screen and returns the booking id. */
    private static String book(SdcsBookNewCourierFragment booking, String phone) {
        type(booking, R.id.rphone, phone);
        type(booking, R.id.rcontent, "4 Church Street");
        click(booking, R.id.btnRestauretBookMe);
        yes();
        awaitServer();
        return text(booking, R.id.txtBookingId).replace("Booking Id is:", "").trim();
    }

    private static void chooseCod(SdcsBookNewCourierFragment booking, String amount) {
        click(booking, R.id.fhour); // leaves COD off whatever the last screen chose
        click(booking, R.id.reciever);
        type(dialog(), R.id.edittexta, amount);
        yes();
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        SdcsHomeSelectionActivity login = open(SdcsHomeSelectionActivity.class);
        click(login, R.id.btnRestauretLoginMe);
        assertEquals("Please enter Restaurant Name!", toast());
        type(login, R.id.txtRestaurentUsername, "9000000001");
        type(login, R.id.txtRestaurentPassword, "wrong");
        click(login, R.id.btnRestauretLoginMe);
        awaitServer();
        assertEquals("Please provide valid user name and password!..", toast());
        type(login, R.id.txtRestaurentPassword, "rest123");
        click(login, R.id.btnRestauretLoginMe);
        awaitServer();
        assertEquals("1", stored("customerId"));
        assertEquals("1", stored("type"));
        assertEquals("Spice Garden Restaurant", stored("customerFullName"));
        follow(login, SdcsBookNewCourierFragment.class);
    }

    @Test
    public void forgotPasswordSendsOnlyToKnownPhones() {
        SdcsHomeSelectionActivity login = open(SdcsHomeSelectionActivity.class);
        click(login, R.id.forgetpass);
        yes();
        assertEquals("Please enter Registered Phone Number!", toast());
        click(login, R.id.forgetpass);
        type(dialog(), R.id.edittextaak, "9000000001");
        yes();
        awaitServer();
        assertEquals("Password has been sent to your mobile number 9000000001. Please check your inbox.", dialogMessage());
        click(login, R.id.forgetpass);
        type(dialog(), R.id.edittextaak, "9111111111");
        yes();
        awaitServer();
        assertTrue(dialogMessage().startsWith("Phone Number is not registerd."));
    }

    @Test
    public void bookingGivesIdAndAsksAgainForTheSameCodAmount() {
        loggedIn();
        SdcsBookNewCourierFragment booking = open(SdcsBookNewCourierFragment.class);
        type(booking, R.id.rphone, "12345");
        type(booking, R.id.rcontent, "4 Church Street");
        click(booking, R.id.btnRestauretBookMe);
        yes();
        assertEquals("Please enter six digit phone Number!", toast());

        chooseCod(booking, "250");
        assertEquals("Amount: 250", text(booking, R.id.codamount));
        assertTrue(book(booking, "9876543210").startsWith("FD"));
        assertTrue(dialogMessage().startsWith("Thank you for choosing sdcs.me"));
        yes();
        type(booking, R.id.rphone, "9876543211");
        type(booking, R.id.rcontent, "5 Church Street");
        click(booking, R.id.btnRestauretBookMe);
        yes();
        assertTrue(dialogMessage().startsWith("The COD Amount is same as previous booking cod amount"));
        yes();
        awaitServer();
        assertTrue(text(booking, R.id.txtBookingId).startsWith("Booking Id is:"));
    }

    @Test
    public void sideMenuOpensEachScreenAndLogsOut() {
        loggedIn();
        Class<?>[] screens = {SdcsProfileFragment.class, FoodFreshBookings.class, SdcsBookNewCourierFragment.class,
                Sdcsnormal.class, FoodHistoryDatewise.class, CODclear.class};
        for (int position = 0; position < screens.length; position++) {
            SdcsBookNewCourierFragment menu = open(SdcsBookNewCourierFragment.class);
            ListView items = (ListView) menu.findViewById(R.id.lstSideMenu);
            items.performItemClick(null, position, position);
            follow(menu, screens[position].asSubclass(android.app.Activity.class));
        }
        SdcsBookNewCourierFragment menu = open(SdcsBookNewCourierFragment.class);
        ListView items = (ListView) menu.findViewById(R.id.lstSideMenu);
        items.performItemClick(null, 6, 6);
        assertEquals("Company Details", org.robolectric.Shadows.shadowOf(dialog()).getTitle().toString());
        yes();
        items.performItemClick(null, 8, 8);
        assertEquals("0", stored("customerId"));
        assertEquals("0", stored("type"));
        follow(menu, OptionSelectionMenu.class);
    }

    @Test
    public void freshBookingsListOneGroupPerBooking() {
        loggedIn();
        String id = book(open(SdcsBookNewCourierFragment.class), "9876500001");
        FoodFreshBookings fresh = open(FoodFreshBookings.class);
        awaitServer();
        ExpandableListAdapter groups = ((ExpandableListView) fresh.findViewById(R.id.listView)).getExpandableListAdapter();
        boolean found = false;
        for (int i = 0; i < groups.getGroupCount(); i++) {
            found |= ((Groupa) groups.getGroup(i)).string.contains(id);
        }
        assertTrue(found);

        store("customerId", "999");
        open(FoodFreshBookings.class);
        awaitServer();
        assertTrue(dialogMessage().startsWith("No Couriers Found!"));
    }

    @Test
    public void paymentRemainingListsOnlineBookings() {
        loggedIn();
        String id = book(open(SdcsBookNewCourierFragment.class), "9876500002");
        Sdcsnormal payments = open(Sdcsnormal.class);
        awaitServer();
        ListAdapter rows = ((ListView) payments.findViewById(R.id.lstPaymentRemaining)).getAdapter();
        boolean found = false;
        for (int i = 0; i < rows.getCount(); i++) {
            found |= ((Moneymodel) rows.getItem(i)).getcurentamount().equals(id);
        }
        assertTrue(found);
    }

    @Test
    public void historyOfADateShowsARowPerBooking() {
        loggedIn();
        String id = book(open(SdcsBookNewCourierFragment.class), "9876500003");
        FoodHistoryDatewise dates = open(FoodHistoryDatewise.class);
        awaitServer();
        tapRow(dates, R.id.totalhistory, 0);
        FOODHistoryComplete history = follow(dates, FOODHistoryComplete.class);
        awaitServer();
        TableLayout table = (TableLayout) history.findViewById(R.id.table_main);
        boolean found = false;
        for (int i = 1; i < table.getChildCount(); i++) {
            found |= ((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString().equals(id);
        }
        assertTrue(found);
    }

    @Test
    public void codClearRemovesTheBookingFromTheList() {
        loggedIn();
        SdcsBookNewCourierFragment booking = open(SdcsBookNewCourierFragment.class);
        chooseCod(booking, "180");
        String id = book(booking, "9876500004").substring(2);
        CODclear cod = open(CODclear.class);
        awaitServer();
        ListView list = (ListView) cod.findViewById(R.id.lstCouriers);
        int position = 0;
        while (((FoodLiveListModel) list.getAdapter().getItem(position)).getmCourierId() != Integer.parseInt(id)) {
            position++;
        }
        tapRow(cod, R.id.lstCouriers, position);
        yes();
        awaitServer();
        assertTrue(dialogMessage().startsWith("Successfully updated as cod cleared"));
        // A list that comes back empty leaves the old rows up, so a new screen tells.
        list = (ListView) open(CODclear.class).findViewById(R.id.lstCouriers);
        awaitServer();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            assertFalse(id.equals("" + ((FoodLiveListModel) list.getAdapter().getItem(i)).getmCourierId()));
        }
    }

    @Test
    public void profileShowsTheStoredDetails() {
        store("customerFullName", "Spice Garden Restaurant");
        store("customerEmail", "restaurant@example.com");
        store("customerMobile", "9000000001");
        store("customerAddress", "12 MG Road, Bengaluru");
        SdcsProfileFragment profile = open(SdcsProfileFragment.class);
        assertEquals("Spice Garden Restaurant", text(profile, R.id.lblProfileName));
        assertEquals("restaurant@example.com", text(profile, R.id.lblProfileEmail));
        assertEquals("9000000001", text(profile, R.id.lblProfileMobile));
        assertEquals("12 MG Road, Bengaluru", text(profile, R.id.lblProfileAddress));
    }
}
