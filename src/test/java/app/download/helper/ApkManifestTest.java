/*
 * Tests DownloadHelper's APK manifest reading under Robolectric: the manual parse of the aapt
 * resource package, a zip that has no manifest, a hand-built binary manifest with a UTF-8 string
 * pool, and then the package-manager path and how its failures are reported. setUp sends every
 * logged event into reports, and tearDown clears the logger and flags, so no test sees another
 * test's state.
 */
package app.download.helper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.download.core.globals.DownloadGlobals;
import app.download.helper.apk.parser.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkManifestTest {
    /** The resource package that aapt makes in the build, an APK with a binary manifest. */
    private static final File RESOURCE_APK = new File("target/tlsdk.ap_");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        // Only the event name and the data's message field are kept, and the last test matches
        // that text by its prefix.
        DownloadGlobals.sEventLogger = (name, data, metric, extra) -> reports.add(name + " " + data.optString("message"));
    }

    @After
    public void tearDown() {
        DownloadGlobals.sEventLogger = null;
        // sFlags is static, so without this reset the flag set by the package-manager test would
        // carry over into later tests.
        DownloadGlobals.sFlags = 0;
    }

    /**
     * Writes a zip with a single entry into the temporary folder, which the rule deletes after
     * each test.
     */
    private File zip(String entryName, byte[] data) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(data);
        }
        return file;
    }

    @Test
    public void readsTheResourcePackageManifest() {
        PackageInfo info = DownloadHelper.parseApkManifestInfo(RESOURCE_APK);
        assertEquals("com.cyvavel.tlsdk", info.packageName);
        assertEquals(10009, info.versionCode);
        assertEquals("1.0.9", info.versionName);
    }

    @Test(expected = ParseException.class)
    public void zipWithoutManifestGivesParseException() throws IOException {
        // The only entry is not AndroidManifest.xml, so the parse finds no manifest.
        DownloadHelper.parseApkManifestInfo(zip("classes.dex", new byte[] {1}));
    }

    /** aapt writes UTF-16 strings; this manifest has UTF-8 ones, one past 255 bytes. */
    @Test
    public void readsUtf8StringPool() throws IOException {
        // 302 characters is more than 0x7F, so both of this string's UTF-8 length fields take two
        // bytes.
        String packageName = "p." + "q".repeat(300);
        // The attributes below use pool indices 0 to 4; the beta makes "2.0-β" 5 characters but 6
        // bytes.
        String[] strings = {"package", "versionCode", "versionName", packageName, "2.0-\u03b2"};
        ByteArrayOutputStream pool = new ByteArrayOutputStream();
        ByteBuffer offsets = ByteBuffer.allocate(4 * strings.length).order(ByteOrder.LITTLE_ENDIAN);
        for (String string : strings) {
            byte[] bytes = string.getBytes(UTF_8);
            offsets.putInt(pool.size());
            // Writes the character count and then the byte count, each as one byte, or as two
            // above 0x7F: 302 (0x12E) becomes 0x81 then 0x2E.
            for (int length : new int[] {string.length(), bytes.length}) {
                if (length > 0x7F) {
                    pool.write(0x80 | length >> 8);
                }
                pool.write(length);
            }
            pool.write(bytes, 0, bytes.length);
            pool.write(0);
        }
        while (pool.size() % 4 != 0) {
            pool.write(0);
        }
        // Pool chunk size is the 28-byte header plus 4 bytes of offset per string plus the string
        // data; stringsStart is 28 plus the offsets.
        int poolSize = 28 + offsets.capacity() + pool.size();
        // 96 is the start-element chunk: a 16-byte node header, a 20-byte attribute extension and
        // three 20-byte attributes.
        ByteBuffer xml = ByteBuffer.allocate(8 + poolSize + 96).order(ByteOrder.LITTLE_ENDIAN);
        // Document chunk type 0x3 with an 8-byte header; its size, the whole buffer, tells the
        // parser where the document ends.
        xml.putShort((short) 0x3).putShort((short) 8).putInt(xml.capacity());
        // Flag 1 << 8 marks the strings as UTF-8, and stylesStart 0 makes the string data run to
        // the end of the chunk.
        xml.putShort((short) 0x1).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0)
                .putInt(1 << 8).putInt(28 + offsets.capacity()).putInt(0).put(offsets.array()).put(pool.toByteArray());
        xml.putShort((short) 0x102).putShort((short) 16).putInt(96).putInt(1).putInt(-1)
                .putInt(-1).putInt(-1).putShort((short) 20).putShort((short) 20).putShort((short) 3).putInt(0).putShort((short) 0);
        // Each row holds name index, raw value index, type and data: package and versionName are
        // strings (type 3) at indices 3 and 4, and versionCode is an int (0x10) of 7 with no raw
        // value.
        int[][] attributes = {{0, 3, 3, 3}, {1, -1, 0x10, 7}, {2, 4, 3, 4}};
        for (int[] a : attributes) {
            // Namespace -1, name, raw value, then a typed value of size 8: a zero byte, the type
            // and the data, 20 bytes in all.
            xml.putInt(-1).putInt(a[0]).putInt(a[1]).putShort((short) 8).put((byte) 0).put((byte) a[2]).putInt(a[3]);
        }
        PackageInfo info = DownloadHelper.parseApkManifestInfo(zip("AndroidManifest.xml", xml.array()));
        assertEquals(packageName, info.packageName);
        assertEquals(7, info.versionCode);
        assertEquals("2.0-\u03b2", info.versionName);
    }

    @Test
    public void packageManagerReadsTheArchiveAndFailuresAreReported() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // On SDK 35 the flag that enables the manual parse still leaves it to the package manager.
        DownloadGlobals.sFlags = 0x10000000;
        PackageInfo info = DownloadHelper.getPackageArchiveInfoCompat(context, RESOURCE_APK, 0);
        assertEquals("com.cyvavel.tlsdk", info.packageName);
        assertEquals(10009, info.versionCode);
        // The package manager answers null for an archive it cannot read, and that is not reported.
        assertNull(DownloadHelper.getPackageArchiveInfoSafe(context, zip("classes.dex", new byte[] {1}), 0));
        assertTrue(reports.isEmpty());
        // A call that throws is reported.
        assertNull(DownloadHelper.getPackageArchiveInfoSafe(context, null, 0));
        assertEquals(1, reports.size());
        // Passing the report as the message shows the actual text if the prefix does not match.
        assertTrue(reports.get(0), reports.get(0).startsWith("unzip_getpackagearchiveinfo pm.getPackageArchiveInfo failed: "));
    }
}
