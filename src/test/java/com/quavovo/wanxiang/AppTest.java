package com.quavovo.wanxiang;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quavovo.wanxiang.activity.LoginActivity;
import com.rwq.jack.Android.KingApplication;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Internet.user_method.CallServer;
import com.rwq.jack.Utils.SPrefUtil;
import com.rwq.jack.Widget.Refreshview.XRefreshView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in on the port of its base_url. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppTest.DeviceGeocoder.class)
public abstract class AppTest {
    /** The device's geocoding service: every Geocoder sees the same addresses (Robolectric's keeps them per instance). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return found;
        }
    }

    protected static BackendServer server;
    /** base_url's port; another one (-Dserver.port) lets several checkouts test at once */
    private static final int PORT = Integer.getInteger("server.port", 8080);

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(PORT);
    }

    @Before
    public void pointAtServer() {
        DeviceGeocoder.found = Collections.emptyList();
        if (PORT != 8080) CallServer.setBaseUrl("http://localhost:" + PORT + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Builds the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!expected.isAssignableFrom(type)) throw new AssertionError("started " + type.getSimpleName());
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view under root showing exactly this text. */
    protected static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Grants location and gives the device a GPS fix that geocodes to the city (to no address when city is null). */
    protected static void locateIn(String city, String province, String adcode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.86);
        fix.setLongitude(117.28);
        shadowOf(manager).simulateLocation(fix);
        DeviceGeocoder.found = Collections.emptyList();
        if (city == null) return;
        Address where = new Address(Locale.CHINA);
        where.setLocality(city);
        where.setAdminArea(province);
        Bundle extras = new Bundle();
        extras.putString("adcode", adcode);
        where.setExtras(extras);
        DeviceGeocoder.found = Collections.singletonList(where);
    }

    /** The first view of that type under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Posts a form to the stand-in as the app's params are sent; returns the reply's JSON. */
    protected static String post(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2)
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Posts a multipart form to the stand-in: text fields, then file parts (key, File, ...); the reply must be 200. */
    protected static String upload(String path, String[] fields, Object... keysAndFiles) throws Exception {
        String b = "b" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            for (int i = 0; i < fields.length; i += 2)
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
            for (int i = 0; i < keysAndFiles.length; i += 2) {
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + keysAndFiles[i] + "\"; filename=\"a.png\"\r\n\r\n").getBytes("UTF-8"));
                out.write(Files.readAllBytes(((File) keysAndFiles[i + 1]).toPath()));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(reply, reply.contains("\"code\":200"));
            return reply;
        }
    }

    /** A picture written to target/name.png. */
    protected static File png(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E8B57);
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picture picker the activity started with these pictures (several as ClipData). */
    protected static void pickPictures(Activity activity, File... pictures) throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        Intent data = new Intent().setData(Uri.fromFile(pictures[0]));
        if (pictures.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
            for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        waitFor(() -> true);
    }

    private static int users;

    protected static String mobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
    }

    /** A new mobile registered at the stand-in with its SMS code (is_shop "0" personal, "1" business). */
    protected static String account(String isShop, String password) throws Exception {
        String mobile = mobile();
        post("verify/get.json", "mobile", mobile, "type", "0");
        post("user/reg.json", "mobile", mobile, "is_shop", isShop, "password", password, "verify", server.lastSmsCode(mobile));
        return mobile;
    }

    /** A session at the stand-in of the account's own (as a second device would have). */
    protected static String token(String mobile) throws Exception {
        return JsonParser.parseString(post("user/login.json", "mobile", mobile, "password", "secret1")).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString();
    }

    protected static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.ay_login_phone_et, mobile, R.id.ay_login_pwd_et, password);
        login.findViewById(R.id.ay_login_login_tv).performClick();
    }

    /** Logs in through LoginActivity under the stored identity and waits until it closes. */
    protected static void logIn(String mobile) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        logIn(login, mobile, "secret1");
        waitFor(login::isFinishing);
    }

    /** A personal user registered at the stand-in with its SMS code, then logged in through LoginActivity. */
    protected static String signIn() throws Exception {
        String mobile = account("0", "secret1");
        data().putData("IDENTITY", "2");
        logIn(mobile);
        return mobile;
    }

    protected static KingData data() {
        return KingApplication.getDataManager();
    }

    /** Types into the fields: id, text, id, text, ... */
    protected static void type(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    protected static String shown(Object where, int id) {
        View v = where instanceof View ? ((View) where).findViewById(id) : ((Activity) where).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Waits until the activity has started one of the given class (passing over permission requests), and builds it. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) shadowOf(from).getNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        return next(from, type);
    }

    /** Clicks the view and builds what it starts, once any login check has answered. */
    protected static <T extends Activity> T go(Activity from, int id, Class<T> type) throws Exception {
        from.findViewById(id).performClick();
        return started(from, type);
    }

    /** Opens the screen with the backend out of reach, once its first request has failed. */
    protected static <T extends Activity> T offline(Class<T> type) throws Exception {
        CallServer.setBaseUrl("http://localhost:9/");
        try {
            ShadowLog.clear();
            T screen = open(type);
            waitFor(() -> !ShadowLog.getLogsForTag("CallServer").isEmpty());
            return screen;
        } finally {
            CallServer.setBaseUrl("http://localhost:" + PORT + "/");
        }
    }

    /** Opens the screen offline and taps each view: without its reply nothing is started. */
    protected static void offlineTapsStartNothing(Class<? extends Activity> type, int... ids) throws Exception {
        Activity screen = offline(type);
        for (int id : ids) screen.findViewById(id).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The form's province picker from the row: 江苏省, after 台湾省 that has no cities, lists its own; 台湾省 picks nothing. */
    protected static void citiesFollowTheirProvince(Activity form, int rowId) throws Exception {
        form.findViewById(rowId).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker provinces = find(root, NumberPicker.class), cities = (NumberPicker) ((ViewGroup) provinces.getParent()).getChildAt(1);
        waitFor(() -> provinces.getMaxValue() > 0);
        NumberPicker.OnValueChangeListener turned = ReflectionHelpers.getField(provinces, "mOnValueChangeListener");
        provinces.setValue(6);
        turned.onValueChange(provinces, 0, 6);
        assertArrayEquals(new String[]{"南京市", "苏州市"}, cities.getDisplayedValues());
        provinces.setValue(5);
        turned.onValueChange(provinces, 6, 5);
        text(root, "确定").performClick();
        provinces.setValue(0);
        turned.onValueChange(provinces, 5, 0);
    }

    /** Scrolls the list down on a short screen and taps its footer: the next page leaves the list in its place. */
    protected static void nextPageKeepsItsPlace(ListView list, int rows) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        for (int i = 0; i < rows; i++) list.scrollListBy(100);
        assertTrue(list.getFirstVisiblePosition() > 0);
        list.getAdapter().getView(rows, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() > rows + 1);
        list.layout(0, 0, 1080, 300);
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    /** Pulls the list within down to refresh it while the session stored under the key has expired: login opens. */
    protected static void refusedRefresh(Activity screen, View within, String key) throws Exception {
        Object session = SPrefUtil.Function.getData(key);
        SPrefUtil.Function.putData(key, "expired");
        XRefreshView refresh = find(within, XRefreshView.class);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        started(screen, LoginActivity.class);
        SPrefUtil.Function.putData(key, session);
    }

    /** Lays the activity out on a screen 1080 wide. */
    protected static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** Saves what the activity shows to target/screens/name.png. */
    protected static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
