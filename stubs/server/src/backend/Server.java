// Stand-in backend (not the real service): a small working replacement of the app's HTTP API on the
// plain JDK HTTP server plus Gson. Every answer is {"status","msg","data"}: "0" success, "1" failure,
// "2" token no longer valid. State is in memory (Data); the port comes from CHANKE_API_PORT (8090).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

public class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Api> OPEN = new HashMap<>(), AUTH = new HashMap<>();
    static PrintWriter logFile;

    interface Api { Object call(Req r) throws Fail; }

    /** A failure answer; status "1", or "2" for a bad token. */
    static class Fail extends Exception {
        final String status;
        Fail(String msg) { this("1", msg); }
        Fail(String status, String msg) { super(msg); this.status = status; }
    }

    /** One request: its form fields (repeated keys kept), file parts, base URL and token owner. */
    static class Req {
        final Map<String, List<String>> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String base, msg = "";
        Data.Patient me;

        String get(String k) { List<String> v = form.get(k); return v == null ? null : v.get(0); }
        String str(String k) { String v = get(k); return v == null ? "" : v.trim(); }
        List<String> all(String k) { return form.getOrDefault(k, List.of()); }
        int num(String k, int def) { try { return Integer.parseInt(str(k)); } catch (NumberFormatException e) { return def; } }
        String file(String ref) { return ref == null || ref.isEmpty() ? "" : base + "api/commonutils/getFile?fileId=" + ref + "&type=o"; }
        String thumb(String ref) { return base + "api/commonutils/getFile?fileId=" + ref + "&type=s"; }
        <T> List<T> page(List<T> list) {
            int start = Math.max(0, num("startNo", 0)), n = num("loadNum", 10);
            return list.subList(Math.min(start, list.size()), Math.min(list.size(), start + Math.max(n, 0)));
        }
    }

    static String env(String name, String def) { String v = System.getenv(name); return v == null || v.isEmpty() ? def : v; }

    static synchronized void log(String line) {
        System.out.println(line);
        if (logFile != null) logFile.println(line);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(env("CHANKE_API_PORT", "8090"));
        logFile = new PrintWriter(new FileWriter(env("CHANKE_API_LOG", "chanke-api.log"), StandardCharsets.UTF_8, false), true);
        Data.seed();
        Users.routes();
        Clinic.routes();
        Members.routes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log("backend listening on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req();
            r.base = "http://" + Optional.ofNullable(x.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1") + "/";
            if (x.getRequestURI().getRawQuery() != null) urlencoded(x.getRequestURI().getRawQuery(), r);
            byte[] body = x.getRequestBody().readAllBytes();
            String type = Optional.ofNullable(x.getRequestHeaders().getFirst("Content-Type")).orElse("");
            if (type.startsWith("multipart/form-data")) multipart(body, type, r);
            else urlencoded(new String(body, StandardCharsets.UTF_8), r);
            if (!path.startsWith("api/") || path.equals("api/commonutils/getFile")) {
                Pages.serve(x, path, r);
                return;
            }
            Object out;
            synchronized (Data.class) { out = answer(path, r); }
            log(x.getRequestMethod() + " /" + path + " -> " + ((Map<?, ?>) out).get("status"));
            send(x, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error on " + x.getRequestURI() + ": " + e);
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> answer(String path, Req r) {
        Api api = OPEN.get(path), auth = AUTH.get(path);
        if (api == null && auth == null) return map("status", "1", "msg", "接口不存在：" + path, "data", map());
        try {
            if (auth != null) {
                String owner = Data.tokens.get(r.str("token"));
                if (owner == null) throw new Fail("2", "登录已失效，请重新登录");
                r.me = Data.patients.get(owner);
                api = auth;
            }
            Object data = api.call(r);
            return map("status", "0", "msg", r.msg, "data", data == null ? map() : data);
        } catch (Fail f) {
            return map("status", f.status, "msg", f.getMessage(), "data", map());
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    static void urlencoded(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            r.form.computeIfAbsent(k, key -> new ArrayList<>()).add(v);
        }
    }

    /** multipart/form-data: plain parts become form fields, parts with a filename become files. */
    static void multipart(byte[] body, String type, Req r) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.toLowerCase().contains("filename=")) r.files.put(name, content);
                else r.form.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
