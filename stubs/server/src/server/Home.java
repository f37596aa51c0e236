// Stand-in for the app's JSON backend: home page, goods and course lists, categories, banners.
package server;

import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Home {
    static void routes() {
        route("/Appindex/index", r -> {
            Map<String, Object> u = r.user();
            return ok(m("banner", Db.where("banners", b -> Db.same(b.get("place"), "home")),
                    "ad", Db.settings.get("ad"),
                    "nav_list", Db.t("nav"),
                    "news_list", Social.videoList(Db.t("videos").subList(0, Math.min(3, Db.t("videos").size())), u)));
        });
        route("/Course/index", r -> ok(m("banner", Db.where("banners", b -> Db.same(b.get("place"), "course")))));
        route("/Course/course_type", r -> ok(children("course_types", r.s("pid"))));
        route("/product/productType", r -> ok(children("product_types", r.s("pid"))));
        route("/Course/course_list", r -> {
            r.user();
            List<Map<String, Object>> all = Db.where("courses", c -> Db.num(c.get("status")) != 2 && match(c, r)); // status 2: off the shelf
            if (r.s("flag").equals("1")) all.sort(Comparator.comparingLong(c -> -Db.num(c.get("study_usernum"))));
            return ok(r.page(all).stream().map(Home::courseItem).collect(Collectors.toList()));
        });
        route("/Product/product_index", r -> {
            Map<String, Object> u = r.user();
            return ok(m("banner", Db.where("banners", b -> Db.same(b.get("place"), "shop")),
                    "hot_flag", m("my_car_nums", carCount(u),
                            "product_list", productList(Db.where("products", p -> Db.num(p.get("hot")) == 1)))));
        });
        route("/product/product", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> all = Db.where("products", p -> match(p, r)
                    && (!r.s("flag").equals("1") || Db.num(p.get("hot")) == 1));
            switch (r.s("sort")) {
                case "1" -> all.sort(Comparator.comparingDouble(p -> Db.dbl(p.get("new_price"))));
                case "2" -> all.sort(Comparator.comparingDouble(p -> -Db.dbl(p.get("new_price"))));
                case "3" -> all.sort(Comparator.comparingLong(p -> Db.num(p.get("sale_num"))));
                case "4" -> all.sort(Comparator.comparingLong(p -> -Db.num(p.get("sale_num"))));
                default -> { }
            }
            return ok(m("product_list", productList(r.page(all)), "my_car_nums", carCount(u)));
        });
    }

    /** Categories under pid ("" or 0 = top level). */
    static List<Map<String, Object>> children(String table, String pid) {
        String p = pid.isEmpty() ? "0" : pid;
        return Db.where(table, c -> Db.same(c.get("pid"), p));
    }

    /** type1 / type2 (category ids; ""/-1 = any) and keywords (in the title). */
    static boolean match(Map<String, Object> row, Main.Req r) {
        String t1 = r.s("type1"), t2 = r.s("type2"), k = r.s("keywords");
        return (t1.isEmpty() || t1.equals("-1") || t1.equals("0") || Db.same(row.get("type1"), t1))
                && (t2.isEmpty() || t2.equals("-1") || t2.equals("0") || Db.same(row.get("type2"), t2))
                && (k.isEmpty() || Db.str(row.get("title")).contains(k));
    }

    static Map<String, Object> courseItem(Map<String, Object> c) {
        Map<String, Object> i = Db.pick(c, "id", "title", "imgurl", "price", "study_usernum", "vip_rebate");
        i.put("new_price", c.get("price"));
        return i;
    }

    static List<Map<String, Object>> productList(List<Map<String, Object>> ps) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : ps) out.add(Db.pick(p, "id", "title", "imgurl", "new_price", "sale_num", "vip_rebate"));
        return out;
    }

    static int carCount(Map<String, Object> u) {
        if (u == null) return 0;
        return Db.where("cart", c -> Db.same(c.get("uid"), u.get("id"))).stream().mapToInt(c -> (int) Db.num(c.get("num"))).sum();
    }
}
