/*
 * Part of the ERP back end's stand-in (see ErpServer): out-stock (出库). Material preparation (备料)
 * spreads the quantity to issue over the locations that hold the material and keeps it as the
 * user's allocation in "outstockTemp" (which the area/location screen may then edit); a submitted
 * out-stock bill takes each allocated quantity (and the packs chosen for it, "packTemp") from
 * "stock" and "stockPack", is kept in "outStock", and the allocation is cleared. Sales out-stock
 * works on the lines of "salesOrder" that are not fully shipped.
 */
package erpstub;

import static erpstub.ErpServer.num;
import static erpstub.ErpServer.same;
import static erpstub.ErpServer.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

final class OutStockEndpoints {

    private OutStockEndpoints() {
    }

    /** The stock rows of a material (of the version, when one is given) at the company's locations. */
    private static List<JSONObject> stocks(ErpServer s, String compId, String materId, String verId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("stock")) {
            JSONObject row = (JSONObject) o;
            if (same(row, "compId", compId) && same(row, "materId", materId) && (verId == null || verId.isEmpty() || same(row, "verId", verId))) {
                out.add(row);
            }
        }
        return out;
    }

    private static JSONObject stockAt(ErpServer s, JSONObject allocation) {
        for (JSONObject row : stocks(s, allocation.getString("compId"), allocation.getString("materId"), allocation.getString("verId"))) {
            if (same(row, "areaId", allocation.getString("areaId")) && same(row, "locationId", allocation.getString("locationId"))) {
                return row;
            }
        }
        return null;
    }

    /** The user's allocation rows of a material. */
    private static List<JSONObject> allocation(ErpServer s, String compId, String sessionId, String materId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("outstockTemp")) {
            JSONObject row = (JSONObject) o;
            if (same(row, "compId", compId) && same(row, "sessionId", sessionId) && same(row, "materId", materId)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Drops the user's allocation of a material and the packs chosen for it. */
    private static void clear(ErpServer s, String sessionId, String materId) {
        for (String table : new String[]{"outstockTemp", "packTemp"}) {
            s.table(table).removeIf(o -> same((JSONObject) o, "sessionId", sessionId) && same((JSONObject) o, "materId", materId));
        }
    }

    /** The allocation as the out-stock screens show it (OutArea). */
    private static String allocationView(ErpServer s, String compId, String sessionId, String materId) {
        JSONObject material = s.find("material", "materId", materId);
        JSONObject unit = material == null ? null : s.find("unit", "dicid", material.getString("unitId"));
        JSONArray rows = new JSONArray();
        for (JSONObject row : allocation(s, compId, sessionId, materId)) {
            JSONObject area = s.find("area", "id", row.getString("areaId"));
            JSONObject stock = stockAt(s, row);
            JSONObject v = new JSONObject(true);
            v.put("number", row.getString("number"));
            v.put("areaId", row.getString("areaId"));
            v.put("areaName", area == null ? "" : area.getString("areaName"));
            v.put("locationId", row.getString("locationId"));
            v.put("locationName", "");
            for (Object l : area == null ? new JSONArray() : area.getJSONArray("localInfoList")) {
                if (same((JSONObject) l, "id", row.getString("locationId"))) {
                    v.put("locationName", ((JSONObject) l).getString("locationName"));
                }
            }
            v.put("unitName", unit == null ? "" : unit.getString("dicname"));
            v.put("weightUinitName", material == null ? "" : material.getString("weightUinitName"));
            v.put("boom", verName(material, row.getString("verId")));
            v.put("repertoryNumber", stock == null ? "0" : stock.getString("number"));
            v.put("transNum", row.getString("transNum"));
            v.put("fillPackNum", row.getString("fillPackNum"));
            v.put("fillPackTransNum", row.getString("fillPackTransNum"));
            rows.add(v);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", 1);
        answer.put("status", rows);
        return answer.toJSONString();
    }

    private static String verName(JSONObject material, String verId) {
        JSONArray versions = material == null ? null : material.getJSONArray("versions");
        for (int i = 0; versions != null && i < versions.size(); i++) {
            if (same(versions.getJSONObject(i), "verId", verId)) {
                return versions.getJSONObject(i).getString("verName");
            }
        }
        return "";
    }

    /**
     * Takes the user's allocation of the material from the stock (and the packs chosen for it) when
     * it adds up to the quantity and each location still holds its part; returns the refusal, or
     * null when booked.
     */
    private static String takeOut(ErpServer s, String compId, String sessionId, String materId, BigDecimal number) {
        List<JSONObject> rows = allocation(s, compId, sessionId, materId);
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : rows) {
            JSONObject stock = stockAt(s, row);
            if (stock == null || num(row.getString("number")).compareTo(num(stock.getString("number"))) > 0) {
                return "库存不足，请重新执行备料";
            }
            total = total.add(num(row.getString("number")));
        }
        if (number.signum() <= 0 || total.compareTo(number) != 0) {
            return "出库数量与备料数量不一致";
        }
        for (JSONObject row : rows) {
            JSONObject stock = stockAt(s, row);
            stock.put("number", text(num(stock.getString("number")).subtract(num(row.getString("number")))));
            stock.put("transNum", text(num(stock.getString("transNum")).subtract(num(row.getString("transNum"))).max(BigDecimal.ZERO)));
        }
        for (Object o : s.table("packTemp")) {
            JSONObject chosen = (JSONObject) o;
            JSONObject pack = s.find("stockPack", "id", chosen.getString("packId"));
            if (same(chosen, "sessionId", sessionId) && same(chosen, "materId", materId) && pack != null) {
                pack.put("packNum", text(num(pack.getString("packNum")).subtract(num(chosen.getString("number")))));
                pack.put("transNum", text(num(pack.getString("transNum")).subtract(num(chosen.getString("transNum"))).max(BigDecimal.ZERO)));
            }
        }
        s.table("stockPack").removeIf(o -> num(((JSONObject) o).getString("packNum")).signum() <= 0);
        clear(s, sessionId, materId);
        return null;
    }

    private static void keepBill(ErpServer s, ErpServer.Request r, String businessType, JSONObject mater) {
        JSONObject bill = new JSONObject(true);
        bill.put("id", "out" + s.nextId());
        bill.put("compId", r.get("compId"));
        bill.put("businessType", businessType);
        bill.put("operator", r.get("operator", r.get("uuid")));
        bill.put("outCompId", r.get("outCompId", ""));
        bill.put("compName", r.get("compName", ""));
        bill.putAll(mater);
        s.table("outStock").add(bill);
    }

    /** A plan's out-stock (工序出库) of a material after a procedure adds to what that plan line has issued. */
    private static void issued(ErpServer s, String compId, JSONObject mater) {
        JSONObject material = s.find("material", "materId", mater.getString("materId"));
        if (material == null || mater.getString("planId") == null) {
            return;
        }
        String base = material.getString("baseMaterId") == null ? material.getString("materId") : material.getString("baseMaterId");
        for (Object o : s.table("planMateriel")) {
            JSONObject line = (JSONObject) o;
            if (same(line, "compId", compId) && same(line, "planId", mater.getString("planId")) && same(line, "materId", base)
                    && (material.getString("procedureName") == null || same(line, "procedureName", material.getString("procedureName")))) {
                line.put("actualOutNum", text(num(line.getString("actualOutNum")).add(num(mater.getString("number")))));
                return;
            }
        }
    }

    /** The open lines of the company's sales orders: [order, line]. */
    private static List<JSONObject[]> openLines(ErpServer s, String compId) {
        List<JSONObject[]> out = new ArrayList<>();
        for (Object o : s.table("salesOrder")) {
            JSONObject order = (JSONObject) o;
            JSONArray lines = order.getJSONArray("lines");
            for (int i = 0; same(order, "compId", compId) && lines != null && i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (!"6".equals(line.getString("status")) && num(line.getString("productNum")).compareTo(num(line.getString("num"))) < 0) {
                    out.add(new JSONObject[]{order, line});
                }
            }
        }
        return out;
    }

    private static Integer integer(String value) {
        return value != null && value.matches("\\d{1,9}") ? Integer.valueOf(value) : null;
    }

    /** A sales line as the sales out-stock screens read it. */
    private static JSONObject saleRow(ErpServer s, JSONObject order, JSONObject line) {
        String compId = order.getString("compId");
        JSONObject material = s.find("material", "materId", line.getString("materId"));
        JSONObject unit = s.find("unit", "dicid", material.getString("unitId"));
        BigDecimal actual = BigDecimal.ZERO;
        for (JSONObject stock : stocks(s, compId, line.getString("materId"), line.getString("verId"))) {
            actual = actual.add(num(stock.getString("number")));
        }
        BigDecimal pending = BigDecimal.ZERO;
        for (JSONObject[] ol : openLines(s, compId)) {
            if (same(ol[1], "materId", line.getString("materId"))) {
                pending = pending.add(num(ol[1].getString("outReqNum")));
            }
        }
        String due = line.getString("deliveryDate") == null || line.getString("deliveryDate").isEmpty()
                ? order.getString("performDate") : line.getString("deliveryDate");
        JSONObject v = new JSONObject(true);
        v.put("salesOrderId", integer(order.getString("salesOrderId")));
        v.put("salesid", line.getString("salesid"));
        v.put("ordercode", order.getString("orderCode"));
        v.put("ordercodenick", order.getString("orderCode"));
        v.put("compName", order.getString("compName"));
        v.put("outcompid", integer(order.getString("outCompId")));
        v.put("productId", integer(material.getString("materId")));
        v.put("materId", material.getString("materId"));
        v.put("productCode", material.getString("materCode"));
        v.put("productName", material.getString("materName"));
        v.put("norms", material.getString("norms"));
        v.put("model", material.getString("model"));
        v.put("source", integer(material.getString("source")));
        v.put("verId", line.getString("verId"));
        v.put("verName", verName(material, line.getString("verId")));
        v.put("num", line.getString("num"));
        v.put("productNum", text(num(line.getString("productNum"))));
        v.put("outReqNum", text(num(line.getString("outReqNum"))));
        v.put("repActualNum", text(actual));
        v.put("rep_num", text(actual.subtract(pending).max(BigDecimal.ZERO)));
        v.put("unitName", unit == null ? "" : unit.getString("dicname"));
        v.put("weight", material.getString("weight"));
        v.put("weightUinitId", material.getString("weightUinitId"));
        v.put("weightUinitName", material.getString("weightUinitName"));
        v.put("perPrice", line.getString("perPrice"));
        v.put("memo", line.getString("orderRemarks"));
        v.put("deliveryDate", due == null || due.isEmpty() ? null
                : String.valueOf(LocalDate.parse(due).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()));
        return v;
    }

    static void register(ErpServer s) {
        // 备料: each material's quantity to issue, spread over the locations holding it, becomes the user's allocation
        s.route("repertory/prepareMaterielBill", r -> {
            JSONArray details = JSON.parseArray(r.get("detailJsonArr", "[]"));
            String compId = r.get("compId"), uuid = r.get("uuid");
            for (int i = 0; i < details.size(); i++) {
                JSONObject detail = details.getJSONObject(i);
                BigDecimal left = num(detail.getString("editNum"));
                BigDecimal held = BigDecimal.ZERO;
                for (JSONObject stock : stocks(s, compId, detail.getString("materId"), detail.getString("verId"))) {
                    held = held.add(num(stock.getString("number")).max(BigDecimal.ZERO));
                }
                if (left.signum() <= 0 || held.compareTo(left) < 0) {
                    return ErpServer.fail("备料失败，库存不足").toJSONString();
                }
            }
            String materId = null;
            for (int i = 0; i < details.size(); i++) {
                JSONObject detail = details.getJSONObject(i);
                materId = detail.getString("materId");
                clear(s, uuid, materId);
                BigDecimal left = num(detail.getString("editNum"));
                for (JSONObject stock : stocks(s, compId, materId, detail.getString("verId"))) {
                    BigDecimal there = num(stock.getString("number"));
                    if (left.signum() <= 0 || there.signum() <= 0) {
                        continue;
                    }
                    BigDecimal take = left.min(there);
                    left = left.subtract(take);
                    JSONObject row = new JSONObject(true);
                    row.put("id", "ot" + s.nextId());
                    row.put("compId", compId);
                    row.put("sessionId", uuid);
                    row.put("operate", uuid);
                    row.put("materId", materId);
                    row.put("verId", stock.getString("verId"));
                    row.put("areaId", stock.get("areaId"));
                    row.put("locationId", stock.get("locationId"));
                    row.put("number", text(take));
                    row.put("transNum", text(num(stock.getString("transNum")).multiply(take).divide(there, 6, RoundingMode.HALF_UP)));
                    row.put("fillPackNum", "0");
                    row.put("fillPackTransNum", "0");
                    s.table("outstockTemp").add(row);
                }
            }
            return materId == null ? ErpServer.fail("备料失败").toJSONString() : allocationView(s, compId, uuid, materId);
        });
        // 备料刷新: the user's allocation of the material as it stands
        s.route("repertory/prepareMaterielBillRefresh", r -> allocationView(s, r.get("compId"), r.get("uuid"), r.get("materId")));
        // 新增出库: the material's quantity leaves the stock by the user's allocation
        s.route("repertoryOutAndIn/subRepertory", r -> {
            JSONArray maters = JSON.parseArray(r.get("materArray", "[]"));
            if (maters.size() != 1) {
                return ErpServer.fail("请填写出库物料").toJSONString();
            }
            JSONObject mater = maters.getJSONObject(0);
            String target = r.get("outCompId", "");
            if (!target.isEmpty() && s.find("companyOut", "id", target) == null && s.find("customer", "id", target) == null) {
                return ErpServer.fail("往来单位不存在").toJSONString();
            }
            String refused = takeOut(s, r.get("compId"), r.get("uuid"), mater.getString("materId"), num(mater.getString("number")));
            if (refused != null) {
                return ErpServer.fail(refused).toJSONString();
            }
            keepBill(s, r, r.get("businessType"), mater);
            issued(s, r.get("compId"), mater);
            return OfficeEndpoints.ok("提交成功").toJSONString();
        });
        // 销售出库: the line's quantity leaves the stock by the user's allocation and counts as shipped
        s.route("repertoryOutAndIn/AddOrSubRepertoryByCreateNew", r -> {
            JSONArray lines = JSON.parseArray(r.get("dataList", "[]"));
            JSONArray packs = JSON.parseArray(r.get("packdatas", "[]"));
            if (lines.size() != 1 || packs.size() != 1) {
                return ErpServer.fail("请填写出库物料").toJSONString();
            }
            JSONObject[] found = null;
            for (JSONObject[] ol : openLines(s, r.get("compId"))) {
                if (same(ol[1], "salesid", lines.getJSONObject(0).getString("salesid"))) {
                    found = ol;
                }
            }
            if (found == null) {
                return ErpServer.fail("订单不存在或已出库完成").toJSONString();
            }
            BigDecimal number = num(packs.getJSONObject(0).getString("number"));
            String refused = takeOut(s, r.get("compId"), r.get("uuid"), found[1].getString("materId"), number);
            if (refused != null) {
                return ErpServer.fail(refused).toJSONString();
            }
            JSONObject line = found[1];
            line.put("productNum", text(num(line.getString("productNum")).add(number)));
            line.put("outReqNum", text(num(line.getString("outReqNum")).subtract(number).max(BigDecimal.ZERO)));
            line.put("outDate", ErpServer.day(0));
            if (num(line.getString("productNum")).compareTo(num(line.getString("num"))) >= 0) {
                line.put("status", "6");
            }
            JSONObject mater = new JSONObject(true);
            mater.put("materId", line.getString("materId"));
            mater.put("verId", line.getString("verId"));
            mater.put("number", text(number));
            mater.put("salesid", line.getString("salesid"));
            mater.put("memo", lines.getJSONObject(0).getString("ck_memo"));
            mater.put("transNum", packs.getJSONObject(0).getString("transNum"));
            keepBill(s, r, "1", mater);
            return OfficeEndpoints.ok("提交成功").toJSONString();
        });
        // 销售出库列表: open sales lines, filtered, 10 a page
        s.route("repertoryOutAndIn/undealList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            String planOrder = null;
            if (!r.get("planId", "").isEmpty()) {
                JSONObject plan = s.find("plan", "planId", r.get("planId"));
                planOrder = plan == null ? "" : plan.getString("orderCode");
            }
            for (JSONObject[] ol : openLines(s, r.get("compId"))) {
                JSONObject row = saleRow(s, ol[0], ol[1]);
                JSONObject material = s.find("material", "materId", ol[1].getString("materId"));
                boolean issuable = num(row.getString("repActualNum")).signum() > 0;
                if (issuable == "1".equals(r.get("canOutStatus", "1"))
                        && ErpServer.like(r, "materCode", material, "materCode") && ErpServer.like(r, "materName", material, "materName")
                        && ErpServer.like(r, "norms", material, "norms") && ErpServer.like(r, "model", material, "model")
                        && ErpServer.like(r, "outCompNameF", ol[0], "compName")
                        && (r.get("source", "").isEmpty() || same(material, "source", r.get("source")))
                        && (r.get("materId", "").isEmpty() || same(material, "materId", r.get("materId")))
                        && (r.get("verId", "").isEmpty() || same(ol[1], "verId", r.get("verId")))
                        && (planOrder == null || same(ol[0], "orderCode", planOrder))) {
                    rows.add(row);
                }
            }
            int size = Integer.parseInt(r.get("pageSize", "10"));
            int from = (Integer.parseInt(r.get("pageNum", "1")) - 1) * size;
            if (from >= rows.size()) {
                return ErpServer.NO_MORE;
            }
            JSONObject data = new JSONObject(true);
            data.put("total", rows.size());
            data.put("rows", rows.subList(from, Math.min(rows.size(), from + size)));
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", data);
            return answer.toJSONString();
        });
    }
}
