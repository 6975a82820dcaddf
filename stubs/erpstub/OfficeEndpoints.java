/*
 * Part of the ERP back end's stand-in (see ErpServer): attendance, calendar of pending items,
 * company users and the data manager.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

final class OfficeEndpoints {
    private static final Random RANDOM = new Random();
    /** The tables that the data manager's reset clears, by module (dataModule ids). */
    static final java.util.Map<String, String[]> MODULE_TABLES = new java.util.HashMap<>();

    static {
        MODULE_TABLES.put("1", new String[]{"purchaseOrder", "purchaseNeed"});
        MODULE_TABLES.put("2", new String[]{"salesOrder"});
        MODULE_TABLES.put("3", new String[]{"plan", "task", "dispatch", "planOrder", "planSort", "report", "procedureSort", "planMateriel"});
        MODULE_TABLES.put("4", new String[]{"stock", "stockPack", "outstockTemp", "packTemp", "inStock", "outStock", "billDetail", "stockLog", "readyInfo"});
    }

    private OfficeEndpoints() {
    }

    static JSONObject ok(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", "1");
        o.put("msg", msg);
        o.put("message", msg);
        return o;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    private static long parse(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static void register(ErpServer s) {
        // ---- 考勤 ----
        s.route("attendanceApi/locationCheck", r -> {
            JSONArray zones = zones(s, r.get("compid"));
            JSONObject answer = inside(zones, r) ? ok("已进入打卡范围") : ErpServer.fail("未进入打卡范围");
            answer.put("data", zones);
            return answer.toJSONString();
        });
        // 打卡：只收下考勤区域内的打卡
        s.route("attendanceApi/attendanceRecord", r -> {
            if (!inside(zones(s, r.get("compid")), r)) {
                return ErpServer.fail("未进入打卡范围").toJSONString();
            }
            JSONObject record = new JSONObject(true);
            record.put("uuid", r.get("uuid"));
            record.put("compId", r.get("compid"));
            record.put("type", Integer.parseInt(r.get("type", "0")));
            record.put("machineid", r.get("machineid"));
            record.put("longitude", r.get("longitude"));
            record.put("latitude", r.get("latitude"));
            record.put("recordtime", String.valueOf(System.currentTimeMillis()));
            s.table("attendanceRecord").add(record);
            return ok("打卡成功").toJSONString();
        });
        s.route("attendanceApi/attendanceRecordList", r -> {
            JSONArray data = new JSONArray();
            for (Object o : s.table("attendanceRecord")) {
                JSONObject rec = (JSONObject) o;
                if (rec.getString("uuid").equals(r.get("uuid")) && rec.getString("compId").equals(r.get("compid"))) {
                    data.add(0, rec);
                }
            }
            JSONObject answer = ok("");
            answer.put("data", data);
            return answer.toJSONString();
        });
        // 当月的公司工作日（公司的 workDays，周一为 1）及有打卡记录的日期；有记录的日期 state 为 1
        s.route("attendanceApi/compAttendanceWorkDayList", r -> {
            JSONArray workDays = company(s, r).getJSONArray("workDays");
            String month = r.get("selectDate", day(System.currentTimeMillis())).substring(0, 7);
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month));
            JSONArray data = new JSONArray();
            for (; day(c.getTimeInMillis()).startsWith(month); c.add(Calendar.DAY_OF_MONTH, 1)) {
                String workday = day(c.getTimeInMillis());
                JSONArray records = new JSONArray();
                for (Object o : s.table("attendanceRecord")) {
                    JSONObject rec = (JSONObject) o;
                    if (rec.getString("uuid").equals(r.get("uuid")) && workday.equals(day(rec.getLongValue("recordtime")))) {
                        records.add(rec);
                    }
                }
                if (records.isEmpty() && !workDays.contains((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)) {
                    continue;
                }
                JSONObject d = new JSONObject(true);
                d.put("workday", workday);
                d.put("state", records.isEmpty() ? 0 : 1);
                d.put("recordList", records);
                data.add(d);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("data", data);
            return answer.toJSONString();
        });

        // ---- 日程 ----
        s.route("pendingApi/pendingInsert", r -> {
            String[] users = r.get("uuid", "").split(",");
            if (r.get("pending", "").isEmpty() || users[0].isEmpty()) {
                return ErpServer.fail("参数错误").toJSONString();
            }
            JSONObject p = new JSONObject(true);
            p.put("pendId", String.valueOf(s.nextId()));
            p.put("creator", users[0]);
            p.put("users", new JSONArray(java.util.Arrays.asList((Object[]) users)));
            p.put("pending", r.get("pending"));
            p.put("location", r.get("location"));
            p.put("remark", r.get("remark"));
            p.put("starttime", String.valueOf(parse(r.get("startTime"))));
            p.put("endtime", String.valueOf(parse(r.get("endTime"))));
            p.put("remind", r.get("remind"));
            s.table("pending").add(p);
            return ok("添加成功").toJSONString();
        });
        // 所选日期所在月份中与该用户有关的日程
        s.route("pendingApi/pendingSelect", r -> {
            String month = r.get("selectTime", day(System.currentTimeMillis())).substring(0, 7);
            JSONArray list = new JSONArray();
            for (Object o : s.table("pending")) {
                JSONObject p = (JSONObject) o;
                if (p.getJSONArray("users").contains(r.get("uuid")) && day(p.getLongValue("starttime")).startsWith(month)) {
                    list.add(p);
                }
            }
            JSONObject answer = ok("");
            answer.put("stuts", list);
            return answer.toJSONString();
        });
        s.route("pendingApi/deleteOneById", r -> {
            JSONObject p = s.find("pending", "pendId", r.get("pendId"));
            if (p == null) {
                return ErpServer.fail("日程不存在").toJSONString();
            }
            s.table("pending").remove(p);
            return ok("删除成功").toJSONString();
        });

        // ---- 公司人员 ----
        s.route("company/selectCompanyUserInfo", r -> {
            JSONObject me = s.find("user", "userId", r.get("userId"));
            JSONArray list = new JSONArray();
            for (Object o : s.table("user")) {
                JSONObject u = (JSONObject) o;
                if (me != null && u.getString("compId").equals(me.getString("compId"))) {
                    JSONObject p = new JSONObject(true);
                    p.put("userId", u.getString("userId"));
                    p.put("userName", u.getString("realName"));
                    p.put("position", u.getString("position"));
                    p.put("headUrl", u.getString("headUrl"));
                    list.add(p);
                }
            }
            JSONObject answer = ok("");
            answer.put("status", list);
            return answer.toJSONString();
        });

        // ---- 数据管理 ----
        // 授权完成：公司里已有非管理员的同事被授权管理数据
        s.route("dataManagerApi/validateFinishAuthorizationState", r -> {
            boolean finished = false;
            for (Object o : s.table("user")) {
                JSONObject u = (JSONObject) o;
                finished |= u.getString("compId").equals(r.get("compId")) && u.getIntValue("isAdmin") != 1
                        && u.getIntValue("dataAuthorized") == 1;
            }
            JSONObject answer = ok("");
            answer.put("finishAuthorizationState", finished);
            return answer.toJSONString();
        });
        s.route("dataManagerApi/judgeDataState", r -> {
            JSONObject user = s.find("user", "userId", r.get("uuid"));
            JSONObject answer = new JSONObject(true);
            if (user == null || user.getIntValue("dataAuthorized") != 1) {
                answer.put("code", "un_authorized_user");
                answer.put("msg", "未授权");
            } else {
                answer.put("code", company(s, r).getString("dataState"));
                answer.put("msg", "");
            }
            return answer.toJSONString();
        });
        // 验证码发往用户的手机；这里没有短信服务，写入日志
        s.route("dataManagerApi/sendVerifyCode", r -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JSONObject sent = new JSONObject(true);
            sent.put("uuid", r.get("uuid"));
            sent.put("operate", r.get("operate"));
            sent.put("code", code);
            s.table("verifyCode").removeIf(o -> r.get("uuid").equals(((JSONObject) o).getString("uuid"))
                    && r.get("operate", "").equals(((JSONObject) o).getString("operate")));
            s.table("verifyCode").add(sent);
            JSONObject user = s.find("user", "userId", r.get("uuid"));
            System.out.println("[erpstub] SMS to " + (user == null ? "?" : user.getString("mobile")) + ": " + code);
            return ok("验证码已发送").toJSONString();
        });
        s.route("dataManagerApi/validateVerifyCode", r -> {
            JSONObject sent = null;
            for (Object o : s.table("verifyCode")) {
                JSONObject v = (JSONObject) o;
                if (v.getString("uuid").equals(r.get("uuid")) && v.getString("operate").equals(r.get("operate"))) {
                    sent = v;
                }
            }
            JSONObject answer = new JSONObject(true);
            if (sent == null || !sent.getString("code").equals(r.get("verifyCode"))) {
                answer.put("code", 0);
                answer.put("msg", "验证码错误");
                return answer.toJSONString();
            }
            s.table("verifyCode").remove(sent);
            answer.put("code", 1);
            if ("start".equals(r.get("operate"))) {
                company(s, r).put("dataState", "started");
                answer.put("msg", "数据已启用");
            } else {
                answer.put("msg", "验证成功");
                answer.put("list", s.table("dataModule").toJSONString());
            }
            return answer.toJSONString();
        });
        s.route("dataManagerApi/executeDataPause", r -> {
            company(s, r).put("dataState", "paused");
            return ok("数据已暂停").toJSONString();
        });
        // 数据重置：清空所选模块的表（MODULE_TABLES），要求备份时先留一份副本
        s.route("dataManagerApi/executeDataReset", r -> {
            String[] ids = r.get("modelIds", "").split(",");
            for (String id : ids) {
                if (!MODULE_TABLES.containsKey(id.trim())) {
                    return ErpServer.fail("模块不存在").toJSONString();
                }
            }
            for (String id : ids) {
                for (String table : MODULE_TABLES.get(id.trim())) {
                    JSONArray rows = s.table(table);
                    JSONArray kept = new JSONArray();
                    rows.removeIf(o -> {
                        JSONObject row = (JSONObject) o;
                        String comp = row.containsKey("compId") ? row.getString("compId") : row.getString("compid");
                        boolean mine = comp == null || comp.equals(r.get("compId"));
                        if (mine) kept.add(row);
                        return mine;
                    });
                    if ("yes".equals(r.get("backup"))) {
                        s.table("backup." + table).addAll(kept);
                    }
                }
            }
            return ok("yes".equals(r.get("backup")) ? "数据已备份并重置" : "数据已重置").toJSONString();
        });
        s.route("dataManagerApi/selectUserList", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.table("user")) {
                JSONObject u = (JSONObject) o;
                if (u.getString("compId").equals(r.get("compId"))) {
                    JSONObject p = new JSONObject(true);
                    p.put("uuid", u.getString("userId"));
                    p.put("userName", u.getString("realName"));
                    p.put("jobNum", u.getString("jobNum"));
                    p.put("deptName", u.getString("deptName"));
                    p.put("roleName", u.getString("roleName"));
                    p.put("mobilenum", u.getString("mobile"));
                    p.put("isAdmin", u.getIntValue("isAdmin"));
                    p.put("dataAuthorized", u.getIntValue("dataAuthorized"));
                    list.add(p);
                }
            }
            return list.toJSONString();
        });
        s.route("dataManagerApi/saveAuthorizedUser", r -> {
            JSONObject user = s.find("user", "userId", r.get("uuid"));
            if (user == null) {
                return ErpServer.fail("用户不存在").toJSONString();
            }
            user.put("dataAuthorized", Integer.parseInt(r.get("state", "0")));
            return ok("保存成功").toJSONString();
        });
    }

    /** The company's clock-in areas. */
    private static JSONArray zones(ErpServer s, String compId) {
        JSONArray zones = new JSONArray();
        for (Object o : s.table("attendanceArea")) {
            if (((JSONObject) o).getString("compId").equals(compId)) {
                zones.add(o);
            }
        }
        return zones;
    }

    /** Whether the position sent (latitude, longitude) lies in one of the areas. */
    private static boolean inside(JSONArray zones, ErpServer.Request r) {
        double lat = Double.parseDouble(r.get("latitude", "0")), lon = Double.parseDouble(r.get("longitude", "0"));
        for (Object o : zones) {
            JSONObject zone = (JSONObject) o;
            if (distance(lat, lon, zone.getDoubleValue("latitude"), zone.getDoubleValue("longitude")) <= zone.getDoubleValue("radius")) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject company(ErpServer s, ErpServer.Request r) {
        String compId = r.get("compId", r.get("compid"));
        return s.find("company", "compId", compId);
    }
}
