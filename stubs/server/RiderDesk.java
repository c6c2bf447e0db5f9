/*
 * Stand-in for the app's dispatch backend (the taxi company's server, which can't be had here):
 * the other side of the trips, for runs and tests. The rider entry asks for a trip, which is
 * dispatched over the socket ("trip-notification") to the nearest available driver; the rider and
 * the company (admin) can cancel ("trip-cancelled"). Test entries read the SMS outbox, approve or
 * decline billing, add drivers and past trips, change settings, and show the state.
 *   POST /rider/trips                {pickup: place_id|name | pickup_lat, pickup_lng, pickup_address;
 *                                     dropoff likewise (optional); payment_type; rider_id; driver_id (optional)}
 *   GET  /rider/trips/{id}           POST /rider/trips/{id}/cancel      POST /admin/trips/{id}/cancel
 *   GET  /test/sms?phone=            POST /test/billing {approve, message}
 *   POST /test/drivers {phone, pin, fName, lName, vType, available, lat, lng, login, doc_expiry (a licence document)}
 *   POST /test/drivers/{id}/position {lat, lng, available}
 *   POST /test/trips {driver_id, status: completed|finished|cancelled|missed|accepted|arrived|started, km, minutes,
 *                     payment_type, time, pickup, dropoff}
 *   POST /test/settings {any settings fields}        GET /test/state
 * Bodies are JSON or form fields.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import server.DispatchServer.Reply;
import server.DispatchServer.Req;

import static server.Store.num;
import static server.Store.str;

/**
 * Answers the rider/, admin/ and test/ paths while holding the store's lock, and returns null for
 * any other path so later handlers get it. A requested trip is built as a JSON object, appended to
 * the store's trips and passed to dispatch. Dispatch picks the wanted driver or the first driver
 * from driversNear who is not in missedBy, and marks the trip requested or unassigned. It then
 * emits callData, also nested under "data", to that driver's sockets. Cancelling refuses finished,
 * completed or cancelled trips, charges the rider fee only when the rider cancels a trip no longer
 * requested, and notifies the assigned driver.
 */
class RiderDesk implements DispatchServer.Handler {

    private final DispatchServer server;
    private final Store store;

