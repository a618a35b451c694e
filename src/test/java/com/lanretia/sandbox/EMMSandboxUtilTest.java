/*
 * Checks the sandbox containers and crypto helpers after a sign-in. Each test writes SECRET
 * through one API, reads it back through the same API, then reads the raw bytes on disk or in
 * preferences to show the text is not stored in plain form; raw reads a file as UTF-8 for those
 * checks, and the marker searched for is a substring of SECRET. The last two tests call the byte
 * and file crypto helpers directly, with a wrong key and a changed byte.
 */
package com.lanretia.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanretia.EmmTestSession;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.crypto.EMMFileCryptUtils;
import com.lanretia.sandbox.util.FileControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EMMSandboxUtilTest {

    /**
     * Mixes multi-byte CJK characters with ASCII digits and punctuation, so a round trip must keep
     * UTF-8 intact; its first two characters take 6 bytes.
     */
    private static final String SECRET = "机密：第三季度预算 4,200 万元";
    private Application app;

    @Before
    public void setUp() {
        app = EmmTestSession.signIn("zhangsan", "Zs@123456");
    }

    private static String raw(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void dataContainerKeepsTypedValuesSealedOnDisk() throws Exception {
        DataContainer notes = EMMSandboxUtil.getDataContainer(app, "notes");
        notes.put("title", SECRET);
        notes.put("pages", 12);
        notes.put("tags", new String[]{"预算", "内部"});
        notes.put("read", true);

        // A second container of the same name reads what the first wrote, so values live in
        // storage shared by name, not in the object.
        DataContainer again = EMMSandboxUtil.getDataContainer(app, "notes");
        assertEquals(SECRET, again.getString("title"));
        // getInt's result is unboxed so assertEquals compares two ints.
        assertEquals(12, (int) again.getInt("pages"));
        assertArrayEquals(new String[]{"预算", "内部"}, again.getStringArr("tags"));
        assertTrue(again.getBoolean("read"));
        // The file behind this user's container must not hold the marker as UTF-8 text.
        assertFalse(raw(new File(FileControl.getRealUserFilePath(app, "zhangsan", "notes"))).contains("预算"));

        again.delete("title");
        // A delete through one instance shows in the other, and a missing string reads as an empty
        // string, not null.
        assertEquals("", notes.getString("title"));
    }

    @Test
    public void sharedPreferencesContainerStoresCiphertext() {
        SharedPreFile prefs = EMMInternalUtil.getShareFileContainer(app, "oa_prefs");
        // Nothing is committed here, so each put is expected to reach storage on its own.
        prefs.edit().putString("draft", SECRET);
        prefs.edit().putInt("count", 7);

        assertEquals(SECRET, prefs.getString("draft", ""));
        assertEquals(7, prefs.getInt("count", 0));
        // Reads the same preferences file through Android directly; its string form must not
        // contain the marker.
        String stored = String.valueOf(app.getSharedPreferences("oa_prefs", 0).getAll());
        assertFalse(stored, stored.contains("预算"));
    }

    @Test
    public void fileContainerSealsFilesAndReadsThemBackWholeOrInParts() throws Exception {
        FileContainer files = EMMSandboxUtil.getFileContainer(app);
        File plain = new File(app.getCacheDir(), "report.txt");
        Files.write(plain.toPath(), SECRET.getBytes(StandardCharsets.UTF_8));

        // putFile copies the plain file into the container under the given path; appendFile adds
        // bytes to the end of the stored content.
        assertTrue(files.putFile(plain, "/docs/report.txt"));
        assertTrue(files.appendFile("（完）".getBytes(StandardCharsets.UTF_8), "/docs/report.txt"));
        // getFile gives the file as stored, which must not contain the marker.
        assertFalse(raw(files.getFile("/docs/report.txt")).contains("预算"));

        // getStr decrypts the whole content, appended part included.
        assertEquals(SECRET + "（完）", files.getStr("/docs/report.txt"));
        // Must return exactly the first 6 bytes: the first two characters at 3 UTF-8 bytes each.
        assertEquals("机密", new String(files.getPartBytes("/docs/report.txt", 6, 0), StandardCharsets.UTF_8));
        File out = new File(app.getCacheDir(), "out/report.txt");
        // The out directory is not created by the test, yet the copy must succeed and hold the
        // decrypted text.
        assertTrue(files.copyFileOut("/docs/report.txt", out.getPath()));
        assertEquals(SECRET + "（完）", raw(out));

        assertTrue(files.deleteFile("/docs/report.txt"));
        assertFalse(files.isExistFile("/docs/report.txt"));
    }

    @Test
    public void bytesSealedInTheSandboxOpenOnlyWithItsKey() {
        byte[] plain = SECRET.getBytes(StandardCharsets.UTF_8);
        byte[] sealed = EMMSandboxUtil.encryptBytes(plain, "/docs/a");

        // ISO-8859-1 maps every byte to one char, so this contains check searches the sealed bytes
        // for the plain byte sequence.
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains(new String(plain, StandardCharsets.ISO_8859_1)));
        assertArrayEquals(plain, EMMSandboxUtil.decryptBytes(sealed, EMMSandboxUtil.getSanboxKey()));
        // A different key must not yield SECRET; the test expects bytes back rather than an
        // exception.
        assertFalse(new String(EMMSandboxUtil.decryptBytes(sealed, "another-key"), StandardCharsets.UTF_8).equals(SECRET));
    }

    @Test
    public void fileEncryptedWithAHeaderDecryptsUnlessTampered() throws Exception {
        File plain = new File(app.getCacheDir(), "plan.txt");
        Files.write(plain.toPath(), SECRET.getBytes(StandardCharsets.UTF_8));
        File sealed = new File(app.getCacheDir(), "crypt/plan.txt");
        File opened = new File(app.getCacheDir(), "open/plan.txt");

        // The crypt and open directories are not created by the test; isEnCryptFile must tell the
        // sealed file from the plain one.
        assertTrue(EMMFileCryptUtils.encryptFile(plain.getPath(), sealed.getPath()));
        assertTrue(EMMFileCryptUtils.isEnCryptFile(sealed.getPath()));
        assertFalse(EMMFileCryptUtils.isEnCryptFile(plain.getPath()));
        assertTrue(EMMFileCryptUtils.decryptFile(app, sealed.getPath(), opened.getPath()));
        assertEquals(SECRET, raw(opened));

        try (RandomAccessFile file = new RandomAccessFile(sealed, "rw")) {
            // Flips all bits of the byte at offset 20 in place; read moves the pointer on, so the
            // second seek goes back before writing.
            file.seek(20);
            int b = file.read();
            file.seek(20);
            file.write(b ^ 0xff);
        }
        // Removes the earlier output so the exists check below shows the failed decryption left no
        // file.
        opened.delete();
        // After the change the file must no longer be recognised as sealed, and decryption must
        // fail.
        assertFalse(EMMFileCryptUtils.isEnCryptFile(sealed.getPath()));
        assertFalse(EMMFileCryptUtils.decryptFile(app, sealed.getPath(), opened.getPath()));
        assertFalse(opened.exists());
    }
}
