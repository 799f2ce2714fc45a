// Stand-in backend (not the real service): the files (getFile, original or thumbnail), the web pages
// the app shows in WebViews (legal notice, about us, dues explanation, free clinic detail, health
// share lists) and the apk download, all built from the in-memory state.
package backend;

import backend.Data.*;
import backend.Server.Req;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Pages {
    static final Map<String, String> KINDS = Map.of("healthsharevideolist", "手术及视频", "healthsharecoursewarelist", "个人讲课",
            "healthsharearticlelist", "个人文章", "healthsharehealthlist", "健康之道");

    static void serve(HttpExchange x, String path, Req r) throws IOException {
        byte[] body = null;
        String type = "text/html; charset=utf-8", html = null;
        synchronized (Data.class) {
            if (path.equals("api/commonutils/getFile")) {
                byte[] file = Data.files.get(r.str("fileId"));
                if (file != null) {
                    body = "s".equals(r.str("type")) ? thumbnail(file) : file;
                    type = body.length > 3 && body[0] == (byte) 0x89 && body[1] == 'P' ? "image/png"
                            : body.length > 2 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8 ? "image/jpeg" : "application/octet-stream";
                }
            } else if (path.equals("download/ExamplePatient.apk")) {
                body = apk();
                type = "application/vnd.android.package-archive";
            } else if (path.equals("appweb/legalnotice")) {
                html = page("法律声明", "<p>本应用为患者提供在线咨询、医生管理、免费门诊报名等服务。</p>"
                        + "<p>用户注册时提供的姓名、身份证号、手机号等个人信息仅用于身份核实和医疗服务，未经用户同意不会向第三方提供。</p>"
                        + "<p>医生在线回复仅供参考，不能代替面诊。如遇紧急情况，请及时前往医院就诊。</p>");
            } else if (path.equals("appweb/aboutus")) {
                html = page("关于我们", "<p>我们致力于连接患者与医生，让就医更方便。</p><p>客服电话：" + esc(Data.config.get("service_tel"))
                        + "</p><p>当前版本：" + esc(Data.config.get("version")) + "</p>");
            } else if (path.equals("appweb/duesexplain")) {
                StringBuilder b = new StringBuilder("<p>缴纳会员费后可享受以下服务：</p><ul>");
                for (Level l : Data.levels.values())
                    b.append("<li>").append(esc(l.name)).append("：").append(l.price).append("元，有效期").append(l.days)
                            .append("天，可添加").append(Data.DOCTOR_LIMIT.get(l.type)).append("位医生，可搜索咨询记录</li>");
                html = page("会员费说明", b + "</ul><p>普通用户可添加" + Data.DOCTOR_LIMIT.get("1") + "位医生。</p>");
            } else if (path.equals("appweb/freeclinic/detail")) {
                Activity a = Data.activities.get(r.str("vd_id"));
                if (a != null) {
                    StringBuilder b = new StringBuilder();
                    for (String id : a.doctors) b.append(esc(Data.doctors.get(id).name)).append(" ");
                    html = page(a.title, "<p>" + esc(a.content) + "</p><p>活动时间：" + a.startDate + " 至 " + a.endDate + "</p><p>报名开始："
                            + a.applyStart + "</p><p>计划人数：" + a.willNum + "，剩余名额：" + a.remaining + "</p><p>出诊医生：" + b + "</p>");
                }
            } else if (path.startsWith("appweb/") && path.endsWith("/search") && KINDS.containsKey(path.split("/")[1])) {
                String kind = path.split("/")[1];
                Doctor d = Data.doctors.get(r.str("doctor_id"));
                if (d != null) {
                    StringBuilder b = new StringBuilder("<ul>");
                    for (Share s : Data.shares.values())
                        if (s.doctorId.equals(d.id) && s.kind.equals(kind))
                            b.append("<li><a href=\"").append(r.base).append("appweb/healthshare/detail?id=").append(s.id).append("\">")
                                    .append(esc(s.title)).append("</a></li>");
                    html = page(d.name + "医生 · " + KINDS.get(kind), b.length() > 4 ? b + "</ul>" : "<p>暂无内容</p>");
                }
            } else if (path.equals("appweb/healthshare/detail")) {
                Share s = Data.shares.get(r.str("id"));
                if (s != null) html = page(s.title, "<p>" + esc(s.body) + "</p>");
            }
        }
        if (html != null) body = html.getBytes(StandardCharsets.UTF_8);
        Server.log(x.getRequestMethod() + " /" + path + " -> " + (body == null ? 404 : 200));
        if (body == null) Server.send(x, 404, "text/html; charset=utf-8", page("404", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8));
        else Server.send(x, 200, type, body);
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>"); }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** A picture scaled down to at most 160 px; anything that is not a picture is sent as it is. */
    static byte[] thumbnail(byte[] file) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(file));
        if (img == null || Math.max(img.getWidth(), img.getHeight()) <= 160) return file;
        double f = 160.0 / Math.max(img.getWidth(), img.getHeight());
        BufferedImage small = new BufferedImage(Math.max(1, (int) (img.getWidth() * f)), Math.max(1, (int) (img.getHeight() * f)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(img, 0, 0, small.getWidth(), small.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return out.toByteArray();
    }

    /** The update package: there is no newer build, so it is a zip naming the served version. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("VERSION");
            entry.setTimeLocal(java.time.LocalDateTime.of(2020, 1, 1, 0, 0)); // the same bytes on every download
            zip.putNextEntry(entry);
            zip.write(("version " + Data.config.get("version") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
