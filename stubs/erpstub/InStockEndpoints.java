/*
 * Part of the ERP back end's stand-in (see ErpServer): in-stock bills (入库). The areas with their
 * locations come from the table "area", the counterpart companies (往来单位) from "companyOut"; a
 * submitted bill is kept in "inStock" and adds its rows to what "stock" holds per material version,
 * area and location (and, when packed, one "stockPack" row per standard pack).
 */
package erpstub;

import static erpstub.ErpServer.num;
import static erpstub.ErpServer.same;
import static erpstub.ErpServer.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

final class InStockEndpoints {

    private InStockEndpoints() {
    }

    /** The company's rows of a table. */
    private static JSONArray ofCompany(ErpServer s, String table, String compId) {
        JSONArray rows = new JSONArray();
        for (Object o : s.table(table)) {
            if (same((JSONObject) o, "compId", compId)) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** A refusal as the in-stock screens read it: the reason, and a status other than 200 (success). */
    private static String refuse(String why) {
        return ErpServer.fail(why).fluentPut("status", 500).toJSONString();
    }

    /** Books the bill: the rows' quantities go to the stock at their locations; packed rows are standard packs. */
    private static String book(ErpServer s, ErpServer.Request r, boolean packed) {
        String compId = r.get("compId");
        JSONArray rows = JSON.parseArray(r.get("packdatas", "[]"));
        JSONArray maters = JSON.parseArray(r.get("materArray", "[]"));
        if (maters.size() != 1 || rows.isEmpty()) {
            return refuse("请填写入库物料");
        }
        JSONObject mater = maters.getJSONObject(0);
        JSONObject material = s.find("material", "materId", mater.getString("materId"));
        if (material == null || !same(material, "compId", compId)) {
            return refuse("物料不存在");
        }
        String target = mater.getString("businessTargetId");
        if (target != null && !target.isEmpty() && s.find("companyOut", "id", target) == null) {
            return refuse("往来单位不存在");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            BigDecimal number = num(row.getString(packed ? "totalNum" : "number"));
            if (number.signum() <= 0 || !s.located(compId, row.getString("areaId"), row.getString("locationId"))) {
                return refuse("请选择库区库位并填写数量");
            }
            total = total.add(number);
        }
        if (total.compareTo(num(mater.getString("number"))) != 0) {
            return refuse("入库量与库位数量之和不一致");
        }
        String billId = "in" + s.nextId();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            BigDecimal number = num(row.getString(packed ? "totalNum" : "number"));
            JSONObject stock = s.stockRow(compId, mater.getString("materId"), row.getString("verId"), row.getString("areaId"), row.getString("locationId"));
            stock.put("number", text(num(stock.getString("number")).add(number)));
            stock.put("transNum", text(num(stock.getString("transNum")).add(num(row.getString("transNum")))));
            if (packed) {
                JSONObject pack = new JSONObject(true);
                pack.put("id", "bp" + s.nextId());
                pack.put("compId", compId);
                pack.put("materId", mater.getString("materId"));
                pack.put("verId", row.getString("verId"));
                pack.put("areaId", stock.get("areaId"));
                pack.put("locationId", stock.get("locationId"));
                pack.put("sn_no", "SN" + pack.getString("id").substring(2));
                pack.put("packNum", text(number));
                pack.put("transNum", text(num(row.getString("transNum"))));
                pack.put("inStockId", billId);
                s.table("stockPack").add(pack);
            }
        }
        JSONObject bill = new JSONObject(true);
        bill.put("id", billId);
        bill.put("compId", compId);
        bill.put("businessType", r.get("businessType"));
        bill.put("operator", r.get("operator"));
        bill.putAll(mater);
        bill.put("rows", rows);
        s.table("inStock").add(bill);
        if (mater.getString("planId") != null && !mater.getString("planId").isEmpty()) {
            StockFlowEndpoints.stocked(s, compId, mater);
        }
        JSONObject answer = OfficeEndpoints.ok("提交成功");
        answer.put("status", 200);
        return answer.toJSONString();
    }

    static void register(ErpServer s) {
        // 库区库位: the company's areas with their locations
        s.route("repertoryOutAndIn/getInfosByArea", r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", ofCompany(s, "area", r.get("compId")));
            return answer.toJSONString();
        });
        // 往来单位: the company's counterpart companies
        s.route("companyOutForApp/selCompanyOut", r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", ofCompany(s, "companyOut", r.get("compId")));
            return answer.toJSONString();
        });
        // 入库: one row per standard pack, or one row per location
        s.route("repertoryOutAndIn/addRepertory", r -> book(s, r, true));
        s.route("repertoryOutAndIn/addRepertoryNoPack", r -> book(s, r, false));
    }
}
