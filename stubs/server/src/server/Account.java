// Stand-in for the app's JSON backend: app start, account, login (SMS gateway stand-in), profile, uploads.
package server;

import static server.Main.err;
import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Account {
    /** Codes "sent" by the SMS stand-in: mobile + "/" + type -> code. A code is used once. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** Mobiles that passed an SMS check but have no account yet (they may register). */
    private static final Map<String, Boolean> VERIFIED = new HashMap<>();
    private static final Random RND = new Random();
    /** The last code "sent" to each mobile: the SMS stand-in's outbox (for the tests, as a user reads the log). */
    static final Map<String, String> LAST = new HashMap<>();

    static void routes() {
        route("/Account/auth_info", r -> {
            Map<String, Object> a = Db.first("agreements", x -> Db.same(x.get("type"), r.s("type")));
            return a == null ? err(201, "内容不存在") : ok(m("title", a.get("title"), "content", a.get("content")));
        });
        route("/appindex/check_version", r -> { // file: a path, the app puts Config.IP_IMG before it
            Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) Db.settings.get("version"));
            v.put("file", Db.str(v.get("file")).replace(Db.base, ""));
            return ok(v);
        });
        // The backend's release step: a new version (vsersion_code, content, file, is_gengxin) becomes the one check_version answers.
        route("/appindex/publish_version", r -> {
            if (r.l("vsersion_code") <= 0 || r.s("file").isEmpty()) return err(201, "版本号和安装包不能为空");
            Db.settings.put("version", m("vsersion_code", r.l("vsersion_code"), "content", r.s("content"), "file", r.s("file"),
                    "is_gengxin", r.l("is_gengxin")));
            return ok("", "发布成功");
        });
        route("/Account/kefu_mobile", r -> ok(m("kefu_mobile", Db.settings.get("kefu_mobile"),
                "down_app_url", Db.base + "/files/app.apk")));
        route("/appindex/close_open", r -> Main.m("code", 200, "msg", "成功", "status_a", 1, "data", ""));

        route("/Account/yzm", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) return err(201, "请输入正确的手机号");
            String type = r.s("type");
            Map<String, Object> u = byMobile(mobile);
            if ((type.equals("3") || type.equals("2")) && u == null) return err(201, "该手机号未注册");
            if (type.equals("4") && u != null) return err(201, "该手机号已被使用");
            String code = String.format("%06d", RND.nextInt(1000000));
            CODES.put(mobile + "/" + type, code);
            LAST.put(mobile, code);
            System.out.println("[sms] to " + mobile + " (type " + type + "): verification code " + code);
            return ok("", "验证码已发送");
        });
        route("/Account/yzm_login", r -> {
            String mobile = r.s("mobile");
            if (!check(mobile, "1", r.s("yzm"))) return err(201, "验证码错误");
            Map<String, Object> u = byMobile(mobile);
            boolean third = !r.s("qq_openid").isEmpty() || !r.s("unionid").isEmpty();
            if (u == null && !third) {
                VERIFIED.put(mobile, true);
                return err(202, "该手机号未注册，请设置密码");
            }
            if (u == null) u = newUser(mobile, "");
            if (!r.s("qq_openid").isEmpty()) u.put("qq_openid", r.s("qq_openid"));
            if (!r.s("unionid").isEmpty()) { u.put("unionid", r.s("unionid")); u.put("app_wxopenid", r.s("app_wxopenid")); }
            return ok(session(u), "登录成功");
        });
        route("/Account/register", r -> {
            String mobile = r.s("mobile"), pwd = r.s("password");
            if (!mobile.matches("1\\d{10}")) return err(201, "请输入正确的手机号");
            if (byMobile(mobile) != null) return err(201, "该手机号已注册");
            if (!VERIFIED.containsKey(mobile)) return err(201, "请先验证手机号");
            if (pwd.length() < 6) return err(201, "密码至少6位");
            if (!pwd.equals(r.s("repassword"))) return err(201, "两次密码不一致");
            VERIFIED.remove(mobile);
            Map<String, Object> u = newUser(mobile, pwd);
            Map<String, Object> inviter = Db.first("users", x -> !r.s("visit_code").isEmpty() && Db.same(x.get("codeid"), r.s("visit_code")));
            if (inviter != null) u.put("visit_code", inviter.get("codeid"));
            return ok(session(u), "注册成功");
        });
        route("/Account/login", r -> {
            Map<String, Object> u = byMobile(r.s("mobile"));
            if (u == null || Db.str(u.get("password")).isEmpty() || !Db.same(u.get("password"), r.s("password")))
                return err(201, "手机号或密码错误");
            return ok(session(u), "登录成功");
        });
        route("/Account/forgetPass", r -> {
            Map<String, Object> u = byMobile(r.s("mobile"));
            if (u == null) return err(201, "该手机号未注册");
            if (r.s("password").length() < 6) return err(201, "密码至少6位");
            if (!check(r.s("mobile"), "3", r.s("yzm"))) return err(201, "验证码错误");
            u.put("password", r.s("password"));
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
            return ok("", "密码已修改，请重新登录");
        });
        route("/Account/three_login", r -> {
            String qq = r.s("qq_openid"), wx = r.s("unionid");
            Map<String, Object> u = Db.first("users", x -> (!qq.isEmpty() && qq.equals(x.get("qq_openid")))
                    || (!wx.isEmpty() && wx.equals(x.get("unionid"))));
            if (u == null) return err(202, "请绑定手机号");
            Map<String, Object> s = session(u);
            s.put("id", u.get("id"));
            s.put("mobile", u.get("mobile"));
            return ok(s, "登录成功");
        });

        route("/Member/index", r -> ok(memberInfo(r.me())));
        route("/Member/edit_user", r -> {
            Map<String, Object> u = r.me();
            if (r.s("username").isEmpty()) return err(201, "昵称不能为空");
            u.put("username", r.s("username"));
            u.put("sex", r.s("sex"));
            u.put("autograph", r.s("autograph"));
            Map<String, Object> up = Db.find("uploads", r.s("head_icon"));
            if (up != null) { u.put("head_icon", up.get("id")); u.put("head_img", up.get("url")); }
            return ok("", "修改成功");
        });
        route("/Member/editone_mobile", r -> {
            Map<String, Object> u = r.me();
            if (!Db.same(u.get("mobile"), r.s("old_mobile"))) return err(201, "原手机号不正确");
            if (!check(r.s("old_mobile"), "2", r.s("yzm"))) return err(201, "验证码错误");
            u.put("mobile_checked", true);
            return ok("", "验证成功");
        });
        route("/Member/edit_mobile", r -> {
            Map<String, Object> u = r.me();
            if (!Boolean.TRUE.equals(u.get("mobile_checked"))) return err(201, "请先验证原手机号");
            if (byMobile(r.s("new_mobile")) != null) return err(201, "该手机号已被使用");
            if (!check(r.s("new_mobile"), "4", r.s("yzm"))) return err(201, "验证码错误");
            u.put("mobile", r.s("new_mobile"));
            u.remove("mobile_checked");
            return ok("", "修改成功");
        });
        route("/Member/jiebang_wechat", r -> {
            Map<String, Object> u = r.me();
            boolean bind = r.s("type").equals("2"), wx = r.s("dx_type").equals("1");
            if (wx) { u.put("unionid", bind ? r.s("unionid") : ""); u.put("app_wxopenid", bind ? r.s("app_wxopenid") : ""); }
            else u.put("qq_openid", bind ? r.s("qq_openid") : "");
            return ok("", bind ? "绑定成功" : "解绑成功");
        });
        route("/Member/fankui_add", r -> {
            Map<String, Object> u = r.me();
            if (r.s("content").isEmpty()) return err(201, "请输入反馈内容");
            Db.insert("feedback", m("uid", u.get("id"), "content", r.s("content"), "create_date", Db.now()));
            return ok("", "提交成功");
        });
        Main.H upload = r -> {
            if (r.files.isEmpty()) return err(201, "请选择文件");
            String field = r.files.keySet().iterator().next();
            String url = Db.keep(r.fileNames.get(field), r.files.get(field));
            Map<String, Object> up = Db.insert("uploads", m("url", url, "path", url));
            return ok(m("id", up.get("id"), "url", url, "path", url), "上传成功");
        };
        route("/upload/upload", upload);
        route("/Upload/upload_file", upload);
    }

    static Map<String, Object> byMobile(String mobile) {
        return Db.first("users", x -> Db.same(x.get("mobile"), mobile));
    }

    static boolean check(String mobile, String type, String code) {
        String want = CODES.get(mobile + "/" + type);
        if (want == null || !want.equals(code)) return false;
        CODES.remove(mobile + "/" + type);
        return true;
    }

    static Map<String, Object> newUser(String mobile, String pwd) {
        return Db.insert("users", m("mobile", mobile, "password", pwd, "token", "",
                "username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "head_img", "", "head_icon", 0,
                "sex", "", "autograph", "", "user_type", 1, "is_teacher", 0, "is_areaAdmin", 0, "score", 0, "le_bi", 0,
                "codeid", "", "unionid", "", "qq_openid", "", "reg_date", Db.today()));
    }

    /** A new token for the user (older ones expire: 501) and the login answer. */
    private static Map<String, Object> session(Map<String, Object> u) {
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        if (Db.str(u.get("codeid")).isEmpty()) u.put("codeid", "H" + (100000 + Db.num(u.get("id"))));
        return m("token", u.get("token"), "uid", u.get("id"), "codeid", u.get("codeid"),
                "username", u.get("username"), "user_type", u.get("user_type"));
    }

    static Map<String, Object> memberInfo(Map<String, Object> u) {
        Object uid = u.get("id");
        List<Map<String, Object>> orders = Db.where("orders", o -> Db.same(o.get("uid"), uid));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userinfo", Db.pick(u, "id", "codeid", "username", "mobile", "head_img", "head_icon", "sex", "autograph",
                "user_type", "is_teacher", "is_areaAdmin", "score", "le_bi", "unionid", "qq_openid", "token",
                "bank_username", "bank_number"));
        info.put("start_usertype_date", Db.str(u.get("vip_date")));
        info.put("dzf_num", orders.stream().filter(o -> Db.num(o.get("status")) == 1).count());
        info.put("dfh_num", orders.stream().filter(o -> Db.num(o.get("status")) == 2).count());
        info.put("dsh_num", orders.stream().filter(o -> Db.num(o.get("status")) == 3).count());
        info.put("dpj_num", orders.stream().filter(o -> Db.num(o.get("status")) == 4).count());
        info.put("shz_num", Db.where("after", a -> Db.same(a.get("uid"), uid) && Db.num(a.get("status")) < 3).size());
        info.put("msg_num", java.util.stream.IntStream.rangeClosed(1, 5).mapToLong(t -> User.unread(u, t)).sum()); // the unread, as the message centre counts them
        info.put("coupon_num", String.valueOf(Db.where("my_coupons", c -> Db.same(c.get("uid"), uid)).size()));
        info.put("kefu_mobile", Db.settings.get("kefu_mobile"));
        info.put("total_saler_sum", String.format(java.util.Locale.ROOT, "%.2f", // as the sales page: the agent's earnings
                Db.where("commissions", c -> Db.same(c.get("uid"), uid)).stream().mapToDouble(c -> Db.dbl(c.get("money"))).sum()));
        info.put("bjimg", m("member_1", Db.base + "/files/member_1.png", "member_bj", Db.base + "/files/member_bj.png"));
        info.put("total_yearcard", Db.str(u.getOrDefault("total_yearcard", 0)));
        return info;
    }
}
