/*
 * Stand-in for the app's dispatch backend (the taxi company's server, which can't be had here):
 * the outside web services the app reaches through the server address, answered from the seeded
 * places and the uploads this server keeps.
 *   GET  maps/api/geocode/json?latlng=LAT,LNG                       nearest seeded place
 *   GET  maps/api/distancematrix/json?origins=LAT,LNG&destinations=..  great-circle distance, time at avg_speed_kmh
 *   GET  maps/api/place/autocomplete/json?input=..&location=..&components=country:XX
 *   GET  maps/api/place/details/json?placeid=..
 *   POST v1_1/{cloud}/{image|raw|video|auto}/upload  (Cloudinary's upload path; multipart "file")
 *   GET  uploads/{name}   the stored files;   GET static/{name}.png   a plain picture;   GET pages/{name}
 *   Braintree's client API under braintree/merchants/{id}/client_api/v1/ (configuration, credit_cards:
 *   tokenizing is declined unless billing is approved through /test/billing).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.servlet.http.Part;

import server.DispatchServer.Reply;
import server.DispatchServer.Req;

import static server.Store.num;
import static server.Store.str;

/**
 * Answers the app's map lookups, uploads, file fetches and card tokenizing from the shared Store.
 * Each request is handled while holding a lock on that store, so places, files and nonces are read
 * and written one request at a time. Paths that match no branch return null. Nonces minted by the
 * credit-card call are later read back as copies through tokenizedCard.
 */
class WebServices implements DispatchServer.Handler {

    private final Store store;

    WebServices(DispatchServer server) {
        this.store = server.store;
    }

    @Override
    public Reply handle(Req r) throws Exception {
        synchronized (store) {
            // No API key is checked on any Google path, whereas Google's web services answer
            // REQUEST_DENIED without a valid key.
            if (r.path.equals("maps/api/geocode/json")) return geocode(r);
            if (r.path.equals("maps/api/distancematrix/json")) return distanceMatrix(r);
            if (r.path.equals("maps/api/place/autocomplete/json")) return autocomplete(r);
            if (r.path.equals("maps/api/place/details/json")) return details(r);
            if (r.path.startsWith("v1_1/") && r.path.endsWith("/upload")) return cloudinaryUpload(r);
            if (r.path.startsWith("uploads/")) return file(r.path.substring("uploads/".length()));
            if (r.path.startsWith("static/")) return picture(r.path);
            if (r.path.startsWith("pages/")) return page(r.path);
            if (r.path.startsWith("braintree/")) return braintree(r);
        }
        return null;
    }

    // ---- Google web services ----------------------------------------------------------------------

