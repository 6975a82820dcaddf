/*
 * Part of the ERP back end's stand-in (see ErpServer): employee production tasks (员工任务 / 生产报工),
 * their work reports (提报) and the quality checks (质检) of those reports. Tasks are the rows of the
 * shared table "task" (of the plans in "plan"); a report is a row of "report" that names its task and
 * worker, and a quality check adds the qualified quantity to the task, so every screen that reads
 * the task sees it.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class TaskEndpoints {
    /** OrderWarnType 4: 员工任务. */
    static final String TASK_TYPE = "4";
    private static final String NO_MORE = "{\"code\":\"2\",\"msg\":\"没有更多数据\",\"status\":[]}";

    private TaskEndpoints() {
    }

    private static BigDecimal num(String value) {
        return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }

    private static boolean like(ErpServer.Request r, String param, Object value) {
        String wanted = r.get(param, "");
        return wanted.isEmpty() || value != null && value.toString().contains(wanted);
    }

    private static boolean within(ErpServer.Request r, String from, String to, String value) {
        String start = r.get(from, "");
        String end = r.get(to, "");
        return start.isEmpty() && end.isEmpty() || value != null && !value.isEmpty()
                && (start.isEmpty() || value.compareTo(start) >= 0) && (end.isEmpty() || value.compareTo(end) <= 0);
    }

    /** The company of the request, or else that of the user given by uuid. */
    private static String company(ErpServer s, ErpServer.Request r) {
        JSONObject user = s.find("user", "userId", r.get("uuid"));
        return r.get("compId", user == null ? "" : user.getString("compId"));
    }

    /** Whether a worker holds a dispatch (派工) of the task that is not revoked. */
    private static boolean dispatchedTo(ErpServer s, String taskId, String uuid) {
        for (Object o : s.table("dispatch")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("taskId").equals(taskId) && d.getString("uuid").equals(uuid) && d.getIntValue("status") != 0) {
                return true;
            }
        }
        return false;
    }

    /** The longest "due within N days" warning the company set up for tasks. */
    private static int warnDays(ErpServer s, String compId) {
        int days = 0;
        for (Object o : s.table("orderWarn")) {
            JSONObject w = (JSONObject) o;
            if (TASK_TYPE.equals(w.getString("orderWarnType")) && w.getString("compId").equals(compId) && !w.getBooleanValue("isSelfCreate")) {
                days = Math.max(days, w.getIntValue("value"));
            }
        }
        return days;
    }

    /** An open task due before today (days <= 0) or within the next N days. */
    private static boolean warned(JSONObject task, JSONObject plan, int days) {
        String due = plan.getString("deliveryTime");
        if (task.getIntValue("state") == 2 || due == null || due.isEmpty()) {
            return false;
        }
        return days <= 0 ? due.compareTo(ErpServer.day(0)) < 0
                : due.compareTo(ErpServer.day(0)) >= 0 && due.compareTo(ErpServer.day(days)) <= 0;
    }

    /**
     * Tasks of the company that the list and its counters show for this query. selectType 0: the
     * tasks dispatched to the user (uuid), 1 (or none): all; sumTypeKey 1: of plans created today;
     * warnDateCount -1 or 0: overdue, N: due within N days; procedureId: a procedure's number.
     */
    private static List<JSONObject> tasks(ErpServer s, ErpServer.Request r) {
        String compId = company(s, r);
        JSONObject procedure = s.find("procedure", "id", r.get("procedureId"));
        String warn = r.get("warnDateCount", "");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("task")) {
            JSONObject t = (JSONObject) o;
            JSONObject p = s.find("plan", "planId", t.getString("planId"));
            boolean keep = p.getString("compId").equals(compId)
                    && (!"0".equals(r.get("selectType", "1")) || dispatchedTo(s, t.getString("taskId"), r.get("uuid")))
                    && (r.get("state", "").isEmpty() || r.get("state").equals(t.getString("state")))
                    && (r.get("taskId", "").isEmpty() || r.get("taskId").equals(t.getString("taskId")))
                    && (r.get("planId", "").isEmpty() || r.get("planId").equals(t.getString("planId")))
                    && (r.get("procedureId", "").isEmpty() || procedure != null && procedure.getString("procedureId").equals(t.getString("procedureId")))
                    && (!"1".equals(r.get("sumTypeKey")) || ErpServer.day(0).equals(p.getString("toProductionDate")))
                    && (warn.isEmpty() || warned(t, p, Integer.parseInt(warn)))
                    && like(r, "materName", p.get("materName")) && like(r, "productName", p.get("materName"))
                    && like(r, "materCode", p.get("materCodeNick")) && like(r, "materIds", p.get("materCodeNick"))
                    && like(r, "planCode", p.get("planCode")) && like(r, "orderCode", p.get("orderCode"))
                    && like(r, "model", p.get("model")) && like(r, "norms", p.get("norms"))
                    && within(r, "startDate", "endDate", p.getString("beginTime"))
                    && within(r, "startCompletionDate", "endCompletionDate", p.getString("endTime"));
            if (keep) {
                out.add(t);
            }
        }
        return out;
    }

    /** A task under the names of the task list: with its plan's material, dates and warning flags. */
    private static JSONObject taskView(ErpServer s, JSONObject t) {
        JSONObject p = s.find("plan", "planId", t.getString("planId"));
        JSONObject v = new JSONObject(new LinkedHashMap<>(t));
        for (String key : new String[]{"planCode", "materName", "model", "norms", "verName", "weight", "weightUinitId",
                "orderCode", "compName", "planNum"}) {
            v.put(key, p.get(key));
        }
        v.put("materCode", p.get("materCodeNick"));
        v.put("dicName", p.get("unitName"));
        v.put("orderNum", p.get("planNum"));
        v.put("onstreamTime", p.get("beginTime"));
        v.put("completionTime", p.get("endTime"));
        v.put("performDate", p.get("deliveryTime"));
        v.put("dOrderDate", p.get("orderDate"));
        v.put("finishDate", p.get("actualfindate"));
        v.put("tranchageNum", t.get("taskNum"));
        // 上序流量: what the procedure before it in the plan finished; the first one gets the plan's quantity
        String up = p.getString("planNum");
        for (Object o : s.table("task")) {
            JSONObject other = (JSONObject) o;
            if (other == t) {
                break;
            }
            if (other.getString("planId").equals(t.getString("planId"))) {
                up = other.getString("finishNum");
            }
        }
        v.put("upProcedureNum", up);
        boolean overdue = warned(t, p, 0);
        int days = warnDays(s, p.getString("compId"));
        v.put("redStatus", overdue ? 1 : 0);
        v.put("yellowStatus", overdue || days > 0 && warned(t, p, days) ? 1 : 0);
        v.put("warnStatus", s.lateTask(t));
        v.put("isAll", p.getIntValue("isAll"));
        v.put("picUrl", p.getString("picUrl") == null ? "" : p.getString("picUrl"));
        v.put("blueprintUrl", "");
        JSONObject m = s.find("material", "materId", p.getString("productionId"));
        v.put("materielRemark", m == null ? "" : m.getString("materielRemark"));
        return v;
    }

    /** A work report under the names of the task list's records (taskRecord). */
    private static JSONObject recordView(ErpServer s, JSONObject report) {
        JSONObject t = s.find("task", "taskId", report.getString("taskId"));
        JSONObject p = s.find("plan", "planId", t.getString("planId"));
        JSONObject worker = s.find("user", "userId", report.getString("uuid"));
        JSONObject procedure = s.find("procedure", "procedureId", t.getString("procedureId"));
        JSONObject v = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"materName", "orderCodeNick", "model", "norms", "materCodeNick", "planNum"}) {
            v.put(key, p.get(key));
        }
        v.put("dicName", p.get("unitName"));
        v.put("performDate", p.get("deliveryTime"));
        v.put("dOrderDate", p.get("orderDate"));
        v.put("price", report.getString("price"));
        v.put("finishNum", report.getString("finishNum"));
        v.put("workerName", worker == null ? "" : worker.getString("realName"));
        v.put("taskNum", t.getString("taskNum"));
        v.put("picUrl", p.getString("picUrl") == null ? "" : p.getString("picUrl"));
        v.put("isAll", p.getIntValue("isAll"));
        v.put("submitDate", report.getString("submitDate"));
        v.put("procedureName", t.getString("procedureName"));
        v.put("procedureId", procedure == null ? 0 : procedure.getIntValue("id"));
        return v;
    }

    /** The company's procedure catalogue, for the procedure filter. */
    private static JSONArray procedures(ErpServer s, String compId) {
        JSONArray out = new JSONArray();
        for (Object o : s.table("procedure")) {
            JSONObject procedure = (JSONObject) o;
            if (procedure.getString("compId").equals(compId)) {
                JSONObject v = new JSONObject(new LinkedHashMap<>());
                v.put("procedureId", procedure.getIntValue("id"));
                v.put("procedureName", procedure.getString("procedureName"));
                v.put("procedureType", procedure.getString("procedureType"));
                out.add(v);
            }
        }
        return out;
    }

    /** 订单数量 of tasks: their number and total quantity for the list's query. */
    static String numSum(ErpServer s, ErpServer.Request r) {
        List<JSONObject> found = tasks(s, r);
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject t : found) {
            sum = sum.add(num(t.getString("taskNum")));
        }
        return "{\"code\":1,\"status\":{\"orderCount\":\"" + found.size() + "\",\"orderNum\":\"" + sum.toPlainString() + "\"}}";
    }

    /** 统计 of tasks: one entry per requested sum type; 1 今日新增 counts tasks of plans created today. */
    static String sumByType(ErpServer s, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (String key : r.get("sumTypeArr", "").split(",")) {
            ErpServer.Request all = new ErpServer.Request("POST");
            all.params.put("compId", r.params.get("compId"));
            ErpServer.Request today = new ErpServer.Request("POST");
            today.params.putAll(all.params);
            today.params.put("sumTypeKey", java.util.Collections.singletonList(key));
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.put("typeKey", key);
            entry.put("typeVal", "1".equals(key) ? "今日新增" : key);
            entry.put("orderCount", String.valueOf("1".equals(key) ? tasks(s, today).size() : 0));
            entry.put("allOrderCount", String.valueOf(tasks(s, all).size()));
            status.add(entry);
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** 预警 of tasks: the company's warning options for tasks, with the number of tasks each one catches. */
    static String warnings(ErpServer s, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (Object o : s.table("orderWarn")) {
            JSONObject w = (JSONObject) o;
            if (TASK_TYPE.equals(w.getString("orderWarnType")) && w.getString("compId").equals(r.get("compId"))) {
                ErpServer.Request query = new ErpServer.Request("POST");
                query.params.putAll(r.params);
                query.params.put("warnDateCount", java.util.Collections.singletonList(
                        w.getBooleanValue("isSelfCreate") ? "-1" : w.getString("value")));
                JSONObject entry = new JSONObject(new LinkedHashMap<>(w));
                entry.put("warnOrderCount", tasks(s, query).size());
                status.add(entry);
            }
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** A work report under the names of the quality list. */
    private static JSONObject qualityView(ErpServer s, JSONObject report) {
        JSONObject t = s.find("task", "taskId", report.getString("taskId"));
        JSONObject p = s.find("plan", "planId", t.getString("planId"));
        JSONObject worker = s.find("user", "userId", report.getString("uuid"));
        JSONObject v = new JSONObject(new LinkedHashMap<>(report));
        for (String key : new String[]{"planId", "planCode", "materName", "model", "norms", "orderCode", "compId"}) {
            v.put(key, p.get(key));
        }
        v.put("materId", p.get("productionId"));
        v.put("materCode", p.get("materCodeNick"));
        v.put("dOrderDate", p.get("orderDate"));
        v.put("finishDate", p.get("actualfindate"));
        v.put("planType", p.getIntValue("planType"));
        v.put("procedureName", t.getString("procedureName"));
        v.put("taskNum", t.getString("taskNum"));
        v.put("userName", worker == null ? "" : worker.getString("realName"));
        v.put("isMerged", report.getIntValue("isMerged"));
        return v;
    }

    static void register(ErpServer s) {
        // 员工任务列表：每页 limit 条，附工序目录和这些任务的报工记录
        s.route("productionTaskREST/productionTaskList", r -> {
            List<JSONObject> found = tasks(s, r);
            int offset = Integer.parseInt(r.get("offset", "0"));
            int limit = Integer.parseInt(r.get("limit", "10"));
            JSONArray rows = new JSONArray();
            JSONArray records = new JSONArray();
            for (JSONObject t : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
                rows.add(taskView(s, t));
                for (Object o : s.table("report")) {
                    if (((JSONObject) o).getString("taskId").equals(t.getString("taskId"))) {
                        records.add(recordView(s, (JSONObject) o));
                    }
                }
            }
            JSONObject answer = rows.isEmpty() ? JSONObject.parseObject(NO_MORE) : new JSONObject(new LinkedHashMap<>());
            if (!rows.isEmpty()) {
                answer.put("code", "1");
                answer.put("status", rows);
                answer.put("taskRecord", records);
            }
            answer.put("procedureAry", procedures(s, company(s, r)));
            return answer.toJSONString();
        });
        // 质检管理：提报记录，type 1 未完成（待质检）/ 2 已完成，每页 limit 条
        s.route("taskQuality/listTaskQuality", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : s.table("report")) {
                JSONObject v = qualityView(s, (JSONObject) o);
                if (v.getString("compId").equals(r.get("compId"))
                        && (r.get("type", "").isEmpty() || r.get("type").equals(v.getString("type")))
                        && like(r, "userName", v.get("userName")) && like(r, "planCode", v.get("planCode"))
                        && like(r, "materCode", v.get("materCode")) && like(r, "procedureName", v.get("procedureName"))
                        && like(r, "norms", v.get("norms")) && like(r, "model", v.get("model"))) {
                    found.add(v);
                }
            }
            int offset = Integer.parseInt(r.get("offset", "0"));
            if (offset >= found.size()) {
                return NO_MORE;
            }
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("code", 1);
            answer.put("status", found.subList(offset, Math.min(offset + Integer.parseInt(r.get("limit", "10")), found.size())));
            return answer.toJSONString();
        });
        // 员工待质检的提报，按订单（计划）分组
        s.route("productionTaskREST/qualityTestListByUser", r -> {
            LinkedHashMap<String, JSONObject> groups = new LinkedHashMap<>();
            for (Object o : s.table("report")) {
                JSONObject report = (JSONObject) o;
                JSONObject t = s.find("task", "taskId", report.getString("taskId"));
                JSONObject p = s.find("plan", "planId", t.getString("planId"));
                if (!report.getString("uuid").equals(r.get("uuid")) || report.getIntValue("type") != 1
                        || !p.getString("compId").equals(r.get("compId"))) {
                    continue;
                }
                JSONObject group = groups.get(p.getString("planId"));
                if (group == null) {
                    group = new JSONObject(new LinkedHashMap<>());
                    for (String key : new String[]{"orderCode", "materName", "model", "norms"}) {
                        group.put(key, p.get(key));
                    }
                    group.put("dOrderDate", p.get("orderDate"));
                    group.put("materCode", p.get("materCodeNick"));
                    group.put("uuid", report.getString("uuid"));
                    group.put("childList", new JSONArray());
                    groups.put(p.getString("planId"), group);
                }
                JSONObject child = new JSONObject(new LinkedHashMap<>());
                child.put("id", report.getString("id"));
                child.put("procedureName", t.getString("procedureName"));
                child.put("finishNum", report.getString("finishNum"));
                child.put("submitDate", report.getString("submitDate"));
                group.getJSONArray("childList").add(child);
            }
            if (groups.isEmpty()) {
                return "{\"code\":\"2\",\"status\":[]}";
            }
            return "{\"code\":\"1\",\"status\":" + JSONArray.toJSONString(new ArrayList<>(groups.values())) + "}";
        });
        // 质检：合格数量计入任务的完成数量（满任务数量即完成），工废、料废记入派工
        s.route("productionTaskREST/qualityTest", r -> {
            JSONObject report = s.find("report", "id", r.get("refId"));
            if (report == null || report.getIntValue("type") != 1) {
                return ErpServer.fail("提报不存在或已质检").toJSONString();
            }
            BigDecimal qualified = num(r.get("qualitiedAmount"));
            BigDecimal workWaste = num(r.get("workWaste"));
            BigDecimal materielWaste = num(r.get("materielWaste"));
            report.put("type", 2);
            report.put("qualitiedAmount", qualified.toPlainString());
            report.put("workWaste", workWaste.toPlainString());
            report.put("materielWaste", materielWaste.toPlainString());
            report.put("finishAmount", r.get("finishAmount", report.getString("finishNum")));
            report.put("qualityTestDate", String.valueOf(System.currentTimeMillis()));
            JSONObject task = s.find("task", "taskId", report.getString("taskId"));
            BigDecimal finished = num(task.getString("finishNum")).add(qualified);
            task.put("finishNum", finished.stripTrailingZeros().toPlainString());
            if (finished.compareTo(num(task.getString("taskNum"))) >= 0) {
                task.put("state", 2);
                task.put("finishDay", ErpServer.day(0));
            }
            for (Object o : s.table("dispatch")) {
                JSONObject d = (JSONObject) o;
                if (d.getString("taskId").equals(task.getString("taskId")) && d.getString("uuid").equals(report.getString("uuid"))
                        && d.getIntValue("status") != 0) {
                    d.put("qualityNum", num(d.getString("qualityNum")).add(qualified).intValue());
                    d.put("workWaste", num(d.getString("workWaste")).add(workWaste).intValue());
                    d.put("materielWaste", num(d.getString("materielWaste")).add(materielWaste).intValue());
                    break;
                }
            }
            return "{\"code\":1,\"message\":\"验收成功\",\"msg\":\"验收成功\",\"status\":\"验收成功\"}";
        });
    }
}
