/*
 * Stand-in for the courier back end: in-memory, for tests and the start example. Holds accounts,
 * offices, delivery boys, courier and food bookings, food orders and suggestions, and answers each
 * endpoint the app calls from what it holds and what was posted. Its refund gateway is a billing
 * stand-in that always refuses. The texts it sends to phones wait in an outbox that tests read. Served over HTTP by CourierServer.
 */
package com.garvonix.stubs;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests enter through answer, which hands each endpoint path to a handler, or through refund;
 * both are synchronized, so handlers use the shared lists one call at a time. Handlers read posted
 * fields through p, which turns a missing field into an empty string, and reply with obj, while
 * fail puts false under the first key beside a message. The counter nextId, starting at 1000,
 * numbers each account, delivery boy, booking and food order made at run time. A courier goes from
 * state 0 through 1, 2 and 3 by deliverCouriers, or to 4 by cancellation; refund matches only a
 * code set by mobileCancellation, and each refund attempt on that booking clears it.
 */
final class CourierBackend {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Delivery options, and the flags that choose them in a booking and in an estimate. */
    private static final String[] OPTIONS = {"oneDay", "fourHours", "handToHand", "confidential", "airport"};
    private static final String[] BOOKING_FLAGS = {"deliverInOneDay", "deliverInFourHour", "deliverHandToHand",
            "deliverConfidential", "deliverAirport"};
    private static final String[] ESTIMATE_FLAGS = {"isDeliveryInOneDay", "isDeliveryInFourDays",
            "isDeliveryInHandToHand", "isDeliveryInConfidential", "isDeliverAirport"};
    private static final String[] PACKAGES = {"oneMonth", "threeMonth", "sixMonth", "oneYear"};

    // Records. Fields carry the names of the seed keys and of the form fields that fill them.

    /** A login: type "1" restaurant, "2" courier customer, "book" booking customer. */
    static final class Account {
        String id, type, fullName, email, mobileNumber, accessKey, address = "", pincode = "";
        double lat, lng;
    }

    static final class Office {
        String id, name, address, contact, area, time, pincode;
        double lat, lng;
    }

    static final class Boy {
        String id = "", fullName = "", emailAddress = "", mobileNumber = "", drivingLicence = "", accessKey = "",
                vehicle = "";
        Double lat, lng;
    }

    /** Stands for "no delivery boy" in answers: empty fields, no position. */
    private static final Boy NOBODY = new Boy();

    /** What food and courier bookings share. */
    abstract static class Booking {
        int id;
        String ref, owner, boyId = "";
        LocalDateTime when = LocalDateTime.now();
        double amount;
    }

    /** State 0 booked, 1 taken by a delivery boy, 2 picked, 3 delivered, 4 cancelled. */
    static final class Courier extends Booking {
        String officeId, option, otp, courierContent, senderName, senderAddress, senderLandmark, senderPinCode,
                senderPhone, senderEmail, receiverName, receiverAddress, receiverLandmark, receiverPinCode,
                receiverPhone, receiverEmail;
        int state;
    }

    /** A restaurant's food delivery, paid online or cash on delivery (COD) until cleared. */
    static final class Food extends Booking {
        String phone, address;
        boolean cod, cleared;
        double codAmount, lat, lng;
    }

    static final class FoodOrder {
        String trackingId, fullName, email, mobileNumber, homeAddress, officeAddress, pack, ref;
    }

    private final List<Account> accounts = new ArrayList<>();
    private final List<Office> offices = new ArrayList<>();
    private final List<Boy> boys = new ArrayList<>();
    private final List<Courier> couriers = new ArrayList<>();
    private final List<Food> foods = new ArrayList<>();
    private final List<FoodOrder> foodOrders = new ArrayList<>();
    private final List<String[]> suggestions = new ArrayList<>();
    /** The last text message sent to each phone number. */
    private final Map<String, String> outbox = new HashMap<>();
    private final JSONObject rates;
    private final Random random = new Random();
    private int nextId = 1000;

