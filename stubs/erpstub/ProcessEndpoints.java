/*
 * Part of the ERP back end's stand-in (see ErpServer): the process schedule (工序排产) of the
 * procedure tasks that plan scheduling, production plans and dispatch share (table "task"), with
 * their dispatch records (table "dispatch"), dates, run state, closing and the user's own order.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class ProcessEndpoints {
    /** OrderWarnType / orderSumType code of the process schedule, and OrderTypeArr code of a task. */
    static final String TYPE = "6";

    private ProcessEndpoints() {
    }

    static void register(ErpServer s) {
        // 工序排产列表: tab dayType 1 (or none) unfinished, 2 with a start date, 3 dispatch records, 4 finished or closed
        s.route("productionTaskREST/getProcedureSortList", r -> {
            List<JSONObject> rows = rows(s, r, r.get("sumTypeKey", ""));
            JSONObject sort = s.find("orderSort", "sortType", r.get("sortType", "-1"));
            if (sort != null) {
                String key = sort.getString("field");
                rows.sort((a, b) -> String.valueOf(a.get(key)).compareTo(String.valueOf(b.get(key))));
            } else {
                JSONObject saved = s.find("procedureSort", "userId", r.get("uuid"));
                List<String> order = saved == null ? new ArrayList<>() : saved.getJSONArray("taskIds").toJavaList(String.class);
                rows.sort((a, b) -> Integer.compare(rank(order, a), rank(order, b)));
            }
            if (rows.isEmpty()) {
                return ErpServer.NO_MORE;
            }
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("code", "1");
            answer.put("status", rows);
            answer.put("orderSortMap", s.table("orderSort"));
            return answer.toJSONString();
        });
        // 保存排序: repeated "taskIds", their order is the user's new order
        s.route("productionTaskREST/saveProcedureSortList", r -> {
            List<String> ids = r.params.get("taskIds");
            if (ids == null || ids.isEmpty() || r.get("uuid", "").isEmpty()) {
                return "{\"code\":\"0\",\"status\":\"没有可保存的排序\"}";
            }
            JSONObject saved = s.find("procedureSort", "userId", r.get("uuid"));
            if (saved == null) {
                saved = new JSONObject();
                saved.put("userId", r.get("uuid"));
                s.table("procedureSort").add(saved);
            }
            saved.put("taskIds", new JSONArray(new ArrayList<>(ids)));
            return "{\"code\":\"1\",\"status\":\"保存成功\"}";
        });
        // 修改工序开工/完工日期
        s.route("productionTaskREST/updateProcedureSortDate", r -> {
            JSONObject task = s.find("task", "taskId", r.get("taskId"));
            String begin = r.get("beginDate", task == null ? "" : task.getString("onstreamTime"));
            String end = r.get("endDate", task == null ? "" : task.getString("completionTime"));
            if (task == null || begin != null && end != null && !end.isEmpty() && begin.compareTo(end) > 0) {
                return "{\"code\":\"0\",\"status\":\"保存失败\"}";
            }
            task.put("onstreamTime", begin);
            task.put("completionTime", end);
            return "{\"code\":\"1\",\"status\":\"保存成功\"}";
        });
        // 关闭工单: the task ends (state 2) with the reason given
        s.route("productionTaskREST/closeProductionTask", r -> {
            JSONObject task = s.find("task", "taskId", r.get("taskId"));
            if (task == null || task.getIntValue("state") == 2) {
                return ErpServer.fail("工单不存在或已结束").toJSONString();
            }
            task.put("state", 2);
            task.put("finishDay", ErpServer.day(0));
            task.put("closeRemark", r.get("closeRemark", ""));
            task.put("closeUser", r.get("operate"));
            return ErpServer.OK;
        });
    }

    /** A task as the process schedule shows it: its plan's fields, the task's own, run state and warnings. */
    private static JSONObject taskRow(ErpServer s, JSONObject t) {
        JSONObject plan = s.find("plan", "planId", t.getString("planId"));
        JSONObject v = s.planView(plan, TYPE);
        v.putAll(s.taskView(t));
        v.put("orderState", t.getIntValue("orderState"));
        v.put("orderStopName", t.getIntValue("orderState") == 1 ? "暂停" : "运行");
        v.put("createDate", plan.get("toProductionDate"));
        v.put("deliveryDate", plan.get("deliveryTime"));
        if (t.getIntValue("state") == 2) {
            v.put("redStatus", 0);
            v.put("yellowStatus", 0);
        }
        v.put("warnStatus", s.lateTask(t));
        return v;
    }

    /** A dispatch record (dayType "3") under the names of the dispatch rows, with its task's fields. */
    private static JSONObject dispatchRow(JSONObject task, JSONObject d) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(task));
        v.put("dayType", "3");
        v.put("disId", d.get("disId"));
        v.put("pgsum", String.valueOf(d.get("disNum")));
        v.put("pgTime", d.get("pgTime"));
        v.put("oneJobNum", d.get("jobNum"));
        v.put("oneUserName", d.get("userName"));
        v.put("twoUserName", d.get("userName2"));
        v.put("status", String.valueOf(d.get("status")));
        for (String key : new String[]{"finishNum", "qualityNum", "workWaste", "materielWaste"}) {
            v.put(key, String.valueOf(d.get(key)));
        }
        return v;
    }

    /** The rows of the company's tab (dayType) that match the query's filters and the counter key. */
    private static List<JSONObject> rows(ErpServer s, ErpServer.Request r, String sumTypeKey) {
        String dayType = r.get("dayType", "1");
        String warn = r.get("warnDateCount", "");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < s.table("task").size(); i++) {
            JSONObject t = s.table("task").getJSONObject(i);
            JSONObject plan = s.find("plan", "planId", t.getString("planId"));
            boolean done = t.getIntValue("state") == 2;
            if (plan == null || !plan.getString("compId").equals(r.get("compId")) || "4".equals(dayType) != done
                    || "2".equals(dayType) && !counted(s, t, "9")) {
                continue;
            }
            JSONObject v = taskRow(s, t);
            boolean keep = ErpServer.like(r, "compName", v, "compName") && ErpServer.like(r, "planCode", v, "planCode")
                    && ErpServer.like(r, "orderCodeNick", v, "orderCodeNick") && ErpServer.like(r, "materName", v, "materName")
                    && ErpServer.like(r, "materCode", v, "materCodeNick") && ErpServer.like(r, "materCodeNike", v, "materCodeNick")
                    && ErpServer.like(r, "norms", v, "norms") && ErpServer.like(r, "model", v, "model")
                    && ErpServer.like(r, "procedureName", v, "procedureName")
                    && (r.get("category", "").isEmpty() || r.get("category").equals(v.getString("categoryId")))
                    && ErpServer.within(r, "startWorkDate", "endWorkDate", v, "onstreamTime")
                    && ErpServer.within(r, "startDeliverDate", "endDeliverDate", v, "deliveryTime")
                    && ErpServer.within(r, "startCreateOrderDate", "endCreateOrderDate", v, "toProductionDate")
                    && ErpServer.within(r, "startOrderDate", "endOrderDate", v, "orderDate")
                    && (warn.isEmpty() || !done && ErpServer.warned(plan, Integer.parseInt(warn)));
            if (!keep) {
                continue;
            }
            if (!"3".equals(dayType)) {
                if (counted(s, v, sumTypeKey)) {
                    out.add(v);
                }
                continue;
            }
            for (int j = 0; j < s.table("dispatch").size(); j++) {
                JSONObject d = s.table("dispatch").getJSONObject(j);
                if (d.getString("taskId").equals(t.getString("taskId"))
                        && (!"1".equals(sumTypeKey) || ErpServer.day(0).equals(new java.sql.Date(d.getLongValue("pgTime")).toString()))) {
                    out.add(dispatchRow(v, d));
                }
            }
        }
        return out;
    }

    /** SumTypeArr: 1 今日新增, 8 未排产, 9 已排产, 10 未派单, 11 已派单; no key counts every row. */
    private static boolean counted(ErpServer s, JSONObject task, String key) {
        boolean dated = task.getString("onstreamTime") != null && !task.getString("onstreamTime").isEmpty();
        boolean dispatched = s.dispatched(task.getString("taskId")) > 0;
        switch (key) {
            case "1":
                return ErpServer.day(0).equals(task.getString("createDate"));
            case "8":
                return !dated;
            case "9":
                return dated;
            case "10":
                return !dispatched;
            case "11":
                return dispatched;
            default:
                return true;
        }
    }

    private static int rank(List<String> order, JSONObject row) {
        int i = order.indexOf(row.getString("taskId"));
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    /** 订单数量: rows of the list's query and their total task quantity. */
    static String numSum(ErpServer s, ErpServer.Request r) {
        BigDecimal sum = BigDecimal.ZERO;
        List<JSONObject> found = rows(s, r, r.get("sumTypeKey", ""));
        for (JSONObject row : found) {
            sum = sum.add(new BigDecimal(row.getString("taskNum")));
        }
        return "{\"code\":1,\"status\":{\"orderCount\":\"" + found.size() + "\",\"orderNum\":\"" + sum.toPlainString() + "\"}}";
    }

    /** 统计: one entry per requested key, in the order asked. */
    static String sums(ErpServer s, ErpServer.Request r) {
        String[] names = {"", "今日新增", "今日完成", "今日入库", "今日出库", "可入订单", "可出订单", "待审订单", "未排产", "已排产", "未派单", "已派单"};
        JSONArray status = new JSONArray();
        for (String key : r.get("sumTypeArr", "").split(",")) {
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.put("typeKey", key);
            entry.put("typeVal", key.matches("\\d+") && Integer.parseInt(key) < names.length ? names[Integer.parseInt(key)] : key);
            entry.put("orderCount", String.valueOf(rows(s, r, key).size()));
            entry.put("allOrderCount", String.valueOf(rows(s, r, "").size()));
            status.add(entry);
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** 预警: the company's process warnings, each with the number of unfinished tasks it catches. */
    static String warnings(ErpServer s, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (int i = 0; i < s.table("orderWarn").size(); i++) {
            JSONObject warn = s.table("orderWarn").getJSONObject(i);
            if (TYPE.equals(warn.getString("orderWarnType")) && warn.getString("compId").equals(r.get("compId"))) {
                JSONObject entry = new JSONObject(new LinkedHashMap<>(warn));
                entry.put("warnOrderCount", rows(s, ErpServer.query(r, "warnDateCount",
                        warn.getBooleanValue("isSelfCreate") ? "-1" : warn.getString("value")), "").size());
                status.add(entry);
            }
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** 运行/暂停 of a task. */
    static String stop(ErpServer s, ErpServer.Request r) {
        JSONObject task = s.find("task", "taskId", r.get("orderId"));
        String state = r.get("orderState", "");
        if (task == null || !(state.equals("0") || state.equals("1"))) {
            return ErpServer.fail("工单不存在，操作失败").toJSONString();
        }
        task.put("orderState", Integer.parseInt(state));
        return ErpServer.OK;
    }
}
