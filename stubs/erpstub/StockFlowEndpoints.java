/*
 * Part of the ERP back end's stand-in (see ErpServer): what the new in-stock and out-stock screens
 * (新增入库 / 新增出库) start from. The company's users (经手人); its materials, one row per BOM version,
 * with what "stock" holds of them; the plan materials (table "planMateriel": one line per plan and
 * procedure with its demand, done, stocked and issued quantities); and the procedure materials
 * (a material after a procedure, kept in "material" with baseMaterId and procedureId).
 */
package erpstub;

import static erpstub.ErpServer.num;
import static erpstub.ErpServer.same;
import static erpstub.ErpServer.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class StockFlowEndpoints {

    private StockFlowEndpoints() {
    }

    private static boolean like(ErpServer.Request r, String param, JSONObject row, String field) {
        return ErpServer.like(r, param, row, field);
    }

    /** canOutStatus "1": only what can be issued; "0": only what cannot; none: no filter. */
    private static boolean issuable(ErpServer.Request r, BigDecimal canOut) {
        String status = r.get("canOutStatus", "");
        return status.isEmpty() || "1".equals(status) == canOut.signum() > 0;
    }

    /** A page of rows, or the "no more data" answer when the page is empty. */
    private static String page(ErpServer.Request r, List<JSONObject> rows) {
        int size = Integer.parseInt(r.get("pageSize", "10"));
        int from = (Integer.parseInt(r.get("pageNum", "1")) - 1) * size;
        if (from >= rows.size()) {
            return ErpServer.NO_MORE;
        }
        JSONObject data = new JSONObject(true);
        data.put("list", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
        data.put("total", rows.size());
        JSONObject answer = new JSONObject(true);
        answer.put("code", 1);
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static String dicName(ErpServer s, String dicid) {
        JSONObject unit = s.find("unit", "dicid", dicid);
        return unit == null ? "" : unit.getString("dicname");
    }

    /** A material under the names the in/out lists read. */
    private static JSONObject materialView(ErpServer s, JSONObject m) {
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"materId", "compId", "materCode", "materName", "norms", "model", "unitPrice", "materStatus",
                "materielRemark", "customerName", "weightUinitId", "weightUinitName"}) {
            v.put(key, m.getString(key));
        }
        v.put("materCodeNick", m.getString("materCode"));
        v.put("weight", m.getString("weight") == null ? "" : m.getString("weight"));
        v.put("uinitId", m.getString("unitId"));
        v.put("dicName", dicName(s, m.getString("unitId")));
        v.put("category", m.getString("categoryType"));
        JSONObject category = s.find("category", "dicid", m.getString("categoryType"));
        v.put("categoryName", category == null ? "" : category.getString("dicname"));
        v.put("property", m.getString("propertyType"));
        v.put("source", m.getIntValue("source"));
        v.put("customer", m.getString("customerId"));
        return v;
    }

    /** What "stock" holds of a material version; the first location holding it is its default. */
    private static BigDecimal onHand(ErpServer s, String compId, String materId, String verId, JSONObject into) {
        BigDecimal total = BigDecimal.ZERO;
        into.put("areaId", 0);
        into.put("locationId", 0);
        for (Object o : s.table("stock")) {
            JSONObject row = (JSONObject) o;
            if (same(row, "compId", compId) && same(row, "materId", materId) && same(row, "verId", verId)
                    && num(row.getString("number")).signum() > 0) {
                if (total.signum() == 0) {
                    into.put("areaId", row.getIntValue("areaId"));
                    into.put("locationId", row.getIntValue("locationId"));
                }
                total = total.add(num(row.getString("number")));
            }
        }
        return total;
    }

    /** The open plan-material line that an in-stock bill of a plan (工序入库) books to, or null. */
    static JSONObject planLine(ErpServer s, String compId, JSONObject mater) {
        JSONObject found = null;
        // what 工序入库 stocks is the material after the line's procedure (getProcedureMater)
        JSONObject after = s.find("material", "materId", mater.getString("materId"));
        for (Object o : s.table("planMateriel")) {
            JSONObject line = (JSONObject) o;
            boolean sameMater = same(line, "materId", mater.getString("materId")) || after != null
                    && same(line, "materId", after.getString("baseMaterId")) && same(line, "procedureName", after.getString("procedureName"));
            if (same(line, "compId", compId) && same(line, "planId", mater.getString("planId"))
                    && sameMater && same(line, "verId", mater.getString("verId"))
                    && (found == null || num(found.getString("finishNum")).compareTo(num(found.getString("taskNum"))) >= 0)) {
                found = line;
            }
        }
        return found;
    }

    /** Adds a booked quantity to what the plan line has stocked (已入库量). */
    static void stocked(ErpServer s, String compId, JSONObject mater) {
        JSONObject line = planLine(s, compId, mater);
        if (line != null) {
            line.put("finishNum", text(num(line.getString("finishNum")).add(num(mater.getString("number")))));
        }
    }

    static void register(ErpServer s) {
        // 员工列表: the company's users for the handler (经手人) spinner
        s.route("userapp/getCompanyUser", r -> {
            JSONArray users = new JSONArray();
            for (Object o : s.table("user")) {
                JSONObject u = (JSONObject) o;
                if (same(u, "compId", r.get("compId"))) {
                    JSONObject user = new JSONObject(true);
                    String realName = u.getString("realName");
                    user.put("userName", realName == null || realName.isEmpty() ? u.getString("userName") : realName);
                    user.put("uuid", u.getString("uuid") == null ? u.getString("userId") : u.getString("uuid"));
                    users.add(user);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", users);
            return answer.toJSONString();
        });
        // 库存查询: the company's materials, one row per version, with what stock holds of each
        s.route("repertoryOutAndIn/selectRepertory", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("material")) {
                JSONObject m = (JSONObject) o;
                boolean keep = same(m, "compId", r.get("compId")) && like(r, "materCode", m, "materCode")
                        && like(r, "materName", m, "materName") && like(r, "norms", m, "norms") && like(r, "model", m, "model")
                        && like(r, "outCompNameF", m, "customerName")
                        && (r.get("source", "").isEmpty() || same(m, "source", r.get("source")))
                        && (r.get("property", "").isEmpty() || same(m, "propertyType", r.get("property")))
                        && (r.get("materId", "").isEmpty() || same(m, "materId", r.get("materId")))
                        && (r.get("planCode", "").isEmpty() || planned(s, m, r.get("planCode")));
                if (!keep) {
                    continue;
                }
                JSONArray versions = m.getJSONArray("versions");
                if (versions == null || versions.isEmpty()) {
                    versions = JSON.parseArray("[{\"verId\":\"\",\"verName\":\"\"}]");
                }
                for (Object vo : versions) {
                    JSONObject version = (JSONObject) vo;
                    if (!r.get("verId", "").isEmpty() && !same(version, "verId", r.get("verId"))) {
                        continue;
                    }
                    JSONObject row = materialView(s, m);
                    row.put("verIds", version.getString("verId"));
                    row.put("verName", version.getString("verName"));
                    BigDecimal stock = onHand(s, m.getString("compId"), m.getString("materId"), version.getString("verId"), row);
                    row.put("rep_num", text(stock));
                    row.put("canOutStock", text(stock));
                    if (issuable(r, stock)) {
                        rows.add(row);
                    }
                }
            }
            return page(r, rows);
        });
        // 计划物料查询: plan lines per procedure; in-stock lists show those not fully stocked, out-stock
        // lists filter by canOutStatus on what can be issued
        s.route("repertoryOutAndIn/selectPlanMateriel", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("planMateriel")) {
                JSONObject line = (JSONObject) o;
                JSONObject m = s.find("material", "materId", line.getString("materId"));
                if (m == null || !same(line, "compId", r.get("compId"))) {
                    continue;
                }
                // 可出: stocked and not yet issued, at most what lies of the material after the procedure, which the detail issues
                JSONObject after = procedureMater(s, line.getString("materId"), "procedureName", line.getString("procedureName"));
                BigDecimal canOut = after == null ? BigDecimal.ZERO : num(line.getString("finishNum")).subtract(num(line.getString("actualOutNum")))
                        .min(onHand(s, line.getString("compId"), after.getString("materId"), line.getString("verId"), new JSONObject()));
                boolean open = r.get("canOutStatus", "").isEmpty()
                        ? num(line.getString("finishNum")).compareTo(num(line.getString("taskNum"))) < 0 : issuable(r, canOut);
                boolean keep = open && like(r, "materCode", m, "materCode") && like(r, "materName", m, "materName")
                        && like(r, "norms", m, "norms") && like(r, "model", m, "model") && like(r, "outCompNameF", m, "customerName")
                        && like(r, "planCode", line, "planCode")
                        && (r.get("source", "").isEmpty() || same(m, "source", r.get("source")))
                        && (r.get("planId", "").isEmpty() || same(line, "planId", r.get("planId")));
                if (keep) {
                    JSONObject row = materialView(s, m);
                    for (String key : new String[]{"planId", "procedureId", "taskId", "verId"}) {
                        row.put(key, line.getIntValue(key));
                    }
                    for (String key : new String[]{"planCode", "procedureName", "taskNum", "actualNum", "finishNum", "actualOutNum"}) {
                        row.put(key, line.getString(key));
                    }
                    JSONObject version = version(m, line.getString("verId"));
                    row.put("verIds", line.getString("verId"));
                    row.put("verName", version == null ? "" : version.getString("verName"));
                    row.put("rep_num", text(onHand(s, line.getString("compId"), line.getString("materId"), line.getString("verId"), row)));
                    row.put("canOutStock", text(canOut));
                    rows.add(row);
                }
            }
            return page(r, rows);
        });
        // 替换信息获取: the material that a material becomes after a procedure, made on first request
        s.route("repertoryOutAndIn/getProcedureMater", r -> {
            JSONArray found = new JSONArray();
            JSONArray wanted = JSON.parseArray(r.get("materDatas", "[]"));
            for (int i = 0; i < wanted.size(); i++) {
                JSONObject want = wanted.getJSONObject(i);
                JSONObject base = null;
                for (Object o : s.table("material")) {
                    JSONObject m = (JSONObject) o;
                    if (same(m, "compId", r.get("compId")) && same(m, "materCode", want.getString("materCode")) && m.get("baseMaterId") == null) {
                        base = m;
                    }
                }
                if (base == null) {
                    return ErpServer.fail("物料不存在").toJSONString();
                }
                JSONObject procedureMater = procedureMater(s, base.getString("materId"), "procedureName", want.getString("procedureName"));
                if (procedureMater == null) {
                    procedureMater = new JSONObject(new LinkedHashMap<>(base));
                    procedureMater.put("materId", "pm" + s.nextId());
                    procedureMater.put("materName", base.getString("materName") + "-" + want.getString("procedureName"));
                    procedureMater.put("baseMaterId", base.getString("materId"));
                    JSONObject procedure = null;
                    for (Object o : s.table("procedure")) {
                        if (same((JSONObject) o, "compId", r.get("compId")) && same((JSONObject) o, "procedureName", want.getString("procedureName"))) {
                            procedure = (JSONObject) o;
                        }
                    }
                    procedureMater.put("procedureId", procedure == null ? "" : procedure.getString("id"));
                    procedureMater.put("procedureName", want.getString("procedureName"));
                    s.table("material").add(procedureMater);
                }
                JSONObject one = new JSONObject(true);
                one.put("materid", procedureMater.getString("materId"));
                one.put("matername", procedureMater.getString("materName"));
                found.add(one);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", found);
            return answer.toJSONString();
        });
        // 换算比例: of the material after the procedure when there is one, else of the material itself
        s.route("repertoryOutAndIn/getProcedureMaterTrans", r -> {
            JSONObject m = procedureMater(s, r.get("materId"), "procedureId", r.get("procedureId"));
            if (m == null) {
                m = s.find("material", "materId", r.get("materId"));
            }
            if (m == null) {
                return ErpServer.fail("物料不存在").toJSONString();
            }
            JSONObject data = new JSONObject(true);
            data.put("weight", m.getString("weight"));
            data.put("weightUinitId", m.getString("weightUinitId"));
            data.put("weightUinitName", m.getString("weightUinitName"));
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", data);
            return answer.toJSONString();
        });
    }

    private static JSONObject version(JSONObject material, String verId) {
        JSONArray versions = material.getJSONArray("versions");
        for (int i = 0; versions != null && i < versions.size(); i++) {
            if (same(versions.getJSONObject(i), "verId", verId)) {
                return versions.getJSONObject(i);
            }
        }
        return null;
    }

    /** Whether a plan with the code (part) makes the material. */
    private static boolean planned(ErpServer s, JSONObject material, String planCode) {
        for (Object o : s.table("plan")) {
            JSONObject plan = (JSONObject) o;
            if (same(plan, "productionId", material.getString("materId")) && plan.getString("planCode").contains(planCode)) {
                return true;
            }
        }
        for (Object o : s.table("planMateriel")) {
            JSONObject line = (JSONObject) o;
            if (same(line, "materId", material.getString("materId")) && line.getString("planCode").contains(planCode)) {
                return true;
            }
        }
        return false;
    }

    /** The material that a base material becomes after a procedure (by a field of the procedure), or null. */
    private static JSONObject procedureMater(ErpServer s, String baseMaterId, String field, String value) {
        for (Object o : s.table("material")) {
            JSONObject m = (JSONObject) o;
            if (same(m, "baseMaterId", baseMaterId) && same(m, field, value)) {
                return m;
            }
        }
        return null;
    }
}
