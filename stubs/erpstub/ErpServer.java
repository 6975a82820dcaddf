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
import java.math.BigDecimal;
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
        reload();
        routes();
    }

    /** Drops what is stored and loads the seed data again. */
    public synchronized void reload() {
        tables.clear();
        JSONObject seed = JSON.parseObject(readAll(ErpServer.class.getResourceAsStream("seed.json")));
        for (String table : seed.keySet()) {
            tables.put(table, seed.getJSONArray(table));
        }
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
        TaskEndpoints.register(this);
        ProcessEndpoints.register(this);
        OrderLineEndpoints.register(this);
        PurchaseEndpoints.register(this);
        SalesEndpoints.register(this);
        PurchaseNeedEndpoints.register(this);
        ScanAndStockEndpoints.register(this);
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
        dispatchRoutes();
        StockEndpoints.register(this);
        InStockEndpoints.register(this);
        BillEndpoints.register(this);
        OutStockEndpoints.register(this);
        StockFlowEndpoints.register(this);
    }

    // ---- production plans (生产计划) and their procedure tasks (工序任务) ----------------------------
    // One table "plan" and one table "task" serve the plan scheduling screens (生产排单), the production
    // plan screens (生产计划) and dispatch (派工); each list maps the stored row to the names its screen reads.

    /** OrderWarnType codes that count production plans: 3 生产计划, 5 生产排产, 12 生产计划完成. */
    private static final List<String> PLAN_TYPES = java.util.Arrays.asList("3", "5", "12");
    private static final String PLAN_WARN = "3";
    private static final String SCHEDULE_WARN = "5";
    static final String NO_MORE = "{\"code\":\"2\",\"msg\":\"没有更多数据\",\"status\":[]}";
    static final String OK = "{\"code\":1,\"message\":\"操作成功\",\"msg\":\"操作成功\",\"status\":\"操作成功\"}";

    /** A refusal: code 0, with the reason under each name a client reads it by. */
    static JSONObject fail(String why) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("status", why);
        answer.put("msg", why);
        answer.put("message", why);
        return answer;
    }

    /** Whether the row's field holds the value (never for a null value). */
    static boolean same(JSONObject row, String field, String value) {
        return value != null && value.equals(row.getString(field));
    }

    /** A stored quantity as a number; missing or empty is 0. */
    static BigDecimal num(String value) {
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    /** A quantity as stored and sent: no trailing zeros, no exponent. */
    static String text(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** Whether the location is one of those of the company's area. */
    boolean located(String compId, String areaId, String locationId) {
        JSONObject area = find("area", "id", areaId);
        for (Object l : area == null || !same(area, "compId", compId) ? new JSONArray() : area.getJSONArray("localInfoList")) {
            if (same((JSONObject) l, "id", locationId)) {
                return true;
            }
        }
        return false;
    }

    /** The company's stock row of the material version at the location, or null. */
    JSONObject stockAt(String compId, String materId, String verId, String areaId, String locationId) {
        for (Object o : table("stock")) {
            JSONObject at = (JSONObject) o;
            if (same(at, "compId", compId) && same(at, "materId", materId) && same(at, "verId", verId)
                    && same(at, "areaId", areaId) && same(at, "locationId", locationId)) {
                return at;
            }
        }
        return null;
    }

    /** The stock row of the material version at the location, added holding nothing when there is none. */
    JSONObject stockRow(String compId, String materId, String verId, String areaId, String locationId) {
        JSONObject stock = stockAt(compId, materId, verId, areaId, locationId);
        if (stock == null) {
            stock = new JSONObject(true);
            stock.put("id", "s" + nextId());
            stock.put("compId", compId);
            stock.put("materId", materId);
            stock.put("verId", verId);
            stock.put("areaId", Integer.valueOf(areaId));
            stock.put("locationId", Integer.valueOf(locationId));
            stock.put("number", "0");
            stock.put("transNum", "0");
            table("stock").add(stock);
        }
        return stock;
    }

    /** Dates are yyyy-MM-dd strings, so they compare as text. */
    static String day(int offset) {
        return java.time.LocalDate.now().plusDays(offset).toString();
    }

    static boolean like(Request r, String param, JSONObject row, String field) {
        String wanted = r.get(param, "");
        return wanted.isEmpty() || row.getString(field) != null && row.getString(field).contains(wanted);
    }

    static boolean within(Request r, String from, String to, JSONObject row, String field) {
        String value = row.getString(field);
        String start = r.get(from, "");
        String end = r.get(to, "");
        if (start.isEmpty() && end.isEmpty()) {
            return true;
        }
        return value != null && !value.isEmpty() && (start.isEmpty() || value.compareTo(start) >= 0)
                && (end.isEmpty() || value.compareTo(end) <= 0);
    }

    /**
     * Plans of the company that a list, its counters and warnings show for this query.
     * finishstate 0/1, or else dayType: 0 (or none) unfinished, 1 starting today, 2 starting tomorrow,
     * 3 finished; sumTypeKey 1: created today, 2: finished today; warnDateCount -1 or 0: overdue,
     * N: due within N days.
     */
    private List<JSONObject> plans(Request r) {
        String dayType = r.get("dayType", "0");
        String finished = r.get("finishstate", "3".equals(dayType) ? "1" : "0");
        String sumTypeKey = r.get("sumTypeKey", "");
        String warn = r.get("warnDateCount", "");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table("plan").size(); i++) {
            JSONObject p = table("plan").getJSONObject(i);
            boolean keep = p.getString("compId").equals(r.get("compId", r.get("compid")))
                    && p.getString("finishstate").equals(finished)
                    && (!"1".equals(dayType) || day(0).equals(p.getString("beginTime")))
                    && (!"2".equals(dayType) || day(1).equals(p.getString("beginTime")))
                    && (!"1".equals(sumTypeKey) || day(0).equals(p.getString("toProductionDate")))
                    && (!"2".equals(sumTypeKey) || day(0).equals(p.getString("actualfindate")))
                    && (warn.isEmpty() || warned(p, Integer.parseInt(warn)))
                    && like(r, "model", p, "model") && like(r, "norms", p, "norms")
                    && like(r, "planCode", p, "planCode") && like(r, "materName", p, "materName")
                    && like(r, "materCode", p, "materCodeNick") && like(r, "materCodeNike", p, "materCodeNick")
                    && like(r, "orderCodeNick", p, "orderCodeNick") && like(r, "compName", p, "compName")
                    && (r.get("category", "").isEmpty() || r.get("category").equals(p.getString("categoryId")))
                    && within(r, "startWorkDate", "endWorkDate", p, "beginTime")
                    && within(r, "startDeliverDate", "endDeliverDate", p, "deliveryTime")
                    && within(r, "startDeliveryOrderDate", "endDeliveryOrderDate", p, "deliveryTime")
                    && within(r, "startCreateOrderDate", "endCreateOrderDate", p, "toProductionDate")
                    && within(r, "startTime", "endTime", p, "toProductionDate")
                    && within(r, "startOrderDate", "endOrderDate", p, "orderDate")
                    && within(r, "startFinishDate", "endFinishDate", p, "actualfindate");
            if (keep) {
                out.add(p);
            }
        }
        return out;
    }

    private static String due(JSONObject plan) {
        return plan.getString("deliveryTime") == null ? "" : plan.getString("deliveryTime");
    }

    /** Warning bucket of N days: an unfinished plan due within N days; 0 or -1 (超时预警): overdue. */
    static boolean warned(JSONObject plan, int days) {
        String due = plan.getString("deliveryTime");
        if (!"0".equals(plan.getString("finishstate")) || due == null || due.isEmpty()) {
            return false;
        }
        return days <= 0 ? due.compareTo(day(0)) < 0 : due.compareTo(day(0)) >= 0 && due.compareTo(day(days)) <= 0;
    }

    /** The longest "due within N days" warning the company set up for a warning type. */
    private int warnDays(String warnType) {
        int days = 0;
        for (int i = 0; i < table("orderWarn").size(); i++) {
            JSONObject warn = table("orderWarn").getJSONObject(i);
            if (warnType.equals(warn.getString("orderWarnType")) && !warn.getBooleanValue("isSelfCreate")) {
                days = Math.max(days, warn.getIntValue("value"));
            }
        }
        return days;
    }

    private List<JSONObject> tasks(String planId) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table("task").size(); i++) {
            if (table("task").getJSONObject(i).getString("planId").equals(planId)) {
                out.add(table("task").getJSONObject(i));
            }
        }
        return out;
    }

    /** A plan as a list shows it: the stored fields with its run state and warning flags. */
    JSONObject planView(JSONObject p, String warnType) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(p));
        boolean overdue = warned(p, 0);
        int days = warnDays(warnType);
        v.put("orderStopName", p.getIntValue("orderState") == 1 ? "暂停" : "运行");
        v.put("redStatus", overdue ? 1 : 0);
        v.put("yellowStatus", overdue || days > 0 && warned(p, days) ? 1 : 0);
        v.put("warnStatus", "1".equals(p.getString("finishstate")) && due(p).compareTo(p.getString("actualfindate")) < 0 ? 1 : 0);
        return v;
    }

    /** A plan under the names of the production plan list, with the progress of its procedures. */
    private JSONObject productionPlanView(JSONObject p) {
        JSONObject v = planView(p, PLAN_WARN);
        v.put("planid", p.get("planId"));
        v.put("productionid", p.get("productionId"));
        v.put("compid", p.get("compId"));
        v.put("plannum", p.get("planNum"));
        v.put("actualfinnum", p.get("actualFinNum"));
        v.put("dicName", p.get("unitName"));
        v.put("performDateStr", p.get("deliveryTime"));
        v.put("createTime", p.get("toProductionDate"));
        v.put("isAll", p.getIntValue("isAll"));
        JSONArray procedures = new JSONArray();
        int done = 0;
        for (JSONObject t : tasks(p.getString("planId"))) {
            JSONObject step = new JSONObject(new LinkedHashMap<>());
            step.put("procedureName", t.getString("procedureName"));
            step.put("finishNum", t.getString("finishNum"));
            step.put("taskNum", t.getString("taskNum"));
            step.put("state", t.getIntValue("state") == 2 ? "1" : "0");
            step.put("property", String.valueOf(t.getDoubleValue("property")));
            done += t.getIntValue("state") == 2 ? 1 : 0;
            procedures.add(step);
        }
        v.put("productionPlanList", procedures);
        v.put("procedureNum", procedures.size());
        v.put("procedureFinishNum", done);
        return v;
    }

    /** 1 (超期完成) when the task ended after its plan's delivery date, else 0. */
    int lateTask(JSONObject t) {
        String due = due(find("plan", "planId", t.getString("planId"))), ended = t.getString("finishDay");
        return t.getIntValue("state") == 2 && ended != null && !due.isEmpty() && due.compareTo(ended) < 0 ? 1 : 0;
    }

    /** A task as the schedule and dispatch screens read it: with its plan's material and the quantity dispatched. */
    JSONObject taskView(JSONObject t) {
        JSONObject plan = find("plan", "planId", t.getString("planId"));
        JSONObject v = new JSONObject(new LinkedHashMap<>(t));
        for (String key : new String[]{"planCode", "compId", "materName", "materCodeNick", "norms", "model", "weight", "weightUinitId"}) {
            v.put(key, plan.get(key));
        }
        v.put("dicName", plan.get("unitName"));
        v.put("pgsum", String.valueOf(dispatched(t.getString("taskId"))));
        return v;
    }

    private void planRoutes() {
        // 排单列表: the user's saved order, or grouped by the chosen sort type
        route("productionPlan/productionSortBillList", r -> {
            List<JSONObject> plans = plans(r);
            JSONObject sort = find("orderSort", "sortType", r.get("sortType", "-1"));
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
            for (JSONObject p : plans) {
                rows.add(planView(p, SCHEDULE_WARN));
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
            JSONArray rows = new JSONArray();
            for (JSONObject t : tasks(r.get("planId"))) {
                rows.add(taskView(t));
            }
            if (rows.isEmpty()) {
                return "{\"code\":\"2\",\"status\":\"没有更多数据\"}";
            }
            return "{\"code\":\"1\",\"resultList\":" + rows.toJSONString() + "}";
        });
        // 下拉数据: customers, units and material categories
        route("materialApp/getSelectList", r -> {
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("code", 1);
            answer.put("message", "查询成功");
            answer.put("customerList", rowsOf("customer", "compId", r.get("compId")));
            answer.put("unitList", rowsOf("unit", "compid", r.get("compId")));
            answer.put("categoryList", rowsOf("category", "compid", r.get("compId")));
            answer.put("status", rowsOf("businessType", "compid", r.get("compId")));
            return answer.toJSONString();
        });
        // 生产计划列表：每页 10 条
        route("productionPlan/selectProductionPlanList", r -> {
            List<JSONObject> found = plans(r);
            int page = Integer.parseInt(r.get("page", "1"));
            int from = (page - 1) * 10;
            if (from >= found.size()) {
                return NO_MORE;
            }
            JSONArray rows = new JSONArray();
            for (JSONObject p : found.subList(from, Math.min(from + 10, found.size()))) {
                rows.add(productionPlanView(p));
            }
            JSONObject answer = new JSONObject();
            answer.put("code", "1");
            answer.put("status", rows);
            return answer.toJSONString();
        });
        // 生产计划详情：计划关联的订单
        route("productionPlan/selectProductionPlanDetail", r -> {
            JSONObject answer = new JSONObject();
            answer.put("code", "1");
            answer.put("status", rowsOf("planOrder", "planId", r.get("planId")));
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

    // ---- counters, warnings, run/pause of production plans -------------------------------------

    static Request query(Request r, String... keysAndValues) {
        Request query = new Request("POST");
        query.params.put("compId", r.params.get("compId"));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                query.params.put(keysAndValues[i], java.util.Collections.singletonList(keysAndValues[i + 1]));
            }
        }
        return query;
    }

    private void dashboardRoutes() {
        // 订单数量: number of plans and their total quantity for the list's current query
        route("orderSumApi/getOrderNumSumByOrderType", r -> {
            if (TaskEndpoints.TASK_TYPE.equals(r.get("orderSumType"))) {
                return TaskEndpoints.numSum(this, r);
            }
            if (ProcessEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return ProcessEndpoints.numSum(this, r);
            }
            if (PurchaseEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return PurchaseEndpoints.numSum(this, r);
            }
            if (SalesEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return SalesEndpoints.numSum(this, r);
            }
            if (PurchaseNeedEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return PurchaseNeedEndpoints.numSum(this, r);
            }
            if (BillEndpoints.IN_TYPE.equals(r.get("orderSumType")) || BillEndpoints.OUT_TYPE.equals(r.get("orderSumType"))) {
                return BillEndpoints.numSum(this, r);
            }
            if (!PLAN_TYPES.contains(r.get("orderSumType"))) {
                return NO_MORE;
            }
            List<JSONObject> found = plans(r);
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject plan : found) {
                sum = sum.add(new BigDecimal(plan.getString("planNum")));
            }
            return "{\"code\":1,\"status\":{\"orderCount\":\"" + found.size() + "\",\"orderNum\":\"" + sum.toPlainString() + "\"}}";
        });
        // 统计: one entry per requested sum type, in the order asked; 1 今日新增, 2 今日完成 (of the finished)
        route("orderSumApi/getOrderSumByOrderTypeAndSumType", r -> {
            if (TaskEndpoints.TASK_TYPE.equals(r.get("orderSumType"))) {
                return TaskEndpoints.sumByType(this, r);
            }
            if (ProcessEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return ProcessEndpoints.sums(this, r);
            }
            if (PurchaseEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return PurchaseEndpoints.sums(this, r);
            }
            if (SalesEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return SalesEndpoints.sums(this, r);
            }
            if (PurchaseNeedEndpoints.TYPE.equals(r.get("orderSumType"))) {
                return PurchaseNeedEndpoints.sums(this, r);
            }
            if (BillEndpoints.IN_TYPE.equals(r.get("orderSumType")) || BillEndpoints.OUT_TYPE.equals(r.get("orderSumType"))) {
                return BillEndpoints.sums(this, r);
            }
            if (!PLAN_TYPES.contains(r.get("orderSumType"))) {
                return NO_MORE;
            }
            JSONArray status = new JSONArray();
            for (String key : r.get("sumTypeArr", "").split(",")) {
                String finished = "2".equals(key) ? "1" : null;
                boolean counted = "1".equals(key) || "2".equals(key);
                JSONObject entry = new JSONObject(new LinkedHashMap<>());
                entry.put("typeKey", key);
                entry.put("typeVal", "1".equals(key) ? "今日新增" : "2".equals(key) ? "今日完成" : key);
                entry.put("orderCount", String.valueOf(counted
                        ? plans(query(r, "dayType", r.get("dayType"), "finishstate", finished, "sumTypeKey", key)).size() : 0));
                entry.put("allOrderCount", String.valueOf(plans(query(r, "dayType", r.get("dayType"), "finishstate", finished)).size()));
                status.add(entry);
            }
            return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
        });
        // 预警: the company's warning options of the type, with the number of plans each one catches
        route("orderWarnApi/getOrderWarnByType", r -> {
            if (TaskEndpoints.TASK_TYPE.equals(r.get("orderWarnType"))) {
                return TaskEndpoints.warnings(this, r);
            }
            if (ProcessEndpoints.TYPE.equals(r.get("orderWarnType"))) {
                return ProcessEndpoints.warnings(this, r);
            }
            if (PurchaseEndpoints.TYPE.equals(r.get("orderWarnType"))) {
                return PurchaseEndpoints.warnings(this, r);
            }
            if (SalesEndpoints.TYPE.equals(r.get("orderWarnType"))) {
                return SalesEndpoints.warnings(this, r);
            }
            if (ScanAndStockEndpoints.TYPE.equals(r.get("orderWarnType"))) {
                return ScanAndStockEndpoints.warnings(this, r);
            }
            JSONArray status = new JSONArray();
            for (int i = 0; PLAN_TYPES.contains(r.get("orderWarnType")) && i < table("orderWarn").size(); i++) {
                JSONObject warn = table("orderWarn").getJSONObject(i);
                if (warn.getString("orderWarnType").equals(r.get("orderWarnType")) && warn.getString("compId").equals(r.get("compId"))) {
                    JSONObject entry = new JSONObject(new LinkedHashMap<>(warn));
                    entry.put("warnOrderCount", plans(query(r, "warnDateCount",
                            warn.getBooleanValue("isSelfCreate") ? "-1" : warn.getString("value"))).size());
                    status.add(entry);
                }
            }
            return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
        });
        // 运行/暂停: orderType 4 is a production plan, 6 a procedure task, 3 a purchase-order line
        route("orderStopApi/orderStop", r -> {
            if (ProcessEndpoints.TYPE.equals(r.get("orderType"))) {
                return ProcessEndpoints.stop(this, r);
            }
            String needStop = PurchaseNeedEndpoints.stop(this, r);
            if (needStop != null) {
                return needStop;
            }
            if (PurchaseEndpoints.STOP_TYPE.equals(r.get("orderType"))) {
                return PurchaseEndpoints.stop(this, r);
            }
            if (SalesEndpoints.TYPE.equals(r.get("orderType"))) {
                return SalesEndpoints.stop(this, r);
            }
            String billStop = BillEndpoints.stop(this, r);
            if (billStop != null) {
                return billStop;
            }
            JSONObject plan = "4".equals(r.get("orderType")) ? find("plan", "planId", r.get("orderId")) : null;
            String state = r.get("orderState", "");
            if (plan == null || !(state.equals("0") || state.equals("1"))) {
                return fail("订单不存在，操作失败").toJSONString();
            }
            plan.put("orderState", Integer.parseInt(state));
            return OK;
        });
    }

    // ---- 派工 ---------------------------------------------------------------------------------

    /** Quantity of the task dispatched by records not revoked. */
    int dispatched(String taskId) {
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
            JSONObject task = find("task", "taskId", r.get("taskId"));
            JSONObject plan = task == null ? null : find("plan", "planId", task.getString("planId"));
            JSONArray status = new JSONArray();
            for (int i = 0; plan != null && i < table("user").size(); i++) {
                JSONObject user = table("user").getJSONObject(i);
                if (user.getString("compId").equals(plan.getString("compId"))) {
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
                JSONObject task = find("task", "taskId", rec.getString("taskid"));
                if (task == null || find("user", "userId", rec.getString("uuid")) == null) {
                    return fail("任务或生产员不存在").toJSONString();
                }
                int num = new BigDecimal(rec.getString("pgsum")).intValue();
                adding.merge(task.getString("taskId"), num, Integer::sum);
                if (dispatched(task.getString("taskId")) + adding.get(task.getString("taskId"))
                        > task.getDoubleValue("taskNum") - task.getDoubleValue("outsourceNum")) {
                    return fail("派工数量超过可派工数量").toJSONString();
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
                d.put("disNum", new BigDecimal(rec.getString("pgsum")).intValue());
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
                return fail("派工记录不存在或已不在生产中").toJSONString();
            }
            JSONObject task = find("task", "taskId", d.getString("taskId"));
            int num = Integer.parseInt(r.get("num"));
            if (dispatched(d.getString("taskId")) - d.getIntValue("disNum") + num
                    > task.getDoubleValue("taskNum") - task.getDoubleValue("outsourceNum")) {
                return fail("派工数量超过可派工数量").toJSONString();
            }
            d.put("disNum", num);
            return OK;
        });
        // 撤销派工
        route("productionTaskREST/delNum", r -> {
            JSONObject d = find("dispatch", "disId", r.get("disId"));
            if (d == null || d.getIntValue("status") != 1) {
                return fail("派工记录不存在或已不在生产中").toJSONString();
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
