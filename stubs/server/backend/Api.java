// Part of the backend's stand-in (stubs/server/backend): the /app/park endpoints.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.State.empty;
import static backend.State.filter;
import static backend.State.find;
import static backend.State.newestFirst;
import static backend.State.nextId;
import static backend.State.now;

/** The /app/park endpoints of the backend stand-in, computed from State. */
final class Api {
    /** Paths answered without a session (the app calls them before login or without the check). */
    private static final Set<String> PUBLIC = new HashSet<String>(Arrays.asList("/app/login.do", "/user/logout.do",
            "/app/regeditDriverIfExist.do", "/app/regedit.do", "/app/retrieveAccount.do", "/driver/changePhone.do",
            "/regedit/appSendSmsCode.do", "/regedit/appGetCarCode.do", "/car/getEmissionStandardsList.do",
            "/version/appGetVersion.do", "/announcement/appGetAnnouncement.do", "/regedit/appGetRegistPhone.do",
            "/upload/upload.do"));
    /** Fields without which a registration is unfinished (login answers code "2"). */
    private static final String[] REQUIRED = {"first_time", "certificate_no", "valid_time", "driver_license_date", "safe_train_no"};
    private static final String[] PERSON = {"driver", "first_time", "certificate_no", "valid_time", "driver_license_date",
            "safe_train_no", "safe_train_date", "personid_photo_url", "personid_back_url", "certificate_photo_url",
            "driver_license_photo_url", "safe_train_photo_url"};
    private static final String[] CAR = {"car_no", "car_tel", "car_load", "certificate_no", "car_type_id", "certificate_date",
            "license_date", "certificate_photo_url", "certificate_photo_url_back", "license_photo_url"};
    /** Vehicle fields whose change resets audit_status. */
    private static final String[] CAR_ENV = {"energyType", "licensePlateColor", "emissionStandards", "environmentalDocumentsPhoto"};
    private static final String[] TRAILER = {"car_no", "car_load", "certificate_no", "certificate_date", "license_date",
            "check_date", "certificate_photo_url", "certificate_photo_url_back", "license_photo_url", "check_photo_url"};
    private static final String[] WEIGHTS = {"tare_weight", "gross_weight", "net_weight", "reach_tare_weight"};
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Random RANDOM = new Random();

    private final State s;

    Api(State s) {
        this.s = s;
    }

    /** One request: parameters from query and form, uploaded files, the session. */
    static final class Req {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();
        String token, origin, setCookie;
        JSONObject session, user;
        /** changePhone, which answers without a session. */
        boolean trusted;

        /** Trimmed value; missing, "" and "null" give ""; yyyy-M-d becomes yyyy-MM-dd. */
        String p(String key) {
            String v = params.get(key);
            v = v == null ? "" : v.trim();
            Matcher m = DATE.matcher(v);
            if (m.matches()) {
                v = String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
            return "null".equals(v) ? "" : v;
        }

        String up(String key) {
            return p(key).toUpperCase();
        }

        String uid() {
            return user.getString("id");
        }
    }

    JSONObject handle(String path, Req r) {
        r.session = r.token == null ? null : s.sessions.get(r.token);
        r.user = r.session == null ? null : find(s.persons, "id", r.session.getString("user_id"));
        r.session = r.user == null ? null : r.session;
        if (r.session == null && !PUBLIC.contains(path)) {
            return reply(r, false, "401", "登录已过期，请重新登录", null);
        }
        switch (path) {
            case "/app/login.do": return login(r);
            case "/user/logout.do": return logout(r);
            case "/app/regeditDriverIfExist.do": return registerCheck(r);
            case "/app/regedit.do": return register(r);
            case "/app/retrieveAccount.do": return retrieve(r);
            case "/driver/changePhone.do": return changePhone(r);
            case "/regedit/appSendSmsCode.do": return smsCode(r);
            case "/car/appCarList.do": return ok(r, "查询成功", obj("car", filter(s.cars, "account_id", r.uid())));
            case "/car/appDbcCarIfExist.do": return carExists(r);
            case "/regedit/appGetCarCode.do": return ok(r, "查询成功", obj("carCode", s.carTypes));
            case "/car/getEmissionStandardsList.do": return ok(r, "查询成功", obj("vehEmissionStandardsList", s.standards));
            case "/car/appCarSave.do": return carSave(r, true);
            case "/car/appUpdateCar.do":
            case "/car/appUpdateDryCarHeadInfo.do": return carSave(r, false);
            case "/car/appCarDeleteRelation.do": return carDelete(r);
            case "/car/checkCar.do": return bindCar(r);
            case "/car/appCarInfo.do": return carsToComplete(r);
            case "/car/appDbcCarTrailerList.do": return ok(r, "查询成功", obj("trailCol", filter(s.trailers, "account_id", r.uid())));
            case "/car/appDbcCarTrailerIfExist.do": return trailerExists(r);
            case "/car/appDbcCarTrailerInsert.do": return trailerSave(r, true);
            case "/car/appDbcCarTrailerUpdate.do": return trailerSave(r, false);
            case "/car/appDbcCarTrailerDel.do": return trailerDelete(r);
            case "/driver/appDbcUpdateDryDriver.do": return driverUpdate(r);
            case "/driver/appGetCarDriverList.do": return ok(r, "查询成功", obj("driverCol", drivers(r, r.p("relation_type"), false)));
            case "/driver/appGetCarNoSyncDriverList.do": return ok(r, "查询成功", obj("driverCol", drivers(r, "0", true)));
            case "/driver/appGetCarDriver.do":
                return ok(r, "查询成功", obj("driver", Collections.singletonList(driverInfo(r.user, relation(r.uid(), r.uid(), "0"), r.uid()))));
            case "/driver/appDbcDriverIfExist.do": return driverExists(r);
            case "/driver/appDbcAddDryDriver.do": return driverAdd(r);
            case "/driver/appDbcDeleteRelation.do": return driverDelete(r);
            case "/task/appDbcCarCurrentTask.do": return currentTask(r);
            case "/task/appGetDepotNumber.do": return queue(r);
            case "/dbcOilSafetyBulletin/getSafetyBulletin.do": return ok(r, "查询成功", obj("rows", s.safeNotices));
            case "/task/appGetAgreement.do": return ok(r, "查询成功", obj("caption", s.agreement));
            case "/task/appDbcCarReceiveTask.do": return accept(r);
            case "/task/appDbcRefuseTask.do": return refuse(r);
            case "/task/isInGateOrNot.do": return arrive(r);
            case "/task/isOverTimeLimit.do": return overTime(r);
            case "/task/appDbcTaskSaveOrOver.do": return endTask(r);
            case "/task/appDbcCarHistoryTask.do": return history(r);
            case "/task/appCarGetTaskList.do": return grabTasks(r);
            case "/goods/viewGood.do": return cargo(r);
            case "/car/appCarApplyList.do": return affiliations(r);
            case "/car/appCarTeamList.do": return fleets(r);
            case "/car/appApplyToTeam.do": return applyToFleet(r);
            case "/car/appDbcCarApplyUpdate.do": return answerFleet(r);
            case "/car/appUndoToTeam.do": return leaveFleet(r);
            case "/car/appApplyArbitration.do": return arbitration(r);
            case "/message/appMessageList.do": return messages(r);
            case "/message/readMsg.do": return readMessage(r);
            case "/message/removeMsg.do": return removeMessages(r);
            case "/version/appGetVersion.do": return versions(r);
            case "/announcement/appGetAnnouncement.do": return announcements(r);
            case "/regedit/appGetRegistPhone.do": return ok(r, "查询成功", obj("info", s.phones));
            case "/upload/upload.do": return upload(r);
            default: return null;
        }
    }

