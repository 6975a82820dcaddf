/*
 * Part of the ERP back end's stand-in (see ErpServer): purchase requirements (采购需求), the table
 * "purchaseNeed". An open requirement has demandConfirmationStatus 1; converting some to an order
 * stores one purchase order (table "purchaseOrder", lines with demandConfirmationStatus 3) and
 * marks them 3; a force-closed one is marked 4. Dates are epoch-ms strings.
 */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

final class PurchaseNeedEndpoints {
    /** OrderWarnType / orderSumType code of purchase requirements. */
    static final String TYPE = "10";
    /** OrderTypeArr code of a purchase line (采购暂停). */
    private static final String STOP_TYPE = "3";

    private PurchaseNeedEndpoints() {
    }

    private static String day(String millis) {
        return millis == null || millis.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }

    /** A date range sent as "yyyy-MM-dd HH:mm:ss" bounds, compared by day, both ends included. */
    private static boolean within(ErpServer.Request r, String from, String to, JSONObject need, String field) {
        String value = day(need.getString(field));
        String start = r.get(from, "");
        String end = r.get(to, "");
        return (start.isEmpty() || value.compareTo(start.substring(0, 10)) >= 0)
                && (end.isEmpty() || value.compareTo(end.substring(0, 10)) <= 0);
    }

