package com.galrovel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrovel.backup.ServerApi;
import com.galrovel.model.BackupFileInfo;
import com.galrovel.model.ContactItem;
import com.galrovel.model.GroupItem;
import com.galrovel.model.ServerResponse;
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
import java.util.Random;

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
        server = AccountServer.start(0, data.getRoot());
        AccountPrefs.getInstance(context).setIp("127.0.0.1");
        AccountPrefs.getInstance(context).setPort(String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String refusal(int resId) {
        return context.getString(resId);
    }

    /** Registers name with password on this installation and logs in. */
    private ServerResponse account(String softId, String name, String password) {
        assertEquals("success", api.register(name, password, password, "", softId).status);
        return api.login(name, password, softId);
    }

    @Test
    public void firstRequestYieldsSoftIdAndVersionFileTellsOfNewerVersion() throws IOException {
        ServerResponse first = api.requestVersion("800x480", "3", "");
        assertFalse(first.softId.isEmpty());
        assertEquals("", first.url);
        Files.writeString(new File(data.getRoot(), "version.properties").toPath(),
                "versionCode=4\nurl=http://updates.invalid/app-4.apk\n");
        ServerResponse again = api.requestVersion("800x480", "3", first.softId);
        assertEquals(first.softId, again.softId);
        assertEquals("http://updates.invalid/app-4.apk", again.url);
    }

    @Test
    public void loginOpensSessionAndWrongPasswordOrTakenNameIsRefused() {
        String softId = api.requestVersion("", "", "").softId;
        ServerResponse login = account(softId, "alice", "secret1");
        assertEquals(login.userId, api.querySchedule(softId, login.sessionId, login.userId).schedule.userId);
        assertEquals(refusal(R.string.http_error_msg_110), api.querySchedule(softId, "made-up", login.userId).statMsg);
        assertEquals(refusal(R.string.http_error_msg_109), api.login("alice", "wrong12", softId).statMsg);
        assertEquals(refusal(R.string.http_error_msg_107),
                api.register("alice", "other12", "other12", "", softId).statMsg);
    }

    @Test
    public void changedPasswordAndBoundEmailTakeEffect() {
        String softId = api.requestVersion("", "", "").softId;
        ServerResponse login = account(softId, "bob", "secret1");
        assertEquals(refusal(R.string.http_error_msg_109),
                api.modifyPassword(softId, login.sessionId, login.userId, "secret2", "secret2", "wrong12").statMsg);
        assertEquals("success",
                api.modifyPassword(softId, login.sessionId, login.userId, "secret2", "secret2", "secret1").status);
        assertEquals(refusal(R.string.http_error_msg_109), api.login("bob", "secret1", softId).statMsg);
        assertEquals("success", api.login("bob", "secret2", softId).status);
        assertEquals("success",
                api.modifyEmail(softId, login.sessionId, login.userId, "bob", "secret2", "bob@example.com").status);
        assertEquals("bob@example.com", api.querySchedule(softId, login.sessionId, login.userId).schedule.email);
    }

    @Test
    public void fetchPasswordAnswersOnlyForBoundEmailAndMailGoesToOutbox() throws IOException {
        String softId = api.requestVersion("", "", "").softId;
        ServerResponse login = account(softId, "carol", "secret1");
        assertEquals(refusal(R.string.http_error_msg_112), api.requestText(softId, "", "carol", "c@example.com").statMsg);
        api.modifyEmail(softId, login.sessionId, login.userId, "carol", "secret1", "c@example.com");
        assertEquals("secret1", api.requestText(softId, "", "carol", "c@example.com").text);
        assertEquals(refusal(R.string.http_error_msg_111), api.requestText(softId, "", "carol", "e@example.com").statMsg);
        assertEquals(refusal(R.string.http_error_msg_108), api.requestText(softId, "", "dan", "c@example.com").statMsg);
        assertEquals("success",
                api.sendMail(softId, "", "", "Password: secret1", "carol", "Galrovel", "Login", "c@example.com").status);
        File[] outbox = new File(data.getRoot(), "outbox").listFiles();
        assertEquals(1, outbox.length);
        assertTrue(Files.readString(outbox[0].toPath()).contains("Password: secret1"));
    }

    @Test
    public void numberSettingsComeFromServersFile() throws IOException {
        String softId = api.requestVersion("", "", "").softId;
        assertEquals(refusal(R.string.http_error_msg_602), api.fetchContactInfo(softId, "G").statMsg);
        Files.writeString(new File(data.getRoot(), "numbers.properties").toPath(),
                "gEmptyNumber=*9001\ncEmptyNumber=*9002\n");
        ContactItem item = api.fetchContactInfo(softId, "G");
        assertEquals("*9001", item.info.gEmptyNumber);
        assertNull(item.info.cEmptyNumber);
    }

    @Test
    public void uploadedFileIsListedAndDownloadsByteForByte() throws IOException {
        String softId = api.requestVersion("", "", "").softId;
        ServerResponse login = account(softId, "erin", "secret1");
        byte[] bytes = new byte[20000];
        new Random(1).nextBytes(bytes);
        File zip = new File(SmsHelper.getInstance().getUploadPath("contacts.zip"));
        Files.write(zip.toPath(), bytes);
        Handler handler = new Handler(Looper.getMainLooper());
        String otherInstall = api.requestVersion("", "", "").softId;
        assertNull(api.uploadFile(handler, otherInstall, "", login.userId, zip.getPath(), "contacts.zip", "3"));
        assertNotNull(api.uploadFile(handler, softId, "", login.userId, zip.getPath(), "contacts.zip", "3"));
        assertTrue(handler.hasMessages(ServerApi.MSG_UPLOAD_PROGRESS));
        GroupItem list = api.queryBackupList(softId, "", login.userId, "3");
        assertEquals(1, list.members.size());
        assertTrue(api.queryBackupList(softId, "", login.userId, "2").members.isEmpty());
        String path = SmsHelper.getInstance().getDownloadPath("contacts.zip");
        assertEquals(1, api.downloadFile(handler, ((BackupFileInfo) list.members.get(0)).url, path));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        assertTrue(handler.hasMessages(ServerApi.MSG_DOWNLOAD_DONE));
    }

    @Test
    public void stoppedServerGivesNull() {
        server.stop(0);
        assertNull(api.requestVersion("", "", ""));
    }
}
