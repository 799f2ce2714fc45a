// Stand-in backend (not the real service): the in-memory state of the replacement server, its seed
// data, the SMS log and the chat accounts it creates on prosody.
package backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

class Data {
    static class Patient {
        String id, jid, ofPassword, name = "", sex = "1", identityCard = "", identityState = "0", idPicFront = "", idPicBehind = "";
        String phone = "", password = "", userLoginId = "", loginIdChangeflg = "0", headPic = "";
        String provinceId = "", cityId = "", areaId = "", street = "", healthBase = "", healthDetail = "";
        String duesId = "", hospitalId = "", departmentId = "";
        long duesEnd;
        final Set<String> doctors = new LinkedHashSet<>();
    }

    static class Doctor {
        String id, jid, headPic, name, type, title, hospitalId, departmentId, recentPlan, specialty, academic;
    }

    static class Activity {
        String id, title, content, startDate, endDate, applyStart;
        int willNum, remaining;
        List<String> doctors;
    }

    static class SignUp { String patientId, vdId, cause, state; }
    static class Level { String id, name, type, price, pic; int days; }
    static class Trade { String no, patientId, duesId, price, method, state = "0"; }
    static class Payment { String patientId, level, price, date; }
    static class Tag { String id, patientId, text, date; List<String> pics = new ArrayList<>(); }
    static class QA { String doctorId, patientId, sex, age, occupation, explain, question, answer, date; }
    static class City { String id, pid, name, level, updTime; }
    static class Share { String id, doctorId, kind, title, body; }
    static class Code { String code, oldPhone; long expires; }

    static final Map<String, Patient> patients = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, Code> codes = new HashMap<>();
    static final Map<String, Doctor> doctors = new LinkedHashMap<>();
    static final Map<String, String> hospitals = new LinkedHashMap<>(), departments = new LinkedHashMap<>();
    static final Map<String, Activity> activities = new LinkedHashMap<>();
    static final List<SignUp> signUps = new ArrayList<>();
    static final Map<String, Level> levels = new LinkedHashMap<>();
    static final Map<String, Trade> trades = new HashMap<>();
    static final List<Payment> records = new ArrayList<>();
    static final List<Tag> tags = new ArrayList<>();
    static final List<QA> qas = new ArrayList<>();
    static final Map<String, City> cities = new LinkedHashMap<>();
    static final Map<String, Share> shares = new LinkedHashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, String> config = new LinkedHashMap<>();
    static final String[] SERVICE_JIDS = {"cs1000001", "cs1000002"};
    static final String SEED_PASSWORD = "123456";
    static final Map<String, Integer> DOCTOR_LIMIT = Map.of("1", 3, "2", 5, "3", 10);
    static final Random random = new Random();
    static int nextPatient = 10001, nextId = 1;

