/*
 * Static helpers for a download library: resource id lookups through the context held in
 * DownloadGlobals, reading an archive's package name and version either through PackageManager or
 * by parsing its binary manifest, building JSON events from a DownloadInfo, dispatching a status
 * code to DownloadAction callbacks, and small SQL string builders. The status path starts at
 * notifyDownloadListeners, which filters the status and then calls the chain's DownloadCallback,
 * sendEventCallback and sendDownloadStatusEvent; the last two both build their payload with
 * buildDownloadEventJson. The monitoring methods (monitorDownloadConnect, and monitorDownloadIo
 * and monitorSegmentIo through reportMonitorData) read an integer level from DownloadSettings: 1
 * or 3 logs to the global EventLogger, 2 or 3 reports to the downloader, and 0 or below sends
 * nothing. The code reads DownloadGlobals.sContext under the DownloadGlobals class lock, and reads
 * sEventLogger and sFlags directly.
 */
package app.download.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.util.TypedValue;

import app.download.core.exception.DownloadException;
import app.download.core.exception.RequestLogException;
import app.download.core.globals.DownloadGlobals;
import app.download.core.listener.DownloadAction;
import app.download.core.listener.DownloadCallback;
import app.download.core.listener.EventCallback;
import app.download.core.listener.ExtraListener;
import app.download.core.listener.InterceptAction;
import app.download.core.logger.DebugLogger;
import app.download.core.model.DownloadChain;
import app.download.core.model.DownloadInfo;
import app.download.core.monitor.EventLogger;
import app.download.core.network.DirectHttpResponse;
import app.download.core.network.HttpResponse;
import app.download.core.network.HttpResponseWithIp;
import app.download.core.network.HttpStatusSource;
import app.download.core.setting.DownloadSettings;
import app.download.core.utils.CommonUtils;
import app.download.helper.apk.parser.BinaryXmlParser;
import app.download.helper.apk.parser.ChunkInputStream;
import app.download.helper.apk.parser.ParseException;
import app.download.helper.apk.parser.ParserStateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every member is static; the class keeps no per-instance state.
 */
public class DownloadHelper {
    public static int sPrimaryValue;
    public static int sSecondaryValue;

    /**
     * Resolves a style by name in the app's own package. getIdentifier gives 0 when no such style
     * exists, and any exception, such as a null global context, also ends in 0.
     */
    public static int getNotificationTitleStyleId() {
        int resStyleId = 0;
        try {
            Context context;
            // The lock covers only the read of the shared context; the context is used after the
            // lock is released, and the same pattern repeats in the other lookups.
            synchronized (DownloadGlobals.class) {
                context = DownloadGlobals.sContext;
            }
            Resources resources = context.getResources();
            resStyleId = resources.getIdentifier("tt_appdownloader_style_notification_title", "style", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resStyleId;
    }

    /**
     * Delegates to getStringResId with the global context; a null context fails inside that
     * method's try and gives 0.
     */
    public static int getStringIdFromGlobals(String resName) {
        Context context;
        synchronized (DownloadGlobals.class) {
            context = DownloadGlobals.sContext;
        }
        return getStringResId(context, resName);
    }

    /**
     * Returns PackageManager's result directly, including a null result that the call returns
     * without throwing. Only a missing PackageManager or a Throwable from the call is reported,
     * through reportUnzipError under "unzip_getpackagearchiveinfo", before null is returned.
     */
    public static PackageInfo getPackageArchiveInfoSafe(Context context, File archiveFile, int flags) {
        PackageManager pm;
        String errorMsg;
        pm = context.getPackageManager();
        if (pm != null) {
            try {
                return pm.getPackageArchiveInfo(archiveFile.getPath(), flags);
            } catch (Throwable e) {
                errorMsg = "pm.getPackageArchiveInfo failed: " + e.getMessage();
            }
        } else {
            errorMsg = "packageManager == null";
        }
        reportUnzipError("unzip_getpackagearchiveinfo", errorMsg);
        return null;
    }

    /**
     * Base64-decodes the normalized content and XORs each byte with the key characters in turn,
     * one char per byte; null is returned when either input is null or empty. A decoded byte is
     * sign-extended before the XOR, so with ASCII key characters a byte of 0x80 or more gives a
     * char from 0xFF80 upward.
     */
    public static String decryptXorString(String content, String key) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] decoded = Base64.decode(CommonUtils.normalize(content), Base64.DEFAULT);
        int length = key.length();
        int dataLength = decoded.length;
        StringBuilder sb = new StringBuilder();
        int keyIndex = 0;
        for (int i = 0; i < dataLength; i++) {
            // keyIndex grows by one per byte, so the modulo always resets it to 0; with key "ab",
            // byte 0 uses 'a', byte 1 'b' and byte 2 'a' again.
            if (keyIndex >= length) {
                keyIndex %= length;
            }
            sb.append((char) (decoded[i] ^ key.charAt(keyIndex)));
            keyIndex++;
        }
        return sb.toString();
    }

    /**
     * Zero and negative statuses are false, as are 7, 8 and 10; for example 6 gives true and 7
     * gives false.
     */
    public static boolean isValidDownloadStatus(int status) {
        return status > 0 && status != 7 && status != 8 && status != 10;
    }

