/*
 * Tests DownloadHelper under Robolectric: resource lookup by name, XOR decoding of URL-safe
 * Base64, package queries, SQL fragment builders, event JSON, dispatch of statuses to action
 * listeners, and monitor reports sent to an event logger, a downloader or both. setUp puts
 * recording lambdas into the static DownloadGlobals fields, so each call that reaches sEventLogger
 * or sDownloader adds one line to log and its JSON to payloads, in call order. tearDown clears
 * these statics and sFlags so no test sees another test's globals. Each test gives its
 * DownloadInfo an id that no other test uses, because settings are registered under that id.
 */
package app.download.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.util.SparseArray;

import app.download.core.exception.DownloadException;
import app.download.core.exception.RequestLogException;
import app.download.core.globals.DownloadGlobals;
import app.download.core.listener.DownloadAction;
import app.download.core.listener.EventCallback;
import app.download.core.listener.ExtraListener;
import app.download.core.model.DownloadChain;
import app.download.core.model.DownloadInfo;
import app.download.core.setting.DownloadSettings;

import com.cyvavel.tlsdk.R;

import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * The path between the host and the file name, "/a/b/", is what the event JSON reports as
     * url_path.
     */
    private static final String URL = "https://cdn.example/a/b/file.apk";

    private final Application app = RuntimeEnvironment.getApplication();
    /** What reached the EventLogger and the downloader, in order, and the payloads. */
    private final List<String> log = new ArrayList<>();
    /**
     * Both recording lambdas add to log and to payloads together, so payloads.get(i) is the data
     * of the call recorded at log.get(i).
     */
    private final List<JSONObject> payloads = new ArrayList<>();

    @Before
    public void setUp() {
        // Resource and system-service lookups go through this context; resourceIdsByName clears it
        // later to check the zero fallback.
        DownloadGlobals.sContext = app;
        // metric and extra are dropped; only the event name and its data are recorded.
        DownloadGlobals.sEventLogger = (name, data, metric, extra) -> {
            log.add("logger " + name);
            payloads.add(data);
        };
        // The download id is recorded as well, so monitorLevelsReachLoggerDownloaderOrBoth can
        // tell which info's settings routed each report.
        DownloadGlobals.sDownloader = (id, name, data) -> {
            log.add("downloader " + id + " " + name);
            payloads.add(data);
        };
    }

    @After
    public void tearDown() {
        DownloadGlobals.sContext = null;
        DownloadGlobals.sEventLogger = null;
        DownloadGlobals.sDownloader = null;
        // flagsSettingsAndClasses sets sFlags, and without this reset later hasFlag checks would
        // still see 0x3.
        DownloadGlobals.sFlags = 0;
    }

    /**
     * Settings are registered under the id before the info is built, so later lookups by that id
     * find them. Passing null settings gives the defaults. Every info built here has monitoring
     * enabled and the same name, URL and event page.
     */
    private static DownloadInfo info(int id, JSONObject settings) {
        DownloadSettings.getInstance(id, settings);
        DownloadInfo info = new DownloadInfo();
        info.id = id;
        info.name = "file.apk";
        info.url = URL;
        info.eventPage = "page";
        info.monitorEnabled = true;
        return info;
    }

    @Test
    public void resourceIdsByName() {
        assertEquals(R.style.tt_appdownloader_style_notification_title, DownloadHelper.getNotificationTitleStyleId());
        assertEquals(R.drawable.tt_appdownloader_action_new_bg, DownloadHelper.getActionBgDrawableId());
        assertEquals(R.string.app_name, DownloadHelper.getStringIdFromGlobals("app_name"));
        assertEquals(R.id.skip_button, DownloadHelper.getIdResId("skip_button"));
        assertEquals(R.color.ad_text, DownloadHelper.getColorResId("ad_text"));
        assertEquals(android.R.attr.textColor, DownloadHelper.getAttrResId("textColor", "android"));
        assertEquals(0, DownloadHelper.getColorResId("no_such_color"));
        DownloadGlobals.sContext = null;
        assertEquals(0, DownloadHelper.getNotificationTitleStyleId());
    }

    @Test
    public void decryptXorStringTakesUrlSafeBase64() {
        String plain = "abT";
        String key = "kz";
        byte[] xored = new byte[plain.length()];
        for (int i = 0; i < xored.length; i++) {
            xored[i] = (byte) (plain.charAt(i) ^ key.charAt(i % key.length()));
        }
        // 'T' ^ 'k' = 0x3F, which URL-safe Base64 writes as '_'.
        String content = Base64.getUrlEncoder().encodeToString(xored);
        assertTrue(content.endsWith("_"));
        assertEquals(plain, DownloadHelper.decryptXorString(content, key));
        // An empty key gives null rather than the undecoded bytes.
        assertNull(DownloadHelper.decryptXorString(content, ""));
    }

    @Test
    public void installedPackages() {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "other.app";
        packageInfo.versionCode = 42;
        ServiceInfo service = new ServiceInfo();
        service.packageName = "other.app";
        service.name = "other.app.Service";
        service.exported = true;
        packageInfo.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        assertEquals(42, DownloadHelper.getVersionCodeOfPackage("other.app"));
        assertEquals(-1, DownloadHelper.getVersionCodeOfPackage("no.such.app"));
        assertEquals(-1, DownloadHelper.getVersionCodeOfPackage(" "));
        assertTrue(DownloadHelper.hasExportedService(app, "other.app", "other.app.Service"));
        assertFalse(DownloadHelper.hasExportedService(app, app.getPackageName(), "other.app.Service"));
        assertTrue(DownloadHelper.isValidDownloadStatus(1));
        assertFalse(DownloadHelper.isValidDownloadStatus(7));
    }

    @Test
    public void sqlFragments() {
        assertEquals("?,?,?", DownloadHelper.appendPlaceholders(new StringBuilder(), 3).toString());
        assertEquals("t.\"a\"=?,t.\"b\"=?", DownloadHelper.appendEqualsClauses(new StringBuilder(), "t", new String[] {"a", "b"}).toString());
        assertEquals("\"a\",\"b\"", DownloadHelper.appendQuotedList(new StringBuilder(), new String[] {"a", "b"}).toString());
    }

    @Test
    public void eventJsonTakesTaskSettingsAndRequestLog() throws Exception {
        DownloadInfo info = info(7, new JSONObject().put("setting_tag", "tag"));
        info.curBytes.set(300);
        info.downloadByteErrorRetryStatus = DownloadInfo.ByteErrorRetryStatus.BYTE_ERROR_RETRY_DONE;
        JSONObject json = DownloadHelper.buildDownloadEventJson("p", info, new RequestLogException(1045, "boom", "GET /"), 3);
        assertEquals("tag", json.getString("setting_tag"));
        assertEquals(7, json.getInt("download_id"));
        assertEquals(300, json.getLong("cur_bytes"));
        assertEquals(2, json.getInt("download_byte_error_retry_status"));
        assertEquals(0, json.getInt("retry_delay_status"));
        assertEquals("/a/b/", json.getString("url_path"));
        assertEquals(1045, json.getInt("error_code"));
        assertEquals("GET /", json.getString("request_log"));
    }

    @Test
    public void statusesReachTheirActionMethodsAndEventNames() {
        List<String> calls = new ArrayList<>();
        DownloadAction action = (DownloadAction) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DownloadAction.class, ExtraListener.class}, (proxy, method, args) -> calls.add(method.getName()));
        SparseArray<DownloadAction> actions = new SparseArray<>();
        // The only listener, under key 1.
        actions.put(1, action);
        DownloadInfo info = info(8, null);
        // These 15 statuses produce 13 listener calls, so at least two of them reach no method.
        int[] statuses = {1, 2, 4, 5, 6, 7, 11, -1, -2, -3, -4, -5, -6, 0, 3};
        for (int status : statuses) {
            DownloadHelper.dispatchDownloadAction(status, actions, true, info, null);
            // Each status adds exactly one payload, so names below has 15 entries. For status -1,
            // the eighth, the event is logged as download_failed and its status field carries the
            // error code "1045" instead of an event name.
            DownloadHelper.sendDownloadStatusEvent(DownloadGlobals.sEventLogger, info, new DownloadException(1045, "boom"), status);
        }
        assertEquals(Arrays.asList("onStart", "onPrepare", "onCreate", "onRetry", "onComplete", "onFinish", "onDownloadExtra",
                "onError", "onPause", "onUncomplete", "onCancel", "onPause", "onDelete"), calls);
        List<String> names = new ArrayList<>();
        for (JSONObject payload : payloads) {
            names.add(payload.optString("status"));
        }
        assertEquals(Arrays.asList("", "download_start", "", "", "download_first_start", "", "", "1045", "download_pause",
                "download_success", "download_cancel", "download_uncomplete", "", "download_create", ""), names);
        assertEquals("logger download_failed", log.get(7));
    }

    @Test
    public void listenersGetAlwaysNotifiedAndListedStatuses() {
        List<String> events = new ArrayList<>();
        DownloadChain chain = new DownloadChain();
        chain.downloadInfo = info(9, null);
        // Only status 3 is listed on the info.
        chain.downloadInfo.monitorStatuses = new int[] {3};
        chain.callback = (info, e, status) -> events.add("callback " + status);
        chain.eventCallback = new EventCallback() {
            public String getEventPage() {
                // A null page makes the event JSON carry "default" as event_page.
                return null;
            }

            // Status 4 is listed only by the callback, yet it still reaches the callback.
            public int[] getStatuses() {
                return new int[] {4};
            }

            public void onEvent(JSONObject eventJson) {
                events.add(eventJson.optString("event_page") + " " + eventJson.optInt("download_status"));
            }
        };
        for (int status : new int[] {-3, 3, 4, 5}) {
            DownloadHelper.notifyDownloadListeners(chain, null, status);
        }
        assertEquals(Arrays.asList("callback -3", "default -3", "callback 3", "default 3", "callback 4", "default 4"), events);
        assertEquals(Arrays.asList("logger download_common", "logger download_common", "logger download_common"), log);
    }

    @Test
    public void monitorLevelsReachLoggerDownloaderOrBoth() throws Exception {
        for (int level = 1; level <= 3; level++) {
            DownloadInfo info = info(level, new JSONObject().put("monitor_download_connect", level).put("monitor_download_io", level));
            DownloadHelper.monitorDownloadConnect(() -> 200, URL, null, 5, "get", 0, null, info);
            DownloadHelper.monitorDownloadIo(DownloadSettings.getInstance(level, null), info, URL, null, true, false, null, 1, 1, false, 0, 0, 0);
        }
        DownloadInfo info = info(4, new JSONObject().put("monitor_segment_io", 2));
        DownloadHelper.monitorSegmentIo(DownloadSettings.getInstance(4, null), info, URL, null, null, true, null, null, 1, 1);
        assertEquals(Arrays.asList("logger download_connect", "logger download_io",
                "downloader 2 download_connect", "downloader 2 download_io",
                "logger download_connect", "downloader 3 download_connect", "logger download_io", "downloader 3 download_io",
                "downloader 4 segment_io"), log);
    }

    @Test
    public void failedConnectsAreReportedWithTheirErrorCode() throws Exception {
        DownloadInfo info = info(5, new JSONObject().put("monitor_download_connect", 1).put("exception_msg_length", 12));
        SocketTimeoutException timeout = new SocketTimeoutException("read timed out");
        // The host IP passed here is reported as host_ip.
        DownloadHelper.monitorDownloadConnect(() -> 500, URL, "10.0.0.1", 5, "get", 0, timeout, info);
        // With no active network the same timeout is reported with status_code 1049 instead of
        // 1043.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DownloadHelper.monitorDownloadConnect(() -> 500, URL, null, 5, "get", 0, timeout, info);
        // On a retry a failure is reported only after a successful head request.
        info.curRetryTime = 1;
        DownloadHelper.monitorDownloadConnect(() -> 500, URL, null, 5, "get", 0, timeout, info);
        assertEquals(2, payloads.size());
        assertEquals(1043, payloads.get(0).getInt("status_code"));
        assertEquals("java.net.Soc", payloads.get(0).getString("error_msg"));
        assertEquals("10.0.0.1", payloads.get(0).getString("host_ip"));
        assertEquals(1049, payloads.get(1).getInt("status_code"));
    }

    @Test
    public void flagsSettingsAndClasses() throws Exception {
        // hasFlag needs every bit of its argument: 0x3 & 0x3 matches, but 0x5 needs bit 0x4, which
        // is unset.
        DownloadGlobals.sFlags = 0x3;
        assertTrue(DownloadHelper.hasFlag(0x3));
        assertFalse(DownloadHelper.hasFlag(0x5));
        // optimize_head_request 1 turns the check on, and default settings leave it off.
        assertTrue(DownloadHelper.isHeadRequestOptimized(info(6, new JSONObject().put("optimize_head_request", 1))));
        assertFalse(DownloadHelper.isHeadRequestOptimized(info(10, null)));
        assertTrue(DownloadHelper.areClassesAvailable("java.lang.String"));
        // Every name must load, so one unknown class makes the whole check false.
        assertFalse(DownloadHelper.areClassesAvailable("java.lang.String", "no.such.Class"));
        assertTrue(DownloadHelper.containsInt(new int[] {1, 2}, 2));
        // A null array contains nothing.
        assertFalse(DownloadHelper.containsInt(null, 2));
        assertTrue(DownloadHelper.isEmptyText(""));
    }
}