    /** A requirement as the screens read it: with its material, unit, category, supplier and run state. */
    private static JSONObject view(ErpServer erp, JSONObject need) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(need));
        JSONObject m = erp.find("material", "materId", need.getString("productId"));
        for (String key : new String[]{"materName", "materCode", "norms", "model", "weight", "weightUinitId", "weightUinitName"}) {
            v.put(key, m.get(key));
        }
        JSONObject unit = erp.find("unit", "dicid", m.getString("unitId"));
        JSONObject category = erp.find("category", "dicid", m.getString("categoryType"));
        v.put("dicName", unit == null ? "" : unit.getString("dicname"));
        v.put("categoryName", category == null ? null : category.getString("dicname"));
        v.put("compName", erp.find("customer", "id", need.getString("customerId")).getString("compName"));
        v.put("totalPrice", new BigDecimal(need.getString("num")).multiply(new BigDecimal(need.getString("price"))).toPlainString());
        v.put("orderStopName", need.getIntValue("orderState") == 1 ? "暂停" : "运行");
        return v;
    }

    /** The company's open requirements that match the query; category counts when it names a stored category. */
    private static List<JSONObject> open(ErpServer erp, ErpServer.Request r) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String category = r.get("category", "");
        JSONObject byId = erp.find("category", "dicid", category);
        JSONObject wanted = byId != null ? byId : erp.find("category", "dicname", category);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < erp.table("purchaseNeed").size(); i++) {
            JSONObject need = erp.table("purchaseNeed").getJSONObject(i);
            if (!need.getString("compId").equals(r.get("compId")) || !"1".equals(need.getString("demandConfirmationStatus"))) {
                continue;
            }
            JSONObject v = view(erp, need);
            boolean keep = ErpServer.like(r, "materName", v, "materName") && ErpServer.like(r, "materCode", v, "materCode")
                    && ErpServer.like(r, "model", v, "model") && ErpServer.like(r, "norms", v, "norms")
                    && ErpServer.like(r, "orderCode", v, "orderCode") && ErpServer.like(r, "compName", v, "compName")
                    && ErpServer.like(r, "businessCode", v, "businessCode")
                    && (wanted == null || wanted.getString("dicid").equals(erp.find("material", "materId", need.getString("productId")).getString("categoryType")))
                    && within(r, "startTime", "endTime", need, "dOrderDate")
                    && within(r, "createOrderStartDate", "createOrderEndDate", need, "createTime")
                    && within(r, "startDeliveryDate", "endDeliveryDate", need, "deliveryTime")
                    // sumTypeKey 1: created today
                    && (!"1".equals(r.get("sumTypeKey")) || today.equals(day(need.getString("createTime"))));
            if (keep) {
                out.add(v);
            }
        }
        return out;
    }

    /** The company's suppliers (往来单位) as the convert screen picks them. */
    private static JSONArray suppliers(ErpServer erp, String compId) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < erp.table("customer").size(); i++) {
            JSONObject c = erp.table("customer").getJSONObject(i);
            if (c.getString("compId").equals(compId)) {
                JSONObject s = new JSONObject(new LinkedHashMap<>());
                s.put("compName", c.getString("compName"));
                s.put("id", c.getString("id"));
                out.add(s);
            }
        }
        return out;
    }

    /** 订单数量: number of open requirements and their total quantity for the list's query. */
    static String numSum(ErpServer erp, ErpServer.Request r) {
        List<JSONObject> found = open(erp, r);
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject need : found) {
            sum = sum.add(new BigDecimal(need.getString("num")));
        }
        return "{\"code\":1,\"status\":{\"orderCount\":\"" + found.size() + "\",\"orderNum\":\"" + sum.toPlainString() + "\"}}";
    }

    /** 统计: one entry per requested sum type; 1 今日新增 of all open requirements. */
    static String sums(ErpServer erp, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (String key : r.get("sumTypeArr", "").split(",")) {
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.put("typeKey", key);
            entry.put("typeVal", "1".equals(key) ? "今日新增" : key);
            entry.put("orderCount", String.valueOf("1".equals(key) ? open(erp, ErpServer.query(r, "sumTypeKey", key)).size() : 0));
            entry.put("allOrderCount", String.valueOf(open(erp, ErpServer.query(r)).size()));
            status.add(entry);
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** 运行/暂停 of a requirement (orderType 3), or null when the id is no requirement. */
    static String stop(ErpServer erp, ErpServer.Request r) {
        JSONObject need = STOP_TYPE.equals(r.get("orderType")) ? erp.find("purchaseNeed", "purchOrderId", r.get("orderId")) : null;
        if (need == null) {
            return null;
        }
        String state = r.get("orderState", "");
        if (!"1".equals(need.getString("demandConfirmationStatus")) || !(state.equals("0") || state.equals("1"))) {
            return ErpServer.fail("采购需求不存在，操作失败").toJSONString();
        }
        need.put("orderState", Integer.parseInt(state));
        return ErpServer.OK;
    }

    /** The open, running requirement of the company with this id, or null. */
    private static JSONObject runningNeed(ErpServer erp, String compId, String id) {
        JSONObject need = erp.find("purchaseNeed", "purchOrderId", id);
        return need != null && need.getString("compId").equals(compId) && "1".equals(need.getString("demandConfirmationStatus"))
                && need.getIntValue("orderState") == 0 ? need : null;
    }

    static void register(ErpServer erp) {
        // 采购需求列表: 10 a page, with the company's suppliers
        erp.route("purchaseOrder/selectPurchaseNeedList", r -> {
            List<JSONObject> found = open(erp, r);
            int size = Integer.parseInt(r.get("num", "10"));
            int from = (Integer.parseInt(r.get("page", "1")) - 1) * size;
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("code", 1);
            answer.put("companyOutList", suppliers(erp, r.get("compId")));
            if (from >= found.size()) {
                answer.put("code", 2);
                answer.put("status", "没有更多数据");
                return answer.toJSONString();
            }
            answer.put("status", found.subList(from, Math.min(from + size, found.size())));
            return answer.toJSONString();
        });
        // 转化订单: one purchase order with the supplier, a line per material; its requirements leave the list
        erp.route("purchaseOrder/submitPurchaseNeed", r -> {
            String compId = r.get("compId", "");
            JSONObject supplier = erp.find("customer", "id", r.get("outCompId"));
            if (supplier == null || !supplier.getString("compId").equals(compId)) {
                return ErpServer.fail("请选择供应商").toJSONString();
            }
            JSONArray materials = JSON.parseArray(r.get("materialJsonString", "[]"));
            JSONArray needIds = JSON.parseArray(r.get("orderJsonString", "[]"));
            String[] dates = r.get("deliveryDateArr", "").split(",");
            if (materials.isEmpty() || needIds.isEmpty() || dates.length < materials.size()) {
                return ErpServer.fail("请选择需要转化的采购需求").toJSONString();
            }
            for (int i = 0; i < needIds.size(); i++) {
                if (runningNeed(erp, compId, needIds.getString(i)) == null) {
                    return ErpServer.fail("采购需求已转化、关闭或暂停").toJSONString();
                }
            }
            JSONArray lines = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < materials.size(); i++) {
                JSONObject m = materials.getJSONObject(i);
                String why = OrderLineEndpoints.badLine(erp, compId, m.getString("materId"), m.getString("number"));
                if (why == null && (m.getString("unitPrice") == null || !m.getString("unitPrice").matches("\\d+(\\.\\d+)?"))) {
                    why = "请输入单价";
                }
                if (why != null) {
                    return ErpServer.fail(why).toJSONString();
                }
                BigDecimal lineTotal = new BigDecimal(m.getString("number")).multiply(new BigDecimal(m.getString("unitPrice")));
                total = total.add(lineTotal);
                JSONObject line = new JSONObject(new LinkedHashMap<>());
                line.put("purchOrderId", String.valueOf(erp.nextId()));
                line.put("materId", m.getString("materId"));
                line.put("num", m.getString("number"));
                line.put("price", m.getString("unitPrice"));
                line.put("totalPrice", lineTotal.toPlainString());
                line.put("transNum", m.getString("transNum"));
                line.put("deliveryDate", dates[i]);
                line.put("orderRemark", m.getString("orderRemark"));
                line.put("businessCode", m.getString("businessCodeList"));
                line.put("mergeIds", m.getString("mergeIds"));
                line.put("demandConfirmationStatus", "3");
                lines.add(line);
            }
            JSONObject session = new JSONObject();
            session.put("compId", compId);
            session.put("uuid", r.get("userId"));
            JSONObject form = new JSONObject(new LinkedHashMap<>());
            form.put("orderDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            form.put("outCompId", supplier.getString("id"));
            form.put("outCompName", supplier.getString("compName"));
            form.put("relOutCompId", supplier.getString("outCompId"));
            form.put("performDate", dates[0]);
            form.put("orderMemo", r.get("orderRemarks", ""));
            form.put("totalPrice", total.toPlainString());
            JSONObject order = OrderLineEndpoints.header(erp, "purchaseOrderId", "CG-", session, form);
            order.put("lines", lines);
            erp.table("purchaseOrder").add(order);
            for (int i = 0; i < needIds.size(); i++) {
                JSONObject need = erp.find("purchaseNeed", "purchOrderId", needIds.getString(i));
                need.put("demandConfirmationStatus", "3");
                need.put("purchaseOrderId", order.getString("purchaseOrderId"));
            }
            return ErpServer.OK;
        });
        // 强制关闭采购需求
        erp.route("purchaseOrder/closePurchaseNeed", r -> {
            JSONObject need = erp.find("purchaseNeed", "purchOrderId", r.get("purchaseOrderId"));
            if (need == null || !"1".equals(need.getString("demandConfirmationStatus"))) {
                return ErpServer.fail("采购需求不存在或已关闭").toJSONString();
            }
            if (need.getIntValue("orderState") != 0) {
                return ErpServer.fail("运行状态为暂停,不能提交").toJSONString();
            }
            need.put("demandConfirmationStatus", "4");
            need.put("closeUser", r.get("userName", ""));
            need.put("closeRemark", r.get("closeRemark", ""));
            return ErpServer.OK;
        });
    }
}
