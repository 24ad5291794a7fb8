/*
 * Calls ServerApi.uploadFile against AccountServer. AccountServer is a local HTTP server started
 * before each test with a temporary folder as its data root, and AccountPrefs points the app at
 * it.
 */
package com.galrovel;

import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrovel.backup.ServerApi;
import com.galrovel.stubs.AccountServer;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Context context;
    private HttpServer server;
    private final ServerApi api = ServerApi.getInstance();

    @Before
    public void setUp() throws IOException {
        context = TestSupport.app();
        // Port 0 lets the system pick a free port. The port actually bound is read back from the
        // server and stored as a string, the type setPort takes.
        server = AccountServer.start(0, data.getRoot());
        AccountPrefs.getInstance(context).setIp("127.0.0.1");
        AccountPrefs.getInstance(context).setPort(String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // Stops at once, so the next test starts its own server on a new port.
        server.stop(0);
    }

    /** BackupScreensTest takes the upload the server takes and the server that can't be reached; not this one. */
    @Test
    public void uploadTheServerRefusesGivesNull() throws IOException {
        File zip = new File(SmsHelper.getInstance().getUploadPath("contacts.zip"));
        // The file only needs to exist at the upload path; its three bytes are not a real zip. The
        // Handler is built on the main looper.
        Files.write(zip.toPath(), new byte[] {1, 2, 3});
        assertNull(api.uploadFile(new Handler(Looper.getMainLooper()), "unknown", "", "1", zip.getPath(),
                "contacts.zip", "3"));
    }
}
