/*
 * Part of the ERP back end's stand-in (see ErpServer): the sales-order list (one row per order line
 * of the table salesOrder, as OrderLineEndpoints stores them), its counters and warnings, pausing a
 * line (a row names its line by salesOrderId and salesid alike), submitting a line to production (a production plan for the quantity to produce) and asking
 * for a line to be shipped from stock.
 */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class SalesEndpoints {

    /** orderSumType / orderWarnType / orderType of sales orders */
    static final String TYPE = "1";

    private SalesEndpoints() {
    }

    private static BigDecimal number(JSONObject row, String field) {
        String value = row.getString(field);
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    /** Each order line of the company, with its order: [order, line]. */
    private static List<JSONObject[]> lines(ErpServer erp, String compId) {
        List<JSONObject[]> out = new ArrayList<>();
        for (int i = 0; i < erp.table("salesOrder").size(); i++) {
            JSONObject order = erp.table("salesOrder").getJSONObject(i);
            JSONArray lines = order.getJSONArray("lines");
            for (int j = 0; order.getString("compId").equals(compId) && lines != null && j < lines.size(); j++) {
                out.add(new JSONObject[]{order, lines.getJSONObject(j)});
            }
        }
        return out;
    }

    /** The line with this id and its order, or null. */
    private static JSONObject[] line(ErpServer erp, String compId, String salesid) {
        for (JSONObject[] ol : lines(erp, compId)) {
            if (ol[1].getString("salesid").equals(salesid)) {
                return ol;
            }
        }
        return null;
    }

    /** A line's state: its own once it has one, else its order's (1 待审核 … 6 已完成). */
    private static String status(JSONObject[] ol) {
        return ol[1].getString("status") != null ? ol[1].getString("status") : ol[0].getString("status");
    }

    private static String due(JSONObject[] ol) {
        String date = ol[1].getString("deliveryDate");
        return date == null || date.isEmpty() ? ol[0].getString("performDate") : date;
    }

    /** Unfinished and due before today (days 0 or less), or due within the next days. */
    private static boolean warned(JSONObject[] ol, int days) {
        String due = due(ol);
        if ("6".equals(status(ol)) || due == null || due.isEmpty()) {
            return false;
        }
        return days <= 0 ? due.compareTo(ErpServer.day(0)) < 0 : due.compareTo(ErpServer.day(0)) >= 0 && due.compareTo(ErpServer.day(days)) <= 0;
    }

    private static String day(long millis) {
        return new java.sql.Date(millis).toLocalDate().toString();
    }

    /** Sum types: 7 待审订单, 1 今日新增, 6 可出订单 (待出库), 3 今日入库, 4 今日出库. */
    private static boolean counted(JSONObject[] ol, String sumTypeKey) {
        switch (sumTypeKey) {
            case "7":
                return "1".equals(status(ol));
            case "1":
                return day(ol[0].getLongValue("createTime")).equals(ErpServer.day(0));
            case "6":
                return "5".equals(status(ol));
            case "3":
                return ErpServer.day(0).equals(ol[1].getString("inDate"));
            case "4":
                return ErpServer.day(0).equals(ol[1].getString("outDate"));
            default:
                return true;
        }
    }

    /** Stock of the material less what submitted lines have taken from it. */
    private static BigDecimal usable(ErpServer erp, String compId, String materId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < erp.table("stock").size(); i++) {
            JSONObject s = erp.table("stock").getJSONObject(i);
            if (materId.equals(s.getString("materId")) && compId.equals(s.getString("compId"))) {
                sum = sum.add(new BigDecimal(s.getString("number")));
            }
        }
        for (JSONObject[] ol : lines(erp, compId)) {
            if (materId.equals(ol[1].getString("materId"))) {
                sum = sum.subtract(number(ol[1], "useStockNum")).subtract(number(ol[1], "outReqNum"));
            }
        }
        return sum;
    }

    /** Lines of the company that the list, its counters and warnings show for this query. */
    private static List<JSONObject[]> found(ErpServer erp, ErpServer.Request r, String state) {
        String warn = r.get("warnDateCount", "");
        List<JSONObject[]> out = new ArrayList<>();
        for (JSONObject[] ol : lines(erp, r.get("compId", ""))) {
            JSONObject m = erp.find("material", "materId", ol[1].getString("materId"));
            String s = status(ol);
            boolean keep = ("10".equals(state) ? !"6".equals(s) : state.isEmpty() || state.equals(s))
                    && counted(ol, r.get("sumTypeKey", ""))
                    && (warn.isEmpty() || warned(ol, Integer.parseInt(warn)))
                    && ErpServer.like(r, "orderCode", ol[0], "orderCode") && ErpServer.like(r, "compName", ol[0], "compName")
                    && ErpServer.like(r, "materName", m, "materName") && ErpServer.like(r, "materCode", m, "materCode")
                    && ErpServer.like(r, "model", m, "model") && ErpServer.like(r, "norms", m, "norms")
                    && (r.get("category", "").isEmpty() || r.get("category").equals(m.getString("categoryType")))
                    && ErpServer.within(r, "startDate", "endDate", new JSONObject().fluentPut("d", due(ol)), "d")
                    && ErpServer.within(r, "createOrderStartDate", "createOrderEndDate", ol[0], "orderDate")
                    && ErpServer.within(r, "createStartDate", "createEndDate",
                    new JSONObject().fluentPut("d", day(ol[0].getLongValue("createTime"))), "d");
            if (keep) {
                out.add(ol);
            }
        }
        return out;
    }

    /** The longest "due within N days" warning the company set up for sales orders. */
    private static int warnDays(ErpServer erp, String compId) {
        int days = 0;
        for (int i = 0; i < erp.table("orderWarn").size(); i++) {
            JSONObject warn = erp.table("orderWarn").getJSONObject(i);
            if (TYPE.equals(warn.getString("orderWarnType")) && compId.equals(warn.getString("compId")) && !warn.getBooleanValue("isSelfCreate")) {
                days = Math.max(days, warn.getIntValue("value"));
            }
        }
        return days;
    }

    /** A line as the list and the detail read it. */
    private static JSONObject row(ErpServer erp, JSONObject[] ol) {
        JSONObject order = ol[0], l = ol[1];
        JSONObject m = erp.find("material", "materId", l.getString("materId"));
        JSONObject unit = erp.find("unit", "dicid", m.getString("unitId"));
        JSONObject category = erp.find("category", "dicid", m.getString("categoryType"));
        String verName = "";
        JSONArray versions = m.getJSONArray("versions");
        for (int i = 0; versions != null && i < versions.size(); i++) {
            if (versions.getJSONObject(i).getString("verId").equals(l.getString("verId"))) {
                verName = versions.getJSONObject(i).getString("verName");
            }
        }
        String compId = order.getString("compId");
        boolean overdue = warned(ol, 0);
        int days = warnDays(erp, compId);
        JSONObject v = new JSONObject(new LinkedHashMap<>());
        // the row is one line: the screens act on it by either name
        v.put("salesOrderId", l.getString("salesid"));
        v.put("salesid", l.getString("salesid"));
        v.put("ordercode", order.getString("orderCode"));
        v.put("compName", order.getString("compName"));
        v.put("productId", m.getString("materId"));
        v.put("productName", m.getString("materName"));
        v.put("productCode", m.getString("materCode"));
        v.put("norms", m.getString("norms"));
        v.put("model", m.getString("model"));
        v.put("thickness", l.getString("thickness") == null ? "" : l.getString("thickness"));
        v.put("verId", l.getString("verId"));
        v.put("verName", verName);
        v.put("source", m.getString("source"));
        v.put("categroyName", category == null ? "" : category.getString("dicname"));
        v.put("weight", m.getString("weight"));
        v.put("weightUinitId", m.getString("weightUinitId"));
        v.put("unitName", unit == null ? "" : unit.getString("dicname"));
        v.put("dicName", unit == null ? "" : unit.getString("dicname"));
        v.put("num", l.getString("num"));
        v.put("perPrice", l.getString("perPrice"));
        v.put("totalprice", l.getString("totalPrice"));
        v.put("dorderdate", order.getString("orderDate"));
        v.put("deliveryDate", due(ol));
        v.put("createtime", day(order.getLongValue("createTime")));
        v.put("finishDate", l.getString("outDate") == null ? "" : l.getString("outDate"));
        v.put("status", status(ol));
        v.put("orderState", l.getIntValue("orderState"));
        v.put("orderStopName", l.getIntValue("orderState") == 1 ? "暂停" : "运行");
        BigDecimal stock = BigDecimal.ZERO;
        for (int i = 0; i < erp.table("stock").size(); i++) {
            JSONObject s = erp.table("stock").getJSONObject(i);
            if (m.getString("materId").equals(s.getString("materId")) && compId.equals(s.getString("compId"))) {
                stock = stock.add(new BigDecimal(s.getString("number")));
            }
        }
        v.put("kucun_num", stock.toPlainString());
        v.put("rep_num", usable(erp, compId, m.getString("materId")).max(BigDecimal.ZERO).toPlainString());
        v.put("useStockNum", number(l, "useStockNum").toPlainString());
        v.put("toProductionNum", number(l, "toProductionNum").toPlainString());
        v.put("outReqNum", number(l, "outReqNum").toPlainString());
        v.put("productNum", number(l, "productNum").toPlainString());
        v.put("isAll", l.getIntValue("isAll"));
        v.put("picUrl", l.getString("picUrl") == null ? "" : l.getString("picUrl"));
        v.put("redStatus", overdue ? 1 : 0);
        v.put("yellowStatus", overdue || days > 0 && warned(ol, days) ? 1 : 0);
        // 超期完成: shipped in full after its delivery date
        v.put("warnStatus", "6".equals(status(ol)) && due(ol) != null && due(ol).compareTo(v.getString("finishDate")) < 0 ? 1 : 0);
        return v;
    }

    private static JSONArray companies(ErpServer erp, String compId) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < erp.table("customer").size(); i++) {
            JSONObject c = erp.table("customer").getJSONObject(i);
            if (c.getString("compId").equals(compId)) {
                out.add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", c.getString("id")).fluentPut("compname", c.getString("compName")));
            }
        }
        return out;
    }

    private static String refuse(String why) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("code", "3").fluentPut("status", why).toJSONString();
    }

    static String numSum(ErpServer erp, ErpServer.Request r) {
        BigDecimal sum = BigDecimal.ZERO;
        List<JSONObject[]> rows = found(erp, r, r.get("status", "10"));
        for (JSONObject[] ol : rows) {
            sum = sum.add(number(ol[1], "num"));
        }
        return "{\"code\":1,\"status\":{\"orderCount\":\"" + rows.size() + "\",\"orderNum\":\"" + sum.toPlainString() + "\"}}";
    }

    static String sums(ErpServer erp, ErpServer.Request r) {
        String[] names = {"", "今日新增", "今日完成", "今日入库", "今日出库", "可入订单", "可出订单", "待审订单"};
        JSONArray status = new JSONArray();
        for (String key : r.get("sumTypeArr", "").split(",")) {
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.put("typeKey", key);
            entry.put("typeVal", key.matches("[1-7]") ? names[Integer.parseInt(key)] : key);
            entry.put("orderCount", String.valueOf(found(erp, ErpServer.query(r, "sumTypeKey", key), "").size()));
            entry.put("allOrderCount", String.valueOf(found(erp, ErpServer.query(r), "").size()));
            status.add(entry);
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    static String warnings(ErpServer erp, ErpServer.Request r) {
        JSONArray status = new JSONArray();
        for (int i = 0; i < erp.table("orderWarn").size(); i++) {
            JSONObject warn = erp.table("orderWarn").getJSONObject(i);
            if (TYPE.equals(warn.getString("orderWarnType")) && warn.getString("compId").equals(r.get("compId"))) {
                JSONObject entry = new JSONObject(new LinkedHashMap<>(warn));
                entry.put("warnOrderCount", found(erp, ErpServer.query(r, "warnDateCount",
                        warn.getBooleanValue("isSelfCreate") ? "-1" : warn.getString("value")), "10").size());
                status.add(entry);
            }
        }
        return "{\"code\":1,\"status\":" + status.toJSONString() + "}";
    }

    /** 运行/暂停 of one order line (orderId: the row's salesOrderId). */
    static String stop(ErpServer erp, ErpServer.Request r) {
        JSONObject[] ol = line(erp, r.get("compId", ""), r.get("orderId"));
        String state = r.get("orderState", "");
        if (ol == null || !(state.equals("0") || state.equals("1"))) {
            return ErpServer.fail("订单不存在，操作失败").toJSONString();
        }
        ol[1].put("orderState", Integer.parseInt(state));
        return ErpServer.OK;
    }

    static void register(ErpServer erp) {
        // 销单列表: 10 rows a page; the no-more-data answer also carries the customers for a new order
        erp.route("appsalesorder/selectList", r -> {
            List<JSONObject[]> rows = found(erp, r, r.get("statusType", "10"));
            int page = Integer.parseInt(r.get("page", "1"));
            int from = (page - 1) * 10;
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            if (from >= rows.size()) {
                answer.put("code", "2");
                answer.put("status", "没有更多数据");
            } else {
                JSONArray status = new JSONArray();
                for (JSONObject[] ol : rows.subList(from, Math.min(from + 10, rows.size()))) {
                    status.add(row(erp, ol));
                }
                answer.put("code", "1");
                answer.put("status", status);
            }
            answer.put("companyOutList", companies(erp, r.get("compId", "")));
            return answer.toJSONString();
        });
        // 提报: stock used once, quantities to produce added up to the line's quantity; a plan for what is produced
        erp.route("appsalesorder/submitProduction", r -> {
            JSONArray datas = JSON.parseArray(r.get("saleDatas", "[]"));
            String compId = r.get("compId", "");
            for (int i = 0; i < datas.size(); i++) {
                JSONObject d = datas.getJSONObject(i);
                JSONObject[] ol = line(erp, compId, d.getString("salesOrderId"));
                if (ol == null) {
                    return refuse("订单不存在");
                }
                BigDecimal use = number(d, "useStockNum"), make = number(d, "toProductionNum");
                if (ol[1].getIntValue("orderState") != 0) {
                    return refuse("运行状态为暂停,不能提交");
                }
                if (use.signum() < 0 || make.signum() < 0 || make.add(number(ol[1], "toProductionNum")).compareTo(number(ol[1], "num")) > 0) {
                    return refuse("本次转产量+已转产量不能大于订单数量");
                }
                boolean usedBefore = number(ol[1], "useStockNum").signum() > 0;
                if (!usedBefore && use.compareTo(usable(erp, compId, ol[1].getString("materId"))) > 0) {
                    return refuse("可用库存不足");
                }
                if (!usedBefore) {
                    ol[1].put("useStockNum", use.toPlainString());
                }
                ol[1].put("toProductionNum", number(ol[1], "toProductionNum").add(make).toPlainString());
                ol[1].put("status", number(ol[1], "toProductionNum").signum() > 0 ? "3" : "5");
                if (make.signum() > 0) {
                    erp.table("plan").add(plan(erp, ol, make));
                }
            }
            return "{\"code\":\"1\",\"status\":\"提交成功\"}";
        });
        // 出库申请: the quantity to ship from the stock left, recorded on the line, which then waits for the outbound (5)
        erp.route("appsalesorder/OutSubRepertory", r -> {
            JSONObject[] ol = line(erp, r.get("compId", ""), r.get("salesId"));
            BigDecimal qty;
            try {
                qty = new BigDecimal(r.get("actualFinNums", ""));
            } catch (RuntimeException e) {
                return ErpServer.fail("请填写出库数量").toJSONString();
            }
            if (ol == null) {
                return ErpServer.fail("订单不存在").toJSONString();
            }
            BigDecimal left = usable(erp, ol[0].getString("compId"), ol[1].getString("materId")).add(number(ol[1], "useStockNum"));
            if (qty.signum() <= 0 || qty.compareTo(left) > 0) {
                return ErpServer.fail("库存不足").toJSONString();
            }
            ol[1].put("outReqNum", number(ol[1], "outReqNum").add(qty).toPlainString());
            ol[1].put("outReqDate", r.get("dispatchingDateArray", ""));
            ol[1].put("status", "5");
            return "{\"code\":\"1\",\"status\":\"提交成功\"}";
        });
        // 接受/拒绝: the line's state becomes the one sent
        erp.route("appsalesorder/updateOrderStatus", r -> {
            JSONObject[] ol = line(erp, r.get("compId", ""), r.get("salesId"));
            if (ol == null || !r.get("orderStatus", "").matches("[1-6]")) {
                return ErpServer.fail("订单不存在").toJSONString();
            }
            ol[1].put("status", r.get("orderStatus"));
            return ErpServer.OK;
        });
    }

    /** A production plan for the quantity of a line to produce. */
    private static JSONObject plan(ErpServer erp, JSONObject[] ol, BigDecimal make) {
        JSONObject row = row(erp, ol);
        JSONObject m = erp.find("material", "materId", ol[1].getString("materId"));
        long id = erp.nextId();
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        p.put("planId", "p" + id);
        p.put("productionId", m.getString("materId"));
        p.put("compId", ol[0].getString("compId"));
        p.put("planCode", "SC-" + id);
        p.put("orderCode", ol[0].getString("orderCode"));
        p.put("orderCodeNick", ol[0].getString("orderCode"));
        p.put("materCodeNick", m.getString("materCode"));
        p.put("materName", m.getString("materName"));
        p.put("norms", m.getString("norms"));
        p.put("model", m.getString("model"));
        p.put("verName", row.getString("verName"));
        p.put("unitName", row.getString("unitName"));
        p.put("categoryId", m.getString("categoryType"));
        p.put("categoryName", row.getString("categroyName"));
        p.put("compName", ol[0].getString("compName"));
        p.put("planNum", make.toPlainString());
        p.put("actualFinNum", "0");
        p.put("deliveryTime", due(ol));
        p.put("toProductionDate", ErpServer.day(0));
        p.put("orderDate", ol[0].getString("orderDate"));
        p.put("beginTime", "");
        p.put("endTime", "");
        p.put("actualfindate", "");
        p.put("weight", m.getString("weight"));
        p.put("weightUinitId", m.getString("weightUinitId"));
        p.put("finishstate", "0");
        p.put("orderState", 0);
        return p;
    }
}
