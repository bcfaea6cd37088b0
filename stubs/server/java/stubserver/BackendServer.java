// Stands in for the app's backend: HTTP plumbing, form/multipart parsing and file serving.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Api api;
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        api = new Api(GSON.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Api.Seed.class));
        // 种子数据里的图片
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 100; y++) img.setRGB(x, y, 0x3F7FBF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        files.put("seed.png", png.toByteArray());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 短信网关替身：最近发给该手机号的验证码 */
    public String lastSmsCode(String mobile) {
        return api.sms.get(mobile);
    }

    /** 车百通等申请没有读回的接口：最近一条发到该路径的申请（字段 → 值，文件为网址列表），没有则为 null */
    public Map<String, Object> lastRequest(String path) {
        return api.lastRequest(path);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        if (path.startsWith("files/")) {
            out = files.get(path.substring(6));
            type = URLConnection.guessContentTypeFromName(path);
            if (type == null) type = "application/octet-stream";
            if (out == null) {
                out = new byte[0];
                status = 404;
            }
        } else {
            Row reply;
            try {
                Req r = parse(ex);
                Object data = api.handle(path, r);
                reply = new Row().with("code", 200, "msg", r.msg, "data", data);
            } catch (Fail f) {
                reply = new Row().with("code", f.code, "msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Row().with("code", 500, "msg", "服务器出错了，请稍后再试");
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            // 存的是 /files/… ，回复时补全为本服务器的地址
            out = GSON.toJson(reply).replace("\"/files/", "\"http://" + (host == null ? "127.0.0.1:" + port() : host) + "/files/").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] b = bo.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        form(r, ex.getRequestURI().getRawQuery());
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            multipart(r, b, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            form(r, new String(b, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(Req r, byte[] body, String boundary) {
        // 前面补一个换行，每个分隔符都是 "\r\n--boundary"
        byte[] x = new byte[body.length + 2], d = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        x[0] = '\r';
        x[1] = '\n';
        System.arraycopy(body, 0, x, 2, body.length);
        for (int i = find(x, d, 0); i >= 0; ) {
            int s = i + d.length;
            if (s + 1 < x.length && x[s] == '-' && x[s + 1] == '-') break;
            int h = find(x, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s), e = h < 0 ? -1 : find(x, d, h + 4);
            if (e < 0) break;
            String head = new String(x, s, h - s, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(x, h + 4, e);
            Matcher n = NAME.matcher(head), fn = FILE.matcher(head);
            if (n.find()) {
                // File[] 的几个分块可能叫 x、x[] 或 x[0]
                String k = n.group(1).replaceAll("\\[\\d*]$", "");
                if (!fn.find()) r.f.put(k, new String(part, StandardCharsets.UTF_8));
                else if (part.length > 0) {
                    int dot = fn.group(1).lastIndexOf('.');
                    String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fn.group(1).substring(dot).replaceAll("[^.\\w]", ""));
                    files.put(name, part);
                    if (!r.files.containsKey(k)) r.files.put(k, new ArrayList<String>());
                    r.files.get(k).add("/files/" + name);
                }
            }
            i = e;
        }
    }

    private static int find(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}

/** 一条记录（也是回复里的 JSON 对象） */
class Row extends LinkedHashMap<String, Object> {
    String s(String k) {
        Object v = get(k);
        return v == null ? "" : v.toString();
    }

    Row with(Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
        return this;
    }
}

/** 非 200 的回复 */
class Fail extends RuntimeException {
    final int code;

    Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}

/** 一次请求的表单字段和上传文件 */
class Req {
    final Map<String, String> f = new HashMap<>();
    final Map<String, List<String>> files = new HashMap<>();
    String msg = "操作成功";

    String opt(String k) {
        String v = f.get(k);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    String need(String k) {
        String v = opt(k);
        if (v == null) throw new Fail(400, "请填写完整信息（" + k + "）");
        return v;
    }

    List<String> files(String k) {
        return files.containsKey(k) ? files.get(k) : new ArrayList<String>();
    }

    List<String> needFiles(String k) {
        if (files(k).isEmpty()) throw new Fail(400, "请至少上传一张图片");
        return files(k);
    }

    int page() {
        try {
            return opt("page") == null ? 0 : Math.max(0, Integer.parseInt(opt("page")));
        } catch (NumberFormatException e) {
            throw new Fail(400, "页码不正确");
        }
    }
}
