/*
 * Stand-in for the app's dispatch backend (the taxi company's server, which can't be had here):
 * the REST paths the app calls, named by util/ApiUrls. Each answer is computed from the request
 * and the Store. Header "cid" must name the company; "_id" and "token_id" (query or form) must be
 * a live session, else HTTP 401. Other failures: HTTP 4xx with {success:false, code, message}, or,
 * for calls whose screens read the code themselves, a 200 body with success false and the code
 * (600 update, 802 card declined, 900 inactive account).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telvolio.driver.util.ApiUrls;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.Part;

import server.DispatchServer.Reply;
import server.DispatchServer.Req;

import static server.Store.money;
import static server.Store.num;
import static server.Store.str;

/**
 * Routes each request by path while holding the Store's lock, so one request's reads and writes of
 * the shared drivers, trips and settings do not interleave with another request handled here.
 * Sign-in and sign-up paths check only the cid header, audio upload checks nothing, and a path
 * outside the listed session calls yields null. Session calls find the driver before dispatch.
 * Trip calls move a trip from requested to accepted, optionally arrived, started, then finished on
 * end and completed on feedback, or to cancelled from accepted or arrived. Ending a trip prices it
 * from the distance and the minutes since it started.
 */
class DriverEndpoints implements DispatchServer.Handler {

    /** Trip, availability and contact paths. */
    static final String AVAILABILITY = ApiUrls.AVAILABILITY;
    static final String CONTACTS = "company/contacts";
    static final String ACCEPT = ApiUrls.ACCEPT_CALL;
    static final String REJECT = ApiUrls.REJECT_CALL;
    static final String ARRIVED = ApiUrls.ARRIVED;
    static final String BEGIN = ApiUrls.BEGIN_RIDE;
    static final String END = ApiUrls.END_RIDE;
    static final String CANCEL = ApiUrls.CANCEL_RIDE;
    static final String DROP_OFF = ApiUrls.UPDATE_DROP_OFF;

    private static final int PAGE = 10;

    private final DispatchServer server;
    private final Store store;

