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
        planRoutes();
        dashboardRoutes();
    }

    // ---- production plan scheduling (生产排单) --------------------------------------------------

    private static final String SCHEDULE_WARN = "5";

    /** Dates are yyyy-MM-dd strings, so they compare as text. */
    static String day(int offset) {
        return java.time.LocalDate.now().plusDays(offset).toString();
    }

    private static boolean between(String value, String from, String to) {
        if (from != null && !from.isEmpty() && (value == null || value.isEmpty() || value.compareTo(from) < 0)) {
            return false;
        }
        return to == null || to.isEmpty() || (value != null && !value.isEmpty() && value.compareTo(to) <= 0);
    }

    private static boolean contains(String value, String part) {
        return part == null || part.isEmpty() || (value != null && value.contains(part));
    }

    /**
     * Plans of the company that the scheduling list, its counters and warnings show for this query.
     * dayType: 0 (or none) unfinished, 1 starting today, 2 starting tomorrow, 3 finished;
     * sumTypeKey 1: created today; warnDateCount -1: overdue, N: due within N days.
     */
    private List<JSONObject> schedulePlans(Request r) {
        String dayType = r.get("dayType", "0");
        String warn = r.get("warnDateCount", "");
        String sumTypeKey = r.get("sumTypeKey", "");
        List<JSONObject> plans = new ArrayList<>();
        for (int i = 0; i < table("plan").size(); i++) {
            JSONObject p = table("plan").getJSONObject(i);
            boolean finished = "1".equals(p.getString("finishstate"));
            boolean keep = p.getString("compId").equals(r.get("compId"))
                    && ("3".equals(dayType) ? finished : !finished)
                    && (!"1".equals(dayType) || day(0).equals(p.getString("beginTime")))
                    && (!"2".equals(dayType) || day(1).equals(p.getString("beginTime")))
                    && (!"1".equals(sumTypeKey) || day(0).equals(p.getString("toProductionDate")))
                    && (warn.isEmpty() || ("-1".equals(warn) ? overdue(p) : dueWithin(p, Integer.parseInt(warn))))
                    && contains(p.getString("compName"), r.get("compName"))
                    && between(p.getString("beginTime"), r.get("startWorkDate"), r.get("endWorkDate"))
                    && between(p.getString("deliveryTime"), r.get("startDeliverDate"), r.get("endDeliverDate"))
                    && between(p.getString("toProductionDate"), r.get("startCreateOrderDate"), r.get("endCreateOrderDate"))
                    && between(p.getString("orderDate"), r.get("startOrderDate"), r.get("endOrderDate"))
                    && contains(p.getString("planCode"), r.get("planCode"))
                    && contains(p.getString("orderCodeNick"), r.get("orderCodeNick"))
                    && contains(p.getString("materCodeNick"), r.get("materCodeNike"))
                    && contains(p.getString("materName"), r.get("materName"))
                    && contains(p.getString("norms"), r.get("norms"))
                    && contains(p.getString("model"), r.get("model"))
                    && (r.get("category", "").isEmpty() || r.get("category").equals(p.getString("categoryId")));
            if (keep) {
                plans.add(p);
            }
        }
        return plans;
    }

    private static boolean overdue(JSONObject plan) {
        return plan.getString("deliveryTime").compareTo(day(0)) < 0;
    }

    private static boolean dueWithin(JSONObject plan, int days) {
        return between(plan.getString("deliveryTime"), day(0), day(days));
    }

    private void planRoutes() {
        // 排单列表: the user's saved order, or grouped by the chosen sort type
        route("productionPlan/productionSortBillList", r -> {
            List<JSONObject> plans = schedulePlans(r);
            String sortType = r.get("sortType", "-1");
            JSONObject sort = find("orderSort", "sortType", sortType);
            if (sort != null) {
                String key = sort.getString("field");
                plans.sort((a, b) -> a.getString(key).compareTo(b.getString(key)));
            } else {
                JSONObject saved = find("planSort", "userId", r.get("userId"));
                List<String> order = saved == null ? new ArrayList<>() : saved.getJSONArray("planIds").toJavaList(String.class);
                plans.sort((a, b) -> Integer.compare(rank(order, a), rank(order, b)));
            }
            if (plans.isEmpty()) {
                return "{\"code\":\"2\",\"status\":\"没有数据\"}";
            }
            JSONArray rows = new JSONArray();
            int warnDays = 0;
            for (int i = 0; i < table("orderWarn").size(); i++) {
                JSONObject warn = table("orderWarn").getJSONObject(i);
                if (SCHEDULE_WARN.equals(warn.getString("orderWarnType")) && !warn.getBooleanValue("isSelfCreate")) {
                    warnDays = Math.max(warnDays, warn.getIntValue("value"));
                }
            }
            for (JSONObject p : plans) {
                JSONObject row = new JSONObject(new LinkedHashMap<>(p));
                row.put("orderStopName", p.getIntValue("orderState") == 1 ? "暂停" : "运行");
                row.put("redStatus", overdue(p) ? 1 : 0);
                row.put("yellowStatus", overdue(p) || dueWithin(p, warnDays) ? 1 : 0);
                row.put("warnStatus", 0);
                rows.add(row);
            }
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("code", "1");
            answer.put("status", rows);
            answer.put("orderSortMap", table("orderSort"));
            return answer.toJSONString();
        });
        // 保存排序: repeated "params" keys, their order is the new order
        route("productionPlan/saveProductionSortBill", r -> {
            List<String> ids = r.params.get("params");
            if (ids == null || ids.isEmpty() || r.get("userId", "").isEmpty()) {
                return "{\"code\":\"0\",\"status\":\"没有可保存的排序\"}";
            }
            JSONObject saved = find("planSort", "userId", r.get("userId"));
            if (saved == null) {
                saved = new JSONObject();
                saved.put("userId", r.get("userId"));
                table("planSort").add(saved);
            }
            saved.put("planIds", new JSONArray(new ArrayList<>(ids)));
            return "{\"code\":\"1\",\"status\":\"保存成功\"}";
        });
        // 修改开工/完工日期
        route("productionPlan/updateBeginAndEndDateOnProduct", r -> {
            JSONObject plan = find("plan", "planId", r.get("planId"));
            String begin = r.get("beginProductDate");
            String end = r.get("endProductDate");
            if (plan == null || (begin != null && end != null && begin.compareTo(end) > 0)) {
                return "{\"code\":\"0\",\"status\":\"保存失败\"}";
            }
            if (begin != null) {
                plan.put("beginTime", begin);
            }
            if (end != null) {
                plan.put("endTime", end);
            }
            return "{\"code\":\"1\",\"status\":\"保存成功\"}";
        });
        // 排单详情: the procedures of one plan
        route("productionTaskREST/getProcedureArrSchedule", r -> {
            JSONArray tasks = new JSONArray();
            for (int i = 0; i < table("procedureTask").size(); i++) {
                JSONObject t = table("procedureTask").getJSONObject(i);
                if (t.getString("planId").equals(r.get("planId"))) {
                    tasks.add(t);
                }
            }
            if (tasks.isEmpty()) {
                return "{\"code\":\"2\",\"status\":\"没有更多数据\"}";
            }
            return "{\"code\":\"1\",\"resultList\":" + tasks.toJSONString() + "}";
        });
        // 下拉数据: customers, units and material categories
        route("materialApp/getSelectList", r -> {
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("code", 1);
            answer.put("message", "查询成功");
            answer.put("customerList", rowsOf("customer", "compId", r.get("compId")));
            answer.put("unitList", rowsOf("unit", "compid", r.get("compId")));
            answer.put("categoryList", rowsOf("category", "compid", r.get("compId")));
            answer.put("status", new JSONArray());
            return answer.toJSONString();
        });
    }

    private static int rank(List<String> order, JSONObject plan) {
        int i = order.indexOf(plan.getString("planId"));
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    private JSONArray rowsOf(String table, String field, String value) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < table(table).size(); i++) {
            if (table(table).getJSONObject(i).getString(field).equals(value)) {
                rows.add(table(table).getJSONObject(i));
            }
        }
        return rows;
    }

    // ---- counters, warnings, run/pause -------------------------------------------------------

    private void dashboardRoutes() {
        // 订单数量: number of orders and their total quantity for the list's current query
        route("orderSumApi/getOrderNumSumByOrderType", r -> {
            if (!SCHEDULE_WARN.equals(r.get("orderSumType"))) {
                return "{\"code\":\"2\",\"status\":\"没有更多数据\"}";
            }
            List<JSONObject> plans = schedulePlans(r);
            double total = 0;
            for (JSONObject p : plans) {
                total += p.getDoubleValue("planNum");
            }
            return "{\"code\":1,\"status\":{\"orderCount\":\"" + plans.size() + "\",\"orderNum\":\"" + total + "\"}}";
        });
        // 统计: one entry per requested sum type, in the order asked
        route("orderSumApi/getOrderSumByOrderTypeAndSumType", r -> {
            if (!SCHEDULE_WARN.equals(r.get("orderSumType"))) {
                return "{\"code\":\"2\",\"status\":\"没有更多数据\"}";
            }
            JSONArray status = new JSONArray();
            for (String key : r.get("sumTypeArr", "").split(",")) {
                Request query = new Request("POST");
                query.params.put("compId", r.params.get("compId"));
                query.params.put("dayType", r.params.get("dayType"));
                int all = schedulePlans(query).size();
                query.params.put("sumTypeKey", java.util.Collections.singletonList(key));
                JSONObject entry = new JSONObject(new LinkedHashMap<>());
                entry.put("typeKey", key);
                entry.put("typeVal", "1".equals(key) ? "今日新增" : key);
                entry.put("orderCount", String.valueOf("1".equals(key) ? schedulePlans(query).size() : 0));
                entry.put("allOrderCount", String.valueOf(all));
                status.add(entry);
            }
            return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
        });
        // 预警: the company's warning options with the number of orders each one catches
        route("orderWarnApi/getOrderWarnByType", r -> {
            JSONArray status = new JSONArray();
            for (int i = 0; i < table("orderWarn").size(); i++) {
                JSONObject warn = table("orderWarn").getJSONObject(i);
                if (warn.getString("orderWarnType").equals(r.get("orderWarnType")) && warn.getString("compId").equals(r.get("compId"))) {
                    Request query = new Request("POST");
                    query.params.put("compId", r.params.get("compId"));
                    query.params.put("warnDateCount", java.util.Collections.singletonList(
                            warn.getBooleanValue("isSelfCreate") ? "-1" : warn.getString("value")));
                    JSONObject entry = new JSONObject(new LinkedHashMap<>(warn));
                    entry.put("warnOrderCount", schedulePlans(query).size());
                    status.add(entry);
                }
            }
            return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
        });
        // 运行/暂停: orderType 4 is a production plan
        route("orderStopApi/orderStop", r -> {
            JSONObject plan = "4".equals(r.get("orderType")) ? find("plan", "planId", r.get("orderId")) : null;
            String state = r.get("orderState", "");
            if (plan == null || !(state.equals("0") || state.equals("1"))) {
                return "{\"code\":0,\"message\":\"操作失败\"}";
            }
            plan.put("orderState", Integer.parseInt(state));
            return "{\"code\":1,\"message\":\"操作成功\",\"msg\":\"操作成功\",\"status\":\"操作成功\"}";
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
