// A stand-in for the app's account and backup server, which can't be had: a small JDK HttpServer on
// 127.0.0.1 that does the work of each call com.galrovel.backup.ServerApi makes.
package com.galrovel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Run: java -cp target/test-classes com.galrovel.stubs.AccountServer PORT DATA_FOLDER
 * <p>
 * It keeps in DATA_FOLDER: softids.txt (installations), accounts/USERID.properties, backups/USERID/TYPE/
 * (uploaded files) and outbox/ (each mail sent, one text file). The operator edits version.properties
 * (versionCode, url of the latest version) and numbers.properties (gEmptyNumber, gPowerOffNumber,
 * gServiceOffNumber, cEmptyNumber, cPowerOffNumber, cServiceOffNumber). Sessions live in memory.
 * A refused call answers {"status":"fail","code":N}, N being one of the app's http_error_msg codes.
 */
public final class AccountServer implements HttpHandler {
    private static final long SESSION_MILLIS = 30 * 60 * 1000L;
    private static final String FILE_NAME = "[A-Za-z0-9_-][A-Za-z0-9._-]*";

    private final File dir;
    private final Set<String> softIds = new HashSet<>();
    private final Map<String, Properties> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private int mails = 0;

    private record Session(String userId, long until) {
    }

    private static final class Refused extends Exception {
        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Account server on 127.0.0.1:" + server.getAddress().getPort() + ", data in " + args[1]);
    }