    CourierBackend(JSONObject seed) throws JSONException {
        for (int i = 0; i < seed.getJSONArray("accounts").length(); i++) {
            accounts.add(fill(new Account(), seed.getJSONArray("accounts").getJSONObject(i)));
        }
        for (int i = 0; i < seed.getJSONArray("offices").length(); i++) {
            offices.add(fill(new Office(), seed.getJSONArray("offices").getJSONObject(i)));
        }
        for (int i = 0; i < seed.getJSONArray("deliveryBoys").length(); i++) {
            boys.add(fill(new Boy(), seed.getJSONArray("deliveryBoys").getJSONObject(i)));
        }
        rates = seed.getJSONObject("rates");
    }

    /** The answer for an endpoint path (without slashes), or null if the app has no such call. */
    synchronized JSONObject answer(String path, Map<String, String> f) {
        switch (path) {
            case "restaurantLogin": return restaurantLogin(f);
            case "restaurantForgotPassword": return phoneKnown(f, "1");
            case "customerLogin": return courierLogin(f);
            case "AUTHENTICATEPASS": return phoneKnown(f, "1", "2");
            case "login": return bookLogin(f);
            case "register": return register(f);
            case "forgotPassword": return forgotPassword(f);
            case "suggestUs": return suggest(f);
            case "hotelDeliveryBoyBookings": return foodBooking(f);
            case "foodfreshDeliveryBoyBooking": return foodFresh(f);
            case "paymentStatus": return paymentsRemaining(f);
            case "fooddeliveredList11": return dateHistory(mine(foods, p(f, "deliveryBoyId")));
            case "fooddeliveryBoyBookingAdmin": return foodHistory(f);
            case "codlist": return codList(f);
            case "codclear": return codClear(f);
            case "getEstimation": return estimate(f);
            case "saveNewBooking": return saveCourier(f);
            case "freshDeliveryBoyBooking": return courierFresh(f);
            case "deliveredList11": return dateHistory(mine(couriers, p(f, "deliveryBoyId")));
            case "deliveryBoyBookingAdmin": return courierHistory(f);
            case "trackBooking": return track(f);
            case "cancellation": return cancel(f);
            case "mobileCancellation": return cancellationInformation(f);
            case "getOffices": return nearOffices(f);
            case "retrieveOffice": return office(f);
            case "changeOffice": return changeOffice(f);
            case "registerDeliveryBoy": return registerBoy(f);
            case "authenticateDeliveryBoy": return boyLogin(f);
            case "tracking": return tracking(f);
            case "getTotalCouriersGroupedByPincode": return pinCodes(f);
            case "retreiveAllCouriers": return officeCouriers(f);
            case "deliverCouriers": return deliver(f);
            case "getPendingCourierList": return boyCouriers(f);
            case "foodPickUpregister": return foodRegister(f);
            case "packageSelection": return packageSelection(f);
            case "outbox": return obj("text", outbox.containsKey(p(f, "to")) ? outbox.get(p(f, "to")) : "");
            default: return null;
        }
    }

    /**
     * A refund: the booking's cancellation code (each serves once) must match, then the gateway,
     * a billing stand-in, refuses every refund. Answered in the gateway's one XML line.
     */
    synchronized String refund(Map<String, String> f) {
        Courier booking = courier(p(f, "bookingId"));
        boolean coded = booking != null && booking.otp != null && booking.otp.equals(p(f, "otp"));
        if (booking != null) {
            booking.otp = null;
        }
        String paymentId = p(f, "PaymentID");
        Courier c = courier(paymentId);
        String error = !coded ? "Wrong cancellation code" : c == null ? "No payment " + paymentId
                : "Payment " + paymentId + " is unpaid, nothing to refund";
        return "<output response=\"FAILURE\" error=\"" + xml(error) + "\" errorCode=\"" + (!coded ? "E401" : c == null ? "E404" : "E409")
                + "\" paymentId=\"" + xml(paymentId) + "\" amount=\"" + xml(p(f, "Amount"))
                + "\" transactionType=\"" + xml(p(f, "Action")) + "\" status=\"Refused\"/>\n";
    }

