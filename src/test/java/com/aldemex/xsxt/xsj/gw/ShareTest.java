/*
 * Drives each share path from the home grid end to end against a StandInServer, and checks what
 * reaches WeChat and what ends up in the gallery. setUp replaces App.api with a dynamic proxy that
 * records each sendReq argument in sent, so tests poll sent with Flow.await and inspect the
 * request. share() leads from sign-in through the home grid's share sheet to one choice. Poster
 * tests follow each started activity with Flow.next and hand results back with back().
 * savedToGallery queries MediaStore, and the FileImageDecoder shadow is installed for the whole
 * class so saving images to the gallery can decode them.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.aldemex.libui.helper.FastClickDetector;
import com.aldemex.xsxt.xsj.gw.helper.WebViewDispatcher;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.PersonalInfoActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.sharetookeen.ShareBusinessCardPosterActivity;
import com.lorrilio.view.act.ChoosePhotoAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.PhotoSelectAct;
import com.lorrilio.view.act.webview.JavaScriptFunction;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * Sharing from the home grid (the project and the business card, as a mini-program or a poster) and
 * the year-bill card, against the stand-in server. WeChat is not on this machine: the app's
 * WeChat API (App.api) is replaced by one that keeps what the app hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTest.FileImageDecoder.class)
public class ShareTest {

    private StandInServer server;
    /**
     * The running App: setUp replaces its api field, and gallery inserts and queries go through
     * its content resolver.
     */
    private App app;
    /** What the app handed to WeChat. */
    private final List<BaseReq> sent = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        app = (App) RuntimeEnvironment.getApplication();
        // The proxy answers every method: methods returning boolean get true, so any check the app
        // makes before sharing passes, and all other methods get null.
        app.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                // Only the request is kept. sent is a CopyOnWriteArrayList, so the test can read
                // it while the app adds to it.
                sent.add((BaseReq) args[0]);
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the launcher to the home grid, where `entry` is tapped and then `choice` in the sheet it opens. */
    private MainActivity share(int entry, String choice) throws Exception {
        MainActivity main = Flow.signIn();
        Fragment home = Flow.tab(main, 0);
        // The home fragment fills in its grid after loading, so the test waits for the entry
        // instead of looking it up at once.
        Flow.await(() -> home.getView().findViewById(entry) != null);
        home.getView().findViewById(entry).performClick();
        Flow.await(() -> ShadowDialog.getLatestDialog() != null);
        ArrayList<View> found = new ArrayList<>();
        // The choice is matched by its visible text among the sheet's views, so the text must
        // equal the label on the sheet, and the first match is tapped.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, choice, View.FIND_VIEWS_WITH_TEXT);
        // Robolectric's clock starts near 0 and the detector outlives a test: the choice is the first tap.
        Field last = FastClickDetector.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        // Setting mLastClickTime to one second before now makes the gap the detector measures 1000
        // ms, whatever the clock reads.
        last.setLong(FastClickDetector.getInstance(), SystemClock.elapsedRealtime() - 1000);
        found.get(0).performClick();
        return main;
    }

    @Test
    public void projectAsMiniProgramCarriesThePageTitleIdAndCover() throws Exception {
        share(R.id.tv_share_houses, "分享楼盘小程序");
        Flow.await(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // WXSceneSession is the chat scene in the WeChat SDK, as opposed to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        WXMiniProgramObject program = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_5b1e0a7c9d21", program.userName);
        // P001 and C1001 are the project code and consultant id of the signed-in session;
        // startsWith allows the app to append more parameters after them.
        assertTrue(program.path, program.path.startsWith("pages/uniteBuilding/uniteBuilding?proCode=P001&adviserId=C1001"));
        // The fallback web page URL is the server's base URL with /api/ replaced by /share/page?,
        // so it points at the same server.
        assertTrue(program.webpageUrl, program.webpageUrl.startsWith(server.baseUrl().replace("/api/", "/share/page?")));
        assertEquals("滨江花园", req.message.title);
        // The project's cover from the stand-in, within WeChat's size for a card.
        assertTrue(req.message.thumbData.length <= 120 * 1024);
        // Decoding the bytes shows the thumbnail is a readable image 600 pixels wide.
        Bitmap cover = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(600, cover.getWidth());
    }

    @Test
    public void projectPosterHasTheCodeOfTheProjectAndIsSharedAsAnImage() throws Exception {
        MainActivity main = share(R.id.tv_share_houses, "分享楼盘海报");
        // The poster opens as a FragmentSingleAct started from the home screen; its name and phone
        // come from the signed-in consultant.
        FragmentSingleAct poster = Flow.next(main, FragmentSingleAct.class);
        assertEquals("王顾问", ((TextView) poster.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("13800000001", ((TextView) poster.findViewById(R.id.phone_tv)).getText().toString());
        // Flow.qrLink reads back the link drawn in the QR view; the mini-program path inside it is
        // URL-encoded.
        String link = Flow.qrLink(poster.findViewById(R.id.qrCode_zy));
        assertTrue(link, link.startsWith(server.baseUrl().replace("/api/", "/share/page?path=pages%2FuniteBuilding%2FuniteBuilding&proCode=P001&adviserId=C1001")));

        // A camera photo in the gallery, then picked: the camera or album sheet, then the album.
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "garden.jpg");
        photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row is inserted first and the 300 by 200 JPEG is then written into it, so the album
        // has exactly this picture to offer.
        Uri inGallery = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (OutputStream out = app.getContentResolver().openOutputStream(inGallery)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        poster.findViewById(R.id.add_pic).performClick();
        ChoosePhotoAct choose = Flow.next(poster, ChoosePhotoAct.class);
        // photo_tv picks the album in the sheet. The sheet finishes, and its result must reach the
        // poster before the poster opens the album.
        choose.findViewById(com.lorrilio.view.R.id.photo_tv).performClick();
        back(poster, choose);
        PhotoSelectAct album = Flow.next(poster, PhotoSelectAct.class);
        GridView grid = album.findViewById(com.lorrilio.view.R.id.gv_photo);
        // Selects the first picture in the grid, the one inserted above, then confirms it with
        // right_tv.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        album.findViewById(com.lorrilio.view.R.id.right_tv).performClick();
        // The album's result brings the chosen picture back to the poster, after which the save
        // button must be enabled.
        back(poster, album);

        View save = poster.findViewById(R.id.right_tv);
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving opens a second FragmentSingleAct from the poster, whose wx_chat button shares the
        // image.
        FragmentSingleAct saved = Flow.next(poster, FragmentSingleAct.class);
        saved.findViewById(R.id.wx_chat).performClick();
        Flow.await(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        // The shared image is exactly as wide as posterRL, so the whole poster layout was drawn
        // into it.
        assertEquals(poster.findViewById(R.id.posterRL).getWidth(), BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        // Saving also writes screenShot.jpg to the gallery, and its file must not be empty.
        assertTrue(savedToGallery(MediaStore.Images.ImageColumns.DISPLAY_NAME, "screenShot.jpg"));
    }

    @Test
    public void businessCardPosterShowsTheConsultantAndTheirCode() throws Exception {
        MainActivity main = share(R.id.tv_share_business_card, "分享名片海报");
        ShareBusinessCardPosterActivity card = Flow.next(main, ShareBusinessCardPosterActivity.class);
        assertEquals("王顾问", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        String link = Flow.qrLink(card.findViewById(R.id.iv_mini_program_qr_code));
        // The test uses contains rather than startsWith because the encoded path comes after the
        // base URL.
        assertTrue(link, link.contains("path=packageUnitAdviser%2Fpages%2FbusinessCard%2Findex&proCode=P001&adviserId=C1001"));
        // The moments button must send with the timeline scene, not the chat scene.
        card.findViewById(R.id.btn_share_moments).performClick();
        Flow.await(() -> !sent.isEmpty());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(0)).scene);
    }

    @Test
    public void businessCardAsMiniProgramCarriesTheProjectsProgram() throws Exception {
        share(R.id.tv_share_business_card, "分享名片小程序");
        Flow.await(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        WXMiniProgramObject program = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_5b1e0a7c9d21", program.userName);
        // Unlike the project's program, this path also carries proName, and it is not URL-encoded.
        assertTrue(program.path, program.path.startsWith("packageUnitAdviser/pages/businessCard/index?proCode=P001&proName=滨江花园&adviserId=C1001"));
    }

    @Test
    public void anIncompleteProfileIsSentToPersonalInfoInsteadOfSharing() throws Exception {
        // Removing the consultant's introduction on the server leaves the profile incomplete, so
        // the app prompts instead of sharing.
        server.consultant("13800000001").remove("introduction");
        MainActivity main = share(R.id.tv_share_business_card, "分享名片小程序");
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the prompt must open PersonalInfoActivity, and nothing may have been sent to
        // WeChat.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.next(main, PersonalInfoActivity.class);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void yearBillCardIsDrawnWithThePageFiguresAndSaved() throws Exception {
        MainActivity main = Flow.signIn();
        WebViewDispatcher.getInstance().goToYearBill(main);
        H5WebViewActivity page = Flow.next(main, H5WebViewActivity.class);
        // Storage permissions are granted before the card is requested, because the finished card
        // is saved to the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View[] card = new View[1];
        FrameLayout frame = page.getFrameLayout();
        // The card is added to the page's frame while it is drawn; the listener keeps the last
        // child added so the test can inspect it after it is removed.
        frame.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                card[0] = child;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        WebView web = page.findViewById(R.id.web_view);
        // The JavaScript interface is taken from the WebView's shadow, so the test can call
        // generateAnnualCard the way the page would.
        JavaScriptFunction bridge = (JavaScriptFunction) shadowOf(web).getJavascriptInterface(H5WebViewActivity.JS_INTERFACE_NAME);
        String background = server.baseUrl().replace("/api/", "/share/cover/P001.png");
        // The page's figures are passed as strings, the background is an image served by the same
        // server for P001, and level is a number.
        bridge.generateAnnualCard("{\"subscribeCount\":\"12\",\"subscribeMoney\":\"1580万\",\"totalAwardOrder\":\"3\",\"background\":\"" + background + "\",\"level\":2}");
        // The card marks each of its images loaded a moment later: the clock runs while waiting.
        Flow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A card that was added and now has no parent has finished drawing and been taken
            // down.
            return card[0] != null && card[0].getParent() == null;
        });
        // The text must combine subscribeCount 12, subscribeMoney 1580万 and totalAwardOrder 3 from
        // the JSON sent above.
        assertEquals("今年共认购12套，认购金额1580万，获得奖励订单3个", ((TextView) card[0].findViewById(R.id.tv_content)).getText().toString());
        String link = Flow.qrLink(card[0].findViewById(R.id.iv_qrcode));
        assertTrue(link, link.contains("path=packageUnitAgent%2Fpages%2Fannualbill%2Fannualbill&adviserId=C1001"));
        assertTrue(savedToGallery(MediaStore.Images.ImageColumns.DESCRIPTION, "年度账单分享生成图片"));
    }

    /** Whether the gallery holds a picture, with its file, whose `column` is `value`. */
    private boolean savedToGallery(String column, String value) {
        // Only the DATA column, the stored file path, is read for rows where column equals value.
        try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, column + "=?", new String[]{value}, null)) {
            // Returns true only if a matching row exists and its file has content; File.length()
            // is 0 for a missing file, so a row without a file fails.
            return saved.moveToFirst() && new File(saved.getString(0)).length() > 0;
        }
    }

    /** Hands the result `child` finished with to `host`, which started it. */
    private static void back(Activity host, Activity child) {
        // The child must already have called finish. Its starting intent, result code and result
        // intent are then delivered to host as an activity result.
        assertTrue(child.isFinishing());
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Robolectric's ImageDecoder reads no file by its descriptor (MediaStore.insertImage does): it reads the file as a stream. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            // Wraps the descriptor in a FileInputStream and decodes it as a stream through an 8 KB
            // buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
        }
    }
}
