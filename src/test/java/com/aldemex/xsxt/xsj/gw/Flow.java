/*
 * Helpers the flow tests share. server() must run before signIn(): it clears process-wide state
 * kept from earlier tests and points the app's host at a freshly started StandInServer. await is
 * the one waiting primitive, and most of the other helpers build on it: it idles Robolectric's
 * main looper until a condition holds. Private fields are reached by reflection so that tests can
 * reset guards, read the screen a FragmentSingleAct will host, and wrap the server's endpoints.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.framework.oss.OssUtils;
import com.aldemex.libui.helper.FastClickDetector;
import com.bumptech.glide.request.Request;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.login.LoginAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.LoadingAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.dialog.ReLoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import butterknife.internal.DebouncingOnClickListener;

import standin.StandInServer;

/**
 * What the flow tests share: the stand-in server the app is pointed at, waiting for the app's own
 * threads, and following the screens it starts.
 */
final class Flow {

    private Flow() {
    }

    static StandInServer server() throws Exception {
        // The lifecycle library keeps the view-model factory of the first Application for the whole
        // process, but each test has an Application of its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Robolectric keeps static state from test to test but drops what a test left on the main looper,
        // and its clock starts anew: both tap guards start each test open.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Field last = FastClickDetector.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        last.setLong(FastClickDetector.getInstance(), -1000);
        // The event bus keeps its subscribers for the process: the fragments and screens of earlier
        // tests, which Robolectric never destroys, would take this test's events and act on them.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The object store's policy and the re-login dialog's showing mark are kept for the process.
        OssUtils.getInstance().ossEntityCache = null;
        Field reLogin = ReLoginDialog.class.getDeclaredField("isShowing");
        reLogin.setAccessible(true);
        reLogin.set(null, false);
        // Each test gets its own server and data file copy in memory, stopped in the test's
        // tearDown.
        StandInServer server = StandInServer.start(0, "stubs/standin/data.json");
        // The host setting, as the app reads it at start, and as it stands now.
        RuntimeEnvironment.getApplication().getSharedPreferences(App.SETTINGS, 0).edit()
                .putString(App.KEY_HOST, server.baseUrl()).commit();
        NetConst.HOST = server.baseUrl();
        return server;
    }

    /** From the launcher, logs the stand-in's consultant in on the login screen; returns the main screen, its project chosen. */
    static MainActivity signIn() throws Exception {
        // The launcher is built and set up; next then waits for it to start the login screen.
        LoginAct login = next(Robolectric.buildActivity(LoadingAct.class).setup().get(), LoginAct.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // The tap starts the login request; next waits until the app starts MainActivity.
        MainActivity main = next(login, MainActivity.class);
        // The login leaves the account without a project: the home tab picks one once the project list
        // is in, and every other screen reads it from the account.
        await(() -> App.getInstance().getAccount().pro_code != null);
        return main;
    }

    /** Shows tab `index` of the main screen (0 home, 1 customers, 2 houses, 3 mine) and returns its fragment. */
    static Fragment tab(MainActivity main, int index) {
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        // The tab switch commits its fragment transaction asynchronously; running it now lets
        // findFragmentByTag find the fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /** Runs the main looper until the condition holds (requests and timers finish on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // 1500 rounds of at least 20 ms each give about 30 seconds before the test fails.
        for (int i = 0; i < 1500; i++) {
            // Idling runs the tasks posted to the main thread, including callbacks that the app's
            // background threads post there; the condition is checked after each run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws an AssertionError; FollowUpTest's awaitTexts catches it to report a more
        // precise message.
        fail("timed out");
    }

    /** Fails when the app asked the stand-in for one of `paths` and no endpoint served it. */
    static void assertServed(StandInServer server, String... paths) {
        for (String path : paths) {
            // The path is the failure message, so a failure names the endpoint that was missing.
            assertFalse(path, server.unserved.contains(path));
        }
    }

    /** Waits for the app to hold this stand-in's object store policy, which a screen that uploads asks for as it opens. */
    static void awaitObjectStore(StandInServer server) throws Exception {
        // The base URL without its "/api/" part is the host the object store policy must name.
        String objects = server.baseUrl().replace("/api/", "");
        await(() -> OssUtils.getInstance().ossEntityCache != null && objects.equals(OssUtils.getInstance().ossEntityCache.ossConfig.getHost()));
    }

    /** The field `name` of `owner` (declared by its own class). */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only sees fields of the runtime class itself, not inherited ones; a
        // field of a superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The stand-in's endpoint now serving `path`, for a test to wrap. */
    @SuppressWarnings("unchecked")
    static StandInServer.Endpoint served(StandInServer server, String path) throws Exception {
        // Reads the server's private endpoints map; a path with no endpoint gives null.
        return ((Map<String, StandInServer.Endpoint>) field(server, "endpoints")).get(path);
    }

    /** Counts the stand-in's answers to `path` from now on. */
    static AtomicInteger answers(StandInServer server, String path) throws Exception {
        // The current endpoint is taken before server.on replaces it, so the wrapper delegates to
        // it; looked up afterwards, it would be the wrapper itself and would recurse.
        StandInServer.Endpoint served = served(server, path);
        AtomicInteger count = new AtomicInteger();
        server.on(path, (body, query, consultant) -> {
            Object answer = served.handle(body, query, consultant);
            // Counted only once the handler returns; an answer that throws, such as an ApiError,
            // is not counted.
            count.incrementAndGet();
            return answer;
        });
        return count;
    }

    /** The fragment the next FragmentSingleAct screen is to show. */
    static Class<?> hosted() throws Exception {
        // mCls is static, so it is read with a null receiver.
        Field cls = FragmentSingleAct.class.getDeclaredField("mCls");
        cls.setAccessible(true);
        return (Class<?>) cls.get(null);
    }

    /** The consultant pulls the home page down to refresh it. */
    static void refresh(MainActivity main) throws Exception {
        // The listener is called directly, with no drag gesture and no spinner animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refresh_layout))).onRefresh();
    }

    /** The text view under `view` that shows `text`, it and every view between them visible; or null. */
    static TextView find(View view, String text) {
        // A hidden or gone view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares with any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test in the condition skips the loop for plain views; the search is
        // depth-first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The link in the code that `view` shows once loaded: the image it was loaded from (the stand-in's), decoded as
     * the plain code it is. The app crops codes to a circle, which leaves no pixels under Robolectric's drawing.
     */
    static String qrLink(ImageView view) throws Exception {
        Object[] request = new Object[1];
        // The request is read from the view's tag; the assignment inside the condition keeps the
        // last tag seen for use after the wait.
        await(() -> (request[0] = view.getTag()) instanceof Request && ((Request) request[0]).isComplete());
        // The request's private model field holds the URL string the image was loaded from.
        Field model = request[0].getClass().getDeclaredField("model");
        model.setAccessible(true);
        // The code is fetched again over HTTP from the server and decoded with ImageIO, bypassing
        // the app's cropped drawing.
        BufferedImage code = ImageIO.read(new URL((String) model.get(request[0])));
        // A scan size equal to the width gives one ARGB int per pixel, row after row.
        int[] pixels = code.getRGB(0, 0, code.getWidth(), code.getHeight(), null, 0, code.getWidth());
        // PURE_BARCODE tells the reader the image is the code alone, with no surrounding picture
        // to search.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Waits for the screen `from` starts, and starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is seen only once.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        // Class names are compared, so the failure names the screen that was started instead.
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName());
        }
        // setup takes the new screen through create, start and resume; only the activity is
        // returned, not its controller.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }
}