    RiderDesk(DispatchServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public Reply handle(Req r) throws Exception {
        if (!r.path.startsWith("rider/") && !r.path.startsWith("admin/") && !r.path.startsWith("test/")) return null;
        synchronized (store) {
            String[] seg = r.path.split("/");
            boolean post = r.method.equals("POST");
            if (r.path.equals("rider/trips") && post) return requestTrip(r);
            if (seg.length == 3 && seg[1].equals("trips") && !post) return showTrip(seg[2]);
            if (seg.length == 4 && seg[1].equals("trips") && seg[3].equals("cancel") && post)
                return cancel(seg[2], seg[0].equals("admin") ? "admin" : "rider", r.p("reason"));
            switch (r.path) {
                case "test/sms":
                    return sms(r);
                case "test/billing":
                    store.billingApproved = Boolean.parseBoolean(r.p("approve"));
                    if (!r.p("message").isEmpty()) store.billingDeclineMessage = r.p("message");
                    return Reply.ok("Billing " + (store.billingApproved ? "approves" : "declines"), null);
                case "test/drivers":
                    return addDriver(r);
                case "test/trips":
                    return addPastTrip(r);
                case "test/settings":
                    return changeSettings(r);
                case "test/state":
                    return state();
            }
            if (seg.length == 4 && seg[1].equals("drivers") && seg[3].equals("position")) return position(seg[2], r);
        }
        return null;
    }

    // ---- trips ------------------------------------------------------------------------------------

    private Reply requestTrip(Req r) {
        JsonObject pickup = place(r, "pickup");
        if (pickup == null) return Reply.fail(400, "Give the pickup as a place (id or name) or pickup_lat, pickup_lng");
        JsonObject trip = new JsonObject();
        long now = System.currentTimeMillis();
        trip.addProperty("_id", store.newId("trip"));
        trip.addProperty("tripNo", "" + (1000 + store.trips.size() + 1));
        trip.addProperty("created_at", Store.iso(now));
        trip.addProperty("payment_type", r.p("payment_type").isEmpty() ? "cash" : r.p("payment_type"));
        trip.addProperty("callType", r.p("callType").isEmpty() ? "Send" : r.p("callType"));
        trip.addProperty("trip_type", serviceName(r.p("service")));
        trip.add("rider", rider(r));
        trip.add("pickup", pickup);
        JsonObject dropoff = place(r, "dropoff");
        if (dropoff != null) trip.add("dropoff", dropoff);
        trip.add("missedBy", new JsonArray());
        trip.add("path", new JsonArray());
        if (!r.p("driver_id").isEmpty()) trip.addProperty("wanted_driver", r.p("driver_id"));
        store.trips.add(trip);
        dispatch(trip);
        JsonObject fields = new JsonObject();
        fields.add("trip", trip);
        return Reply.ok("requested".equals(str(trip, "status")) ? "Offered to driver " + str(trip, "driver_id") : "No driver available", fields);
    }

    /**
     * Offers the trip to a driver: the one asked for, else the nearest available one within the
     * dispatch radius who has not passed it up; none → "unassigned".
     */
    void dispatch(JsonObject trip) {
        JsonObject pickup = trip.getAsJsonObject("pickup");
        JsonArray missed = trip.getAsJsonArray("missedBy");
        Store.Driver chosen = null;
        if (trip.has("wanted_driver")) {
            Store.Driver d = store.drivers.get(str(trip, "wanted_driver"));
            if (d != null && d.available && d.token != null && store.currentTrip(d) == null && !missed.contains(new JsonPrimitive(d.id()))) chosen = d;
        } else {
            for (Store.Driver d : store.driversNear(num(pickup, "lat"), num(pickup, "lng"), num(store.settings, "dispatch_radius_km"), "")) {
                if (!missed.contains(new JsonPrimitive(d.id()))) {
                    chosen = d;
                    break;
                }
            }
        }
        if (chosen == null) {
            trip.addProperty("status", "unassigned");
            trip.addProperty("driver_id", "");
            return;
        }
        trip.addProperty("status", "requested");
        trip.addProperty("driver_id", chosen.id());
        trip.addProperty("sentTime", Store.iso(System.currentTimeMillis()));
        JsonObject payload = callData(store, trip);
        payload.add("data", callData(store, trip));
        trip.addProperty("notified_sockets", server.emitToDriver(chosen.id(), "trip-notification", payload));
    }

    private Reply cancel(String id, String by, String reason) {
        JsonObject trip = store.trip(id);
        if (trip == null) return Reply.fail(404, "No such trip");
        String status = str(trip, "status");
        if (status.equals("finished") || status.equals("completed") || status.equals("cancelled"))
            return Reply.fail(409, "The trip is " + status);
        long now = System.currentTimeMillis();
        trip.addProperty("status", "cancelled");
        trip.addProperty("cancelledBy", by);
        trip.addProperty("cancelReason", reason);
        trip.addProperty("cancelTime", Store.iso(now));
        trip.addProperty("cancel_fee", Store.money(by.equals("rider") && !status.equals("requested") ? num(store.settings, "rider_cancel_fee") : 0));
        JsonObject event = new JsonObject();
        event.addProperty("trip_id", id);
        event.addProperty("_id", id);
        event.addProperty("cancelledBy", by);
        event.addProperty("isCanceledByAdmin", by.equals("admin"));
        event.addProperty("message", by.equals("admin") ? "The company cancelled the trip" : "The rider cancelled the trip");
        int sent = str(trip, "driver_id").isEmpty() ? 0 : server.emitToDriver(str(trip, "driver_id"), "trip-cancelled", event);
        JsonObject fields = new JsonObject();
        fields.add("trip", trip);
        fields.addProperty("notified_sockets", sent);
        return Reply.ok("Trip cancelled by " + by, fields);
    }

    private Reply showTrip(String id) {
        JsonObject trip = store.trip(id);
        if (trip == null) return Reply.fail(404, "No such trip");
        JsonObject fields = new JsonObject();
        fields.add("trip", trip);
        return Reply.ok("Trip", fields);
    }

    /** A place from "<prefix>" (a seeded place's id or name) or "<prefix>_lat"/"_lng"/"_address". */
    private JsonObject place(Req r, String prefix) {
        String key = r.p(prefix);
        if (r.json != null && r.json.has(prefix) && r.json.get(prefix).isJsonObject()) {
            JsonObject o = r.json.getAsJsonObject(prefix);
            return point(str(o, "address"), num(o, "lat"), num(o, "lng"));
        }
        if (!key.isEmpty()) {
            for (JsonElement e : store.places) {
                JsonObject p = e.getAsJsonObject();
                if (key.equals(str(p, "place_id")) || key.equalsIgnoreCase(str(p, "name")))
                    return point(str(p, "name") + ", " + Store.address(p), num(p, "lat"), num(p, "lng"));
            }
            return null;
        }
        if (r.p(prefix + "_lat").isEmpty()) return null;
        double lat = Double.parseDouble(r.p(prefix + "_lat")), lng = Double.parseDouble(r.p(prefix + "_lng"));
        String address = r.p(prefix + "_address");
        if (address.isEmpty()) address = Store.address(store.nearestPlace(lat, lng));
        return point(address, lat, lng);
    }

    private static JsonObject point(String address, double lat, double lng) {
        JsonObject p = new JsonObject();
        p.addProperty("address", address);
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        return p;
    }

    private JsonObject rider(Req r) {
        for (JsonElement e : store.riders) {
            if (r.p("rider_id").isEmpty() || r.p("rider_id").equals(str(e.getAsJsonObject(), "_id"))) {
                JsonObject rider = e.getAsJsonObject().deepCopy();
                if (!r.p("rider_name").isEmpty()) rider.addProperty("name", r.p("rider_name"));
                return rider;
            }
        }
        JsonObject rider = new JsonObject();
        rider.addProperty("_id", r.p("rider_id"));
        rider.addProperty("name", r.p("rider_name"));
        rider.addProperty("phone", r.p("rider_phone"));
        rider.addProperty("pImg", "");
        return rider;
    }

    private String serviceName(String id) {
        for (JsonElement e : store.services) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "id").equals(id)) return str(s, "name");
        }
        return store.services.size() > 0 ? str(store.services.get(0).getAsJsonObject(), "name") : "";
    }

    /** The trip as the app's NormalCallData reads it (the socket payload and the status answer). */
    static JsonObject callData(Store store, JsonObject trip) {
        JsonObject c = new JsonObject();
        JsonObject pickup = trip.getAsJsonObject("pickup"), drop = trip.getAsJsonObject("dropoff");
        JsonObject rider = trip.getAsJsonObject("rider");
        JsonObject inv = trip.has("invoice") ? trip.getAsJsonObject("invoice") : null;
        c.addProperty("_id", str(trip, "_id"));
        c.addProperty("tripNo", str(trip, "tripNo"));
        c.addProperty("callType", str(trip, "callType"));
        c.addProperty("status", str(trip, "status"));
        c.addProperty("payment_type", str(trip, "payment_type"));
        c.addProperty("trip_type", str(trip, "trip_type"));
        c.addProperty("startAddress", str(pickup, "address"));
        c.addProperty("startLat", str(pickup, "lat"));
        c.addProperty("startLng", str(pickup, "lng"));
        c.addProperty("endAddress", drop == null ? "" : str(drop, "address"));
        c.addProperty("endLat", drop == null ? "" : str(drop, "lat"));
        c.addProperty("endLng", drop == null ? "" : str(drop, "lng"));
        c.addProperty("passId", str(rider, "_id"));
        c.addProperty("passName", str(rider, "name"));
        c.addProperty("passImage", str(rider, "pImg"));
        c.addProperty("passPhone", str(rider, "phone"));
        c.addProperty("sentTime", str(trip, "sentTime"));
        c.addProperty("started_at", str(trip, "started_at"));
        c.addProperty("start_balance", Store.money(0));
        for (String k : new String[]{"sub_total", "trip_charges", "promo_deduction", "wallet_deduction", "km", "minutes", "base_fare", "admin_fee", "tcs"})
            c.addProperty(k, inv == null ? "" : str(inv, k));
        c.addProperty("call_timeout_sec", str(store.settings, "call_timeout_sec"));
        return c;
    }

    /** The trip as a TripHistoryData row. */
    static JsonObject historyRow(Store store, JsonObject trip, boolean missed) {
        JsonObject h = new JsonObject();
        String status = str(trip, "status");
        h.addProperty("status", missed ? "missed" : status.equals("finished") ? "feedback" : status);
        h.addProperty("tripNo", str(trip, "tripNo"));
        JsonObject tripId = new JsonObject();
        tripId.addProperty("trip_no", str(trip, "tripNo"));
        h.add("trip_id", tripId);
        h.addProperty("_id", str(trip, "_id"));
        for (String k : new String[]{"cancel_fee", "cancelTime", "created_at", "acceptTime", "finishTime", "payment_type", "trip_type", "cancelledBy", "cancelReason", "started_at"})
            h.addProperty(k, str(trip, k));
        h.addProperty("startAddress", str(trip.getAsJsonObject("pickup"), "address"));
        h.addProperty("endAddress", trip.has("dropoff") ? str(trip.getAsJsonObject("dropoff"), "address") : "");
        JsonObject passenger = new JsonObject();
        passenger.addProperty("name", str(trip.getAsJsonObject("rider"), "name"));
        passenger.addProperty("pImg", str(trip.getAsJsonObject("rider"), "pImg"));
        h.add("passenger", passenger);
        if (trip.has("invoice") && !missed) h.add("invoice", trip.getAsJsonObject("invoice").deepCopy());
        return h;
    }

    // ---- test entries -----------------------------------------------------------------------------

    private Reply sms(Req r) {
        List<String> list = store.outbox.get(Store.digits(r.p("phone")));
        JsonObject fields = new JsonObject();
        JsonArray all = new JsonArray();
        if (list != null) for (String s : list) all.add(s);
        fields.add("messages", all);
        String last = list == null || list.isEmpty() ? "" : list.get(list.size() - 1);
        fields.addProperty("last", last);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{5,})\\s*$").matcher(last);
        fields.addProperty("code", m.find() ? m.group(1) : "");
        fields.addProperty("pending_code", store.pendingCodes.getOrDefault(Store.digits(r.p("phone")), ""));
        return Reply.ok(all.size() + " messages", fields);
    }

    private Reply addDriver(Req r) {
        JsonObject body = r.json != null ? r.json.deepCopy() : new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) body.addProperty(e.getKey(), e.getValue());
        String phone = Store.digits(str(body, "phone"));
        if (phone.isEmpty() || store.byPhone(phone) != null) return Reply.fail(409, "Give a phone number not registered yet");
        String pin = str(body, "pin").isEmpty() ? "123456" : str(body, "pin");
        JsonObject profile = new JsonObject();
        for (String k : new String[]{"fName", "lName", "email", "vType", "brand", "model", "year", "pNo", "c_code", "status", "license_expire"})
            if (body.has(k)) profile.addProperty(k, str(body, k));
        if (!profile.has("fName")) profile.addProperty("fName", "Driver " + phone.substring(Math.max(0, phone.length() - 4)));
        if (!profile.has("vType")) profile.addProperty("vType", str(store.services.get(0).getAsJsonObject(), "name"));
        profile.addProperty("phone", phone);
        profile.add("doc", new JsonArray());
        if (body.has("doc_expiry")) {
            JsonObject doc = new JsonObject();
            doc.addProperty("name", "doc-licence");
            doc.addProperty("expiry", str(body, "doc_expiry"));
            profile.getAsJsonArray("doc").add(doc);
        }
        Store.Driver d = store.addDriver(profile, pin);
        if (body.has("login") ? Boolean.parseBoolean(str(body, "login")) : true) store.login(d);
        if (!str(body, "lat").isEmpty()) {
            d.lat = num(body, "lat");
            d.lng = num(body, "lng");
        }
        d.available = Boolean.parseBoolean(str(body, "available"));
        JsonObject fields = new JsonObject();
        fields.add("user", store.pilotData(d));
        return Reply.ok("Driver added", fields);
    }

    private Reply position(String id, Req r) {
        Store.Driver d = store.drivers.get(id);
        if (d == null) return Reply.fail(404, "No such driver");
        if (!r.p("lat").isEmpty()) {
            d.lat = Double.parseDouble(r.p("lat"));
            d.lng = Double.parseDouble(r.p("lng"));
        }
        if (!r.p("available").isEmpty()) d.available = Boolean.parseBoolean(r.p("available"));
        return Reply.ok("Driver " + id + (d.available ? " available" : " unavailable") + " at " + d.lat + "," + d.lng, null);
    }

    /** A trip in the past, with its fare from the settings, for history, wallet and statistics. */
    private Reply addPastTrip(Req r) {
        Store.Driver d = store.drivers.get(r.p("driver_id"));
        if (d == null) return Reply.fail(404, "No such driver");
        String status = r.p("status").isEmpty() ? "completed" : r.p("status");
        long when = r.p("time").isEmpty() ? System.currentTimeMillis() : Store.parseIso(r.p("time"));
        double km = r.p("km").isEmpty() ? 5 : Double.parseDouble(r.p("km"));
        double minutes = r.p("minutes").isEmpty() ? km * 60 / num(store.settings, "avg_speed_kmh") : Double.parseDouble(r.p("minutes"));
        JsonObject trip = new JsonObject();
        trip.addProperty("_id", store.newId("trip"));
        trip.addProperty("tripNo", "" + (1000 + store.trips.size() + 1));
        trip.addProperty("payment_type", r.p("payment_type").isEmpty() ? "cash" : r.p("payment_type"));
        trip.addProperty("callType", "Send");
        trip.addProperty("trip_type", str(d.profile, "vType"));
        trip.add("rider", rider(r));
        JsonObject pickup = place(r, "pickup"), dropoff = place(r, "dropoff");
        trip.add("pickup", pickup != null ? pickup : point(Store.address(store.places.get(0).getAsJsonObject()),
                num(store.places.get(0).getAsJsonObject(), "lat"), num(store.places.get(0).getAsJsonObject(), "lng")));
        if (dropoff != null) trip.add("dropoff", dropoff);
        trip.add("path", new JsonArray());
        JsonArray missed = new JsonArray();
        long start = when - (long) (minutes * 60000);
        trip.addProperty("created_at", Store.iso(start - 5 * 60000));
        trip.addProperty("sentTime", Store.iso(start - 5 * 60000));
        if (status.equals("missed")) {
            missed.add(d.id());
            trip.addProperty("status", "unassigned");
            trip.addProperty("driver_id", "");
        } else {
            trip.addProperty("driver_id", d.id());
            trip.addProperty("acceptTime", Store.iso(start - 4 * 60000));
            trip.addProperty("status", status);
            if (status.equals("cancelled")) {
                trip.addProperty("cancelledBy", r.p("by").isEmpty() ? "rider" : r.p("by"));
                trip.addProperty("cancelTime", Store.iso(when));
                trip.addProperty("cancel_fee", Store.money(num(store.settings, "rider_cancel_fee")));
            } else if (!Store.isDone(trip)) {
                // A trip in progress (accepted, arrived, started): no end yet.
                if (status.equals("started")) trip.addProperty("started_at", Store.iso(start));
            } else {
                trip.addProperty("started_at", Store.iso(start));
                trip.addProperty("finishTime", Store.iso(when));
                trip.add("invoice", store.invoice(km, minutes, str(trip, "payment_type")));
                if (status.equals("completed")) trip.addProperty("rating", "5");
            }
        }
        trip.add("missedBy", missed);
        store.trips.add(trip);
        JsonObject fields = new JsonObject();
        fields.add("trip", trip);
        return Reply.ok("Trip added", fields);
    }

    private Reply changeSettings(Req r) {
        JsonObject body = r.json != null ? r.json : new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) body.addProperty(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : body.entrySet()) store.settings.add(e.getKey(), e.getValue());
        store.settingsVersion = "" + (Integer.parseInt(store.settingsVersion.replaceAll("[^0-9]", "0")) + 1);
        JsonObject fields = new JsonObject();
        fields.addProperty("s_ver", store.settingsVersion);
        return Reply.ok("Settings changed", fields);
    }

    private Reply state() {
        JsonObject fields = new JsonObject();
        JsonArray drivers = new JsonArray();
        for (Store.Driver d : store.drivers.values()) {
            JsonObject o = store.pilotData(d);
            o.addProperty("pin", d.pin);
            o.addProperty("logged_in", d.token != null);
            o.addProperty("socket_connected", server.isConnected(d.id()));
            o.addProperty("position_lat", d.lat == null ? "" : "" + d.lat);
            o.addProperty("position_lng", d.lng == null ? "" : "" + d.lng);
            o.addProperty("default_card", d.defaultCard == null ? "" : d.defaultCard);
            o.add("cards", DispatchServer.gson().toJsonTree(d.cards));
            if (d.destination != null) o.add("destination", d.destination);
            drivers.add(o);
        }
        fields.add("drivers", drivers);
        JsonArray trips = new JsonArray();
        for (JsonObject t : store.trips) trips.add(t);
        fields.add("trips", trips);
        fields.addProperty("billing_approved", store.billingApproved);
        fields.addProperty("s_ver", store.settingsVersion);
        return Reply.ok("State", fields);
    }
}