    // Accounts

    private JSONObject restaurantLogin(Map<String, String> f) {
        Account a = login(p(f, "contactNumber"), p(f, "Password"), "1");
        return a == null ? fail("result", "Invalid contact number or password")
                : obj("result", true, "user_id", a.id, "full_name", a.fullName, "email", a.email, "address", a.address,
                        "mobile", a.mobileNumber, "lat", String.valueOf(a.lat), "long", String.valueOf(a.lng));
    }

    private JSONObject courierLogin(Map<String, String> f) {
        Account a = login(p(f, "userName"), p(f, "password"), "1", "2");
        return a == null ? fail("result", "Invalid user name or password")
                : obj("result", true, "message", "Welcome " + a.fullName, "userId", a.id, "name", a.fullName,
                        "address", a.address, "phone", a.mobileNumber, "lat", String.valueOf(a.lat),
                        "long", String.valueOf(a.lng), "email", a.email, "pincode", a.pincode, "type", a.type);
    }

    private JSONObject bookLogin(Map<String, String> f) {
        Account a = login(p(f, "username"), p(f, "password"), "book");
        return a == null ? fail("result", "Invalid user name or password")
                : obj("result", true, "user_id", a.id, "full_name", a.fullName, "email", a.email, "mobile", a.mobileNumber);
    }

    /** Forgot password by phone (or email): true, with the account's number, when it is known. */
    private JSONObject phoneKnown(Map<String, String> f, String... types) {
        Account a = account(p(f, "contactNumber"), types);
        return a == null ? fail("result", "Phone number is not registered") : obj("result", true, "contactNumber", a.mobileNumber);
    }

    private JSONObject forgotPassword(Map<String, String> f) {
        Account a = account(p(f, "email"), "book");
        return a == null ? fail("status", "Email is not registered") : obj("status", true, "email", a.email);
    }

    private JSONObject register(Map<String, String> f) {
        if (missing(f, "fullName", "email", "mobileNumber", "accessKey")) {
            return fail("result", "Please fill in every field");
        }
        if (account(p(f, "email")) != null || account(p(f, "mobileNumber")) != null) {
            return fail("result", "The email or mobile number is already registered");
        }
        Account a = fill(new Account(), new JSONObject(f));
        a.id = String.valueOf(nextId++);
        a.type = "book";
        accounts.add(a);
        return obj("result", true, "message", "Registration successful, " + a.fullName + ". Please log in.");
    }

    private JSONObject suggest(Map<String, String> f) {
        if (missing(f, "email", "message")) {
            return fail("status", "Email and message are needed");
        }
        suggestions.add(new String[] {p(f, "email"), p(f, "message"), p(f, "selectionOne"), p(f, "selectionTwo")});
        return obj("status", true, "message", "Suggestion " + suggestions.size() + " received");
    }

    // Food bookings of restaurants

    private JSONObject foodBooking(Map<String, String> f) {
        Account a = null;
        for (Account each : accounts) {
            a = each.id.equals(p(f, "userId")) && each.type.equals("1") ? each : a;
        }
        Food b = new Food();
        b.cod = p(f, "status").equals("cod");
        b.codAmount = b.cod ? number(p(f, "codAmount"), 0) : 0;
        b.phone = p(f, "rphonenumber");
        b.address = p(f, "reciveraddress");
        if (a == null || b.phone.isEmpty() || b.address.isEmpty() || (b.cod ? b.codAmount <= 0 : !p(f, "status").equals("online"))) {
            return fail("status", "Booking details are incomplete");
        }
        b.id = nextId++;
        b.ref = "FD" + b.id;
        b.owner = a.id;
        b.lat = number(p(f, "lat"), a.lat);
        b.lng = number(p(f, "long"), a.lng);
        b.amount = rates.optDouble("foodDelivery");
        b.boyId = nearestBoy(b.lat, b.lng).id;
        foods.add(b);
        return obj("status", true, "tracking_id", b.ref);
    }

