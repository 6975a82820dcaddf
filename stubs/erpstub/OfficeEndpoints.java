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
            double lat = Double.parseDouble(r.get("latitude", "0")), lon = Double.parseDouble(r.get("longitude", "0"));
            JSONArray zones = new JSONArray();
            boolean inside = false;
            for (Object o : s.table("attendanceArea")) {
                JSONObject zone = (JSONObject) o;
                if (zone.getString("compId").equals(r.get("compid"))) {
                    zones.add(zone);
                    inside |= distance(lat, lon, zone.getDoubleValue("latitude"), zone.getDoubleValue("longitude")) <= zone.getDoubleValue("radius");
                }
            }
            JSONObject answer = inside ? ok("已进入打卡范围") : ErpServer.fail("未进入打卡范围");
            answer.put("data", zones);
            return answer.toJSONString();
        });
        s.route("attendanceApi/attendanceRecord", r -> {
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
        // 当月工作日（周一至周五）及其打卡记录；有记录的日期 state 为 1
        s.route("attendanceApi/compAttendanceWorkDayList", r -> {
            String month = r.get("selectDate", day(System.currentTimeMillis())).substring(0, 7);
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month));
            JSONArray data = new JSONArray();
            for (; day(c.getTimeInMillis()).startsWith(month); c.add(Calendar.DAY_OF_MONTH, 1)) {
                int weekday = c.get(Calendar.DAY_OF_WEEK);
                if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) continue;
                String workday = day(c.getTimeInMillis());
                JSONArray records = new JSONArray();
                for (Object o : s.table("attendanceRecord")) {
                    JSONObject rec = (JSONObject) o;
                    if (rec.getString("uuid").equals(r.get("uuid")) && workday.equals(day(rec.getLongValue("recordtime")))) {
                        records.add(rec);
                    }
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
            answer.put("status", list);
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
        s.route("dataManagerApi/validateFinishAuthorizationState", r -> {
            JSONObject answer = ok("");
            answer.put("finishAuthorizationState", company(s, r).getBooleanValue("finishAuthorizationState"));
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
        s.route("dataManagerApi/executeDataReset", r -> {
            JSONObject reset = new JSONObject(true);
            reset.put("compId", r.get("compId"));
            reset.put("modelIds", r.get("modelIds"));
            reset.put("backup", r.get("backup"));
            reset.put("time", System.currentTimeMillis());
            s.table("dataReset").add(reset);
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

    private static JSONObject company(ErpServer s, ErpServer.Request r) {
        String compId = r.get("compId", r.get("compid"));
        return s.find("company", "compId", compId);
    }
}
