package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.helper.H5HotPatcher;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.frg.H5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * The page package: at the home page the app asks for it (appVersion/openGetReUpdateVersion), downloads and
 * unpacks the stand-in's zip into its files, and then opens the package's routes from there.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePackageTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is stopped whatever the outcome.
        server.stop();
    }

    @Test
    public void thePackageIsDownloadedUnpackedAndThenUsed() throws Exception {
        MainActivity main = Flow.signIn();
        File page = new File(main.getFilesDir(), "dist/index.html");
        // getHost keeps returning the asset URL until the package is unpacked, so the test polls
        // for the switch instead of checking once.
        Flow.await(() -> H5HotPatcher.getInstance().getHost(main).equals("file://" + page + "#/"));
        try (InputStream asset = main.getAssets().open("dist/index.html")) {
            // The whole length returned by available() is read as the asset, so the comparison
            // shows the unpacked index.html matches the bundled one byte for byte.
            byte[] carried = new byte[asset.available()];
            asset.read(carried);
            assertArrayEquals(carried, Files.readAllBytes(page.toPath()));
        }
        // The downloaded zip must already be deleted once its contents are unpacked.
        assertFalse(new File(main.getFilesDir(), "dist.zip").exists());

        // The ranking entry must open its route inside the unpacked copy: the same host with the
        // ranking path after the #.
        main.findViewById(R.id.tv_ranking).performClick();
        H5WebViewActivity ranking = Flow.next(main, H5WebViewActivity.class);
        assertEquals("file://" + page + "#/ranking", WebEntriesTest.url(ranking));
    }

    @Test
    public void aPackageWithAWarningIsFetchedOnlyOnceTheConsultantAgrees() throws Exception {
        // With warningFlag set to 1 on the package data, the app asks the consultant before it
        // downloads anything.
        server.data.getAsJsonObject("h5Package").addProperty("warningFlag", 1);
        MainActivity main = Flow.signIn();
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree_agreement) != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals("页面包更新", ((TextView) agreement.findViewById(R.id.tv_agreement_content)).getText().toString());
        File page = new File(main.getFilesDir(), "dist/index.html");
        // Until the consultant agrees, nothing is unpacked and pages still load from the bundled
        // asset.
        assertFalse(page.exists());
        assertEquals("file:///android_asset/dist/index.html#/", H5HotPatcher.getInstance().getHost(main));

        agreement.findViewById(R.id.tv_agree_agreement).performClick();
        Flow.await(() -> H5HotPatcher.getInstance().getHost(main).equals("file://" + page + "#/"));
    }

    @Test
    public void aPackageWhoseDownloadFailedIsAskedForAgain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Every request for this version's zip is counted and answered with 503 and an empty body,
        // so each download attempt fails.
        server.onRaw("/files/dist-" + server.data.getAsJsonObject("h5Package").get("version").getAsString() + ".zip", ex -> {
            tries.incrementAndGet();
            StandInServer.send(ex, 503, "text/plain", new byte[0]);
        });
        MainActivity main = Flow.signIn();
        // Each download that ends logs its URL.
        Flow.await(() -> tries.get() > 0 && ShadowLog.getLogsForTag("downUrl===").size() == tries.get());
        // Keeps the count from the first round so the second call to init can be shown to request
        // the zip again.
        int failed = tries.get();
        H5HotPatcher.getInstance().init(main);
        Flow.await(() -> tries.get() > failed);
        // Every attempt fails, so the host stays on the bundled asset.
        assertEquals("file:///android_asset/dist/index.html#/", H5HotPatcher.getInstance().getHost(main));
    }
}
