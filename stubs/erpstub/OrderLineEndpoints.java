/*
 * Part of the ERP back end's stand-in (see ErpServer): the material catalogue that order lines are
 * picked from, new materials, and the sales and purchase orders saved with their lines.
 */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class OrderLineEndpoints {

    private OrderLineEndpoints() {
    }

    private static boolean like(ErpServer.Request r, String param, JSONObject row, String field) {
        String wanted = r.get(param, "");
        return wanted.isEmpty() || row.getString(field) != null && row.getString(field).contains(wanted);
    }

    private static JSONObject ok(String status) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 1);
        answer.put("message", status);
        answer.put("status", status);
        return answer;
    }

    /** Quantity on hand of a material, over the company's stock rows of all its versions. */
    private static BigDecimal stock(ErpServer erp, JSONObject m) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < erp.table("stock").size(); i++) {
            JSONObject s = erp.table("stock").getJSONObject(i);
            if (ErpServer.same(s, "materId", m.getString("materId")) && ErpServer.same(s, "compId", m.getString("compId"))) {
                sum = sum.add(new BigDecimal(s.getString("number")));
            }
        }
        return sum;
    }

    /** A material as the order-line screens read it: unit name, versions as comma lists, stock. */
    private static JSONObject materialView(ErpServer erp, JSONObject m) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(m));
        v.remove("versions");
        JSONObject unit = erp.find("unit", "dicid", m.getString("unitId"));
        v.put("dicName", unit == null ? "" : unit.getString("dicname"));
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        JSONArray versions = m.getJSONArray("versions");
        for (int i = 0; versions != null && i < versions.size(); i++) {
            ids.add(versions.getJSONObject(i).getString("verId"));
            names.add(versions.getJSONObject(i).getString("verName"));
        }
        v.put("verIds", String.join(",", ids));
        v.put("verName", String.join(",", names));
        double onHand = stock(erp, m).doubleValue();
        v.put("useAbleNumber", onHand);
        v.put("salableNumber", onHand);
        return v;
    }

    /** The reason an order line cannot be stored, or null. */
    static String badLine(ErpServer erp, String compId, String materId, String num) {
        JSONObject m = erp.find("material", "materId", materId);
        if (m == null || !m.getString("compId").equals(compId)) {
            return "物料不存在";
        }
        try {
            return new BigDecimal(num).signum() > 0 ? null : "请输入数量";
        } catch (RuntimeException e) {
            return "请输入数量";
        }
    }

    /** The reason an order header cannot be stored (unknown company or counterpart, a code in use), or null. */
    private static String badHeader(ErpServer erp, String table, String compId, JSONObject form, JSONArray lines) {
        JSONObject outComp = erp.find("customer", "id", form.getString("outCompId"));
        if (erp.find("company", "compId", compId) == null) {
            return "企业不存在";
        }
        if (outComp == null || !outComp.getString("compId").equals(compId)) {
            return "请选择往来单位";
        }
        if (lines == null || lines.isEmpty()) {
            return "请先添加物料";
        }
        String code = form.getString("orderCode");
        for (int i = 0; code != null && !code.isEmpty() && i < erp.table(table).size(); i++) {
            JSONObject order = erp.table(table).getJSONObject(i);
            if (order.getString("compId").equals(compId) && code.equals(order.getString("orderCode"))) {
                return "订单号已存在";
            }
        }
        return null;
    }

    /** The stored header: the form's fields, an order code when none was typed, the counterpart's name. */
    static JSONObject header(ErpServer erp, String idKey, String prefix, JSONObject session, JSONObject form) {
        long id = erp.nextId();
        JSONObject order = new JSONObject(new LinkedHashMap<>(form));
        order.put(idKey, String.valueOf(id));
        order.put("compId", session.getString("compId"));
        if (form.getString("orderCode") == null || form.getString("orderCode").isEmpty()) {
            order.put("orderCode", prefix + id);
        }
        order.put("compName", erp.find("customer", "id", form.getString("outCompId")).getString("compName"));
        order.put("createdBy", session.getString("uuid"));
        order.put("createTime", System.currentTimeMillis());
        order.put("orderState", 0);
        return order;
    }

    static void register(ErpServer erp) {
        // 物料数据: the company's materials that match the filter, 50 (limit) from offset
        erp.route("appsalesorder/getMaterialData", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < erp.table("material").size(); i++) {
                JSONObject m = erp.table("material").getJSONObject(i);
                boolean keep = m.getString("compId").equals(r.get("compId"))
                        && like(r, "materCode", m, "materCode") && like(r, "materName", m, "materName")
                        && like(r, "norms", m, "norms") && like(r, "model", m, "model")
                        && like(r, "customerName", m, "customerName")
                        && (r.get("customerId", "").isEmpty() || r.get("customerId").equals(m.getString("customerId")))
                        && (r.get("source", "").isEmpty() || r.get("source").equals(m.getString("source")))
                        // sourceType 2: the materials kept for a customer; 1: all
                        && (!"2".equals(r.get("sourceType")) || !m.getString("customerId").isEmpty());
                if (keep) {
                    found.add(m);
                }
            }
            int offset = Integer.parseInt(r.get("offset", "0"));
            int limit = Integer.parseInt(r.get("limit", "50"));
            if (offset >= found.size()) {
                return "{\"code\":\"2\",\"msg\":\"没有更多数据\",\"status\":[]}";
            }
            JSONArray rows = new JSONArray();
            for (JSONObject m : found.subList(offset, Math.min(offset + limit, found.size()))) {
                rows.add(materialView(erp, m));
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("status", rows);
            return answer.toJSONString();
        });
        // 新增物料: stored with a code when none was typed; answers the material as the catalogue shows it
        erp.route("materialApp/saveMaterial", r -> {
            String compId = r.get("compId", "");
            if (erp.find("company", "compId", compId) == null) {
                return ErpServer.fail("企业不存在").toJSONString();
            }
            if (r.get("materName", "").isEmpty() || erp.find("unit", "dicid", r.get("unitId")) == null) {
                return ErpServer.fail("请填写物料名称和计量单位").toJSONString();
            }
            String code = r.get("materCode", "");
            for (int i = 0; !code.isEmpty() && i < erp.table("material").size(); i++) {
                JSONObject m = erp.table("material").getJSONObject(i);
                if (m.getString("compId").equals(compId) && code.equals(m.getString("materCode"))) {
                    return ErpServer.fail("物料编号已存在").toJSONString();
                }
            }
            String id = String.valueOf(erp.nextId());
            JSONObject m = new JSONObject(new LinkedHashMap<>());
            m.put("materId", "m" + id);
            m.put("compId", compId);
            m.put("materCode", code.isEmpty() ? "WL-" + id : code);
            m.put("materName", r.get("materName"));
            m.put("norms", r.get("norms", ""));
            m.put("model", r.get("modal", ""));
            m.put("unitId", r.get("unitId"));
            m.put("categoryType", r.get("categoryType", ""));
            m.put("propertyType", r.get("propertyType", ""));
            m.put("source", r.get("materResource", ""));
            m.put("materStatus", r.get("materStatus", ""));
            m.put("unitPrice", r.get("unitPrice", ""));
            m.put("materielRemark", r.get("materielRemark", ""));
            m.put("customerId", r.get("customerId", ""));
            m.put("customerName", r.get("customerId", "").isEmpty() ? "" : r.get("customerName", ""));
            m.put("weight", "");
            m.put("weightUinitId", "");
            m.put("weightUinitName", "");
            m.put("createUserId", r.get("createUserId", ""));
            m.put("versions", new JSONArray());
            erp.table("material").add(m);
            JSONObject answer = ok("创建成功");
            answer.put("status", materialView(erp, m));
            return answer.toJSONString();
        });
        // 销售保存: the order with its lines, status 1 (待审核)
        erp.route("appsalesorder/saveSalesOrder", r -> {
            JSONObject session = JSON.parseObject(r.get("sessionManager"));
            JSONObject form = JSON.parseObject(r.get("salesOrderFormStr"));
            JSONArray lines = form.getJSONArray("salesOrderSubFormList");
            String why = badHeader(erp, "salesOrder", session.getString("compId"), form, lines);
            for (int i = 0; why == null && i < lines.size(); i++) {
                why = badLine(erp, session.getString("compId"), lines.getJSONObject(i).getString("materId"), lines.getJSONObject(i).getString("num"));
            }
            if (why != null) {
                return ErpServer.fail(why).toJSONString();
            }
            JSONObject order = header(erp, "salesOrderId", "XS-", session, form);
            order.remove("salesOrderSubFormList");
            order.put("status", "1");
            for (int i = 0; i < lines.size(); i++) {
                lines.getJSONObject(i).put("salesid", String.valueOf(erp.nextId()));
            }
            order.put("lines", lines);
            erp.table("salesOrder").add(order);
            return ok("提交成功").toJSONString();
        });
        // 采购保存: the order with its lines, each an ordered purchase line (demandConfirmationStatus 3)
        erp.route("purchaseOrder/savePurchaseOrder", r -> {
            JSONObject session = JSON.parseObject(r.get("sessionManager"));
            JSONObject form = JSON.parseObject(r.get("purchaseOrderFormStr"));
            JSONArray lines = form.getJSONArray("purchaseOrderSubFormList");
            String why = badHeader(erp, "purchaseOrder", session.getString("compId"), form, lines);
            for (int i = 0; why == null && i < lines.size(); i++) {
                why = badLine(erp, session.getString("compId"), lines.getJSONObject(i).getString("materId"), lines.getJSONObject(i).getString("num"));
            }
            if (why != null) {
                return ErpServer.fail(why).toJSONString();
            }
            JSONObject order = header(erp, "purchaseOrderId", "CG-", session, form);
            order.remove("purchaseOrderSubFormList");
            for (int i = 0; i < lines.size(); i++) {
                lines.getJSONObject(i).put("purchOrderId", String.valueOf(erp.nextId()));
                lines.getJSONObject(i).put("demandConfirmationStatus", "3");
            }
            order.put("lines", lines);
            erp.table("purchaseOrder").add(order);
            return ok("提交成功").toJSONString();
        });
    }
}