    private Reply geocode(Req r) {
        double[] ll = latLng(r.p("latlng"));
        if (ll == null) return google("INVALID_REQUEST", "results", new JsonArray());
        JsonObject place = store.nearestPlace(ll[0], ll[1]);
        JsonArray results = new JsonArray();
        if (place != null) results.add(geocoderResult(place));
        return google(results.size() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
    }

    private JsonObject geocoderResult(JsonObject p) {
        JsonObject res = new JsonObject();
        res.addProperty("formatted_address", Store.address(p) + ", " + str(p, "country"));
        res.addProperty("place_id", str(p, "place_id"));
        JsonArray comps = new JsonArray();
        comps.add(component(str(p, "street_number"), "street_number"));
        comps.add(component(str(p, "route"), "route"));
        comps.add(component(str(p, "name"), "premise"));
        comps.add(component(str(p, "sublocality"), "sublocality"));
        comps.add(component(str(p, "locality"), "locality"));
        comps.add(component(str(p, "postal_code"), "postal_code"));
        comps.add(component(str(p, "country"), "country"));
        res.add("address_components", comps);
        res.add("geometry", geometry(p));
        return res;
    }

    private static JsonObject component(String name, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray types = new JsonArray();
        types.add(type);
        if (type.equals("sublocality")) types.add("political");
        c.add("types", types);
        return c;
    }

    private static JsonObject geometry(JsonObject p) {
        JsonObject loc = new JsonObject();
        loc.addProperty("lat", num(p, "lat"));
        loc.addProperty("lng", num(p, "lng"));
        JsonObject g = new JsonObject();
        g.add("location", loc);
        return g;
    }

    private Reply distanceMatrix(Req r) {
        String[] origins = r.p("origins").split("\\|"), dests = r.p("destinations").split("\\|");
        JsonArray rows = new JsonArray();
        for (String o : origins) {
            JsonArray elements = new JsonArray();
            double[] a = latLng(o);
            for (String d : dests) {
                double[] b = latLng(d);
                JsonObject el = new JsonObject();
                if (a == null || b == null) {
                    el.addProperty("status", "NOT_FOUND");
                } else {
                    el.addProperty("status", "OK");
                    double km = Store.km(a[0], a[1], b[0], b[1]);
                    el.add("distance", value(String.format(Locale.US, "%.1f km", km), Math.round(km * 1000)));
                    // Travel time is distance divided by avg_speed_kmh, with no traffic or road
                    // routing as Google would apply: 12 km at 40 km/h gives 1080 s, shown as "18
                    // mins".
                    long secs = Math.round(km / num(store.settings, "avg_speed_kmh") * 3600);
                    el.add("duration", value(Math.max(1, Math.round(secs / 60.0)) + " mins", secs));
                }
                elements.add(el);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "OK");
        JsonArray originAddresses = new JsonArray(), destAddresses = new JsonArray();
        for (String o : origins) originAddresses.add(addressOf(o));
        for (String d : dests) destAddresses.add(addressOf(d));
        out.add("origin_addresses", originAddresses);
        out.add("destination_addresses", destAddresses);
        out.add("rows", rows);
        return Reply.json(200, out);
    }

    private Reply autocomplete(Req r) {
        String input = r.p("input").trim().toLowerCase(Locale.ROOT);
        String country = r.p("components").replaceFirst("(?i)^country:", "");
        double[] near = latLng(r.p("location"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : store.places) {
            JsonObject p = e.getAsJsonObject();
            String text = (str(p, "name") + " " + Store.address(p)).toLowerCase(Locale.ROOT);
            if (input.isEmpty() || !text.contains(input)) continue;
            if (!country.isEmpty() && !country.equalsIgnoreCase(str(p, "country"))) continue;
            hits.add(p);
        }
        if (near != null) hits.sort((x, y) -> Double.compare(Store.km(near[0], near[1], num(x, "lat"), num(x, "lng")),
                Store.km(near[0], near[1], num(y, "lat"), num(y, "lng"))));
        JsonArray predictions = new JsonArray();
        for (JsonObject p : hits) {
            JsonObject pr = new JsonObject();
            pr.addProperty("place_id", str(p, "place_id"));
            pr.addProperty("description", str(p, "name") + ", " + Store.address(p));
            JsonObject sf = new JsonObject();
            sf.addProperty("main_text", str(p, "name"));
            pr.add("structured_formatting", sf);
            predictions.add(pr);
        }
        return google(predictions.size() > 0 ? "OK" : "ZERO_RESULTS", "predictions", predictions);
    }

    private Reply details(Req r) {
        for (JsonElement e : store.places) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "place_id").equals(r.p("placeid")) && !str(p, "place_id").equals(r.p("place_id"))) continue;
            JsonObject res = geocoderResult(p);
            res.addProperty("name", str(p, "name"));
            JsonObject out = new JsonObject();
            out.addProperty("status", "OK");
            out.add("result", res);
            return Reply.json(200, out);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "NOT_FOUND");
        return Reply.json(200, out);
    }

