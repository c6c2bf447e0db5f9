/*
 * Stand-in for the app's dispatch backend (the taxi company's server, which can't be had here):
 * its state. Held in memory and seeded from seed.json beside this file: the company, its settings,
 * service types, brands and models, required documents, places, riders and drivers. Drivers,
 * sessions, verification codes, trips, cards and payments change as the app and the rider entry
 * act on them; every answer is computed from this state. All methods run under the store's lock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public class Store {

    /** A driver account with what the server keeps beside the profile. */
    public static class Driver {
        public final JsonObject profile;          // PilotData fields, docs as {name: docId, expiry, img}
        public String pin;
        public String token;                      // the session's token_id; null when logged out
        public boolean available;
        public Double lat, lng;
        public JsonObject destination;            // {address, lat, lng}, null when none
        public final List<JsonObject> cards = new ArrayList<>();
        public String defaultCard;                // a card token; null or "" = cash
        public final List<JsonObject> payments = new ArrayList<>();  // wallet entries not from trips
        public final List<JsonObject> creditBuys = new ArrayList<>();
        public int profileVersion = 1;

        Driver(JsonObject profile) {
            this.profile = profile;
        }

        public String id() {
            return str(profile, "_id");
        }
    }

    private final Random random = new Random();

    public final String base;
    public JsonObject company;
    public JsonObject settings;
    public String settingsVersion;
    public JsonArray services;
    public JsonObject brands;
    public JsonArray documents;
    public JsonArray places;
    public JsonArray riders;
    public final Map<String, Driver> drivers = new LinkedHashMap<>();
    public final Map<String, String> pendingCodes = new LinkedHashMap<>();   // phone → code
    public final Map<String, Long> verifiedPhones = new LinkedHashMap<>();
    public final Map<String, List<String>> outbox = new LinkedHashMap<>();  // phone → SMS texts
    public final List<JsonObject> trips = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();              // chat messages of the trips
    public boolean billingApproved;
    public String billingDeclineMessage = "Your card was declined";
    public final Map<String, JsonObject> nonces = new LinkedHashMap<>();      // Braintree nonce → card
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileTypes = new LinkedHashMap<>();

    public Store(String base, String seedText) {
        this.base = base;
        JsonObject seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        company = seed.getAsJsonObject("company");
        settings = seed.getAsJsonObject("settings");
        settingsVersion = str(seed, "settingsVersion");
        services = seed.getAsJsonArray("services");
        brands = seed.getAsJsonObject("brands");
        documents = seed.getAsJsonArray("documents");
        places = seed.getAsJsonArray("places");
        riders = seed.getAsJsonArray("riders");
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            String pin = str(d, "pin");
            d.remove("pin");
            addDriver(d, pin);
        }
    }

    // ---- drivers and sessions ------------------------------------------------------------------

    public synchronized Driver addDriver(JsonObject profile, String pin) {
        if (!profile.has("_id") || str(profile, "_id").isEmpty()) profile.addProperty("_id", newId("drv"));
        profile.addProperty("phone", digits(str(profile, "phone")));
        if (!profile.has("status")) profile.addProperty("status", "active");
        if (!profile.has("created_at")) profile.addProperty("created_at", iso(System.currentTimeMillis()));
        if (!profile.has("rating")) profile.addProperty("rating", "5.0");
        Driver d = new Driver(profile);
        d.pin = pin;
        drivers.put(d.id(), d);
        return d;
    }

    public synchronized Driver byPhone(String phone) {
        String p = digits(phone);
        if (p.isEmpty()) return null;
        for (Driver d : drivers.values()) if (p.equals(str(d.profile, "phone"))) return d;
        return null;
    }

    public synchronized Driver byEmail(String email) {
        if (email == null || email.trim().isEmpty()) return null;
        for (Driver d : drivers.values()) if (email.trim().equalsIgnoreCase(str(d.profile, "email"))) return d;
        return null;
    }

    /** The driver whose session this is, or null (→ 401). */
    public synchronized Driver session(String id, String token) {
        Driver d = id == null ? null : drivers.get(id);
        if (d == null || d.token == null || !d.token.equals(token)) return null;
        return d;
    }

    public synchronized String login(Driver d) {
        d.token = UUID.randomUUID().toString().replace("-", "");
        return d.token;
    }

    public synchronized void logout(Driver d) {
        d.token = null;
        d.available = false;
    }

    /** PilotData as the app reads it. */
    public synchronized JsonObject pilotData(Driver d) {
        JsonObject p = d.profile.deepCopy();
        String f = str(p, "fName"), l = str(p, "lName");
        p.addProperty("full_name", (f + " " + l).trim());
        if (d.token != null) p.addProperty("token_id", d.token);
        p.addProperty("is_available", d.available);
        p.addProperty("p_version", "" + d.profileVersion);
        p.addProperty("wallet", money(walletTotal(d)));
        if (d.lat != null) {
            p.addProperty("lat", "" + d.lat);
            p.addProperty("lng", "" + d.lng);
        }
        int done = 0;
        for (JsonObject t : tripsOf(d)) if (isDone(t)) done++;
        p.addProperty("tripCount", "" + done);
        p.addProperty("verified_trips", "" + done);
        p.addProperty("acceptance_rate", acceptanceRate(d, 0, Long.MAX_VALUE));
        JsonObject cid = new JsonObject();
        for (String k : new String[]{"_id", "name", "address", "lat", "lng", "status", "createdAt"}) cid.add(k, company.get(k));
        p.add("cid", cid);
        JsonArray docs = new JsonArray();
        if (d.profile.has("doc")) for (JsonElement e : d.profile.getAsJsonArray("doc")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject def = document(str(src, "name"));
            JsonObject doc = new JsonObject();
            JsonObject name = new JsonObject();
            name.addProperty("_id", str(src, "name"));
            name.addProperty("name", def != null ? str(def, "name") : str(src, "name"));
            doc.add("name", name);
            doc.addProperty("expiry", str(src, "expiry"));
            doc.addProperty("img", str(src, "img"));
            doc.addProperty("exp", def != null && def.get("exp").getAsBoolean());
            docs.add(doc);
        }
        p.add("doc", docs);
        return p;
    }

    public JsonObject document(String id) {
        for (JsonElement e : documents) if (id != null && id.equals(str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        return null;
    }

    /** Copies the RegisterPilotData fields the driver may set onto the profile. */
    public synchronized void applyProfile(Driver d, JsonObject body) {
        String[] keys = {"fName", "lName", "email", "address", "pImg", "vType", "brand", "model", "year", "pNo",
                "bName", "aNo", "iban", "sortcode", "dob", "c_code", "license_expire", "lat", "lng"};
        for (String k : keys) {
            if (body.has(k) && !body.get(k).isJsonNull()) d.profile.addProperty(k, body.get(k).getAsString());
        }
        if (body.has("doc") && body.get("doc").isJsonArray() && body.getAsJsonArray("doc").size() > 0) {
            JsonArray docs = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("doc")) {
                JsonObject s = e.getAsJsonObject(), doc = new JsonObject();
                JsonElement name = s.get("name");
                doc.addProperty("name", name != null && name.isJsonObject() ? str(name.getAsJsonObject(), "_id") : str(s, "name"));
                // The picker's date (e.g. 2029-8-20) kept as the app reads expiries: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
                doc.addProperty("expiry", str(s, "expiry").isEmpty() ? "" : iso(parseIso(str(s, "expiry"))));
                doc.addProperty("img", str(s, "img"));
                docs.add(doc);
            }
            d.profile.add("doc", docs);
        }
        d.profileVersion++;
    }

    // ---- codes and messages --------------------------------------------------------------------

    /** A new 5-digit code for the phone, kept and put in the phone's SMS outbox. */
    public synchronized String newCode(String phone) {
        String code = String.format(Locale.US, "%05d", random.nextInt(100000));
        pendingCodes.put(digits(phone), code);
        sms(phone, "Your " + str(company, "name") + " verification code is " + code);
        return code;
    }

    public synchronized String newPin() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    public synchronized void sms(String phone, String text) {
        outbox.computeIfAbsent(digits(phone), k -> new ArrayList<>()).add(text);
    }

    // ---- trips -----------------------------------------------------------------------------------

    public synchronized List<JsonObject> tripsOf(Driver d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : trips) if (d.id().equals(str(t, "driver_id"))) out.add(t);
        return out;
    }

    public synchronized JsonObject trip(String id) {
        for (JsonObject t : trips) if (str(t, "_id").equals(id)) return t;
        return null;
    }

    /** The driver's trip in progress: accepted, arrived, started, or finished awaiting feedback. */
    public synchronized JsonObject currentTrip(Driver d) {
        for (JsonObject t : tripsOf(d)) {
            String s = str(t, "status");
            if (s.equals("accepted") || s.equals("arrived") || s.equals("started") || s.equals("finished")) return t;
        }
        return null;
    }

    public static boolean isDone(JsonObject t) {
        String s = str(t, "status");
        return s.equals("finished") || s.equals("completed");
    }

    /** Available drivers with a known position within radiusKm of the point, nearest first. */
    public synchronized List<Driver> driversNear(double lat, double lng, double radiusKm, String exceptId) {
        List<Driver> out = new ArrayList<>();
        for (Driver d : drivers.values()) {
            if (!d.available || d.token == null || d.lat == null || d.id().equals(exceptId)) continue;
            if (currentTrip(d) != null) continue;
            if (km(lat, lng, d.lat, d.lng) <= radiusKm) out.add(d);
        }
        out.sort((a, b) -> Double.compare(km(lat, lng, a.lat, a.lng), km(lat, lng, b.lat, b.lng)));
        return out;
    }

    /** The fare of a trip from the settings: base + distance + time, at least the minimum. */
    public synchronized JsonObject invoice(double km, double minutes, String paymentType) {
        double baseFare = num(settings, "base_fare"), perKm = num(settings, "per_km"), perMin = num(settings, "per_minute");
        double charges = baseFare + perKm * km + perMin * minutes;
        double total = Math.max(num(settings, "minimum_fare"), charges);
        double admin = total * num(settings, "admin_fee_percent") / 100.0;
        JsonObject inv = new JsonObject();
        inv.addProperty("base_fare", money(baseFare));
        inv.addProperty("km", String.format(Locale.US, "%.2f", km));
        inv.addProperty("minutes", String.format(Locale.US, "%.0f", minutes));
        inv.addProperty("trip_charges", money(total));
        inv.addProperty("promo_deduction", "0.00");
        inv.addProperty("wallet_deduction", "0.00");
        inv.addProperty("sub_total", money(total));
        inv.addProperty("admin_fee", money(admin));
        inv.addProperty("payment_type", paymentType);
        // A card fare is charged as the trip ends: "tcs" is the billing's answer (none for cash).
        if (!"cash".equalsIgnoreCase(paymentType)) inv.addProperty("tcs", "" + billingApproved);
        return inv;
    }

    // ---- money -----------------------------------------------------------------------------------

    /**
     * Wallet entries, newest first: per finished trip a debit of the company's fee (cash trips: the
     * driver holds the fare) or a credit of the fare less the fee (card trips whose charge went
     * through); cancel fees; payments. Amounts are positive; the type gives the sign.
     */
    public synchronized List<JsonObject> walletEntries(Driver d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tripsOf(d)) {
            if (isDone(t) && t.has("invoice")) {
                JsonObject inv = t.getAsJsonObject("invoice");
                double fee = num(inv, "admin_fee"), total = num(inv, "sub_total");
                boolean cash = "cash".equalsIgnoreCase(str(t, "payment_type"));
                if (!cash && !"true".equals(str(inv, "tcs"))) continue;
                out.add(walletRow(cash ? "Company fee, trip " + str(t, "tripNo") : "Card fare, trip " + str(t, "tripNo"),
                        cash ? -fee : total - fee, str(t, "tripNo"), str(t, "finishTime"),
                        cash ? "Cash fare " + money(total) + " kept by the driver" : "Fare " + money(total) + " less fee " + money(fee)));
            } else if ("cancelled".equals(str(t, "status")) && "driver".equals(str(t, "cancelledBy")) && num(t, "cancel_fee") > 0) {
                out.add(walletRow("Cancel fee, trip " + str(t, "tripNo"), -num(t, "cancel_fee"), str(t, "tripNo"), str(t, "cancelTime"), ""));
            }
        }
        out.addAll(d.payments);
        out.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        return out;
    }

    public static JsonObject walletRow(String title, double amount, String tripNo, String time, String comments) {
        JsonObject w = new JsonObject();
        w.addProperty("title", title);
        w.addProperty("amount", money(Math.abs(amount)));
        w.addProperty("type", amount < 0 ? "debit" : "credit");
        w.addProperty("trip_no", tripNo);
        w.addProperty("created_at", time);
        w.addProperty("comments", comments);
        return w;
    }

    public synchronized double walletTotal(Driver d) {
        double sum = 0;
        for (JsonObject w : walletEntries(d)) sum += ("debit".equals(str(w, "type")) ? -1 : 1) * num(w, "amount");
        return Math.round(sum * 100) / 100.0;
    }

    /** Credit history: purchases, and a deduction per finished trip. */
    public synchronized List<JsonObject> creditHistory(Driver d) {
        List<JsonObject> out = new ArrayList<>(d.creditBuys);
        double perRide = num(settings, "credit_deduct_per_ride");
        for (JsonObject t : tripsOf(d)) {
            if (!isDone(t)) continue;
            JsonObject h = new JsonObject();
            h.addProperty("_id", "cr-" + str(t, "_id"));
            h.addProperty("title", "Trip " + str(t, "tripNo"));
            h.addProperty("comments", "Credits used for a ride");
            h.addProperty("credit", 0);
            h.addProperty("debit", perRide);
            h.addProperty("amount", 0);
            h.addProperty("driver_id", d.id());
            h.addProperty("tripId", str(t, "_id"));
            h.addProperty("trip_no", str(t, "tripNo"));
            h.addProperty("created_at", str(t, "finishTime"));
            out.add(h);
        }
        out.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        return out;
    }

    public synchronized double creditBalance(Driver d) {
        double sum = 0;
        for (JsonObject h : creditHistory(d)) sum += num(h, "credit") - num(h, "debit");
        return sum;
    }

    public synchronized JsonObject defaultCardOf(Driver d) {
        for (JsonObject c : d.cards) if (str(c, "token").equals(d.defaultCard)) return c;
        return null;
    }

    // ---- statistics -----------------------------------------------------------------------------

    public synchronized String acceptanceRate(Driver d, long from, long to) {
        int accepted = 0, missed = 0;
        for (JsonObject t : trips) {
            long when = parseIso(str(t, "created_at"));
            if (when < from || when > to) continue;
            if (d.id().equals(str(t, "driver_id")) && t.has("acceptTime")) accepted++;
            if (t.has("missedBy") && t.getAsJsonArray("missedBy").contains(new com.google.gson.JsonPrimitive(d.id()))) missed++;
        }
        return accepted + missed == 0 ? "100" : "" + Math.round(100.0 * accepted / (accepted + missed));
    }

    public synchronized int missedCount(Driver d, long from, long to) {
        int n = 0;
        for (JsonObject t : trips) {
            long when = parseIso(str(t, "created_at"));
            if (when >= from && when <= to && t.has("missedBy")
                    && t.getAsJsonArray("missedBy").contains(new com.google.gson.JsonPrimitive(d.id()))) n++;
        }
        return n;
    }

    // ---- places ---------------------------------------------------------------------------------

    public synchronized JsonObject nearestPlace(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double k = km(lat, lng, num(p, "lat"), num(p, "lng"));
            if (k < bestKm) {
                bestKm = k;
                best = p;
            }
        }
        return best;
    }

    public static String address(JsonObject p) {
        return (str(p, "street_number") + " " + str(p, "route")).trim() + ", " + str(p, "locality") + " " + str(p, "postal_code");
    }

    // ---- helpers --------------------------------------------------------------------------------

    public String newId(String prefix) {
        return prefix + "-" + Long.toHexString(System.nanoTime()) + Integer.toHexString(random.nextInt(0xfff));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    public static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    public static long parseIso(String s) {
        if (s == null || s.isEmpty()) return 0;
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                f.setLenient(false);
                return f.parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