    /**
     * context.getPackageName() runs here, before getDrawableResId's own try, so a null global
     * context is caught by this method's catch and gives 0.
     */
    public static int getActionBgDrawableId() {
        int resBgId = 0;
        try {
            Context context;
            synchronized (DownloadGlobals.class) {
                context = DownloadGlobals.sContext;
            }
            resBgId = getDrawableResId("tt_appdownloader_action_new_bg", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resBgId;
    }

    /**
     * Looks up an "id" resource in the app's own package; 0 for an unknown name or on any
     * exception.
     */
    public static int getIdResId(String resName) {
        try {
            Context context;
            synchronized (DownloadGlobals.class) {
                context = DownloadGlobals.sContext;
            }
            Resources resources = context.getResources();
            return resources.getIdentifier(resName, "id", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Does nothing when no global EventLogger is set. Because org.json's put removes the key for a
     * null value, a null dataStr logs an empty object.
     */
    public static void reportUnzipError(String eventName, String dataStr) {
        EventLogger eventLogger = DownloadGlobals.sEventLogger;
        if (eventLogger == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", dataStr);
        } catch (JSONException ignored) {
        }
        eventLogger.logEvent(eventName, jsonObject, null, null);
    }

    /**
     * Looks up a "color" resource in the app's own package; 0 for an unknown name or on any
     * exception.
     */
    public static int getColorResId(String resName) {
        try {
            Context context;
            synchronized (DownloadGlobals.class) {
                context = DownloadGlobals.sContext;
            }
            Resources resources = context.getResources();
            return resources.getIdentifier(resName, "color", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike the other lookups, the package comes from the caller, so attributes of another
     * package can be resolved; the result is 0 when the name is missing or on any exception.
     */
    public static int getAttrResId(String attrName, String packageName) {
        try {
            Context context;
            synchronized (DownloadGlobals.class) {
                context = DownloadGlobals.sContext;
            }
            return context.getResources().getIdentifier(attrName, "attr", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the caller's context rather than the global one; a null context throws inside the try
     * and gives 0.
     */
    public static int getStringResId(Context context, String resName) {
        try {
            return context.getResources().getIdentifier(resName, "string", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns -1 for a null, empty or whitespace-only name, for a package that is not installed,
     * and for a null PackageInfo. Only NameNotFoundException is caught here; other exceptions
     * reach the caller.
     */
    public static int getVersionCodeOfPackage(String packageName) {
        // blank stays true unless a non-whitespace char is found, so "  " counts as blank and " a"
        // does not.
        boolean blank = true;
        if (packageName != null) {
            int length = packageName.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(packageName.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            return -1;
        }
        try {
            Context context;
            synchronized (DownloadGlobals.class) {
                context = DownloadGlobals.sContext;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Looks up a drawable in the caller-supplied package; 0 for an unknown name or on any
     * exception.
     */
    public static int getDrawableResId(String resName, String packageName) {
        try {
            Context context;
            synchronized (DownloadGlobals.class) {
                context = DownloadGlobals.sContext;
            }
            return context.getResources().getIdentifier(resName, "drawable", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The manifest parser is tried only when every bit of 268435456 (0x10000000) is set in the
     * global flags and the SDK is at least LOLLIPOP and below O. A parser Throwable is reported
     * under "getPackageInfo::unzip_getpackagearchiveinfo". Both that failure and the other SDK or
     * flag cases fall back to getPackageArchiveInfoSafe. flags affects only that fallback, since
     * the parser fills in just the package name, versionName and versionCode.
     */
    public static PackageInfo getPackageArchiveInfoCompat(Context context, File archiveFile, int flags) {
        PackageInfo packageInfo = null;
        if (hasFlag(268435456) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                packageInfo = parseApkManifestInfo(archiveFile);
            } catch (Throwable e) {
                reportUnzipError("getPackageInfo::unzip_getpackagearchiveinfo", e.getMessage());
            }
        }
        return packageInfo != null ? packageInfo : getPackageArchiveInfoSafe(context, archiveFile, flags);
    }

    // Reads package name and version directly from the binary AndroidManifest.xml inside the archive.
    public static PackageInfo parseApkManifestInfo(File apkFile) {
        // All four resources start as null so the cleanup in both the success path and the catch's
        // finally can close only what was opened.
        BinaryXmlParser binaryXmlParser = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        FileInputStream fileInputStream = null;
        try {
            ZipInputStream zipInputStream;
            ZipEntry zipEntry;
            InputStream manifestStream;
            // From N onward the archive is streamed and entries are skipped until
            // AndroidManifest.xml, leaving the ZipInputStream itself positioned at the manifest
            // data; below N the ZipFile's entry list is searched and the entry's own stream is
            // opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileInputStream = new FileInputStream(apkFile);
                zipInputStream = new ZipInputStream(fileInputStream);
                manifestStream = zipInputStream;
                while (true) {
                    zipEntry = zipInputStream.getNextEntry();
                    // When the entries run out, zipEntry is null and the check below throws
                    // ParseException.
                    if (zipEntry == null) {
                        manifestStream = null;
                        break;
                    } else if (!zipEntry.isDirectory() && "AndroidManifest.xml".equals(zipEntry.getName())) {
                        break;
                    } else {
                        // closeEntry skips the rest of a non-matching entry's data; a failure
                        // there is ignored and the loop moves on to the next entry.
                        try {
                            zipInputStream.closeEntry();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } else {
                zipFile = new ZipFile(apkFile);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                zipInputStream = null;
                zipEntry = null;
                manifestStream = null;
                // If nothing matches, zipEntry keeps the last entry enumerated, or null for an
                // empty archive. This is why the check below compares the name as well as testing
                // for null.
                while (entries.hasMoreElements()) {
                    zipEntry = entries.nextElement();
                    if (!zipEntry.isDirectory() && "AndroidManifest.xml".equals(zipEntry.getName())) {
                        manifestStream = zipFile.getInputStream(zipEntry);
                        break;
                    }
                }
            }
            inputStream = manifestStream;
            if (zipEntry == null || !"AndroidManifest.xml".equals(zipEntry.getName())) {
                throw new ParseException("\u6ca1\u6709\u627e\u5230AndroidManifest.xml entry");
            }
            // The parser is reset before the stream is attached. If no stream is attached, the
            // first pass of the loop below throws ParserStateException.
            binaryXmlParser = new BinaryXmlParser();
            binaryXmlParser.reset();
            if (inputStream != null) {
                binaryXmlParser.chunkStream = new ChunkInputStream(inputStream, false);
            }
            int eventType;
            // This advances until the first start tag, which is the root element. Reaching the end
            // of the document first means there is no element. On IOException the parser is reset
            // before rethrowing, so it no longer holds the stream.
            do {
                if (binaryXmlParser.chunkStream == null) {
                    throw new ParserStateException("Parser is not opened.", binaryXmlParser, null);
                }
                try {
                    binaryXmlParser.nextEvent();
                    eventType = binaryXmlParser.eventType;
                } catch (IOException e) {
                    binaryXmlParser.reset();
                    throw e;
                }
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    throw new ParseException("\u5df2\u8fbe\u5230END_DOCUMENT");
                }
            } while (eventType != XmlPullParser.START_TAG);
            // The attributes array holds five ints per attribute, so 15 ints means 3 attributes.
            int attributeCount = eventType != XmlPullParser.START_TAG ? -1 : binaryXmlParser.attributes.length / 5;
            String versionName = null;
            String versionCode = null;
            String packageName = null;
            // Only the root element's attributes are scanned. If a name repeats, the last
            // occurrence wins, and a missing attribute leaves its variable null.
            for (int i = 0; i != attributeCount; i++) {
                if ("versionName".equals(binaryXmlParser.getAttributeName(i))) {
                    versionName = getXmlAttrValue(binaryXmlParser, i);
                } else if ("versionCode".equals(binaryXmlParser.getAttributeName(i))) {
                    versionCode = getXmlAttrValue(binaryXmlParser, i);
                } else if ("package".equals(binaryXmlParser.getAttributeName(i))) {
                    packageName = getXmlAttrValue(binaryXmlParser, i);
                }
            }
            // -1 marks failure: a parsed value of -1 raises ParseException with the raw text. A
            // text that is not a number throws out of this step, and the outer catch turns it into
            // ParseException as well.
            long versionCodeValue = -1;
            try {
                versionCodeValue = Long.parseLong(versionCode);
            } catch (ParseException ignored) {
            }
            if (versionCodeValue == -1) {
                throw new ParseException("versionCode\u83b7\u53d6\u5931\u8d25: " + versionCode);
            }
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.versionName = versionName;
            // The cast keeps the low 32 bits, so 4294967297 becomes 1.
            packageInfo.versionCode = (int) versionCodeValue;
            packageInfo.packageName = packageName;
            // Each release sits in its own try so that one failing close doesn't skip the others:
            // the entry, then the parser, the manifest stream, the zip file and the file stream.
            if (zipInputStream != null) {
                try {
                    zipInputStream.closeEntry();
                } catch (Throwable ignored) {
                }
            }
            try {
                binaryXmlParser.reset();
            } catch (Throwable ignored) {
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable ignored) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
            }
            return packageInfo;
        } catch (Throwable t) {
            // Every Throwable, including the ParseExceptions raised above, is rethrown as a new
            // ParseException whose message holds the original's message and toString. The finally
            // releases the same resources before it propagates.
            try {
                throw new ParseException("throwable: " + t.getMessage() + t.toString());
            } finally {
                if (binaryXmlParser != null) {
                    try {
                        binaryXmlParser.reset();
                    } catch (Throwable ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Each attribute record is five ints: slot 2 is a string-pool index, slot 3 the value type and
     * slot 4 the value data. Strings come from the pool, and integer types from TYPE_FIRST_INT to
     * TYPE_LAST_INT become decimal text, so a versionCode stored as 42 gives "42". Any other type
     * is formatted as data and type, so data 0x10 with type 0x01 gives "<0x10, type 0x01>".
     */
    public static String getXmlAttrValue(BinaryXmlParser binaryXmlParser, int index) {
        int valueType = binaryXmlParser.attributes[binaryXmlParser.getAttributeOffset(index) + 3];
        int valueData = binaryXmlParser.attributes[binaryXmlParser.getAttributeOffset(index) + 4];
        String string = "";
        if (valueType == TypedValue.TYPE_STRING) {
            int attributeOffset = binaryXmlParser.getAttributeOffset(index);
            int[] attributes = binaryXmlParser.attributes;
            if (attributes[attributeOffset + 3] == TypedValue.TYPE_STRING) {
                string = binaryXmlParser.stringPool.getString(attributes[attributeOffset + 2]);
            }
            return string;
        }
        if (valueType == TypedValue.TYPE_ATTRIBUTE) {
            // The top byte of the data selects the "android:" prefix when it equals 1, else an
            // empty prefix, so 0x01010000 gives "?android:01010000".
            return String.format("?%s%08X", valueData >>> 24 == 1 ? "android:" : string, Integer.valueOf(valueData));
        }
        if (valueType >= TypedValue.TYPE_FIRST_INT && valueType <= TypedValue.TYPE_LAST_INT) {
            return String.valueOf(valueData);
        }
        return String.format("<0x%X, type 0x%02X>", Integer.valueOf(valueData), Integer.valueOf(valueType));
    }

    /**
     * Appends cnt question marks joined by commas, so 3 gives "?,?,?" and 0 or a negative count
     * appends nothing. The same builder is returned for chaining.
     */
    public static StringBuilder appendPlaceholders(StringBuilder where, int cnt) {
        for (int index = 0; index < cnt; ++index) {
            if (index < cnt - 1) {
                where.append("?,");
            } else {
                where.append('?');
            }
        }
        return where;
    }

    /**
     * For table t and columns {a, b}, appends t."a"=?,t."b"=?; the table name is not quoted, and
     * an empty array appends nothing.
     */
    public static StringBuilder appendEqualsClauses(StringBuilder sql, String table, String[] columns) {
        for (int i = 0; i < columns.length; ++i) {
            String currentColumn = columns[i];
            sql.append(table);
            sql.append(".");
            sql.append('"').append(currentColumn).append('"');
            sql.append("=?");
            if (i < columns.length - 1) {
                sql.append(',');
            }
        }

        return sql;
    }

    /**
     * For {a, b}, appends "a","b" with each name in double quotes exactly as given.
     */
    public static StringBuilder appendQuotedList(StringBuilder sql, String[] columns) {
        for (int i = 0, columnsLength = columns.length; i < columnsLength; ++i) {
            String currentColumn = columns[i];
            sql.append('"').append(currentColumn).append('"');
            if (i < columnsLength - 1) {
                sql.append(',');
            }
        }

        return sql;
    }

    /**
     * Builds one flat object. app_id, device_id, device_id_postfix, update_version and
     * need_retry_delay are always written as empty or 0, booleans as 1 or 0, and status-like
     * fields as enum ordinals. With a null downloadInfo only the page, the status and the error
     * fields appear.
     */
    public static JSONObject buildDownloadEventJson(String eventPage, DownloadInfo downloadInfo, DownloadException downloadException, int downloadStatus) {
        String requestLog;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // request_log is filled only from a RequestLogException; any other exception, or none,
            // gives an empty string.
            if (downloadException == null || !(downloadException instanceof RequestLogException)) {
                requestLog = "";
            } else {
                requestLog = ((RequestLogException) downloadException).requestLog;
            }
            jsonObject.put("event_page", eventPage);
            jsonObject.put("app_id", "");
            jsonObject.put("device_id", "");
            jsonObject.put("device_id_postfix", "");
            jsonObject.put("update_version", 0);
            jsonObject.put("download_status", downloadStatus);
            if (downloadInfo != null) {
                // setting_tag comes from the per-download settings looked up by the download id.
                jsonObject.put("setting_tag", DownloadSettings.getInstance(downloadInfo.getId(), null).getString("setting_tag", ""));
                jsonObject.put("download_id", downloadInfo.getId());
                jsonObject.put("name", downloadInfo.name);
                jsonObject.put("url", downloadInfo.url);
                jsonObject.put("save_path", downloadInfo.savePath);
                jsonObject.put("download_time", downloadInfo.downloadTime);
                jsonObject.put("cur_bytes", downloadInfo.getCurBytes());
                jsonObject.put("total_bytes", downloadInfo.totalBytes);
                jsonObject.put("network_quality", downloadInfo.networkQuality);
                jsonObject.put("only_wifi", downloadInfo.onlyWifi ? 1 : 0);
                jsonObject.put("need_https_degrade", downloadInfo.needHttpsDegrade ? 1 : 0);
                jsonObject.put("https_degrade_retry_used", downloadInfo.httpsDegradeRetryUsed ? 1 : 0);
                String md5 = downloadInfo.md5;
                if (md5 == null) {
                    md5 = "";
                }
                jsonObject.put("md5", md5);
                jsonObject.put("chunk_count", downloadInfo.chunkCount);
                jsonObject.put("is_force", downloadInfo.isForce ? 1 : 0);
                jsonObject.put("retry_count", downloadInfo.retryCount);
                jsonObject.put("cur_retry_time", downloadInfo.curRetryTime);
                jsonObject.put("need_retry_delay", 0);
                jsonObject.put("need_reuse_first_connection", downloadInfo.needReuseFirstConnection ? 1 : 0);
                jsonObject.put("default_http_service_backup", downloadInfo.defaultHttpServiceBackup ? 1 : 0);
                // Ordinals follow enum declaration order, so reordering those enums changes the
                // reported numbers.
                jsonObject.put("retry_delay_status", downloadInfo.retryDelayStatus.ordinal());
                jsonObject.put("backup_url_used", downloadInfo.backupUrlUsed ? 1 : 0);
                jsonObject.put("download_byte_error_retry_status", downloadInfo.downloadByteErrorRetryStatus.ordinal());
                jsonObject.put("forbidden_handler_status", downloadInfo.forbiddenHandlerStatus.ordinal());
                jsonObject.put("need_independent_process", downloadInfo.needIndependentProcess ? 1 : 0);
                String headConnectionErrorMsg = downloadInfo.headConnectionErrorMsg;
                if (headConnectionErrorMsg == null) {
                    headConnectionErrorMsg = "";
                }
                jsonObject.put("head_connection_error_msg", headConnectionErrorMsg);
                String extra = downloadInfo.extra;
                if (extra == null) {
                    extra = "";
                }
                jsonObject.put("extra", extra);
                jsonObject.put("add_listener_to_same_task", downloadInfo.addListenerToSameTask ? 1 : 0);
                // Without a backup list the count is 0 and the index is -1, so -1 marks that no
                // list exists.
                jsonObject.put("backup_url_count", downloadInfo.backupUrls != null ? downloadInfo.backupUrls.size() : 0);
                jsonObject.put("cur_backup_url_index", downloadInfo.backupUrls != null ? downloadInfo.curBackupUrlIndex : -1);
                jsonObject.put("forbidden_urls", downloadInfo.forbiddenUrls != null ? downloadInfo.forbiddenUrls.toString() : "");
                String taskId = downloadInfo.taskId;
                if (TextUtils.isEmpty(taskId)) {
                    taskId = "";
                }
                jsonObject.put("task_id", taskId);
                // The URL is split into host, directory path and last segment. Uri.getHost or
                // getPath can return null, and put then leaves that key out of the object.
                String urlHost = "";
                String urlPath = "";
                String urlLastPathSegment = "";
                try {
                    String url = downloadInfo.url;
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        urlHost = uri.getHost();
                        urlPath = uri.getPath();
                        urlLastPathSegment = uri.getLastPathSegment();
                        if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(urlLastPathSegment)) {
                            try {
                                // Removes the last segment from the end of the path:
                                // "/a/b/file.apk" (13 chars) minus "file.apk" (8) is substring(0,
                                // 5), which gives "/a/b/". If this throws, the full path is kept.
                                urlPath = urlPath.substring(0, urlPath.length() - urlLastPathSegment.length());
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                    jsonObject.put("url_host", urlHost);
                    jsonObject.put("url_path", urlPath);
                    jsonObject.put("url_last_path_segment", urlLastPathSegment);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // Without an exception, error_code is 0 and error_msg is empty.
            jsonObject.put("error_code", downloadException != null ? downloadException.errorCode : 0);
            jsonObject.put("error_msg", downloadException != null ? downloadException.errorMsg : "");
            jsonObject.put("request_log", requestLog);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Runs only when hasActions is true and the array is non-empty. The array is cloned under its
     * own lock so the callbacks run without holding it and changes made during dispatch don't
     * affect this pass. A Throwable from any callback is caught outside the loop, which skips the
     * remaining actions.
     */
    public static void dispatchDownloadAction(int downloadStatus, SparseArray<DownloadAction> downloadActions, boolean hasActions, DownloadInfo downloadInfo, DownloadException downloadException) {
        try {
            if (hasActions && downloadActions != null && downloadActions.size() > 0) {
                SparseArray<DownloadAction> actionsCopy;
                synchronized (downloadActions) {
                    actionsCopy = downloadActions.clone();
                }
                for (int i = 0; i < actionsCopy.size(); i++) {
                    // Entries are walked by index and fetched by key; null actions are skipped.
                    DownloadAction downloadAction = actionsCopy.get(actionsCopy.keyAt(i));
                    if (downloadAction != null) {
                        switch (downloadStatus) {
                            // -7 calls no callback; it only writes a debug log for an
                            // InterceptAction when debugging is on and downloadInfo is non-null.
                            case -7:
                                if (downloadAction instanceof InterceptAction) {
                                    if (DebugLogger.isDebugEnabled() && downloadInfo != null) {
                                        DebugLogger.log(InterceptAction.TAG, " onIntercept -- " + downloadInfo.name);
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                                break;
                            case -6:
                                downloadAction.onDelete(downloadInfo);
                                break;
                            case -5:
                            case -2:
                                downloadAction.onPause(downloadInfo);
                                break;
                            case -4:
                                downloadAction.onCancel(downloadInfo);
                                break;
                            case -3:
                                downloadAction.onUncomplete(downloadInfo);
                                break;
                            case -1:
                                downloadAction.onError(downloadInfo, downloadException);
                                break;
                            // Positive statuses go through a second switch: 1 start, 2 prepare, 4
                            // create, 5 retry, 6 complete, 7 finish, and 11 only for an
                            // ExtraListener. Any other value, such as 0 or 3, calls nothing.
                            default:
                                switch (downloadStatus) {
                                    case 1:
                                        downloadAction.onStart(downloadInfo);
                                        break;
                                    case 2:
                                        downloadAction.onPrepare(downloadInfo);
                                        break;
                                    case 4:
                                        downloadAction.onCreate(downloadInfo);
                                        break;
                                    case 5:
                                        downloadAction.onRetry(downloadInfo, downloadException);
                                        break;
                                    case 6:
                                        downloadAction.onComplete(downloadInfo);
                                        break;
                                    case 7:
                                        downloadAction.onFinish(downloadInfo, downloadException);
                                        break;
                                    case 11:
                                        if (downloadAction instanceof ExtraListener) {
                                            ((ExtraListener) downloadAction).onDownloadExtra(downloadInfo);
                                            break;
                                        }
                                        break;
                                }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads one chunk type, which advances the stream whether or not it matches. Expecting 0x3 and
     * reading 0x2 throws "Expected chunk of type 0x3, read 0x2."
     */
    public static final void checkChunkType(ChunkInputStream inputStream, int desiredType) throws IOException {
        final int chunkType = inputStream.readChunkType();
        if (chunkType != desiredType) {
            throw new IOException("Expected chunk of type 0x"
                    + Integer.toHexString(desiredType) + ", read 0x"
                    + Integer.toHexString(chunkType) + ".");
        }
    }

    /**
     * downloadInfo must be non-null, since it is read before any check. Nothing is sent without a
     * logger, with monitoring off or with an empty eventPage. -1 is logged as "download_failed"
     * with the exception's error code, so it needs a non-null exception, otherwise the catch drops
     * the event. Other statuses are logged as "download_common" with a status name, which is empty
     * for unlisted values.
     */
    public static void sendDownloadStatusEvent(EventLogger eventLogger, DownloadInfo downloadInfo, DownloadException downloadException, int downloadStatus) {
        if (eventLogger == null || !downloadInfo.monitorEnabled || TextUtils.isEmpty(downloadInfo.eventPage)) {
            return;
        }
        String eventName;
        try {
            JSONObject eventJson = buildDownloadEventJson(downloadInfo.eventPage, downloadInfo, downloadException, downloadStatus);
            if (eventJson == null) {
                eventJson = new JSONObject();
            }
            if (downloadStatus == -1) {
                eventJson.put("status", downloadException.errorCode);
                eventName = "download_failed";
            } else {
                String status = "";
                if (downloadStatus == 0) {
                    status = "download_create";
                } else if (downloadStatus == 2) {
                    status = "download_start";
                } else if (downloadStatus == 6) {
                    status = "download_first_start";
                } else if (downloadStatus == -5) {
                    status = "download_uncomplete";
                } else if (downloadStatus == -4) {
                    status = "download_cancel";
                } else if (downloadStatus == -3) {
                    // Speed is in MB per second: 10485760 bytes over 5000 ms gives 10 / 5 = 2.0.
                    // It stays -1 and is left out unless both bytes and duration are positive.
                    double speed = -1.0d;
                    double curBytes = downloadInfo.getCurBytes();
                    double curMb = curBytes / 1048576.0d;
                    double downloadDuration = downloadInfo.getDownloadDuration();
                    double durationSec = downloadDuration / 1000.0d;
                    if (curMb > 0.0d && durationSec > 0.0d) {
                        speed = curMb / durationSec;
                    }
                    if (speed >= 0.0d) {
                        eventJson.put("download_speed", speed);
                    }
                    status = "download_success";
                } else if (downloadStatus == -2) {
                    status = "download_pause";
                }
                eventJson.put("status", status);
                eventName = "download_common";
            }
            eventLogger.logEvent(eventName, eventJson, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * An empty page name becomes "default". Every Throwable, including one from onEvent, is
     * swallowed.
     */
    public static void sendEventCallback(EventCallback eventCallback, DownloadInfo downloadInfo, DownloadException downloadException, int downloadStatus) {
        if (eventCallback == null) {
            return;
        }
        try {
            String eventPage = eventCallback.getEventPage();
            if (TextUtils.isEmpty(eventPage)) {
                eventPage = "default";
            }
            JSONObject eventJson = buildDownloadEventJson(eventPage, downloadInfo, downloadException, downloadStatus);
            if (eventJson == null) {
                eventJson = new JSONObject();
            }
            eventCallback.onEvent(eventJson);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The level comes from "monitor_download_io", and the default 0 sends nothing. The host and
     * real IP are passed as null.
     */
    public static void monitorDownloadIo(DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url, HttpResponse httpResponse, boolean isRead, boolean isWrite, DownloadException downloadException, long byteCount, long durationNanos, boolean hasRwTimes, long readNanos, long writeNanos, long syncNanos) {
        reportMonitorData("download_io", downloadSettings.getInt("monitor_download_io", 0), downloadSettings, downloadInfo, url, null, null, httpResponse, isRead, isWrite, downloadException, byteCount, durationNanos, hasRwTimes, readNanos, writeNanos, syncNanos);
    }

    /**
     * The level comes from "monitor_segment_io". Write is always false and no read, write or sync
     * times are passed, so the -1 values are never used.
     */
    public static void monitorSegmentIo(DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url, String hostIp, String realIp, boolean isRead, HttpResponse httpResponse, DownloadException downloadException, long byteCount, long durationNanos) {
        reportMonitorData("segment_io", downloadSettings.getInt("monitor_segment_io", 0), downloadSettings, downloadInfo, url, hostIp, realIp, httpResponse, isRead, false, downloadException, byteCount, durationNanos, false, -1L, -1L, -1L);
    }

    /**
     * Statuses 2, -3, -1, -4, -2, 6 and 0 always pass. Other statuses pass only if they are listed
     * in downloadInfo.monitorStatuses or in the callback's own statuses. The three sinks run in
     * order, and the DownloadCallback has its own catch so a failure there still lets the other
     * two run.
     */
    public static void notifyDownloadListeners(DownloadChain downloadChain, DownloadException downloadException, int downloadStatus) {
        if (downloadChain == null) {
            return;
        }
        try {
            DownloadInfo downloadInfo = downloadChain.downloadInfo;
            if (downloadInfo == null) {
                return;
            }
            EventCallback eventCallback = downloadChain.eventCallback;
            boolean shouldNotify = downloadStatus == 2 || downloadStatus == -3 || downloadStatus == -1 || downloadStatus == -4
                    || downloadStatus == -2 || downloadStatus == 6 || downloadStatus == 0;
            if (!shouldNotify) {
                shouldNotify = containsInt(downloadInfo.monitorStatuses, downloadStatus);
                if (!shouldNotify && eventCallback != null) {
                    shouldNotify = containsInt(eventCallback.getStatuses(), downloadStatus);
                }
            }
            if (shouldNotify) {
                try {
                    DownloadCallback downloadCallback = downloadChain.callback;
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadEvent(downloadInfo, downloadException, downloadStatus);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                sendEventCallback(eventCallback, downloadInfo, downloadException, downloadStatus);
                sendDownloadStatusEvent(DownloadGlobals.sEventLogger, downloadInfo, downloadException, downloadStatus);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stops early for a null downloadInfo, a level of 0 or below, or an empty URL. statusCode
     * stays -1 when no status source is given, which counts as a failure below.
     */
    public static void monitorDownloadConnect(HttpStatusSource httpStatusSource, String url, String host, long connectTime, String connectType, int netLib, IOException ioException, DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        DownloadSettings downloadSettings = DownloadSettings.getInstance(downloadInfo.getId(), null);
        int monitorLevel = downloadSettings.getInt("monitor_download_connect", 0);
        if (monitorLevel <= 0) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int statusCode = -1;
        String requestLog = "";
        try {
            String realIp = null;
            if (httpStatusSource != null) {
                try {
                    statusCode = httpStatusSource.getStatusCode();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (httpStatusSource instanceof HttpResponseWithIp) {
                    realIp = ((HttpResponseWithIp) httpStatusSource).getRealIp();
                }
            }
            String errorMsg = null;
            // 200 to 399 is success, so 206 skips this block and 404 enters it.
            if (statusCode < 200 || statusCode >= 400) {
                // On a retry, a failed connect is reported only when the previous HEAD status was
                // a success; otherwise nothing is sent.
                if (downloadInfo.curRetryTime != 0) {
                    int lastHeadStatusCode = downloadInfo.lastHeadStatusCode;
                    if (lastHeadStatusCode < 200 || lastHeadStatusCode >= 400) {
                        return;
                    }
                }
                if (ioException != null) {
                    Context context;
                    synchronized (DownloadGlobals.class) {
                        context = DownloadGlobals.sContext;
                    }
                    // Without a network connection the status becomes 1049; otherwise the error
                    // code, message and request log come from the DownloadException that
                    // checkError throws.
                    if (!CommonUtils.isNetworkConnected(context)) {
                        statusCode = 1049;
                    } else {
                        // checkError converts the IOException into a DownloadException and throws it.
                        try {
                            CommonUtils.checkError(ioException, "");
                        } catch (DownloadException e) {
                            statusCode = e.errorCode;
                            errorMsg = e.errorMsg;
                            if (e instanceof RequestLogException) {
                                requestLog = ((RequestLogException) e).requestLog;
                            }
                        }
                    }
                }
            }
            Uri uri = Uri.parse(url);
            String urlHost = uri.getHost();
            String path = uri.getPath();
            String lastPathSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastPathSegment)) {
                try {
                    path = path.substring(0, path.length() - lastPathSegment.length());
                } catch (Throwable ignored) {
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("setting_tag", downloadSettings.getString("setting_tag", ""));
                jsonObject.put("url_host", urlHost);
                jsonObject.putOpt("host_ip", host);
                jsonObject.putOpt("host_real_ip", realIp);
                jsonObject.put("url_path", path);
                jsonObject.put("url_last_path_segment", lastPathSegment);
                jsonObject.put("net_lib", netLib);
                jsonObject.put("connect_type", connectType);
                jsonObject.put("status_code", statusCode);
                jsonObject.put("request_log", requestLog);
                if (errorMsg != null) {
                    // The message is cut to "exception_msg_length" characters, 500 by default.
                    jsonObject.put("error_msg", CommonUtils.truncate(errorMsg, downloadSettings.getInt("exception_msg_length", 500)));
                }
                jsonObject.put("connect_time", connectTime);
                jsonObject.put("pkg_name", downloadInfo.pkgName);
                jsonObject.put("name", downloadInfo.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Level 3 sends to both sinks: the global logger here and the downloader below.
            if (monitorLevel == 1 || monitorLevel == 3) {
                EventLogger eventLogger = DownloadGlobals.sEventLogger;
                if (eventLogger != null) {
                    eventLogger.logEvent("download_connect", jsonObject, null, null);
                }
            }
            if (monitorLevel != 2 && monitorLevel != 3) {
                return;
            }
            DownloadGlobals.getDownloader().reportEvent(downloadInfo.getId(), "download_connect", jsonObject);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns at once for a level of 0 or below or a duration of 0 or below, so the divisions
     * below never divide by zero. status_code is 1 for a read, 2 for a write, and for an exception
     * either 1049 when offline or its error code; otherwise it is 0.
     */
    public static void reportMonitorData(String eventName, int monitorLevel, DownloadSettings downloadSettings, DownloadInfo downloadInfo, String urlStr, String hostIp, String realIp, HttpResponse httpResponse, boolean isGetData, boolean isOutPutData, DownloadException downloadException, long byteCount, long durationNanos, boolean hasRwTimes, long readNanos, long writeNanos, long syncNanos) {
        if (monitorLevel <= 0 || durationNanos <= 0) {
            return;
        }
        try {
            Uri uri = Uri.parse(urlStr);
            String host = uri.getHost();
            String path = uri.getPath();
            String lastPathSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastPathSegment)) {
                try {
                    path = path.substring(0, path.length() - lastPathSegment.length());
                } catch (Throwable ignored) {
                }
            }
            int statusCode = 0;
            String errorMsg;
            if (isGetData) {
                errorMsg = null;
                statusCode = 1;
            } else if (isOutPutData) {
                errorMsg = null;
                statusCode = 2;
            } else if (downloadException != null) {
                Context context;
                synchronized (DownloadGlobals.class) {
                    context = DownloadGlobals.sContext;
                }
                statusCode = !CommonUtils.isNetworkConnected(context) ? 1049 : downloadException.errorCode;
                errorMsg = downloadException.errorMsg;
            } else {
                errorMsg = null;
            }
            JSONObject jsonObject = new JSONObject();
            int hitCdnCache = -1;
            int netLibType;
            // net_lib is -1 without a response, 0 for a DirectHttpResponse and 1 for any other
            // response. hit_cdn_cache is -1 without an X-Cache header, 1 when it contains "hit" in
            // any case, as in "TCP_HIT", and 0 otherwise.
            if (httpResponse == null) {
                netLibType = -1;
            } else {
                netLibType = !(httpResponse instanceof DirectHttpResponse) ? 1 : 0;
                String header = httpResponse.getHeader("X-Cache");
                if (!TextUtils.isEmpty(header)) {
                    hitCdnCache = header.toLowerCase().contains("hit") ? 1 : 0;
                }
            }
            // 5242880 bytes in 2,000,000,000 ns gives 5 MB over 2 s, a speed of 2.5. The guard at
            // the top makes downloadSec positive, so download_speed is always written.
            double byteCountValue = byteCount;
            double durationValue = durationNanos;
            double downloadMb = byteCountValue / 1048576.0d;
            double downloadSec = durationValue / TimeUnit.SECONDS.toNanos(1L);
            jsonObject.put("setting_tag", downloadSettings.getString("setting_tag", ""));
            jsonObject.put("url_host", host);
            jsonObject.putOpt("host_ip", hostIp);
            jsonObject.putOpt("host_real_ip", realIp);
            jsonObject.put("url_path", path);
            jsonObject.put("url_last_path_segment", lastPathSegment);
            jsonObject.put("net_lib", netLibType);
            jsonObject.put("hit_cdn_cache", hitCdnCache);
            jsonObject.put("status_code", statusCode);
            jsonObject.put("request_log", "");
            if (errorMsg != null) {
                jsonObject.put("error_msg", CommonUtils.truncate(errorMsg, downloadSettings.getInt("exception_msg_length", 500)));
            }
            jsonObject.put("download_sec", downloadSec);
            jsonObject.put("download_mb", downloadMb);
            if (downloadSec > 0.0d) {
                jsonObject.put("download_speed", downloadMb / downloadSec);
            }
            if (hasRwTimes) {
                // Read, write and sync times are reported as fractions of the total duration.
                double readValue = readNanos;
                // 500,000,000 ns of reading within 2,000,000,000 ns in total gives 0.25.
                jsonObject.put("rw_read_time", readValue / durationValue);
                double writeValue = writeNanos;
                jsonObject.put("rw_write_time", writeValue / durationValue);
                double syncValue = syncNanos;
                jsonObject.put("rw_sync_time", syncValue / durationValue);
            }
            jsonObject.put("pkg_name", downloadInfo.pkgName);
            jsonObject.put("name", downloadInfo.getName());
            // Level 1 or 3 logs to the global logger, and level 2 or 3 reports to the downloader
            // by download id.
            if (monitorLevel == 1 || monitorLevel == 3) {
                EventLogger eventLogger = DownloadGlobals.sEventLogger;
                if (eventLogger != null) {
                    eventLogger.logEvent(eventName, jsonObject, null, null);
                }
            }
            if (monitorLevel != 2 && monitorLevel != 3) {
                return;
            }
            DownloadGlobals.getDownloader().reportEvent(downloadInfo.getId(), eventName, jsonObject);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean isEncodedClassAvailable() {
        // The call's result is cast to String and checked as a single class name through
        // areClassesAvailable.
        return areClassesAvailable((String) ms.bd.c.h_2.a(16777217, 0, 0L, "ccae52", new byte[]{113, 110, 31, 95, 8, 60, 116, 71, 52, 52, 124, 98, 23, 95, 30, 49, 110, 71, 36, 123, 70, 85, 60, 20, 30, 12, 110, 75, 36}));
    }

    /**
     * Every bit of flag must be set; 0x10000000 is true only when that bit is set in sFlags, and a
     * flag of 0 is always true.
     */
    public static boolean hasFlag(int flag) {
        return (DownloadGlobals.sFlags & flag) == flag;
    }

    /**
     * True only when the per-download setting "optimize_head_request" equals 1; a null
     * downloadInfo gives false.
     */
    public static boolean isHeadRequestOptimized(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        DownloadSettings downloadSettings = DownloadSettings.getInstance(downloadInfo.getId(), null);
        return downloadSettings.getInt("optimize_head_request", 0) == 1;
    }

    /**
     * Returns true only for a service that is exported, enabled, has no permission and has exactly
     * this class name. A package that declares no services, or is not
     * installed, gives false through the catch.
     */
    public static boolean hasExportedService(Context context, String packageName, String serviceName) {
        try {
            ServiceInfo[] services = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES).services;
            for (ServiceInfo serviceInfo : services) {
                if (serviceInfo.exported && serviceInfo.enabled && serviceInfo.permission == null && serviceInfo.name.equals(serviceName)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * A string of spaces is not empty here, unlike the blank check in getVersionCodeOfPackage.
     */
    public static boolean isEmptyText(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Linear scan; a null or empty array gives false.
     */
    public static boolean containsInt(int[] ids, int id) {
        if (ids == null || ids.length <= 0) {
            return false;
        }
        for (int value : ids) {
            if (id == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first class that fails to load; with no names the result is true. Class.forName
     * also initializes each class. Only Exception is caught, so an Error raised while loading or
     * initializing reaches the caller.
     */
    public static boolean areClassesAvailable(String... classNames) {
        boolean allAvailable = true;
        for (String className : classNames) {
            boolean available = true;
            try {
                Class.forName(className);
            } catch (Exception ignored) {
                available = false;
            }
            allAvailable &= available;
            if (!allAvailable) {
                return allAvailable;
            }
        }
        return allAvailable;
    }
}