    DriverEndpoints(DispatchServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public Reply handle(Req r) throws Exception {
        synchronized (store) {
            return route(r);
        }
    }

    private Reply route(Req r) throws Exception {
        switch (r.path) {
            // ---- before login -------------------------------------------------------------------
            case ApiUrls.SETTINGS:
                return company(r) ? settings(r) : noCompany();
            case ApiUrls.SIGNUP_SETTINGS:
                return company(r) ? signUpSettings() : noCompany();
            case ApiUrls.LOGIN:
                return company(r) ? login(r) : noCompany();
            case ApiUrls.VERIFY_NUMBER:
                return company(r) ? verifyNumber(r) : noCompany();
            case ApiUrls.VERIFY_CODE:
                return company(r) ? verifyCode(r) : noCompany();
            case ApiUrls.VALIDATE_EMAIL:
                return company(r) ? validateEmail(r) : noCompany();
            case ApiUrls.REGISTER:
                return company(r) ? register(r) : noCompany();
            case ApiUrls.DOCUMENTS:
                return company(r) ? documents() : noCompany();
            case ApiUrls.BRANDS:
                return company(r) ? brands(r) : noCompany();
            case ApiUrls.MODELS:
                return company(r) ? models(r) : noCompany();
            case ApiUrls.FORGOT_PASSWORD:
                return company(r) ? forgotPassword(r) : noCompany();
            case ApiUrls.UPLOAD_AUDIO:
                return uploadAudio(r);
        }
        // ---- a session's calls ----------------------------------------------------------------
        boolean known = true;
        switch (r.path) {
            case ApiUrls.LOGOUT: case ApiUrls.PROFILE: case ApiUrls.DRIVER_STATUS: case ApiUrls.UPDATE_PROFILE:
            case ApiUrls.CHANGE_PIN: case ApiUrls.STATISTICS: case ApiUrls.TRIP_HISTORY: case ApiUrls.MISSED_TRIPS:
            case ApiUrls.WALLET_HISTORY: case ApiUrls.CREDITS: case ApiUrls.BUY_CREDIT: case ApiUrls.CLEAR_DUES:
            case ApiUrls.PILOT_STATUS: case ApiUrls.CARDS: case ApiUrls.SAVE_CARD: case ApiUrls.DELETE_CARD:
            case ApiUrls.CLIENT_TOKEN: case ApiUrls.SET_PAYMENT: case ApiUrls.DESTINATION: case ApiUrls.NEARBY:
            case ApiUrls.FEEDBACK: case ApiUrls.ACCOUNT_NUMBERS: case ApiUrls.MASKED_NUMBER: case ApiUrls.MASKED_NUMBER_BUSY:
            case AVAILABILITY: case CONTACTS: case ACCEPT: case REJECT: case ARRIVED: case BEGIN: case END:
            case CANCEL: case DROP_OFF:
                break;
            default:
                known = false;
        }
        if (!known) return null;
        boolean noCid = r.path.equals(ApiUrls.MASKED_NUMBER) || r.path.equals(ApiUrls.MASKED_NUMBER_BUSY);
        Store.Driver d = session(r);
        if (d == null || (!noCid && !company(r))) return Reply.fail(401, "Your session has ended. Please sign in again.");
        switch (r.path) {
            case ApiUrls.LOGOUT:
                store.logout(d);
                return Reply.ok("You are signed out", null);
            case ApiUrls.PROFILE:
                return Reply.ok("Profile", field("user", store.pilotData(d)));
            case ApiUrls.DRIVER_STATUS:
                return driverStatus(d);
            case ApiUrls.UPDATE_PROFILE:
                return updateProfile(d, r);
            case ApiUrls.CHANGE_PIN:
                return changePin(d, r);
            case ApiUrls.STATISTICS:
                return statistics(d, r);
            case ApiUrls.TRIP_HISTORY:
                return tripHistory(d, r, false);
            case ApiUrls.MISSED_TRIPS:
                return tripHistory(d, r, true);
            case ApiUrls.WALLET_HISTORY:
                return walletHistory(d, r);
            case ApiUrls.CREDITS:
                return credits(d);
            case ApiUrls.BUY_CREDIT:
                return buyCredit(d, r);
            case ApiUrls.CLEAR_DUES:
                return clearDues(d);
            case ApiUrls.PILOT_STATUS:
                return pilotStatus(d);
            case ApiUrls.CARDS:
                return cards(d, "Cards");
            case ApiUrls.SAVE_CARD:
                return saveCard(d, r);
            case ApiUrls.DELETE_CARD:
                return deleteCard(d, r);
            case ApiUrls.CLIENT_TOKEN:
                return clientToken(d);
            case ApiUrls.SET_PAYMENT:
                return setPayment(d, r);
            case ApiUrls.DESTINATION:
                return r.method.equals("GET") ? destination(d) : setDestination(d, r);
            case ApiUrls.NEARBY:
                return nearby(d, r);
            case ApiUrls.FEEDBACK:
                return feedback(d, r);
            case ApiUrls.ACCOUNT_NUMBERS:
                return accountNumbers(r);
            case ApiUrls.MASKED_NUMBER:
                return maskedNumber(d);
            case ApiUrls.MASKED_NUMBER_BUSY:
                return Reply.ok("Number marked busy", null);
            case AVAILABILITY:
                return availability(d, r);
            case CONTACTS:
                return contacts();
            default:
                return tripStep(d, r);
        }
    }

    // ---- checks -----------------------------------------------------------------------------------

    /** Header cid names the company (a blank cid means the one company this server keeps). */
    private boolean company(Req r) {
        String cid = r.header("cid");
        return cid.isEmpty() || cid.equals(str(store.company, "_id"));
    }

    private Reply noCompany() {
        return Reply.fail(404, "Unknown company");
    }

    /** The session named by _id (or id) and token_id, from the query, the form, the JSON body or the headers. */
    private Store.Driver session(Req r) {
        String id = first(r.p("_id"), r.p("id"), r.header("_id"));
        String token = first(r.p("token_id"), r.header("token_id"));
        if (r.path.equals(ApiUrls.CREDITS) && token.isEmpty()) {
            // The credits call sends the driver's id only: any live session of that driver counts.
            Store.Driver d = store.drivers.get(id);
            return d != null && d.token != null ? d : null;
        }
        return store.session(id, token);
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    private static JsonObject field(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    // ---- settings ---------------------------------------------------------------------------------

    private Reply settings(Req r) {
        JsonObject data = new JsonObject();
        data.add("settings", store.settings.deepCopy());
        JsonObject fields = field("data", data);
        fields.addProperty("s_ver", store.settingsVersion);
        Store.Driver d = store.drivers.get(r.p("_id"));
        if (d != null) fields.addProperty("p_version", "" + d.profileVersion);
        fields.addProperty("serverTime", Store.iso(System.currentTimeMillis()));
        return Reply.ok("Settings", fields);
    }

    private Reply signUpSettings() {
        JsonObject data = new JsonObject();
        data.add("services", store.services.deepCopy());
        return Reply.ok("Sign-up settings", field("data", data));
    }

    // ---- sign in, sign up -------------------------------------------------------------------------

    private Reply login(Req r) {
        Store.Driver d = store.byPhone(r.p("ph"));
        if (d == null) return Reply.fail(401, "This phone number is not registered");
        if (d.pin == null || !d.pin.equals(r.p("pin"))) return Reply.fail(401, "The phone number or PIN is not correct");
        if (versionLess(r.p("app_version"), str(store.settings, "min_app_version"))) {
            JsonObject link = new JsonObject();
            link.addProperty("link", str(store.settings, "appUpdateUrl"));
            return Reply.fail(600, "A new version of the app is required", link);
        }
        JsonObject support = new JsonObject();
        support.addProperty("support", str(store.company.getAsJsonObject("contacts"), "supportPhone"));
        String status = str(d.profile, "status");
        if (status.equals("pending")) return Reply.fail(900, "Your account is waiting for the company's approval", support);
        if (!status.equals("active")) return Reply.fail(900, "Your account is inactive. Please contact support", support);
        long licence = Store.parseIso(str(d.profile, "license_expire"));
        if (licence > 0 && licence < System.currentTimeMillis())
            return Reply.fail(900, "Your license has expired. Please contact support to renew it", support);
        store.login(d);
        for (String k : new String[]{"dType", "regid", "app_version"}) d.profile.addProperty(k, r.p(k));
        double lat = dbl(r, "lat"), lng = dbl(r, "lng");
        if (lat != 0 || lng != 0) {
            d.lat = lat;
            d.lng = lng;
        }
        return Reply.ok("Signed in", field("user", store.pilotData(d)));
    }

    /** A number field; 0 when missing or not a number. */
    private static double dbl(Req r, String name) {
        try {
            return Double.parseDouble(r.p(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean versionLess(String have, String need) {
        String[] a = have.split("\\."), b = need.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0, y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply verifyNumber(Req r) {
        String phone = Store.digits(r.p("phone"));
        if (phone.length() < 8) return Reply.fail(400, "Enter a valid phone number");
        if (store.byPhone(phone) != null) return Reply.fail(409, "This phone number is already registered");
        store.newCode(phone);
        return Reply.ok("A verification code was sent to +" + phone, null);
    }

    private Reply verifyCode(Req r) {
        String phone = Store.digits(r.p("phone"));
        String code = store.pendingCodes.get(phone);
        if (code == null) return Reply.fail(400, "Ask for a verification code first");
        if (!code.equals(r.p("phoneCode").trim())) return Reply.fail(400, "Invalid Code"); // the words the app looks for (CodeVerificationFragment)
        store.pendingCodes.remove(phone);
        store.verifiedPhones.put(phone, System.currentTimeMillis());
        return Reply.ok("Your phone number is verified", null);
    }

    private Reply validateEmail(Req r) {
        String email = r.p("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail(400, "Enter a valid email address");
        if (store.byEmail(email) != null) return Reply.fail(409, "This email is already registered");
        return Reply.ok("The email is free", null);
    }

    private Reply register(Req r) {
        JsonObject body = r.json;
        if (body == null) return Reply.fail(400, "Expected the driver as JSON");
        String phone = Store.digits(str(body, "phone"));
        if (store.byPhone(phone) != null) return Reply.fail(409, "This phone number is already registered");
        if (!store.verifiedPhones.containsKey(phone)) return Reply.fail(403, "Verify the phone number first");
        String pin = str(body, "pin_code");
        if (pin.length() < 6 || pin.length() > 15) return Reply.fail(400, "The PIN must have 6 to 15 characters");
        if (str(body, "fName").trim().isEmpty()) return Reply.fail(400, "First name is required");
        if (store.byEmail(str(body, "email")) != null) return Reply.fail(409, "This email is already registered");
        Reply missing = missingDocument(body);
        if (missing != null) return missing;
        JsonObject profile = new JsonObject();
        profile.addProperty("phone", phone);
        profile.addProperty("status", "auto".equals(str(store.settings, "driver_approval")) ? "active" : "pending");
        Store.Driver d = store.addDriver(profile, pin);
        store.applyProfile(d, body);
        d.profileVersion = 1;
        store.verifiedPhones.remove(phone);
        return Reply.ok("active".equals(str(profile, "status")) ? "Your account is created. You can sign in now"
                : "Your account is created and waits for the company's approval", field("user", store.pilotData(d)));
    }

    /** Every required document needs an image, and an expiry where the document has one. */
    private Reply missingDocument(JsonObject body) {
        JsonArray given = body.has("doc") && body.get("doc").isJsonArray() ? body.getAsJsonArray("doc") : new JsonArray();
        for (JsonElement e : store.documents) {
            JsonObject def = e.getAsJsonObject();
            JsonObject found = null;
            for (JsonElement g : given) {
                JsonObject doc = g.getAsJsonObject();
                JsonElement name = doc.get("name");
                String id = name != null && name.isJsonObject() ? str(name.getAsJsonObject(), "_id") : str(doc, "name");
                if (id.equals(str(def, "_id")) || id.equalsIgnoreCase(str(def, "name"))) found = doc;
            }
            if (found == null || str(found, "img").isEmpty()) return Reply.fail(400, "Missing document: " + str(def, "name"));
            if (def.get("exp").getAsBoolean() && str(found, "expiry").isEmpty())
                return Reply.fail(400, "Missing expiry date: " + str(def, "name"));
        }
        return null;
    }

    private Reply updateProfile(Store.Driver d, Req r) {
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        Store.Driver other = store.byEmail(str(body, "email"));
        if (other != null && other != d) return Reply.refuse(409, "This email is already registered");
        if (body.has("doc") && body.getAsJsonArray("doc").size() > 0) {
            Reply missing = missingDocument(body);
            if (missing != null) return Reply.refuse(400, str(DispatchServer.gson().fromJson(new String(missing.body), JsonObject.class), "message"));
        }
        store.applyProfile(d, body);
        return Reply.ok("Your profile is updated", field("user", store.pilotData(d)));
    }

    private Reply documents() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.documents) {
            JsonObject doc = e.getAsJsonObject().deepCopy();
            doc.addProperty("img", "");
            doc.addProperty("expiry", "");
            doc.addProperty("image", false);
            out.add(doc);
        }
        return Reply.ok("Documents", field("data", out));
    }

    private Reply brands(Req r) {
        JsonArray out = new JsonArray();
        JsonArray list = store.brands.has(r.p("sType")) ? store.brands.getAsJsonArray(r.p("sType")) : new JsonArray();
        for (JsonElement e : list) {
            JsonObject b = new JsonObject();
            b.addProperty("brand", str(e.getAsJsonObject(), "brand"));
            out.add(b);
        }
        return Reply.ok("Brands", field("data", out));
    }

    private Reply models(Req r) {
        JsonArray out = new JsonArray();
        JsonArray list = store.brands.has(r.p("sType")) ? store.brands.getAsJsonArray(r.p("sType")) : new JsonArray();
        for (JsonElement e : list) {
            if (!str(e.getAsJsonObject(), "brand").equalsIgnoreCase(r.p("make"))) continue;
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("models")) {
                JsonObject o = new JsonObject();
                o.addProperty("model", m.getAsString());
                out.add(o);
            }
        }
        return Reply.ok("Models", field("data", out));
    }

    private Reply forgotPassword(Req r) {
        Store.Driver d = store.byPhone(r.p("phone"));
        if (d == null) return Reply.refuse(404, "This phone number is not registered");
        d.pin = store.newPin();
        store.sms(str(d.profile, "phone"), "Your new " + str(store.company, "name") + " PIN is " + d.pin);
        return Reply.ok("A new PIN was sent to your phone by SMS", null);
    }

    private Reply changePin(Store.Driver d, Req r) {
        if (!r.p("oldPinCode").equals(d.pin)) return Reply.refuse(400, "The existing PIN is not correct");
        String pin = r.p("newPinCode");
        if (pin.length() < 6 || pin.length() > 15) return Reply.refuse(400, "The PIN must have 6 to 15 characters");
        d.pin = pin;
        return Reply.ok("Your PIN is changed", null);
    }

    // ---- status and trips -------------------------------------------------------------------------

    private Reply driverStatus(Store.Driver d) {
        JsonObject trip = store.currentTrip(d);
        if (trip == null) return Reply.refuse(404, "You have no trip in progress");
        return Reply.ok("Trip in progress", field("data", RiderDesk.callData(store, trip)));
    }

    /** Accept, reject, arrived, begin, end, cancel and drop-off change of the driver's trip. */
    private Reply tripStep(Store.Driver d, Req r) {
        JsonObject trip = store.trip(r.p("trip_id"));
        if (trip == null) return Reply.fail(404, "No such trip");
        String status = str(trip, "status");
        long now = System.currentTimeMillis();
        boolean mine = d.id().equals(str(trip, "driver_id"));
        switch (r.path) {
            case ACCEPT:
                if (!mine || !status.equals("requested")) return Reply.fail(409, "This trip is no longer offered to you");
                trip.addProperty("status", "accepted");
                trip.addProperty("acceptTime", Store.iso(now));
                return Reply.ok("Trip accepted", field("data", RiderDesk.callData(store, trip)));
            case REJECT:
                if (!mine || !status.equals("requested")) return Reply.fail(409, "This trip is no longer offered to you");
                trip.getAsJsonArray("missedBy").add(new JsonPrimitive(d.id()));
                new RiderDesk(server).dispatch(trip);
                return Reply.ok("Trip rejected", null);
        }
        if (!mine) return Reply.fail(409, "This is not your trip");
        switch (r.path) {
            case ARRIVED:
                if (!status.equals("accepted")) return Reply.fail(409, "The trip is " + status);
                trip.addProperty("status", "arrived");
                trip.addProperty("arriveTime", Store.iso(now));
                return Reply.ok("The rider is told you have arrived", field("data", RiderDesk.callData(store, trip)));
            case BEGIN:
                if (!status.equals("arrived") && !status.equals("accepted")) return Reply.fail(409, "The trip is " + status);
                trip.addProperty("status", "started");
                trip.addProperty("started_at", Store.iso(now));
                trip.add("path", new JsonArray());
                return Reply.ok("Trip started", field("data", RiderDesk.callData(store, trip)));
            case END:
                if (!status.equals("started")) return Reply.fail(409, "The trip is " + status);
                return endTrip(d, trip, r, now);
            case CANCEL:
                if (!status.equals("accepted") && !status.equals("arrived")) return Reply.fail(409, "The trip is " + status);
                trip.addProperty("status", "cancelled");
                trip.addProperty("cancelledBy", "driver");
                trip.addProperty("cancelReason", r.p("reason"));
                trip.addProperty("cancelTime", Store.iso(now));
                trip.addProperty("cancel_fee", money(num(store.settings, "driver_cancel_fee")));
                return Reply.ok("Trip cancelled", null);
            case DROP_OFF:
                if (status.equals("finished") || status.equals("completed") || status.equals("cancelled"))
                    return Reply.fail(409, "The trip is " + status);
                JsonObject drop = new JsonObject();
                drop.addProperty("address", r.p("address"));
                drop.addProperty("lat", dbl(r, "lat"));
                drop.addProperty("lng", dbl(r, "lng"));
                trip.add("dropoff", drop);
                return Reply.ok("Drop-off changed", field("data", RiderDesk.callData(store, trip)));
        }
        return null;
    }

    /**
     * Ends the trip: the distance is the one the app sends (km, "distance"), else the length of the
     * points it sends ("points": JSON [{lat,lng}]) or of the positions it emitted; the fare follows.
     */
    private Reply endTrip(Store.Driver d, JsonObject trip, Req r, long now) {
        JsonArray path = trip.getAsJsonArray("path");
        if (!r.p("points").isEmpty()) {
            try {
                JsonArray points = DispatchServer.gson().fromJson(r.p("points"), JsonArray.class);
                if (points != null && points.size() > 0) path = points;
            } catch (RuntimeException ignored) {
            }
        }
        double km = 0;
        for (int i = 1; i < path.size(); i++) {
            JsonObject a = path.get(i - 1).getAsJsonObject(), b = path.get(i).getAsJsonObject();
            km += Store.km(num(a, "lat"), num(a, "lng"), num(b, "lat"), num(b, "lng"));
        }
        if (!r.p("distance").isEmpty()) km = dbl(r, "distance");
        double minutes = (now - Store.parseIso(str(trip, "started_at"))) / 60000.0;
        trip.add("path", path);
        trip.addProperty("status", "finished");
        trip.addProperty("finishTime", Store.iso(now));
        trip.add("invoice", store.invoice(km, minutes, str(trip, "payment_type")));
        if (d.lat == null && path.size() > 0) {
            JsonObject last = path.get(path.size() - 1).getAsJsonObject();
            d.lat = num(last, "lat");
            d.lng = num(last, "lng");
        }
        return Reply.ok("Trip ended", field("data", RiderDesk.callData(store, trip)));
    }

    private Reply feedback(Store.Driver d, Req r) {
        JsonObject trip = store.trip(r.p("trip_id"));
        if (trip == null || !d.id().equals(str(trip, "driver_id"))) return Reply.fail(404, "No such trip");
        if (!"finished".equals(str(trip, "status"))) return Reply.fail(409, "The trip is " + str(trip, "status"));
        double fare = num(trip.getAsJsonObject("invoice"), "sub_total");
        if ("cash".equalsIgnoreCase(str(trip, "payment_type")) && dbl(r, "amount") < fare)
            return Reply.fail(400, "The cash received is less than the fare " + str(store.settings, "currency") + money(fare));
        trip.addProperty("status", "completed");
        trip.addProperty("rating", r.p("rating"));
        trip.addProperty("comment", r.p("comment"));
        trip.addProperty("received_amount", r.p("amount"));
        return Reply.ok("Thank you for your feedback", null);
    }

    private Reply availability(Store.Driver d, Req r) {
        boolean on = Boolean.parseBoolean(first(r.p("status"), r.p("is_available"), "false"));
        if (dbl(r, "lat") != 0 || dbl(r, "lng") != 0) location(d, r);
        if (on) {
            Reply blocked = duesBlock(d);
            if (blocked != null) return blocked;
        }
        d.available = on;
        JsonObject data = new JsonObject();
        data.addProperty("is_available", d.available);
        return Reply.ok(on ? "You are available" : "You are unavailable", field("data", data));
    }

    /** Dues beyond the settings' limit keep the driver from going available (code 801). */
    private Reply duesBlock(Store.Driver d) {
        double total = store.walletTotal(d);
        if (-total > num(store.settings, "dues_limit"))
            return Reply.refuse(801, "Please clear your dues of " + str(store.settings, "currency") + money(-total) + " to go online");
        if (Boolean.parseBoolean(str(store.settings, "isCreditBase"))
                && store.creditBalance(d) < num(store.settings, "minimum_credit_threshold"))
            return Reply.refuse(801, "Please buy credits to go online");
        return null;
    }

    private Reply location(Store.Driver d, Req r) {
        d.lat = dbl(r, "lat");
        d.lng = dbl(r, "lng");
        return Reply.ok("Position saved", null);
    }

    private Reply contacts() {
        return Reply.ok("Contacts", store.company.getAsJsonObject("contacts").deepCopy());
    }

    private Reply maskedNumber(Store.Driver d) {
        JsonObject trip = store.currentTrip(d);
        if (trip == null) return Reply.fail(404, "You have no trip in progress");
        JsonObject data = new JsonObject();
        // The company's relay line: it connects the driver to the rider without showing either number.
        data.addProperty("number", str(store.company.getAsJsonObject("contacts"), "supportPhone"));
        data.addProperty("trip_id", str(trip, "_id"));
        return Reply.ok("Masked number", field("data", data));
    }

    // ---- records ----------------------------------------------------------------------------------

    private Reply statistics(Store.Driver d, Req r) {
        long from = Store.parseIso(r.p("from")), to = Store.parseIso(r.p("to"));
        if (from == 0 || to == 0) return Reply.fail(400, "Dates are yyyy-MM-dd");
        to += 24L * 3600 * 1000 - 1;
        int trips = 0;
        double earning = 0;
        for (JsonObject t : store.tripsOf(d)) {
            long when = Store.parseIso(str(t, "finishTime"));
            if (Store.isDone(t) && when >= from && when <= to) {
                trips++;
                earning += num(t.getAsJsonObject("invoice"), "sub_total");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("trips", "" + trips);
        data.addProperty("rejected", "" + store.missedCount(d, from, to));
        data.addProperty("earning", money(earning));
        data.addProperty("acceptanceRate", store.acceptanceRate(d, from, to));
        return Reply.ok("Statistics", field("data", data));
    }

    private Reply tripHistory(Store.Driver d, Req r, boolean missed) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject t : store.trips) {
            boolean isMissed = t.has("missedBy") && t.getAsJsonArray("missedBy").contains(new JsonPrimitive(d.id()));
            if (missed ? isMissed : d.id().equals(str(t, "driver_id")) && (Store.isDone(t) || "cancelled".equals(str(t, "status"))))
                rows.add(RiderDesk.historyRow(store, t, missed));
        }
        rows.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        return paged(rows, Math.max(1, toInt(r.p("page"))), "History", "pages");
    }

    private Reply paged(List<JsonObject> rows, int page, String message, String pagesField) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) out.add(rows.get(i));
        JsonObject fields = field("data", out);
        fields.addProperty(pagesField, (rows.size() + PAGE - 1) / PAGE);
        return Reply.ok(message, fields);
    }

    /** Page tokens: "" or "1" is the first page; the answer's page is the next token, "0" when none. */
    private Reply walletHistory(Store.Driver d, Req r) {
        List<JsonObject> rows = store.walletEntries(d);
        int page = Math.max(1, toInt(r.p("page")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) out.add(rows.get(i));
        JsonObject fields = field("data", out);
        fields.addProperty("page", page * PAGE < rows.size() ? "" + (page + 1) : "0");
        fields.addProperty("total_amount", money(store.walletTotal(d)));
        return Reply.ok("Wallet", fields);
    }

    private Reply credits(Store.Driver d) {
        JsonObject data = new JsonObject();
        data.addProperty("avaliable_credit", store.creditBalance(d));
        JsonObject setting = new JsonObject();
        for (String k : new String[]{"credit_deduct_per_ride", "minimum_credit_threshold", "one_credit_to_dollar"})
            setting.addProperty(k, str(store.settings, k));
        data.add("setting", setting);
        JsonArray history = new JsonArray();
        for (JsonObject h : store.creditHistory(d)) history.add(h);
        data.add("history", history);
        return Reply.ok("Credits", field("data", data));
    }

    // ---- billing ----------------------------------------------------------------------------------

    private Reply declined() {
        return Reply.fail(802, store.billingDeclineMessage);
    }

    private Reply buyCredit(Store.Driver d, Req r) {
        int credits = toInt(r.p("credit"));
        if (credits <= 0) return Reply.refuse(400, "Choose how many credits to buy");
        if (!store.billingApproved) return declined();
        double amount = credits * num(store.settings, "one_credit_to_dollar");
        JsonObject h = new JsonObject();
        h.addProperty("_id", store.newId("cb"));
        h.addProperty("title", "Credits bought");
        h.addProperty("comments", "Paid " + str(store.settings, "currency") + money(amount) + cardText(d));
        h.addProperty("credit", credits);
        h.addProperty("debit", 0);
        h.addProperty("amount", amount);
        h.addProperty("driver_id", d.id());
        h.addProperty("created_at", Store.iso(System.currentTimeMillis()));
        d.creditBuys.add(h);
        return Reply.ok(credits + " credits added", null);
    }

    private String cardText(Store.Driver d) {
        JsonObject card = store.defaultCardOf(d);
        return card == null ? "" : " with " + str(card, "maskedNumber");
    }

    private Reply clearDues(Store.Driver d) {
        double total = store.walletTotal(d);
        if (total >= 0) return Reply.fail(400, "You have no dues to clear");
        if (!store.billingApproved) return declined();
        d.payments.add(Store.walletRow("Dues cleared", -total, "", Store.iso(System.currentTimeMillis()), "Paid" + cardText(d)));
        return Reply.ok("Your dues of " + str(store.settings, "currency") + money(-total) + " are cleared", null);
    }

    private Reply pilotStatus(Store.Driver d) {
        Reply blocked = duesBlock(d);
        if (blocked != null && d.available) d.available = false;
        JsonObject data = new JsonObject();
        data.addProperty("status", blocked == null ? str(d.profile, "status") : "blocked");
        data.addProperty("wallet", money(store.walletTotal(d)));
        data.addProperty("is_available", d.available);
        if (blocked != null) return Reply.fail(801, str(DispatchServer.gson().fromJson(new String(blocked.body), JsonObject.class), "message"), field("data", data));
        return Reply.ok("Status", field("data", data));
    }

    private Reply cards(Store.Driver d, String message) {
        JsonArray out = new JsonArray();
        for (JsonObject c : d.cards) {
            JsonObject o = c.deepCopy();
            o.addProperty("isDefault", str(c, "token").equals(d.defaultCard));
            out.add(o);
        }
        JsonObject fields = field("data", out);
        fields.addProperty("payment_type", store.defaultCardOf(d) != null ? "card" : "cash");
        return Reply.ok(message, fields);
    }

    /** Saves the card behind a payment token: one the Braintree stand-in tokenized, else a plain card. */
    private Reply saveCard(Store.Driver d, Req r) {
        String token = r.p("token");
        if (token.isEmpty()) return Reply.fail(400, "No card token");
        if (!store.billingApproved) return declined();
        JsonObject card = WebServices.tokenizedCard(store, token);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("card_type", "Visa");
            card.addProperty("last4", "4242");
        }
        card.addProperty("token", "card-" + Integer.toHexString(token.hashCode()) + "-" + d.cards.size());
        card.addProperty("maskedNumber", "**** **** **** " + str(card, "last4"));
        d.cards.add(card);
        if (store.defaultCardOf(d) == null) d.defaultCard = str(card, "token");
        return cards(d, "Card saved");
    }

    private Reply deleteCard(Store.Driver d, Req r) {
        JsonObject found = null;
        for (JsonObject c : d.cards) if (str(c, "token").equals(r.p("token"))) found = c;
        if (found == null) return Reply.fail(404, "No such card");
        d.cards.remove(found);
        if (str(found, "token").equals(d.defaultCard)) d.defaultCard = null;
        return Reply.ok("Card deleted", null);
    }

    private Reply clientToken(Store.Driver d) {
        JsonObject data = new JsonObject();
        data.addProperty("clientToken", WebServices.braintreeClientToken(store, d));
        return Reply.ok("Client token", field("data", data));
    }

    private Reply setPayment(Store.Driver d, Req r) {
        String token = r.p("token");
        if (token.isEmpty()) {
            if ("no".equalsIgnoreCase(str(store.settings, "cashEnable"))) return Reply.fail(400, "Cash is not accepted");
            d.defaultCard = null;
            return Reply.ok("Cash is your default payment method", null);
        }
        for (JsonObject c : d.cards) {
            if (str(c, "token").equals(token)) {
                d.defaultCard = token;
                return Reply.ok(str(c, "maskedNumber") + " is your default payment method", null);
            }
        }
        return Reply.fail(404, "No such card");
    }

    // ---- destination, nearby, company ------------------------------------------------------------

    private int destinationsLeft(Store.Driver d) {
        String today = Store.iso(System.currentTimeMillis()).substring(0, 10);
        int used = 0;
        if (d.profile.has("destinationUses") && today.equals(str(d.profile, "destinationDay"))) used = toInt(str(d.profile, "destinationUses"));
        return Math.max(0, (int) num(store.settings, "destination_limit") - used);
    }

    private Reply destination(Store.Driver d) {
        JsonObject fields = new JsonObject();
        fields.addProperty("count", (int) num(store.settings, "destination_limit") - destinationsLeft(d)); // used today
        JsonObject data = new JsonObject();
        data.addProperty("address", d.destination == null ? "" : str(d.destination, "address"));
        data.addProperty("lat", d.destination == null ? "" : str(d.destination, "lat"));
        data.addProperty("lng", d.destination == null ? "" : str(d.destination, "lng"));
        fields.add("data", data);
        return Reply.ok(d.destination == null ? "No destination set" : "Destination", fields);
    }

    private Reply setDestination(Store.Driver d, Req r) {
        int left = destinationsLeft(d);
        if (left <= 0) return Reply.fail(400, "You have no destination changes left today");
        if (r.p("address").isEmpty()) return Reply.fail(400, "Choose a destination");
        d.destination = new JsonObject();
        d.destination.addProperty("address", r.p("address"));
        d.destination.addProperty("lat", r.p("lat"));
        d.destination.addProperty("lng", r.p("lng"));
        d.profile.addProperty("destinationDay", Store.iso(System.currentTimeMillis()).substring(0, 10));
        d.profile.addProperty("destinationUses", "" + ((int) num(store.settings, "destination_limit") - left + 1));
        return Reply.ok("Destination set; " + (left - 1) + " changes left today", null);
    }

    private Reply nearby(Store.Driver d, Req r) {
        double lat = dbl(r, "lat"), lng = dbl(r, "lng");
        double radius = r.p("radius").isEmpty() ? num(store.settings, "dispatch_radius_km") : dbl(r, "radius");
        int limit = r.p("limit").isEmpty() ? Integer.MAX_VALUE : Math.max(0, toInt(r.p("limit")));
        List<Store.Driver> near = store.driversNear(lat, lng, radius, d.id());
        JsonArray out = new JsonArray();
        for (Store.Driver n : near.subList(0, Math.min(limit, near.size()))) {
            JsonObject driver = new JsonObject();
            driver.addProperty("full_name", (str(n.profile, "fName") + " " + str(n.profile, "lName")).trim());
            driver.addProperty("current_lat", "" + n.lat);
            driver.addProperty("current_lng", "" + n.lng);
            out.add(field("driver", driver));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("count", "" + out.size());
        fields.add("drivers", out);
        return Reply.ok(String.format(Locale.US, "%d drivers within %.1f km", out.size(), radius), fields);
    }

    private Reply accountNumbers(Req r) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : store.company.getAsJsonArray("accounts")) rows.add(e.getAsJsonObject());
        return paged(rows, Math.max(1, toInt(r.p("page"))), "Accounts", "pages");
    }

    // ---- files ------------------------------------------------------------------------------------

    private Reply uploadAudio(Req r) throws Exception {
        Part part = r.parts.get("file");
        if (part == null) return Reply.fail(400, "No file");
        byte[] bytes = DispatchServer.readAll(part.getInputStream());
        String name = store.newId("audio") + ".m4a";
        store.files.put(name, bytes);
        store.fileTypes.put(name, part.getContentType());
        JsonObject data = new JsonObject();
        data.addProperty("path", "uploads/" + name);
        data.addProperty("url", store.base + "uploads/" + name);
        data.addProperty("size", bytes.length);
        return Reply.ok("Uploaded", field("data", data));
    }
}