    static String id() { return String.valueOf(nextId++); }
    static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }
    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }
    static String day(int offset) { return date(System.currentTimeMillis() + offset * 86400000L); }
    static String digits(int n) { StringBuilder b = new StringBuilder(); for (int i = 0; i < n; i++) b.append(random.nextInt(10)); return b.toString(); }

    static String addFile(byte[] bytes) { String ref = "f" + id(); files.put(ref, bytes); return ref; }

    /** A small solid PNG, used as seeded pictures. */
    static String picture(int rgb) {
        try {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb)); g.fillRect(0, 0, 96, 96);
            g.setColor(Color.WHITE); g.fillOval(28, 16, 40, 40); g.fillRect(18, 62, 60, 34);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return addFile(out.toByteArray());
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** "Sends" an SMS: one line in the server log, where a user reads it. */
    static void sms(String phone, String text) { Server.log("SMS to " + phone + ": " + text); }

    /** Creates (or resets) the prosody account of a jid local part. */
    static boolean chatAccount(String user, String password) {
        String cfg = new File(Server.env("CHANKE_XMPP_CONFIG", "stubs/xmpp/prosody.cfg.lua")).getAbsolutePath();
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", cfg, "register", user,
                    Server.env("CHANKE_XMPP_DOMAIN", "localhost"), password).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            int rc = p.waitFor();
            if (rc != 0) Server.log("prosodyctl register " + user + " failed (" + rc + "): " + out);
            return rc == 0;
        } catch (Exception e) {
            Server.log("prosodyctl register " + user + " failed: " + e);
            return false;
        }
    }

    static Level level(Patient p) { return p.duesEnd > System.currentTimeMillis() ? levels.get(p.duesId) : null; }
    static String levelType(Patient p) { Level l = level(p); return l == null ? "1" : l.type; }
    static int surplus(Patient p) { return Math.max(0, DOCTOR_LIMIT.getOrDefault(levelType(p), 3) - p.doctors.size()); }

    static String cityName(String id) { City c = cities.get(id); return c == null ? "" : c.name; }
    static String address(Patient p) {
        StringJoiner j = new StringJoiner(" ");
        for (String s : new String[]{cityName(p.provinceId), cityName(p.cityId), cityName(p.areaId), p.street})
            if (!s.isEmpty()) j.add(s);
        return j.toString();
    }

    static Patient byLogin(String loginId) {
        for (Patient p : patients.values())
            if (loginId.equals(p.phone) || loginId.equalsIgnoreCase(p.identityCard) || loginId.equals(p.userLoginId)) return p;
        return null;
    }

    static SignUp signUp(Patient p, String vdId) {
        for (SignUp s : signUps) if (s.patientId.equals(p.id) && s.vdId.equals(vdId)) return s;
        return null;
    }

    /** Doctors on duty at the free clinics the patient has signed up for. */
    static Set<String> dutyDoctors(Patient p) {
        Set<String> ids = new LinkedHashSet<>();
        for (SignUp s : signUps)
            if (s.patientId.equals(p.id) && "1".equals(s.state)) ids.addAll(activities.get(s.vdId).doctors);
        return ids;
    }

    static String healthBase(Patient p) {
        String birth = p.identityCard.length() == 18 ? p.identityCard.substring(6, 10) + "-" + p.identityCard.substring(10, 12) + "-" + p.identityCard.substring(12, 14) : "未知";
        return "性别：" + ("1".equals(p.sex) ? "男" : "女") + "　出生日期：" + birth;
    }

    static void seed() {
        String[][] hs = {{"1", "北京协和医院"}, {"2", "上海瑞金医院"}, {"3", "中山大学附属第一医院"}};
        for (String[] h : hs) hospitals.put(h[0], h[1]);
        String[][] ds = {{"1", "心内科"}, {"2", "消化内科"}, {"3", "神经内科"}, {"4", "骨科"}, {"5", "儿科"}};
        for (String[] d : ds) departments.put(d[0], d[1]);
        String famousPic = picture(0xE0A020);
        config.put("doctor_type_pic_1", famousPic);
        // id, name, type, title, hospital, department, specialty
        String[][] docs = {
                {"10001", "张明", "1", "主任医师", "1", "1", "冠心病、高血压、心律失常的诊治"},
                {"10002", "李华", "1", "主任医师", "2", "2", "胃肠疾病、肝病的内镜诊治"},
                {"10003", "王芳", "1", "副主任医师", "3", "3", "头痛、眩晕、脑血管病"},
                {"10004", "赵强", "2", "主治医师", "1", "4", "骨折、关节疾病"},
                {"10005", "陈静", "2", "主治医师", "2", "5", "儿童呼吸道及消化道疾病"},
                {"10006", "刘洋", "2", "住院医师", "3", "1", "高血压的社区管理"},
                {"10007", "张伟", "2", "主治医师", "1", "2", "慢性胃炎、消化不良"}};
        int[] colors = {0x3F7FBF, 0x4CAF50, 0x9C27B0, 0xFF7043, 0x26A69A, 0x5C6BC0, 0x8D6E63};
        for (int i = 0; i < docs.length; i++) {
            String[] s = docs[i];
            Doctor d = new Doctor();
            d.id = s[0]; d.jid = "d" + s[0]; d.name = s[1]; d.type = s[2]; d.title = s[3]; d.hospitalId = s[4];
            d.departmentId = s[5]; d.specialty = s[6]; d.headPic = picture(colors[i]);
            d.recentPlan = "每周" + "一二三四五".charAt(i % 5) + "上午门诊";
            d.academic = hospitals.get(d.hospitalId) + departments.get(d.departmentId) + "学科带头人";
            doctors.put(d.id, d);
        }

        // free clinics, dated around today
        Object[][] acts = {
                {"免费心血管健康义诊", "为社区居民免费测量血压、血糖，提供心血管健康咨询。", 7, 8, -3, 50, 48, List.of("10006", "10007")},
                {"儿童健康免费门诊", "儿科专家免费为儿童进行体检和健康咨询。", 3, 3, -10, 20, 0, List.of("10005")},
                {"骨科义诊", "骨科医生免费提供骨关节疾病咨询。", 20, 21, 10, 30, 30, List.of("10004")}};
        for (Object[] a : acts) {
            Activity v = new Activity();
            v.id = String.valueOf(activities.size() + 1); v.title = (String) a[0]; v.content = (String) a[1];
            v.startDate = day((Integer) a[2]); v.endDate = day((Integer) a[3]); v.applyStart = day((Integer) a[4]);
            v.willNum = (Integer) a[5]; v.remaining = (Integer) a[6];
            @SuppressWarnings("unchecked") List<String> ids = (List<String>) a[7];
            v.doctors = ids;
            activities.put(v.id, v);
        }

        String[][] lv = {{"1", "银卡会员", "2", "100.00", "365"}, {"2", "金卡会员", "3", "300.00", "365"}};
        int[] lvColors = {0xB0BEC5, 0xFFC107};
        for (int i = 0; i < lv.length; i++) {
            Level l = new Level();
            l.id = lv[i][0]; l.name = lv[i][1]; l.type = lv[i][2]; l.price = lv[i][3]; l.days = Integer.parseInt(lv[i][4]);
            l.pic = picture(lvColors[i]);
            levels.put(l.id, l);
        }

        // id, p_id, name, level (provinces have p_id "1")
        String[][] cs = {
                {"2", "1", "北京市", "1"}, {"20", "2", "北京市市辖区", "2"}, {"200", "20", "东城区", "3"}, {"201", "20", "西城区", "3"}, {"202", "20", "朝阳区", "3"},
                {"3", "1", "上海市", "1"}, {"30", "3", "上海市市辖区", "2"}, {"300", "30", "黄浦区", "3"}, {"301", "30", "浦东新区", "3"},
                {"4", "1", "广东省", "1"}, {"40", "4", "广州市", "2"}, {"400", "40", "天河区", "3"}, {"401", "40", "越秀区", "3"},
                {"41", "4", "深圳市", "2"}, {"410", "41", "南山区", "3"}, {"411", "41", "福田区", "3"}, {"42", "4", "东莞市", "2"}};
        for (String[] c : cs) {
            City city = new City();
            city.id = c[0]; city.pid = c[1]; city.name = c[2]; city.level = c[3]; city.updTime = "2024-01-01 00:00:00";
            cities.put(city.id, city);
        }

        // sex, age, occupation, explain, question, answer
        String[][] qa = {
                {"男", "56", "教师", "高血压病史5年", "最近血压经常在150/95左右，需要换药吗？", "建议先规律监测一周血压，带记录来门诊评估后再调整用药。"},
                {"女", "42", "会计", "偶有胸闷", "爬楼梯时胸闷气短，休息后缓解，是心脏问题吗？", "需要警惕心绞痛，建议尽快做心电图和运动平板检查。"},
                {"男", "", "", "体检发现心率慢", "体检心率每分钟52次，没有不舒服，要紧吗？", "无症状的窦性心动过缓多见于运动人群，可定期复查。"},
                {"女", "65", "退休", "糖尿病十年", "糖尿病患者血压控制目标是多少？", "一般建议控制在130/80以下，具体因人而异。"},
                {"男", "35", "程序员", "经常熬夜", "熬夜后心慌，早搏严重吗？", ""},
                {"女", "28", "设计师", "孕前检查", "备孕期间可以吃降压药吗？", "部分降压药孕期禁用，请在医生指导下换用安全的药物。"},
                {"男", "70", "农民", "下肢水肿", "腿肿是不是心衰？", "下肢水肿原因很多，需要结合心脏彩超和肾功能检查判断。"},
                {"女", "50", "", "更年期", "更年期心慌失眠怎么办？", "建议排除甲状腺疾病后，根据情况调整作息或用药。"},
                {"男", "45", "司机", "血脂高", "甘油三酯偏高需要吃药吗？", "先控制饮食、增加运动，三个月后复查再决定。"},
                {"女", "33", "护士", "头晕", "站起来时头晕眼黑是什么原因？", "可能是体位性低血压，注意起身动作放缓并多饮水。"},
                {"男", "60", "工人", "支架术后", "心脏支架术后需要吃多久的药？", "双联抗血小板一般至少12个月，之后遵医嘱长期用药。"},
                {"女", "38", "销售", "胃胀", "饭后胃胀反酸，需要做胃镜吗？", "症状持续超过一个月建议做胃镜检查。"}};
        long now = System.currentTimeMillis();
        for (Doctor d : doctors.values()) {
            if (!"1".equals(d.type)) continue;
            int n = d.id.equals("10001") ? qa.length : 4;
            for (int i = 0; i < n; i++) {
                String[] s = qa[(i + Integer.parseInt(d.id)) % qa.length];
                QA q = new QA();
                q.doctorId = d.id; q.patientId = "0"; q.sex = s[0]; q.age = s[1]; q.occupation = s[2]; q.explain = s[3];
                q.question = s[4]; q.answer = s[5]; q.date = time(now - (i + 1) * 86400000L * 3);
                qas.add(q);
            }
            String[][] kinds = {{"healthsharevideolist", "手术视频"}, {"healthsharecoursewarelist", "讲课课件"},
                    {"healthsharearticlelist", "医学文章"}, {"healthsharehealthlist", "健康之道"}};
            for (String[] k : kinds)
                for (int i = 1; i <= 2; i++) {
                    Share s = new Share();
                    s.id = id(); s.doctorId = d.id; s.kind = k[0];
                    s.title = d.name + "医生的" + k[1] + "（" + i + "）";
                    s.body = d.name + "，" + hospitals.get(d.hospitalId) + departments.get(d.departmentId) + d.title + "。擅长" + d.specialty + "。";
                    shares.put(s.id, s);
                }
        }

        config.put("service_tel", "400-800-1234");
        config.put("service_name", "在线客服");
        config.put("service_head_pic", picture(0x00897B));
        config.put("service_doctor_name", "健康顾问");
        config.put("service_doctor_head_pic", picture(0x1E88E5));
        config.put("sys_msg_head_pic", picture(0xE53935));
        config.put("welcome_pic", picture(0xFFFFFF));
        config.put("version", "1.0");
        // 1.0 is the app's own version: an up-to-date app sees no dialog, an older one must update
        config.put("force_update_flg", "1");
        config.put("update_info", "修复已知问题，提升稳定性。");

        // a ready account: phone 13800000000, password 123456
        Patient p = new Patient();
        p.id = "10000"; p.jid = "p10000"; p.ofPassword = SEED_PASSWORD; p.name = "测试用户"; p.phone = "13800000000";
        p.password = SEED_PASSWORD; p.identityCard = "110101199001011234"; p.identityState = "2";
        p.provinceId = "2"; p.cityId = "20"; p.areaId = "200"; p.street = "东单北大街1号";
        p.healthBase = healthBase(p); p.healthDetail = "血压：128/82 mmHg\n空腹血糖：5.2 mmol/L\n总胆固醇：4.6 mmol/L";
        p.doctors.add("10001");
        patients.put(p.id, p);
        for (int i = 0; i < 2; i++) {
            Tag t = new Tag();
            t.id = id(); t.patientId = p.id; t.date = time(now - (2 - i) * 86400000L * 10);
            t.text = i == 0 ? "体检报告：血压偏高，血脂正常。" : "心电图检查：窦性心律。";
            t.pics.add(picture(i == 0 ? 0x90CAF9 : 0xA5D6A7));
            tags.add(t);
        }

        List<String[]> accounts = new ArrayList<>();
        for (Doctor d : doctors.values()) accounts.add(new String[]{d.jid, SEED_PASSWORD});
        for (String serviceJid : SERVICE_JIDS) accounts.add(new String[]{serviceJid, SEED_PASSWORD});
        accounts.add(new String[]{"system", SEED_PASSWORD});
        accounts.add(new String[]{p.jid, p.ofPassword});
        accounts.parallelStream().forEach(a -> chatAccount(a[0], a[1]));
    }
}
