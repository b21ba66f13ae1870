package com.jallaren.server;

import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.codec.ByteCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in: the contact backup server (AppConfig.serverUrl) and the feedback receiver
 * (AppConfig.feedbackUrl), for tests and the start launcher. It listens on 127.0.0.1 on a free
 * port and speaks the protocol of remote.contact: a request (ByteCodec-encoded XML) with command
 * 901 gets an upload URL, 902 a download URL and the file's length, and a refused one a 909 error
 * reply (102 for a wrong password). An account is registered with the first password it uses, or
 * by addAccount. Each account's uploaded file is kept in memory and served back.
 */
public class BackupServer {
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d+)");

    private final HttpServer http;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Transfer token of an upload or download URL -> account. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    private BackupServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app.htm", guard(this::handleRequest));
        http.createContext("/upload/", guard(this::handleUpload));
        http.createContext("/download/", guard(this::handleDownload));
        http.createContext("/feedback", guard(this::handleFeedback));
        http.start();
    }

    public static BackupServer start() {
        try {
            return new BackupServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base address, e.g. http://127.0.0.1:41234. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void pointAppConfigAtIt() {
        AppConfig.serverUrl = url() + "/app.htm";
        AppConfig.feedbackUrl = url() + "/feedback?";
    }

    public void addAccount(String user, String password) {
        passwords.put(user, password);
    }

    /** The file that the account uploaded last, or null. */
    public byte[] storedFile(String user) {
        return files.get(user);
    }

    /** Each feedback form received, as its query and form fields in order. */
    public List<Map<String, String>> feedback() {
        return feedback;
    }

    public void stop() {
        http.stop(0);
    }

    private void handleRequest(HttpExchange exchange) throws Exception {
        byte[] xml = ByteCodec.decode(readAll(exchange.getRequestBody()));
        Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml));
        String command = text(request, "Command");
        String user = text(request, "Username");
        String password = text(request, "Password");
        String known = user.isEmpty() ? null : passwords.putIfAbsent(user, password);
        String reply;
        if (user.isEmpty() || (known != null && !known.equals(password))) {
            reply = error(102, "Wrong user name or password.");
        } else if (command.equals("901")) {
            reply = reply(command, "<UID>" + escape(text(request, "UID")) + "</UID><username>" + escape(user)
                    + "</username><Prompt></Prompt><UploadUrl>" + url() + "/upload/" + token(user)
                    + "</UploadUrl><MaxPacketSize>" + AppConfig.maxPacketSize + "</MaxPacketSize>");
        } else if (command.equals("902") && files.containsKey(user)) {
            reply = reply(command, "<UID>" + escape(text(request, "UID")) + "</UID><Prompt></Prompt>"
                    + "<DownloadUrl fileLength=\"" + files.get(user).length + "\">" + url() + "/download/"
                    + token(user) + "</DownloadUrl>");
        } else if (command.equals("902")) {
            reply = error(104, "This account has no backup on the server.");
        } else {
            reply = error(101, "Unknown command " + command + ".");
        }
        respond(exchange, 200, ByteCodec.encode(reply.getBytes(StandardCharsets.UTF_8)));
    }

    /** Takes the whole file in one part, as its Content-Range (if any) describes it. */
    private void handleUpload(HttpExchange exchange) throws Exception {
        String user = tokens.get(lastSegment(exchange));
        byte[] body = readAll(exchange.getRequestBody());
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = CONTENT_RANGE.matcher(range == null ? "" : range.trim());
        boolean whole = range == null || (m.matches() && Long.parseLong(m.group(1)) == 0
                && Long.parseLong(m.group(2)) == body.length - 1 && Long.parseLong(m.group(3)) == body.length);
        if (user == null) {
            respond(exchange, 404, new byte[0]);
        } else if (!exchange.getRequestMethod().equals("POST") || !whole) {
            respond(exchange, 400, new byte[0]);
        } else {
            files.put(user, body);
            respond(exchange, 200, new byte[0]);
        }
    }

    /** Serves the account's file, or the part that a Range header asks for. */
    private void handleDownload(HttpExchange exchange) throws Exception {
        String user = tokens.get(lastSegment(exchange));
        byte[] file = user == null ? null : files.get(user);
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (file == null) {
            respond(exchange, 404, new byte[0]);
        } else if (range == null) {
            respond(exchange, 200, file);
        } else {
            Matcher m = RANGE.matcher(range.trim());
            int from = m.matches() ? Integer.parseInt(m.group(1)) : -1;
            int to = m.matches() ? Math.min(Integer.parseInt(m.group(2)), file.length - 1) : -1;
            if (from < 0 || from > to) {
                respond(exchange, 416, new byte[0]);
            } else {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                respond(exchange, 206, Arrays.copyOfRange(file, from, to + 1));
            }
        }
    }

    private void handleFeedback(HttpExchange exchange) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        feedback.add(form);
        respond(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private String token(String user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private static String reply(String command, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Reply><Protocol>1.1.0</Protocol><Command>" + command
                + "</Command>" + body + "</Reply>";
    }

    private static String error(int code, String message) {
        return reply("909", "<ErrorCode>" + code + "</ErrorCode><ErrorMsg>" + escape(message) + "</ErrorMsg>");
    }

    private static String text(Document document, String element) {
        NodeList nodes = document.getElementsByTagName(element);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    /** A request that cannot be read gets 400. */
    private static HttpHandler guard(final Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                respond(exchange, 400, new byte[0]);
            }
        };
    }
}
