/*
 * Stand-in for the app's dispatch backend (the taxi company's server, which can't be had here).
 * One origin, http://127.0.0.1:PORT/ (a free port chosen at start), serving:
 *  - the REST paths of util/ApiUrls (DriverEndpoints),
 *  - Socket.IO for socket.io-client 1.0.0 (Socket.IO 2 / Engine.IO 3, io.socket:socket.io-server on Jetty 9.4),
 *  - the Google web-service paths, Cloudinary's upload path and Braintree's client API (WebServices),
 *  - the rider, admin and test entries that runs and tests use to play the other side (RiderDesk).
 * Start: DispatchServer.start() (returns the running server; baseUrl() is http://127.0.0.1:PORT/), or
 * main: `java ... server.DispatchServer [port]` prints the base URL and the company id.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.http.pathmap.ServletPathSpec;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.engineio.server.EngineIoSocket;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class DispatchServer {

    /** A request as the handlers see it: path without the leading '/', fields from query and form. */
    public static class Req {
        public final String method, path;
        public final Map<String, String> params = new HashMap<>();
        public final HttpServletRequest http;
        public JsonObject json;                 // the body, when it is JSON
        public final Map<String, Part> parts = new HashMap<>();

        Req(HttpServletRequest http, String path) {
            this.http = http;
            this.method = http.getMethod();
            this.path = path;
        }

        public String p(String name) {
            String v = params.get(name);
            if (v == null && json != null && json.has(name) && json.get(name).isJsonPrimitive()) v = json.get(name).getAsString();
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = http.getHeader(name);
            return v == null ? "" : v;
        }
    }

    /** An answer: HTTP status, content type and body. */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** 200 with success true, the message, and the given fields. */
        public static Reply ok(String message, JsonObject fields) {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("code", 200);
            o.addProperty("message", message);
            if (fields != null) for (Map.Entry<String, JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
            return json(200, o);
        }

        /** An error: the HTTP status is the code (codes above 599 travel as HTTP 200 with success false). */
        public static Reply fail(int code, String message) {
            return fail(code, message, null);
        }

        /** A refusal in a 2xx body (success false, the code), for calls whose screens read the code themselves. */
        public static Reply refuse(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("code", code);
            o.addProperty("message", message);
            return json(200, o);
        }

        public static Reply fail(int code, String message, JsonObject fields) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("code", code);
            o.addProperty("message", message);
            if (fields != null) for (Map.Entry<String, JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
            return json(code >= 400 && code < 600 ? code : 200, o);
        }
    }

    /** Handles the paths it knows; answers null for others. */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final Server jetty;
    private final EngineIoServer engineIo;
    private final SocketIoServer socketIo;
    private final SocketIoNamespace ns;
    private final int port;
    public final Store store;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    /** Socket.IO socket id → the driver it belongs to; driver id → its live sockets. */
    private final Map<String, String> socketDriver = new ConcurrentHashMap<>();
    private final Map<String, List<SocketIoSocket>> driverSockets = new ConcurrentHashMap<>();
    /** Engine.IO socket id → the query of the request that opened it. */
    private final Map<String, Map<String, String>> engineQuery = new ConcurrentHashMap<>();
    private final ThreadLocal<Map<String, String>> openingQuery = new ThreadLocal<>();

    private DispatchServer(int wantedPort, String seedText) throws Exception {
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(wantedPort);
        jetty.addConnector(connector);

        engineIo = new EngineIoServer(EngineIoServerOptions.newFromDefault().setPingInterval(10000).setPingTimeout(20000));
        // Registered before Socket.IO's own listener, which opens the "/" namespace at once.
        engineIo.on("connection", args -> {
            Map<String, String> q = openingQuery.get();
            if (q != null) engineQuery.put(((EngineIoSocket) args[0]).getId(), q);
        });
        socketIo = new SocketIoServer(engineIo);
        ns = socketIo.namespace("/");

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                Map<String, String> q = query(request);
                // Every polling request carries the client's query; the one that opens a socket has no sid.
                openingQuery.set(q);
                try {
                    engineIo.handleRequest(new HttpServletRequestWrapper(request) {
                        @Override
                        public boolean isAsyncSupported() {
                            return false;
                        }
                    }, response);
                } finally {
                    openingQuery.remove();
                }
            }
        }), "/socket.io/*");
        NativeWebSocketServletContainerInitializer.configure(context, (servletContext, config) ->
                config.addMapping(new ServletPathSpec("/socket.io/*"), (request, response) -> {
                    Map<String, String> q = new HashMap<>();
                    for (Map.Entry<String, List<String>> e : request.getParameterMap().entrySet()) q.put(e.getKey(), e.getValue().get(0));
                    return new QueryRememberingSocket(new JettyWebSocketHandler(engineIo), q);
                }));
        WebSocketUpgradeFilter.configure(context);
        ServletHolder rest = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                serve(request, response);
            }
        });
        rest.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir"), 20 << 20, 40 << 20, 1 << 20));
        context.addServlet(rest, "/*");
        jetty.setHandler(context);
        jetty.start();
        port = connector.getLocalPort();
        store = new Store(baseUrl(), seedText);

        ns.on("connection", args -> onSocket((SocketIoSocket) args[0]));
        handlers.add(new DriverEndpoints(this));
        handlers.add(new RiderDesk(this));
        handlers.add(new ChatDesk(this));
        handlers.add(new WebServices(this));
    }

    /** Passes every call to Engine.IO's handler, telling it which query opened the socket. */
    private class QueryRememberingSocket implements WebSocketListener {
        private final JettyWebSocketHandler delegate;
        private final Map<String, String> query;

        QueryRememberingSocket(JettyWebSocketHandler delegate, Map<String, String> query) {
            this.delegate = delegate;
            this.query = query;
        }

        @Override
        public void onWebSocketConnect(Session session) {
            openingQuery.set(query);
            try {
                delegate.onWebSocketConnect(session);
            } finally {
                openingQuery.remove();
            }
        }

        @Override
        public void onWebSocketText(String message) {
            delegate.onWebSocketText(message);
        }

        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int len) {
            delegate.onWebSocketBinary(payload, offset, len);
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            delegate.onWebSocketClose(statusCode, reason);
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            delegate.onWebSocketError(cause);
        }
    }

    // ---- start and stop ---------------------------------------------------------------------------

    /** Starts on a free port with the seed file beside this class. */
    public static DispatchServer start() throws Exception {
        return start(0);
    }

    public static DispatchServer start(int port) throws Exception {
        return new DispatchServer(port, readSeed());
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public String companyId() {
        return Store.str(store.company, "_id");
    }

    public static void main(String[] args) throws Exception {
        DispatchServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in dispatch server at " + server.baseUrl() + " (company id " + server.companyId() + ")");
        server.jetty.join();
    }

    /** seed.json: the system property stubs.server.seed, else stubs/server/seed.json under the working directory. */
    static String readSeed() throws IOException {
        String[] candidates = {System.getProperty("stubs.server.seed", ""), "stubs/server/seed.json", "../stubs/server/seed.json"};
        for (String c : candidates) {
            if (!c.isEmpty() && new File(c).isFile()) return new String(Files.readAllBytes(new File(c).toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = DispatchServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found (set -Dstubs.server.seed=PATH)");
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    // ---- HTTP ------------------------------------------------------------------------------------

    private void serve(HttpServletRequest http, HttpServletResponse response) throws IOException {
        String path = http.getRequestURI().replaceFirst("^/+", "");
        Req req = new Req(http, path);
        Reply reply;
        try {
            readFields(req);
            reply = null;
            for (Handler h : handlers) {
                reply = h.handle(req);
                if (reply != null) break;
            }
            if (reply == null) reply = Reply.fail(404, "No such path: " + http.getMethod() + " /" + path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "Server error: " + e);
        }
        response.setStatus(reply.status);
        response.setContentType(reply.type);
        response.setContentLength(reply.body.length);
        try (OutputStream out = response.getOutputStream()) {
            out.write(reply.body);
        }
    }

    private static void readFields(Req req) throws IOException, ServletException {
        HttpServletRequest http = req.http;
        String type = http.getContentType() == null ? "" : http.getContentType().toLowerCase();
        if (type.startsWith("multipart/")) {
            for (Part part : http.getParts()) {
                if (part.getSubmittedFileName() == null) req.params.put(part.getName(), new String(readAll(part.getInputStream()), StandardCharsets.UTF_8));
                else req.parts.put(part.getName(), part);
            }
        } else if (type.startsWith("application/json")) {
            String body = new String(readAll(http.getInputStream()), StandardCharsets.UTF_8);
            if (!body.trim().isEmpty()) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) req.json = e.getAsJsonObject();
            }
        }
        for (Map.Entry<String, String[]> e : http.getParameterMap().entrySet()) req.params.put(e.getKey(), e.getValue()[0]);
    }

    private static Map<String, String> query(HttpServletRequest http) {
        Map<String, String> q = new HashMap<>();
        for (Map.Entry<String, String[]> e : http.getParameterMap().entrySet()) q.put(e.getKey(), e.getValue()[0]);
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- Socket.IO -------------------------------------------------------------------------------

    private void onSocket(SocketIoSocket socket) {
        Map<String, String> q = engineQuery.get(socket.getId());
        if (q != null) bind(socket, q.get("_id"), q.get("token_id"));
        socket.registerAllEventListener((event, args) -> {
            if (args.length > 0 && args[0] != null) {
                JsonObject payload = toJson(args[0]);
                if (payload.has("_id") && payload.has("token_id")) bind(socket, Store.str(payload, "_id"), Store.str(payload, "token_id"));
                onSocketEvent(socket, event, payload);
            }
        });
        socket.on("disconnect", args -> {
            String driverId = socketDriver.remove(socket.getId());
            if (driverId != null) {
                List<SocketIoSocket> list = driverSockets.get(driverId);
                if (list != null) list.remove(socket);
            }
        });
    }

    /** Ties a socket to the driver whose session its _id and token_id are. */
    private void bind(SocketIoSocket socket, String driverId, String token) {
        if (store.session(driverId, token) == null || driverId.equals(socketDriver.get(socket.getId()))) return;
        socketDriver.put(socket.getId(), driverId);
        driverSockets.computeIfAbsent(driverId, k -> new CopyOnWriteArrayList<>()).add(socket);
    }

    /** Events the app emits: its position (kept as the driver's last position and, on a started trip, its path). */
    private void onSocketEvent(SocketIoSocket socket, String event, JsonObject payload) {
        Store.Driver d = store.drivers.get(socketDriver.getOrDefault(socket.getId(), ""));
        if (d == null) return;
        if (event.equals("update-location")) {
            synchronized (store) {
                if (payload.has("lat") && payload.has("lng")) {
                    d.lat = Store.num(payload, "lat");
                    d.lng = Store.num(payload, "lng");
                    JsonObject trip = store.currentTrip(d);
                    if (trip != null && "started".equals(Store.str(trip, "status"))) {
                        JsonObject point = new JsonObject();
                        point.addProperty("lat", "" + d.lat);
                        point.addProperty("lng", "" + d.lng);
                        trip.getAsJsonArray("path").add(point);
                    }
                }
            }
        }
    }

    /** Sends an event to every live socket of the driver; answers how many got it. */
    public int emitToDriver(String driverId, String event, JsonObject payload) {
        List<SocketIoSocket> sockets = driverSockets.get(driverId);
        if (sockets == null) return 0;
        int n = 0;
        for (SocketIoSocket s : sockets) {
            try {
                s.send(event, new JSONObject(payload.toString()));
                n++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return n;
    }

    public boolean isConnected(String driverId) {
        List<SocketIoSocket> sockets = driverSockets.get(driverId);
        return sockets != null && !sockets.isEmpty();
    }

    private static JsonObject toJson(Object arg) {
        try {
            JsonElement e = JsonParser.parseString(arg.toString());
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (Exception ignored) {
        }
        JsonObject o = new JsonObject();
        o.addProperty("value", String.valueOf(arg));
        return o;
    }

    static Gson gson() {
        return GSON;
    }
}
