/*
 * Stand-in for the app's dispatch backend (the taxi company's server, which can't be had here): the
 * chat between the driver and the rider of a trip, one conversation per trip.
 * Driver (header cid, _id/token_id a live session, else 401):
 *   GET chat/conversation?trip_id=   GET chat/messages?conversation_id=
 *   POST chat/send {conversation_id, message_type: text|file, message}   POST chat/read {conversation_id}
 * Rider: GET /rider/trips/{id}/messages;  POST /rider/trips/{id}/messages {message, message_type}
 *   → the driver's sockets get "new-message" (the message, and again under "data").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvolio.driver.util.ApiUrls;

import server.DispatchServer.Reply;
import server.DispatchServer.Req;

import static server.Store.str;

class ChatDesk implements DispatchServer.Handler {

    private final DispatchServer server;
    private final Store store;

    ChatDesk(DispatchServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public Reply handle(Req r) {
        synchronized (store) {
            String[] seg = r.path.split("/");
            if (seg.length == 4 && seg[0].equals("rider") && seg[1].equals("trips") && seg[3].equals("messages")) {
                JsonObject trip = store.trip(seg[2]);
                if (trip == null) return Reply.fail(404, "No such trip");
                if (!r.method.equals("POST")) return Reply.ok("Messages", list(trip));
                JsonObject m = add(trip, str(trip.getAsJsonObject("rider"), "_id"), r);
                if (m == null) return Reply.fail(400, "Write a message");
                JsonObject event = m.deepCopy();
                event.add("data", m.deepCopy());
                JsonObject fields = field("data", m);
                fields.addProperty("notified_sockets", server.emitToDriver(str(trip, "driver_id"), "new-message", event));
                return Reply.ok("Sent to the driver", fields);
            }
            if (!r.path.startsWith("chat/") || r.path.equals(ApiUrls.UPLOAD_AUDIO)) return null;
            Store.Driver d = store.session(r.p("_id"), r.p("token_id"));
            String cid = r.header("cid");
            if (d == null || !(cid.isEmpty() || cid.equals(str(store.company, "_id"))))
                return Reply.fail(401, "Your session has ended. Please sign in again.");
            JsonObject trip = r.path.equals(ApiUrls.CONVERSATION_ID) ? store.trip(r.p("trip_id")) : byConversation(r.p("conversation_id"));
            if (trip == null || !d.id().equals(str(trip, "driver_id"))) return Reply.fail(404, "No such conversation");
            switch (r.path) {
                case ApiUrls.CONVERSATION_ID:
                    JsonObject data = new JsonObject();
                    data.addProperty("conversation_id", conversation(trip));
                    return Reply.ok("Conversation", field("data", data));
                case ApiUrls.CONVERSATION_CHAT:
                    return Reply.ok("Messages", list(trip));
                case ApiUrls.SEND_MESSAGE:
                    JsonObject m = add(trip, d.id(), r);
                    return m == null ? Reply.fail(400, "Write a message") : Reply.ok("Sent", field("data", m));
                case ApiUrls.CONVERSATION_STATUS:
                    int n = 0;
                    for (JsonObject msg : store.messages)
                        if (conversation(trip).equals(str(msg, "conversation_id")) && !d.id().equals(str(msg, "sender")) && !"read".equals(str(msg, "status"))) {
                            msg.addProperty("status", "read");
                            n++;
                        }
                    return Reply.ok(n + " messages read", null);
            }
            return null;
        }
    }

    private static String conversation(JsonObject trip) {
        return "conv-" + str(trip, "_id");
    }

    private JsonObject byConversation(String id) {
        for (JsonObject t : store.trips) if (conversation(t).equals(id)) return t;
        return null;
    }

    private JsonObject list(JsonObject trip) {
        JsonArray out = new JsonArray();
        for (JsonObject m : store.messages) if (conversation(trip).equals(str(m, "conversation_id"))) out.add(m);
        return field("data", out);
    }

    /** Stores a message from sender (the driver's or the rider's id); null when it is empty. */
    private JsonObject add(JsonObject trip, String sender, Req r) {
        if (r.p("message").trim().isEmpty()) return null;
        JsonObject m = new JsonObject();
        m.addProperty("_id", store.newId("msg"));
        m.addProperty("conversation_id", conversation(trip));
        m.addProperty("driver_id", str(trip, "driver_id"));
        m.addProperty("passenger_id", str(trip.getAsJsonObject("rider"), "_id"));
        m.addProperty("sender", sender);
        m.addProperty("message", r.p("message"));
        m.addProperty("message_type", r.p("message_type").isEmpty() ? "text" : r.p("message_type"));
        m.addProperty("created_at", Store.iso(System.currentTimeMillis()));
        m.addProperty("status", "sent");
        store.messages.add(m);
        return m;
    }

    private static JsonObject field(String name, com.google.gson.JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }
}
