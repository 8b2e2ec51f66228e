package com.garvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvonix.util.SdcsConstants;

import org.junit.Test;

/** The food-order customer's jobs, J26-J27. */
public class FoodOrderTest extends SdcsTestCase {

    @Test
    public void registrationThenAPackageGoesToPayment() {
        SdcsBookFoodorderLoginActivity login = open(SdcsBookFoodorderLoginActivity.class);
        tap(login, "New user");
        SdcsBookFoodorderRegistrationActivity registration = follow(login, SdcsBookFoodorderRegistrationActivity.class);
        type(registration, R.id.txtfullName, "Priya Menon");
        type(registration, R.id.BookCourierEmail, "priya@example.com");
        type(registration, R.id.txtMobileNumber, "9000000555");
        type(registration, R.id.txtHomeAddress, "3 Lavelle Road");
        tap(registration, "Register");
        assertEquals(registration.getString(R.string.strEmptyOfficeAddress), toast());
        type(registration, R.id.txtOfficeAddress, "40 Residency Road");
        tap(registration, "Register");
        awaitServer();
        assertTrue(stored("TrackingId").startsWith("FO"));

        SdcsMonthlyBasis packages = follow(registration, SdcsMonthlyBasis.class);
        click(packages, R.id.btnsubmitfood);
        assertEquals(packages.getString(R.string.strempty), toast());
        click(packages, R.id.chk1months);
        click(packages, R.id.chk3months);
        click(packages, R.id.btnsubmitfood);
        awaitServer();
        assertEquals(packages.getString(R.string.strwewillcotact), toast());
        Intent payment = shadowOf(packages).getNextStartedActivity();
        assertTrue(payment.getDataString().startsWith(SdcsConstants.PAYMENT_GATEWAY + "?referenceNo=PK"));
        assertEquals("4000.0", payment.getData().getQueryParameter("amount"));
    }

    @Test
    public void loginReturnsToTheSplash() {
        SdcsBookFoodorderLoginActivity login = open(SdcsBookFoodorderLoginActivity.class);
        type(login, R.id.txtUsername, "ravi@example.com");
        tap(login, "Login");
        assertEquals(login.getString(R.string.strEmptyPassword), toast());
        type(login, R.id.txtPassword, "book123");
        tap(login, "Login");
        awaitServer();
        assertEquals("3", stored("customerId"));
        follow(login, SdcsSplashActivity.class);
    }
}
