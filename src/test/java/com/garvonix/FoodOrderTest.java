/*
 * Robolectric tests of the food-order customer: registering, choosing a package and handing it to
 * the payment gateway, and logging in, which returns through the splash to the option menu.
 */
package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garvonix.util.SdcsConstants;

import org.junit.Test;

import java.time.Duration;

/** The food-order customer's jobs. */
public class FoodOrderTest extends SdcsTestCase {

    /**
     * Reaches the food-order login through the courier-side selection screen.
     */
    private static SdcsBookFoodorderLoginActivity foodLogin() {
        CourierLogintypeSelection side = courierSide();
        click(side, R.id.btnFoodOrder);
        return follow(side, SdcsBookFoodorderLoginActivity.class);
    }

    @Test
    public void registrationThenAPackageGoesToPayment() {
        SdcsBookFoodorderLoginActivity login = foodLogin();
        tap(login, "New user");
        SdcsBookFoodorderRegistrationActivity registration = follow(login, SdcsBookFoodorderRegistrationActivity.class);
        int[] fields = {R.id.txtfullName, R.id.BookCourierEmail, R.id.txtMobileNumber, R.id.txtHomeAddress,
                R.id.txtOfficeAddress};
        String[] valid = {"Priya Menon", "priya@food-mail.com", "9000000555", "3 Lavelle Road", "40 Residency Road"};
        // wrong[i] must raise messages[i] for fields[i], while the other fields hold the valid
        // values.
        String[] wrong = {"", "priya.example.com", "900000", "", ""};
        int[] messages = {R.string.strEmptyFullName, R.string.strEmptyEmail, R.string.strEmptyMobileNumber,
                R.string.strEmptyHomeAddress, R.string.strEmptyOfficeAddress};
        checksInOrder(registration, "Register", fields, valid, wrong, messages);
        tap(registration, "Register");
        awaitServer();
        // Registration stores a tracking id with the "FO" prefix.
        assertTrue(stored("TrackingId").startsWith("FO"));

        SdcsMonthlyBasis packages = follow(registration, SdcsMonthlyBasis.class);
        click(packages, R.id.btnsubmitfood);
        // Submitting with no package checked is refused locally.
        assertEquals(packages.getString(R.string.strempty), toast());
        click(packages, R.id.chk1months);
        click(packages, R.id.chk3months);
        click(packages, R.id.btnsubmitfood);
        awaitServer();
        assertEquals(packages.getString(R.string.strwewillcotact), toast());
        Intent payment = shadowOf(packages).getNextStartedActivity();
        assertTrue(payment.getDataString().startsWith(SdcsConstants.PAYMENT_GATEWAY + "?referenceNo=PK"));
        // With the 1-month and 3-month boxes checked together, the gateway gets "PK" reference and
        // an amount of "4000.0".
        assertEquals("4000.0", payment.getData().getQueryParameter("amount"));
    }

    @Test
    public void loginReturnsToTheSplash() {
        SdcsBookFoodorderLoginActivity login = foodLogin();
        tap(login, "Login");
        // The username is checked before the password, and both before the server is asked.
        assertEquals(login.getString(R.string.strEmptyUsername), toast());
        type(login, R.id.txtUsername, "ravi@example.com");
        tap(login, "Login");
        assertEquals(login.getString(R.string.strEmptyPassword), toast());
        type(login, R.id.txtPassword, "wrong");
        tap(login, "Login");
        awaitServer();
        assertEquals(login.getString(R.string.strInvalidCourierLoginCredetails), toast());
        type(login, R.id.txtPassword, "book123");
        tap(login, "Login");
        awaitServer();
        // A successful login stores the customer id "3".
        assertEquals("3", stored("customerId"));
        SdcsSplashActivity splash = follow(login, SdcsSplashActivity.class);
        // No account type is stored for this login, so the splash goes on to the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four seconds of main-looper time the splash has moved on to OptionSelectionMenu.
        follow(splash, OptionSelectionMenu.class);
    }
}
