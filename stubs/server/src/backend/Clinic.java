// Stand-in backend (not the real service): doctors and consultations (consultmanage) and the free
// clinic activities (freeclinic).
package backend;

import backend.Data.*;
import backend.Server.Fail;
import backend.Server.Req;

import java.util.*;
import java.util.stream.Collectors;

import static backend.Server.map;

class Clinic {
    static final String CONSULT = "api/patient/consultmanage/", FREE = "api/patient/freeclinic/";

    static void routes() {
        Server.AUTH.put(CONSULT + "myDoctors", r -> map("doctor_list", doctors(r.me.doctors, r)));
        Server.AUTH.put(CONSULT + "doctorList", r -> map("doctor_list", r.page(search(r, null))));
        Server.AUTH.put(CONSULT + "hefuDoctorList", r -> map("doctor_list", r.page(search(r, r.str("doctorType")))));
        Server.AUTH.put(CONSULT + "doctorDetail", Clinic::doctorDetail);
        Server.AUTH.put(CONSULT + "addDoctor", Clinic::addDoctor);
        Server.AUTH.put(CONSULT + "deleteDoctor", r -> {
            if (!r.me.doctors.remove(r.str("doctorId"))) throw new Fail("该医生不在您的医生列表中");
            return map();
        });
        Server.AUTH.put(CONSULT + "initConsult", Clinic::initConsult);
        Server.AUTH.put(CONSULT + "patientDetail", r -> {
            Patient p = r.me;
            Level l = Data.level(p);
            return map("patient_id", p.id, "jid", p.jid, "head_pic", r.file(p.headPic), "name", p.name, "address", Data.address(p),
                    "health_info_base", p.healthBase, "health_info_detail", p.healthDetail, "dues_level_pic", l == null ? "" : r.file(l.pic));
        });
        Server.AUTH.put(CONSULT + "consultDetail", Clinic::consultDetail);
        Server.AUTH.put(CONSULT + "consultDetailSearch", r -> {
            doctor(r.str("doctorId"));
            return map("qa_list", qa(r), "is_text_enabled", textEnabled(r.me));
        });
        Server.AUTH.put(FREE + "activityList", r -> map("activity_list", activities(r)));
        Server.AUTH.put(FREE + "activityInfo", Clinic::activityInfo);
        Server.AUTH.put(FREE + "signUp", Clinic::signUp);
        Server.AUTH.put(FREE + "vdDoctorList", r -> map("doctor_list", doctors(Data.dutyDoctors(r.me), r)));
    }

    static Doctor doctor(String id) throws Fail {
        Doctor d = Data.doctors.get(id);
        if (d == null) throw new Fail("医生不存在");
        return d;
    }

    static Map<String, Object> doctorMap(Doctor d, Req r) {
        return map("doctor_id", d.id, "jid", d.jid, "head_pic", r.file(d.headPic), "name", d.name, "doctor_type", d.type,
                "doctor_type_pic", "1".equals(d.type) ? r.file(Data.config.get("doctor_type_pic_1")) : "",
                "doctor_title", d.title, "hospital_name", Data.hospitals.get(d.hospitalId),
                "department_name", Data.departments.get(d.departmentId), "specialty", d.specialty);
    }

    static List<Object> doctors(Collection<String> ids, Req r) {
        return ids.stream().map(id -> (Object) doctorMap(Data.doctors.get(id), r)).collect(Collectors.toList());
    }

    /** All doctors (of one type when given) whose name, hospital, department, title or specialty holds searchText. */
    static List<Object> search(Req r, String type) {
        String text = r.str("searchText");
        List<Object> out = new ArrayList<>();
        for (Doctor d : Data.doctors.values()) {
            String all = d.name + Data.hospitals.get(d.hospitalId) + Data.departments.get(d.departmentId) + d.title + d.specialty;
            if ((type == null || type.isEmpty() || type.equals(d.type)) && all.contains(text)) out.add(doctorMap(d, r));
        }
        return out;
    }

    /** The patient may chat with own doctors, and with duty doctors of a clinic he signed up for. */
    static boolean mayChat(Patient p, Doctor d, boolean duty) {
        return p.doctors.contains(d.id) || (duty && Data.dutyDoctors(p).contains(d.id));
    }

    static Object doctorDetail(Req r) throws Fail {
        Doctor d = doctor(r.str("doctorId"));
        int surplus = Data.surplus(r.me);
        Map<String, Object> m = doctorMap(d, r);
        m.putAll(map("recent_plan", d.recentPlan, "academic_assignment", d.academic, "surplus_num", String.valueOf(surplus),
                "btn_disp", mayChat(r.me, d, "VD".equals(r.str("dpFlg"))) ? "3" : surplus > 0 ? "1" : "2"));
        return m;
    }

