// Stand-in backend (not the real service): membership dues (levels, trades, records) and the
// patient's tags (person reports with up to 3 pictures).
package backend;

import backend.Data.*;
import backend.Server.Fail;
import backend.Server.Req;

import java.text.SimpleDateFormat;
import java.util.*;

import static backend.Server.map;

class Members {
    static final String DUES = "api/patient/membershipdues/", TAGS = "api/patient/tagmanage/";

    static void routes() {
        Server.AUTH.put(DUES + "memberPayList", Members::memberPayList);
        Server.AUTH.put(DUES + "paymentRecords", r -> {
            List<Object> out = new ArrayList<>();
            for (Payment d : Data.records)
                if (d.patientId.equals(r.me.id)) out.add(0, map("dues_level", d.level, "dues_price", d.price, "payment_date", d.date));
            return map("dues_records", out);
        });
        Server.AUTH.put(DUES + "getDues", r -> map("dues_price", level(r.str("duesId")).price));
        Server.AUTH.put(DUES + "payingDues", Members::payingDues);
        Server.AUTH.put(DUES + "payComplete", Members::payComplete);
        Server.AUTH.put(TAGS + "getTagList", r -> {
            List<Object> out = new ArrayList<>();
            for (Tag t : Data.tags) if (t.patientId.equals(r.me.id)) out.add(0, tagMap(t, r));
            return map("tag_list", r.page(out));
        });
        Server.AUTH.put(TAGS + "tagDetail", r -> tagMap(tag(r), r));
        Server.AUTH.put(TAGS + "addTag", Members::addTag);
        Server.AUTH.put(TAGS + "deleteTag", r -> {
            Data.tags.remove(tag(r));
            return map();
        });
    }

    static Level level(String id) throws Fail {
        Level l = Data.levels.get(id);
        if (l == null) throw new Fail("会费等级不存在");
        return l;
    }

    static Object memberPayList(Req r) {
        List<Object> out = new ArrayList<>();
        Level mine = Data.level(r.me);
        for (Level l : Data.levels.values()) {
            long days = l == mine ? (r.me.duesEnd - System.currentTimeMillis() + 86399999L) / 86400000L : -1;
            out.add(map("dues_id", l.id, "dues_level", l.name, "remaining_days", String.valueOf(days)));
        }
        return map("member_type_list", out, "dues_explain_page", r.base + "appweb/duesexplain");
    }

    static Object payingDues(Req r) throws Fail {
        Level l = level(r.str("duesId"));
        float price;
        try { price = Float.parseFloat(r.str("price")); } catch (NumberFormatException e) { price = 0; }
        if (price <= 0) throw new Fail("请输入正确的缴费金额");
        if (r.str("paymentMethod").isEmpty()) throw new Fail("请选择支付方式");
        Trade t = new Trade();
        t.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Data.digits(4);
        t.patientId = r.me.id; t.duesId = l.id; t.price = String.format("%.2f", price); t.method = r.str("paymentMethod");
        Data.trades.put(t.no, t);
        return map("trade_no", t.no);
    }

    /** buyResult "success" means paid: the level is granted (or extended) and a payment record written. */
    static Object payComplete(Req r) throws Fail {
        Trade t = Data.trades.get(r.str("tradeNo"));
        if (t == null || !t.patientId.equals(r.me.id) || !"0".equals(t.state)) throw new Fail("交易不存在或已完成");
        if (!"success".equals(r.str("buyResult"))) {
            t.state = "2";
            throw new Fail("支付未完成");
        }
        t.state = "1";
        Patient p = r.me;
        Level l = Data.levels.get(t.duesId);
        long now = System.currentTimeMillis();
        p.duesEnd = (Data.level(p) == l ? p.duesEnd : now) + l.days * 86400000L;
        p.duesId = l.id;
        Payment d = new Payment();
        d.patientId = p.id; d.level = l.name; d.price = t.price; d.date = Data.time(now);
        Data.records.add(d);
        return map("dues_id", l.id);
    }

    static Tag tag(Req r) throws Fail {
        for (Tag t : Data.tags) if (t.id.equals(r.str("reportId")) && t.patientId.equals(r.me.id)) return t;
        throw new Fail("标签不存在");
    }

    static Map<String, Object> tagMap(Tag t, Req r) {
        List<String> pics = new ArrayList<>();
        for (String ref : t.pics) pics.add(r.thumb(ref));
        return map("report_id", t.id, "condition_state", t.text, "insert_dt", t.date, "pic_list", pics);
    }

    static Object addTag(Req r) throws Fail {
        Tag t = new Tag();
        // the app's form map keeps no order: the picture slots go by their part names
        List<String> names = new ArrayList<>(r.all("fieldName[]"));
        Collections.sort(names);
        for (String name : names)
            if (r.files.containsKey(name) && t.pics.size() < 3) t.pics.add(Data.addFile(r.files.get(name)));
        t.text = r.str("conditionState");
        if (t.text.isEmpty() && t.pics.isEmpty()) throw new Fail("请输入内容或添加图片");
        t.id = Data.id(); t.patientId = r.me.id; t.date = Data.time(System.currentTimeMillis());
        Data.tags.add(t);
        return map();
    }
}
