/*
 * Part of the ERP back end's stand-in (see ErpServer): the purchase-order list (one row per order
 * line of the table purchaseOrder, as OrderLineEndpoints stores a saved order), its counters,
 * warnings and run/pause, and the purchase needs merged into a line.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

final class PurchaseEndpoints {

    /** OrderWarnType.PurchaseWarn: the orderSumType / orderWarnType of purchase orders. */
    static final String TYPE = "2";
    /** OrderTypeArr.CaigouStop: the orderType of a purchase-order line run or paused. */
    static final String STOP_TYPE = "3";

    private PurchaseEndpoints() {
    }

    private static String text(JSONObject row, String field) {
        String value = row == null ? null : row.getString(field);
        return value == null ? "" : value;
    }

    /** yyyy-MM-dd of an epoch-millisecond time. */
    private static String dayOf(String millis) {
        return millis.isEmpty() ? "" : Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static boolean like(ErpServer.Request r, String param, String value) {
        String wanted = r.get(param, "");
        return wanted.isEmpty() || value.contains(wanted);
    }

    /** The longest "due within N days" purchase warning the company set up. */
    private static int warnDays(ErpServer erp, String compId) {
        int days = 0;
        for (int i = 0; i < erp.table("orderWarn").size(); i++) {
            JSONObject w = erp.table("orderWarn").getJSONObject(i);
            if (TYPE.equals(w.getString("orderWarnType")) && text(w, "compId").equals(compId) && !w.getBooleanValue("isSelfCreate")) {
                days = Math.max(days, w.getIntValue("value"));
            }
        }
        return days;
    }

    /** Warning bucket of N days: an unfinished line due within N days; 0 or -1 (超时预警): overdue. */
    private static boolean warned(JSONObject line, int days) {
        String due = line.getString("deliveryDate");
        if (!"3".equals(line.getString("demandConfirmationStatus")) || due.isEmpty()) {
            return false;
        }
        return days <= 0 ? due.compareTo(ErpServer.day(0)) < 0 : due.compareTo(ErpServer.day(0)) >= 0 && due.compareTo(ErpServer.day(days)) <= 0;
    }

    /** An order line as the list shows it: the order's header, the material's fields, its state and warnings. */
    private static JSONObject lineView(ErpServer erp, JSONObject order, JSONObject line) {
        JSONObject m = erp.find("material", "materId", line.getString("materId"));
        JSONObject v = new JSONObject(new LinkedHashMap<>());
        v.put("purchOrderId", line.getString("purchOrderId"));
        v.put("orderCodeNick", order.getString("orderCode"));
        v.put("compName", order.getString("compName"));
        v.put("dOrderDate", text(order, "orderDate"));
        v.put("createTime", text(order, "createTime"));
        v.put("deliveryDate", text(line, "deliveryDate").isEmpty() ? text(order, "performDate") : text(line, "deliveryDate"));
        for (String key : new String[]{"materName", "materCode", "norms", "model", "weight", "weightUinitId"}) {
            v.put(key, text(m, key));
        }
        v.put("categoryType", text(m, "categoryType"));
        v.put("categroyName", text(erp.find("category", "dicid", text(m, "categoryType")), "dicname"));
        v.put("dicName", text(erp.find("unit", "dicid", text(m, "unitId")), "dicname"));
        String verName = "";
        JSONArray versions = m == null ? null : m.getJSONArray("versions");
        for (int i = 0; versions != null && i < versions.size(); i++) {
            if (versions.getJSONObject(i).getString("verId").equals(line.getString("verId"))) {
                verName = versions.getJSONObject(i).getString("verName");
            }
        }
        v.put("verName", verName);
        v.put("num", text(line, "num"));
        v.put("actureNum", text(line, "actureNum").isEmpty() ? "0" : line.getString("actureNum"));
        v.put("perPrice", text(line, "price"));
        v.put("totalPrice", text(line, "totalPrice"));
        v.put("demandConfirmationStatus", line.getString("demandConfirmationStatus"));
        v.put("finishDate", text(line, "finishDate"));
        v.put("inDate", text(line, "inDate"));
        v.put("orderState", line.getIntValue("orderState"));
        v.put("orderStopName", line.getIntValue("orderState") == 1 ? "暂停" : "运行");
        v.put("isAll", 1);
        v.put("picUrl", "");
        v.put("mergeIds", text(line, "mergeIds"));
        v.put("businessCode", text(line, "businessCode"));
        boolean overdue = warned(v, 0);
        int days = warnDays(erp, order.getString("compId"));
        v.put("redStatus", overdue ? 1 : 0);
        v.put("yellowStatus", overdue || days > 0 && warned(v, days) ? 1 : 0);
        v.put("warnStatus", "4".equals(v.getString("demandConfirmationStatus")) && !v.getString("finishDate").isEmpty()
                && v.getString("deliveryDate").compareTo(v.getString("finishDate")) < 0 ? 1 : 0);
        return v;
    }

    /** The company's order lines, newest order first, that match the list's (or a counter's) query. */
    static List<JSONObject> lines(ErpServer erp, ErpServer.Request r) {
        String status = r.get("statusType", r.get("demandConfirmationStatus", ""));
        String warn = r.get("warnDateCount", "");
        String key = r.get("sumTypeKey", "");
        List<JSONObject> found = new ArrayList<>();
        for (int i = erp.table("purchaseOrder").size() - 1; i >= 0; i--) {
            JSONObject order = erp.table("purchaseOrder").getJSONObject(i);
            JSONArray lines = order.getJSONArray("lines");
            for (int j = 0; text(order, "compId").equals(r.get("compId")) && j < lines.size(); j++) {
                JSONObject v = lineView(erp, order, lines.getJSONObject(j));
                String created = dayOf(v.getString("createTime"));
                boolean keep = (status.isEmpty() || status.equals(v.getString("demandConfirmationStatus")))
                        && (warn.isEmpty() || warned(v, Integer.parseInt(warn)))
                        // 1 今日新增: ordered today; 3 今日入库: stocked in today
                        && (!"1".equals(key) || created.equals(ErpServer.day(0)))
                        && (!"3".equals(key) || v.getString("inDate").equals(ErpServer.day(0)))
                        && like(r, "materName", v.getString("materName")) && like(r, "materCode", v.getString("materCode"))
                        && like(r, "orderCode", v.getString("orderCodeNick")) && like(r, "model", v.getString("model"))
                        && like(r, "norms", v.getString("norms")) && like(r, "compName", v.getString("compName"))
                        && (r.get("category", "").isEmpty() || r.get("category").equals(v.getString("categoryType")))
                        && ErpServer.within(r, "startTime", "endTime", v, "deliveryDate")
                        && ErpServer.within(r, "startDate", "endDate", v, "deliveryDate")
                        && ErpServer.within(r, "startOrderDate", "endOrderDate", v, "dOrderDate")
                        && ErpServer.within(r, "startFinishDate", "endFinishDate", v, "finishDate");
                String start = r.get("startCreateOrderDate", ""), end = r.get("endCreateOrderDate", "");
                if (keep && (start.isEmpty() || created.compareTo(start) >= 0) && (end.isEmpty() || created.compareTo(end) <= 0)) {
                    found.add(v);
                }
            }
        }
        return found;
    }

    /** A request like r with one parameter set (or dropped when null). */
    private static ErpServer.Request with(ErpServer.Request r, String key, String value) {
        ErpServer.Request q = new ErpServer.Request("POST");
        q.params.putAll(r.params);
        q.params.remove(key);
        if (value != null) {
            q.params.put(key, Collections.singletonList(value));
        }
        return q;
    }

    static String numSum(ErpServer erp, ErpServer.Request r) {
        List<JSONObject> found = lines(erp, r);
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject v : found) {
            sum = sum.add(new BigDecimal(v.getString("num")));
        }
        return "{\"code\":1,\"status\":{\"orderCount\":\"" + found.size() + "\",\"orderNum\":\"" + sum.toPlainString() + "\"}}";
    }

    /** 统计: 1 今日新增 lines ordered today of all lines; 3 今日入库 lines stocked in today of those with stock in. */
    static String sums(ErpServer erp, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (String key : r.get("sumTypeArr", "").split(",")) {
            ErpServer.Request all = with(with(r, "sumTypeKey", null), "warnDateCount", null);
            int allCount = 0;
            for (JSONObject v : lines(erp, all)) {
                allCount += !"3".equals(key) || new BigDecimal(v.getString("actureNum")).signum() > 0 ? 1 : 0;
            }
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.put("typeKey", key);
            entry.put("typeVal", "1".equals(key) ? "今日新增" : "3".equals(key) ? "今日入库" : key);
            entry.put("orderCount", String.valueOf(lines(erp, with(all, "sumTypeKey", key)).size()));
            entry.put("allOrderCount", String.valueOf(allCount));
            status.add(entry);
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    static String warnings(ErpServer erp, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (int i = 0; i < erp.table("orderWarn").size(); i++) {
            JSONObject w = erp.table("orderWarn").getJSONObject(i);
            if (TYPE.equals(w.getString("orderWarnType")) && text(w, "compId").equals(r.get("compId"))) {
                JSONObject entry = new JSONObject(new LinkedHashMap<>(w));
                entry.put("warnOrderCount", lines(erp, with(r, "warnDateCount", w.getBooleanValue("isSelfCreate") ? "-1" : w.getString("value"))).size());
                status.add(entry);
            }
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** 运行/暂停 of an order line: orderState 0 runs it, 1 pauses it. */
    static String stop(ErpServer erp, ErpServer.Request r) {
        String state = r.get("orderState", "");
        for (int i = 0; i < erp.table("purchaseOrder").size(); i++) {
            JSONObject order = erp.table("purchaseOrder").getJSONObject(i);
            JSONArray lines = order.getJSONArray("lines");
            for (int j = 0; text(order, "compId").equals(r.get("compId")) && j < lines.size(); j++) {
                JSONObject line = lines.getJSONObject(j);
                if (line.getString("purchOrderId").equals(r.get("orderId")) && (state.equals("0") || state.equals("1"))) {
                    line.put("orderState", Integer.parseInt(state));
                    return ErpServer.OK;
                }
            }
        }
        return ErpServer.fail("订单不存在，操作失败").toJSONString();
    }

    static void register(ErpServer erp) {
        // 采购订单列表: 10 lines a page; the answer always carries the company's counterparts
        erp.route("purchaseOrder/selectPurchaseOrderList", r -> {
            List<JSONObject> found = lines(erp, r);
            int from = (Integer.parseInt(r.get("page", "1")) - 1) * 10;
            JSONArray companies = new JSONArray();
            for (int i = 0; i < erp.table("customer").size(); i++) {
                JSONObject c = erp.table("customer").getJSONObject(i);
                if (c.getString("compId").equals(r.get("compId"))) {
                    JSONObject out = new JSONObject(new LinkedHashMap<>());
                    out.put("id", c.getString("id"));
                    out.put("compname", c.getString("compName"));
                    out.put("outcompid", c.getString("outCompId"));
                    companies.add(out);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", from >= found.size() ? "2" : "1");
            if (from >= found.size()) {
                answer.put("msg", "没有更多数据");
            }
            answer.put("companyOutList", companies);
            answer.put("status", from >= found.size() ? new JSONArray() : found.subList(from, Math.min(from + 10, found.size())));
            return answer.toJSONString();
        });
        // 采购详情: the purchase needs (table purchaseNeed) merged into a line, by their ids
        erp.route("purchaseOrder/getPurchaseOrderDetailById", r -> {
            JSONArray rows = new JSONArray();
            for (String id : r.get("mergeIds", "").split(",")) {
                JSONObject need = erp.find("purchaseNeed", "purchOrderId", id.trim());
                if (need != null && text(need, "compId").equals(r.get("compId"))) {
                    rows.add(need);
                }
            }
            JSONObject page = new JSONObject();
            page.put("rows", rows);
            JSONObject answer = new JSONObject();
            answer.put("status", page);
            return answer.toJSONString();
        });
    }
}
