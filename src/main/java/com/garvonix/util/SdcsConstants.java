/*
 * Builds every server endpoint once, at class load, by appending a path to BASE_DOMAIN. That base
 * comes from the "sdcs.server" system property or a built-in default, and only the payment gateway
 * address is fixed and ignores it. The class also holds the shared preferences file name, key and
 * view values used with SdcsCommon's preference helpers, plus one integer constant. Nothing here
 * runs any logic beyond string joins in static initializers.
 */
package com.garvonix.util;

public class SdcsConstants {

    /**
     * Domain URL, from the system property "sdcs.server" when it is set
     */
    public static String BASE_DOMAIN                      = System.getProperty("sdcs.server", "http://courier-api.example/");

    /**
     * The derived URLs copy BASE_DOMAIN once, at class load. Its declaration is non-final, but
     * assigning it later leaves these values unchanged.
     */
    public static String CUSTOMERMONEYSAVING = BASE_DOMAIN+"savemymoney/";
    /**
     * Although final, these are not compile-time constants, because BASE_DOMAIN is not one, so
     * callers read them at run time instead of inlining them.
     */
    public static final String RESTAURANT_PAYMENT   = BASE_DOMAIN+"handleMobilePaymentResponse/";
    public static final String RESTAURENT_LOGIN = BASE_DOMAIN+"restaurantLogin/";
    public static final String AUTHENTICATE       = BASE_DOMAIN +"authenticateBooking/";
    public static final String RESTAURENT_BOOKING= BASE_DOMAIN +"hotelDeliveryBoyBookings/";
    public static final String GET_HISTORY = BASE_DOMAIN + "deliveryBoyBookingAdmin/";
    public static final String GET_FRESHBOOKING = BASE_DOMAIN +"freshDeliveryBoyBooking/";
    public static final String GET_RESTAURANTCOURIERCANCEL = BASE_DOMAIN +"cancelResBooking/";
    public static final String GET_DATE_HISTORY = BASE_DOMAIN + "deliveredList11/";


    /**
     * Courier Delivery Boy URLS
     */
    public static String DELIVER_BOY_REGISTRATION_URL      = BASE_DOMAIN + "registerDeliveryBoy/";
    public static String DELIVER_BOY_LOGIN_URL             = BASE_DOMAIN + "authenticateDeliveryBoy/";
    public static String NEAR_OFFICES_URL                  = BASE_DOMAIN + "getOffices/";
    public static String PIN_CODE_TOTAL_COURIER_URL        = BASE_DOMAIN + "getTotalCouriersGroupedByPincode/";
    public static String ALL_COURIERS_URL                  = BASE_DOMAIN + "retreiveAllCouriers/";
    public static String DELIVER_COURIERS                  = BASE_DOMAIN + "deliverCouriers/";
    public static String PENDING_COURIERS                  = BASE_DOMAIN + "getPendingCourierList/";
    public static String FORGOT_PASSWORD                   = BASE_DOMAIN + "forgotPassword/";

    /**
     *  Customer Book Courier url
     */
    public static String BOOK_COURIER_REGISTRATION_URL     = BASE_DOMAIN + "register/";
    public static String BOOK_COURIER_LOGIN_URL            = BASE_DOMAIN + "login/";
    public static String CALCULATE_AMOUNT_URL              = BASE_DOMAIN + "getEstimation/";
    public static String SAVE_NEW_COURIER_DETAILS          = BASE_DOMAIN + "saveNewBooking/";
    public static String TRACK_COURIER                     = BASE_DOMAIN + "trackBooking/";
    public static String CANCEL_COURIER                    = BASE_DOMAIN + "cancellation/";
    public static String COURIER_HISTORY                  = BASE_DOMAIN + "getCourierHistory/";
    public static String CNANGE_OFFICE                    = BASE_DOMAIN + "changeOffice/";
    public static String SUGGEST_US                      =  BASE_DOMAIN + "suggestUs/";
    /**
     * It does not include BASE_DOMAIN, so setting "sdcs.server" has no effect on this address.
     */
    public static String PAYMENT_GATEWAY                  = "https://test.timesofmoney.com/direcpay/secure/dpMerchantPayment.jsp";
    public static String TRACKING                        = BASE_DOMAIN + "tracking/";
    public static String MARK_OPTION                     = BASE_DOMAIN + "retrieveOffice/";