    static Object addDoctor(Req r) throws Fail {
        Doctor d = doctor(r.str("doctorId"));
        if (r.me.doctors.contains(d.id)) throw new Fail("该医生已是您的医生");
        if (Data.surplus(r.me) == 0) throw new Fail("您当前的会员等级最多可添加" + Data.DOCTOR_LIMIT.getOrDefault(Data.levelType(r.me), 3) + "位医生");
        r.me.doctors.add(d.id);
        return map();
    }

    static Object initConsult(Req r) throws Fail {
        String id = r.str("doctorId");
        if (Arrays.asList(Data.SERVICE_JIDS).contains(id)) return map("is_text_enabled", "0");
        Doctor d = Data.doctors.get(id);
        for (Doctor x : Data.doctors.values()) if (d == null && x.jid.equals(id)) d = x;
        if (d == null) throw new Fail("医生不存在");
        if (mayChat(r.me, d, true)) return map("is_text_enabled", "0");
        r.msg = "请先将" + d.name + "医生添加为我的医生，再进行咨询";
        return map("is_text_enabled", "1");
    }

    /** Search is for paying members (level type above 1). */
    static String textEnabled(Patient p) { return Integer.parseInt(Data.levelType(p)) > 1 ? "0" : "1"; }

    static List<Object> qa(Req r) {
        String doctorId = r.str("doctorId"), text = r.str("searchText");
        List<Object> out = new ArrayList<>();
        for (QA q : Data.qas) {
            if (!q.doctorId.equals(doctorId) || !(q.question + q.answer + q.explain).contains(text)) continue;
            out.add(map("patient_id", q.patientId, "sex", q.sex, "age", q.age, "occupation", q.occupation, "patient_explain", q.explain,
                    "question_content", q.question, "answer_content", q.answer, "update_dt", q.date));
        }
        out.sort(Comparator.comparing(m -> (String) ((Map<?, ?>) m).get("update_dt"), Comparator.reverseOrder()));
        return r.page(out);
    }

    static Object consultDetail(Req r) throws Fail {
        Map<String, Object> m = doctorMap(doctor(r.str("doctorId")), r);
        m.put("qa_list", qa(r));
        m.put("is_text_enabled", textEnabled(r.me));
        return m;
    }

    static String dispType(Patient p, Activity a) {
        SignUp s = Data.signUp(p, a.id);
        if (s != null) return "1".equals(s.state) ? "3" : "2";
        String today = Data.day(0);
        return today.compareTo(a.applyStart) >= 0 && today.compareTo(a.endDate) <= 0 && a.remaining > 0 ? "1" : "2";
    }

    static List<Object> activities(Req r) {
        List<Object> out = new ArrayList<>();
        for (Activity a : Data.activities.values()) {
            SignUp s = Data.signUp(r.me, a.id);
            out.add(map("vd_id", a.id, "title", a.title, "content", a.content, "start_date", a.startDate, "end_date", a.endDate,
                    "apply_start", a.applyStart, "will_num", String.valueOf(a.willNum), "remaining_num", String.valueOf(a.remaining),
                    "sign_up_flg", s == null ? "0" : s.state));
        }
        return out;
    }

    static Activity activity(String id) throws Fail {
        Activity a = Data.activities.get(id);
        if (a == null) throw new Fail("活动不存在");
        return a;
    }

    static Object activityInfo(Req r) throws Fail {
        Activity a = activity(r.str("vdId"));
        SignUp s = Data.signUp(r.me, a.id);
        return map("vd_id", a.id, "title", a.title, "content", a.content, "apply_start", a.applyStart,
                "vd_disp_type", dispType(r.me, a), "vd_cause", s == null ? "" : s.cause,
                "vd_detail_html", r.base + "appweb/freeclinic/detail?vd_id=" + a.id);
    }

    static Object signUp(Req r) throws Fail {
        Activity a = activity(r.str("vdId"));
        if (Data.signUp(r.me, a.id) != null) throw new Fail("您已报名该活动");
        if (!"1".equals(dispType(r.me, a))) throw new Fail("该活动当前不能报名");
        SignUp s = new SignUp();
        s.patientId = r.me.id; s.vdId = a.id; s.cause = r.str("vdCause"); s.state = "1";
        Data.signUps.add(s);
        a.remaining--;
        r.msg = "报名成功";
        return map("activity_list", activities(r));
    }
}
