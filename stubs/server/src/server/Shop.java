// Stand-in for the app's JSON backend: goods details, collections, cart, settlement, goods orders' creation and
// pay parameters (orders stay unpaid: billing answers unpaid), addresses.
package server;

import static server.Main.err;
import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shop {
    /** Seconds an unpaid order waits for payment. */
    static final long PAY_WINDOW = 30 * 60;

    @SuppressWarnings("unchecked")
    static void routes() {
        route("/product/product_details", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> p = Db.find("products", r.s("product_id"));
            if (p == null) return err(201, "商品不存在或已下架");
            Map<String, Object> d = Db.pick(p, "id", "title", "imgurl", "video_url", "imgarr", "vip_rebate", "fh_addr", "content", "new_price", "old_price", "sale_num");
            List<Map<String, Object>> sons = new ArrayList<>();
            for (Map<String, Object> s : (List<Map<String, Object>>) p.get("son_list")) {
                Map<String, Object> o = new LinkedHashMap<>(s);
                o.put("status", 0);
                sons.add(o);
            }
            d.put("son_list", sons);
            List<Map<String, Object>> cs = Social.comments(1, p.get("id"), u, "0");
            return ok(m("details", d, "is_collect", collected(u, 1, p.get("id")) ? 1 : 0,
                    "comment", m("count", cs.size(), "comment_list", cs.subList(0, Math.min(2, cs.size())))));
        });
        route("/Product/collect", r -> {
            Map<String, Object> u = r.me();
            int type = r.i("collect_type");
            Map<String, Object> c = Db.first("collects", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("collect_type")) == type
                    && Db.same(x.get("return_id"), r.s("return_id")));
            if (c != null) { Db.t("collects").remove(c); return ok(m("is_collect", 0), "已取消收藏"); }
            if (collectTarget(type, r.s("return_id")) == null) return err(201, "内容不存在");
            Db.insert("collects", m("uid", u.get("id"), "collect_type", type, "return_id", Db.num(r.s("return_id")), "create_date", Db.now()));
            return ok(m("is_collect", 1), "收藏成功");
        });
        route("/Product/collect_list", r -> {
            Map<String, Object> u = r.me();
            int type = r.i("collect_type");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Db.where("collects", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("collect_type")) == type)) {
                Map<String, Object> t = collectTarget(type, c.get("return_id"));
                if (t == null) continue;
                Map<String, Object> o;
                if (type == 3) o = Social.musicItem(t, u);
                else if (type == 4) {
                    Map<String, Object> a = Db.find("users", t.get("uid"));
                    o = m("id", t.get("id"), "username", a == null ? "" : a.get("username"), "head_icon_path", a == null ? "" : a.get("head_img"),
                            "zb_brief", t.get("zb_brief"), "status", t.get("status"), "score_status", t.get("score_status"),
                            "use_score", t.get("use_score"), "can_dui", 0);
                } else {
                    o = m("id", t.get("id"), "title", t.get("title"), "imgurl", t.get("imgurl"),
                            "new_price", type == 2 ? t.get("price") : t.get("new_price"), "sale_num", t.get("sale_num"),
                            "study_usernum", Db.num(t.get("study_usernum")), "teacher_type", 1, "status", 1, "can_dui", 0);
                }
                o.put("collect_id", c.get("id"));
                out.add(o);
            }
            return ok(r.page(out));
        });
        route("/Product/del_collect", r -> {
            Map<String, Object> u = r.me();
            boolean gone = Db.t("collects").removeIf(x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("collect_type")) == r.i("collect_type")
                    && java.util.Arrays.stream(r.s("collect_id").split(",")).anyMatch(id -> Db.same(x.get(r.i("collect_type") == 4 ? "return_id" : "id"), id))); // replays send their live ids
            return gone ? ok("", "已取消收藏") : err(201, "收藏不存在");
        });

        route("/Car/add_car", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> p = Db.find("products", r.s("product_id"));
            Map<String, Object> gg = p == null ? null : spec(p, r.s("gg_id"));
            if (gg == null) return err(201, "请选择规格");
            int n = Math.max(1, r.i("num") == 0 ? 1 : r.i("num"));
            Map<String, Object> c = Db.first("cart", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("gg_id"), gg.get("id")));
            long have = c == null ? 0 : Db.num(c.get("num"));
            long want = r.s("addtype").equals("2") ? have - n : have + n;
            if (want < 1) return err(201, "数量不能少于1");
            if (want > Db.num(gg.get("stock"))) return err(201, "库存不足");
            if (c == null) Db.insert("cart", m("uid", u.get("id"), "product_id", p.get("id"), "gg_id", gg.get("id"), "num", want));
            else c.put("num", want);
            return ok(m("num", want, "my_car_nums", Home.carCount(u)), "已加入购物车");
        });
        route("/Car/car_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> c : Db.where("cart", x -> Db.same(x.get("uid"), u.get("id")))) {
                Map<String, Object> p = Db.find("products", c.get("product_id"));
                Map<String, Object> gg = p == null ? null : spec(p, c.get("gg_id"));
                long stock = gg == null ? 0 : Db.num(gg.get("stock")), num = Db.num(c.get("num"));
                out.add(m("car_id", c.get("id"), "product_id", c.get("product_id"), "gg_id", c.get("gg_id"), "num", num, "stock", stock,
                        "status", 0, "kc_status", stock == 0 ? 1 : num > stock ? 2 : 0, "gg_icon", gg == null ? 1 : 0,
                        "new_price", gg == null ? 0 : gg.get("new_price"), "title", p == null ? "" : p.get("title"),
                        "gg_title", gg == null ? "" : gg.get("gg_title"), "imgurl", gg == null ? "" : gg.get("imgurl")));
                if (gg != null) total += Db.dbl(gg.get("new_price")) * num;
            }
            return ok(m("product_list", out, "total_price", Db.money(total), "counts", out.size()));
        });
        route("/Car/delete_car", r -> {
            Map<String, Object> u = r.me();
            List<String> ids = List.of(r.s("car_id").split(","));
            Db.t("cart").removeIf(x -> Db.same(x.get("uid"), u.get("id")) && ids.contains(Db.str(x.get("id"))));
            return ok("", "删除成功");
        });
        route("/Car/move_collect", r -> {
            Map<String, Object> u = r.me();
            List<String> ids = List.of(r.s("car_id").split(","));
            for (Map<String, Object> c : Db.where("cart", x -> Db.same(x.get("uid"), u.get("id")) && ids.contains(Db.str(x.get("id"))))) {
                if (Db.first("collects", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("collect_type")) == 1 && Db.same(x.get("return_id"), c.get("product_id"))) == null)
                    Db.insert("collects", m("uid", u.get("id"), "collect_type", 1, "return_id", c.get("product_id"), "create_date", Db.now()));
                Db.t("cart").remove(c);
            }
            return ok("", "已移入收藏");
        });

        route("/Order/order_info", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> lines = new ArrayList<>();
            if (r.s("enter_type").equals("2")) {
                List<String> ids = List.of(r.s("car_id").split(","));
                for (Map<String, Object> c : Db.where("cart", x -> Db.same(x.get("uid"), u.get("id")) && ids.contains(Db.str(x.get("id")))))
                    lines.add(m("product_id", c.get("product_id"), "gg_id", c.get("gg_id"), "num", c.get("num"), "car_id", c.get("id")));
            } else lines.add(m("product_id", r.s("product_id"), "gg_id", r.s("gg_id"), "num", Math.max(1, r.l("num")), "car_id", 0));
            if (lines.isEmpty()) return err(201, "请选择商品");
            List<Map<String, Object>> list = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> l : lines) {
                Map<String, Object> p = Db.find("products", l.get("product_id"));
                Map<String, Object> gg = p == null ? null : spec(p, l.get("gg_id"));
                if (gg == null) return err(201, "商品不存在");
                if (Db.num(l.get("num")) > Db.num(gg.get("stock"))) return err(201, p.get("title") + " 库存不足");
                list.add(m("product_id", p.get("id"), "num", l.get("num"), "gg_id", gg.get("id"), "car_id", l.get("car_id"),
                        "visit_code", r.s("visit_code"), "vip_zhe_kou", zheKou(u, p.get("vip_rebate")), "imgurl", gg.get("imgurl"),
                        "title", p.get("title"), "gg_title", gg.get("gg_title"), "new_price", gg.get("new_price")));
                total += price(u, p, gg) * Db.num(l.get("num"));
            }
            Map<String, Object> addr = Db.first("addresses", a -> Db.same(a.get("uid"), u.get("id")) && Db.num(a.get("is_default")) == 1);
            if (addr == null) addr = Db.first("addresses", a -> Db.same(a.get("uid"), u.get("id")));
            Map<String, Object> o = m("list", list, "default_address", addr == null ? null : address(addr),
                    "other", m("old_total_price", Db.money(total), "total_price", Db.money(total)),
                    "send_price", sendPrice(total), "user_lebi", String.format("%.2f", (double) Db.num(u.get("le_bi")))); // as money: "0.00" is none
            couponsFor(o, u, 1, total);
            return ok(o);
        });
        route("/Order/get_send_price", r -> { r.me(); return ok(sendPrice(r.d("total_price"))); });
        route("/Order/get_dikou_lebi", r -> {
            Map<String, Object> u = r.me();
            double total = 0;
            for (Object o : lines(r)) {
                Map<String, Object> l = (Map<String, Object>) o;
                Map<String, Object> p = Db.find("products", Db.str(l.get("product_id")));
                Map<String, Object> gg = p == null ? null : spec(p, l.get("gg_id"));
                if (gg != null) total += price(u, p, gg) * Math.max(1, Db.num(l.get("num")));
            }
            total -= couponOff(u, r.s("coupon_id"), 1, total);
            return ok(lebi(u, total));
        });
        route("/Order/add_order", r -> {
            Map<String, Object> u = r.me();
            Object a = r.json("address_json");
            Map<String, Object> addr = a instanceof Map ? Db.find("addresses", Db.str(((Map<String, Object>) a).get("id"))) : null;
            if (addr == null || !Db.same(addr.get("uid"), u.get("id"))) return err(201, "请选择收货地址");
            List<Map<String, Object>> sons = new ArrayList<>();
            double total = 0;
            for (Object o : lines(r)) {
                Map<String, Object> l = (Map<String, Object>) o;
                Map<String, Object> p = Db.find("products", Db.str(l.get("product_id")));
                Map<String, Object> gg = p == null ? null : spec(p, l.get("gg_id"));
                long n = Math.max(1, Db.num(l.get("num")));
                if (gg == null) return err(201, "商品不存在");
                if (n > Db.num(gg.get("stock"))) return err(201, p.get("title") + " 库存不足");
                double each = price(u, p, gg);
                sons.add(m("product_id", p.get("id"), "gg_id", gg.get("id"), "title", p.get("title"), "gg_title", gg.get("gg_title"),
                        "imgurl", gg.get("imgurl"), "num", n, "old_price", each, "car_id", Db.str(l.get("car_id"))));
                total += each * n;
            }
            if (sons.isEmpty()) return err(201, "请选择商品");
            double coupon = couponOff(u, r.s("coupon_id"), 1, total);
            double send = sendPrice(total);
            Map<String, Object> lb = r.s("use_lebi").equals("1") ? lebi(u, total - coupon) : m("total_lebi_price", 0.0, "total_lebi_num", 0L);
            double pay = Db.money(total - coupon - Db.dbl(lb.get("total_lebi_price")) + send);
            for (Map<String, Object> s : sons) { // stock is held for the order; the cart rows are used up
                Map<String, Object> gg = spec(Db.find("products", s.get("product_id")), s.get("gg_id"));
                gg.put("stock", Db.num(gg.get("stock")) - Db.num(s.get("num")));
                Db.t("cart").removeIf(c -> Db.same(c.get("uid"), u.get("id")) && Db.same(c.get("id"), s.get("car_id")));
            }
            u.put("le_bi", Db.num(u.get("le_bi")) - Db.num(lb.get("total_lebi_num")));
            Map<String, Object> mc = myCoupon(u, r.s("coupon_id"));
            if (coupon > 0 && mc != null) mc.put("used", 1);
            Map<String, Object> order = Db.insert("orders", m("uid", u.get("id"), "order_number", number("G"), "status", 1,
                    "total_price", Db.money(total), "pay_price", pay, "send_price", send, "coupon_price", Db.money(coupon),
                    "coupon_id", coupon > 0 ? r.s("coupon_id") : "", "lebi_price", lb.get("total_lebi_price"), "lebi_num", lb.get("total_lebi_num"),
                    "remark", r.s("remark"), "order_user", addr.get("username"), "order_mobile", addr.get("mobile"),
                    "address", address(addr).get("xx_address"), "create_date", Db.now(), "created", System.currentTimeMillis() / 1000,
                    "pay_type", 0, "pay_time", "", "son_list", sons));
            for (int i = 0; i < sons.size(); i++) { sons.get(i).put("id", Db.num(order.get("id")) * 100 + i + 1); sons.get(i).put("order_id", order.get("id")); }
            Map<String, Object> out = ok(m("order_number", order.get("order_number"), "order_id", order.get("id"), "pay_price", pay), "下单成功");
            out.put("zfend_time", PAY_WINDOW);
            return out;
        });
        route("/Pay/Pay", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> o = Db.first("orders", x -> Db.same(x.get("order_number"), r.s("order_number")) && Db.same(x.get("uid"), u.get("id")));
            if (o == null) return err(201, "订单不存在");
            if (Db.num(o.get("status")) != 1) return err(201, "订单状态不可支付");
            if (Orders.expired(o)) return err(201, "订单已超时关闭");
            return ok(payParams(r.s("pay_type"), Db.str(o.get("order_number")), Db.dbl(o.get("pay_price")), "商城订单"));
        });

        route("/Address/lists", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : Db.where("addresses", x -> Db.same(x.get("uid"), u.get("id")))) out.add(address(a));
            return ok(out);
        });
        route("/Address/delete_address", r -> {
            Map<String, Object> u = r.me();
            boolean gone = Db.t("addresses").removeIf(a -> Db.same(a.get("uid"), u.get("id")) && Db.same(a.get("id"), r.s("address_id")));
            return gone ? ok("", "删除成功") : err(201, "地址不存在");
        });
        route("/Address/all_zone_list", r -> ok(Db.t("regions")));
        route("/Address/add_address", r -> {
            Map<String, Object> u = r.me();
            if (r.s("username").isEmpty() || r.s("address").isEmpty()) return err(201, "请填写完整的收货信息");
            if (!r.s("mobile").matches("1\\d{10}")) return err(201, "请输入正确的手机号");
            String zone = zone(r.s("province_id"), r.s("city_id"), r.s("county_id"));
            if (zone == null) return err(201, "请选择所在地区");
            Map<String, Object> a = r.s("id").isEmpty() ? null : Db.find("addresses", r.s("id"));
            if (a != null && !Db.same(a.get("uid"), u.get("id"))) return err(201, "地址不存在");
            boolean def = r.s("is_default").equals("1") || Db.where("addresses", x -> Db.same(x.get("uid"), u.get("id"))).isEmpty();
            if (def) for (Map<String, Object> x : Db.where("addresses", x -> Db.same(x.get("uid"), u.get("id")))) x.put("is_default", 0);
            Map<String, Object> v = m("uid", u.get("id"), "username", r.s("username"), "mobile", r.s("mobile"), "address", r.s("address"),
                    "province_id", r.l("province_id"), "city_id", r.l("city_id"), "county_id", r.l("county_id"), "zone_title", zone,
                    "is_default", def ? 1 : 0);
            if (a == null) Db.insert("addresses", v); else a.putAll(v);
            return ok("", "保存成功");
        });
    }

    /** user_type: 1 ordinary, 2 VIP, 3 school, 4 lecturer, 5 agent; 2 and up buy at the VIP price (vip_rebate in 折: 9 = 90%). */
    static boolean vip(Map<String, Object> u) { return u != null && Db.num(u.get("user_type")) >= 2; }

    static double price(Map<String, Object> u, Map<String, Object> p, Map<String, Object> gg) {
        double each = Db.dbl(gg.get("new_price"));
        return vip(u) ? Db.money(each * Db.dbl(p.get("vip_rebate")) / 10) : each;
    }

    /** The VIP discount an order shows, in 折 as vip_rebate is (9 = 9折); 0 when none (not a VIP, or 10折). */
    static Object zheKou(Map<String, Object> u, Object rebate) { return vip(u) && Db.dbl(rebate) < 10 ? rebate : 0; }

    @SuppressWarnings("unchecked")
    static Map<String, Object> spec(Map<String, Object> p, Object ggId) {
        for (Map<String, Object> s : (List<Map<String, Object>>) p.get("son_list")) if (Db.same(s.get("id"), ggId)) return s;
        return null;
    }

    static double sendPrice(double total) {
        return total >= Db.dbl(Db.settings.get("free_send_over")) ? 0 : Db.dbl(Db.settings.get("send_price"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> lines(Main.Req r) {
        Object v = r.json("product_info");
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    /** Lebi pays at most half of the amount; lebi_rate lebi = 1 yuan. */
    static Map<String, Object> lebi(Map<String, Object> u, double amount) {
        long rate = Db.num(Db.settings.get("lebi_rate"));
        long n = Math.min(Db.num(u.get("le_bi")), (long) Math.floor(Math.max(0, amount) / 2 * rate));
        return m("total_lebi_price", Db.money((double) n / rate), "total_lebi_num", n);
    }

    static Map<String, Object> myCoupon(Map<String, Object> u, String id) {
        return id.isEmpty() ? null : Db.first("my_coupons", c -> Db.same(c.get("uid"), u.get("id")) && Db.same(c.get("id"), id) && Db.num(c.get("used")) == 0);
    }

    /** What a coupon of the user takes off an amount in an area (1 goods, 2 courses); 0 when it doesn't apply. */
    static double couponOff(Map<String, Object> u, String id, int area, double total) {
        Map<String, Object> mc = myCoupon(u, id);
        Map<String, Object> c = mc == null ? null : Db.find("coupons", mc.get("coupon_id"));
        if (c == null || Db.num(c.get("area_type")) != area || total < Db.dbl(c.get("manzu"))) return 0;
        return Db.num(c.get("type")) == 3 ? Math.min(total, Db.dbl(c.get("val"))) : Db.money(total * (1 - Db.dbl(c.get("val")) / 10)); // 3 满减 (val yuan), 2 折扣 (val in 折)
    }

    /** Adds coupon / nocan_coupon and their counts for an amount in an area. */
    static void couponsFor(Map<String, Object> o, Map<String, Object> u, int area, double total) {
        List<Map<String, Object>> can = new ArrayList<>(), cannot = new ArrayList<>();
        for (Map<String, Object> mc : Db.where("my_coupons", c -> Db.same(c.get("uid"), u.get("id")) && Db.num(c.get("used")) == 0)) {
            Map<String, Object> c = Db.find("coupons", mc.get("coupon_id"));
            if (c == null) continue;
            double off = couponOff(u, Db.str(mc.get("id")), area, total);
            Map<String, Object> x = m("id", mc.get("id"), "title", c.get("title"), "status", off > 0 ? 1 : 0, "val", c.get("val"),
                    "jian_price", Db.money(off), "dikou_price", Db.money(total - off), "area_type", c.get("area_type"), "type", c.get("type"));
            (off > 0 ? can : cannot).add(x);
        }
        o.put("coupon", can);
        o.put("nocan_coupon", cannot);
        o.put("can_use_count", can.size());
        o.put("nocan_use_count", cannot.size());
    }

    static Map<String, Object> address(Map<String, Object> a) {
        Map<String, Object> o = Db.pick(a, "id", "uid", "username", "mobile", "address", "zone_title", "province_id", "city_id", "county_id", "is_default");
        o.put("xx_address", a.get("zone_title") + " " + a.get("address"));
        return o;
    }

    @SuppressWarnings("unchecked")
    static String zone(String p, String c, String d) {
        for (Map<String, Object> pr : Db.t("regions")) {
            if (!Db.same(pr.get("id"), p)) continue;
            for (Map<String, Object> ci : (List<Map<String, Object>>) pr.get("two_list")) {
                if (!Db.same(ci.get("id"), c)) continue;
                for (Map<String, Object> co : (List<Map<String, Object>>) ci.get("three_list"))
                    if (Db.same(co.get("id"), d)) return pr.get("title") + " " + ci.get("title") + " " + co.get("title");
            }
        }
        return null;
    }

    static String number(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (1000 + Db.nextId("numbers"));
    }

    /**
     * The pay parameters for the payment SDKs: an Alipay order string (pay_type 1) or WeChat's parameters
     * as a JSON string (2). No merchant key here, so nothing can complete; orders stay unpaid.
     */
    static String payParams(String payType, String number, double price, String subject) {
        if (payType.equals("2")) {
            // WeChat's app payment expects a prepayid issued by WeChat's own order API and an
            // appid, partnerid and sign from a merchant account; here the prepayid is built from
            // the order number and those three fields are empty, so the WeChat SDK cannot start a
            // real payment with these parameters.
            return Main.GSON.toJson(m("appid", "", "partnerid", "", "prepayid", "stand-in-" + number, "package", "Sign=WXPay",
                    "noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", ""));
        }
        // An Alipay app order string normally carries the merchant's app_id, a sign_type, a
        // timestamp, a version and an RSA signature over the other fields; here app_id and sign
        // are empty and the other three are absent, so Alipay would not accept it.
        return "app_id=&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + java.net.URLEncoder.encode(
                Main.GSON.toJson(m("out_trade_no", number, "total_amount", String.format("%.2f", price), "subject", subject)),
                java.nio.charset.StandardCharsets.UTF_8) + "&sign=";
    }

    static Map<String, Object> collectTarget(int type, Object id) {
        return switch (type) {
            case 1 -> Db.find("products", id);
            case 2 -> Db.find("courses", id);
            case 3 -> Db.find("music", id);
            case 4 -> Db.find("lives", id);
            default -> null;
        };
    }

    static boolean collected(Map<String, Object> u, int type, Object id) {
        return u != null && Db.first("collects", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("collect_type")) == type
                && Db.same(x.get("return_id"), id)) != null;
    }
}
