/*
 * Robolectric tests for PersonalActivity and the screens it opens, run against the shared stub
 * server. setUp keeps copies of both seed users and tearDown restores them, along with the
 * MyApplication QR statics. personal() stores a logged-in user the way a login does, then waits
 * for the name and real-name text. recheck posts RealNameEventBus so the screen re-reads the
 * server after a test changes an attribute. pick() runs the real photo picker on the intent the
 * screen started for a result and hands the result back.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.event.RealNameEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;

import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.StubServer;

import static com.veldetro.project.gxapp.Screens.click;
import static com.veldetro.project.gxapp.Screens.deviceFile;
import static com.veldetro.project.gxapp.Screens.next;
import static com.veldetro.project.gxapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre and what it opens: profile, nickname, avatar, real-name and licence forms.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    /**
     * The first seed user starts with no real-name verification.
     */
    private static final String ZHANG = "13800000000";
    /**
     * The second seed user is already verified, which the licence tests rely on.
     */
    private static final String LI = "13900000000";
    private StubServer server;
    /**
     * Snapshots of both seed users, taken before each test and written back after it.
     */
    private final JSONObject[] saved = new JSONObject[2];

    @Before
    public void setUp() {
        server = Stub.server();
        // Serialising and re-parsing makes a deep copy; keeping the live object would only alias
        // the record that the test changes.
        saved[0] = JSON.parseObject(server.userByMobile(ZHANG).toJSONString());
        saved[1] = JSON.parseObject(server.userByMobile(LI).toJSONString());
    }

    /** Puts the two seed users back as they were. */
    @After
    public void tearDown() {
        // MainActivity's server reply sets these statics, and fromMain depends on them starting
        // empty.
        MyApplication.isQR = MyApplication.isQRCode = 0;
        MyApplication.QRStr = MyApplication.QRCodeStr = MyApplication.isQRUrl = null;
        for (JSONObject u : saved) {
            JSONObject live = server.userByMobile(u.getString("mobile"));
            // Clearing before putAll also drops keys a test added, and refilling the same object
            // keeps every reference the server holds valid.
            live.clear();
            live.putAll(u);
        }
    }

    /** Logs in as a finished password login leaves it, opens the personal centre and waits for the real-name state. */
    private PersonalActivity personal(String mobile) throws Exception {
        // The stored user JSON is what the screens read as the logged-in account.
        MyUtils.saveUser(RuntimeEnvironment.getApplication(), server.userBean(mobile).toJSONString());
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // user_phone shows the real-name state rather than a number, so both fields must be
        // non-empty before the state is final.
        Stub.await(() -> text(personal, R.id.user_phone).length() > 0 && text(personal, R.id.user_name).length() > 0);
        return personal;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A photo on the device (a MediaStore row and its bytes), tapped in the picker that the screen opened. */
    private static void pick(Activity a, String name) throws Exception {
        // deviceFile adds a MediaStore row for these bytes; the returned path is what the picker's
        // grid lists.
        String path = deviceFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, PNG).getPath();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Walks the grid until the item equals the photo's path, so other device images can come
        // before it.
        int at = 0;
        while (!path.equals(grid.getAdapter().getItem(at))) at++;
        // Tapping a single photo makes the picker finish with its result.
        grid.performItemClick(null, at, at);
        assertTrue(picker.isFinishing());
        // The result is delivered for the same intent that was started, so the screen matches it
        // to its request.
        shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * These bytes are written as every picked photo and as the crop output.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkOPO/HgAE6wJMadSCQwAAAABJRU5ErkJggg==");

    /** Has the server's state re-read, as a submitted form does. */
    private static void recheck(PersonalActivity personal, String want) throws Exception {
        // The screen listens for this event on the default bus and reloads its real-name state.
        EventBus.getDefault().post(new RealNameEventBus());
        // Waiting until the text equals want confirms that the reload has run.
        Stub.await(() -> want.equals(text(personal, R.id.user_phone)));
    }

    @Test
    public void personalCentreShowsTheProfileAndRealNameState() throws Exception {
        // The avatar URL points at a file on the stub server, so the image load can succeed.
        server.userByMobile(ZHANG).put("avatar", server.url() + "files/zhang.png");
        PersonalActivity personal = personal(ZHANG);
        assertEquals("张三", text(personal, R.id.user_name));
        assertEquals("未实名认证", text(personal, R.id.user_phone));
        assertNotNull(MyUtils.getToken(personal));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_name).getVisibility());
        ImageView avatar = (ImageView) personal.findViewById(R.id.user_image);
        // Passes only once an image has loaded that did not come from the default_logo resource.
        Stub.await(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.default_logo);
    }

    @Test
    public void realNameStateSetsTheTextAndWhatTheEntriesDo() throws Exception {
        PersonalActivity personal = personal(ZHANG);
        click(personal, R.id.tv_name);
        assertEquals(RealNameActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        // click returns the message the tap shows, or null if none; an unverified user's licence
        // entry only explains why it is closed.
        assertEquals("未通过实名认证", click(personal, R.id.tv_license));
        server.setAttribute(1001, "status", "2");
        // status "2" is pending review; while pending, tapping the name entry shows a message
        // instead of opening the form.
        recheck(personal, "认证待审核");
        assertEquals("认证待审核", click(personal, R.id.tv_name));
        server.setAttribute(1001, "status", "3");
        // status "3" is failed review, which lets the form open again.
        recheck(personal, "认证审核失败");
        click(personal, R.id.tv_name);
        assertEquals(RealNameActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        server.setAttribute(1001, "status", "4");
        recheck(personal, "认证成功");
        // At status "4" the name entry only reports success, and the licence entry opens
        // LicenseActivity.
        assertEquals("认证已成功", click(personal, R.id.tv_name));
        click(personal, R.id.tv_license);
        assertEquals(LicenseActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        String[] live = {"直播执照待审核", "直播执照审核未通过", "直播执照审核成功"};
        // i = 0, 1, 2 sets liveStatus to "2", "3", "4", the pending, rejected and approved licence
        // states.
        for (int i = 0; i < 3; i++) {
            server.setAttribute(1001, "liveStatus", String.valueOf(i + 2));
            String want = live[i];
            // The real-name text stays the same on every pass, so the await below polls until the
            // licence message changes.
            recheck(personal, "认证成功");
            Stub.await(() -> want.equals(click(personal, R.id.tv_license)));
        }
    }

    @Test
    public void loggedOutEntriesLeadToLoginAndQrEntriesNeedTheServersLeave() {
        // With both flags at zero the scan and QR entries stay hidden.
        MyApplication.isQR = MyApplication.isQRCode = 0;
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(View.GONE, personal.findViewById(R.id.tv_scan).getVisibility());
        assertEquals(View.GONE, personal.findViewById(R.id.tv_QRCode).getVisibility());
        assertEquals(View.GONE, personal.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, personal.findViewById(R.id.tv_license).getVisibility());
        // With no logged-in user, both the name and the avatar entries send the user to
        // LoginActivity.
        for (int id : new int[]{R.id.edit_name, R.id.user_image}) {
            click(personal, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editNicknameChangesServerStoreAndCentre() throws Exception {
        PersonalActivity personal = personal(ZHANG);
        click(personal, R.id.edit_name);
        // next returns the activity that was started from personal, already built.
        EditNameActivity edit = next(personal);
        assertEquals("张三", text(edit, R.id.ev_license));
        type(edit, R.id.ev_license, "张小三");
        click(edit, R.id.tv_right);
        // The edit screen finishes only after the server accepts the name.
        Stub.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张小三", server.userByMobile(ZHANG).getString("nickname"));
        // The locally stored user changes along with the server record.
        assertEquals("张小三", MyUtils.getUser(edit).getMeta().getNickname());
        Stub.await(() -> "张小三".equals(text(personal, R.id.user_name)));
    }

    @Test
    public void nicknameChecks() {
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        // The checks run on the client, so no server call is involved: empty, 1 character, 21
        // characters, then a '!' character. The allowed length is 2 to 20.
        String[][] cases = {{"", "请输入昵称"}, {"张", "输入的昵称不能小于2个字"},
                {"一二三四五六七八九十一二三四五六七八九十一", "输入的昵称不能超出20个字"}, {"张三!", "不允许输入特殊字符"}};
        for (String[] c : cases) {
            type(edit, R.id.ev_license, c[0]);
            assertEquals(c[1], click(edit, R.id.tv_right));
        }
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedAndStored() throws Exception {
        PersonalActivity personal = personal(ZHANG);
        click(personal, R.id.user_image);
        pick(personal, "face.png");
        // After the pick the screen asks for a crop of the chosen photo.
        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data, so the file at tempPath is what gets uploaded; it is
        // written as a crop app would write it.
        Files.write(new File(PersonalActivity.tempPath).toPath(), PNG);
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, null);
        // The stored head changes to the uploaded name, which contains tempPhoto, only after the
        // upload reply.
        Stub.await(() -> MyUtils.getHead(personal) != null && MyUtils.getHead(personal).contains("tempPhoto"));
        String url = server.userByMobile(ZHANG).getString("avatar");
        // The server record, the stored head and the stored user's avatar all hold the same URL.
        assertEquals(url, MyUtils.getHead(personal));
        assertEquals(url, MyUtils.getUser(personal).getMeta().getAvatar());
    }

    /** Opens the real-name form from the centre and waits for its type list and user id. */
    private RealNameActivity realName() throws Exception {
        PersonalActivity personal = personal(ZHANG);
        click(personal, R.id.tv_name);
        RealNameActivity form = next(personal);
        // The form loads the real-name record and the type list asynchronously, and the user's
        // type text appears only after both arrive.
        Stub.await(() -> form.realNameCheckBean != null && text(form, R.id.edt_identity_type).length() > 0);
        return form;
    }

    private static void upload(RealNameActivity form, int id, String name) throws Exception {
        click(form, id);
        pick(form, name);
    }

    @Test
    public void realNameWithBothIdPhotosTurnsPending() throws Exception {
        RealNameActivity form = realName();
        assertEquals("个人", text(form, R.id.edt_identity_type));
        click(form, R.id.edt_identity_type);
        // The type list opens as a popup window, found through the application shadow.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup_list);
        assertEquals(4, types.getCount());
        // Row 1 is the media type, which the server records as authorTypeId "2".
        types.performItemClick(null, 1, 1);
        assertEquals("媒体", text(form, R.id.edt_identity_type));
        type(form, R.id.edt_identity_name, "张三同志");
        type(form, R.id.edt_identity_introduce, "本地新闻爱好者");
        // The contrary tile takes the front photo and the front tile the back photo, as shown by
        // the message order in realNameChecksEachFieldInOrder.
        upload(form, R.id.iv_identity_card_contrary, "id1.png");
        upload(form, R.id.iv_identity_card_front, "id2.png");
        // Uploads finish asynchronously, and commit keeps showing a message until both photos are
        // in; null means it went through.
        Stub.await(() -> click(form, R.id.btn_commit_apply) == null);
        Stub.await(form::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // "2" is the pending status that the centre shows as awaiting review.
        assertEquals("2", server.attribute(1001, "status"));
        assertEquals("2", server.attribute(1001, "authorTypeId"));
        assertTrue(server.attribute(1001, "idCardPositive").contains("_id1"));
        assertTrue(server.attribute(1001, "idCardReverse").contains("_id2"));
    }

    @Test
    public void realNameChecksEachFieldInOrder() throws Exception {
        RealNameActivity form = realName();
        type(form, R.id.edt_identity_name, "张三");
        // 2 characters and then 11 both fail, so the name must be 4 to 10 characters.
        assertEquals("名称4-10个字", click(form, R.id.btn_commit_apply));
        type(form, R.id.edt_identity_name, "一二三四五六七八九十一");
        assertEquals("名称4-10个字", click(form, R.id.btn_commit_apply));
        type(form, R.id.edt_identity_name, "张三同志");
        type(form, R.id.edt_identity_introduce, "爱好");
        assertEquals("简介4-30个字", click(form, R.id.btn_commit_apply));
        type(form, R.id.edt_identity_introduce, "本地新闻爱好者");
        assertEquals("请上传身份证正面照", click(form, R.id.btn_commit_apply));
        upload(form, R.id.iv_identity_card_contrary, "id1.png");
        // Polled because the front photo's upload completes only after the pick.
        Stub.await(() -> "请上传身份证背面照".equals(click(form, R.id.btn_commit_apply)));
    }

    @Test
    public void liveLicenceAfterRealNameTurnsPending() throws Exception {
        PersonalActivity personal = personal(LI);
        assertEquals("认证成功", text(personal, R.id.user_phone));
        click(personal, R.id.tv_license);
        LicenseActivity licence = next(personal);
        Stub.await(() -> licence.realNameCheckBean != null);
        // Empty input is refused first, then input containing '#'.
        assertEquals("请输入直播执照编码", click(licence, R.id.tv_confirm));
        type(licence, R.id.ev_license, "GX#2024");
        assertEquals("不允许输入特殊字符", click(licence, R.id.tv_confirm));
        type(licence, R.id.ev_license, "GX2024001");
        click(licence, R.id.tv_confirm);
        Stub.await(licence::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("GX2024001", server.attribute(1002, "liveLicenseCode"));
        // The centre reloads its licence state after the submit.
        Stub.await(() -> "直播执照待审核".equals(click(personal, R.id.tv_license)));
    }

    @Test
    public void nextUsersLicenceEntryFollowsTheirOwnRealNameState() throws Exception {
        PersonalActivity personal = personal(LI);
        assertEquals("认证成功", text(personal, R.id.user_phone));
        // The settings screen's tv_login tap logs out, after which the centre shows its own login
        // entry.
        click(personal, R.id.tv_setting);
        click(next(personal), R.id.tv_login);
        Stub.await(() -> personal.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        click(personal, R.id.edit_name);
        LoginActivity login = next(personal);
        type(login, R.id.tv_account, ZHANG);
        type(login, R.id.tv_password, "123456");
        click(login, R.id.tv_login);
        // The centre refreshes for the newly logged-in first user.
        Stub.await(() -> "未实名认证".equals(text(personal, R.id.user_phone)));
        // The licence entry now follows the new user's state, not the previous user's.
        assertEquals("未通过实名认证", click(personal, R.id.tv_license));
    }

    /** With the network gone no reply brings the real-name record or the profile; the taps that need them do not crash. */
    @Test
    public void licenceAndNicknameTapsWithoutTheirRepliesDoNotCrash() throws Exception {
        PersonalActivity personal = personal(LI);
        // Points the API at a host where nothing answers, so no later request gets a reply.
        BaseApi.setHost("http://127.0.0.1:1/");
        click(personal, R.id.tv_license);
        LicenseActivity licence = next(personal);
        type(licence, R.id.ev_license, "GX2024001");
        // Without the real-name record the confirm tap shows nothing and does not crash.
        assertNull(click(licence, R.id.tv_confirm));
        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(again, R.id.edit_name);
        // Without a profile reply the nickname field stays empty.
        assertEquals("", text(next(again), R.id.ev_license));
    }

    /** Opens the centre from the home screen's avatar once MainActivity has the isScan reply. */
    private static PersonalActivity fromMain(MainActivity main) throws Exception {
        // MainActivity sets QRStr when its scan-permission reply arrives; before that the QR
        // entries in the centre would stay hidden.
        Stub.await(() -> MyApplication.QRStr != null);
        main.findViewById(R.id.iv_main_head).performClick();
        return next(main);
    }

    @Test
    public void myQrImageIsShownAsTheServerAllows() throws Exception {
        PersonalActivity personal = fromMain(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_QRCode).getVisibility());
        assertEquals("我的二维码", text(personal, R.id.tv_QRCode));
        click(personal, R.id.tv_QRCode);
        QRActivity qr = next(personal);
        assertEquals("我的二维码", text(qr, R.id.tv_base_center_title));
        ImageView image = (ImageView) qr.findViewById(R.id.qr_code);
        // Glide replaces the layout's placeholder with the image at isQRUrl, which holds the download page's link.
        Stub.await(() -> image.getDrawable() instanceof BitmapDrawable);
        // The displayed bitmap is read back pixel by pixel and decoded with ZXing.
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap frame = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The decoded text must be the server's download page URL.
        assertEquals(server.url() + "pages/download", new MultiFormatReader().decode(frame).getText());
    }

    @Test
    public void scannedTextOpensTheWebPage() throws Exception {
        PersonalActivity personal = fromMain(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("扫一扫", text(personal, R.id.tv_scan));
        click(personal, R.id.tv_scan);
        QRCodeActivity scan = next(personal);
        assertEquals("扫一扫", text(scan, R.id.tv_base_center_title));
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // Reset so that the toast read below comes from this decode.
        ShadowToast.reset();
        // A blank 60×60 bitmap holds no code, so decoding fails with a toast.
        camera.decodeFrame(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        assertEquals("失败了", ShadowToast.getTextOfLatestToast());
        // A real QR image of a URL opens H5Activity with that text in "data" and closes the
        // scanner.
        camera.decodeFrame(CodeUtils.createImage("https://www.example.com/qr", 240, 240, null));
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/qr", page.getStringExtra("data"));
        assertTrue(scan.isFinishing());
    }

    /** Taps the first row of a home-screen list; returns the article id it opened. */
    private static int tapFirstRow(MainActivity main, int listId) throws Exception {
        Stub.await(() -> main.findViewById(listId) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
        Adapter[] rows = new Adapter[1];
        Stub.await(() -> {
            // A list with headers wraps its adapter; unwrapping makes index 0 the first data row.
            rows[0] = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            return rows[0] != null && rows[0].getCount() > 0;
        });
        rows[0].getView(0, null, list).performClick();
        // The opened article's id comes back through the "xiaomi" extra.
        return shadowOf(main).getNextStartedActivity().getIntExtra("xiaomi", 0);
    }

    @Test
    public void openedArticlesAreListedByDayAndReopen() throws Exception {
        // A footprint for article 107, with its id taken from the keyword's hash.
        FootPrint yesterday = new FootPrint("107".hashCode(), "107", 1, "昨天看的");
        Field time = FootPrint.class.getDeclaredField("timestr");
        time.setAccessible(true);
        // The timestamp is moved back 24 hours by reflection, so this entry falls into the
        // previous day's group.
        time.setLong(yesterday, yesterday.getTimestr() - 24 * 3600 * 1000L);
        MyUtils.mySql(yesterday);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(101, tapFirstRow(main, R.id.lv_choose));
        // The short sleep gives the two opened articles different times, so 103 sorts before 101,
        // newest first.
        Thread.sleep(5);
        assertEquals(103, tapFirstRow(main, R.id.lv_live));
        PersonalActivity personal = fromMain(main);
        click(personal, R.id.tv_footprint);
        FootprintActivity footprints = next(personal);
        ExpandableListView days = (ExpandableListView) footprints.findViewById(R.id.expandable_list);
        ExpandableListAdapter byDay = days.getExpandableListAdapter();
        // One group for today (103, 101) and one for the previous day (107).
        assertEquals(2, byDay.getGroupCount());
        assertEquals(2, byDay.getChildrenCount(0));
        assertEquals("103", ((FootPrint) byDay.getChild(0, 0)).getKeyword());
        assertEquals("101", ((FootPrint) byDay.getChild(0, 1)).getKeyword());
        assertEquals(1, byDay.getChildrenCount(1));
        assertEquals("107", ((FootPrint) byDay.getChild(1, 0)).getKeyword());
        // Flat position 0 is the first group header, so position 1 is its first child, 103, which
        // opens LiveInfoActivity; position 2 is 101, which opens VideoActivity.
        days.performItemClick(null, 1, 0);
        Intent live = shadowOf(footprints).getNextStartedActivity();
        assertEquals(LiveInfoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(103, live.getIntExtra("xiaomi", 0));
        days.performItemClick(null, 2, 0);
        Intent video = shadowOf(footprints).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(101, video.getIntExtra("xiaomi", 0));
    }
}
