/*
 * Part of the ERP back end's stand-in (see ErpServer): stock by area and location. The areas with
 * their locations are one table ("area") that every stock screen reads; "stock" holds what lies at
 * each location, "stockPack" the standard packs there; "outstockTemp" is each user's allocation of
 * an out-stock material over locations (备料), "packTemp" the packs chosen to fill an allocation.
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
import java.util.Iterator;

final class StockEndpoints {

    private StockEndpoints() {
    }

    /** The area row of an id, or null. */
    private static JSONObject area(ErpServer s, String areaId) {
        return s.find("area", "id", areaId);
    }

    private static String locationName(JSONObject area, String locationId) {
        for (Object l : area.getJSONArray("localInfoList")) {
            if (same((JSONObject) l, "id", locationId)) {
                return ((JSONObject) l).getString("locationName");
            }
        }
        return null;
    }

    /** Puts the area's and location's names beside their ids. */
    private static JSONObject placed(ErpServer s, JSONObject row, JSONObject into) {
        JSONObject area = area(s, row.getString("areaId"));
        into.put("areaId", row.getString("areaId"));
        into.put("areaName", area == null ? null : area.getString("areaName"));
        into.put("locationId", row.getString("locationId"));
        into.put("locationName", area == null ? null : locationName(area, row.getString("locationId")));
        return into;
    }

    /** What lies of a material (version) at a location, or null. */
    private static JSONObject stock(ErpServer s, String compId, String materId, String verId, String areaId, String locationId) {
        for (Object o : s.table("stock")) {
            JSONObject row = (JSONObject) o;
            if (same(row, "compId", compId) && same(row, "materId", materId) && (verId == null || verId.isEmpty() || same(row, "verId", verId))
                    && same(row, "areaId", areaId) && same(row, "locationId", locationId)) {
                return row;
            }
        }
        return null;
    }

    /** Base units per unit of the stock at a location (换算比例). */
    private static BigDecimal weight(JSONObject stock) {
        BigDecimal number = num(stock.getString("number"));
        return number.signum() == 0 ? BigDecimal.ZERO : num(stock.getString("transNum")).divide(number, 6, RoundingMode.HALF_UP);
    }

    /** A user's allocation of a material at a location, or null. */
    private static JSONObject allocation(ErpServer s, String sessionId, String materId, String areaId, String locationId) {
        for (Object o : s.table("outstockTemp")) {
            JSONObject row = (JSONObject) o;
            if (same(row, "sessionId", sessionId) && same(row, "materId", materId) && same(row, "areaId", areaId) && same(row, "locationId", locationId)) {
                return row;
            }
        }
        return null;
    }

    static void register(ErpServer s) {
        // 库区库位维护: the locations holding the material (optionally one area/location) and the user's allocation
        s.route("repertory/listNeedManageAreaAndLocation", r -> {
            JSONArray all = new JSONArray();
            for (Object o : s.table("stock")) {
                JSONObject row = (JSONObject) o;
                if (same(row, "compId", r.get("compId")) && same(row, "materId", r.get("materId"))
                        && (r.get("verId", "").isEmpty() || same(row, "verId", r.get("verId")))
                        && (r.get("areaId", "").isEmpty() || same(row, "areaId", r.get("areaId")))
                        && (r.get("locationId", "").isEmpty() || same(row, "locationId", r.get("locationId")))
                        && num(row.getString("number")).signum() > 0) {
                    JSONObject top = placed(s, row, new JSONObject(true));
                    top.put("id", row.getString("id"));
                    top.put("number", row.getString("number"));
                    top.put("transNum", row.getString("transNum"));
                    top.put("verId", row.getString("verId"));
                    all.add(top);
                }
            }
            JSONArray selected = new JSONArray();
            for (Object o : s.table("outstockTemp")) {
                JSONObject row = (JSONObject) o;
                if (same(row, "compId", r.get("compId")) && same(row, "sessionId", r.get("uuid")) && same(row, "materId", r.get("materId"))) {
                    JSONObject stock = stock(s, row.getString("compId"), row.getString("materId"), row.getString("verId"),
                            row.getString("areaId"), row.getString("locationId"));
                    JSONObject bottom = placed(s, row, new JSONObject(true));
                    for (String key : new String[]{"id", "number", "transNum", "fillPackNum", "fillPackTransNum", "verId"}) {
                        bottom.put(key, row.getString(key));
                    }
                    bottom.put("repertoryNumber", stock == null ? "0" : stock.getString("number"));
                    bottom.put("repertoryTransNum", stock == null ? "0" : stock.getString("transNum"));
                    bottom.put("weight", stock == null ? "0" : text(weight(stock)));
                    selected.add(bottom);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("allAreaList", all);
            answer.put("selectedAreaList", selected);
            return answer.toJSONString();
        });
        // 保存库区库位: the rows replace the user's allocation of each material; each needs that much in stock there
        s.route("repertory/appSaveAreaAndLocation", r -> {
            JSONArray rows = JSON.parseArray(r.get("outstockTempList", "[]"));
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject stock = stock(s, row.getString("compId"), row.getString("materId"), row.getString("verId"),
                        row.getString("areaId"), row.getString("locationId"));
                if (stock == null || num(row.getString("number")).compareTo(num(stock.getString("number"))) > 0) {
                    return ErpServer.fail("库存不足").toJSONString();
                }
            }
            JSONArray kept = new JSONArray();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject old = allocation(s, row.getString("sessionId"), row.getString("materId"), row.getString("areaId"), row.getString("locationId"));
                JSONObject stock = stock(s, row.getString("compId"), row.getString("materId"), row.getString("verId"),
                        row.getString("areaId"), row.getString("locationId"));
                JSONObject saved = new JSONObject(true);
                saved.put("id", "ot" + s.nextId());
                for (String key : new String[]{"compId", "sessionId", "operate", "materId", "verId", "areaId", "locationId", "number", "fillPackNum"}) {
                    saved.put(key, row.getString(key));
                }
                BigDecimal transNum = num(row.getString("transNum"));
                saved.put("transNum", text(transNum.signum() != 0 ? transNum : num(row.getString("number")).multiply(weight(stock))));
                saved.put("fillPackTransNum", old == null ? "0" : old.getString("fillPackTransNum"));
                kept.add(saved);
            }
            // the user's earlier rows of these materials go, and with them the packs of locations no longer allocated
            for (Iterator<Object> it = s.table("outstockTemp").iterator(); it.hasNext(); ) {
                JSONObject old = (JSONObject) it.next();
                for (int i = 0; i < rows.size(); i++) {
                    if (same(old, "sessionId", rows.getJSONObject(i).getString("sessionId")) && same(old, "materId", rows.getJSONObject(i).getString("materId"))) {
                        it.remove();
                        break;
                    }
                }
            }
            s.table("outstockTemp").addAll(kept);
            for (Iterator<Object> it = s.table("packTemp").iterator(); it.hasNext(); ) {
                JSONObject pack = (JSONObject) it.next();
                boolean ofThese = false;
                for (int i = 0; i < rows.size(); i++) {
                    ofThese |= same(pack, "sessionId", rows.getJSONObject(i).getString("sessionId")) && same(pack, "materId", rows.getJSONObject(i).getString("materId"));
                }
                if (ofThese && allocation(s, pack.getString("sessionId"), pack.getString("materId"), pack.getString("areaId"), pack.getString("locationId")) == null) {
                    it.remove();
                }
            }
            return OfficeEndpoints.ok("保存成功").toJSONString();
        });
        // 标包维护: the packs at the location (SN search) and those the user chose for the allocation there
        s.route("repertory/listNeedManageStandardPackage", r -> {
            JSONArray all = new JSONArray();
            for (Object o : s.table("stockPack")) {
                JSONObject pack = (JSONObject) o;
                if (same(pack, "compId", r.get("compId")) && same(pack, "materId", r.get("materId"))
                        && (r.get("verId", "").isEmpty() || same(pack, "verId", r.get("verId")))
                        && same(pack, "areaId", r.get("areaId")) && same(pack, "locationId", r.get("locationId"))
                        && pack.getString("sn_no").contains(r.get("sn", ""))) {
                    JSONObject top = new JSONObject(true);
                    for (String key : new String[]{"id", "sn_no", "packNum", "transNum"}) {
                        top.put(key, pack.getString(key));
                    }
                    all.add(top);
                }
            }
            JSONArray selected = new JSONArray();
            for (Object o : s.table("packTemp")) {
                JSONObject chosen = (JSONObject) o;
                JSONObject pack = s.find("stockPack", "id", chosen.getString("packId"));
                if (same(chosen, "sessionId", r.get("uuid")) && same(chosen, "materId", r.get("materId"))
                        && same(chosen, "areaId", r.get("areaId")) && same(chosen, "locationId", r.get("locationId")) && pack != null) {
                    JSONObject bottom = new JSONObject(true);
                    bottom.put("packId", chosen.getString("packId"));
                    bottom.put("sn_no", pack.getString("sn_no"));
                    bottom.put("packNum", pack.getString("packNum"));
                    bottom.put("packTransNum", pack.getString("transNum"));
                    bottom.put("number", chosen.getString("number"));
                    bottom.put("transNum", chosen.getString("transNum"));
                    selected.add(bottom);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("allPackCalList", all);
            answer.put("selectPackCalList", selected);
            return answer.toJSONString();
        });
        // 保存标包: the chosen packs (each at most what it holds) replace those of the allocation, which they fill
        s.route("repertory/appSaveOutPack", r -> {
            JSONArray packs = JSON.parseArray(r.get("packTempList", "[]"));
            JSONObject temp = JSON.parseObject(r.get("outstockTemp", "{}"));
            BigDecimal fillTrans = BigDecimal.ZERO;
            for (int i = 0; i < packs.size(); i++) {
                JSONObject chosen = packs.getJSONObject(i);
                JSONObject pack = s.find("stockPack", "id", chosen.getString("packId"));
                if (pack == null || !same(pack, "locationId", temp.getString("locationId"))
                        || num(chosen.getString("number")).compareTo(num(pack.getString("packNum"))) > 0) {
                    return ErpServer.fail("超出标包数量").toJSONString();
                }
                fillTrans = fillTrans.add(num(chosen.getString("transNum")));
            }
            String sessionId = temp.getString("sessionId"), materId = temp.getString("materId");
            String areaId = temp.getString("areaId"), locationId = temp.getString("locationId");
            for (Iterator<Object> it = s.table("packTemp").iterator(); it.hasNext(); ) {
                JSONObject old = (JSONObject) it.next();
                if (same(old, "sessionId", sessionId) && same(old, "materId", materId) && same(old, "areaId", areaId) && same(old, "locationId", locationId)) {
                    it.remove();
                }
            }
            for (int i = 0; i < packs.size(); i++) {
                JSONObject chosen = packs.getJSONObject(i);
                JSONObject saved = new JSONObject(true);
                for (String key : new String[]{"compId", "sessionId", "operate", "materId", "verId", "areaId", "locationId", "packId", "number", "transNum"}) {
                    saved.put(key, chosen.getString(key));
                }
                s.table("packTemp").add(saved);
            }
            JSONObject allocation = allocation(s, sessionId, materId, areaId, locationId);
            if (allocation == null) {
                allocation = new JSONObject(true);
                allocation.put("id", "ot" + s.nextId());
                for (String key : new String[]{"compId", "sessionId", "operate", "materId", "verId", "areaId", "locationId"}) {
                    allocation.put(key, temp.getString(key));
                }
                s.table("outstockTemp").add(allocation);
            }
            if (!same(allocation, "number", temp.getString("number"))) {
                JSONObject stock = stock(s, temp.getString("compId"), materId, temp.getString("verId"), areaId, locationId);
                allocation.put("number", temp.getString("number"));
                allocation.put("transNum", text(stock == null ? BigDecimal.ZERO : num(temp.getString("number")).multiply(weight(stock))));
            }
            allocation.put("fillPackNum", temp.getString("fillPackNum"));
            allocation.put("fillPackTransNum", text(fillTrans));
            return OfficeEndpoints.ok("保存成功").toJSONString();
        });
    }
}
