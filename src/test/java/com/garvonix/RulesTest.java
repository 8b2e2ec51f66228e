package com.garvonix;

import static org.junit.Assert.assertEquals;

import com.garvonix.model.SdcsCourier;
import com.garvonix.stubs.CourierServer;
import com.garvonix.util.SdcsCommon;
import com.garvonix.util.SdcsConstants;

import org.junit.Test;

import java.util.Arrays;

/** The rules and error paths the jobs rest on. */
public class RulesTest extends SdcsTestCase {

    @Test
    public void selectingACourierAgainUnselectsIt() {
        SdcsCourier first = new SdcsCourier(1, "a", "A", "1", "l", "560001", "t", "o");
        SdcsCourier second = new SdcsCourier(2, "b", "B", "2", "l", "560001", "t", "o");
        SdcsCommon.clearSelectedCourierArray();
        SdcsCommon.updateSelectedCourierArray(first);
        SdcsCommon.updateSelectedCourierArray(second);
        SdcsCommon.updateSelectedCourierArray(first);
        assertEquals(Arrays.asList(second), SdcsCommon.getSelectedCouriers());
    }

    @Test
    public void anAnswerThatIsNotJsonShowsTheServerError() {
        String markOption = SdcsConstants.MARK_OPTION;
        SdcsConstants.MARK_OPTION = CourierServer.start() + "nowhere/";
        try {
            SdcsBookingCourierSideMenuActivity home = officesOfMgRoad();
            tapRow(home, R.id.lstNearOffices, 0);
            awaitServer();
            assertEquals(home.getString(R.string.strServerCallError), toast());
        } finally {
            SdcsConstants.MARK_OPTION = markOption;
        }
    }

    @Test
    public void cancellationOfACancelledCourierIsRefused() {
        String id = bookCourier("560001", "560034");
        cancelCourier(id);
        LoginCourierCancellation cancel = open(LoginCourierCancellation.class);
        type(cancel, R.id.trackingnumbercl, id);
        ((android.widget.Spinner) cancel.findViewById(R.id.reason_spinnera)).setSelection(1);
        idle();
        click(cancel, R.id.btncancelllationl);
        awaitServer();
        assertEquals("Sorry! cancellation is not possible.", toast());
        assertEquals("Booking " + id + " is already cancelled or please contact our admin", text(cancel, R.id.totalamountl));
    }
}
