/*
 * Stand-in for the ERP back end, which is not to be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that keeps its data in memory, loaded at start from seed.json beside it.
 * Each endpoint does the work that the client expects of it (api.md in the project's notes):
 * lists filter what is stored, saves store, later reads show what was saved.
 */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ErpServer {

    /** One endpoint: answers a request with a body (JSON unless it starts with '<'). */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    /** A request's parameters, from the query string and a form body; repeated keys keep all values. */
    public static class Request {
        public final String method;
        public final Map<String, List<String>> params = new LinkedHashMap<>();

        Request(String method) {
            this.method = method;
        }

        public String get(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String get(String key, String defValue) {
            String value = get(key);
            return value == null ? defValue : value;
        }
    }

    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;
    /** "METHOD /path" of each request served, in order. */
    public final List<String> served = new ArrayList<>();

    public ErpServer() {
        JSONObject seed = JSON.parseObject(readAll(ErpServer.class.getResourceAsStream("seed.json")));
        for (String table : seed.keySet()) {
            tables.put(table, seed.getJSONArray(table));
        }
        routes();
    }

    /** Starts a server on 127.0.0.1 at the given port. */
    public static ErpServer start(int port) throws IOException {
        ErpServer erp = new ErpServer();
        erp.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        erp.server.createContext("/", erp::serve);
        erp.server.start();
        return erp;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args.length > 0 ? args[0] : "18090"));
        System.out.println("ERP stand-in server on 127.0.0.1");
    }

    // ---- data -------------------------------------------------------------------------------

    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.get(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose field equals the value, or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    // ---- endpoints --------------------------------------------------------------------------

    private long lastId = 1000;

    /** A new id for a stored row. */
    public synchronized long nextId() {
        return ++lastId;
    }

    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void routes() {
        OfficeEndpoints.register(this);
        // 人员信息: the profile of the user given by userId
        route("", r -> {
            JSONObject user = find("user", "userId", r.get("userId"));
            if (user == null) {
                return "{\"code\":0,\"message\":\"用户不存在\"}";
            }
            JSONObject profile = new JSONObject(new LinkedHashMap<>(user));
            profile.remove("password");
            profile.put("code", 1);
            return profile.toJSONString();
        });
        // 服务协议 / 隐私政策
        route("protocol/index", r -> {
            JSONObject page = table("protocol").getJSONObject(0);
            return "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head>"
                    + "<body><h3>" + page.getString("title") + "</h3><p>" + page.getString("body") + "</p></body></html>";
        });
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Request request = new Request(exchange.getRequestMethod());
        parse(uri.getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(readAll(exchange.getRequestBody()), request.params);
        }
        String path = uri.getPath().replaceFirst("^/+", "");
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        String body;
        if (endpoint == null) {
            status = 404;
            body = "{\"code\":0,\"message\":\"no such endpoint: " + path + "\"}";
        } else {
            try {
                synchronized (this) {
                    body = endpoint.handle(request);
                }
            } catch (Exception e) {
                status = 500;
                body = "{\"code\":0,\"message\":\"" + e + "\"}";
            }
        }
        synchronized (served) {
            served.add(request.method + " /" + path);
        }
        System.out.println("[erpstub] " + request.method + " /" + path + " " + request.params + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (body.startsWith("<") ? "text/html" : "application/json") + ";charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, List<String>> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
