// Stand-in for the app's JSON backend: courses (details, catalogue, study records, free join, VIP exchange,
// course orders with pay parameters: they stay unpaid), lecturers and live rooms (the live cloud is a stand-in).
package server;

import static server.Main.err;
import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Learn {
    @SuppressWarnings("unchecked")
    static void routes() {
        for (Map<String, Object> l : Db.where("lives", x -> Db.num(x.get("status")) == 2 && x.get("started") == null)) { // a room the seed puts on air went on air now
            l.put("started", System.currentTimeMillis());
            l.put("start_time", Db.now());
        }
        route("/Course/course_details", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> c = Db.find("courses", r.s("course_id"));
            if (c == null || Db.num(c.get("status")) == 2) return err(201, "课程不存在或已下架"); // status 2: taken off the shelf
            Map<String, Object> t = Db.find("users", c.get("teacher_id"));
            Map<String, Object> d = Db.pick(c, "id", "type", "imgurl", "tab_title", "study_usernum", "title", "vip_rebate", "price", "sale_num",
                    "shihe_person", "target", "content", "haibao_img", "pay_type");
            int lessons = 0;
            for (Map<String, Object> ch : chapters(c)) lessons += ((List<?>) ch.get("lessons")).size();
            Map<String, Object> e = u == null ? null : enrolment(u, c);
            d.putAll(m("buy_status", e == null ? (coursePrice(u, c, null) > 0 ? 2 : 4) : Db.same(e.get("via"), "dui") ? 3 : 1, // 4: joining costs this user nothing
                    "is_comment", u != null && Db.first("comments", x -> Db.num(x.get("type")) == 3 && Db.same(x.get("return_id"), c.get("id")) && Db.same(x.get("uid"), u.get("id"))) != null ? 1 : 0,
                    "num", Db.where("comments", x -> Db.num(x.get("type")) == 3 && Db.same(x.get("return_id"), c.get("id"))).size(),
                    "courseBar_total", lessons, "imgarr", List.of(m("imgurl", c.get("imgurl"), "linktype", 0, "url", ""))));
            d.put("share_ewm_url", Db.base + "/files/ewm_course" + c.get("id") + ".png");
            Map<String, Object> out = ok(m("isCollect", Shop.collected(u, 2, c.get("id")), "share_ewm_url", d.get("share_ewm_url"),
                    "details", d, "gift_number", c.getOrDefault("gift_number", 0),
                    "teacher_info", m("id", c.get("teacher_id"), "pt_type", 1, "head_img", Social.head(t), "username", Social.name(t), "bref", t == null ? "" : t.get("bref"))));
            out.put("user", u == null ? m("num", 0, "head_img", "", "username", "", "date_time", "")
                    : m("num", duiLeft(u, c.get("tb_type")), "head_img", u.get("head_img"), "username", u.get("username"), "date_time", e == null ? "" : e.get("create_date")));
            return out;
        });
        route("/Course/nofee_join_study", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("courses", r.s("course_id"));
            if (c == null) return err(201, "课程不存在");
            if (Db.num(c.get("type")) != 2 && coursePrice(u, c, null) > 0) return err(201, "该课程需购买"); // or a member's exchange (buy_status 2)
            if (bought(u, c)) return err(201, "已加入学习");
            enrol(u, c, "free", "");
            return ok("", "加入成功");
        });
        route("/Course/course_bar", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> c = Db.find("courses", r.s("course_id"));
            if (c == null) return err(201, "课程不存在");
            boolean has = bought(u, c);
            List<Map<String, Object>> out = new ArrayList<>();
            boolean first = true;
            for (Map<String, Object> ch : chapters(c)) {
                List<Map<String, Object>> sons = new ArrayList<>();
                for (Map<String, Object> l : (List<Map<String, Object>>) ch.get("lessons")) {
                    Map<String, Object> s = Db.pick(l, "id", "title", "video_url", "video_time", "study_score");
                    s.put("course_id", c.get("id"));
                    s.put("danyuan_id", ch.get("id"));
                    s.put("is_study", studied(u, l.get("id")) ? 4 : has || Db.num(c.get("type")) == 2 ? 3 : first ? 2 : 1);
                    s.put("maxMinutes", has || Db.num(c.get("type")) == 2 ? 0 : Db.num(l.get("trial_ms"))); // where the player's position (ms) ends a trial; 0: watched whole
                    first = false;
                    sons.add(s);
                }
                out.add(m("id", ch.get("id"), "title", ch.get("title"), "new_price", ch.get("new_price"), "status", 0, "son_list", sons,
                        "is_lock", Db.num(c.get("pay_type")) == 2 && !has && Db.dbl(ch.get("new_price")) > 0 ? 2 : has || Db.num(c.get("type")) == 2 ? 0 : 1, // 2: a chapter on sale
                        "pay_type", c.get("pay_type")));
            }
            return ok(out);
        });
        route("/Course/add_study_bar", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("courses", r.s("course_id"));
            Map<String, Object> l = c == null ? null : lesson(c, r.s("bar_id"));
            if (l == null) return err(201, "课时不存在");
            if (!bought(u, c) && Db.num(c.get("type")) != 2) return err(201, "请先加入学习");
            if (!bought(u, c)) enrol(u, c, "free", ""); // a free course's lessons are open: the first one studied joins it
            if (!studied(u, l.get("id")))
                Db.insert("study", m("uid", u.get("id"), "course_id", c.get("id"), "bar_id", l.get("id"), "score", l.get("study_score"), "create_date", Db.now()));
            return ok("", "已记录学习");
        });
        route("/Course/study_course", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : Db.where("enrolments", x -> Db.same(x.get("uid"), u.get("id")))) {
                Map<String, Object> c = Db.find("courses", e.get("course_id"));
                if (c == null) continue;
                long total = totalScore(c), got = gotScore(u, c);
                boolean done = total > 0 && got >= total;
                if (r.s("type").equals("2") != done) continue;
                List<Map<String, Object>> studied = Db.where("study", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("course_id"), c.get("id")));
                Map<String, Object> now = studied.isEmpty() ? null : lesson(c, Db.str(studied.get(studied.size() - 1).get("bar_id")));
                out.add(m("id", c.get("id"), "title", c.get("title"), "imgurl", c.get("imgurl"), "studyNow", now == null ? "" : now.get("title"),
                        "total_study_score", got, "get_study_score", got, "is_study", done ? 2 : 1, // total_study_score: shown as 已获得的学分
                        "zbook_img", done ? Db.base + "/files/zbook" + c.get("id") + ".png" : ""));
            }
            return ok(out);
        });
        route("/Course/study_score", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("courses", r.s("course_id"));
            if (c == null) return err(201, "课程不存在");
            List<Map<String, Object>> list = new ArrayList<>(); // every lesson: is_study 1 earned (get_study_score), 0 not yet
            for (Map<String, Object> ch : chapters(c))
                for (Map<String, Object> l : (List<Map<String, Object>>) ch.get("lessons"))
                    list.add(m("title", l.get("title"), "is_study", studied(u, l.get("id")) ? 1 : 0, "get_study_score", l.get("study_score")));
            return ok(m("total_score", totalScore(c), "total_get_score", gotScore(u, c), "list", list));
        });
        route("/Vipcard/tjdui_course", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("courses", r.s("course_id"));
            if (c == null) return err(201, "课程不存在");
            if (!Shop.vip(u)) return err(201, "开通会员后可兑换课程");
            if (bought(u, c)) return err(201, "已拥有该课程");
            long left = duiLeft(u, c.get("tb_type"));
            if (left <= 0) return err(201, "您的课程兑换次数已用完");
            ((Map<String, Object>) u.get("dui_num")).put(Db.str(c.get("tb_type")), left - 1);
            enrol(u, c, "dui", "");
            return ok("", "兑换成功");
        });
        route("/Vipcard/mydui_course", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : Db.where("enrolments", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("via"), "dui"))) {
                Map<String, Object> c = Db.find("courses", e.get("course_id"));
                if (c != null && Home.match(c, r) && kind(c, r)) list.add(Home.courseItem(c));
            }
            return ok(m("counts", list.size(), "list", r.page(list)));
        });
        route("/Vipcard/course_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Db.where("courses", c -> Db.num(c.get("type")) != 2 && Db.num(c.get("status")) != 2 && Home.match(c, r) && kind(c, r) && !bought(u, c))) list.add(Home.courseItem(c));
            return ok(m("counts", duiLeft(u, r.s("tb_type")), "list", r.page(list))); // counts: the exchanges left of the kind
        });
        route("/Myorder/mycourse_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : Db.where("enrolments", x -> Db.same(x.get("uid"), u.get("id")))) {
                Map<String, Object> c = Db.find("courses", e.get("course_id"));
                if (c == null || !Home.match(c, r)) continue;
                out.add(0, m("id", c.get("id"), "order_id", e.get("id"), "title", c.get("title"), "imgurl", c.get("imgurl"),
                        "order_type", Db.same(e.get("via"), "buy") ? 1 : 2, "study_usernum", c.get("study_usernum"), "status", Db.num(c.get("status")) == 2 ? 2 : 1));
            }
            return ok(r.page(out));
        });
        route("/Myorder/del_mycourse", r -> {
            Map<String, Object> u = r.me();
            boolean gone = Db.t("enrolments").removeIf(e -> Db.same(e.get("uid"), u.get("id")) && Db.same(e.get("id"), r.s("order_id")));
            return gone ? ok("", "删除成功") : err(201, "课程不存在");
        });

        // ---- course orders: 1 unpaid, 2 paid, 3 closed ----
        route("/Courseorder/order_info", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> ch = soldChapter(r.s("course_id"));
            Map<String, Object> c = ch != null ? courseOf(ch) : Db.find("courses", r.s("course_id"));
            if (c == null) return err(201, "课程不存在");
            if (bought(u, c)) return err(201, "已购买该课程");
            double price = coursePrice(u, c, ch);
            Map<String, Object> out = m("code", 200, "msg", "成功", "user_lebi", u.get("le_bi"),
                    "other", m("total_price", price, "old_total_price", ch != null ? ch.get("new_price") : c.get("price")),
                    "data", List.of(m("id", c.get("id"), "imgurl", c.get("imgurl"), "title", title(c, ch), "new_price", ch != null ? ch.get("new_price") : c.get("price"),
                            "vip_zhe_kou", Shop.zheKou(u, c.get("vip_rebate")))));
            Shop.couponsFor(out, u, 2, price);
            for (Map<String, Object> x : (List<Map<String, Object>>) out.get("coupon")) x.put("dikou_price", Db.money(price - Db.dbl(x.get("jian_price")))); // the price after the coupon
            return out;
        });
        route("/Courseorder/get_dikou_lebi", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> ch = soldChapter(r.s("course_id"));
            Map<String, Object> c = ch != null ? courseOf(ch) : Db.find("courses", r.s("course_id"));
            if (c == null) return err(201, "课程不存在");
            double price = coursePrice(u, c, ch), off = Shop.couponOff(u, r.s("coupon_id"), 2, price);
            Map<String, Object> lb = r.s("use_lebi").equals("1") ? Shop.lebi(u, price - off) : m("total_lebi_price", 0.0, "total_lebi_num", 0L);
            lb.put("total_coupon_price", Db.money(off));
            return ok(lb);
        });
        route("/Courseorder/add_order", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> ch = soldChapter(r.s("course_id"));
            Map<String, Object> c = ch != null ? courseOf(ch) : Db.find("courses", r.s("course_id"));
            if (c == null) return err(201, "课程不存在");
            if (bought(u, c)) return err(201, "已购买该课程");
            double price = coursePrice(u, c, ch), off = Shop.couponOff(u, r.s("coupon_id"), 2, price);
            Map<String, Object> lb = r.s("use_lebi").equals("1") ? Shop.lebi(u, price - off) : m("total_lebi_price", 0.0, "total_lebi_num", 0L);
            u.put("le_bi", Db.num(u.get("le_bi")) - Db.num(lb.get("total_lebi_num")));
            Map<String, Object> mc = Shop.myCoupon(u, r.s("coupon_id"));
            if (off > 0 && mc != null) mc.put("used", 1);
            Map<String, Object> o = Db.insert("course_orders", m("uid", u.get("id"), "course_id", c.get("id"), "order_number", Shop.number("C"),
                    "title", title(c, ch), "imgurl", c.get("imgurl"), "chapter_id", ch == null ? "" : ch.get("id"), "total_price", price, "pay_price", Db.money(price - off - Db.dbl(lb.get("total_lebi_price"))),
                    "lebi_num", lb.get("total_lebi_num"), "coupon_id", off > 0 ? r.s("coupon_id") : "", "status", 1,
                    "create_date", Db.now(), "created", System.currentTimeMillis() / 1000));
            return ok(m("zfend_time", Shop.PAY_WINDOW, "order_number", o.get("order_number"), "order_id", o.get("id"), "pay_price", o.get("pay_price")), "下单成功");
        });
        route("/Courseorder/Pay", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> o = Db.first("course_orders", x -> Db.same(x.get("order_number"), r.s("order_number")) && Db.same(x.get("uid"), u.get("id")));
            if (o == null) return err(201, "订单不存在");
            if (courseStatus(o) != 1) return err(201, "订单状态不可支付");
            return ok(Shop.payParams(r.s("pay_type"), Db.str(o.get("order_number")), Db.dbl(o.get("pay_price")), Db.str(o.get("title"))));
        });
        route("/Myorder/course_order", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            String[] names = {"", "待付款", "已付款", "已关闭"};
            for (Map<String, Object> o : Db.where("course_orders", x -> Db.same(x.get("uid"), u.get("id")))) {
                long st = courseStatus(o);
                if (!r.s("type").isEmpty() && st != r.l("type")) continue;
                if (!r.s("keywords").isEmpty() && !Db.str(o.get("title")).contains(r.s("keywords"))) continue;
                Map<String, Object> v = Db.pick(o, "id", "course_id", "order_number", "title", "imgurl", "pay_price", "total_price", "create_date");
                v.put("status_info", m("orderStatus", st, "msg", names[(int) st]));
                v.put("zfend_time", st == 1 ? Math.max(0, Db.num(o.get("created")) + Shop.PAY_WINDOW - System.currentTimeMillis() / 1000) : 0);
                out.add(0, v);
            }
            return ok(r.page(out));
        });
        route("/Myorder/del_course_order", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> o = Db.find("course_orders", r.s("order_id"));
            if (o == null || !Db.same(o.get("uid"), u.get("id"))) return err(201, "订单不存在");
            long st = courseStatus(o);
            if (r.s("del_type").equals("1")) {
                if (st != 1) return err(201, "只有待付款订单可以取消");
                closeCourseOrder(o);
                return ok("", "订单已取消");
            }
            if (st == 1) return err(201, "请先取消订单");
            Db.t("course_orders").remove(o);
            return ok("", "删除成功");
        });

        // ---- lecturers ----
        route("/Teacher/apply_result", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> a = Db.first("teacher_apply", x -> Db.same(x.get("uid"), u.get("id")));
            long st = Db.num(u.get("is_teacher")) == 1 ? 1 : a == null ? 3 : Db.num(a.get("status"));
            return ok(m("check_reason", a == null ? "" : a.get("reason"), "check_result", m("check_status", st)));
        });
        route("/Teacher/add_apply", r -> {
            Map<String, Object> u = r.me();
            for (String k : new String[] {"username", "card_code", "card_imga", "card_imgb", "shan_chang"})
                if (r.s(k).isEmpty()) return err(201, "请填写完整的申请资料");
            if (Db.num(u.get("is_teacher")) == 1) return err(201, "您已是讲师");
            Db.t("teacher_apply").removeIf(x -> Db.same(x.get("uid"), u.get("id")));
            Db.insert("teacher_apply", m("uid", u.get("id"), "status", 0, "reason", "", "username", r.s("username"), "address", r.s("address"),
                    "card_code", r.s("card_code"), "shan_chang", r.s("shan_chang"), "create_date", Db.now()));
            return ok("", "提交成功，请等待审核");
        });
        route("/Teacher/one_bref", r -> {
            Map<String, Object> u = r.me();
            if (r.s("type").equals("2")) { u.put("bref", r.s("content")); return ok("", "保存成功"); }
            return ok(m("bref", Db.str(u.get("bref"))));
        });
        route("/Teacher/tjcourse_result", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> a = Db.first("course_apply", x -> Db.same(x.get("uid"), u.get("id")));
            return ok(m("check_result", m("check_status", a == null ? 3 : a.get("status"))));
        });
        route("/Teacher/tjcourse_apply", r -> {
            Map<String, Object> u = r.me();
            if (Db.num(u.get("is_teacher")) != 1) return err(201, "请先成为讲师");
            if (Db.first("course_apply", x -> Db.same(x.get("uid"), u.get("id"))) != null) return err(201, "已提交申请");
            Db.insert("course_apply", m("uid", u.get("id"), "status", 0, "create_date", Db.now()));
            return ok("", "提交成功，请等待审核");
        });

        route("/Course/get_rec", r -> { // the lecturer's recorded courses
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Db.where("courses", x -> Db.same(x.get("teacher_id"), u.get("id"))))
                out.add(m("title", c.get("title"), "imgurl", c.get("imgurl"), "study_usernum", c.get("study_usernum"), "sale_num", c.get("sale_num"), "new_price", c.get("price")));
            return ok(out);
        });

        // ---- live rooms: status 1 notice, 2 live, 3 replay ----
        route("/live_room/live_category", r -> ok(Db.t("live_types")));
        route("/live_room/live_ad", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Db.t("lives")) {
                boolean onAir = Db.num(l.get("status")) == 2; // a room on air: its token, and the anchor's uid as the live list sends it
                out.add(m("icon_path", Db.base + "/files/live_ad" + l.get("id") + ".png", "type", onAir ? 1 : Db.num(l.get("status")) == 3 ? 2 : 3,
                        "token", onAir ? "stand-in-" + UUID.randomUUID() : "", "target_id", onAir ? l.get("uid") : l.get("id"), "room_number", l.get("room_number"),
                        "score_status", l.get("score_status"), "use_score", l.get("use_score")));
            }
            return ok(out);
        });
        route("/live_room/live_index", r -> { // type 1: live rooms and replays; 2, 3: live rooms alone; 4: replays alone, in "live"
            String cat = r.s("category_id"), k = r.s("keywords"), type = r.s("type");
            List<Map<String, Object>> live = new ArrayList<>(), rec = new ArrayList<>();
            for (Map<String, Object> l : Db.t("lives")) {
                if (!cat.isEmpty() && !cat.equals("0") && !Db.same(l.get("category_id"), cat)) continue;
                if (!k.isEmpty() && !Db.str(l.get("title")).contains(k) && !Db.str(l.get("zb_brief")).contains(k)) continue;
                if (Db.num(l.get("status")) == 2 && !type.equals("4")) live.add(liveItem(l));
                else if (Db.num(l.get("status")) == 3 && !type.equals("2") && !type.equals("3")) {
                    Map<String, Object> it = liveItem(l);
                    if (paidReplay(r.user(), l)) it.put("score_status", 2); // already paid: it plays without the dialog
                    (type.equals("4") ? live : rec).add(it);
                }
            }
            return ok(m("live", r.page(live), "rec", r.page(rec)));
        });
        route("/live_room/get_token", r -> {
            r.user();
            Map<String, Object> l = Db.first("lives", x -> Db.same(x.get("room_number"), r.s("room_number")));
            if (l == null) return err(201, "直播间不存在");
            // Like the room list, this answers with a new random token for any existing room
            // number, not one from a live-video service.
            return ok(m("token", "stand-in-" + UUID.randomUUID()));
        });
        route("/live_room/details", r -> {
            Map<String, Object> u = r.user();
            // type 1 (live now): the app sends the anchor's uid as target_id (one room per anchor); else the live id
            Map<String, Object> l = r.s("type").equals("1") ? Db.first("lives", x -> Db.same(x.get("uid"), r.s("target_id")) && Db.num(x.get("status")) == 2)
                    : Db.find("lives", r.s("target_id"));
            if (l == null) return err(201, "直播不存在");
            if (r.s("type").equals("2") && Db.num(l.get("score_status")) == 1 && Db.num(l.get("use_score")) > 0 && !paidReplay(r.me(), l)) { // a score-paid replay: the first watch costs its points
                if (Db.num(u.get("score")) < Db.num(l.get("use_score"))) return err(201, "积分不足");
                u.put("score", Db.num(u.get("score")) - Db.num(l.get("use_score")));
                Social.flow(u, "score", "观看回放：" + l.get("title"), -Db.num(l.get("use_score")));
                Db.insert("replays_paid", m("uid", u.get("id"), "live_id", l.get("id")));
            }
            Map<String, Object> d = liveItem(l);
            d.putAll(Db.pick(l, "one_brief", "status", "create_time", "content"));
            d.put("member_follow_status", Social.follows(u, 1, l.get("uid")) ? 1 : 0);
            d.put("member_follow_number", Social.followers(1, l.get("uid")));
            d.put("gift_number", l.getOrDefault("gift_number", 0));
            return ok(d);
        });
        route("/live_room/apply_live_status", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> a = Db.first("live_apply", x -> Db.same(x.get("uid"), u.get("id")));
            return ok(m("status", a == null ? -1 : a.get("status"), "apply_open_time", a == null ? "" : a.get("apply_open_time"))); // -1: none yet
        });
        route("/live_room/apply_live", r -> {
            Map<String, Object> u = r.me();
            if (Db.num(u.get("is_teacher")) != 1) return err(201, "请先成为讲师");
            if (!r.s("apply_open_time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?")) return err(201, "请选择开播时间");
            Db.t("live_apply").removeIf(x -> Db.same(x.get("uid"), u.get("id")));
            Db.insert("live_apply", m("uid", u.get("id"), "status", 1, "apply_open_time", r.s("apply_open_time")));
            return ok("", "申请成功");
        });
        route("/live_room/live_data", r -> {
            Map<String, Object> u = r.me();
            long all = 0;
            List<Map<String, Object>> list = new ArrayList<>();
            long since = System.currentTimeMillis() - (r.s("type").equals("3") ? 365L : r.s("type").equals("2") ? 30L : 7L) * 86400000L; // 1 week, 2 month, 3 year
            for (Map<String, Object> s : Db.where("live_sessions", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("ended")) >= since)) {
                all += Db.num(s.get("minutes"));
                list.add(0, Db.pick(s, "title", "start_time", "end_time", "look_number", "formatLebi"));
            }
            return ok(m("all_time", all, "list", list));
        });
        route("/live_room/open_status", r -> {
            Map<String, Object> u = r.me();
            if (Db.num(u.get("is_teacher")) != 1) return err(201, "请先成为讲师");
            return ok(Db.pick(room(u), "live_id", "room_number"));
        });
        route("/live_room/set_live", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> l = Db.find("lives", r.s("live_id"));
            if (l == null || !Db.same(l.get("uid"), u.get("id"))) return err(201, "直播间不存在");
            if (r.s("title").isEmpty()) return err(201, "请输入直播标题");
            l.putAll(m("title", r.s("title"), "one_brief", r.s("one_brief"), "zb_brief", r.s("zb_brief"), "is_lb", r.l("is_lb")));
            return ok("", "设置成功");
        });
        route("/live_room/open_live", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> l = Db.find("lives", r.s("live_id"));
            if (l == null || !Db.same(l.get("uid"), u.get("id"))) return err(201, "直播间不存在");
            if (r.s("status").equals("2")) {
                l.put("status", 2);
                l.put("started", System.currentTimeMillis());
                l.put("start_time", Db.now());
                l.put("gift_number", 0);
                return ok("", "开播成功");
            }
            if (Db.num(l.get("status")) != 2) return ok("", "已结束直播"); // never went on air: nothing to record
            long minutes = (System.currentTimeMillis() - Db.num(l.get("started"))) / 60000;
            Db.insert("live_sessions", m("uid", u.get("id"), "title", l.get("title"), "start_time", l.get("start_time"), "end_time", Db.now(),
                    "minutes", minutes, "look_number", 0, "formatLebi", lebiOf(l), "ended", System.currentTimeMillis()));
            l.put("status", Db.num(l.get("is_lb")) == 1 ? 3 : 1);
            return ok("", "已结束直播");
        });
        // Both recording routes only check that the caller is signed in and then reply with
        // success. Unlike a cloud recording service, nothing is started, stopped or stored.
        route("/realVideoRecording/CreateCloudRecording", r -> { r.me(); return ok("", "录制已开始"); });
        route("/realVideoRecording/DeleteCloudRecording", r -> { r.me(); return ok("", "录制已结束"); });
        route("/live_room/this_total_lebi", r -> {
            Map<String, Object> l = Db.find("lives", r.s("live_id"));
            if (l == null) return err(201, "直播间不存在");
            return ok(m("sum_le_bi", lebiOf(l)));
        });
    }

    static boolean paidReplay(Map<String, Object> u, Map<String, Object> l) {
        return u != null && Db.first("replays_paid", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("live_id"), l.get("id"))) != null;
    }

    /** The lebi of the gifts sent to a live room in its session (since it last went on air). */
    static long lebiOf(Map<String, Object> l) {
        return Db.where("gifts_sent", x -> Db.num(x.get("type")) == 2 && Db.same(x.get("return_id"), l.get("id")) && Db.num(x.get("created")) >= Db.num(l.get("started"))).stream().mapToLong(x -> Db.num(x.get("le_bi"))).sum();
    }

    /** The lecturer's own live room (made on first use). */
    static Map<String, Object> room(Map<String, Object> u) {
        Map<String, Object> l = Db.first("lives", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("status")) != 3);
        if (l == null) l = Db.insert("lives", m("uid", u.get("id"), "category_id", 1, "room_number", "",
                "title", u.get("username") + "的直播间", "one_brief", "", "zb_brief", "", "status", 1, "url", "", "use_score", 0, "score_status", 0,
                "create_time", Db.now(), "content", ""));
        if (Db.str(l.get("room_number")).isEmpty()) l.put("room_number", String.valueOf(100000 + Db.num(l.get("id")))); // one room number per room
        l.put("live_id", l.get("id"));
        return l;
    }

    static Map<String, Object> liveItem(Map<String, Object> l) {
        Map<String, Object> a = Db.find("users", l.get("uid"));
        return m("rec_id", l.get("id"), "live_id", l.get("id"), "uid", l.get("uid"), "head_icon", a == null ? 0 : Db.num(a.get("head_icon")), "username", Social.name(a),
                "mobile", a == null ? "" : a.get("mobile"), "title", l.get("title"), "zb_brief", l.get("zb_brief"), "room_number", l.get("room_number"),
                "url", l.get("url"), "head_icon_path", Social.head(a), "use_score", l.get("use_score"), "score_status", l.get("score_status"));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> chapters(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.get("chapters");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> lesson(Map<String, Object> c, String id) {
        for (Map<String, Object> ch : chapters(c))
            for (Map<String, Object> l : (List<Map<String, Object>>) ch.get("lessons")) if (Db.same(l.get("id"), id)) return l;
        return null;
    }

    @SuppressWarnings("unchecked")
    static long totalScore(Map<String, Object> c) {
        long t = 0;
        for (Map<String, Object> ch : chapters(c)) for (Map<String, Object> l : (List<Map<String, Object>>) ch.get("lessons")) t += Db.num(l.get("study_score"));
        return t;
    }

    static long gotScore(Map<String, Object> u, Map<String, Object> c) {
        return Db.where("study", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("course_id"), c.get("id"))).stream().mapToLong(x -> Db.num(x.get("score"))).sum();
    }

    static boolean studied(Map<String, Object> u, Object lessonId) {
        return u != null && Db.first("study", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("bar_id"), lessonId)) != null;
    }

    static Map<String, Object> enrolment(Map<String, Object> u, Map<String, Object> c) {
        return Db.first("enrolments", e -> Db.same(e.get("uid"), u.get("id")) && Db.same(e.get("course_id"), c.get("id")));
    }

    /** The free exchanges a member has left of a kind (tb_type: 1 基础课程, 2 单曲讲解); seeded per member in dui_num. */
    @SuppressWarnings("unchecked")
    static long duiLeft(Map<String, Object> u, Object kind) {
        Object q = Shop.vip(u) ? u.get("dui_num") : null;
        return q instanceof Map ? Db.num(((Map<String, Object>) q).get(Db.str(kind))) : 0;
    }

    /** Whether a course is of the request's kind (tb_type; "" any). */
    static boolean kind(Map<String, Object> c, Main.Req r) {
        return r.s("tb_type").isEmpty() || Db.same(c.get("tb_type"), r.s("tb_type"));
    }

    /** Whether the user may study the course (joined free, exchanged, or paid). */
    static boolean bought(Map<String, Object> u, Map<String, Object> c) {
        return u != null && c != null && enrolment(u, c) != null;
    }

    static void enrol(Map<String, Object> u, Map<String, Object> c, String via, String orderId) {
        Db.insert("enrolments", m("uid", u.get("id"), "course_id", c.get("id"), "via", via, "order_id", orderId, "create_date", Db.now()));
        c.put("study_usernum", Db.num(c.get("study_usernum")) + 1);
    }

    /** A course's price, or a chapter's when the order names one. */
    static double coursePrice(Map<String, Object> u, Map<String, Object> c, Map<String, Object> ch) {
        double p = Db.dbl((ch != null ? ch : c).get(ch != null ? "new_price" : "price"));
        return Shop.vip(u) ? Db.money(p * Db.dbl(c.get("vip_rebate")) / 10) : p;
    }

    static String title(Map<String, Object> c, Map<String, Object> ch) {
        return ch == null ? Db.str(c.get("title")) : c.get("title") + " " + ch.get("title");
    }

    /** The chapter an order's course_id names when its course is sold by chapter (pay_type 2) and the chapter has a price; else null. */
    static Map<String, Object> soldChapter(String id) {
        for (Map<String, Object> c : Db.where("courses", x -> Db.num(x.get("pay_type")) == 2))
            for (Map<String, Object> ch : chapters(c)) if (Db.same(ch.get("id"), id) && Db.dbl(ch.get("new_price")) > 0) return ch;
        return null;
    }

    static Map<String, Object> courseOf(Map<String, Object> ch) {
        return Db.first("courses", c -> chapters(c).contains(ch));
    }

    static long courseStatus(Map<String, Object> o) {
        if (Db.num(o.get("status")) == 1 && Db.num(o.get("created")) + Shop.PAY_WINDOW <= System.currentTimeMillis() / 1000) closeCourseOrder(o);
        return Db.num(o.get("status"));
    }

    static void closeCourseOrder(Map<String, Object> o) {
        Map<String, Object> u = Db.find("users", o.get("uid"));
        if (u != null) u.put("le_bi", Db.num(u.get("le_bi")) + Db.num(o.get("lebi_num")));
        Map<String, Object> mc = Db.find("my_coupons", o.get("coupon_id"));
        if (mc != null) mc.put("used", 0);
        o.put("status", 3);
    }
}
