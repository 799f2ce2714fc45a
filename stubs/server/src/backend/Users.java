// Stand-in backend (not the real service): loading page, token check and the user centre
// (security codes, register, login, password, phone, login id, ID card, address, health info).
package backend;

import backend.Data.*;
import backend.Server.Fail;
import backend.Server.Req;

import java.util.*;

import static backend.Server.map;

class Users {
    static final String PATIENT = "api/patient/usercenter/";

    static void routes() {
        Server.OPEN.put("api/patient/commonresource/loadingPage", Users::loadingPage);
        Server.OPEN.put("api/patient/commonresource/getNewSoftVersion", r -> map("version", Data.config.get("version"),
                "path", r.base + "download/ExamplePatient.apk", "force_update_flg", Data.config.get("force_update_flg"),
                "update_info", Data.config.get("update_info")));
        Server.AUTH.put("api/commonutils/checkToken", r -> loginData(r.me, r.str("token"), r));
        Server.OPEN.put(PATIENT + "sendSecurityCode", Users::sendSecurityCode);
        Server.OPEN.put(PATIENT + "register", Users::register);
        Server.OPEN.put(PATIENT + "login", Users::login);
        Server.AUTH.put(PATIENT + "logout", r -> {
            Data.tokens.remove(r.str("token"));
            return map();
        });
        Server.OPEN.put(PATIENT + "doctorSelect", Users::doctorSelect);
        Server.OPEN.put(PATIENT + "resetPwd", Users::resetPwd);
        Server.AUTH.put(PATIENT + "setLoginId", Users::setLoginId);
        Server.AUTH.put(PATIENT + "changePhoneNo", Users::changePhoneNo);
        Server.AUTH.put(PATIENT + "changePwd", Users::changePwd);
        Server.AUTH.put(PATIENT + "getIdCardNo", r -> map("identity_card", r.me.identityCard));
        Server.AUTH.put(PATIENT + "compIdCardInfo", Users::compIdCardInfo);
        Server.AUTH.put(PATIENT + "getUserInfo", Users::getUserInfo);
        Server.AUTH.put(PATIENT + "synAddressData", Users::synAddressData);
        Server.AUTH.put(PATIENT + "editAddress", Users::editAddress);
        Server.AUTH.put(PATIENT + "checkHealthInfo", r -> map("health_info_base", r.me.healthBase, "health_info_detail", r.me.healthDetail));
    }

    static Object loadingPage(Req r) {
        Map<String, String> c = Data.config;
        return map("welcome_pic", r.file(c.get("welcome_pic")), "welcome_pic_list", List.of(map("welcome_pic", r.file(c.get("welcome_pic")))),
                "legal_notice_page", r.base + "appweb/legalnotice", "about_page", r.base + "appweb/aboutus",
                "version", c.get("version"), "path", r.base + "download/ExamplePatient.apk", "force_update_flg", c.get("force_update_flg"),
                "update_info", c.get("update_info"), "service_tel", c.get("service_tel"), "service_name", c.get("service_name"),
                "service_head_pic", r.file(c.get("service_head_pic")), "service_doctor_name", c.get("service_doctor_name"),
                "service_doctor_head_pic", r.file(c.get("service_doctor_head_pic")), "sys_msg_head_pic", r.file(c.get("sys_msg_head_pic")));
    }

    static Object loginData(Patient p, String token, Req r) {
        Level l = Data.level(p);
        boolean idDone = "1".equals(p.identityState) || "2".equals(p.identityState);
        return map("access_token", token, "name", p.name, "head_pic", r.file(p.headPic), "phone", p.phone,
                "user_login_id", p.userLoginId, "jid", p.jid, "of_password", p.ofPassword, "patient_id", p.id,
                "dues_id", l == null ? "" : l.id, "level_type", Data.levelType(p), "dues_level_pic", l == null ? "" : r.file(l.pic),
                "id_card_notice", idDone ? "" : "请完善您的身份证信息（姓名、身份证号及正反面照片），以便医生为您提供服务。");
    }

    static Patient phoneOwner(String phone) {
        for (Patient p : Data.patients.values()) if (p.phone.equals(phone)) return p;
        return null;
    }

    static void phone(String phone) throws Fail {
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
    }

