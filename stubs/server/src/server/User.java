// Stand-in for the app's JSON backend: the user centre (coupons, VIP cards, lebi, points and sign-in, invites,
// team and sales, bank cards, withdrawals), messages, and the star plan. VIP and lebi orders stay unpaid; an agent's
// earnings are the seeded "commissions" rows, and withdrawals take from them.
package server;

import static server.Main.err;
import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class User {
    /** user_type names: 1 ordinary, 2 VIP, 3 school, 4 lecturer, 5 agent. */
    static final String[] VIP = {"", "普通用户", "VIP会员", "校园会员", "讲师会员", "代理"};

    static void routes() {
        // ---- coupons ----
        route("/Coupon/coupon_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Db.t("coupons")) {
                Map<String, Object> o = coupon(c);
                long taken = Db.where("my_coupons", x -> Db.same(x.get("coupon_id"), c.get("id"))).size();
                o.put("yl_num", taken);
                o.put("get_scale", Db.num(c.get("num")) == 0 ? 100 : taken * 100 / Db.num(c.get("num")));
                o.put("status", Db.first("my_coupons", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("coupon_id"), c.get("id"))) != null ? 1 : 0);
                out.add(o);
            }
            return ok(out);
        });
        route("/Coupon/get_coupon", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("coupons", r.s("coupon_id"));
            if (c == null) return err(201, "优惠券不存在");
            if (Db.first("my_coupons", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("coupon_id"), c.get("id"))) != null) return err(201, "您已领取过该优惠券");
            if (Db.where("my_coupons", x -> Db.same(x.get("coupon_id"), c.get("id"))).size() >= Db.num(c.get("num"))) return err(201, "优惠券已领完");
            Db.insert("my_coupons", m("uid", u.get("id"), "coupon_id", c.get("id"), "used", 0, "create_date", Db.now()));
            return ok("", "领取成功");
        });
        route("/Coupon/my_coupon", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> mc : Db.where("my_coupons", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("used")) == 0)) {
                Map<String, Object> c = Db.find("coupons", mc.get("coupon_id"));
                if (c == null) continue;
                Map<String, Object> o = coupon(c);
                o.put("id", mc.get("id"));
                out.add(o);
            }
            return ok(out);
        });

        // ---- VIP cards ----
        route("/Vipcard/vipcard_config", r -> {
            Map<String, Object> u = r.me();
            return ok(m("card_config", Db.t("vip_cards"), "user_type", u.get("user_type"), "user_type_title", VIP[(int) Math.min(5, Db.num(u.get("user_type")))]));
        });
        route("/Vipcard/check_school", r -> {
            r.me();
            if (r.s("school_name").isEmpty()) return err(201, "请输入学校名称");
            return Db.same(Db.settings.get("school_password"), r.s("password")) ? ok("", "验证成功") : err(201, "校园密码错误");
        });
        route("/Vipcard/add_order", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> card = Db.first("vip_cards", c -> Db.same(c.get("card_type"), r.s("card_type")));
            if (card == null) return err(201, "请选择会员卡");
            long num = Math.max(Db.num(card.get("minnum")), r.l("num"));
            if (Db.num(card.get("card_type")) == 2 && !Db.same(Db.settings.get("school_password"), r.s("password"))) return err(201, "校园密码错误");
            Map<String, Object> o = Db.insert("vip_orders", m("uid", u.get("id"), "order_number", Shop.number("V"), "card_type", card.get("card_type"),
                    "card_type_title", card.get("title"), "num", num, "pay_price", yuan(num * Db.dbl(card.get("price")) / Math.max(1, Db.num(card.get("minnum")))), "status", 1, // price: of minnum cards, as shown
                    "school_name", r.s("school_name"), "asc_type", r.s("asc_type").equals("2") ? 2 : 1, "pay_time", "", "create_date", Db.now()));
            return ok(m("order_number", o.get("order_number"), "pay_price", o.get("pay_price")), "下单成功");
        });
        route("/Vipcard/weixin_alipay_vipcard", r -> pay(r, "vip_orders", "会员卡"));
        route("/Vipcard/myorder", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Db.where("vip_orders", x -> Db.same(x.get("uid"), u.get("id")) && (r.s("type").isEmpty() || Db.same(x.get("status"), r.s("type"))))) {
                Map<String, Object> v = Db.pick(o, "order_number", "card_type_title", "num", "pay_price", "pay_time", "create_date");
                v.putAll(m("username", u.get("username"), "head_img", u.get("head_img"), "sjxf_title", Db.num(o.get("asc_type")) == 2 ? "续费" : "升级")); // asc_type 1 upgrade, 2 renewal
                out.add(0, v);
            }
            return ok(r.page(out));
        });
        route("/Member/member_page", r -> {
            Map<String, Object> u = r.me();
            long type = Db.num(u.get("user_type"));
            return ok(m("content", "<p>会员可享课程兑换与商品折扣。</p>", "end_time", Db.str(u.get("vip_date")),
                    "user_data", m("total_yearcard", Db.num(u.get("total_yearcard")), "total_banyear_card", Db.num(u.get("total_banyear_card")), "user_type", type),
                    "vip_title", m("user_type", type, "title", VIP[(int) Math.min(5, type)]), "vip_date_title", type >= 2 ? "会员有效期至 " + u.get("vip_date") : "未开通会员"));
        });
        route("/Vipcard/change_banyear_card", r -> {
            Map<String, Object> u = r.me();
            long n = r.l("num");
            if (n < 1) return err(201, "请输入兑换数量");
            if (Db.num(u.get("total_yearcard")) < n) return err(201, "年卡数量不足");
            u.put("total_yearcard", Db.num(u.get("total_yearcard")) - n);
            u.put("total_banyear_card", Db.num(u.get("total_banyear_card")) + 2 * n);
            return ok("", "兑换成功");
        });

        // ---- lebi and points ----
        route("/Payup/lebi_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : Db.t("lebi_packages")) list.add(m("lebi_num", p.get("lebi_num"), "title", p.get("title"), "price", p.get("price"), "status", list.isEmpty() ? 0 : 1)); // 0: the one selected
            return ok(m("info", m("le_bi", u.get("le_bi")), "list", list));
        });
        route("/Payup/add_payup", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> p = Db.first("lebi_packages", x -> Db.same(x.get("lebi_num"), r.s("lebi_num")));
            if (p == null && r.l("lebi_num") > 0) p = m("lebi_num", r.l("lebi_num"), "price", Db.money((double) r.l("lebi_num") / Db.num(Db.settings.get("lebi_rate")))); // 其他数量: at the agreement's rate (lebi_rate lebi = 1 yuan)
            if (p == null) return err(201, "请选择充值金额");
            Map<String, Object> o = Db.insert("lebi_orders", m("uid", u.get("id"), "order_number", Shop.number("L"), "lebi_num", p.get("lebi_num"),
                    "pay_price", p.get("price"), "status", 1, "create_date", Db.now()));
            return ok(m("order_number", o.get("order_number"), "price", o.get("pay_price")), "下单成功");
        });
        route("/Payup/weixin_alipay_payup", r -> pay(r, "lebi_orders", "乐币充值"));
        route("/Payup/lebi_flowater", r -> ok(r.page(flows(r, "lebi"))));
        route("/Score/score_flowater", r -> ok(r.page(flows(r, "score"))));
        route("/Appindex/signin_setlist", r -> {
            Map<String, Object> u = r.me();
            LocalDate today = LocalDate.now();
            List<Map<String, Object>> list = new ArrayList<>();
            int days = 0;
            for (int i = 6; i >= 0; i--) {
                String d = today.minusDays(i).toString();
                boolean signed = signed(u, d);
                if (signed) days++;
                list.add(m("title", d.substring(5), "sign_status", signed ? 1 : 0));
            }
            return ok(m("list", list, "score", u.get("score"), "total_days", Db.where("signins", x -> Db.same(x.get("uid"), u.get("id"))).size(),
                    "this_day_status", signed(u, today.toString()) ? 1 : 0,
                    "task", m("reg_score", 10, "msg_score", 2, "views_score", 1, "product_score", 5, "buyvip_score", 50), "week_days", days));
        });
        route("/appindex/add_signin", r -> {
            Map<String, Object> u = r.me();
            String today = LocalDate.now().toString();
            if (signed(u, today)) return err(201, "今天已签到");
            long got = Db.num(Db.settings.get("score_per_sign"));
            Db.insert("signins", m("uid", u.get("id"), "day", today));
            u.put("score", Db.num(u.get("score")) + got);
            Social.flow(u, "score", "每日签到", got);
            return ok(m("get_score", got), "签到成功");
        });

        // ---- invites, team, sales, bank cards ----
        route("/Member/visit_bjimg", r -> {
            Map<String, Object> u = r.me();
            String ewm = Db.base + "/files/ewm_" + u.get("codeid") + ".png";
            return ok(m("bjimg_list", List.of(m("id", 1, "imgurl", Db.base + "/files/invite_bg1.png", "imgurl_ewm", ewm)), "share_ewm_url", ewm,
                    "user_data", m("total_banyear_card", Db.num(u.get("total_banyear_card")), "total_yearcard", Db.num(u.get("total_yearcard")),
                            "user_type", u.get("user_type"), "ewm_url", ewm)));
        });
        route("/Member/my_team", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> team = Db.where("users", x -> Db.same(x.get("visit_code"), u.get("codeid")) && !Db.str(u.get("codeid")).isEmpty());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : team) {
                long t = Db.num(x.get("user_type"));
                if (teamTab(t) != r.l("type")) continue;
                if (!r.s("keywords").isEmpty() && !Db.str(x.get("username")).contains(r.s("keywords")) && !Db.str(x.get("mobile")).contains(r.s("keywords"))) continue;
                list.add(m("username", x.get("username"), "head_img", x.get("head_img"), "user_type", t, "user_type_title", VIP[(int) Math.min(5, t)],
                        "reg_date", x.get("reg_date"), "vip_date", Db.str(x.get("vip_date")), "mobile", x.get("mobile")));
            }
            return ok(m("counts_a", team.stream().filter(x -> teamTab(Db.num(x.get("user_type"))) == 1).count(),
                    "counts_b", team.stream().filter(x -> teamTab(Db.num(x.get("user_type"))) == 2).count(),
                    "counts_c", team.stream().filter(x -> teamTab(Db.num(x.get("user_type"))) == 3).count(), "list", r.page(list)));
        });
        // an agent's earnings (seeded "commissions": type 1 VIP cards, 2 batch cards, 3 courses), in a date range ("2026-3-1")
        route("/Member/agent", r -> {
            Map<String, Object> u = r.me();
            LocalDate from = r.s("start_time").isEmpty() ? LocalDate.MIN : day(r.s("start_time")), to = r.s("end_time").isEmpty() ? LocalDate.MAX : day(r.s("end_time"));
            List<Map<String, Object>> list = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> c : earnings(u)) {
                LocalDate d = day(Db.str(c.get("create_time")));
                if (!Db.same(c.get("type"), r.s("type")) || d.isBefore(from) || d.isAfter(to)) continue;
                Map<String, Object> b = Db.find("users", c.get("from_uid")), k = Db.find("courses", c.get("course_id"));
                Map<String, Object> o = new java.util.LinkedHashMap<>(c);
                o.putAll(m("username", Social.name(b), "mobile", b == null ? "" : b.get("mobile"), "head_icon", Social.head(b)));
                if (k != null) o.putAll(m("title", k.get("title"), "icon", k.get("imgurl"), "new_price", Db.str(k.get("price")), "course_type", "课程"));
                list.add(0, o);
                total += Db.dbl(c.get("money"));
            }
            return ok(m("total", yuan(total), "list", r.page(list)));
        });
        route("/Vipcard/saler_page", r -> { // type 1: today and the last 7 days; 2: this month and the last 12 months
            Map<String, Object> u = r.me();
            boolean month = r.s("type").equals("2");
            int n = month ? 12 : 7;
            double[] by = new double[n];
            double all = 0;
            LocalDate now = LocalDate.now();
            for (Map<String, Object> c : earnings(u)) {
                LocalDate d = day(Db.str(c.get("create_time")));
                long ago = month ? java.time.temporal.ChronoUnit.MONTHS.between(d.withDayOfMonth(1), now.withDayOfMonth(1)) : java.time.temporal.ChronoUnit.DAYS.between(d, now);
                if (ago >= 0 && ago < n) by[n - 1 - (int) ago] += Db.dbl(c.get("money"));
                all += Db.dbl(c.get("money"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            double sum = 0;
            for (int i = 0; i < n; i++) {
                sum += by[i];
                list.add(m("days", month ? now.minusMonths(n - 1 - i).toString().substring(0, 7) : now.minusDays(n - 1 - i).toString().substring(5), "price", yuan(by[i])));
            }
            return ok(m("total_saler_sum", yuan(all), "saler_sum_a", yuan(by[n - 1]), "saler_sum_b", yuan(sum), "list", list));
        });
        route("/Member/getprice_list", r -> {
            Map<String, Object> u = r.me();
            return ok(r.page(Db.where("withdrawals", x -> Db.same(x.get("uid"), u.get("id")))));
        });
        route("/Member/withdrawal", r -> {
            Map<String, Object> u = r.me();
            if (r.d("tx_price") <= 0) return err(201, "请输入提现金额");
            if (Db.first("banks", b -> Db.same(b.get("uid"), u.get("id")) && Db.same(b.get("id"), r.s("bank_id"))) == null) return err(201, "请选择银行卡");
            double left = earnings(u).stream().mapToDouble(c -> Db.dbl(c.get("money"))).sum()
                    - Db.where("withdrawals", x -> Db.same(x.get("uid"), u.get("id"))).stream().mapToDouble(x -> Db.dbl(x.get("tx_price"))).sum();
            if (r.d("tx_price") > left + 1e-9) return err(201, "可提现金额不足");
            Db.insert("withdrawals", m("uid", u.get("id"), "bank_id", r.l("bank_id"), "tx_price", yuan(r.d("tx_price")), "status", 1, "create_date", Db.now()));
            return ok("", "提现申请已提交");
        });
        route("/Member/bank_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : Db.where("banks", x -> Db.same(x.get("uid"), u.get("id")))) {
                String code = Db.str(b.get("bank_code"));
                out.add(m("id", b.get("id"), "bankName", b.get("bank_name"), "bankCode", "**** " + code.substring(Math.max(0, code.length() - 4)),
                        "bankCodeB", code, "typeTitle", "储蓄卡", "bankUsername", b.get("bank_username"), "sfcardCode", b.get("sfcard_code")));
            }
            return ok(out);
        });
        route("/Member/delete_bank", r -> {
            Map<String, Object> u = r.me();
            return Db.t("banks").removeIf(b -> Db.same(b.get("uid"), u.get("id")) && Db.same(b.get("id"), r.s("bank_id"))) ? ok("", "删除成功") : err(201, "银行卡不存在");
        });
        route("/Member/add_bank", r -> {
            Map<String, Object> u = r.me();
            if (r.s("bank_name").isEmpty() || r.s("bank_username").isEmpty()) return err(201, "请填写完整的银行卡信息");
            if (!r.s("bank_code").matches("\\d{12,19}")) return err(201, "银行卡号不正确");
            if (!r.s("sfcard_code").matches("\\d{17}[\\dXx]")) return err(201, "身份证号不正确");
            if (!Account.check(r.s("mobile"), "5", r.s("yzm"))) return err(201, "验证码错误");
            Map<String, Object> v = m("uid", u.get("id"), "bank_name", r.s("bank_name"), "bank_username", r.s("bank_username"),
                    "bank_code", r.s("bank_code"), "sfcard_code", r.s("sfcard_code"), "mobile", r.s("mobile"));
            Map<String, Object> b = r.s("bank_id").isEmpty() ? null : Db.find("banks", r.s("bank_id"));
            if (b != null && Db.same(b.get("uid"), u.get("id"))) b.putAll(v); else Db.insert("banks", v);
            u.put("bank_username", r.s("bank_username"));
            u.put("bank_number", r.s("bank_code"));
            return ok("", "保存成功");
        });

        // ---- messages: 1 system, 2 orders, 3 goods-comment replies, 4 post replies, 5 video replies ----
        route("/Culture/msg_type_list", r -> {
            Map<String, Object> u = r.me();
            String[] titles = {"", "系统消息", "订单消息", "订单互动", "论坛互动", "视频互动"};
            List<Map<String, Object>> out = new ArrayList<>();
            for (int t = 1; t <= 5; t++)
                out.add(m("type", t, "title", titles[t], "imgurl", Db.base + "/files/msg" + t + ".png", "count", unread(u, t)));
            return ok(out);
        });
        route("/Culture/system_msg", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> page = r.page(messages(u, r.i("type")));
            if (r.i("type") != 1) for (Map<String, Object> x : page) read(u, x.get("key")); // listed is read; a system notice, once opened
            return ok(page);
        });
        route("/Culture/click_msg", r -> {
            Map<String, Object> u = r.me();
            int ctype = commentType(r.i("type"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Db.where("likes", x -> Db.same(x.get("kind"), "c"))) {
                Map<String, Object> c = Db.find("comments", l.get("target_id"));
                if (c == null || Db.num(c.get("type")) != ctype || !Db.same(c.get("uid"), u.get("id"))) continue;
                Map<String, Object> a = Db.find("users", l.get("uid"));
                List<Object> pics = new ArrayList<>(); // InteractionZan reads the picture urls as strings
                for (Object pic : (List<?>) c.get("imgarr")) pics.add(((Map<?, ?>) pic).get("imgurl"));
                out.add(0, m("username", Social.name(a), "my_name", u.get("username"), "headimg", Social.head(a), "content", c.get("content"),
                        "create_date", c.get("create_date"), "imgarr", pics));
            }
            return ok(r.page(out));
        });
        route("/Culture/msg_details", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> x = Db.find("messages", r.s("id"));
            if (x == null || (Db.num(x.get("uid")) != 0 && !Db.same(x.get("uid"), u.get("id")))) return err(201, "消息不存在");
            read(u, x.get("id"));
            return ok(Db.pick(x, "id", "title", "content", "create_date"));
        });

        // ---- star plan ----
        route("/Culture/plan_type", r -> ok(Home.children("plan_types", r.s("pid"))));
        route("/Culture/plan_list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : Db.where("plans", x -> Db.same(x.get("typeid"), r.s("typeid")))) out.add(Db.pick(p, "id", "title", "bref", "imgurl"));
            return ok(r.page(out));
        });
        route("/Culture/plan_details", r -> {
            Map<String, Object> p = Db.find("plans", r.s("list_id"));
            if (p == null) return err(201, "内容不存在");
            boolean goods = Db.num(p.get("return_type")) == 2; // 2 goods, 3 courses
            List<Map<String, Object>> rel = new ArrayList<>();
            for (Object id : (List<?>) p.get("return_ids")) {
                Map<String, Object> x = Db.find(goods ? "products" : "courses", id);
                if (x != null) rel.add(m("id", x.get("id"), "title", x.get("title"), "imgurl", x.get("imgurl"), "new_price", goods ? x.get("new_price") : x.get("price")));
            }
            return ok(m("details", Db.pick(p, "return_type", "title", "bref", "content", "imgurl", "create_time", "video_url", "audio_url"), "return_list", rel));
        });
        route("/Culture/baoming_type", r -> {
            Map<String, Object> u = r.user();
            boolean done = u != null && Db.first("signups", x -> Db.same(x.get("uid"), u.get("id"))) != null;
            return ok(m("submit_status", done ? 1 : 0, "xm_list", Db.t("plan_items")));
        });
        route("/Culture/add_baoming", r -> {
            Map<String, Object> u = r.me();
            if (r.s("names").isEmpty() || r.s("age").isEmpty() || r.s("xm_ids").isEmpty()) return err(201, "请填写完整的报名信息");
            if (!r.s("mobile").matches("1\\d{10}")) return err(201, "请输入正确的手机号");
            if (Db.first("signups", x -> Db.same(x.get("uid"), u.get("id"))) != null) return err(201, "您已报名");
            Db.insert("signups", m("uid", u.get("id"), "names", r.s("names"), "age", r.s("age"), "sex", r.s("sex"), "mobile", r.s("mobile"),
                    "dao_shi", r.s("dao_shi"), "address", r.s("address"), "xm_ids", r.s("xm_ids"), "imgarr", Social.pictures(r.s("imgarr")), "create_date", Db.now()));
            return ok("", "报名成功");
        });
    }

    static Map<String, Object> coupon(Map<String, Object> c) {
        return Db.pick(c, "id", "title", "type", "manzu", "val", "start_time", "end_time", "remark", "num", "yl_num", "area_type");
    }

    /** Pay parameters for an unpaid VIP / lebi order of the user (nothing completes here). */
    private static Map<String, Object> pay(Main.Req r, String table, String subject) {
        Map<String, Object> u = r.me();
        Map<String, Object> o = Db.first(table, x -> Db.same(x.get("order_number"), r.s("order_number")) && Db.same(x.get("uid"), u.get("id")));
        if (o == null) return err(201, "订单不存在");
        if (Db.num(o.get("status")) != 1) return err(201, "订单状态不可支付");
        return ok(Shop.payParams(r.s("pay_type"), Db.str(o.get("order_number")), Db.dbl(o.get("pay_price")), subject));
    }

    private static List<Map<String, Object>> flows(Main.Req r, String kind) {
        Map<String, Object> u = r.me();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : Db.where("flows", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("kind"), kind)
                && (r.s("type").isEmpty() || r.s("type").equals("0") || Db.same(x.get("type"), r.s("type")))))
            out.add(0, Db.pick(f, "title", "type", "pay_lebi", "pay_score", "create_date"));
        return out;
    }

    private static String yuan(double v) { return String.format(java.util.Locale.ROOT, "%.2f", v); }

    /** The earnings rows of an agent. */
    private static List<Map<String, Object>> earnings(Map<String, Object> u) {
        return Db.where("commissions", c -> Db.same(c.get("uid"), u.get("id")));
    }

    /** A date "2026-3-1" or "2026-03-01 10:00:00". */
    private static LocalDate day(String s) {
        String[] p = s.split(" ")[0].split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** The team tab a member's user_type falls in: 1 VIP members, 2 ordinary, 3 agents. */
    private static long teamTab(long userType) { return userType <= 1 ? 2 : userType >= 5 ? 3 : 1; }

    private static boolean signed(Map<String, Object> u, String day) {
        return Db.first("signins", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("day"), day)) != null;
    }

    private static int commentType(int msgType) { return msgType == 3 ? 1 : msgType == 4 ? 2 : 4; }

    /** How many of a user's messages of a type he has not read. */
    static long unread(Map<String, Object> u, int type) {
        return messages(u, type).stream().filter(x -> Db.first("msg_reads", y -> Db.same(y.get("uid"), u.get("id")) && Db.same(y.get("msg_id"), x.get("key"))) == null).count();
    }

    private static void read(Map<String, Object> u, Object key) {
        if (Db.first("msg_reads", y -> Db.same(y.get("uid"), u.get("id")) && Db.same(y.get("msg_id"), key)) == null) Db.insert("msg_reads", m("uid", u.get("id"), "msg_id", key));
    }

    /** A user's messages of a type: system notices, their orders, or replies to their comments; each with the key its read is kept by. */
    static List<Map<String, Object>> messages(Map<String, Object> u, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (type == 1) {
            for (Map<String, Object> x : Db.where("messages", x -> Db.num(x.get("type")) == 1 && (Db.num(x.get("uid")) == 0 || Db.same(x.get("uid"), u.get("id")))))
                { Map<String, Object> o = Db.pick(x, "id", "title", "content", "create_date"); o.put("key", x.get("id")); o.put("pt_type", Db.str(x.get("content")).isEmpty() ? 1 : 2); out.add(0, o); } // 2: has a detail page
        } else if (type == 2) {
            // what MessageOrder reads: the kind (1 goods, 2 course) and the id of the goods or course a tap opens
            for (Map<String, Object> o : Orders.mine(u))
                out.add(0, m("key", "o" + o.get("id"), "return_type", 1, "son_list", m("id", Orders.sons(o).get(0).get("product_id"))));
            for (Map<String, Object> o : Db.where("course_orders", x -> Db.same(x.get("uid"), u.get("id"))))
                out.add(0, m("key", "c" + o.get("id"), "return_type", 2, "son_list", m("id", o.get("course_id"))));
        } else {
            int ctype = commentType(type);
            for (Map<String, Object> x : Db.t("replies")) {
                Map<String, Object> c = Db.find("comments", x.get("pid"));
                if (c == null || Db.num(c.get("type")) != ctype || !Db.same(x.get("reply_uid"), u.get("id")) || Db.same(x.get("uid"), u.get("id"))) continue;
                Map<String, Object> a = Db.find("users", x.get("uid"));
                List<Object> pics = new ArrayList<>();
                for (Object pic : (List<?>) c.get("imgarr")) pics.add(((Map<?, ?>) pic).get("imgurl"));
                out.add(0, m("key", "r" + x.get("id"), "id", c.get("id"), "uid", x.get("uid"), "xt_pid", x.get("id"), "username", Social.name(a), "my_name", u.get("username"),
                        "headimg", Social.head(a), "content", x.get("content"), "create_date", x.get("create_date"),
                        "son_info", m("content", c.get("content"), "imgarr", pics)));
            }
        }
        return out;
    }
}
