/*
 * Part of the ERP back end's stand-in (see ErpServer): the stock overview (库存查询) and one
 * material's stock by area and location, both read from the tables that StockEndpoints keeps
 * ("stock", "stockPack", "outstockTemp"), with each material's limits in "storeLimit" and what is on
 * its way (open purchase lines), in production (open plans) and asked to ship (sales lines); the user's
 * messages ("message"); the actions a scanned record offers to the user's role ("scanRole"); and
 * the scan-based production in-stock (locations of an area, stock added at a location and booked on its bill line).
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
import java.util.List;

final class ScanAndStockEndpoints {

    /** OrderWarnType.KucunWarn: the stock warnings. */
    static final String TYPE = "9";
    private static final String NO_MORE = "{\"code\":\"0\",\"status\":\"没有更多数据\"}";

    private ScanAndStockEndpoints() {
    }

    private static boolean has(String field, String part) {
        return part == null || part.isEmpty() || (field != null && field.contains(part));
    }

    private static String name(ErpServer s, String table, String dicid) {
        JSONObject row = s.find(table, "dicid", dicid);
        return row == null ? "" : row.getString("dicname");
    }

    /** The client keeps a material's id as a number: the digits of the stored id ("m12" is 12). */
    private static String number(JSONObject mater) {
        return mater.getString("materId").replaceAll("\\D", "");
    }

    /** The stored id of the company's material whose number the client sends, or null. */
    private static String storedId(ErpServer s, String compId, String number) {
        for (Object o : s.table("material")) {
            if (same((JSONObject) o, "compId", compId) && number(((JSONObject) o)).equals(number)) {
                return ((JSONObject) o).getString("materId");
            }
        }
        return null;
    }

    /** The sum of a field over the rows of a table that hold the material (version) of the company. */
    private static BigDecimal sum(ErpServer s, String table, String field, String compId, String materId, String verId) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : s.table(table)) {
            JSONObject row = (JSONObject) o;
            if (same(row, "compId", compId) && same(row, "materId", materId) && (verId == null || verId.isEmpty() || same(row, "verId", verId))) {
                total = total.add(num(row.getString(field)));
            }
        }
        return total;
    }

    /** A material's stock row as the stock list shows it: held, allocated, available, limits and warning. */
    private static JSONObject stockRow(ErpServer s, JSONObject mater, String verId) {
        String compId = mater.getString("compId"), materId = mater.getString("materId");
        BigDecimal number = sum(s, "stock", "number", compId, materId, verId);
        BigDecimal occupy = sum(s, "outstockTemp", "number", compId, materId, verId);
        JSONObject limit = null;
        for (Object o : s.table("storeLimit")) {
            if (same((JSONObject) o, "compId", compId) && same((JSONObject) o, "materId", materId)) {
                limit = (JSONObject) o;
            }
        }
        String storeMin = limit == null ? "" : limit.getString("storeMin");
        String storeMax = limit == null ? "" : limit.getString("storeMax");
        List<String> versions = new ArrayList<>();
        for (Object v : mater.getJSONArray("versions")) {
            if (verId == null || verId.isEmpty() || same((JSONObject) v, "verId", verId)) {
                versions.add(((JSONObject) v).getString("verName"));
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("materId", Integer.valueOf(number(mater)));
        row.put("materCodeNick", mater.getString("materCode"));
        row.put("materName", mater.getString("materName"));
        row.put("norms", mater.getString("norms"));
        row.put("model", mater.getString("model"));
        row.put("verName", String.join(",", versions));
        row.put("category", mater.getString("categoryType"));
        row.put("categoryName", name(s, "category", mater.getString("categoryType")));
        row.put("property", mater.getString("propertyType"));
        row.put("unitName", name(s, "unit", mater.getString("unitId")));
        row.put("uinitId", mater.getString("unitId"));
        row.put("number", text(number));
        row.put("occupyNum", text(occupy));
        row.put("ableNum", text(number.subtract(occupy)));
        row.put("canOutNum", text(number.subtract(occupy)));
        BigDecimal onWay = BigDecimal.ZERO, onProduct = BigDecimal.ZERO;
        for (Object o : s.table("purchaseOrder")) {
            for (JSONObject line : lines((JSONObject) o, compId, materId, verId)) {
                if ("3".equals(line.getString("demandConfirmationStatus"))) {
                    onWay = onWay.add(num(line.getString("num")).subtract(num(line.getString("actureNum"))).max(BigDecimal.ZERO));
                }
            }
        }
        // a plan names its version by name only: it counts for each version of its material
        for (Object o : s.table("plan")) {
            JSONObject plan = (JSONObject) o;
            if (same(plan, "compId", compId) && same(plan, "productionId", materId) && "0".equals(plan.getString("finishstate"))) {
                onProduct = onProduct.add(num(plan.getString("planNum")).subtract(num(plan.getString("actualFinNum"))).max(BigDecimal.ZERO));
            }
        }
        BigDecimal shipping = BigDecimal.ZERO;
        for (Object o : s.table("salesOrder")) {
            for (JSONObject line : lines((JSONObject) o, compId, materId, verId)) {
                shipping = shipping.add(num(line.getString("outReqNum")));
            }
        }
        row.put("onWayNum", text(onWay));
        row.put("onProductNum", text(onProduct));
        row.put("dispatchOccupyNum", text(shipping));
        row.put("storeMin", storeMin);
        row.put("storeMax", storeMax);
        row.put("lastStoreMax", storeMax.isEmpty() ? "" : text(num(storeMax).subtract(number)));
        // 1: below the least stock, -1: above the most, 0: within
        row.put("warn", !storeMin.isEmpty() && number.compareTo(num(storeMin)) < 0 ? "1"
                : !storeMax.isEmpty() && number.compareTo(num(storeMax)) > 0 ? "-1" : "0");
        row.put("weight", mater.getString("weight"));
        row.put("weightUinitId", mater.getString("weightUinitId"));
        row.put("compName", mater.getString("customerName"));
        return row;
    }

    /** The lines of an order of the company that hold the material (version). */
    private static List<JSONObject> lines(JSONObject order, String compId, String materId, String verId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : same(order, "compId", compId) ? order.getJSONArray("lines") : new JSONArray()) {
            JSONObject line = (JSONObject) o;
            if (same(line, "materId", materId) && (verId == null || verId.isEmpty() || same(line, "verId", verId))) {
                found.add(line);
            }
        }
        return found;
    }

    /** The company's stock rows that pass the list's filters (all optional). */
    private static List<JSONObject> stockList(ErpServer s, ErpServer.Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("material")) {
            JSONObject mater = (JSONObject) o;
            if (!same(mater, "compId", r.get("compId")) || !r.get("materId", "").isEmpty() && !number(mater).equals(r.get("materId"))) {
                continue;
            }
            JSONObject row = stockRow(s, mater, r.get("verId"));
            String status = r.get("status", "");
            if (has(row.getString("compName"), r.get("compName")) && has(row.getString("materCodeNick"), r.get("materCode"))
                    && has(row.getString("materName"), r.get("materName")) && has(row.getString("model"), r.get("model"))
                    && has(row.getString("norms"), r.get("norms"))
                    && (r.get("materType", "").isEmpty() || same(mater, "categoryType", r.get("materType")))
                    && (r.get("property", "").isEmpty() || same(mater, "propertyType", r.get("property")))
                    && (status.isEmpty() || status.equals("1") == (num(row.getString("number")).signum() > 0))
                    && (r.get("warnDateCount", "").isEmpty() || same(row, "warn", r.get("warnDateCount")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The stock warnings (orderWarn rows of type 9), each with the number of materials it holds. */
    static String warnings(ErpServer s, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (Object o : s.table("orderWarn")) {
            JSONObject warn = (JSONObject) o;
            if (same(warn, "orderWarnType", TYPE) && same(warn, "compId", r.get("compId"))) {
                int count = 0;
                for (JSONObject row : stockList(s, r)) {
                    count += same(row, "warn", warn.getString("value")) ? 1 : 0;
                }
                JSONObject entry = new JSONObject(true);
                entry.putAll(warn);
                entry.put("warnOrderCount", count);
                status.add(entry);
            }
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    static void register(ErpServer s) {
        // 库存查询: the company's materials with what the stock holds of them, filtered, a page of limit rows from offset
        s.route("stockREST/stockList", r -> {
            List<JSONObject> rows = stockList(s, r);
            int offset = Integer.parseInt(r.get("offset", "0")), limit = Integer.parseInt(r.get("limit", "10"));
            if (offset >= rows.size()) {
                return NO_MORE;
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1");
            answer.put("status", rows.subList(offset, Math.min(offset + limit, rows.size())));
            return answer.toJSONString();
        });
        // 库存详情: one material's stock per area and location, each standard pack there on its own line
        s.route("stockREST/getStackDetail", r -> {
            JSONArray lines = new JSONArray();
            for (Object o : s.table("stock")) {
                JSONObject stock = (JSONObject) o;
                String materId = storedId(s, r.get("compId"), r.get("materId"));
                if (!same(stock, "compId", r.get("compId")) || !same(stock, "materId", materId) || num(stock.getString("number")).signum() <= 0) {
                    continue;
                }
                JSONObject area = s.find("area", "id", stock.getString("areaId"));
                String locationName = "";
                for (Object l : area.getJSONArray("localInfoList")) {
                    if (same((JSONObject) l, "id", stock.getString("locationId"))) {
                        locationName = ((JSONObject) l).getString("locationName");
                    }
                }
                BigDecimal loose = num(stock.getString("number"));
                for (Object p : s.table("stockPack")) {
                    JSONObject pack = (JSONObject) p;
                    if (same(pack, "compId", r.get("compId")) && same(pack, "materId", materId)
                            && same(pack, "areaId", stock.getString("areaId")) && same(pack, "locationId", stock.getString("locationId"))) {
                        lines.add(line(area.getString("areaName"), locationName, pack.getString("sn_no"), pack.getString("packNum")));
                        loose = loose.subtract(num(pack.getString("packNum")));
                    }
                }
                if (loose.signum() > 0) {
                    lines.add(line(area.getString("areaName"), locationName, "", text(loose)));
                }
            }
            if (lines.isEmpty()) {
                return "{\"code\":\"0\",\"status\":\"没有数据\"}";
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1");
            answer.put("status", lines);
            return answer.toJSONString();
        });
        // 消息列表: the user's messages of one type, newest first
        s.route("message/getMsgList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("message")) {
                JSONObject msg = (JSONObject) o;
                if (same(msg, "receiverId", r.get("uuid")) && same(msg, "msgTypeName", r.get("msgTypeName"))) {
                    rows.add(msg);
                }
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("sendDate"), a.getLongValue("sendDate")));
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", rows);
            return answer.toJSONString();
        });
        // 消息已读
        s.route("message/updateMessageStatus", r -> {
            JSONObject msg = s.find("message", "sendId", r.get("sendId"));
            if (msg == null) {
                return ErpServer.fail("消息不存在").toJSONString();
            }
            msg.put("readStatus", Integer.valueOf(r.get("readStatus", "1")));
            return ErpServer.OK;
        });
        // 扫码权限: the actions that a scanned record of this type offers to the user's role
        s.route("appIndex/roleList", r -> {
            JSONObject user = s.find("user", "userId", r.get("uuid"));
            JSONArray data = new JSONArray();
            for (Object o : s.table("scanRole")) {
                JSONObject role = (JSONObject) o;
                if (user != null && same(role, "type", r.get("type")) && same(role, "roleName", user.getString("roleName"))) {
                    data.add(role);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", data);
            return answer.toJSONString();
        });
        // 扫码入库: the locations of an area
        s.route("repertory/smGetLocation", r -> {
            JSONObject area = s.find("area", "id", r.get("areaId"));
            if (area == null || !same(area, "compId", r.get("compId"))) {
                return ErpServer.fail("库区不存在").toJSONString();
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1");
            answer.put("locationInfo", area.getJSONArray("localInfoList"));
            return answer.toJSONString();
        });
        // 扫码生产入库: the confirmed quantity is booked on the bill line (detailId, whose quantity num is) and goes into
        // stock at the location sent, or with the packs sent (packDatas) at theirs
        s.route("repertory/update/production/detail/actualNum", r -> {
            String compId = r.get("compId");
            BigDecimal actual = num(r.get("actualNum")), total = BigDecimal.ZERO;
            JSONObject d = s.find("billDetail", "detailId", r.get("detailId"));
            Object packs = JSON.parse(r.get("packDatas", "[]"));
            JSONArray sent = packs instanceof JSONObject ? ((JSONObject) packs).getJSONArray("values") : (JSONArray) packs;
            JSONArray places = sent != null && !sent.isEmpty() ? sent : new JSONArray().fluentAdd(new JSONObject()
                    .fluentPut("areaId", r.get("areaId")).fluentPut("locationId", r.get("locationId")).fluentPut("totalNum", r.get("actualNum")));
            boolean located = true;
            for (int i = 0; i < places.size(); i++) {
                located &= s.located(compId, places.getJSONObject(i).getString("areaId"), places.getJSONObject(i).getString("locationId"));
                total = total.add(num(places.getJSONObject(i).getString("totalNum")));
            }
            if (BillEndpoints.refusal(d, compId) != null || !same(d, "inOutType", "1") || num(r.get("num")).compareTo(num(d.getString("number"))) != 0
                    || !located || actual.signum() <= 0 || total.compareTo(actual) != 0
                    || actual.compareTo(num(d.getString("number")).subtract(num(d.getString("actualNum")))) > 0) {
                return ErpServer.fail("入库出错").toJSONString();
            }
            for (int i = 0; i < places.size(); i++) {
                JSONObject place = places.getJSONObject(i);
                JSONObject stock = s.stockRow(compId, d.getString("materId"), d.getString("verId"), place.getString("areaId"), place.getString("locationId"));
                stock.put("number", text(num(stock.getString("number")).add(num(place.getString("totalNum")))));
                if (place.getString("snNo") != null) {
                    JSONObject saved = new JSONObject(true);
                    saved.put("id", "bp" + s.nextId());
                    for (String key : new String[]{"compId", "materId", "verId", "areaId", "locationId"}) {
                        saved.put(key, stock.get(key));
                    }
                    saved.put("sn_no", place.getString("snNo"));
                    saved.put("packNum", place.getString("totalNum"));
                    saved.put("transNum", "0");
                    s.table("stockPack").add(saved);
                }
            }
            BillEndpoints.confirm(s, d, actual, r.get("operator"), r.get("uuid"), "");
            return OfficeEndpoints.ok("入库成功").toJSONString();
        });
    }

    private static JSONObject line(String areaName, String locationName, String sn, String total) {
        JSONObject line = new JSONObject(true);
        line.put("areaName", areaName);
        line.put("locationName", locationName);
        line.put("sn_no", sn);
        line.put("total_num", total);
        return line;
    }
}
