/*
 * Configures FoodHistoryDatewise through three inherited fields set in the constructor: the date
 * totals URL, the screen opened for one date, and AuthenticateBooking as the Back target.
 */
package com.garvonix;

import com.garvonix.util.SdcsConstants;

/**
 * The courier customer's booking totals per date. Tapping a date opens SdcsQuickHistoryfragment.
 */
public class TotalHistoryOfRestuarant extends FoodHistoryDatewise {

    public TotalHistoryOfRestuarant() {
        dateHistoryUrl = SdcsConstants.GET_DATE_HISTORY;
        dateDetailsScreen = SdcsQuickHistoryfragment.class;
        backScreen = AuthenticateBooking.class;
    }
}