    /** Listens on 127.0.0.1:port (0 takes a free port); requests are served one at a time. */
    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new AccountServer(dir));
        server.start();
        return server;
    }

    private AccountServer(File dir) throws IOException {
        this.dir = dir;
        new File(dir, "accounts").mkdirs();
        new File(dir, "outbox").mkdirs();
        File ids = new File(dir, "softids.txt");
        if (ids.exists()) {
            softIds.addAll(Files.readAllLines(ids.toPath()));
        }
        for (File file : new File(dir, "accounts").listFiles()) {
            Properties account = load(file);
            accounts.put(account.getProperty("userId"), account);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/download/")) {
            File file = backupFile(path.substring("/download/".length()));
            send(exchange, file == null ? 404 : 200, "application/octet-stream",
                    file == null ? new byte[0] : Files.readAllBytes(file.toPath()));
            return;
        }
        Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
        if (!path.equals("/upload")) {
            p.putAll(parse(new String(body, UTF_8)));
        }
        String reply;
        try {
            reply = switch (path) {
                case "/version" -> version(p);
                case "/register" -> register(p);
                case "/login" -> login(p);
                case "/userinfo" -> userInfo(p);
                case "/password" -> password(p);
                case "/email" -> email(p);
                case "/fetchpassword" -> fetchPassword(p);
                case "/mail" -> mail(p);
                case "/numbers" -> numbers(p);
                case "/upload" -> upload(p, body);
                case "/list" -> list(p, exchange.getRequestHeaders().getFirst("Host"));
                default -> null;
            };
        } catch (Refused e) {
            reply = "{\"status\":\"fail\",\"code\":" + e.code + "}";
        } catch (NumberFormatException e) {
            reply = "{\"status\":\"fail\",\"code\":101}";
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(UTF_8));
        }
    }

    /** Gives a new soft id unless the one sent is known, and the latest version's url if it is newer. */
    private String version(Map<String, String> p) throws IOException {
        String softId = p.getOrDefault("softId", "");
        if (!softIds.contains(softId)) {
            softId = UUID.randomUUID().toString();
            softIds.add(softId);
            Files.writeString(new File(dir, "softids.txt").toPath(), softId + "\n", UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        Properties latest = load(new File(dir, "version.properties"));
        String have = p.getOrDefault("versionCode", "");
        String url = "";
        if (!have.isEmpty() && latest.getProperty("versionCode") != null
                && Long.parseLong(have) < Long.parseLong(latest.getProperty("versionCode").trim())) {
            url = latest.getProperty("url", "").trim();
        }
        return ok("softId", softId, "url", url);
    }

    private String register(Map<String, String> p) throws Refused, IOException {
        knownSoftId(p);
        String name = need(p, "account");
        String password = need(p, "password");
        String email = p.getOrDefault("email", "");
        check(name.trim().length() >= 3, 103);
        check(password.length() >= 6, 104);
        check(password.equals(need(p, "confirm")), 105);
        check(email.isEmpty() || validEmail(email), 106);
        check(byName(name) == null, 107);
        Properties account = new Properties();
        account.setProperty("userId", String.valueOf(accounts.size() + 1));
        account.setProperty("name", name);
        account.setProperty("password", password);
        account.setProperty("email", email);
        account.setProperty("softId", p.get("softId"));
        save(account);
        return ok("userId", account.getProperty("userId"));
    }

    private String login(Map<String, String> p) throws Refused, IOException {
        knownSoftId(p);
        Properties account = byName(need(p, "account"));
        check(account != null && account.getProperty("password").equals(need(p, "password")), 109);
        account.setProperty("softId", p.get("softId"));
        save(account);
        String sessionId = UUID.randomUUID().toString();
        String userId = account.getProperty("userId");
        sessions.put(sessionId, new Session(userId, System.currentTimeMillis() + SESSION_MILLIS));
        return ok("userId", userId, "sessionId", sessionId);
    }

    private String userInfo(Map<String, String> p) throws Refused {
        Properties account = session(p);
        return ok("userId", account.getProperty("userId"), "email", account.getProperty("email"));
    }

    private String password(Map<String, String> p) throws Refused, IOException {
        Properties account = session(p);
        check(account.getProperty("password").equals(need(p, "oldPassword")), 109);
        String password = need(p, "newPassword");
        check(password.length() >= 6, 104);
        check(password.equals(need(p, "confirm")), 105);
        account.setProperty("password", password);
        save(account);
        return ok("userId", account.getProperty("userId"));
    }

    private String email(Map<String, String> p) throws Refused, IOException {
        Properties account = session(p);
        check(account.getProperty("name").equals(need(p, "account"))
                && account.getProperty("password").equals(need(p, "password")), 109);
        String email = need(p, "email");
        check(validEmail(email), 106);
        account.setProperty("email", email);
        save(account);
        return ok("userId", account.getProperty("userId"), "sessionId", p.get("sessionId"));
    }

    private String fetchPassword(Map<String, String> p) throws Refused {
        knownSoftId(p);
        Properties account = byName(need(p, "account"));
        check(account != null, 108);
        check(!account.getProperty("email").isEmpty(), 112);
        check(account.getProperty("email").equalsIgnoreCase(need(p, "email")), 111);
        return ok("text", account.getProperty("password"));
    }

    /** Writes the mail to outbox/ as a text file: To, From and Subject lines, a blank line, the body. */
    private String mail(Map<String, String> p) throws Refused, IOException {
        knownSoftId(p);
        String to = need(p, "toAddress");
        String body = need(p, "body");
        check(validEmail(to), 502);
        check(!body.isEmpty(), 503);
        File mail = new File(dir, "outbox/" + System.currentTimeMillis() + "-" + (++mails) + ".txt");
        Files.writeString(mail.toPath(), "To: " + p.getOrDefault("toName", "") + " <" + to + ">\nFrom: "
                + p.getOrDefault("fromName", "") + "\nSubject: " + p.getOrDefault("subject", "") + "\n\n"
                + body + "\n", UTF_8);
        return ok();
    }

    /** The numbers.properties entries of the net type asked for: keys starting with g or c. */
    private String numbers(Map<String, String> p) throws Refused, IOException {
        knownSoftId(p);
        String net = need(p, "netType");
        check(net.equals("G") || net.equals("C"), 603);
        Properties numbers = load(new File(dir, "numbers.properties"));
        List<String> reply = new ArrayList<>();
        for (String key : numbers.stringPropertyNames()) {
            if (key.startsWith(net.toLowerCase())) {
                reply.add(key);
                reply.add(numbers.getProperty(key).trim());
            }
        }
        check(!reply.isEmpty(), 602);
        return ok(reply.toArray(new String[0]));
    }

    private String upload(Map<String, String> p, byte[] body) throws Refused, IOException {
        Properties account = owner(p);
        String name = need(p, "fileName");
        check(name.matches(FILE_NAME), 101);
        File folder = new File(dir, "backups/" + account.getProperty("userId") + "/" + type(p));
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), body);
        return ok();
    }

    private String list(Map<String, String> p, String host) throws Refused {
        String userId = owner(p).getProperty("userId");
        String type = type(p);
        File[] files = new File(dir, "backups/" + userId + "/" + type).listFiles();
        StringBuilder items = new StringBuilder();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                items.append(items.length() == 0 ? "" : ",").append("{\"url\":")
                        .append(quote("http://" + host + "/download/" + userId + "/" + type + "/" + file.getName()))
                        .append('}');
            }
        }
        return "{\"status\":\"success\",\"files\":[" + items + "]}";
    }

    /** USERID/TYPE/NAME of a stored backup, or null. */
    private File backupFile(String path) {
        String[] part = path.split("/");
        if (part.length == 3 && accounts.containsKey(part[0]) && part[1].matches("[123]") && part[2].matches(FILE_NAME)) {
            File file = new File(dir, "backups/" + path);
            return file.isFile() ? file : null;
        }
        return null;
    }

    /** The logged-in account: sessionId must be userId's and not expired. */
    private Properties session(Map<String, String> p) throws Refused {
        knownSoftId(p);
        Session session = sessions.get(need(p, "sessionId"));
        check(session != null && session.userId().equals(need(p, "userId"))
                && session.until() > System.currentTimeMillis(), 110);
        return accounts.get(session.userId());
    }

    /** Backups need no session (they follow registration): userId from the installation it last used. */
    private Properties owner(Map<String, String> p) throws Refused {
        knownSoftId(p);
        Properties account = accounts.get(need(p, "userId"));
        check(account != null, 108);
        check(account.getProperty("softId").equals(p.get("softId")), 110);
        return account;
    }

    private static String type(Map<String, String> p) throws Refused {
        String type = need(p, "type");
        check(type.matches("[123]"), 101);
        return type;
    }

    private void knownSoftId(Map<String, String> p) throws Refused {
        check(softIds.contains(need(p, "softId")), 102);
    }

    private Properties byName(String name) {
        for (Properties account : accounts.values()) {
            if (account.getProperty("name").equals(name)) {
                return account;
            }
        }
        return null;
    }

    private void save(Properties account) throws IOException {
        accounts.put(account.getProperty("userId"), account);
        try (Writer out = new FileWriter(new File(dir, "accounts/" + account.getProperty("userId") + ".properties"), UTF_8)) {
            account.store(out, null);
        }
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        if (file.exists()) {
            try (Reader in = new FileReader(file, UTF_8)) {
                properties.load(in);
            }
        }
        return properties;
    }

    private static String need(Map<String, String> p, String key) throws Refused {
        String value = p.get(key);
        check(value != null, 100);
        return value;
    }

    private static void check(boolean ok, int code) throws Refused {
        if (!ok) {
            throw new Refused(code);
        }
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> p = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
        }
        return p;
    }

    private static String ok(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{\"status\":\"success\"");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(',').append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
