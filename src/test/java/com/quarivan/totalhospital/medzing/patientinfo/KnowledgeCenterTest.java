/*
 * Robolectric tests that walk from the home screen through the dashboard into the knowledge
 * centre, open each tile's list, and tap rows to check which viewer starts and with what URL,
 * extras or local file. The helpers share the screen field: tile() sets it to the newest list
 * screen, and tap() reads started activities from that screen, so a tap only works on the list
 * opened most recently. Lists load asynchronously, so helpers wait for adapters, downloads and
 * database rows before asserting. Offline runs clear the shadow network state, after which the
 * screens read the DatabaseHandler tables filled while online.
 */
package com.quarivan.totalhospital.medzing.patientinfo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.quarivan.totalhospital.start.Host;
import com.quarivan.totalhospital.DashboardSecondActivity;
import com.quarivan.totalhospital.Harness;
import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.broadcastrevicer.MyBackgroundService;
import com.quarivan.totalhospital.medzing.PatientInformationActivity2;
import com.quarivan.totalhospital.medzing.database.DatabaseHandler;
import com.quarivan.totalhospital.medzing.rest.ApiClient;
import com.quarivan.totalhospital.medzing.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.BackEnd;

/** The knowledge centre's lists, opening their items, keeping them offline, deleting. */
@RunWith(Host.Runner.class)
public class KnowledgeCenterTest {

    /**
     * Expected row titles of the general tile in served order; names() returns a whole list, so
     * order and count must both match.
     */
    private static final List<String> GENERAL = asList("Walking every day", "Checking your glucose",
            "A healthy plate", "Daily diabetes care", "Low sugar: what to do");
    /**
     * Education rows in served order; position 1 is the row deleted in the delete test and
     * position 2 the row whose delete is refused.
     */
    private static final List<String> EDUCATION = asList("How to inject insulin", "Foot care", "Diabetes basics");

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The list screen most recently opened by tile(); tap() clears and reads started activities on
     * this instance, so it must belong to the list being tapped.
     */
    private KnowledgeCenterFragmentScreen screen;

    @Before
    public void setUp() throws Exception {
        Harness.setUp();
        // The stub patient's token must equal the one logIn() passes to Harness.logIn; the last
        // test replaces it to make the next request come back as an expired session.
        BackEnd.patient("patient_id", "101").addProperty("token", "tok-kc");
    }

    private void logIn() {
        SessionManager session = Harness.logIn("tok-kc");
        session.setLanguage("en");
    }

