/*
 * Stand-in for com.google.android.libraries.places.compat.GeoDataClient (Google Places SDK compat, not
 * served on Maven Central). Asks the Places web service on the app's Google web-service address
 * (ApiUrls.getMapsBaseUrl(), which follows the server-address setting): "maps/api/place/autocomplete/json"
 * for suggestions and "maps/api/place/details/json" for a place, both in the Places web answer format.
 * Queries run on a worker thread; the Tasks answer with the parsed result or the failure.
 */
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.telvolio.driver.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each query here is a plain HTTP GET to the base address that ApiUrls gives, not a call through
 * the SDK. getPlaceById sends one details request per id, in turn, inside a single worker task, so
 * the first id that fails fails the whole task.
 */
public class GeoDataClient {

    static final String AUTOCOMPLETE_PATH = "maps/api/place/autocomplete/json";
    static final String DETAILS_PATH = "maps/api/place/details/json";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "places-compat");
        t.setDaemon(true);
        return t;
    });

    private final Context context;

    GeoDataClient(Context context) {
        this.context = context;
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        Uri.Builder uri = Uri.parse(ApiUrls.getMapsBaseUrl() + AUTOCOMPLETE_PATH).buildUpon()
                .appendQueryParameter("input", query);
        if (bounds != null) {
            LatLng centre = bounds.getCenter();
            // Only the centre of the bounds is sent, so results are not biased to the rectangle
            // the way the SDK biases them with the whole bounds.
            uri.appendQueryParameter("location", centre.latitude + "," + centre.longitude);
        }
        if (filter != null && filter.getCountry() != null) {
            uri.appendQueryParameter("components", "country:" + filter.getCountry());
        }
        final String url = withKey(uri).toString();
        return run(() -> {
            JSONObject answer = get(url);
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JSONArray list = answer.optJSONArray("predictions");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                String description = p.optString("description");
                JSONObject formatting = p.optJSONObject("structured_formatting");
                String main = formatting != null ? formatting.optString("main_text", description) : description;
                predictions.add(new AutocompletePrediction(p.optString("place_id"), main, description));
            }
            return new AutocompletePredictionBufferResponse(predictions);
        });
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        final List<String> urls = new ArrayList<>();
        for (String id : placeIds) {
            urls.add(withKey(Uri.parse(ApiUrls.getMapsBaseUrl() + DETAILS_PATH).buildUpon()
                    .appendQueryParameter("placeid", id)).toString());
        }
        return run(() -> {
            List<Place> places = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                JSONObject result = get(urls.get(i)).optJSONObject("result");
                if (result == null) {
                    continue;
                }
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                places.add(new Place(result.optString("name"),
                        result.optString("formatted_address"),
                        new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
            }
            return new PlaceBufferResponse(places);
        });
    }

    /** The key the real SDK reads from the manifest (com.google.android.geo.API_KEY). */
    private Uri withKey(Uri.Builder uri) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("com.google.android.geo.API_KEY") != null) {
                uri.appendQueryParameter("key", info.metaData.getString("com.google.android.geo.API_KEY"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no key: the query goes without one
        }
        return uri.build();
    }

    private static <T> Task<T> run(final Callable<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("Places request failed: HTTP " + code);
            }
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            String status = answer.optString("status", "OK");
            if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                // An HTTP error or a refused status fails the task with an IOException, whereas
                // the SDK's task fails with an ApiException that carries a status code.
                throw new IOException("Places request failed: " + status);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