    private static Reply google(String status, String listName, JsonArray list) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.add(listName, list);
        return Reply.json(200, out);
    }

    private String addressOf(String s) {
        double[] ll = latLng(s);
        return ll == null ? s : Store.address(store.nearestPlace(ll[0], ll[1]));
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject value(String text, long v) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", v);
        return o;
    }

    // ---- Cloudinary and files ---------------------------------------------------------------------

    private Reply cloudinaryUpload(Req r) throws Exception {
        Part part = r.parts.get("file");
        byte[] bytes;
        String original = "upload";
        if (part != null) {
            bytes = DispatchServer.readAll(part.getInputStream());
            if (part.getSubmittedFileName() != null) original = part.getSubmittedFileName();
        } else if (!r.p("file").isEmpty() && r.p("file").startsWith("data:")) {
            bytes = Base64.getDecoder().decode(r.p("file").replaceFirst("^data:[^,]*,", ""));
        } else {
            return Reply.json(400, error("Missing required parameter - file"));
        }
        String format = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "jpg";
        // Neither api_key nor signature nor upload_preset is required, unlike Cloudinary, which
        // rejects uploads that are neither signed nor given a preset; the signature returned below
        // is only a hash of the stored name.
        String publicId = r.p("public_id").isEmpty() ? store.newId("img") : r.p("public_id");
        String name = publicId.replace('/', '_') + "." + format;
        store.files.put(name, bytes);
        // Every format other than png is served back as image/jpeg, including video or raw
        // uploads, which Cloudinary would deliver with their own types.
        store.fileTypes.put(name, format.equals("png") ? "image/png" : "image/jpeg");
        String[] seg = r.path.split("/");
        JsonObject out = new JsonObject();
        out.addProperty("public_id", publicId);
        out.addProperty("version", System.currentTimeMillis() / 1000);
        out.addProperty("signature", Integer.toHexString(name.hashCode()));
        out.addProperty("format", format);
        out.addProperty("resource_type", seg.length > 2 && !seg[2].equals("auto") ? seg[2] : "image");
        out.addProperty("created_at", Store.iso(System.currentTimeMillis()).replace(".000", ""));
        out.addProperty("bytes", bytes.length);
        out.addProperty("type", "upload");
        out.addProperty("original_filename", original.replaceFirst("\\.[^.]*$", ""));
        out.addProperty("url", store.base + "uploads/" + name);
        out.addProperty("secure_url", store.base + "uploads/" + name);
        return Reply.json(200, out);
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", e);
        return out;
    }

    private Reply file(String name) {
        byte[] bytes = store.files.get(name);
        if (bytes == null) return Reply.fail(404, "No such file");
        return new Reply(200, store.fileTypes.getOrDefault(name, "application/octet-stream"), bytes);
    }

    /** A 64x64 picture of one colour, chosen by the name. */
    private static Reply picture(String path) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private Reply page(String path) {
        String title = path.substring("pages/".length()).replace('/', ' ').replace('-', ' ');
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + str(store.company, "name")
                + "</h1><p>" + title + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- Braintree --------------------------------------------------------------------------------

    /** A client token whose configUrl points at this server. */
    static String braintreeClientToken(Store store, Store.Driver d) {
        JsonObject t = new JsonObject();
        t.addProperty("version", 2);
        t.addProperty("authorizationFingerprint", "fp-" + d.id() + "-" + d.token);
        t.addProperty("configUrl", store.base + "braintree/merchants/standin/client_api/v1/configuration");
        t.addProperty("environment", "sandbox");
        t.addProperty("merchantId", "standin");
        return Base64.getEncoder().encodeToString(t.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The card a nonce stands for, when the Braintree stand-in tokenized it. */
    static JsonObject tokenizedCard(Store store, String nonce) {
        JsonObject card = store.nonces.get(nonce);
        return card == null ? null : card.deepCopy();
    }

    /**
     * The authorizationFingerprint is never checked here, while Braintree's client API refuses
     * requests whose authorization is not valid.
     */
    private Reply braintree(Req r) {
        String clientApi = store.base + "braintree/merchants/standin/client_api";
        if (r.path.endsWith("/v1/configuration")) {
            JsonObject c = new JsonObject();
            c.addProperty("clientApiUrl", clientApi);
            c.addProperty("assetsUrl", store.base + "braintree/assets");
            c.addProperty("environment", "sandbox");
            c.addProperty("merchantId", "standin");
            c.add("challenges", new JsonArray());
            c.addProperty("paypalEnabled", false);
            c.addProperty("threeDSecureEnabled", false);
            JsonObject analytics = new JsonObject();
            c.add("analytics", analytics);
            return Reply.json(200, c);
        }
        if (r.path.endsWith("/v1/payment_methods/credit_cards")) {
            JsonObject body = r.json != null ? r.json : new JsonObject();
            JsonObject cc = body.has("credit_card") ? body.getAsJsonObject("credit_card") : body.has("creditCard") ? body.getAsJsonObject("creditCard") : new JsonObject();
            // The number is not checked for length or Luhn validity, and the brand comes from the
            // first digit alone, so every number starting with 3 is American Express. Braintree
            // validates the number and answers 422 with field errors instead.
            String number = Store.digits(first(str(cc, "number"), r.p("credit_card[number]")));
            if (!store.billingApproved) {
                JsonObject err = error(store.billingDeclineMessage);
                err.add("fieldErrors", new JsonArray());
                return Reply.json(422, err);
            }
            String last4 = number.length() >= 4 ? number.substring(number.length() - 4) : "0000";
            String type = number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard" : number.startsWith("3") ? "American Express" : "Card";
            String nonce = "nonce-" + store.newId("bt");
            JsonObject card = new JsonObject();
            card.addProperty("card_type", type);
            card.addProperty("last4", last4);
            store.nonces.put(nonce, card);
            JsonObject details = new JsonObject();
            details.addProperty("cardType", type);
            details.addProperty("lastTwo", last4.substring(2));
            details.addProperty("lastFour", last4);
            JsonObject method = new JsonObject();
            method.addProperty("type", "CreditCard");
            method.addProperty("nonce", nonce);
            method.addProperty("description", "ending in " + last4.substring(2));
            method.addProperty("default", false);
            method.add("details", details);
            JsonArray list = new JsonArray();
            list.add(method);
            JsonObject out = new JsonObject();
            out.add("creditCards", list);
            return Reply.json(201, out);
        }
        return Reply.json(200, new JsonObject());
    }

    private static String first(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }
}