    /**
     * Distance route
     */
    public static String DISTANCE_ROUTE = BASE_DOMAIN + "getdeliveryboyTraveledDistance/";

    /**
     * Calculate Food Basis
     */
    public static String BOOK_COURIER_FOOD_URL              = BASE_DOMAIN + "foodPickUpregister/";
    public static String CALCULATE_PACKAGE                   = BASE_DOMAIN + "foodparcel/";
    public static String CALCULATE_BASIS_URL               = BASE_DOMAIN + "packageSelection/";

    /**
     *   New Rest APIs URL's
     */
    public static String COURIER_REGISTRATION               = BASE_DOMAIN + "authenticateRegistration/";
    public static String COURIER_LOGIN                      =BASE_DOMAIN + "customerLogin/";
    public static String COURIER_BOOKING                     = BASE_DOMAIN + "customerCourierBooking/";
    public static String GET_TOTAL_AMOUNT                    = BASE_DOMAIN + "PriceEstimation/";
    public static String FORGETPASSWORD                      = BASE_DOMAIN + "restaurantForgotPassword/";
    public static String FORGETPASS = BASE_DOMAIN + "AUTHENTICATEPASS/";
    public static  String TRACKING_COURIER               =BASE_DOMAIN + "courier_tracking/";
    public static String CANCELLATION_INFORMATION           =BASE_DOMAIN + "mobileCancellation/";
    public static String CANCELLATION_SUCCESS               =BASE_DOMAIN + "cancellationsuccess/";
    /** The back end checks the cancellation code and asks the payment gateway for the refund. */
    public static String CANCELLATION_CONFIRMATION            =BASE_DOMAIN + "cancellationRefund/";
    public static String UPDATE_PASWORD                     =BASE_DOMAIN + "updatepassowrd/";
    public static String UPDATE_PROFILE                    = BASE_DOMAIN + "updateprofie/";
    public static String GET_DETAILS_MAKEPAYMENT            =BASE_DOMAIN+"makePayment/";
    public static String COD_CLEAR_LIST                    =BASE_DOMAIN+ "codlist/";
    public static  String COD_CLEAR                     =BASE_DOMAIN+"codclear/";

    public static final String FOOD_FRESHBOOKINGS             = BASE_DOMAIN +"foodfreshDeliveryBoyBooking/";
    public static final String FOOD_GET_RESTAURANTCOURIERCANCEL = BASE_DOMAIN +"foodcancelResBooking/";
    public static final String GET_PAYMENTREMAININGS          = BASE_DOMAIN +"paymentStatus/";
    public static final String FOOD_GET_DATE_HISTORY          = BASE_DOMAIN + "fooddeliveredList11/";
    public static final String FOOD_GET_HISTORY                = BASE_DOMAIN + "fooddeliveryBoyBookingAdmin/";
    /**
     * These literals are compile-time constants, so their values are copied into the classes that
     * use them, and changing one means those classes must be recompiled too. Renaming the
     * preference file would leave earlier stored values behind in the old file, where
     * getValueFromAppSharedPreferences would no longer find them and would return "".
     */
    public static final String APP_PREFERENCE_NAME        = "sdcsPreferences";
    /**
     * Reading this key before anything is written returns "" through SdcsCommon's getter, which
     * matches neither view value below.
     */
    public static final String PREF_CURRENT_VIEW_KEY      = "currentAppView";
    public static final String PREF_BOOKING_VIEW_VALUE    = "bookingCourierView";
    public static final String PREF_USERNAME_KEY          = "username";
    public static final String PREF_DELIVERY_BOY_VIEW_VALUE = "deliverBoyView";

    public static final int SIGNATURE_ACTIVITY = 1;


}
