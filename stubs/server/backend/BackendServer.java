// Part of the backend's stand-in (stubs/server/backend): the HTTP(S) server the tests and the start run.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * A stand-in of the app's backend: the server behind QDG_URL.host
 * (http://127.0.0.1:&lt;port&gt;/app/park), written from the app's callers.
 * Every path answers GET (query) and POST (url-encoded or multipart form) with the envelope
 * {success, code, message, login, data}; every answer is computed from {@link #state} and what
 * the app sent. Paths outside /app/park are static: uploaded files, the APK, the training-list
 * template, placeholder ad images, the safety notice pages and the ad service (/logistics/ad/getAd).
 * <p>
 * Tests start it with {@code BackendServer.start(0)}, set the system property qdg.host to
 * {@link #baseUrl()}, and read or change the state in-process through the public fields of
 * {@code server.state} (see {@link State}: e.g. {@code server.state.bills},
 * {@code State.find(server.state.bills, "id", "1").put("if_print", "0")}). Requests are handled
 * while holding the lock of {@code server.state}; synchronize on it when changing state while
 * the app may be sending requests.
 */
public class BackendServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern AD_IMAGE = Pattern.compile("/(common|wlds-common)/ad/[^/]+\\.jpg");

    /** Everything the server knows; see State. */
    public final State state;
    private final Api api;
    private final HttpServer http;
    private HttpsServer https;
    private HttpServer moreHttp;

    private final HttpHandler handler = new HttpHandler() {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
            } finally {
                ex.close();
            }
        }
    };

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        state = new State(read(BackendServer.class.getResourceAsStream("seed.json")),
                "http://127.0.0.1:" + port());
        api = new Api(state);
        http.createContext("/", handler);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The value for QDG_URL.host, http://127.0.0.1:&lt;port&gt;/app/park. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/app/park";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Serves the same handler over HTTPS on 127.0.0.1:port (0 picks a free one, see httpsPort()). */
    public void listenHttps(int port, SSLContext ctx) {
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", handler);
        https.start();
    }

    /** Serves the same handler over plain HTTP on another port of 127.0.0.1 too (e.g. 80). */
    public void listenHttp(int port) {
        try {
            moreHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            moreHttp.createContext("/", handler);
            moreHttp.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    /** Puts the state back to the seed, as at start. */
    public void reset() throws IOException {
        synchronized (state) {
            state.load(read(BackendServer.class.getResourceAsStream("seed.json")), "http://127.0.0.1:" + port());
        }
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
        if (moreHttp != null) {
            moreHttp.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        String path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readBytes(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, r);
        } else if (body.length > 0) {
            parseForm(new String(body, UTF8), r);
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (int i = 0; cookies != null && i < cookies.size(); i++) {
            Matcher m = Pattern.compile("(?:^|;)\\s*JSESSIONID=([^;\\s]+)").matcher(cookies.get(i));
            if (m.find()) {
                r.token = m.group(1);
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        r.origin = (ex instanceof HttpsExchange ? "https://" : "http://")
                + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        Object json = null;
        byte[] file = null;
        synchronized (state) {
            if (path.startsWith("/app/park/")) {
                json = api.handle(path.substring("/app/park".length()), r);
            } else if (path.equals("/logistics/ad/getAd")) {
                JSONObject ads = new JSONObject();
                ads.put("rows", state.ads);
                json = ads;
            } else {
                file = staticFile(path);
            }
        }
        if (r.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        }
        if (json != null) {
            send(ex, 200, "application/json;charset=UTF-8",
                    JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8));
        } else if (file != null) {
            send(ex, 200, contentType(path), file);
        } else {
            send(ex, 404, "application/json;charset=UTF-8",
                    "{\"success\":false,\"code\":\"404\",\"message\":\"资源不存在\",\"login\":false,\"data\":{}}".getBytes(UTF8));
        }
    }

    /** Stored files, placeholder ad images, and safety notice pages built from state. */
    private byte[] staticFile(String path) {
        byte[] b = state.files.get(path);
        if (b != null) {
            return b;
        }
        if (AD_IMAGE.matcher(path).matches()) {
            return placeholder("png");
        }
        for (JSONObject n : state.safeNotices) {
            if (path.endsWith(".html") && String.valueOf(n.getString("url")).endsWith(path)) {
                return ("<html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h3>"
                        + n.getString("title") + "</h3><p>" + n.getString("content") + "</p></body></html>").getBytes(UTF8);
            }
        }
        return null;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        } else if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (p.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (p.endsWith(".png") || AD_IMAGE.matcher(path).matches()) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** k=v&amp;k=v, URL-decoded as UTF-8 (query strings and url-encoded bodies). */
    private static void parseForm(String text, Api.Req r) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.length() > 0) {
                String k = eq < 0 ? pair : pair.substring(0, eq);
                r.params.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: text parts go to params, file parts to files/fileNames. */
    private static void parseMultipart(byte[] body, String type, Api.Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(UTF8);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (pos < 0) {
            return;
        }
        pos += delim.length - 2;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), pos);
            int end = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (end < 0) {
                return;
            }
            String head = new String(body, pos + 2, headEnd - pos - 2, UTF8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(content, UTF8));
            }
            pos = end + delim.length;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), UTF8);
    }

    private static byte[] png;

    /** Generated placeholder bytes: "png" a tiny image, "docx" a small Word-like zip, else a small zip (the APK). */
    static synchronized byte[] placeholder(String kind) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if ("png".equals(kind)) {
                if (png != null) {
                    return png;
                }
                System.setProperty("java.awt.headless", "true");
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64; i++) {
                    img.setRGB(i % 8, i / 8, new Color(0x3F, 0x8F, 0xD0).getRGB());
                }
                ImageIO.write(img, "png", out);
                return png = out.toByteArray();
            }
            ZipOutputStream zip = new ZipOutputStream(out);
            // any bytes do for a download; the docx gets a zip with a document part
            String[] entries = "docx".equals(kind) ? new String[]{"word/document.xml", "<w:document><w:body><w:p><w:r>"
                    + "<w:t>安全培训人员名单（姓名、身份证号、培训日期）</w:t></w:r></w:p></w:body></w:document>"}
                    : new String[]{"README.txt", "qdg_oil placeholder package"};
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(UTF8));
                zip.closeEntry();
            }
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