    private void goOffline() {
        // Clearing every network and nulling the active network info makes the connectivity
        // manager report no connection, which switches the list screens to their local tables.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checking the component before building turns a wrong viewer into a readable class-name
        // mismatch; a null intent, from a tap that started nothing, fails here on getComponent().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views and any
        // requests made there exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next queued start from the shadow of the given activity, so earlier unconsumed
        // starts must be cleared first or they are read instead.
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    /** Home, its dashboard button, then the dashboard's knowledge-centre FAB. */
    private KnowledgeCenterScreen centre() {
        PatientInformationActivity2 home = Robolectric.buildActivity(PatientInformationActivity2.class).setup().get();
        home.findViewById(R.id.btn_dashboard).performClick();
        DashboardSecondActivity dashboard = next(home, DashboardSecondActivity.class);
        dashboard.findViewById(R.id.menu_knowledge_center).performClick();
        return next(dashboard, KnowledgeCenterScreen.class);
    }

    private RecyclerView tile(KnowledgeCenterScreen centre, int tile) {
        // Drops starts queued by earlier tiles so that next() picks up the screen this click
        // opens.
        shadowOf(centre).clearNextStartedActivities();
        centre.findViewById(tile).performClick();
        screen = next(centre, KnowledgeCenterFragmentScreen.class);
        // Returned before the list has arrived, so its adapter may still be null; list() waits for
        // it, while the expired-session test relies on it staying null.
        return screen.findViewById(R.id.recycler_view);
    }

    /** Taps the tile and waits for its list. */
    private RecyclerView list(KnowledgeCenterScreen centre, int tile) throws Exception {
        RecyclerView list = tile(centre, tile);
        // A non-null adapter is the only sign used here that the list response has been bound.
        Harness.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080 x 4000 measure and layout make the RecyclerView bind holders; without a
        // layout pass findViewHolderForAdapterPosition finds nothing and the caller fails on a
        // null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Only rows that fit in the 4000-pixel height get holders, which covers the lists here of
        // at most five rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads each row's tv_title in adapter order, laying the list out again for every position
        // through row().
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_title));
        }
        return names;
    }

    /** Taps the row and returns the screen it started, or null. */
    private Intent tap(RecyclerView list, String name) {
        // An absent name gives index -1, which has no holder, so the test fails here instead of
        // tapping a wrong row.
        View row = row(list, names(list).indexOf(name));
        shadowOf(screen).clearNextStartedActivities();
        row.performClick();
        // Null when the click started nothing, as for offline rows that only show a toast.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String loaded(Activity activity) {
        // The last URL handed to the pdf_webview, read through its shadow rather than from the
        // page.
        return shadowOf((WebView) activity.findViewById(R.id.pdf_webview)).getLastLoadedUrl();
    }

    private static VideoView player(FullScreenVideoActivity activity) {
        // The player is the first child of the fullscreenVideoView container, not the container
        // itself.
        return (VideoView) ((ViewGroup) activity.findViewById(R.id.fullscreenVideoView)).getChildAt(0);
    }

    /**
     * Scans the stub back end's education array for the id and reports whether its shared_with
     * still holds patient 101; an id that is not there also gives false.
     */
    private static boolean sharedWith101(String id) {
        for (JsonElement item : BackEnd.array("education")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject().getAsJsonArray("shared_with").contains(new JsonPrimitive("101"));
            }
        }
        return false;
    }

    /**
     * Looks the id up in the local table returned by getImage() and returns its stored URL, or
     * null when no row with that id has been kept.
     */
    private String keptUrl(String id) {
        for (MasterDataBean bean : new DatabaseHandler(context).getImage()) {
            if (bean.getId().equals(id)) {
                return bean.getUrl();
            }
        }
        return null;
    }

    @Test
    public void theTilesOpenTheGeneralLinksTheEducationItemsAndMyDocuments() throws Exception {
        logIn();
        KnowledgeCenterScreen centre = centre();
        // After login the centre's title shows the patient's name from the back end, and the diet,
        // images and other tiles are hidden.
        assertEquals("Asha Verma", text(centre, R.id.title));
        for (int tile : new int[]{R.id.rl_diet, R.id.rl_images, R.id.rl_other}) {
            assertEquals(View.GONE, centre.findViewById(tile).getVisibility());
        }
        // Each tile opens its own list screen whose title comes from a string resource, checked
        // right after that tile's list arrives.
        assertEquals(GENERAL, names(list(centre, R.id.rl_general)));
        assertEquals(context.getString(R.string.my_TOTALL), text(screen, R.id.title));
        assertEquals(EDUCATION, names(list(centre, R.id.rl_videos)));
        assertEquals(context.getString(R.string.MY_KNOWLEDGE), text(screen, R.id.title));
        assertEquals(asList("Lab report: HbA1c"), names(list(centre, R.id.rl_pdf)));
        assertEquals(context.getString(R.string.MY_DOCUMENT), text(screen, R.id.title));
    }

    @Test
    public void aPdfOpensInThePagerFromItsDownloadedCopy() throws Exception {
        logIn();
        RecyclerView education = list(centre(), R.id.rl_videos);
        PDFViewActivity pdf = open(tap(education, "Diabetes basics"), PDFViewActivity.class);
        assertEquals("Diabetes basics", text(pdf, R.id.title));
        // The adapter is set only after the file has been downloaded and parsed, so the checks
        // below wait for it first.
        Harness.waitFor(() -> pdf.adapter != null);
        // The downloaded copy lands in the cache directory under the file's own name and must
        // match the stub upload byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/uploads/education/diabetes-basics.pdf")),
                Files.readAllBytes(new File(context.getCacheDir(), "diabetes-basics.pdf").toPath()));
        RelativeLayout root = pdf.findViewById(R.id.rl_root);
        // Once loaded, the pager is the only child of rl_root and the progress dialog has been
        // dismissed.
        assertEquals(1, root.getChildCount());
        assertSame(pdf.remotePDFViewPager, root.getChildAt(0));
        assertSame(pdf.adapter, pdf.remotePDFViewPager.getAdapter());
        assertFalse(pdf.progressDialog.isShowing());
        // The sample has two pages of 300 x 200 points, drawn at 96 dpi.
        assertEquals(2, pdf.adapter.getCount());
        ImageView page = (ImageView) pdf.adapter.instantiateItem(new FrameLayout(context), 1);
        // 300 points at 96/72 pixels per point gives 400 pixels of width for the second page.
        assertEquals(400, page.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aVideoPlaysAndAWebLinkOpens() throws Exception {
        logIn();
        RecyclerView general = list(centre(), R.id.rl_general);
        FullScreenVideoActivity video = open(tap(general, "Walking every day"), FullScreenVideoActivity.class);
        assertEquals("Walking every day", text(video, R.id.title));
        // Online, a general video plays straight from GENERAL_LINK plus its file name and starts
        // playing at once.
        assertEquals(ApiClient.GENERAL_LINK + "walking.mp4", shadowOf(player(video)).getVideoPath());
        assertTrue(player(video).isPlaying());
        OpenPdfActivity link = open(tap(general, "Daily diabetes care"), OpenPdfActivity.class);
        // A web-link row opens OpenPdfActivity with its URL loaded unchanged.
        assertEquals("http://health.example/tips/daily-care", loaded(link));
    }

    /** In the graphics mode the start uses, where reading a kept image back decodes it natively. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keptItemsOpenFromTheOfflineListsWithTheNetworkOff() throws Exception {
        logIn();
        KnowledgeCenterScreen centre = centre();
        RecyclerView education = list(centre, R.id.rl_videos);
        // Tapping while online also asks for offline copies: the Foot care image is stored by the
        // app itself, while the insulin video goes through a started service.
        tap(education, "Foot care");
        tap(education, "How to inject insulin");
        // The system hands the service a parcelled copy of the intent, with the app's class loader.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        delivered.setExtrasClassLoader(MasterDataBean.class.getClassLoader());
        // Robolectric only records started services, so the service is built and its
        // onStartCommand run here with the parcelled intent.
        Robolectric.buildService(MyBackgroundService.class, delivered).create().startCommand(0, 1);
        File video = new File(context.getDir("practiceaid", Context.MODE_PRIVATE), "insulin-injection.mp4");
        // Row 11's URL turns into the file path once the video download has finished, which is the
        // signal waited for.
        Harness.waitFor(() -> video.getPath().equals(keptUrl("11")));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/uploads/education/insulin-injection.mp4")),
                Files.readAllBytes(video.toPath()));
        Harness.waitFor(() -> new DatabaseHandler(context).getImageWithID("12") != null);
        // Tapping the general image online stores it too; the wait below ends when a general row's
        // video path names the kept file.
        tap(list(centre, R.id.rl_general), "A healthy plate");
        File image = new File(context.getDir("practiceaid", Context.MODE_PRIVATE), "healthy-plate.png");
        Harness.waitFor(() -> new DatabaseHandler(context).getGeneralData().stream()
                .anyMatch(bean -> image.getPath().equals(bean.getVideopath())));
        // Keeping an item leaves the general list's titles and order unchanged.
        assertEquals(GENERAL, names(list(centre, R.id.rl_general)));

        goOffline();
        education = list(centre, R.id.rl_videos);
        assertEquals(EDUCATION, names(education));
        FullScreenVideoActivity player = open(tap(education, "How to inject insulin"), FullScreenVideoActivity.class);
        // Offline, the same video row plays the kept file instead of the remote URL.
        assertEquals(video.getPath(), shadowOf(player(player)).getVideoPath());
        OpenOfflineImageActivity footCare = open(tap(education, "Foot care"), OpenOfflineImageActivity.class);
        assertEquals("Foot care", text(footCare, R.id.title));
        // A drawable is present only if the kept image decoded, which the native graphics mode
        // makes real.
        assertNotNull(((ImageView) footCare.findViewById(R.id.iv_image)).getDrawable());
        RecyclerView general = list(centre, R.id.rl_general);
        OpenOfflineImageActivity plate = open(tap(general, "A healthy plate"), OpenOfflineImageActivity.class);
        // General items reach the offline image viewer with the from extra "MyTotal".
        assertEquals("MyTotal", plate.getIntent().getStringExtra("from"));
        assertNotNull(((ImageView) plate.findViewById(R.id.iv_image)).getDrawable());
    }

    @Test
    public void aDeletedShareIsGoneOnlineAndOffline() throws Exception {
        logIn();
        KnowledgeCenterScreen centre = centre();
        RecyclerView education = list(centre, R.id.rl_videos);
        // Presses the delete button on row 1, Foot care, then confirms the dialog.
        row(education, 1).findViewById(R.id.mDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter shrinks only after the back end has accepted the delete.
        Harness.waitFor(() -> education.getAdapter().getItemCount() == 2);
        List<String> left = asList("How to inject insulin", "Diabetes basics");
        assertEquals(left, names(education));
        // The stub no longer shares item 12 with patient 101, so reopening the list online leaves
        // it out.
        assertFalse(sharedWith101("12"));
        assertEquals(left, names(list(centre, R.id.rl_videos)));
        goOffline();
        // Offline the row is gone as well, so the delete also removed it from the local table.
        assertEquals(left, names(list(centre, R.id.rl_videos)));
    }

    @Test
    public void rowTypesChooseTheViewer() throws Exception {
        logIn();
        KnowledgeCenterScreen centre = centre();
        RecyclerView general = list(centre, R.id.rl_general);
        // General rows hide the delete button, education rows show it and document rows keep it
        // invisible, so row layout stays the same.
        assertEquals(View.GONE, row(general, 0).findViewById(R.id.mDelete).getVisibility());
        Intent pdf = tap(general, "Checking your glucose");
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        // A general PDF starts PDFViewActivity with the from extra "MyTotall"; education items
        // send "MyKnowledge".
        assertEquals("MyTotall", pdf.getStringExtra("from"));
        assertEquals(ApiClient.GENERAL_LINK + "healthy-plate.png",
                loaded(open(tap(general, "A healthy plate"), OpenPdfActivity.class)));
        OpenPdfActivity description = open(tap(general, "Low sugar: what to do"), OpenPdfActivity.class);
        // A row carrying only a description shows that text in tv_desc.
        assertEquals("Take 15 g of fast sugar, then check again after 15 minutes.", text(description, R.id.tv_desc));

        RecyclerView education = list(centre, R.id.rl_videos);
        assertEquals(View.VISIBLE, row(education, 0).findViewById(R.id.mDelete).getVisibility());
        Intent video = tap(education, "How to inject insulin");
        assertEquals(FullScreenVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("MyKnowledge", video.getStringExtra("from"));
        assertEquals(ApiClient.Video_URL + "foot-care.png", loaded(open(tap(education, "Foot care"), OpenPdfActivity.class)));
        assertEquals("MyKnowledge", tap(education, "Diabetes basics").getStringExtra("from"));

        RecyclerView documents = list(centre, R.id.rl_pdf);
        assertEquals(View.INVISIBLE, row(documents, 0).findViewById(R.id.mDelete).getVisibility());
        // A document is loaded through an embedded viewer URL that wraps the file's full upload
        // address.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://hospital.example/app/uploads/education/lab-report.pdf",
                loaded(open(tap(documents, "Lab report: HbA1c"), OpenPdfActivity.class)));
    }

    @Test
    public void offlineListsReadTheLocalTables() throws Exception {
        logIn();
        KnowledgeCenterScreen centre = centre();
        // Opening these two lists online fills their local tables, which the offline part reads.
        list(centre, R.id.rl_videos);
        list(centre, R.id.rl_pdf);
        // A general link stored by the image download, which leaves the video path null.
        DatabaseHandler db = new DatabaseHandler(context);
        db.saveGeneralData("3", "A healthy plate", "healthy-plate.png", "");
        // A null video path marks the image as not kept, so the offline tap below only shows a
        // toast.
        db.updateGeneralData("3", "A healthy plate", "healthy-plate.png", "", new byte[]{1}, null);

        goOffline();
        RecyclerView general = list(centre, R.id.rl_general);
        // Offline, the general list holds only the row stored above, not the five served online.
        assertEquals(asList("A healthy plate"), names(general));
        assertNull(tap(general, "A healthy plate"));
        assertEquals("This image is not downloaded for offline use.", ShadowToast.getTextOfLatestToast());

        RecyclerView education = list(centre, R.id.rl_videos);
        assertEquals(EDUCATION, names(education));
        // Items whose files were never kept start nothing offline, and the toast names the item's
        // type.
        assertNull(tap(education, "How to inject insulin"));
        assertEquals("This video is not downloaded for offline use.", ShadowToast.getTextOfLatestToast());
        assertNull(tap(education, "Diabetes basics"));
        assertEquals("This pdf is not downloaded for offline use.", ShadowToast.getTextOfLatestToast());

        RecyclerView documents = list(centre, R.id.rl_pdf);
        assertEquals(asList("Lab report: HbA1c"), names(documents));
        OpenPdfActivity report = open(tap(documents, "Lab report: HbA1c"), OpenPdfActivity.class);
        WebView page = report.findViewById(R.id.pdf_webview);
        // The document viewer offline tells its web view to use the cache before the network.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, page.getSettings().getCacheMode());
    }

    @Test
    public void aDescriptionShowsOnlyItsText() throws Exception {
        logIn();
        OpenPdfActivity description = open(tap(list(centre(), R.id.rl_general), "Low sugar: what to do"), OpenPdfActivity.class);
        assertEquals(View.VISIBLE, description.findViewById(R.id.tv_desc).getVisibility());
        // A description row hides the web view entirely instead of loading an empty page.
        assertEquals(View.GONE, description.findViewById(R.id.pdf_webview).getVisibility());
    }

    @Test
    public void aPdfThatCannotBeFetchedSaysSo() throws Exception {
        logIn();
        // The intent is built by hand with a file name the stub cannot serve.
        PDFViewActivity pdf = open(new Intent(context, PDFViewActivity.class).putExtra("tvTask", "Diabetes basics")
                .putExtra("url", "no-such-file.pdf").putExtra("from", "MyKnowledge"), PDFViewActivity.class);
        // The progress dialog closing marks the end of the failed fetch, after which the
        // server_error toast must be showing.
        Harness.waitFor(() -> !pdf.progressDialog.isShowing());
        assertEquals(context.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeAListArrivesIsQuiet() throws Exception {
        logIn();
        KnowledgeCenterScreen centre = centre();
        for (int tile : new int[]{R.id.rl_general, R.id.rl_videos, R.id.rl_pdf}) {
            shadowOf(centre).clearNextStartedActivities();
            centre.findViewById(tile).performClick();
            Intent intent = shadowOf(centre).getNextStartedActivity();
            // Holding the back end's lock keeps the response from being sent until the screen has
            // been destroyed.
            synchronized (BackEnd.class) {
                // The back end answers only once the screen is gone.
                Robolectric.buildActivity(KnowledgeCenterFragmentScreen.class, intent).setup().pause().stop().destroy();
            }
            // The pause lets the late response arrive; idling the main looper then runs its
            // callbacks against the destroyed screen, and the test passes if nothing throws.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theLocalDocumentTableKeepsEachLinkAndSurvivesAnUpgrade() throws Exception {
        logIn();
        list(centre(), R.id.rl_videos);
        // After the education list loads, row 13 keeps the PDF's bare file name as its URL.
        assertEquals("diabetes-basics.pdf", keptUrl("13"));
        DatabaseHandler db = new DatabaseHandler(context);
        // Upgrading from version 1 to 2 leaves the image table empty.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getImage().isEmpty());
    }

    @Test
    public void loggedOutOnlyGeneralLinksShowAndRefusalsAreTold() throws Exception {
        // Without a login the centre greets a generic patient, leaves out the education tile and
        // asks for write-storage permission with request code 2.
        KnowledgeCenterScreen guest = Robolectric.buildActivity(KnowledgeCenterScreen.class).setup().get();
        assertEquals(context.getString(R.string.dear_patient), text(guest, R.id.title));
        assertNull(guest.findViewById(R.id.rl_videos));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(guest).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(guest).getLastRequestedPermission().requestCode);
        // The general list still loads for a guest.
        assertEquals(GENERAL, names(list(guest, R.id.rl_general)));

        logIn();
        KnowledgeCenterScreen centre = centre();
        RecyclerView education = list(centre, R.id.rl_videos);
        // The clinic stops sharing an item meanwhile: the delete is refused and the row stays.
        for (JsonElement item : BackEnd.array("education")) {
            JsonArray sharedWith = item.getAsJsonObject().getAsJsonArray("shared_with");
            sharedWith.remove(new JsonPrimitive("101"));
        }
        // Row 2 is Diabetes basics; with sharing withdrawn, the back end refuses its delete with
        // "Item not found" and the list keeps three rows.
        row(education, 2).findViewById(R.id.mDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> "Item not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, education.getAdapter().getItemCount());

        // A newer token on the back end makes the logged-in token stale, so the documents request
        // ends with a session-expired toast and no adapter; tile() is used because list() would
        // wait forever.
        BackEnd.patient("patient_id", "101").addProperty("token", "a-newer-login");
        RecyclerView documents = tile(centre, R.id.rl_pdf);
        Harness.waitFor(() -> "Session expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(documents.getAdapter());
    }
}
