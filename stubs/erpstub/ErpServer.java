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
        productionPlanRoutes();
        dispatchRoutes();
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
                return endpoints.get("orderSumApi/getOrderNumSumByOrderType#plan").handle(r);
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
                return endpoints.get("orderSumApi/getOrderSumByOrderTypeAndSumType#plan").handle(r);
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
            if (!SCHEDULE_WARN.equals(r.get("orderWarnType"))) {
                return endpoints.get("orderWarnApi/getOrderWarnByType#plan").handle(r);
            }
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
            if (plan == null && find("productionPlan", "planid", r.get("orderId")) != null) {
                return endpoints.get("orderStopApi/orderStop#plan").handle(r);
            }
            if (plan == null || !(state.equals("0") || state.equals("1"))) {
                return "{\"code\":0,\"message\":\"操作失败\"}";
            }
            plan.put("orderState", Integer.parseInt(state));
            return "{\"code\":1,\"message\":\"操作成功\",\"msg\":\"操作成功\",\"status\":\"操作成功\"}";
        });
    }

    private static final String NO_MORE = "{\"code\":\"2\",\"msg\":\"没有更多数据\",\"status\":[]}";
    private static final String OK = "{\"code\":1,\"message\":\"操作成功\",\"msg\":\"操作成功\",\"status\":\"操作成功\"}";

    private static String fail(String why) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("status", why);
        answer.put("msg", why);
        return answer.toJSONString();
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** yyyy-MM-dd of today plus the given days. */
    static String dayFromToday(int days) {
        return java.time.LocalDate.now().plusDays(days).toString();
    }

    // ---- 生产计划 ------------------------------------------------------------------------------

    /** The plans of the request's company that its finish state, counter, warning and search fields select. */
    private List<JSONObject> plans(Request r) {
        String comp = r.get("compid", r.get("compId"));
        String sumTypeKey = r.get("sumTypeKey", "");
        String warn = r.get("warnDateCount", "");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table("productionPlan").size(); i++) {
            JSONObject plan = table("productionPlan").getJSONObject(i);
            boolean keep = plan.getString("compid").equals(comp)
                    && (r.get("finishstate") == null || plan.getString("finishstate").equals(r.get("finishstate")))
                    && (!sumTypeKey.equals("1") || today().equals(plan.getString("createTime")))
                    && (!sumTypeKey.equals("2") || today().equals(plan.getString("actualfindate")))
                    && (warn.isEmpty() || warned(plan, Integer.parseInt(warn)))
                    && like(r, "model", plan, "model") && like(r, "norms", plan, "norms")
                    && like(r, "planCode", plan, "planCode") && like(r, "materName", plan, "materName")
                    && like(r, "materCode", plan, "materCodeNick") && like(r, "orderCodeNick", plan, "orderCodeNick")
                    && like(r, "compName", plan, "compName")
                    && within(r, "startCreateOrderDate", "endCreateOrderDate", plan, "createTime")
                    && within(r, "startTime", "endTime", plan, "createTime")
                    && within(r, "startDeliveryOrderDate", "endDeliveryOrderDate", plan, "performDateStr")
                    && within(r, "startFinishDate", "endFinishDate", plan, "actualfindate");
            if (keep) {
                out.add(plan);
            }
        }
        return out;
    }

    private static boolean like(Request r, String param, JSONObject row, String field) {
        String wanted = r.get(param, "");
        return wanted.isEmpty() || row.getString(field) != null && row.getString(field).contains(wanted);
    }

    private static boolean within(Request r, String from, String to, JSONObject row, String field) {
        String value = row.getString(field);
        String start = r.get(from, "");
        String end = r.get(to, "");
        if (start.isEmpty() && end.isEmpty()) {
            return true;
        }
        return value != null && !value.isEmpty() && (start.isEmpty() || value.compareTo(start) >= 0)
                && (end.isEmpty() || value.compareTo(end) <= 0);
    }

    /** Warning bucket of N days: an unfinished plan due within N days; 0 (超时预警) or -1: overdue. */
    private static boolean warned(JSONObject plan, int days) {
        String due = plan.getString("performDateStr");
        if (!"0".equals(plan.getString("finishstate")) || due == null || due.isEmpty()) {
            return false;
        }
        return days <= 0 ? due.compareTo(today()) < 0 : due.compareTo(today()) >= 0 && due.compareTo(dayFromToday(days)) <= 0;
    }

    private void productionPlanRoutes() {
        // 生产计划列表：每页 10 条
        route("productionPlan/selectProductionPlanList", r -> {
            List<JSONObject> found = plans(r);
            int page = Integer.parseInt(r.get("page", "1"));
            int from = (page - 1) * 10;
            if (from >= found.size()) {
                return NO_MORE;
            }
            JSONObject answer = new JSONObject();
            answer.put("code", "1");
            answer.put("status", found.subList(from, Math.min(from + 10, found.size())));
            return answer.toJSONString();
        });
        // 生产计划详情：计划关联的订单
        route("productionPlan/selectProductionPlanDetail", r -> {
            JSONArray orders = new JSONArray();
            for (int i = 0; i < table("planOrder").size(); i++) {
                if (table("planOrder").getJSONObject(i).getString("planId").equals(r.get("planId"))) {
                    orders.add(table("planOrder").getJSONObject(i));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("code", "1");
            answer.put("status", orders);
            return answer.toJSONString();
        });
        // 订单数量统计：与列表同样的条件下的单数与总数量
        route("orderSumApi/getOrderNumSumByOrderType#plan", r -> {
            List<JSONObject> found = plans(r);
            java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
            for (JSONObject plan : found) {
                sum = sum.add(new java.math.BigDecimal(plan.getString("plannum")));
            }
            JSONObject status = new JSONObject();
            status.put("orderCount", String.valueOf(found.size()));
            status.put("orderNum", sum.toPlainString());
            JSONObject answer = new JSONObject();
            answer.put("code", 1);
            answer.put("status", status);
            return answer.toJSONString();
        });
        // 今日统计：每个请求的代码一项，顺序同请求
        route("orderSumApi/getOrderSumByOrderTypeAndSumType#plan", r -> {
            JSONArray status = new JSONArray();
            for (String code : r.get("sumTypeArr", "").split(",")) {
                Request all = new Request("GET");
                all.params.put("compId", r.params.get("compId"));
                all.params.put("finishstate", java.util.Collections.singletonList(code.equals("2") ? "1" : "0"));
                Request todays = new Request("GET");
                todays.params.putAll(all.params);
                todays.params.put("sumTypeKey", java.util.Collections.singletonList(code));
                JSONObject entry = new JSONObject();
                entry.put("typeKey", code);
                entry.put("typeVal", code.equals("1") ? "今日新增" : "今日完成");
                entry.put("orderCount", String.valueOf(plans(todays).size()));
                entry.put("allOrderCount", String.valueOf(plans(all).size()));
                status.add(entry);
            }
            JSONObject answer = new JSONObject();
            answer.put("code", 1);
            answer.put("status", status);
            return answer.toJSONString();
        });
        // 预警：各预警档的订单数
        route("orderWarnApi/getOrderWarnByType#plan", r -> {
            JSONArray status = new JSONArray();
            for (int i = 0; i < table("orderWarn").size(); i++) {
                JSONObject bucket = (JSONObject) table("orderWarn").getJSONObject(i).clone();
                if (!bucket.getString("compId").equals(r.get("compId"))
                        || !bucket.getString("orderWarnType").equals(r.get("orderWarnType"))) {
                    continue;
                }
                Request query = new Request("GET");
                query.params.put("compId", r.params.get("compId"));
                query.params.put("warnDateCount", java.util.Collections.singletonList(bucket.getString("value")));
                bucket.put("warnOrderCount", plans(query).size());
                status.add(bucket);
            }
            JSONObject answer = new JSONObject();
            answer.put("code", 1);
            answer.put("status", status);
            return answer.toJSONString();
        });
        // 运行/暂停：orderType 4 为生产计划
        route("orderStopApi/orderStop#plan", r -> {
            JSONObject plan = "4".equals(r.get("orderType")) ? find("productionPlan", "planid", r.get("orderId")) : null;
            if (plan == null) {
                return fail("订单不存在，操作失败");
            }
            int state = Integer.parseInt(r.get("orderState"));
            plan.put("orderState", state);
            plan.put("orderStopName", state == 1 ? "暂停" : "运行");
            return OK;
        });
    }

    // ---- 派工 ---------------------------------------------------------------------------------

    /** Quantity of the task dispatched by records not revoked. */
    private int dispatched(String taskId) {
        int sum = 0;
        for (int i = 0; i < table("dispatch").size(); i++) {
            JSONObject d = table("dispatch").getJSONObject(i);
            if (d.getString("taskId").equals(taskId) && d.getIntValue("status") != 0) {
                sum += d.getIntValue("disNum");
            }
        }
        return sum;
    }

    private void dispatchRoutes() {
        // 可派工的生产员：任务所属企业的人员
        route("productionTaskREST/userBytaskId", r -> {
            JSONObject task = find("productionTask", "taskId", r.get("taskId"));
            JSONArray status = new JSONArray();
            for (int i = 0; task != null && i < table("user").size(); i++) {
                JSONObject user = table("user").getJSONObject(i);
                if (user.getString("compId").equals(task.getString("compId"))) {
                    JSONObject worker = new JSONObject();
                    worker.put("uuid", user.getString("userId"));
                    worker.put("userName", user.getString("realName"));
                    worker.put("jobNum", user.getString("jobNum"));
                    worker.put("taskId", task.getString("taskId"));
                    status.add(worker);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("status", status);
            return answer.toJSONString();
        });
        // 派工：每个生产员一条派工记录，总量不得超过任务数量减去委外数量
        route("productionTaskREST/saveorUpdate", r -> {
            JSONArray records = JSON.parseArray(r.get("dataNext"));
            Map<String, Integer> adding = new HashMap<>();
            for (int i = 0; i < records.size(); i++) {
                JSONObject rec = records.getJSONObject(i);
                JSONObject task = find("productionTask", "taskId", rec.getString("taskid"));
                if (task == null || find("user", "userId", rec.getString("uuid")) == null) {
                    return fail("任务或生产员不存在");
                }
                int num = new java.math.BigDecimal(rec.getString("pgsum")).intValue();
                adding.merge(task.getString("taskId"), num, Integer::sum);
                if (dispatched(task.getString("taskId")) + adding.get(task.getString("taskId"))
                        > task.getDoubleValue("taskNum") - task.getDoubleValue("outsourceNum")) {
                    return fail("派工数量超过可派工数量");
                }
            }
            JSONObject operator = find("user", "userId", r.get("uuid"));
            for (int i = 0; i < records.size(); i++) {
                JSONObject rec = records.getJSONObject(i);
                JSONObject worker = find("user", "userId", rec.getString("uuid"));
                JSONObject d = new JSONObject(new LinkedHashMap<>());
                d.put("disId", "d" + (table("dispatch").size() + 1));
                d.put("taskId", rec.getString("taskid"));
                d.put("uuid", worker.getString("userId"));
                d.put("jobNum", worker.getString("jobNum"));
                d.put("userName", worker.getString("realName"));
                d.put("userName2", operator == null ? "" : operator.getString("realName"));
                d.put("disNum", new java.math.BigDecimal(rec.getString("pgsum")).intValue());
                d.put("pgTime", System.currentTimeMillis());
                d.put("status", 1);
                d.put("finishNum", 0);
                d.put("qualityNum", 0);
                d.put("workWaste", 0);
                d.put("materielWaste", 0);
                table("dispatch").add(d);
            }
            return OK;
        });
        // 派工详情：任务的全部派工记录
        route("productionTaskREST/getUsers", r -> {
            JSONArray data = new JSONArray();
            for (int i = 0; i < table("dispatch").size(); i++) {
                if (table("dispatch").getJSONObject(i).getString("taskId").equals(r.get("taskId"))) {
                    data.add(table("dispatch").getJSONObject(i));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("data", data);
            return answer.toJSONString();
        });
        // 已派工数量
        route("productionTaskREST/getNum", r -> {
            JSONObject answer = new JSONObject();
            answer.put("code", 1);
            answer.put("status", String.valueOf(dispatched(r.get("taskId"))));
            return answer.toJSONString();
        });
        // 修改派工数量
        route("productionTaskREST/setNum", r -> {
            JSONObject d = find("dispatch", "disId", r.get("disId"));
            if (d == null || d.getIntValue("status") != 1) {
                return fail("派工记录不存在或已不在生产中");
            }
            JSONObject task = find("productionTask", "taskId", d.getString("taskId"));
            int num = Integer.parseInt(r.get("num"));
            if (dispatched(d.getString("taskId")) - d.getIntValue("disNum") + num
                    > task.getDoubleValue("taskNum") - task.getDoubleValue("outsourceNum")) {
                return fail("派工数量超过可派工数量");
            }
            d.put("disNum", num);
            return OK;
        });
        // 撤销派工
        route("productionTaskREST/delNum", r -> {
            JSONObject d = find("dispatch", "disId", r.get("disId"));
            if (d == null || d.getIntValue("status") != 1) {
                return fail("派工记录不存在或已不在生产中");
            }
            d.put("status", 0);
            return OK;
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
