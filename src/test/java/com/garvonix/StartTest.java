/*
 * Checks where the launcher routes and what the logged-out menus open, under Robolectric, using
 * the open, click, follow and stored helpers of SdcsTestCase: each step acts on a screen and then
 * names with follow the activity it should have started. Splash checks go through splashAfterDelay
 * so that the splash's delayed hand-off has already run.
 */
package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Launch routing and the logged-out menus. */
public class StartTest extends SdcsTestCase {

    /**
     * Four seconds of virtual main-looper time run everything the splash posted with up to that
     * delay, with no real waiting.
     */
    private static SdcsSplashActivity splashAfterDelay() {
        SdcsSplashActivity splash = open(SdcsSplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    @Test
    public void launchRoutesByTheStoredLogin() {
        follow(splashAfterDelay(), OptionSelectionMenu.class);
        restaurant();
        follow(splashAfterDelay(), SdcsBookNewCourierFragment.class);
        AuthenticateBooking home = courierCustomer();
        follow(splashAfterDelay(), AuthenticateBooking.class);
        // Logout must store customerId as "0", and the next launch must then route back to the
        // option menu.
        click(home, R.id.btnLogout);
        assertEquals("0", stored("customerId"));
        follow(splashAfterDelay(), OptionSelectionMenu.class);
    }

    @Test
    public void noNetworkOffersRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Robolectric report no connection, so the splash should show
        // its error view instead of routing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SdcsSplashActivity splash = splashAfterDelay();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.errornetwork).getVisibility());
        click(splash, R.id.refreshNetwork);
        // Retry starts the splash again, not a destination screen.
        follow(splash, SdcsSplashActivity.class);
    }

    @Test
    public void menusOpenTheirScreens() {
        OptionSelectionMenu menu = open(OptionSelectionMenu.class);
        click(menu, R.id.btnRestaurant);
        follow(menu, SdcsHomeSelectionActivity.class);
        CourierLogintypeSelection courier = courierSide();
        click(courier, R.id.btnBookCourier);
        follow(courier, SdcsBookCourierLoginActivity.class);
        click(courier, R.id.btnFoodOrder);
        follow(courier, SdcsBookFoodorderLoginActivity.class);
        click(courier, R.id.btnDeliveryBoyRegistration);
        follow(courier, SdcsDeliveryBoyRegistrationActivity.class);
        click(courier, R.id.btnCustomerLogin);
        follow(courier, CourierLoginMenu.class);
        courier.onBackPressed();
        follow(courier, OptionSelectionMenu.class);
    }
}