    // ---- envelope, paging, rows ----

    /** The one envelope writer: login is true only with a valid session (or in changePhone). */
    private static JSONObject reply(Req r, boolean success, String code, String message, JSONObject data) {
        return obj("success", success, "code", code, "message", message, "login", r.session != null || r.trusted,
                "data", data == null ? new JSONObject() : data);
    }

    private static JSONObject ok(Req r, String message, JSONObject data) {
        return reply(r, true, "0", message, data);
    }

    private static JSONObject ok(Req r, String message) {
        return reply(r, true, "0", message, null);
    }

    private static JSONObject fail(Req r, String message) {
        return reply(r, false, "1", message, null);
    }

    /** A row from key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The one paging helper: beginRow (1-based) or pageNo/page, and pageSize; adds totalRows. */
    private static JSONObject page(String key, List<JSONObject> rows, Req r) {
        int size = toInt(r.p("pageSize"), 10);
        size = size <= 0 ? 10 : size;
        int begin = toInt(r.p("beginRow"), 0);
        int pageNo = toInt(empty(r.p("pageNo")) ? r.p("page") : r.p("pageNo"), 1);
        long offset = begin > 0 ? begin - 1 : (long) (Math.max(pageNo, 1) - 1) * size;
        int from = (int) Math.min(offset, rows.size());
        int to = (int) Math.min((long) from + size, rows.size());
        return obj(key, new ArrayList<JSONObject>(rows.subList(from, to)), "totalRows", rows.size());
    }

    private static int toInt(String v, int dflt) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Copies the non-empty parameters into the row; true if a value changed. */
    private static boolean copy(JSONObject row, Req r, String... keys) {
        boolean changed = false;
        for (String k : keys) {
            String v = r.p(k);
            if (!empty(v) && !v.equals(row.getString(k))) {
                row.put(k, v);
                changed = true;
            }
        }
        return changed;
    }

    /** Sets if_default from the parameter; a "1" clears it on the rest of the group. */
    private static void setDefault(List<JSONObject> group, JSONObject row, String flag) {
        if (empty(flag)) {
            return;
        }
        for (JSONObject o : group) {
            o.put("if_default", "1".equals(flag) ? "0" : o.getString("if_default"));
        }
        row.put("if_default", "1".equals(flag) ? "1" : "0");
    }

    private JSONObject owned(List<JSONObject> rows, Req r, String id) {
        JSONObject o = find(rows, "id", id);
        return o != null && r.uid().equals(o.getString("account_id")) ? o : null;
    }

    /** The login account with this phone (a person with a password). */
    private JSONObject account(String phone) {
        for (JSONObject p : filter(s.persons, "phone", phone)) {
            if (!empty(p.getString("password"))) {
                return p;
            }
        }
        return null;
    }

    private static boolean complete(JSONObject p) {
        for (String k : REQUIRED) {
            if (empty(p.getString(k))) {
                return false;
            }
        }
        return true;
    }

    private static boolean registered(JSONObject p) {
        return complete(p) && !empty(p.getString("password"));
    }

    private JSONObject relation(String account, String person, String type) {
        return find(relations(account, type), "driver_id", person);
    }

    private List<JSONObject> relations(String account, String type) {
        return filter(filter(s.relations, "account_id", account), "relation_type", type);
    }

    private JSONObject addRelation(String account, String person, String type) {
        JSONObject rel = obj("relation_id", nextId(s.relations, "relation_id"), "account_id", account,
                "driver_id", person, "relation_type", type, "if_default", "0", "add_time", now());
        s.relations.add(rel);
        return rel;
    }

    /** A person as the app's DriverInfo, with the relation's flags; car_id is the owning account. */
    private static JSONObject driverInfo(JSONObject person, JSONObject rel, String account) {
        JSONObject o = new JSONObject(true);
        o.putAll(person);
        o.remove("password");
        o.put("id", Integer.valueOf(person.getString("id")));
        o.put("car_id", account);
        if (rel != null) {
            o.putAll(obj("relation_id", Integer.valueOf(rel.getString("relation_id")), "relation_type", rel.getString("relation_type"),
                    "if_default", rel.getString("if_default"), "add_time", rel.getString("add_time")));
        }
        return o;
    }

