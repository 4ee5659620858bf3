/*
 * Robolectric tests of the doctor chat screen run against the Chat and BackEnd stubs. setUp clears
 * SocketManager's static socket, logs in through the real login screen and builds home from the
 * intent the login started; openChat then opens the chat through Constant.callforChat, so the chat
 * gets the intent the app itself builds. Tests poll on the main looper with Harness.waitFor, using
 * doctorClientChatlist (index 0 is the newest message) and entries under the log tag
 * "userjoin_manager" as the sign the server has joined the patient. Every chat controller is kept
 * in open so tearDown can destroy those a test leaves alive.
 */
package com.quarivan.totalhospital.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.Manager;
import com.github.nkzawa.socketio.client.Socket;
import com.quarivan.totalhospital.ListnerClasses.ChatConverstionListner;
import com.quarivan.totalhospital.broadcastrevicer.ConnectivityReceviver;
import com.quarivan.totalhospital.myinterface.ChatConverstionInterface;
import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.chatting.model.DoctorClientChatBeen;
import com.quarivan.totalhospital.medzing.LoginScreen;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.BackEnd;
import stubs.Chat;

/** The chat with the doctor, against the chat server and back-end stand-ins. */
@RunWith(Host.Runner.class)
public class ChatTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled only by openChat; tests destroy some controllers themselves, which tearDown then
     * skips.
     */
    private final List<ActivityController<DoctorClientChatScreenActivity>> open = new ArrayList<>();
    private PatientInformationActivity2 home;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        // A fresh app process: no socket from an earlier test.
        for (String name : new String[]{"instance", "mSocket"}) {
            Field field = SocketManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Logging in through the real screen leaves the session and the intent home expects,
        // rather than seeding them by hand.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_file_no)).setText("F-1001");
        ((EditText) login.findViewById(R.id.edt_mobile_no)).setText("9876543210");
        login.findViewById(R.id.btn_login).performClick();
        // The login answer arrives asynchronously, so the test polls until the login screen
        // finishes.
        Harness.waitFor(login::isFinishing);
        home = Robolectric.buildActivity(PatientInformationActivity2.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        // Empty body on purpose: drains every intent home started on its own, so openChat's
        // getNextStartedActivity returns the chat's intent and nothing older.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // only the chat's start counts below
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<DoctorClientChatScreenActivity> controller : open) {
            // Destroying an already destroyed controller is avoided; a test may have closed it.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Opens the chat through its start, as the dashboard's chat item does. */
    private DoctorClientChatScreenActivity openChat() {
        // Starts the chat from home the way the app does; the assertion below checks it targeted
        // the chat screen.
        Constant.callforChat(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorClientChatScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DoctorClientChatScreenActivity> controller =
                Robolectric.buildActivity(DoctorClientChatScreenActivity.class, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Opens the chat and waits until its history is shown and the server has taken the patient in. */
    private DoctorClientChatScreenActivity openChatOnline(int history) throws Exception {
        DoctorClientChatScreenActivity chat = openChat();
        // Runs delayed main-thread posts first, so the socket connect and history load can begin
        // before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Both must hold: the history list has the expected size and at least one join was logged;
        // either alone can be true before the chat is ready to send.
        Harness.waitFor(() -> chat.doctorClientChatlist.size() == history
                && !ShadowLog.getLogsForTag("userjoin_manager").isEmpty());
        return chat;
    }

    private static void type(DoctorClientChatScreenActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_msg)).setText(text);
        chat.findViewById(R.id.iv_sendmessage).performClick();
    }

    /**
     * Counts matching messages so a test can detect the same text appearing twice.
     */
    private static long count(DoctorClientChatScreenActivity chat, String msg) {
        return chat.doctorClientChatlist.stream().filter(c -> msg.equals(c.getMsg())).count();
    }

    /** The bubble side of the list's item at that position (0 = the newest, at the bottom). */
    private static int side(DoctorClientChatScreenActivity chat, int position) {
        // A RecyclerView lays out no children until measured and laid out; a fixed 480x800 size
        // makes findViewByPosition return views for the first items instead of null.
        RecyclerView list = chat.findViewById(R.id.recyclerview_ChatList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        LinearLayout item = (LinearLayout) list.getLayoutManager().findViewByPosition(position);
        // The mask keeps only the relative horizontal bits, so a START or END item compares equal
        // to Gravity.START or Gravity.END whatever vertical gravity it also has.
        return item.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void theChatShowsTheHistorySendsAndReceivesAndKeepsTheConversation() throws Exception {
        // The stub history holds two messages: newest at 0 from the doctor on the START side,
        // older at 1 on the END side, where the patient's own messages show.
        DoctorClientChatScreenActivity chat = openChatOnline(2);
        assertEquals("Keep logging it daily and take a short walk after dinner.", chat.doctorClientChatlist.get(0).getMsg());
        assertEquals("2", chat.doctorClientChatlist.get(0).getChatId());
        assertEquals(Gravity.START, side(chat, 0));
        assertEquals(Gravity.END, side(chat, 1));

        String mine = "My sugar was 180 after lunch.";
        type(chat, mine);
        // A sent message clears the field.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        Harness.waitFor(() -> chat.doctorClientChatlist.size() == 3);
        // After the list reaches three, a short sleep and a further idle let any late echo of the
        // same message arrive; the size must still be three.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, chat.doctorClientChatlist.size());
        DoctorClientChatBeen sent = chat.doctorClientChatlist.get(0);
        assertEquals(mine, sent.getMsg());
        // The new message continues the ids after the history's "2", and its sender is the
        // patient's full name.
        assertEquals("3", sent.getChatId());
        assertEquals("Asha Verma", sent.getSenderName());
        assertEquals(Gravity.END, side(chat, 0));

        String reply = "Take 4 units more before lunch.";
        // The stub pushes a doctor message to patient "101"; it must arrive through the socket and
        // land at the top on the START side.
        Chat.doctorSends("101", reply);
        Harness.waitFor(() -> chat.doctorClientChatlist.size() == 4);
        assertEquals(reply, chat.doctorClientChatlist.get(0).getMsg());
        assertEquals("Dr. Meera Rao", chat.doctorClientChatlist.get(0).getSenderName());
        assertEquals(Gravity.START, side(chat, 0));

        // Closing and reopening reloads history from the back end, which must now hold all four
        // messages, oldest ("1") at index 3.
        open.get(0).pause().stop().destroy();
        DoctorClientChatScreenActivity again = openChatOnline(4);
        assertEquals(reply, again.doctorClientChatlist.get(0).getMsg());
        assertEquals(mine, again.doctorClientChatlist.get(1).getMsg());
        assertEquals("1", again.doctorClientChatlist.get(3).getChatId());
    }

    /**
     * Reads a private static field of SocketManager; used for the socket and for the screen it
     * calls back.
     */
    private static Object socketManager(String name) throws Exception {
        Field field = SocketManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void aDoctorMessageIsHandledOnceEvenAfterAQuickResume() throws Exception {
        DoctorClientChatScreenActivity chat = openChat();
        // A pause and resume before the join completes, which could register the message handler a
        // second time.
        open.get(0).pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Harness.waitFor(() -> chat.doctorClientChatlist.size() == 2
                && !ShadowLog.getLogsForTag("userjoin_manager").isEmpty());
        ChatConverstionInterface screen = ChatConverstionListner.chatConverstionInterface;
        List<JSONObject> handled = new ArrayList<>();
        // Wraps the registered handler to count calls while still forwarding to the screen, so the
        // list still updates.
        ChatConverstionListner.chatConverstionInterface = data -> {
            handled.add(data);
            screen.handaledata(data);
        };
        Chat.doctorSends("101", "Check again at bedtime.");
        Harness.waitFor(() -> chat.doctorClientChatlist.size() == 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The doctor's one message must reach the handler exactly once.
        assertEquals(1, handled.size());
    }

    @Test
    public void afterADroppedConnectionTheChatReconnectsAndReceives() throws Exception {
        DoctorClientChatScreenActivity chat = openChatOnline(2);
        Field engine = Manager.class.getDeclaredField("engine");
        engine.setAccessible(true);
        ((com.github.nkzawa.engineio.client.Socket) engine.get(((Socket) socketManager("mSocket")).io())).close();
        // A second join log shows the socket reconnected and joined again; the doctor's message
        // must then arrive.
        Harness.waitFor(() -> ShadowLog.getLogsForTag("userjoin_manager").size() == 2);
        Chat.doctorSends("101", "Are you back online?");
        Harness.waitFor(() -> chat.doctorClientChatlist.size() == 3);
    }

    private static long networkReceivers() {
        // Counts only connectivity receivers, so other registered receivers don't change the
        // comparison.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof ConnectivityReceviver).count();
    }

    @Test
    public void pausingAndResumingKeepsOneNetworkReceiver() throws Exception {
        openChatOnline(2);
        long registered = networkReceivers();
        // Two pause and resume cycles must leave the count as it was after the first open.
        open.get(0).pause().resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(registered, networkReceivers());
    }

    @Test
    public void aReopenedChatIsTheScreenTheSocketCallsBack() throws Exception {
        openChatOnline(2);
        open.get(0).pause().stop().destroy();
        DoctorClientChatScreenActivity again = openChatOnline(2);
        // After a reopen SocketManager's static mactivity must be the new screen, not the
        // destroyed one.
        assertSame(again, socketManager("mactivity"));
    }

    @Test
    public void aChatOpenedOfflineGoesOnlineWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after opening the chat offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        DoctorClientChatScreenActivity chat = openChat();
        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network alone notifies nobody; the broadcast lets the chat's receiver see
        // the change and connect.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Harness.waitFor(() -> !ShadowLog.getLogsForTag("userjoin_manager").isEmpty());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_sendmessage).getVisibility());
    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        DoctorClientChatScreenActivity chat = openChatOnline(2);
        // Whitespace alone is not sent and the field is not cleared, unlike a real send.
        type(chat, "   ");
        assertEquals("   ", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        type(chat, "Thank you");
        Harness.waitFor(() -> chat.doctorClientChatlist.size() == 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, chat.doctorClientChatlist.size());
        assertEquals(1, count(chat, "Thank you"));
        // The back end's "chats" array must gain exactly the one real message, stored last after
        // the two history entries.
        assertEquals(3, BackEnd.array("chats").size());
        assertEquals("Thank you", BackEnd.array("chats").get(2).getAsJsonObject().get("msg").getAsString());
    }

    @Test
    public void withoutNetworkTheChatIsOfflineAndLeavesCleanly() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A sticky broadcast is delivered at once to any receiver registered later, so the chat
        // sees the offline state as it starts.
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DoctorClientChatScreenActivity chat = openChat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Offline, the send icon stays hidden and no join is logged.
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.iv_sendmessage).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("userjoin_manager").isEmpty());
        open.get(0).pause().stop().destroy();
        // Leaving an offline chat must still complete destroy.
        assertTrue(chat.isDestroyed());
    }
}
