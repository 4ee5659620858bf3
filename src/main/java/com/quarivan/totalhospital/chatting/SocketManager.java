/*
 * Keeps one process-wide socket.io client, with all of its state held in static fields.
 * getInstance stores the current activity and session, creates the socket the first time, and
 * reconnects after 500 ms through scoketesleblish, which clears listeners, connects and registers
 * the event handlers. On connect, "addUser" is sent once per connection, guarded by isadduser, and
 * onUserJoined reads the server's status. Each "chat-message" event is passed on the activity's UI
 * thread to ChatConverstionListner.chatConverstionInterface. socketoff disconnects, removes the
 * handlers and resets the flags. getInstance must run before sendDataToOpponent, because
 * sessionManager is set only there.
 */
package com.quarivan.totalhospital.chatting;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.quarivan.totalhospital.ListnerClasses.ChatConverstionListner;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    private static boolean ishistorycall;
    private static Boolean isConnected = false;
    private static Socket mSocket;
    private static SocketManager instance;
    private static SessionManager sessionManager;
    private static Activity mactivity;


    /**
     * forceNew makes the client open its own connection instead of reusing a cached one for the
     * same URL. This constructor is the only place mSocket is assigned.
     */
    private SocketManager() {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        try {
            mSocket = IO.socket("http://chat.example:3001", options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces mactivity on every call, so later callbacks run on the UI thread of the most recent
     * caller. The no-argument Handler binds to the calling thread's Looper, so this must be called
     * from a thread that has one, such as the main thread.
     */
    public static synchronized SocketManager getInstance(Activity activity) {
        mactivity = activity;
        sessionManager = new SessionManager(mactivity);
        if (instance == null) {
            instance = new SocketManager();
            // Disconnecting first and reconnecting 500 ms later gives every start the same clean
            // sequence: flags cleared, then a fresh connect.
            if (!isConnected) {
                socketoff();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scoketesleblish();
                    }
                }, 500);
            }
        } else {
            // reconnect with a fresh set of listeners
            socketoff();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scoketesleblish();
                }
            }, 500);
        }
        return instance;
    }

    /**
     * off() with no arguments removes every listener first, so repeated calls never stack
     * duplicate handlers and a message is not delivered twice.
     */
    public static void scoketesleblish() {
        Log.v("socketmanager", "socket on");
        mSocket.off();
        mSocket.connect();
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.on("addUser", onUserJoined);
        mSocket.on("chat-message", opponentAnswer);
    }

    /**
     * Sends the same identity fields as "addUser" plus the text, with process set to "receive" and
     * an empty attachment. It emits whatever the connection state is.
     */
    public static void sendDataToOpponent(String answer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pId", sessionManager.getPatientId());
            jsonObject.put("doctorId", "0");
            jsonObject.put("senderName", sessionManager.getFULL_NAME());
            jsonObject.put("clinicId", "1");
            jsonObject.put("type", "patient");
            jsonObject.put("msg", answer);
            jsonObject.put("process", "receive");
            jsonObject.put("attachment", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.v("jsonObject", jsonObject.toString());
        mSocket.emit("chat-message", jsonObject);
        Log.v("sendToClinic", "yechala");
    }

    private static boolean isconverstioncall = true;

    /**
     * The flags are cleared before the null check, so the connection state is reset even when no
     * socket exists.
     */
    public static void socketoff() {
        Log.v("socketmanager", "socket off");
        isConnected = false;
        isadduser = false;
        if (mSocket == null) {
            return;
        }
        mSocket.disconnect();
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.off("addUser", onUserJoined);
        mSocket.off("chat-message", opponentAnswer);
        mSocket.off("chat-message", newmessage);
    }

    private static boolean isadduser = false;

    /**
     * Socket events arrive on the client's own thread, so the work moves to the UI thread and
     * needs a stored activity. The isConnected guard turns repeated connect events into one
     * "addUser". Because socketoff and onDisconnect reset isadduser, a later reconnect sends
     * "addUser" again.
     */
    private static Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mactivity != null) {
                mactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isConnected) {
                            isConnected = true;
                            Log.v("userId_manager", sessionManager.getPatientId());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("pId", sessionManager.getPatientId());
                                jsonObject.put("doctorId", "0");
                                jsonObject.put("senderName", sessionManager.getFULL_NAME());
                                jsonObject.put("clinicId", "1");
                                jsonObject.put("type", "patient");
                            } catch (JSONException e) {
                                isConnected = false;
                                e.printStackTrace();
                            }

                            if (!isadduser) {
                                isadduser = true;
                                mSocket.emit("addUser", jsonObject);
                            }
                            Log.v("onconnect_manager", "Connect");
                            isConnected = true;
                        }
                    }
                });
            }
        }
    };

    private static Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (mactivity != null) {
                mactivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("driri_manager", "diconnected");
                        isConnected = false;
                        isadduser = false;
                        Log.v("disconnet_manager", "diconnected");
                    }
                });
            }
        }
    };

    private static Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (mactivity != null) {
                mactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("error_manager", "Error connecting");
                        Log.v("error_connect_manager", "error_connect");
                    }
                });
            }
        }
    };

    /**
     * Expects args[0] to be a JSONObject with a "status" key. Any value other than "Success",
     * ignoring case, clears both flags so the next connect event sends "addUser" again, and shows
     * a toast.
     */
    private static Emitter.Listener onUserJoined = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (mactivity != null) {
                mactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        Log.v("userjoin_manager", "->" + data);
                        try {
                            if (!data.getString("status").equalsIgnoreCase("Success")) {
                                isConnected = false;
                                isadduser = false;
                                Toast.makeText(mactivity, "user not connected", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONObject jObjt = new JSONObject();
                                try {
                                    isConnected = true;
                                    isadduser = true;
                                    Log.v("conneted user", "yaha aaya");
                                    jObjt.put("userId", sessionManager.getPatientId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                isadduser = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    /**
     * Forwards every "chat-message" payload without changing it. When no screen has registered a
     * callback, the message is logged and dropped.
     */
    private static Emitter.Listener opponentAnswer = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            mactivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.v("jsonopo_manager", data.toString());
                    if (ChatConverstionListner.chatConverstionInterface != null) {
                        ChatConverstionListner.chatConverstionInterface.handaledata(data);
                    }
                }
            });

        }
    };

    private static Emitter.Listener newmessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mactivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.v("jsonopo_manager", data.toString());
                    if (ChatConverstionListner.chatConverstionInterface != null) {
                        ChatConverstionListner.chatConverstionInterface.handaledata(data);
                    }
                }
            });
        }
    };
}
