/*
 * Part of the ERP back end's stand-in (see ErpServer): the lines of in- and out-stock bills (入库/出库
 * 管理). The table "billDetail" holds one row per bill line (inOutType "1" in, "0" out) naming its
 * material, version and quantities; confirming a line books its quantity into "stock" (in: at the
 * locations sent, out: from the user's allocation in "outstockTemp"; in also adds to what its purchase
 * line received or its production plan made), each confirmation is logged in "stockLog"; "readyInfo"
 * keeps the kitting (配料) of an out-bill against an in-bill.
 */
package erpstub;

import static erpstub.ErpServer.num;
import static erpstub.ErpServer.same;
import static erpstub.ErpServer.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class BillEndpoints {

    /** orderSumType / orderWarnType of 入库管理 and 出库管理; orderType of their run/pause. */
    static final String IN_TYPE = "16", OUT_TYPE = "17", STOP_TYPE = "8";

    private BillEndpoints() {
    }

    /** The yyyy-MM-dd day of an epoch-ms field, or "". */
    private static String dayOf(JSONObject row, String field) {
        String ms = row.getString(field);
        return ms == null || ms.isEmpty() ? "" : Instant.ofEpochMilli(Long.parseLong(ms)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** What lies of a material version over all the company's locations. */
    private static BigDecimal inStock(ErpServer s, JSONObject d) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : s.table("stock")) {
            JSONObject row = (JSONObject) o;
            if (same(row, "compId", d.getString("compId")) && same(row, "materId", d.getString("materId"))
                    && (d.getString("verId").isEmpty() || same(row, "verId", d.getString("verId")))) {
                sum = sum.add(num(row.getString("number")));
            }
        }
        return sum;
    }

    /** Whether a line matches a list query: tab, filters, counters and scan keys. */
    private static boolean matches(ErpServer s, ErpServer.Request r, JSONObject d, String inOutType) {
        JSONObject m = s.find("material", "materId", d.getString("materId"));
        String confirmed = r.get("confirmed", r.get("isConfirm", ""));
        String sumTypeKey = r.get("sumTypeKey", "");
        String today = ErpServer.day(0);
        return same(d, "compId", r.get("compId")) && same(d, "inOutType", inOutType)
                && (confirmed.isEmpty() || same(d, "isComfirm", confirmed))
                && (!"1".equals(sumTypeKey) || today.equals(dayOf(d, "operateTime")))
                && (!("3".equals(sumTypeKey) || "4".equals(sumTypeKey)) || today.equals(dayOf(d, "comfirmTime")) && !same(d, "closed", "1"))
                && (!"6".equals(sumTypeKey) || same(d, "isComfirm", "0") && inStock(s, d).signum() > 0)
                && (r.get("detailId", "").isEmpty() || same(d, "detailId", r.get("detailId")))
                && (r.get("materId", "").isEmpty() || same(d, "materId", r.get("materId")))
                && (r.get("verId", "").isEmpty() || same(d, "verId", r.get("verId")))
                && (r.get("businessType", "").isEmpty() || same(d, "businessType", r.get("businessType")))
                && (r.get("category", "").isEmpty() || same(m, "categoryType", r.get("category")))
                && ErpServer.like(r, "addOrSubRepertoryCode", d, "addOrSubRepertoryCode") && ErpServer.like(r, "businessCode", d, "businessCode")
                && ErpServer.like(r, "planCode", d, "planCode") && ErpServer.like(r, "businessTarget", d, "businessTarget")
                && ErpServer.like(r, "materCode", m, "materCode") && ErpServer.like(r, "materName", m, "materName")
                && ErpServer.like(r, "norms", m, "norms") && ErpServer.like(r, "model", m, "model")
                && within(r, "befDate", "aftDate", dayOf(d, "operateTime")) && within(r, "startOperationDate", "endOperationDate", dayOf(d, "comfirmTime"));
    }

    private static boolean within(ErpServer.Request r, String from, String to, String day) {
        String start = r.get(from, ""), end = r.get(to, "");
        return start.isEmpty() && end.isEmpty() || !day.isEmpty() && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static List<JSONObject> lines(ErpServer s, ErpServer.Request r, String inOutType) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : s.table("billDetail")) {
            if (matches(s, r, (JSONObject) o, inOutType)) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** A line as the lists read it: with its material, unit, version, run state and (out) the stock there is. */
    private static JSONObject view(ErpServer s, JSONObject d) {
        JSONObject v = new JSONObject(true);
        v.putAll(d);
        JSONObject m = s.find("material", "materId", d.getString("materId"));
        JSONObject unit = s.find("unit", "dicid", m.getString("unitId"));
        JSONObject category = s.find("category", "dicid", m.getString("categoryType"));
        v.put("id", d.getString("billId"));
        v.put("materName", m.getString("materName"));
        v.put("matercodeNick", m.getString("materCode"));
        v.put("norms", m.getString("norms"));
        v.put("model", m.getString("model"));
        v.put("dicName", unit == null ? "" : unit.getString("dicname"));
        v.put("categoryVal", category == null ? "" : category.getString("dicname"));
        v.put("weight", m.getString("weight"));
        v.put("weightUinitId", m.getString("weightUinitId"));
        v.put("weightUinitName", m.getString("weightUinitName"));
        for (Object ver : m.getJSONArray("versions")) {
            if (same((JSONObject) ver, "verId", d.getString("verId"))) {
                v.put("verName", ((JSONObject) ver).getString("verName"));
            }
        }
        v.put("orderStopName", d.getIntValue("orderState") == 1 ? "暂停" : "运行");
        if ("0".equals(d.getString("inOutType"))) {
            v.put("repertoryNum", text(inStock(s, d)));
        }
        return v;
    }

    private static JSONArray areas(ErpServer s, String compId) {
        JSONArray rows = new JSONArray();
        for (Object o : s.table("area")) {
            if (same((JSONObject) o, "compId", compId)) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** One page (offset, limit) of the lines, with the company's areas and locations. */
    private static String list(ErpServer s, ErpServer.Request r, String inOutType) {
        List<JSONObject> found = lines(s, r, inOutType);
        int offset = Integer.parseInt(r.get("offset", "0")), limit = Integer.parseInt(r.get("limit", "10"));
        JSONArray rows = new JSONArray();
        for (JSONObject d : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            rows.add(view(s, d));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", found.size());
        data.put("rows", rows);
        JSONObject answer = new JSONObject(true);
        answer.put("code", 1);
        answer.put("areaAndLocationList", areas(s, r.get("compId")));
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static JSONObject line(ErpServer s, String detailId) {
        return s.find("billDetail", "detailId", detailId);
    }

    /** Books one confirmation: the line's done quantity, its state once complete, and the log. */
    static void confirm(ErpServer s, JSONObject d, BigDecimal quantity, String operator, String businessOperator, String memo) {
        d.put("actualNum", text(num(d.getString("actualNum")).add(quantity)));
        if (num(d.getString("actualNum")).compareTo(num(d.getString("number"))) >= 0) {
            d.put("isComfirm", 1);
        }
        d.put("comfirmTime", String.valueOf(System.currentTimeMillis()));
        d.put("operator", operator);
        JSONObject worker = s.find("user", "userId", businessOperator);
        if (worker != null) {
            d.put("businessOperator", worker.getString("realName"));
        }
        JSONObject log = new JSONObject(true);
        log.put("detailId", d.getString("detailId"));
        log.put("num", text(quantity));
        log.put("createTime", d.getString("comfirmTime"));
        log.put("createBy", operator);
        log.put("businessOperator", d.getString("businessOperator"));
        log.put("memo", memo);
        s.table("stockLog").add(log);
    }

    /** Refuses a line that is unknown, done, closed or paused; null when it may be booked. */
    static String refusal(JSONObject d, String compId) {
        if (d == null || !same(d, "compId", compId)) {
            return "单据不存在";
        }
        if (d.getIntValue("isComfirm") == 1) {
            return "该单据已完成";
        }
        return d.getIntValue("orderState") != 0 ? "运行状态为暂停,不能提交" : null;
    }

    /** 入库确认: the rows go to the stock at their locations (one standard pack each when packs are used). */
    private static String saveIn(ErpServer s, ErpServer.Request r) {
        String compId = r.get("compId");
        JSONObject d = line(s, r.get("detailId"));
        String why = refusal(d, compId);
        if (why != null) {
            return refuse(why);
        }
        BigDecimal quantity = num(r.get("requestNum"));
        JSONArray rows = JSON.parseArray(r.get("packdatas", "[]"));
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (num(row.getString("number")).signum() <= 0 || !s.located(compId, row.getString("areaId"), row.getString("locationId"))) {
                return refuse("请选择库区库位并填写数量");
            }
            total = total.add(num(row.getString("number")));
        }
        if (quantity.signum() <= 0 || total.compareTo(quantity) != 0) {
            return refuse("入库量与库位数量之和不一致");
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject stock = s.stockRow(compId, d.getString("materId"), d.getString("verId"), row.getString("areaId"), row.getString("locationId"));
            stock.put("number", text(num(stock.getString("number")).add(num(row.getString("number")))));
            stock.put("transNum", text(num(stock.getString("transNum")).add(num(row.getString("transNum")))));
            if ("1".equals(r.get("standardPackageState"))) {
                JSONObject pack = new JSONObject(true);
                pack.put("id", "bp" + s.nextId());
                for (String key : new String[]{"compId", "materId", "verId", "areaId", "locationId"}) {
                    pack.put(key, stock.get(key));
                }
                pack.put("sn_no", "SN" + pack.getString("id").substring(2));
                pack.put("packNum", text(num(row.getString("number"))));
                pack.put("transNum", text(num(row.getString("transNum"))));
                s.table("stockPack").add(pack);
            }
        }
        JSONObject table = JSON.parseArray(r.get("tableArray", "[{}]")).getJSONObject(0);
        confirm(s, d, quantity, r.get("operate"), table.getString("businessOperator"), r.get("orderRemark"));
        // the purchase line counts what it received (finished once it has all), a production plan what it made
        for (Object o : d.getString("purchOrderId") == null ? new JSONArray() : s.table("purchaseOrder")) {
            for (Object l : ((JSONObject) o).getJSONArray("lines")) {
                JSONObject line = (JSONObject) l;
                if (same(line, "purchOrderId", d.getString("purchOrderId"))) {
                    line.put("actureNum", text(num(line.getString("actureNum")).add(quantity)));
                    line.put("inDate", ErpServer.day(0));
                    if ("3".equals(line.getString("demandConfirmationStatus")) && num(line.getString("actureNum")).compareTo(num(line.getString("num"))) >= 0) {
                        line.put("demandConfirmationStatus", "4");
                        line.put("finishDate", ErpServer.day(0));
                    }
                }
            }
        }
        JSONObject plan = d.getIntValue("businessType") == 1 ? s.find("plan", "planId", d.getString("planId")) : null;
        if (plan != null) {
            plan.put("actualFinNum", text(num(plan.getString("actualFinNum")).add(quantity)));
        }
        return OfficeEndpoints.ok("入库成功").toJSONString();
    }

    /** 出库确认: takes the user's allocation of the material (备料) out of the stock at each location. */
    private static String saveOut(ErpServer s, ErpServer.Request r) {
        String compId = r.get("compId"), uuid = r.get("uuid");
        JSONObject d = line(s, r.get("detailId"));
        String why = refusal(d, compId);
        if (why != null) {
            return refuse(why);
        }
        BigDecimal quantity = num(r.get("requestNum"));
        List<JSONObject> allocation = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : s.table("outstockTemp")) {
            JSONObject row = (JSONObject) o;
            if (same(row, "sessionId", uuid) && same(row, "materId", d.getString("materId"))) {
                JSONObject stock = s.stockAt(compId, row.getString("materId"), row.getString("verId"), row.getString("areaId"), row.getString("locationId"));
                if (stock == null || num(row.getString("number")).compareTo(num(stock.getString("number"))) > 0) {
                    return refuse("库存不足");
                }
                allocation.add(row);
                total = total.add(num(row.getString("number")));
            }
        }
        if (quantity.signum() <= 0 || total.compareTo(quantity) != 0) {
            return refuse("出库数量与备料不一致");
        }
        for (JSONObject row : allocation) {
            JSONObject stock = s.stockAt(compId, row.getString("materId"), row.getString("verId"), row.getString("areaId"), row.getString("locationId"));
            stock.put("number", text(num(stock.getString("number")).subtract(num(row.getString("number")))));
            stock.put("transNum", text(num(stock.getString("transNum")).subtract(num(row.getString("transNum"))).max(BigDecimal.ZERO)));
            s.table("outstockTemp").remove(row);
        }
        for (Iterator<Object> it = s.table("packTemp").iterator(); it.hasNext(); ) {
            JSONObject chosen = (JSONObject) it.next();
            if (same(chosen, "sessionId", uuid) && same(chosen, "materId", d.getString("materId"))) {
                JSONObject pack = s.find("stockPack", "id", chosen.getString("packId"));
                pack.put("packNum", text(num(pack.getString("packNum")).subtract(num(chosen.getString("number")))));
                it.remove();
            }
        }
        JSONObject table = JSON.parseArray(r.get("tableArray", "[{}]")).getJSONObject(0);
        JSONObject user = s.find("user", "userId", uuid);
        confirm(s, d, quantity, user == null ? uuid : user.getString("userName"), table.getString("businessOperator"), r.get("orderRemark"));
        return OfficeEndpoints.ok("出库成功").toJSONString();
    }

    /** A refusal the confirm screens show: code "3" with the reason in status (and msg). */
    private static String refuse(String why) {
        JSONObject answer = ErpServer.fail(why);
        answer.put("code", "3");
        return answer.toJSONString();
    }

    /** 强制关闭: the lines are done with the reason given. */
    private static String close(ErpServer s, ErpServer.Request r) {
        List<JSONObject> closing = new ArrayList<>();
        for (String id : r.get("detailIds", "").split(",")) {
            JSONObject d = line(s, id);
            if (refusal(d, r.get("compId")) != null) {
                return ErpServer.fail(refusal(d, r.get("compId"))).toJSONString();
            }
            closing.add(d);
        }
        for (JSONObject d : closing) {
            d.put("isComfirm", 1);
            d.put("closed", 1);
            d.put("closeRemark", r.get("closeRemark"));
            d.put("comfirmTime", String.valueOf(System.currentTimeMillis()));
        }
        return OfficeEndpoints.ok("关闭成功").toJSONString();
    }

    /**
     * 配料: the out-bill's lines with what is readied for them, in all and from this in-bill. A line is
     * named by its detailId (addId): the client reads material ids as numbers, which these are not.
     */
    private static String readyInfo(ErpServer s, ErpServer.Request r) {
        JSONArray data = new JSONArray();
        JSONObject map = null;
        for (Object o : s.table("billDetail")) {
            JSONObject d = (JSONObject) o;
            if (!same(d, "compId", r.get("compId")) || !same(d, "inOutType", "0") || !same(d, "addOrSubRepertoryCode", r.get("ckCode"))) {
                continue;
            }
            JSONObject m = s.find("material", "materId", d.getString("materId"));
            JSONObject unit = s.find("unit", "dicid", m.getString("unitId"));
            BigDecimal ready = BigDecimal.ZERO, fromBill = BigDecimal.ZERO, brought = BigDecimal.ZERO;
            JSONObject record = null;
            for (Object k : s.table("readyInfo")) {
                JSONObject kit = (JSONObject) k;
                if (same(kit, "addId", d.getString("detailId"))) {
                    ready = ready.add(num(kit.getString("readyNum")));
                    if (same(kit, "rkCode", r.get("rkCode"))) {
                        record = kit;
                    }
                }
                if (same(kit, "rkCode", r.get("rkCode")) && same(kit, "materId", d.getString("materId"))) {
                    fromBill = fromBill.add(num(kit.getString("readyNum")));
                }
            }
            for (Object i : s.table("billDetail")) {
                JSONObject in = (JSONObject) i;
                if (same(in, "inOutType", "1") && same(in, "addOrSubRepertoryCode", r.get("rkCode")) && same(in, "materId", d.getString("materId"))) {
                    brought = brought.add(num(in.getString("actualNum")));
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("materCodeNick", m.getString("materCode"));
            row.put("materName", m.getString("materName"));
            row.put("norms", m.getString("norms"));
            row.put("model", m.getString("model"));
            row.put("uniteName", unit == null ? "" : unit.getString("dicname"));
            row.put("readyNum", text(ready));
            row.put("leftNum", text(num(d.getString("number")).subtract(ready)));
            row.put("restNum", text(brought.subtract(fromBill)));
            row.put("readId", record == null ? 0 : record.getIntValue("readyId"));
            row.put("addId", d.getIntValue("detailId"));
            data.add(row);
            if (map == null) {
                map = new JSONObject(true);
                map.put("addOrSubRepertoryCategory", "出库");
                map.put("addOrSubRepertoryCode", d.getString("addOrSubRepertoryCode"));
                map.put("operateTime", d.getString("operateTime"));
                map.put("memo", d.getString("memo"));
                map.put("confirmed", d.getIntValue("isComfirm"));
                map.put("isReady", 0);
            }
        }
        if (map == null) {
            return refuse("出库单不存在");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1");
        answer.put("status", new JSONArray());
        answer.put("map", map);
        answer.put("data", data);
        return answer.toJSONString();
    }

    /** Reads the client's Map text "[{materId=5, readyNum=2, ...}, {...}]" into rows. */
    static List<JSONObject> mapsOf(String text) {
        List<JSONObject> rows = new ArrayList<>();
        for (String item : text.replaceAll("^\\s*\\[|]\\s*$", "").split("}\\s*,\\s*\\{")) {
            JSONObject row = new JSONObject(true);
            for (String pair : item.replaceAll("^\\s*\\{|}\\s*$", "").split(",\\s*")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    row.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).replaceAll("^\"|\"$", ""));
                }
            }
            if (!row.isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** 配料提交: each quantity is kept against its out-line, at most what that line still needs. */
    private static String saveReady(ErpServer s, ErpServer.Request r) {
        List<JSONObject> items = mapsOf(r.get("materInfos", "[]"));
        for (JSONObject item : items) {
            JSONObject d = line(s, item.getString("addId"));
            BigDecimal ready = num(item.getString("readyNum"));
            for (Object k : s.table("readyInfo")) {
                JSONObject kit = (JSONObject) k;
                if (same(kit, "addId", item.getString("addId")) && !same(kit, "readyId", item.getString("readyId"))) {
                    ready = ready.add(num(kit.getString("readyNum")));
                }
            }
            if (d == null || !same(d, "addOrSubRepertoryCode", r.get("ckCode")) || ready.compareTo(num(d.getString("number"))) > 0) {
                return ErpServer.fail("配料数量超出需求").toJSONString();
            }
        }
        for (JSONObject item : items) {
            JSONObject kit = s.find("readyInfo", "readyId", item.getString("readyId"));
            if (kit == null) {
                kit = new JSONObject(true);
                kit.put("readyId", String.valueOf(s.nextId()));
                s.table("readyInfo").add(kit);
            }
            for (String key : Arrays.asList("addId", "materId", "materName", "readyNum", "rkCode")) {
                kit.put(key, item.getString(key));
            }
            kit.put("materId", line(s, item.getString("addId")).getString("materId"));
            kit.put("ckCode", r.get("ckCode"));
            kit.put("operator", r.get("operator"));
            BigDecimal readied = BigDecimal.ZERO;
            for (Object k : s.table("readyInfo")) {
                readied = same((JSONObject) k, "addId", item.getString("addId")) ? readied.add(num(((JSONObject) k).getString("readyNum"))) : readied;
            }
            line(s, item.getString("addId")).put("readyNumber", text(readied));
        }
        return OfficeEndpoints.ok("提交成功").toJSONString();
    }

    /** 订单数量 of 入库/出库管理: the lines the list's query shows and their quantity. */
    static String numSum(ErpServer s, ErpServer.Request r) {
        BigDecimal sum = BigDecimal.ZERO;
        List<JSONObject> found = lines(s, r, IN_TYPE.equals(r.get("orderSumType")) ? "1" : "0");
        for (JSONObject d : found) {
            sum = sum.add(num(d.getString("number")));
        }
        return "{\"code\":1,\"status\":{\"orderCount\":\"" + found.size() + "\",\"orderNum\":\"" + text(sum) + "\"}}";
    }

    /** 统计: 1 今日新增, 3 今日入库, 4 今日出库, 6 可出订单, each of all the company's lines of the kind. */
    static String sums(ErpServer s, ErpServer.Request r) {
        String inOutType = IN_TYPE.equals(r.get("orderSumType")) ? "1" : "0";
        JSONArray status = new JSONArray();
        for (String key : r.get("sumTypeArr", "").split(",")) {
            JSONObject entry = new JSONObject(true);
            entry.put("typeKey", key);
            entry.put("typeVal", "1".equals(key) ? "今日新增" : "3".equals(key) ? "今日入库" : "4".equals(key) ? "今日出库" : "可出订单");
            entry.put("orderCount", String.valueOf(lines(s, ErpServer.query(r, "sumTypeKey", key), inOutType).size()));
            entry.put("allOrderCount", String.valueOf(lines(s, ErpServer.query(r), inOutType).size()));
            status.add(entry);
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** 运行/暂停 of a bill line (orderType 8), refused once it is done or closed; null when the order is no bill line. */
    static String stop(ErpServer s, ErpServer.Request r) {
        JSONObject d = STOP_TYPE.equals(r.get("orderType")) ? line(s, r.get("orderId")) : null;
        String state = r.get("orderState", "");
        if (d == null) {
            return null;
        }
        if (!same(d, "compId", r.get("compId")) || d.getIntValue("isComfirm") == 1 || !(state.equals("0") || state.equals("1"))) {
            return ErpServer.fail("订单不存在，操作失败").toJSONString();
        }
        d.put("orderState", Integer.parseInt(state));
        return OfficeEndpoints.ok("操作成功").toJSONString();
    }

    static void register(ErpServer s) {
        s.route("repertory/entry/detail/list", r -> list(s, r, "1"));
        s.route("repertory/out/detail/list", r -> list(s, r, "0"));
        // 扫码: the lines asked for, under "status" as the last key (the client turns it into data.rows)
        s.route("repertory/getInOutDetailById", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject d : lines(s, r, r.get("inOutType", "1"))) {
                rows.add(view(s, d));
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("areaAndLocationList", areas(s, r.get("compId")));
            answer.put("status", rows);
            return answer.toJSONString();
        });
        // 生产/委外入库前: the out-lines of the plan (or outsourcing order) must all be issued
        s.route("repertory/checkInWarehouse", r -> {
            String key = "1".equals(r.get("inWarehouseType")) ? "planId" : "businessCode";
            for (Object o : s.table("billDetail")) {
                JSONObject d = (JSONObject) o;
                if (same(d, "inOutType", "0") && same(d, key, r.get("checkData")) && d.getIntValue("isComfirm") == 0) {
                    return ErpServer.fail("存在相关配料未出库").toJSONString();
                }
            }
            return OfficeEndpoints.ok("配料已出库").toJSONString();
        });
        s.route("repertory/saveInWarehouse", r -> saveIn(s, r));
        s.route("repertory/saveOutWarehouse", r -> saveOut(s, r));
        s.route("repertory/closeOrder", r -> close(s, r));
        s.route("repertory/closeOutWarehouse", r -> close(s, r));
        s.route("repertory/updateRepertoryMemo", r -> {
            JSONObject d = line(s, r.get("id"));
            if (d == null) {
                return ErpServer.fail("修改失败").toJSONString();
            }
            d.put("memo", r.get("memo"));
            return OfficeEndpoints.ok("修改成功").toJSONString();
        });
        s.route("repertory/getStockLogList", r -> {
            JSONArray logs = new JSONArray();
            for (Object o : s.table("stockLog")) {
                if (same((JSONObject) o, "detailId", r.get("detailId"))) {
                    logs.add(o);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("status", logs);
            return answer.toJSONString();
        });
        s.route("repertory/getRKReadyInfo", r -> readyInfo(s, r));
        s.route("repertory/saveReadyInfo", r -> saveReady(s, r));
    }
}
