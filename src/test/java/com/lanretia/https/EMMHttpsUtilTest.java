/*
 * Runs uploads, downloads and a plain GET of the HTTPS utility against the test server, signed in
 * as one user. Result is both the download and the upload callback; it records the answer string
 * or the error code, and done lets EmmTestSession.await poll until one is set. upload sends one
 * file with the session's login name and token and returns the first entry of the server's files
 * array. download waits for the saved file and returns the recorder. The tests cover a binary
 * round trip, uploading a sandboxed file and resuming a truncated download, a forged token, a
 * missing file, a refused connection, and a server whose certificate is not pinned.
 */
package com.lanretia.https;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lanretia.EmmTestSession;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.callback.UploadCallback;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class EMMHttpsUtilTest {

    private static final String SERVER = "https://emm.example";
    private Application app;

    @Before
    public void setUp() {
        app = EmmTestSession.signIn("zhangsan", "Zs@123456");
    }

    /** What a request reports: its answer or its error code. */
    static class Result implements DownloadCallback, UploadCallback {
        /**
         * Set by onSuccess: the JSON body for uploads and the saved file's path for downloads, as
         * the tests read it.
         */
        String answer;
        /**
         * Boxed, so null can mean no error; the tests compare it with Integer.valueOf.
         */
        Integer error;

        boolean done() {
            return answer != null || error != null;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            answer = response;
        }

        @Override
        public void onError(int errorCode) {
            error = errorCode;
        }

        @Override
        public void onLoading(long current, long total) {
        }
    }

    /**
     * Built fresh on each call, so a test can change its copy, as the forged-token test does,
     * without touching the stored session.
     */
    private Map<String, String> session() {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", EMMInternalUtil.getUsername(app));
        params.put("tokenid", EMMInternalUtil.getToken(app));
        return params;
    }

    private JSONObject upload(String name, File file) throws Exception {
        Map<String, File> files = new HashMap<>();
        files.put(name, file);
        Result up = new Result();
        EMMHttpsUtil.uploadFile(app, SERVER + "/emm-api/app/uploadAppFile.json", session(), files, up);
        EmmTestSession.await(up::done);
        // answer stays null when only error was set, so this helper is used only where the upload
        // is expected to succeed.
        return new JSONObject(up.answer).getJSONArray("files").getJSONObject(0);
    }

    private Result download(String url, String name) {
        Result down = new Result();
        EMMHttpsUtil.downloadFile(app, url, name, down);
        EmmTestSession.await(down::done);
        return down;
    }

    @Test
    public void uploadedFileComesBackByDownload() throws Exception {
        byte[] content = new byte[50000];
        for (int i = 0; i < content.length; i++) {
            // i*31 cast to byte runs through all 256 values because 31 is odd. For example, index
            // 1 gives 31 and index 9 gives 279-256 = 23, so any byte changed in transit breaks the
            // comparison.
            content[i] = (byte) (i * 31);
        }
        File file = new File(app.getCacheDir(), "minutes.bin");
        Files.write(file.toPath(), content);

        JSONObject stored = upload("minutes.bin", file);
        assertEquals(content.length, stored.getInt("size"));

        Result down = download(stored.getString("url"), "minutes-copy.bin");
        assertNull(down.error);
        // A download's answer is the saved file's path, which is read back and compared byte for
        // byte.
        assertArrayEquals(content, Files.readAllBytes(new File(down.answer).toPath()));
    }

    @Test
    public void fileInTheSandboxIsUploadedInPlainAndADownloadResumes() throws Exception {
        FileContainer container = EMMSandboxUtil.getFileContainer(app);
        byte[] text = "会议纪要：下周一九点在三楼会议室".getBytes(StandardCharsets.UTF_8);
        File plain = new File(app.getCacheDir(), "note.txt");
        Files.write(plain.toPath(), text);
        // The upload below gets the container's file for this path. A stored size equal to the
        // plain length shows that the server received the text as written.
        container.putFile(plain, "/up/note.txt");

        JSONObject stored = upload("note.txt", container.getFile("/up/note.txt"));
        assertEquals(text.length, stored.getInt("size"));

        // With a null name the utility picks the file name itself; the returned path is where the
        // resumed download must write again.
        File saved = new File(download(stored.getString("url"), null).answer);
        try (RandomAccessFile half = new RandomAccessFile(saved, "rw")) {
            // Cutting the file to its first 10 bytes mimics an interrupted download.
            half.setLength(10);
        }
        Result rest = new Result();
        // Called with two empty strings, true for resuming, offset 10 and the full length. It is
        // expected to append from byte 10 onward to the same file and report that file's path.
        EMMHttpsUtil.downloadFile(app, stored.getString("url"), "", "", true, 10, text.length, rest);
        EmmTestSession.await(rest::done);
        assertEquals(saved.getPath(), rest.answer);
        assertArrayEquals(text, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void requestsWithoutSessionOrToAMissingFileFail() throws Exception {
        File file = new File(app.getCacheDir(), "x.txt");
        Files.write(file.toPath(), new byte[]{1});
        Map<String, File> files = new HashMap<>();
        files.put("x.txt", file);
        Result forged = new Result();
        Map<String, String> params = session();
        // params is this test's own map, so overwriting the token affects only this request.
        params.put("tokenid", "forged");
        EMMHttpsUtil.uploadFile(app, SERVER + "/emm-api/app/uploadAppFile.json", params, files, forged);
        EmmTestSession.await(forged::done);
        // A refused token still arrives through onSuccess: status 6006 is inside the JSON answer,
        // not an error code.
        assertEquals(6006, new JSONObject(forged.answer).getInt("status"));

        // The server's 404 comes back as the error code itself. Port 9 is expected to refuse the
        // connection, which gives CONNECTION_ERROR instead.
        assertEquals(Integer.valueOf(404), download(SERVER + "/emm-api/file/download/none.txt?loginname=zhangsan", null).error);
        assertEquals(Integer.valueOf(ErrorCode.CONNECTION_ERROR), download(SERVER + ":9/emm-api/file/download/a.txt?x=1", null).error);
    }

    @Test
    public void pinningRefusesAServerWhoseCertificateIsNotInTheAssets() throws Exception {
        char[] password = "changeit".toCharArray();
        // Loads a PKCS12 key store kept next to the configured server key store; its certificate
        // is not among those in the assets.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        File store = new File(new File(System.getProperty("standin.server.keyStore")).getParentFile(), "standin-unpinned.p12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, with a backlog of 5, bound to the address named
        // by a system property. The request below uses the SERVER host with this port.
        try (SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(0, 5, InetAddress.getByName(System.getProperty("standin.server.address")))) {
            // Answers one connection with a minimal 200 reply. Exceptions are swallowed because
            // the client is expected to drop the handshake.
            Thread answer = new Thread(() -> {
                try (SSLSocket s = (SSLSocket) server.accept(); OutputStream out = s.getOutputStream()) {
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.ISO_8859_1));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            Result result = new Result();
            EMMHttpsUtil.get(app, SERVER + ":" + server.getLocalPort() + "/emm-api/ping", null, result);
            EmmTestSession.await(result::done);
            // The request is expected to end with VERIFY_CA_FAIL, because the server certificate
            // does not match the pinned ones.
            assertEquals(Integer.valueOf(ErrorCode.VERIFY_CA_FAIL), result.error);
        }
    }
}