    private List<JSONObject> drivers(Req r, String type, boolean noAccountOnly) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject rel : relations(r.uid(), empty(type) ? "0" : type)) {
            JSONObject p = find(s.persons, "id", rel.getString("driver_id"));
            if (p != null && !(noAccountOnly && !empty(p.getString("password")))) {
                out.add(driverInfo(p, rel, r.uid()));
            }
        }
        return out;
    }

    /** The vehicle bound to the session by checkCar. */
    private JSONObject boundCar(Req r) {
        return owned(s.cars, r, r.session.getString("car_id"));
    }

    /** A row of the bound vehicle (bill or affiliation record) by id. */
    private JSONObject ofCar(Req r, List<JSONObject> rows, String id) {
        JSONObject car = boundCar(r);
        JSONObject o = find(rows, "id", id);
        return car != null && o != null && car.getString("id").equals(o.getString("car_id")) ? o : null;
    }

    private static boolean ended(JSONObject b) {
        return "1".equals(b.getString("if_bill_end"));
    }

    private static boolean active(JSONObject b) {
        return "1".equals(b.getString("if_print")) && !ended(b) && !"1".equals(b.getString("if_del"));
    }

    /** True while an accepted, unfinished bill has key == value. */
    private boolean busy(String key, String value) {
        for (JSONObject b : filter(s.bills, key, value)) {
            if (active(b)) {
                return true;
            }
        }
        return false;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    // ---- account ----

    private JSONObject login(Req r) {
        String phone = r.p("loginName");
        String pwd = r.p("passWord");
        JSONObject u = account(phone);
        String err = empty(phone) || empty(pwd) ? "手机号或密码不能为空"
                : u == null || !pwd.equals(u.getString("password")) ? "手机号或密码错误"
                : "1".equals(u.getString("if_lock")) ? "该账号已被列入黑名单，请联系管理员" : null;
        if (err != null) {
            return fail(r, err);
        }
        if (!complete(u)) {
            return reply(r, false, "2", "注册信息不完整，请补全注册信息", driverInfo(u, null, ""));
        }
        if (r.token != null) {
            s.sessions.remove(r.token);
        }
        r.token = UUID.randomUUID().toString().replace("-", "");
        r.session = obj("user_id", u.getString("id"));
        r.user = u;
        s.sessions.put(r.token, r.session);
        r.setCookie = "JSESSIONID=" + r.token + "; Path=/; HttpOnly";
        return ok(r, "登录成功", obj("user_id", u.getString("id"), "realName", u.getString("driver"),
                "idNumber", u.getString("personid"), "user_name", phone, "phone", phone));
    }

    private JSONObject logout(Req r) {
        if (r.token != null) {
            s.sessions.remove(r.token);
            r.setCookie = "JSESSIONID=; Path=/; Max-Age=0";
        }
        r.session = null;
        return ok(r, "退出成功");
    }

    private JSONObject registerCheck(Req r) {
        JSONObject p = find(s.persons, "personid", r.up("person_id"));
        if (p == null) {
            return empty(r.p("person_id")) ? fail(r, "请输入身份证号") : ok(r, "该身份证号可以注册");
        }
        return registered(p) ? reply(r, false, "1", "该身份证号已注册，请直接登录", obj("driver", new ArrayList<JSONObject>()))
                : reply(r, false, "1", "该人员信息已存在，请补全注册信息", obj("driver", Collections.singletonList(driverInfo(p, null, ""))));
    }

    /** Creates the person and account, or completes an unfinished one (matched by driver_id, else person_id). */
    private JSONObject register(Req r) {
        String idNo = r.up("person_id");
        String phone = r.p("phone").replace(" ", "");
        JSONObject p = find(s.persons, "id", r.p("driver_id"));
        p = p != null ? p : find(s.persons, "personid", idNo);
        boolean missing = empty(r.p("driver")) || empty(idNo) || empty(phone) || empty(r.p("password"));
        for (String k : REQUIRED) {
            missing |= empty(r.p(k)) && (p == null || empty(p.getString(k)));
        }
        JSONObject sameId = find(s.persons, "personid", idNo);
        JSONObject other = account(phone);
        String oldPhone = p == null ? "" : p.getString("phone");
        String err = missing ? "请填写完整的注册信息"
                : p != null && registered(p) ? "该身份证号已注册，请直接登录"
                : sameId != null && sameId != p ? "该身份证号已被其他人员使用"
                : !empty(oldPhone) && !oldPhone.equals(phone) ? "603"
                : other != null && other != p ? "该手机号已被注册" : null;
        if ("603".equals(err)) {
            return reply(r, false, "603", "该身份证号已绑定手机号" + mask(oldPhone) + "，是否修改为新手机号？", obj("oldPhone", oldPhone));
        } else if (err != null) {
            return fail(r, err);
        }
        if (p == null) {
            p = obj("id", nextId(s.persons, "id"), "if_lock", "0", "add_time", now());
            s.persons.add(p);
        }
        copy(p, r, PERSON);
        p.putAll(obj("personid", idNo, "phone", phone, "password", r.p("password"), "if_audit", "0"));
        if (relation(p.getString("id"), p.getString("id"), "0") == null) {
            addRelation(p.getString("id"), p.getString("id"), "0");
        }
        return ok(r, "注册成功，请等待审核");
    }

    private JSONObject retrieve(Req r) {
        JSONObject p = find(s.persons, "personid", r.up("person_id"));
        return p == null || empty(p.getString("password")) ? ok(r, "未查到该身份证号的登录账号")
                : ok(r, "查询成功", obj("phone", p.getString("phone")));
    }

    private JSONObject changePhone(Req r) {
        String oldPhone = r.p("oldPhone");
        String phone = r.p("phone").replace(" ", "");
        r.trusted = true;
        JSONObject p = find(filter(s.persons, "personid", r.up("idNumber")), "phone", oldPhone);
        if (p == null) {
            return fail(r, "原手机号与身份证号不匹配");
        }
        JSONObject other = find(s.persons, "phone", phone);
        String err = !phone.matches("1\\d{10}") ? "新手机号格式不正确"
                : phone.equals(oldPhone) ? "新手机号不能与原手机号相同"
                : other != null ? "该手机号已被使用" : null;
        if (err != null) {
            return fail(r, err);
        }
        p.put("phone", phone);
        return ok(r, "手机号修改成功");
    }

    private JSONObject smsCode(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(r, "手机号格式不正确");
        }
        JSONObject c = s.smsCodes.get(phone);
        if (c == null || c.getLongValue("expires") < System.currentTimeMillis()) {
            // a code stays valid for 5 minutes; asking again meanwhile resends the same code
            c = obj("code", String.format("%06d", RANDOM.nextInt(1000000)), "expires", System.currentTimeMillis() + 300000L);
            s.smsCodes.put(phone, c);
        }
        return ok(r, "验证码已发送", obj("verificationCode", c.getString("code")));
    }

    // ---- vehicles and trailers ----

    private JSONObject carExists(Req r) {
        JSONObject c = find(s.cars, "car_no", r.up("car_no"));
        // the old home page sends the login name (once the plate, now the phone): the bound vehicle
        c = c == null && r.p("car_no").equals(r.user.getString("phone")) ? boundCar(r) : c;
        return empty(r.p("car_no")) ? reply(r, false, "1", "车牌号不能为空", obj("trailCol", new ArrayList<JSONObject>()))
                : c != null ? reply(r, false, "1", "该车辆已存在", obj("trailCol", Collections.singletonList(c)))
                : ok(r, "该车辆可以添加", obj("trailCol", new ArrayList<JSONObject>()));
    }

    /** Adds a vehicle, or updates vehicle id partially; edits of an audited vehicle reset the audit. */
    private JSONObject carSave(Req r, boolean add) {
        JSONObject car = add ? null : owned(s.cars, r, r.p("id"));
        String no = r.up("car_no");
        r.params.put("car_no", no);
        JSONObject dup = find(s.cars, "car_no", no);
        JSONObject type = find(s.carTypes, "id", r.p("car_type_id"));
        // a new vehicle's phone is proven by the SMS code sent to it (appSendSmsCode), unexpired
        JSONObject sms = s.smsCodes.get(r.p("car_tel"));
        String err = !add && car == null ? "车辆不存在"
                : add && empty(no) ? "车牌号不能为空"
                : add && empty(r.p("car_tel")) ? "手机号不能为空"
                : add && (sms == null || sms.getLongValue("expires") < System.currentTimeMillis()
                        || !sms.getString("code").equals(r.p("verificationCode"))) ? "验证码不正确或已失效，请重新获取"
                : dup != null && dup != car ? "该车辆已存在"
                : type == null && (add || !empty(r.p("car_type_id"))) ? "请选择车辆类型" : null;
        if (err != null) {
            return fail(r, err);
        }
        if (add) {
            car = obj("id", nextId(s.cars, "id"), "account_id", r.uid(), "if_default", "0", "if_audit", "0",
                    "audit_status", "0", "if_lock", "0", "car_receive", "0", "add_time", now());
            s.cars.add(car);
        }
        boolean changed = copy(car, r, CAR);
        if (!empty(r.p("station_id")) && !r.p("station_id").equals(car.getString("corp_id"))) {
            car.putAll(obj("corp_id", r.p("station_id"), "corp_name", r.p("station_name")));
            changed = true;
        }
        boolean envChanged = copy(car, r, CAR_ENV);
        if (type != null) {
            car.put("car_type_name", type.getString("carType"));
        }
        if (!add && (changed || envChanged) && "1".equals(car.getString("if_audit"))) {
            car.put("if_audit", "0");
        }
        if (!add && envChanged) {
            car.put("audit_status", "0");
        }
        setDefault(filter(s.cars, "account_id", r.uid()), car, r.p("if_default"));
        return ok(r, add ? "车辆添加成功，请等待审核" : "修改成功");
    }

    private JSONObject carDelete(Req r) {
        JSONObject c = owned(s.cars, r, r.p("id"));
        String err = c == null ? "车辆不存在" : busy("car_id", c.getString("id")) ? "该车辆有进行中的任务，不能删除" : null;
        if (err != null) {
            return fail(r, err);
        }
        s.cars.remove(c);
        for (JSONObject session : s.sessions.values()) {
            if (c.getString("id").equals(session.getString("car_id"))) {
                session.remove("car_id");
            }
        }
        return ok(r, "删除成功");
    }

    private JSONObject bindCar(Req r) {
        JSONObject c = find(filter(s.cars, "account_id", r.uid()), "car_no", r.up("car_no"));
        String err = c == null ? "车辆不存在或不属于当前账号" : "1".equals(c.getString("if_lock")) ? "该车辆已被列入黑名单，不能使用" : null;
        if (err != null) {
            return fail(r, err);
        }
        r.session.put("car_id", c.getString("id"));
        return ok(r, "选择车辆成功", c);
    }

    /** Vehicles whose data must be completed or corrected (opened after the announcements). */
    private JSONObject carsToComplete(Req r) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : filter(s.cars, "account_id", r.uid())) {
            JSONObject std = find(s.standards, "id", c.getString("emissionStandards"));
            boolean strict = std != null && Arrays.asList("国五", "国六").contains(std.getString("emissionStandards"));
            boolean fuel = Arrays.asList("汽油", "柴油", "天然气").contains(c.getString("energyType"));
            if (empty(c.getString("energyType")) || empty(c.getString("licensePlateColor"))
                    || fuel && strict && empty(c.getString("environmentalDocumentsPhoto"))
                    || "3".equals(c.getString("audit_status")) || "2".equals(c.getString("if_audit"))) {
                out.add(c);
            }
        }
        return ok(r, "查询成功", obj("car", out));
    }

    private JSONObject trailerExists(Req r) {
        return empty(r.p("car_no")) ? fail(r, "请输入挂车牌号")
                : find(s.trailers, "car_no", r.up("car_no")) != null ? fail(r, "该挂车已存在") : ok(r, "该挂车可以添加");
    }

    private JSONObject trailerSave(Req r, boolean add) {
        JSONObject t = add ? null : owned(s.trailers, r, r.p("id"));
        String no = r.up("car_no");
        r.params.put("car_no", no);
        JSONObject dup = find(s.trailers, "car_no", no);
        String err = !add && t == null ? "挂车不存在"
                : add && empty(no) ? "请输入挂车牌号"
                : add && empty(r.p("car_load")) ? "请输入载重吨"
                : dup != null && dup != t ? "该挂车已存在" : null;
        if (err != null) {
            return fail(r, err);
        }
        if (add) {
            t = obj("id", nextId(s.trailers, "id"), "account_id", r.uid(), "if_default", "0", "if_audit", "0",
                    "if_lock", "0", "add_time", now());
            s.trailers.add(t);
        }
        if (copy(t, r, TRAILER) && !add && "1".equals(t.getString("if_audit"))) {
            t.put("if_audit", "0");
        }
        setDefault(filter(s.trailers, "account_id", r.uid()), t, r.p("if_default"));
        return ok(r, add ? "挂车添加成功，请等待审核" : "修改成功");
    }

    private JSONObject trailerDelete(Req r) {
        JSONObject t = owned(s.trailers, r, r.p("id"));
        String err = t == null ? "挂车不存在" : busy("trailer_id", t.getString("id")) ? "该挂车有进行中的任务，不能删除" : null;
        if (err != null) {
            return fail(r, err);
        }
        s.trailers.remove(t);
        return ok(r, "删除成功");
    }

    // ---- drivers and escorts ----

    /** Updates the holder's own record (relation_type 0, id = user_id) or a related driver or escort. */
    private JSONObject driverUpdate(Req r) {
        String id = r.p("id");
        String type = empty(r.p("relation_type")) ? "0" : r.p("relation_type");
        String idNo = r.up("person_id");
        String phone = r.p("phone").replace(" ", "");
        JSONObject p = find(s.persons, "id", id);
        boolean self = id.equals(r.uid());
        JSONObject rel = relation(r.uid(), id, type);
        JSONObject sameId = find(s.persons, "personid", idNo);
        JSONObject other = account(phone);
        boolean newPhone = p != null && !empty(phone) && !phone.equals(p.getString("phone"));
        String err = p == null || rel == null && !self ? "人员不存在"
                : sameId != null && sameId != p ? "该身份证号已被其他人员使用"
                : self && newPhone ? "603"
                : newPhone && other != null && other != p ? "该手机号已被其他账号使用" : null;
        if ("603".equals(err)) {
            String old = p.getString("phone");
            return reply(r, false, "603", "手机号与登录手机号" + mask(old) + "不一致，是否修改登录手机号？", obj("oldPhone", old));
        } else if (err != null) {
            return fail(r, err);
        }
        boolean changed = copy(p, r, PERSON) | newPhone || !empty(idNo) && !idNo.equals(p.getString("personid"));
        p.put("phone", newPhone ? phone : p.getString("phone"));
        p.put("personid", empty(idNo) ? p.getString("personid") : idNo);
        if (!empty(r.p("password"))) {
            p.put("password", r.p("password"));
        }
        if (changed && "1".equals(p.getString("if_audit"))) {
            p.put("if_audit", "0");
        }
        if (rel != null) {
            setDefault("1".equals(type) ? relations(r.uid(), "1") : Collections.singletonList(rel), rel, r.p("if_default"));
        }
        return ok(r, "修改成功");
    }

    private JSONObject driverExists(Req r) {
        String type = empty(r.p("relation_type")) ? "1" : r.p("relation_type");
        JSONObject p = find(s.persons, "personid", r.up("person_id"));
        return empty(r.p("person_id")) ? fail(r, "请输入身份证号")
                : p != null && relation(r.uid(), p.getString("id"), type) != null ? fail(r, "1".equals(type) ? "该押运员已存在" : "该司机已存在")
                : ok(r, "可以添加");
    }

    /** Links a person (found by ID number, else created unaudited) to the account as escort (or driver). */
    private JSONObject driverAdd(Req r) {
        String type = empty(r.p("relation_type")) ? "1" : r.p("relation_type");
        String idNo = r.up("person_id");
        String phone = r.p("phone").replace(" ", "");
        JSONObject p = find(s.persons, "personid", idNo);
        String err = empty(r.p("driver")) || empty(idNo) || empty(phone) ? "请填写完整的人员信息"
                : p != null && relation(r.uid(), p.getString("id"), type) != null ? ("1".equals(type) ? "该押运员已存在" : "该司机已存在") : null;
        if (err != null) {
            return fail(r, err);
        }
        if (p == null) {
            p = obj("id", nextId(s.persons, "id"), "personid", idNo, "if_audit", "0", "if_lock", "0", "add_time", now());
            s.persons.add(p);
        }
        if (empty(p.getString("password"))) {
            p.put("phone", phone); // an account's phone is its login name and stays
        }
        copy(p, r, PERSON);
        setDefault(relations(r.uid(), type), addRelation(r.uid(), p.getString("id"), type), r.p("if_default"));
        return ok(r, "添加成功，请等待审核");
    }

    private JSONObject driverDelete(Req r) {
        // this endpoint alone sends 1 for a driver and 2 for an escort
        String type = "1".equals(r.p("relation_type")) ? "0" : "2".equals(r.p("relation_type")) ? "1" : "";
        String id = r.p("id");
        JSONObject rel = relation(r.uid(), id, type);
        String err = "0".equals(type) && id.equals(r.uid()) ? "不能删除本人"
                : rel == null ? "人员不存在"
                : busy("driver_id", id) || busy("escort_id", id) ? "该人员有进行中的任务，不能删除" : null;
        if (err != null) {
            return fail(r, err);
        }
        s.relations.remove(rel);
        return ok(r, "删除成功");
    }

    // ---- bills ----

    /** The bound vehicle's oldest open bill (unconfirmed or accepted, not ended, not voided), or {}. */
    private JSONObject currentTask(Req r) {
        JSONObject car = boundCar(r);
        List<JSONObject> open = new ArrayList<JSONObject>();
        for (JSONObject b : filter(s.bills, "car_id", car == null ? null : car.getString("id"))) {
            String print = b.getString("if_print");
            if (!ended(b) && !"1".equals(b.getString("if_del")) && ("0".equals(print) || "1".equals(print))) {
                open.add(b);
            }
        }
        if (open.isEmpty()) {
            return ok(r, car == null ? "请先选择车辆" : "暂无任务");
        }
        open = newestFirst(open, "dispatch_begin_time");
        return ok(r, "查询成功", open.get(open.size() - 1));
    }

    /** num_px: place among the accepted bills of the plan by arrival; num_pass: bills of the plan that passed. */
    private JSONObject queue(Req r) {
        JSONObject bill = find(s.bills, "id", r.p("bill_id"));
        String plan = bill != null ? bill.getString("plan_no") : r.p("plan_no");
        String mine = bill == null ? null : bill.getString("in_gate_time");
        int px = 1;
        int pass = 0;
        for (JSONObject b : filter(s.bills, "plan_no", plan)) {
            String gate = b.getString("in_gate_time");
            if (ended(b) || !empty(b.getString("out_depot_time"))) {
                pass++;
            } else if (b != bill && active(b) && !empty(gate) && (empty(mine) || gate.compareTo(mine) < 0)) {
                px++;
            }
        }
        return empty(plan) ? fail(r, "提货单不存在") : ok(r, "查询成功", obj("num_px", px, "num_pass", pass));
    }

    /** Why a trailer, driver or escort cannot take the bill, or null. */
    private static String unfit(JSONObject o, String label) {
        return o == null ? "请选择" + label
                : !"1".equals(o.getString("if_audit")) ? "该" + label + "未通过审核，不能接单"
                : "1".equals(o.getString("if_lock")) ? "该" + label + "在黑名单，不能接单" : null;
    }

    private JSONObject accept(Req r) {
        if (empty(r.p("bill_id")) && !empty(r.p("plan_id"))) {
            return grab(r);
        }
        JSONObject b = ofCar(r, s.bills, r.p("bill_id"));
        String driverId = r.p("driver_id");
        String escortId = r.p("escort_id");
        JSONObject trailer = owned(s.trailers, r, r.p("plus_car_id"));
        JSONObject driver = driverId.equals(r.uid()) || relation(r.uid(), driverId, "0") != null ? find(s.persons, "id", driverId) : null;
        JSONObject escort = relation(r.uid(), escortId, "1") != null ? find(s.persons, "id", escortId) : null;
        double ton = Double.parseDouble(r.p("plan_ton").matches("\\d+(\\.\\d+)?") ? r.p("plan_ton") : "0");
        String err = empty(r.p("bill_id")) ? "缺少任务编号"
                : b == null ? "提货单不存在"
                : "1".equals(b.getString("if_del")) ? "该提货单已作废"
                : !"0".equals(b.getString("if_print")) ? "该提货单已处理，不能重复接单"
                : unfit(trailer, "挂车") != null ? unfit(trailer, "挂车")
                : unfit(driver, "司机") != null ? unfit(driver, "司机")
                : unfit(escort, "押运员") != null ? unfit(escort, "押运员")
                : driver.getString("personid").equals(escort.getString("personid")) ? "司机和押运员不能是同一人"
                : ton <= 0 ? "预提吨数必须大于0"
                : ton > 35 ? "预提吨数不能超过35吨" : null;
        if (err != null) {
            return fail(r, err);
        }
        b.putAll(obj("if_print", "1", "print_time", now(), "plan_ton", ton, "trailer_id", trailer.getString("id"),
                "driver_id", driverId, "escort_id", escortId, "confirm_note", r.p("note")));
        boundCar(r).put("car_receive", "1");
        return ok(r, "接单成功");
    }

    /** The old grab: the driver "id" takes plan_ton out of the rest of the grab-pool task plan_id. */
    private JSONObject grab(Req r) {
        JSONObject t = find(s.grabTasks, "plan_id", r.p("plan_id"));
        String driverId = r.p("id");
        JSONObject driver = driverId.equals(r.uid()) || relation(r.uid(), driverId, "0") != null ? find(s.persons, "id", driverId) : null;
        double ton = Double.parseDouble(r.p("plan_ton").matches("\\d+(\\.\\d+)?") ? r.p("plan_ton") : "0");
        String err = t == null || "1".equals(t.getString("if_del")) ? "任务不存在"
                : now().compareTo(t.getString("dispatch_begin_time")) < 0 ? "抢单尚未开始"
                : now().compareTo(t.getString("dispatch_end_time")) > 0 ? "任务已结束"
                : unfit(driver, "司机") != null ? unfit(driver, "司机")
                : ton <= 0 ? "配载吨数必须大于0"
                : ton > t.getDoubleValue("task_rest") ? "剩余量不足" : null;
        if (err != null) {
            return fail(r, err);
        }
        t.put("task_rest", new java.math.BigDecimal(t.getString("task_rest")).subtract(new java.math.BigDecimal(r.p("plan_ton")))
                .stripTrailingZeros().toPlainString());
        return ok(r, "抢单成功");
    }

    private JSONObject refuse(Req r) {
        JSONObject b = ofCar(r, s.bills, r.p("bill_id"));
        String err = b == null ? "提货单不存在"
                : empty(r.p("note")) ? "请输入备注内容"
                : !"0".equals(b.getString("if_print")) || "1".equals(b.getString("if_del")) ? "该提货单已处理，不能拒单" : null;
        if (err != null) {
            return fail(r, err);
        }
        b.putAll(obj("if_print", "2", "confirm_note", r.p("note"), "print_time", now()));
        return ok(r, "拒单成功");
    }

    /** Why an arrival or finish is refused for this bill, or null. */
    private static String notActive(JSONObject b) {
        return b == null ? "提货单不存在"
                : "1".equals(b.getString("if_del")) ? "该提货单已作废"
                : ended(b) ? "该提货单已结束"
                : "1".equals(b.getString("if_print")) ? null : "该提货单未接单";
    }

    private JSONObject arrive(Req r) {
        JSONObject b = ofCar(r, s.bills, r.p("bill_id"));
        String err = notActive(b) != null ? notActive(b) : !empty(b.getString("in_gate_time")) ? "已到港确认，请勿重复操作" : null;
        if (err != null) {
            return fail(r, err);
        }
        b.put("in_gate_time", now());
        return ok(r, "到港确认成功");
    }

    /** An empty message means in time; the app shows a non-empty one in a dialog. */
    private JSONObject overTime(Req r) {
        JSONObject b = ofCar(r, s.bills, r.p("bill_id"));
        if (b == null) {
            return fail(r, "提货单不存在");
        }
        String gate = b.getString("in_gate_time");
        String end = b.getString("dispatch_end_time");
        return ok(r, !empty(gate) && !empty(end) && gate.compareTo(end) > 0 ? "您已超过提货时间（" + end + "），请尽快联系发货方" : "");
    }

    private JSONObject endTask(Req r) {
        // the old detail page's first save names the bill "id" and sends no type
        JSONObject b = ofCar(r, s.bills, empty(r.p("bill_id")) ? r.p("id") : r.p("bill_id"));
        if (notActive(b) != null) {
            return fail(r, notActive(b));
        }
        copy(b, r, WEIGHTS);
        if (empty(r.p("type"))) {
            return ok(r, "保存成功");
        }
        if (!empty(r.p("reach_tare_weight"))) {
            b.put("reach_tare_time", now());
        }
        if (!empty(r.p("bill_pound_url"))) {
            b.putAll(obj("bill_pound_url", r.p("bill_pound_url"), "if_upload", "1"));
        }
        // both types end the bill: type 1 is the live app's only way to finish
        b.putAll(obj("if_bill_end", "1", "end_time", now(), "end_type", r.p("type")));
        boundCar(r).put("car_receive", "0");
        return ok(r, "提交成功");
    }

    /** Ended, refused and voided bills of the bound vehicle, newest first. */
    private JSONObject history(Req r) {
        JSONObject car = boundCar(r);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject b : filter(s.bills, "car_id", car == null ? null : car.getString("id"))) {
            if (ended(b) || "2".equals(b.getString("if_print")) || "1".equals(b.getString("if_del"))) {
                rows.add(b);
            }
        }
        return ok(r, "查询成功", page("taskCol", newestFirst(rows, "input_time"), r));
    }

    private JSONObject grabTasks(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject t : s.grabTasks) {
            if (!"1".equals(t.getString("if_del"))
                    && (empty(r.p("loadPlace")) || r.p("loadPlace").equals(t.getString("mt_code")))
                    && String.valueOf(t.getString("receipt_station")).contains(r.p("unLoadPlace"))
                    && String.valueOf(t.getString("dispatch_end_time")).compareTo(r.p("startTime")) >= 0) {
                rows.add(t);
            }
        }
        return ok(r, "查询成功", page("taskCol", newestFirst(rows, "dispatch_begin_time"), r));
    }

    private JSONObject cargo(Req r) {
        JSONObject c = find(s.cargos, "name", r.p("name"));
        return c == null ? fail(r, "未找到该货物的应急措施") : ok(r, "查询成功", obj("emergency_measure", c.getString("emergency_measure")));
    }

    // ---- affiliation ----

    private JSONObject affiliations(Req r) {
        JSONObject car = boundCar(r);
        List<JSONObject> rows = filter(s.affiliations, "car_id", car == null ? null : car.getString("id"));
        return ok(r, "查询成功", obj("trailCol", newestFirst(rows, "input_time")));
    }

    private JSONObject fleets(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject f : s.fleets) {
            if (String.valueOf(f.getString("memberName")).contains(r.p("memberName"))) {
                rows.add(f);
            }
        }
        return ok(r, rows.isEmpty() ? "查询结果为空" : "查询成功", obj("taskCol", rows));
    }

    /** Whether the car is in the fleet (or asked to join), after its records in order; only a confirmed leave ends it. */
    private boolean affiliated(String car, String fleet) {
        boolean in = false;
        for (JSONObject g : filter(filter(s.affiliations, "car_id", car), "owner_corp_id", fleet)) {
            if ("0".equals(g.getString("apply_type"))) {
                in |= !"2".equals(g.getString("if_confirm")) && !"2".equals(g.getString("audit_status"));
            } else {
                in = !"1".equals(g.getString("if_confirm"));
            }
        }
        return in;
    }

    /** A new APP record: the owner applied, so audit_status is "1"; the fleet still has to confirm. */
    private void addAffiliation(JSONObject car, String fleetId, String fleetName, String applyType, String carType) {
        s.affiliations.add(obj("id", nextId(s.affiliations, "id"), "car_id", car.getString("id"), "car_no", car.getString("car_no"),
                "owner_corp_id", fleetId, "owner_corp_name", fleetName, "apply_type", applyType, "apply_com", "APP",
                "car_type", carType, "if_confirm", "0", "audit_status", "1", "if_arbitration", "0", "input_time", now(),
                "audit_date", now()));
    }

    private JSONObject applyToFleet(Req r) {
        JSONObject car = boundCar(r);
        JSONObject fleet = find(s.fleets, "id", r.p("team_id"));
        String carType = r.p("car_type");
        String err = car == null ? "请先选择车辆"
                : fleet == null ? "车队不存在"
                : !"0".equals(carType) && !"1".equals(carType) ? "请选择挂靠类型"
                : affiliated(car.getString("id"), fleet.getString("id")) ? "该车辆已挂靠该车队或申请正在审核中" : null;
        if (err != null) {
            return fail(r, err);
        }
        addAffiliation(car, fleet.getString("id"), fleet.getString("memberName"), "0", carType);
        return ok(r, "申请已提交，请等待车队审核");
    }

    private JSONObject answerFleet(Req r) {
        JSONObject g = ofCar(r, s.affiliations, r.p("id"));
        String state = r.p("audit_state");
        String err = g == null ? "申请不存在"
                : !"PC".equals(g.getString("apply_com")) || !"0".equals(g.getString("audit_status")) ? "该申请已处理"
                : !"1".equals(state) && !"2".equals(state) ? "操作类型错误" : null;
        if (err != null) {
            return fail(r, err);
        }
        g.putAll(obj("audit_status", state, "audit_date", now()));
        return ok(r, "1".equals(state) ? "已同意该车队的申请" : "已拒绝该车队的申请");
    }

    private JSONObject leaveFleet(Req r) {
        JSONObject g = ofCar(r, s.affiliations, r.p("id"));
        if (g == null) {
            return fail(r, "挂靠记录不存在");
        }
        String car = g.getString("car_id");
        String fleet = g.getString("owner_corp_id");
        boolean pending = false;
        for (JSONObject o : filter(filter(s.affiliations, "car_id", car), "owner_corp_id", fleet)) {
            pending |= "1".equals(o.getString("apply_type")) && "0".equals(o.getString("if_confirm"));
        }
        String err = !"0".equals(g.getString("apply_type")) || !"1".equals(g.getString("if_confirm"))
                || !"1".equals(g.getString("audit_status")) || !affiliated(car, fleet) ? "该挂靠未生效，不能申请解挂"
                : pending ? "已提交解挂申请，请等待审核" : null;
        if (err != null) {
            return fail(r, err);
        }
        addAffiliation(boundCar(r), fleet, g.getString("owner_corp_name"), "1", g.getString("car_type"));
        return ok(r, "解挂申请已提交");
    }

    private JSONObject arbitration(Req r) {
        JSONObject g = ofCar(r, s.affiliations, r.p("id"));
        String err = g == null ? "申请不存在"
                : !"1".equals(g.getString("apply_type")) ? "只有解挂申请可以申请仲裁"
                : "1".equals(g.getString("if_arbitration")) ? "已申请仲裁，请勿重复申请" : null;
        if (err != null) {
            return fail(r, err);
        }
        g.put("if_arbitration", "1");
        return ok(r, "仲裁申请已提交");
    }

    // ---- messages, reference data, uploads ----

    private JSONObject messages(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : newestFirst(filter(s.messages, "account_id", r.uid()), "sendTime")) {
            if (empty(r.p("readFlag")) || r.p("readFlag").equals(m.getString("read"))) {
                JSONObject o = new JSONObject(true);
                o.putAll(m);
                o.remove("account_id");
                o.remove("read");
                o.put("readFlag", "1".equals(m.getString("read")) ? "已读" : "未读");
                rows.add(o);
            }
        }
        return ok(r, "查询成功", page("taskCol", rows, r));
    }

    private JSONObject readMessage(Req r) {
        JSONObject m = owned(s.messages, r, r.p("msgId"));
        if (m == null) {
            return fail(r, "消息不存在");
        }
        m.put("read", "1");
        return ok(r, "已读");
    }

    private JSONObject removeMessages(Req r) {
        int n = 0;
        for (String id : r.p("msgIds").split(",")) {
            n += s.messages.remove(owned(s.messages, r, id.trim())) ? 1 : 0;
        }
        return n == 0 ? fail(r, "请选择要删除的消息") : ok(r, "删除成功");
    }

    private JSONObject versions(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>(s.versions);
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.getDoubleValue("version_code"), a.getDoubleValue("version_code"));
            }
        });
        return ok(r, "查询成功", obj("versionCol", rows));
    }

    /** Announcements whose start_time..end_time includes now. */
    private JSONObject announcements(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject a : s.announcements) {
            String start = a.getString("start_time");
            String end = a.getString("end_time");
            if ((empty(start) || start.compareTo(now()) <= 0) && (empty(end) || end.compareTo(now()) >= 0)) {
                rows.add(a);
            }
        }
        return ok(r, "查询成功", obj("totalTitle", s.announcementTitle, "AnnouncementCol", rows));
    }

    /** Stores the multipart file part under /upload/files/&lt;type&gt;/; this server serves it back. */
    private JSONObject upload(Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return fail(r, "请选择要上传的文件");
        }
        String type = r.p("type").replaceAll("[^A-Za-z0-9]", "");
        String name = r.fileNames.get("file");
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String path = "/upload/files/" + (empty(type) ? "file" : type) + "/"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
        s.files.put(path, file);
        return ok(r, "上传成功", obj("url", r.origin + path));
    }
}