    private JSONObject foodFresh(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Food b : mine(foods, p(f, "restaurantId"))) {
            Boy boy = boy(b.boyId);
            rows.put(obj("booking_Id", b.ref, "status", b.boyId.isEmpty() ? 0 : 1, "full_name", boy.fullName,
                    "mobile_number", boy.mobileNumber, "reciever_address", b.address, "time_of_booking", TIME.format(b.when),
                    "cod_amounts", money(b.codAmount), "types", b.cod ? "COD" : "Online"));
        }
        return obj("status", rows.length() > 0, "fresh_booking", rows);
    }

    private JSONObject paymentsRemaining(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Food b : mine(foods, p(f, "restaurantId"))) {
            if (!b.cod) {
                rows.put(obj("content", "Food delivery", "time_of_booking", TIME.format(b.when), "reciever_address", b.address,
                        "reciever_phone", b.phone, "amount", money(b.amount), "transaction_id", b.ref));
            }
        }
        return obj("status", rows.length() > 0, "payment_remaining", rows);
    }

    private JSONObject foodHistory(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Food b : mine(foods, p(f, "restaurantId"), p(f, "deliveryBoyDate"))) {
            Boy boy = boy(b.boyId);
            rows.put(obj("booking_Id", b.ref, "deliverys", boy.fullName, "amount", money(b.amount),
                    "distance", km(b.lat, b.lng, boy)));
        }
        return obj("status", rows.length() > 0, "deliveryBoy_booking", rows);
    }

    /** CODclear posts the restaurant's id as deliveryBoyId. */
    private JSONObject codList(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Food b : mine(foods, p(f, "deliveryBoyId"))) {
            if (b.cod && !b.cleared) {
                rows.put(obj("id", b.id, "codamount", money(b.codAmount), "deliveryboyphone", boy(b.boyId).mobileNumber));
            }
        }
        return obj("result", rows.length() > 0, "COD_Couriers", rows);
    }

    private JSONObject codClear(Map<String, String> f) {
        for (Food b : mine(foods, p(f, "deliveryBoyId"))) {
            if (String.valueOf(b.id).equals(p(f, "bookingId")) && b.cod && !b.cleared) {
                b.cleared = true;
                return obj("status", true, "message", "COD of " + b.ref + " cleared");
            }
        }
        return fail("status", "No uncleared COD booking " + p(f, "bookingId"));
    }

    // Courier bookings of customers

    private JSONObject estimate(Map<String, String> f) {
        String option = chosen(f, ESTIMATE_FLAGS, OPTIONS);
        if (option == null) {
            return fail("estimation_status", "Choose a delivery option");
        }
        double weight = number(p(f, "kilo"), 0) + number(p(f, "grams"), 0) / 1000;
        double volume = number(p(f, "length"), 0) * number(p(f, "width"), 0) * number(p(f, "height"), 0)
                / rates.optDouble("volumetricDivisor");
        double charged = Math.max(weight, volume);
        if (charged > rates.optDouble("maxKg")) {
            return obj("estimation_status", true, "more_than_10_kilo_grams", true);
        }
        JSONObject rate = rate(option);
        int amount = rate.optInt("base") + rate.optInt("perKg") * (int) Math.max(1, Math.ceil(charged));
        return obj("estimation_status", true, "more_than_10_kilo_grams", false, "estimated_amount", amount);
    }

    private JSONObject saveCourier(Map<String, String> f) {
        Courier c = fill(new Courier(), new JSONObject(f));
        c.option = chosen(f, BOOKING_FLAGS, OPTIONS);
        c.amount = number(p(f, "totalAmount"), 0);
        if (c.option == null || c.amount <= 0 || missing(f, "courierContent", "receiverName", "receiverAddress",
                "receiverPinCode", "receiverPhone", "senderName", "senderPhone")) {
            return fail("booked_status", "Booking details are incomplete");
        }
        // Without a chosen office (hand to hand), the office of the sender's pin code takes it.
        Office office = office(c.officeId);
        for (int i = 0; office == null && i < offices.size(); i++) {
            office = offices.get(i).pincode.equals(c.senderPinCode) ? offices.get(i) : null;
        }
        c.officeId = office == null ? "" : office.id;
        c.owner = p(f, "userId");
        c.id = nextId++;
        c.ref = "CR" + c.id;
        couriers.add(c);
        return obj("booked_status", true, "reference_no", c.ref);
    }

    /** SdcsHandtohand posts the customer's id as restaurantId. */
    private JSONObject courierFresh(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Courier c : mine(couriers, p(f, "restaurantId"))) {
            Boy boy = boy(c.boyId);
            rows.put(obj("booking_Id", c.ref, "status", c.state, "full_name", boy.fullName, "mobile_number", boy.mobileNumber,
                    "reciever_address", c.receiverAddress, "time_of_booking", TIME.format(c.when),
                    "vehicle_needed", boy.vehicle, "deliveryboys_needed", c.boyId.isEmpty() ? 0 : 1));
        }
        return obj("status", rows.length() > 0, "fresh_booking", rows);
    }

    private JSONObject courierHistory(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Courier c : mine(couriers, p(f, "restaurantId"), p(f, "deliveryBoyDate"))) {
            Office office = office(c.officeId);
            // Payment happens on the outside payment page and nothing here records one: all are unpaid.
            rows.put(obj("booking_Id", c.ref, "statusa", "0", "amount", money(c.amount),
                    "distance", office == null ? "-" : km(office.lat, office.lng, boy(c.boyId))));
        }
        return obj("status", rows.length() > 0, "deliveryBoy_booking", rows);
    }

    private JSONObject track(Map<String, String> f) {
        Courier c = courier(p(f, "trackingNumber"));
        if (c == null) {
            return fail("tracking_status", "No booking " + p(f, "trackingNumber"));
        }
        Office office = office(c.officeId);
        Boy boy = boy(c.boyId);
        String[] where = {office == null ? "Booked" : "Booked at " + office.name, "Delivery boy on the way to the sender",
                "Picked up, on the way to the receiver", "Delivered to the receiver", "Cancelled"};
        return obj("tracking_status", true, "office_address", office == null ? "" : office.address,
                "sender_address", String.join(", ", c.senderName, c.senderAddress, c.senderLandmark, c.senderPinCode),
                "receiver_address", String.join(", ", c.receiverName, c.receiverAddress, c.receiverLandmark, c.receiverPinCode),
                "current_position_address", where[c.state], "delivery_status", c.boyId.isEmpty() ? "0" : "1",
                "estimated_Time", TIME.format(c.when.plusHours(rate(c.option).optInt("hours"))),
                "delivery_boy_full_name", boy.fullName, "delivery_boy_email", boy.emailAddress,
                "delivery_boy_mobile_number", boy.mobileNumber);
    }

    private JSONObject cancel(Map<String, String> f) {
        Courier c = courier(p(f, "trackingNumber"));
        if (c != null && c.state == 0) {
            c.state = 4;
            return obj("cancellation_status", true, "dispatched_already", false);
        }
        return obj("cancellation_status", false, "dispatched_already", c != null && c.state != 4);
    }

    /** Texts a one-time code to the sender's phone and answers the amount for a booked courier. */
    private JSONObject cancellationInformation(Map<String, String> f) {
        Courier c = courier(p(f, "bookingId"));
        if (c == null || c.state != 0) {
            return fail("result", c == null ? "No booking " + p(f, "bookingId")
                    : "Booking " + c.ref + " is already " + (c.state == 4 ? "cancelled" : "dispatched"));
        }
        c.otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        outbox.put(c.senderPhone, "Your cancellation code for " + c.ref + " is " + c.otp);
        return obj("result", true, "retornAmount", money(c.amount), "paymentId", c.ref);
    }

    // Offices

    private JSONObject nearOffices(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Office o : offices) {
            if (o.pincode.equals(p(f, "pinCode")) || o.area.equalsIgnoreCase(p(f, "areaName"))) {
                rows.put(obj("office_id", Integer.parseInt(o.id), "office_name", o.name, "office_address", o.address,
                        "office_contact_details", o.contact, "office_area_name", o.area));
            }
        }
        return obj("result_available", rows.length() > 0, "offices", rows);
    }

    private JSONObject office(Map<String, String> f) {
        Office o = office(p(f, "office_id"));
        return o == null ? fail("result", "No office " + p(f, "office_id"))
                : obj("result", true, "offices", new JSONArray().put(obj("office_name", o.name, "office_address", o.address,
                        "office_contact_details", o.contact, "office_available_time", o.time, "office_area_name", o.area)));
    }

    private JSONObject changeOffice(Map<String, String> f) {
        Courier c = courier(p(f, "bookingId"));
        Office o = office(p(f, "officeId"));
        if (c == null || o == null || c.state != 0) {
            return fail("result", "Only a booked courier can move, and only to a known office");
        }
        c.officeId = o.id;
        return obj("result", true);
    }

    // Delivery boys

    private JSONObject registerBoy(Map<String, String> f) {
        if (missing(f, "fullName", "emailAddress", "mobileNumber", "drivingLicence", "accessKey")) {
            return fail("result", "Please fill in every field");
        }
        if (boyByLogin(p(f, "emailAddress")) != null || boyByLogin(p(f, "mobileNumber")) != null) {
            return fail("result", "The email or mobile number is already registered");
        }
        Boy b = fill(new Boy(), new JSONObject(f));
        b.id = String.valueOf(nextId++);
        boys.add(b);
        return obj("result", true, "message", "Registration successful, " + b.fullName + ". Please log in.");
    }

    private JSONObject boyLogin(Map<String, String> f) {
        Boy b = boyByLogin(p(f, "userName"));
        return b == null || !b.accessKey.equals(p(f, "password")) ? fail("result", "Invalid user name or password")
                : obj("result", true, "user_id", b.id, "full_name", b.fullName);
    }

    /** HtHorNml 1: the offices of the posted pin code; 2: the delivery boys with a position. */
    private JSONObject tracking(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Office o : offices) {
            if (p(f, "HtHorNml").equals("1") && o.pincode.equals(p(f, "pincode"))) {
                rows.put(obj("user_id", o.id, "latitude", String.valueOf(o.lat), "longitude", String.valueOf(o.lng)));
            }
        }
        for (Boy b : boys) {
            if (p(f, "HtHorNml").equals("2") && b.lat != null) {
                rows.put(obj("user_id", b.id, "latitude", String.valueOf(b.lat), "longitude", String.valueOf(b.lng),
                        "phone", b.mobileNumber));
            }
        }
        return obj("status", rows.length() > 0, "tracking", rows);
    }

    /** An office's booked couriers, counted per receiver pin code. */
    private JSONObject pinCodes(Map<String, String> f) {
        TreeMap<String, Integer> counts = new TreeMap<>();
        for (Courier c : couriers) {
            if (c.state == 0 && c.officeId.equals(p(f, "officeId"))) {
                Integer count = counts.get(c.receiverPinCode);
                counts.put(c.receiverPinCode, count == null ? 1 : count + 1);
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            rows.put(obj("pincode_id", e.getKey().matches("\\d{1,9}") ? Integer.parseInt(e.getKey()) : rows.length() + 1,
                    "pincode", e.getKey(), "number_of_couriers", e.getValue()));
        }
        return obj("result_available", rows.length() > 0, "pincodes", rows);
    }

    private JSONObject officeCouriers(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Courier c : couriers) {
            if (c.state == 0 && c.officeId.equals(p(f, "officeId")) && c.receiverPinCode.equals(p(f, "pinCode"))) {
                rows.put(courierRow(c));
            }
        }
        return obj("result_available", rows.length() > 0, "couriers", rows);
    }

    private JSONObject boyCouriers(Map<String, String> f) {
        JSONArray rows = new JSONArray();
        for (Courier c : couriers) {
            if (c.boyId.equals(p(f, "deliveryBoyId")) && String.valueOf(c.state).equals(p(f, "status"))) {
                rows.put(courierRow(c));
            }
        }
        return obj("result_available", rows.length() > 0, "couriers", rows);
    }

    /** Moves every posted courier one state on (1 taken, 2 picked, 3 delivered): all or none. */
    private JSONObject deliver(Map<String, String> f) {
        Boy boy = boy(p(f, "deliveryBoyId"));
        int to = (int) number(p(f, "status"), -1);
        List<Courier> moving = new ArrayList<>();
        for (String id : p(f, "courierIds").split(",")) {
            Courier c = courier(id.trim());
            if (boy == NOBODY || to < 1 || to > 3 || c == null || c.state != to - 1 || !c.boyId.equals(to == 1 ? "" : boy.id)) {
                return fail("status", "Courier " + id + " cannot move to state " + p(f, "status"));
            }
            moving.add(c);
        }
        for (Courier c : moving) {
            c.state = to;
            c.boyId = boy.id;
        }
        return obj("status", true, "message", moving.size() + " courier(s) updated");
    }

    // Food orders

    private JSONObject foodRegister(Map<String, String> f) {
        if (missing(f, "fullName", "email", "mobileNumber", "homeAddress", "officeAddress")) {
            return fail("result", "Please fill in every field");
        }
        for (FoodOrder other : foodOrders) {
            if (other.email.equalsIgnoreCase(p(f, "email")) || other.mobileNumber.equals(p(f, "mobileNumber"))) {
                return fail("result", "The email or mobile number is already registered");
            }
        }
        FoodOrder o = fill(new FoodOrder(), new JSONObject(f));
        o.trackingId = "FO" + nextId++;
        foodOrders.add(o);
        return obj("result", true, "message", "Registered, your food tracking id is " + o.trackingId, "tracking_id", o.trackingId);
    }

    private JSONObject packageSelection(Map<String, String> f) {
        String pack = chosen(f, PACKAGES, PACKAGES);
        for (FoodOrder o : foodOrders) {
            if (pack != null && o.trackingId.equals(p(f, "foodtrackingId"))) {
                o.pack = pack;
                o.ref = "PK" + nextId++;
                return obj("estimation_status", true, "estimated_amount", rates.optJSONObject("packages").optInt(pack),
                        "reference_no", o.ref);
            }
        }
        return fail("estimation_status", "Unknown food tracking id or no package chosen");
    }

    // Helpers

    /** Per-date totals; the date is the key the per-date history filters on. */
    private static JSONObject dateHistory(List<? extends Booking> bookings) {
        TreeMap<String, double[]> days = new TreeMap<>(Collections.reverseOrder());
        for (Booking b : bookings) {
            String day = b.when.toLocalDate().toString();
            double[] total = days.containsKey(day) ? days.get(day) : new double[2];
            total[0]++;
            total[1] += b.amount;
            days.put(day, total);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            rows.put(obj("time_of_booking", e.getKey(), "number_of_couriers", (int) e.getValue()[0],
                    "amount", money(e.getValue()[1])));
        }
        return obj("result", rows.length() > 0, "all_couriers", rows);
    }

    /** The owner's bookings, of one date (as "2026-12-16") if one is given. */
    private static <T extends Booking> List<T> mine(List<T> bookings, String owner, String... day) {
        List<T> found = new ArrayList<>();
        for (T b : bookings) {
            if (b.owner.equals(owner) && (day.length == 0 || b.when.toLocalDate().toString().equals(day[0]))) {
                found.add(b);
            }
        }
        return found;
    }

    private JSONObject courierRow(Courier c) {
        return obj("booking_id", c.id, "receiver_address", c.receiverAddress, "receiver_name", c.receiverName,
                "receiver_phone", c.receiverPhone, "receiver_landmark", c.receiverLandmark,
                "receiver_pincode", c.receiverPinCode, "date_of_Booking", TIME.format(c.when),
                "type_of_Booking", rate(c.option).optString("label"));
    }

    private JSONObject rate(String option) {
        return rates.optJSONObject("options").optJSONObject(option);
    }

    /** A courier booking by reference number or id. */
    private Courier courier(String key) {
        for (Courier c : couriers) {
            if (c.ref.equalsIgnoreCase(key) || String.valueOf(c.id).equals(key)) {
                return c;
            }
        }
        return null;
    }

    private Office office(String id) {
        for (Office o : offices) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The delivery boy of that id, or NOBODY. */
    private Boy boy(String id) {
        for (Boy b : boys) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return NOBODY;
    }

    private Boy boyByLogin(String login) {
        for (Boy b : boys) {
            if (b.mobileNumber.equals(login) || b.emailAddress.equalsIgnoreCase(login)) {
                return b;
            }
        }
        return null;
    }

    private Boy nearestBoy(double lat, double lng) {
        Boy nearest = NOBODY;
        for (Boy b : boys) {
            if (b.lat != null && (nearest.lat == null
                    || distance(lat, lng, b.lat, b.lng) < distance(lat, lng, nearest.lat, nearest.lng))) {
                nearest = b;
            }
        }
        return nearest;
    }

    /** An account of one of the types (any type if none is given) by phone or email. */
    private Account account(String login, String... types) {
        for (Account a : accounts) {
            if ((types.length == 0 || Arrays.asList(types).contains(a.type))
                    && (a.mobileNumber.equals(login) || a.email.equalsIgnoreCase(login))) {
                return a;
            }
        }
        return null;
    }

    private Account login(String login, String password, String... types) {
        Account a = account(login, types);
        return a != null && a.accessKey.equals(password) ? a : null;
    }

    /** Sets each String or number field of a record from the JSON value of the same name. */
    private static <T> T fill(T record, JSONObject o) {
        try {
            for (Field field : record.getClass().getDeclaredFields()) {
                if (o.has(field.getName())) {
                    field.set(record, field.getType() == String.class ? o.getString(field.getName()).trim()
                            : o.getDouble(field.getName()));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot read record " + o, e);
        }
        return record;
    }

    /** The name of the first flag posted as "true", or null. */
    private static String chosen(Map<String, String> f, String[] flags, String[] names) {
        for (int i = 0; i < flags.length; i++) {
            if (p(f, flags[i]).equals("true")) {
                return names[i];
            }
        }
        return null;
    }

    private static boolean missing(Map<String, String> f, String... keys) {
        for (String key : keys) {
            if (p(f, key).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** The distance from a place to a delivery boy, or "-" when he has no position. */
    private static String km(double lat, double lng, Boy boy) {
        return boy.lat == null ? "-" : String.format(Locale.ROOT, "%.1f KM", distance(lat, lng, boy.lat, boy.lng));
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String p(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value.trim();
    }

    private static JSONObject fail(String key, String message) {
        return obj(key, false, "message", message);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
