package stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the clinic's chat server, which cannot be had here: socket.io 1.x (netty-socketio)
 * on chat.example:3001, and the back end's chat/get_chat_list. "addUser" puts the socket into its
 * patient's conversation (the patient's own and the doctors' sockets); each "chat-message" gets a
 * chatId and a time, is kept under "chats" in the state, and goes to that conversation and to the
 * sender. doctorSends(...) is the doctor's side: a socket.io client like the app's.
 */
public final class Chat {

    private static final String[] KEYS = {"pId", "doctorId", "senderName", "clinicId", "type", "msg",
            "process", "attachment"};

    private Chat() {
    }

    static void register(Map<String, BackEnd.Route> routes) throws Exception {
        routes.put("chat/get_chat_list", Chat::history);
        Configuration config = new Configuration();
        // Listens where chat.example points (stubs/hosts, or another hosts file for a second build).
        config.setHostname(InetAddress.getByName("chat.example").getHostAddress());
        config.setPort(3001);
        // Binds again at once after an earlier run, whose connections may still be in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        server.addEventListener("addUser", Map.class, (client, user, ack) -> {
            boolean known = BackEnd.patient("patient_id", String.valueOf(user.get("pId"))) != null;
            if (known) {
                client.joinRoom(String.valueOf(user.get("pId")));
            }
            client.sendEvent("addUser", Map.of("status", known ? "Success" : "Failed"));
        });
        server.addEventListener("chat-message", Map.class, (client, message, ack) -> {
            String room = String.valueOf(message.get("pId"));
            Map<?, ?> chat = BackEnd.GSON.fromJson(keep(message), Map.class);
            server.getRoomOperations(room).sendEvent("chat-message", chat);
            if (!client.getAllRooms().contains(room)) {
                client.sendEvent("chat-message", chat);
            }
        });
        server.start();
    }

    /** The message as kept: the sender's fields, a new chatId and the time. */
    private static JsonObject keep(Map<?, ?> message) {
        synchronized (BackEnd.class) {
            JsonArray chats = BackEnd.array("chats");
            int last = 0;
            for (JsonElement chat : chats) {
                last = Math.max(last, chat.getAsJsonObject().get("chatId").getAsInt());
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("chatId", String.valueOf(last + 1));
            for (String key : KEYS) {
                chat.addProperty(key, message.get(key) == null ? "" : String.valueOf(message.get(key)));
            }
            chat.addProperty("time", new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
            chats.add(chat);
            return chat;
        }
    }

    /** The patient's conversation, oldest first. */
    private static Object history(BackEnd.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement chat : BackEnd.array("chats")) {
            if (chat.getAsJsonObject().get("pId").getAsString().equals(request.get("pid"))) {
                list.add(chat);
            }
        }
        return list;
    }

    /**
     * The doctor ("chat_doctor" in the data) writes to the patient: joins the patient's
     * conversation, sends the message, and returns once the server has passed it on.
     */
    public static void doctorSends(String pId, String msg) throws Exception {
        JSONObject doctor = new JSONObject(BackEnd.data.getAsJsonObject("chat_doctor").toString())
                .put("pId", pId).put("type", "doctor");
        JSONObject message = new JSONObject(doctor.toString()).put("msg", msg).put("process", "send")
                .put("attachment", "");
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket socket = IO.socket("http://chat.example:3001", options);
        CountDownLatch passedOn = new CountDownLatch(1);
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("addUser", doctor));
        socket.on("addUser", args -> {
            if ("Success".equals(((JSONObject) args[0]).optString("status"))) {
                socket.emit("chat-message", message);
            }
        });
        socket.on("chat-message", args -> {
            if (msg.equals(((JSONObject) args[0]).optString("msg"))) {
                passedOn.countDown();
            }
        });
        socket.connect();
        try {
            if (!passedOn.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the chat server did not pass the message on");
            }
        } finally {
            socket.disconnect();
        }
    }
}
