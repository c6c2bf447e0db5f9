package com.telvolio.driver.callback.manager;

import com.telvolio.driver.models.data.DynamicUrl;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.ApiUrls;

import org.apache.commons.lang3.StringUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The app's one Socket.IO connection to the dispatch server, on the server address in use (and the
 * namespace chosen with it), identified by the driver's _id/token_id and company. Listeners are
 * kept across a rebuild of the socket, which happens when the address or the driver changes.
 * Listeners are called on the socket's own thread.
 */
public class SocketManager {

    private static SocketManager instance;

    private Socket socket;
    private String socketKey;
    private final List<Object[]> listeners = new ArrayList<>();

    private SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    private static String socketUrl() {
        String url = ApiUrls.getBaseUrl();
        DynamicUrl local = AppPreferences.getBaseUrlLocal();
        String namespace = local != null ? local.getNamespace() : "";
        if (StringUtils.isNotBlank(namespace)) {
            url = url + StringUtils.removeStart(namespace.trim(), "/");
        }
        return url;
    }

    private static String query() {
        String cid = AppPreferences.getCompanyId();
        if (StringUtils.isBlank(cid)) {
            cid = AppPreferences.getBaseUrlLocal().getCompanyId();
        }
        return "_id=" + encode(AppPreferences.getDriverId()) + "&token_id=" + encode(AppPreferences.getAccessToken())
                + "&cid=" + encode(cid) + "&uType=driver";
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * The socket for the current address and driver, built (or rebuilt, while not connected) as
     * needed. Null if the address is not a valid URI.
     */
    private synchronized Socket socket() {
        String key = socketUrl() + "?" + query();
        if (socket == null || (!key.equals(socketKey) && !socket.connected())) {
            if (socket != null) {
                socket.off();
                socket.close();
                socket = null;
            }
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.query = query();
            try {
                socket = IO.socket(socketUrl(), options);
                socketKey = key;
                for (Object[] registration : listeners) {
                    socket.on((String) registration[0], (Emitter.Listener) registration[1]);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                socket = null;
            }
        }
        return socket;
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.connected();
    }

    /**
     * Connects; onConnect hears each connect until it removes itself with off.
     */
    public synchronized void connect(Emitter.Listener onConnect) {
        on(Socket.EVENT_CONNECT, onConnect);
        Socket s = socket();
        if (s != null) {
            s.connect();
        }
    }

    /**
     * Registers a listener for an event; registering the same listener again has no effect.
     */
    public synchronized void on(String event, Emitter.Listener listener) {
        off(event, listener);
        listeners.add(new Object[]{event, listener});
        Socket s = socket();
        if (s != null) {
            s.on(event, listener);
        }
    }

    public synchronized void off(String event, Emitter.Listener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (event.equals(listeners.get(i)[0]) && listeners.get(i)[1] == listener) {
                listeners.remove(i);
            }
        }
        if (socket != null) {
            socket.off(event, listener);
        }
    }

    /**
     * Closes the connection, e.g. at logout, so no more events arrive. The registered listeners
     * are kept for the socket that the next connect builds.
     */
    public synchronized void disconnect() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
            socketKey = null;
        }
    }

    /**
     * Sends an event to the server; dropped when not connected.
     */
    public synchronized boolean emit(String event, Object... args) {
        if (isConnected()) {
            socket.emit(event, args);
            return true;
        }
        return false;
    }
}