    /** The unexpired code sent to phone for codeType; the caller removes it once used. */
    static Code code(String type, String phone, String given) throws Fail {
        Code c = Data.codes.get(type + ":" + phone);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(given)) throw new Fail("验证码错误或已过期");
        return c;
    }

    static Object sendSecurityCode(Req r) throws Fail {
        String phone = r.str("phone"), type = r.str("codeType");
        phone(phone);
        Patient owner = phoneOwner(phone);
        switch (type) {
            case "3": if (owner != null) throw new Fail("该手机号已注册"); break;
            case "1": if (owner == null) throw new Fail("该手机号尚未注册"); break;
            case "2":
                if (owner != null) throw new Fail("该手机号已被使用");
                if (phoneOwner(r.str("oldPhone")) == null) throw new Fail("原手机号不正确");
                break;
            default: throw new Fail("验证码类型不正确");
        }
        Code c = new Code();
        c.code = Data.digits(6); c.oldPhone = r.str("oldPhone"); c.expires = System.currentTimeMillis() + 600000L;
        Data.codes.put(type + ":" + phone, c);
        Data.sms(phone, "您的验证码是" + c.code + "，10分钟内有效。");
        return map();
    }

    static Object register(Req r) throws Fail {
        String name = r.str("name"), idCard = r.str("identityCardNo").toUpperCase(), phone = r.str("phone");
        if (name.isEmpty()) throw new Fail("请输入姓名");
        if (idCard.isEmpty()) throw new Fail("请输入身份证号");
        if (Data.byLogin(idCard) != null) throw new Fail("该身份证号已注册");
        phone(phone);
        if (phoneOwner(phone) != null) throw new Fail("该手机号已注册");
        code("3", phone, r.str("securityCode"));
        Patient p = new Patient();
        p.id = String.valueOf(Data.nextPatient++); p.jid = "p" + p.id; p.ofPassword = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        p.name = name; p.identityCard = idCard; p.sex = "1".equals(r.str("sex")) ? "1" : "2"; p.phone = phone;
        p.password = Data.digits(6); p.hospitalId = r.str("hostpitalId"); p.departmentId = r.str("departmentId");
        p.healthBase = Data.healthBase(p); p.healthDetail = "暂无体检详情";
        // the doctors chosen at registration become the patient's own doctors
        for (String id : r.str("doctorId").split("[,;|\\s]+")) {
            Doctor d = Data.doctors.get(id);
            if (d != null && (p.hospitalId.isEmpty() || p.hospitalId.equals(d.hospitalId))
                    && (p.departmentId.isEmpty() || p.departmentId.equals(d.departmentId)) && Data.surplus(p) > 0) p.doctors.add(id);
        }
        if (!Data.chatAccount(p.jid, p.ofPassword)) throw new Fail("聊天账号创建失败，请稍后再试");
        Data.codes.remove("3:" + phone);
        Data.patients.put(p.id, p);
        Data.sms(phone, "您已注册成功，初始密码为" + p.password + "，请登录后及时修改密码。");
        return map();
    }

    static Object login(Req r) throws Fail {
        Patient p = Data.byLogin(r.str("loginId"));
        if (p == null || !p.password.equals(r.get("password"))) throw new Fail("账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        Data.tokens.put(token, p.id);
        return loginData(p, token, r);
    }

    static Object doctorSelect(Req r) {
        String name = r.str("doctorName"), h = r.str("hospitalId"), dep = r.str("departmentId");
        List<Object> docs = new ArrayList<>();
        Map<String, Object> hs = new LinkedHashMap<>(), ds = new LinkedHashMap<>();
        for (Doctor d : Data.doctors.values()) {
            if (name.isEmpty() || !d.name.contains(name) || (!h.isEmpty() && !h.equals(d.hospitalId)) || (!dep.isEmpty() && !dep.equals(d.departmentId))) continue;
            docs.add(map("doctor_id", d.id, "name", d.name));
            hs.put(d.hospitalId, map("hospital_id", d.hospitalId, "hospital_name", Data.hospitals.get(d.hospitalId)));
            ds.put(d.departmentId, map("department_id", d.departmentId, "department_name", Data.departments.get(d.departmentId)));
        }
        return map("doctor_id", docs, "department_list", ds.values(), "hospital_list", hs.values());
    }

    static void newPassword(String pwd, String confirm) throws Fail {
        if (pwd.isEmpty()) throw new Fail("请输入新密码");
        if (!pwd.equals(confirm)) throw new Fail("两次输入的密码不一致");
    }

    static Object resetPwd(Req r) throws Fail {
        String phone = r.str("phone");
        Patient p = phoneOwner(phone);
        if (p == null) throw new Fail("该手机号尚未注册");
        code("1", phone, r.str("securityCode"));
        newPassword(r.str("pwd"), r.str("confirmPwd"));
        Data.codes.remove("1:" + phone);
        p.password = r.str("pwd");
        r.msg = "密码已重置，请使用新密码登录";
        return map();
    }

    static Object setLoginId(Req r) throws Fail {
        String id = r.str("loginUserId");
        if (!"0".equals(r.me.loginIdChangeflg)) throw new Fail("登录ID已设置，不能再修改");
        if (id.isEmpty()) throw new Fail("请输入登录ID");
        Patient other = Data.byLogin(id);
        if (other != null && other != r.me) throw new Fail("该登录ID已被使用");
        r.me.userLoginId = id;
        r.me.loginIdChangeflg = "1";
        r.msg = "登录ID设置成功";
        return map("user_login_id", id, "login_id_changeflg", "1");
    }

    static Object changePhoneNo(Req r) throws Fail {
        String phone = r.str("phone");
        phone(phone);
        if (phoneOwner(phone) != null) throw new Fail("该手机号已被使用");
        Code c = code("2", phone, r.str("securityCode"));
        if (!c.oldPhone.equals(r.me.phone)) throw new Fail("验证码错误或已过期");
        Data.codes.remove("2:" + phone);
        r.me.phone = phone;
        return map("phone", phone);
    }

    static Object changePwd(Req r) throws Fail {
        if (!r.me.password.equals(r.get("currentPwd"))) throw new Fail("当前密码不正确");
        newPassword(r.str("newPwd"), r.str("confirmPwd"));
        r.me.password = r.str("newPwd");
        r.msg = "密码修改成功";
        return map();
    }

    static Object compIdCardInfo(Req r) throws Fail {
        String idCard = r.str("identityCard").toUpperCase(), name = r.str("name");
        if (name.isEmpty()) throw new Fail("请输入真实姓名");
        if (idCard.isEmpty()) throw new Fail("请输入身份证号");
        Patient other = Data.byLogin(idCard);
        if (other != null && other != r.me) throw new Fail("该身份证号已被使用");
        // the app's form map keeps no order: the front photo is the part named ..._front
        List<String> parts = new ArrayList<>(r.all("identityCardPic[]"));
        parts.sort(Comparator.comparing((String part) -> !part.endsWith("front")));
        if (parts.size() < 2 || !r.files.containsKey(parts.get(0)) || !r.files.containsKey(parts.get(1)))
            throw new Fail("请上传身份证正反面照片");
        r.me.idPicFront = Data.addFile(r.files.get(parts.get(0)));
        r.me.idPicBehind = Data.addFile(r.files.get(parts.get(1)));
        r.me.identityCard = idCard;
        r.me.name = name;
        r.me.identityState = "1";
        return map();
    }

    static Object getUserInfo(Req r) {
        Patient p = r.me;
        return map("phone", p.phone, "user_login_id", p.userLoginId, "login_id_changeflg", p.loginIdChangeflg,
                "identity_state", p.identityState, "address", Data.address(p), "province_id", p.provinceId,
                "city_id", p.cityId, "area_id", p.areaId, "street", p.street);
    }

    static Object synAddressData(Req r) {
        String before = r.str("beforeUpdTime"), latest = "";
        List<Object> rows = new ArrayList<>();
        for (City c : Data.cities.values()) {
            if (c.updTime.compareTo(latest) > 0) latest = c.updTime;
            if (before.isEmpty() || c.updTime.compareTo(before) > 0)
                rows.add(map("id", c.id, "p_id", c.pid, "cityname", c.name, "level", c.level));
        }
        return map("latest_upd_time", latest, "city_data", rows);
    }

    static Object editAddress(Req r) throws Fail {
        String province = r.str("provinceId"), city = r.str("cityId"), area = r.str("areaId");
        City pc = Data.cities.get(province), cc = Data.cities.get(city), ac = Data.cities.get(area);
        boolean cityHasAreas = Data.cities.values().stream().anyMatch(c -> c.pid.equals(city));
        if (pc == null || !"1".equals(pc.pid) || cc == null || !cc.pid.equals(province)
                || (area.isEmpty() ? cityHasAreas : ac == null || !ac.pid.equals(city))) throw new Fail("请选择正确的省市区");
        Patient p = r.me;
        p.provinceId = province; p.cityId = city; p.areaId = area; p.street = r.str("street");
        return map("address", Data.address(p));
    }
}
