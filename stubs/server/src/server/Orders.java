// Stand-in for the app's JSON backend: goods orders after creation (list, details, cancel, delete, receipt,
// logistics, reviews) and after-sale (refund) requests.
package server;

import static server.Main.err;
import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Orders {
    /** Order states as the app reads them: 1 unpaid, 2 paid (to ship), 3 shipped, 4 received (to review), 5 done,
     *  6 closed after payment, 7 cancelled, 8 pay window passed (7 and 8 may be deleted). */
    static final String[] STATE = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已关闭", "已取消", "已过期"};
    /** After-sale states as the app reads them: 1 applied, 2 refund agreed, 3 return agreed (send the goods back),
     *  4 refused, 5 goods sent back, 6 refunded. A case the buyer withdraws is gone (the line may apply again). */
    static final String[] AFTER = {"", "审核中", "同意退款", "同意退货，请寄回商品", "商家拒绝", "商品已寄回", "已退款"};

    @SuppressWarnings("unchecked")
    static void routes() {
        route("/Myorder/order_list", r -> {
            Map<String, Object> u = r.me();
            String type = r.s("type"), k = r.s("keywords");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : mine(u)) {
                long st = status(o);
                if (!type.isEmpty() && st != Db.num(type)) continue;
                if (!k.isEmpty() && !Db.str(o.get("order_number")).contains(k) && sons(o).stream().noneMatch(s -> Db.str(s.get("title")).contains(k))) continue;
                out.add(0, view(o));
            }
            return ok(r.page(out));
        });
        route("/Myorder/orderDetails", r -> {
            Map<String, Object> o = own(r);
            Map<String, Object> v = view(o);
            v.putAll(Db.pick(o, "pay_type", "pay_time", "create_date", "order_user", "order_mobile", "address", "remark"));
            for (String k : new String[] {"send_price", "coupon_price", "lebi_price"}) v.put(k, String.format(java.util.Locale.ROOT, "%.2f", Db.dbl(o.get(k)))); // money as text: the screen hides 乐币 on "0.00"
            v.put("create_time", Db.num(o.get("created")));
            v.put("wuliu_info", Db.num(o.get("status")) >= 3 ? o.getOrDefault("wuliu_info", new ArrayList<>()) : new ArrayList<>());
            v.put("product_list", v.remove("son_list"));
            Map<String, Object> out = ok(v);
            out.put("zfend_time", v.get("zfend_time"));
            return out;
        });
        route("/Myorder/deleteOrder", r -> { // cancel an unpaid order: stock, lebi and coupon come back
            Map<String, Object> o = own(r);
            if (status(o) != 1) return err(201, "只有待付款订单可以取消");
            close(o, 7);
            return ok("", "订单已取消");
        });
        route("/Myorder/delOrder", r -> {
            Map<String, Object> o = own(r);
            long st = status(o);
            if (st < 4) return err(201, "该订单不能删除");
            Db.t("orders").remove(o);
            return ok("", "删除成功");
        });
        route("/Myorder/sure_accept", r -> {
            Map<String, Object> o = own(r);
            if (status(o) != 3) return err(201, "该订单不能确认收货");
            o.put("status", 4);
            return ok("", "已确认收货");
        });
        route("/Myorder/logistics_info", r -> {
            Map<String, Object> o = own(r);
            if (Db.num(o.get("status")) < 3) return err(201, "暂无物流信息");
            return ok(m("wuliu_info", o.getOrDefault("wuliu_info", new ArrayList<>()), "kuaidi_company", o.get("kuaidi_company"), "kuaidi_hao", o.get("kuaidi_hao")));
        });
        route("/Comment/add_comment", r -> {
            Map<String, Object> o = own(r);
            Map<String, Object> u = r.me();
            if (status(o) != 4) return err(201, "该订单不能评价");
            Object arr = r.json("arrinfo");
            if (!(arr instanceof List) || ((List<?>) arr).isEmpty()) return err(201, "请填写评价");
            for (Object x : (List<Object>) arr) {
                Map<String, Object> a = (Map<String, Object>) x;
                if (Db.str(a.get("content")).isEmpty()) return err(201, "请填写评价内容");
            }
            for (Object x : (List<Object>) arr) {
                Map<String, Object> a = (Map<String, Object>) x;
                Map<String, Object> son = sons(o).stream().filter(s -> Db.same(s.get("product_id"), a.get("return_id"))).findFirst().orElse(null);
                Social.addComment(u, 1, a.get("return_id"), Db.str(a.get("content")), Db.num(a.get("comment_type")),
                        m("order_id", o.get("id"), "gg_title", son == null ? "" : son.get("gg_title"), "hide_name", r.s("hide_name"),
                                "imgarr", Social.pictures(Db.str(a.get("imgarr"))), "video_url", Social.uploadUrl(Db.str(a.get("video_id")))));
            }
            o.put("status", 5);
            return ok("", "评价成功");
        });
        route("/Comment/order_comment", r -> {
            Map<String, Object> o = own(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Db.where("comments", c -> Db.num(c.get("type")) == 1 && Db.same(c.get("order_id"), o.get("id"))))
                out.add(Social.comment(c, null));
            return ok(out);
        });
        route("/Comment/additional_comment", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("comments", r.s("comment_id"));
            if (c == null || !Db.same(c.get("uid"), u.get("id"))) return err(201, "评价不存在");
            if (!Db.str(c.get("additional_comment")).isEmpty()) return err(201, "已追评");
            if (r.s("additional_comment").isEmpty()) return err(201, "请填写追评内容");
            c.put("additional_comment", r.s("additional_comment"));
            c.put("additional_date", Db.now());
            return ok("", "追评成功");
        });

        route("/Buyafter/apply_reason", r -> ok(Db.t("refund_reasons")));
        route("/Buyafter/refund_details", r -> {
            Map<String, Object> o = own(r);
            Map<String, Object> son = son(o, r.s("order_listid"));
            if (son == null) return err(201, "商品不存在");
            Map<String, Object> a = after(o, son);
            Map<String, Object> product = m("title", son.get("title"), "gg_title", son.get("gg_title"), "imgurl", son.get("imgurl"),
                    "new_price", son.get("old_price"), "num", son.get("num"));
            Map<String, Object> details = a == null ? m("buyafter_id", 0, "reason_id", 0, "reason", "", "apply_type", "", "imgarr", new ArrayList<>(),
                    "refund_price", Db.money(Db.dbl(son.get("old_price")) * Db.num(son.get("num"))))
                    : afterView(a);
            List<Map<String, Object>> hist = new ArrayList<>();
            if (a != null) for (Map<String, Object> h : (List<Map<String, Object>>) a.get("history")) hist.add(0, h);
            return ok(m("details", details, "product", product, "product_list", List.of(product), "list", hist,
                    "addr", m("username", "售后部", "mobile", Db.settings.get("kefu_mobile"), "address", "浙江省杭州市西湖区售后中心")));
        });
        route("/Buyafter/add_apply", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> o = own(r);
            Map<String, Object> son = son(o, r.s("order_listid"));
            if (son == null) return err(201, "商品不存在");
            long st = status(o);
            if (st < 2 || st > 5) return err(201, "该订单不能申请售后");
            if (r.s("reason_id").isEmpty()) return err(201, "请选择原因");
            double max = Db.dbl(son.get("old_price")) * Db.num(son.get("num"));
            if (r.d("refund_price") <= 0 || r.d("refund_price") > max) return err(201, "退款金额不正确");
            Map<String, Object> a = after(o, son);
            long was = a == null ? 0 : Db.num(a.get("status"));
            if (was != 0 && was != 1 && was != 4) return err(201, "售后处理中");
            Map<String, Object> reason = Db.find("refund_reasons", r.s("reason_id"));
            Map<String, Object> v = m("uid", u.get("id"), "order_id", o.get("id"), "order_listid", son.get("id"), "product_id", son.get("product_id"),
                    "status", 1, "apply_type", r.s("apply_type"), "reason_id", r.l("reason_id"), "reason", reason == null ? "" : reason.get("title"),
                    "content", r.s("content"), "refund_price", Db.money(r.d("refund_price")), "imgarr", Social.pictures(r.s("imgarr")),
                    "create_date", Db.now(), "kuaidi_hao", "", "history", new ArrayList<>());
            if (a != null) v.put("history", a.get("history")); // an edit or a new application keeps the line's history
            if (a == null) a = Db.insert("after", v); else a.putAll(v);
            history(a, u, was == 1 ? "修改售后申请" : "提交售后申请");
            return ok(m("buyafter_id", a.get("id")), "提交成功");
        });
        route("/Buyafter/return_refund", r -> {
            Map<String, Object> o = own(r);
            Map<String, Object> a = after(o, son(o, r.s("order_listid")));
            if (a == null || Db.num(a.get("status")) > 4) return err(201, "没有可撤销的售后");
            Db.t("after").remove(a); // withdrawn: the line has no case, and may apply again
            return ok("", "已撤销");
        });
        route("/Buyafter/add_kuaidi", r -> {
            Map<String, Object> o = own(r);
            Map<String, Object> a = after(o, son(o, r.s("order_listid")));
            if (a == null || Db.num(a.get("status")) != 3) return err(201, "当前不能填写单号");
            if (r.s("kuaidi_hao").isEmpty() || r.s("kuaidi_company").isEmpty()) return err(201, "请填写快递公司和单号");
            a.put("kuaidi_company", r.s("kuaidi_company"));
            a.put("kuaidi_hao", r.s("kuaidi_hao"));
            a.put("status", 5);
            history(a, r.me(), "寄回商品：" + r.s("kuaidi_company") + " " + r.s("kuaidi_hao"));
            return ok("", "提交成功");
        });
        route("/Myorder/shproduct_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : Db.where("after", x -> Db.same(x.get("uid"), u.get("id")))) {
                Map<String, Object> o = Db.find("orders", a.get("order_id"));
                Map<String, Object> son = o == null ? null : son(o, Db.str(a.get("order_listid")));
                if (son == null) continue;
                Map<String, Object> st = m("status", a.get("status"), "msg", AFTER[(int) Db.num(a.get("status"))], "msg2", AFTER[(int) Db.num(a.get("status"))]);
                out.add(0, m("id", a.get("id"), "order_id", o.get("id"), "order_listid", son.get("id"), "title", son.get("title"),
                        "gg_title", son.get("gg_title"), "imgurl", son.get("imgurl"), "new_price", son.get("old_price"), "num", son.get("num"),
                        "after_info", m("after_status", a.get("status"), "msg", st.get("msg")), "after_status", st,
                        "create_date", o.get("create_date"), "order_list", m("pay_price", o.get("pay_price"), "new_price", son.get("old_price"))));
            }
            return ok(r.page(out));
        });
    }

    static List<Map<String, Object>> mine(Map<String, Object> u) {
        List<Map<String, Object>> out = Db.where("orders", o -> Db.same(o.get("uid"), u.get("id")));
        out.forEach(Orders::status);
        return out;
    }

    /** The order of the request (order_id) if it is the user's; else "订单不存在". */
    static Map<String, Object> own(Main.Req r) {
        Map<String, Object> u = r.me();
        Map<String, Object> o = Db.find("orders", r.s("order_id"));
        if (o == null || !Db.same(o.get("uid"), u.get("id"))) throw new Main.Fail(201, "订单不存在");
        status(o);
        return o;
    }

    /** The order's state; an unpaid order past its pay window closes. */
    static long status(Map<String, Object> o) {
        if (Db.num(o.get("status")) == 1 && expired(o)) close(o, 8);
        return Db.num(o.get("status"));
    }

    static boolean expired(Map<String, Object> o) { return left(o) <= 0; }

    static long left(Map<String, Object> o) {
        return Db.num(o.get("created")) + Shop.PAY_WINDOW - System.currentTimeMillis() / 1000;
    }

    /** Closes an unpaid order (7 cancelled, 8 timed out): its stock, lebi and coupon come back. */
    static void close(Map<String, Object> o, int state) {
        for (Map<String, Object> s : sons(o)) {
            Map<String, Object> p = Db.find("products", s.get("product_id"));
            Map<String, Object> gg = p == null ? null : Shop.spec(p, s.get("gg_id"));
            if (gg != null) gg.put("stock", Db.num(gg.get("stock")) + Db.num(s.get("num")));
        }
        Map<String, Object> u = Db.find("users", o.get("uid"));
        if (u != null) u.put("le_bi", Db.num(u.get("le_bi")) + Db.num(o.get("lebi_num")));
        Map<String, Object> mc = Db.find("my_coupons", o.get("coupon_id"));
        if (mc != null) mc.put("used", 0);
        o.put("status", state);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> sons(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("son_list");
    }

    static Map<String, Object> son(Map<String, Object> o, String id) {
        for (Map<String, Object> s : sons(o)) if (Db.same(s.get("id"), id)) return s;
        return null;
    }

    static Map<String, Object> after(Map<String, Object> o, Map<String, Object> son) {
        if (son == null) return null;
        return Db.first("after", a -> Db.same(a.get("order_id"), o.get("id")) && Db.same(a.get("order_listid"), son.get("id")));
    }

    static Map<String, Object> afterView(Map<String, Object> a) {
        Map<String, Object> d = Db.pick(a, "id", "product_id", "apply_type", "content", "create_date", "imgarr", "kuaidi_hao", "reason", "reason_id", "refund_price");
        d.put("buyafter_id", a.get("id"));
        d.put("apply_type", Db.str(a.get("apply_type")).equals("1") ? "仅退款" : "退货退款"); // the app shows the type's name and maps it back
        d.put("after_status", m("status", a.get("status"), "msg", AFTER[(int) Db.num(a.get("status"))], "msg2", AFTER[(int) Db.num(a.get("status"))]));
        return d;
    }

    @SuppressWarnings("unchecked")
    private static void history(Map<String, Object> a, Map<String, Object> u, String what) {
        Map<String, Object> h = afterView(a);
        h.putAll(m("username", u.get("username"), "head_img", u.get("head_img"), "check_date", Db.now(), "shop_reason", what));
        ((List<Map<String, Object>>) a.get("history")).add(h);
    }

    /** An order as the lists read it. */
    static Map<String, Object> view(Map<String, Object> o) {
        long st = status(o);
        List<Map<String, Object>> sons = new ArrayList<>();
        for (Map<String, Object> s : sons(o)) {
            Map<String, Object> x = Db.pick(s, "id", "order_id", "product_id", "gg_id", "title", "gg_title", "imgurl", "num", "old_price");
            Map<String, Object> a = after(o, s);
            long as = a == null ? 0 : Db.num(a.get("status"));
            x.put("new_price", s.get("old_price")); // what the line was bought at, and its total (the refund's default)
            x.put("pay_price", Db.money(Db.dbl(s.get("old_price")) * Db.num(s.get("num"))));
            x.put("after_status", as);
            x.put("after_info", m("after_status", as == 0 || as == 4 ? 0 : 1, "msg", AFTER[(int) as])); // 1: a case is open (退款中); 0: the line may apply
            Map<String, Object> c = Db.first("comments", cm -> Db.num(cm.get("type")) == 1 && Db.same(cm.get("order_id"), o.get("id")) && Db.same(cm.get("return_id"), s.get("product_id")));
            x.put("imgarr", c == null ? new ArrayList<>() : c.get("imgarr"));
            x.put("videourl", c == null ? "" : c.get("video_url"));
            sons.add(x);
        }
        return m("id", o.get("id"), "order_number", o.get("order_number"), "pay_price", o.get("pay_price"), "create_date", o.get("create_date"),
                "zfend_time", st == 1 ? Math.max(0, left(o)) : 0, "status_info", m("orderStatus", st, "msg", STATE[(int) st]), "son_list", sons);
    }
}
