/*
 * Drives HomeActivity under Robolectric, with its real Retrofit calls reaching a MockWebServer on
 * base_url's port. The dispatcher serves the categories answer, optionally held back by a latch.
 * For ads requests it serves jobs for category 1 and a code-102 "No ads yet" answer for any other.
 * Tests swap the response fields before start() to inject failures. Answers reach the app on other
 * threads and are posted to the main looper, so each check first polls with waitFor, which idles
 * the looper until its condition holds.
 */
package com.jalsafen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs, from HomeActivity, against a MockWebServer at the base_url setting's port.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The disconnect closes the connection before any reply, so Retrofit reports a failure. ERROR
     * instead gives a 500 status, which Retrofit delivers as an unsuccessful response.
     */
    private static final MockResponse FAILURE = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
    private static final MockResponse ERROR   = new MockResponse().setResponseCode(500);

    private final Context       context = RuntimeEnvironment.getApplication();
    private final MockWebServer server  = new MockWebServer();
    /**
     * These are instance fields, so each test starts from these defaults. Two categories mean two
     * tabs, Jobs and Exams.
     */
    private MockResponse categories = json("{\"code\":101,\"data\":[{\"id\":1,\"categoryName\":\"Jobs\"},{\"id\":2,\"categoryName\":\"Exams\"}]}");
    /**
     * The second ad's createdDate of "null" covers the hidden date row.
     */
    private MockResponse jobs       = json("{\"code\":101,\"data\":[{\"shortDescription\":\"Clerk\",\"createdDate\":\"Jan 15,2027\",\"imageName\":\"null\"},"
            + "{\"shortDescription\":\"Driver\",\"createdDate\":\"null\",\"imageName\":\"null\"}]}");

    /** The categories answer waits until this is counted down. */
    private CountDownLatch categoriesHeld = new CountDownLatch(0);

    /**
     * The dispatcher reads the fields on each request, so values assigned before start() take
     * effect.
     */
    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/getCategories")) {
                    try {
                        // Blocks only the server's thread. The default latch count of 0 lets it
                        // pass at once.
                        categoriesHeld.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    return categories;
                }
                // Only category 1, the first tab, has ads.
                return request.getBody().readUtf8().equals("{\"categoryId\":1}") ? jobs
                        : json("{\"code\":102,\"message\":\"No ads yet\"}");
            }
        });
        // Only the port is taken, so the app's client, built from the same resource, connects
        // here.
        server.start(HttpUrl.get(context.getString(R.string.base_url)).port());
    }

    @After
    public void stopServer() throws Exception {
        // Frees the port for the next test.
        server.shutdown();
    }

    @Test
    public void startShowsOneTabPerCategory() {
        HomeActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // One tab per category in the categories answer, so two here.
        waitFor(() -> tabs.getTabCount() == 2);

        assertEquals("Advertisement", activity.getSupportActionBar().getTitle());
        assertEquals("Jobs", tabs.getTabAt(0).getText());
        assertEquals("Exams", tabs.getTabAt(1).getText());
    }

    @Test
    public void firstTabShowsItsAdsAndAnEmptyCategoryTheServersMessage() {
        HomeActivity activity = start();
        RecyclerView rows = waitForRows(activity);
        // Page 1 is the Exams tab, whose ads request gets the code-102 answer.
        View empty = page(activity, 1).findViewById(R.id.errorTextView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals("Clerk", text(rows.getChildAt(0), R.id.title));
        assertEquals(context.getString(R.string.Last_date_of_applay) + ": Jan 15,2027", text(rows.getChildAt(0), R.id.date));
        assertEquals("Driver", text(rows.getChildAt(1), R.id.title));
        // A createdDate of "null" hides the date row.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.date).getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No ads yet", ((TextView) empty).getText().toString());
        // The spinner must also go after a "no ads" answer, not only after ads arrive.
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aRebuiltViewShowsEachTabAndAdOnce() {
        HomeActivity activity = start();
        waitForRows(activity);
        // Detaching and re-attaching rebuilds the views while the fragments keep their state, so
        // any data held is added again.
        recreateView(activity);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        RecyclerView rows = waitForRows(activity);
        // This condition should never hold, so the loop runs its full ~2 s. Duplicate rows would
        // have time to appear before the count is checked.
        waitFor(() -> rows.getAdapter().getItemCount() > 2);

        assertEquals(2, tabs.getTabCount());
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void failedAdsRequestHidesTheSpinner() {
        // Only the ads request fails; the categories still arrive, so the tabs and pages exist.
        jobs = FAILURE;
        HomeActivity activity = start();
        View progressBar = page(activity, 0).findViewById(R.id.progressBar);
        waitFor(() -> progressBar.getVisibility() == View.GONE);

        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.errorTextView).getVisibility());
        // A failed connection shows the same internal_server_error text as an error status.
        assertEquals(context.getString(R.string.internal_server_error), text(page(activity, 0), R.id.errorTextView));
    }

    @Test
    public void clickingARowOpensItsAd() {
        HomeActivity activity = start();
        // Row 0 is the Clerk ad from the jobs answer.
        waitForRows(activity).getChildAt(0).performClick();

        // Robolectric records the started Intent instead of launching it, so the details activity
        // is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertiseDetailsActivity.class.getName(), intent.getComponent().getClassName());
        AdvertiseDetailsActivity details = Robolectric.buildActivity(AdvertiseDetailsActivity.class, intent).setup().get();
        assertEquals("Clerk", text(details.getWindow().getDecorView(), R.id.title));
        assertEquals(context.getString(R.string.Last_date_of_applay) + ": Jan 15,2027", text(details.getWindow().getDecorView(), R.id.date));
    }

    @Test
    public void studyMaterialShowsFixedTabsAndSendsNoRequest() {
        HomeActivity activity = start();
        // Three requests are the categories request plus one ads request for each of the two tabs'
        // pages.
        waitFor(() -> server.getRequestCount() == 3);
        shadowOf(activity).clickMenuItem(R.id.action_study_material);
        // Gives any request the new screen would send time to arrive.
        waitFor(() -> server.getRequestCount() > 3);

        assertEquals("Study Material", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] names = {"Questions", "Answers", "FAQ", "Urls"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], tabs.getTabAt(i).getText());
        assertEquals("Comming soon", text(activity.getWindow().getDecorView(), R.id.errorTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorTextView).getVisibility());
        // Still three, so the study screen sent none.
        assertEquals(3, server.getRequestCount());

        // Rebuilding the view must not add a second set of the fixed tabs.
        recreateView(activity);
        assertEquals(names.length, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void failedCategoriesRequestShowsTheServerErrorAlert() {
        // With no categories there are no pages, so the failure can only show as a dialog.
        categories = FAILURE;
        start();
        assertAlert(R.string.internal_server_error);
    }

    @Test
    public void errorStatusesShowTheServerError() {
        jobs = ERROR;
        View error = page(start(), 0).findViewById(R.id.errorTextView);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.internal_server_error), ((TextView) error).getText().toString());

        // A second activity is started with the categories failing. assertAlert checks the latest
        // dialog, which is the one it raises.
        categories = ERROR;
        start();
        assertAlert(R.string.internal_server_error);
    }

    @Test
    public void leavingBeforeTheCategoriesFailShowsNoAlert() {
        categories = ERROR;
        // Holds the categories answer until the screen has been left.
        categoriesHeld = new CountDownLatch(1);
        HomeActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_study_material);
        // Applies the menu's replace now, so HomeFragment is gone before the answer is released.
        activity.getSupportFragmentManager().executePendingTransactions();
        categoriesHeld.countDown();
        // Expected to run the full ~2 s, giving a late alert every chance to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectedNetworksButNoActiveOneShowTheNoInternetAlert() {
        // The mobile network reports CONNECTED.
        startWithoutActiveNetwork(ConnectivityManager.TYPE_MOBILE);

        assertAlert(R.string.check_internet_tap_here_to);
        // The check fails before any request is made.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void noConnectedNetworkShowsTheErrorTextAndSendsNoRequest() {
        // The wifi network reports DISCONNECTED.
        HomeActivity activity = startWithoutActiveNetwork(ConnectivityManager.TYPE_WIFI);
        // Runs the work posted on the main thread before checking.
        shadowOf(Looper.getMainLooper()).idle();

        // Without a connected network, the error text takes the place of the tabs' content.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorTextView).getVisibility());
        assertEquals(0, server.getRequestCount());
    }

    private HomeActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Starts with no active network and, of Robolectric's default networks, only the given one. */
    private HomeActivity startWithoutActiveNetwork(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the active network is cleared, then stored back under its type. The app can
        // then still list this network, in its default state, while no network is active.
        NetworkInfo kept = connectivity.getNetworkInfo(type);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(type, kept);
        return start();
    }

    /** Destroys and rebuilds the shown screen's view while keeping its fragment, as a return from the back stack does. */
    private static void recreateView(HomeActivity activity) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.container);
        // commitNow applies each step before returning, so the view has been rebuilt when this
        // method ends.
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
    }

    /** Runs the main looper until the condition holds, for at most about 2 s. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of 20 ms, about 2 s, stopping early once the condition holds. It
        // never fails by itself; callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // Runs callbacks posted to the main thread; the sleep gives the server and the HTTP
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private RecyclerView waitForRows(HomeActivity activity) {
        RecyclerView rows = page(activity, 0).findViewById(R.id.recycler_view);
        // The jobs answer holds two ads, so two rows once loaded.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        return rows;
    }

    /** The view of the pager's page at position, as its adapter holds it. */
    private static View page(HomeActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager's children are its page views, so more than position children means that page
        // has been laid in.
        waitFor(() -> pager.getChildCount() > position);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the latest dialog, then checks that it shows the message. */
    private void assertAlert(int message) {
        // The alert follows a request made on another thread. If none appears within ~2 s, dialog
        // is null and assertNotNull fails.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // android.R.id.message is the AlertDialog's message text view.
        assertEquals(context.getString(message), text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
