// Stand-in for the app's JSON backend: short videos, posts, follows, comments, search, music library.
package server;

import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Social {
    static void routes() { }

    static boolean follows(Map<String, Object> u, int type, Object target) {
        return u != null && Db.first("follows", f -> Db.same(f.get("uid"), u.get("id")) && Db.num(f.get("type")) == type
                && Db.same(f.get("target_id"), target)) != null;
    }

    static int followers(int type, Object target) {
        return Db.where("follows", f -> Db.num(f.get("type")) == type && Db.same(f.get("target_id"), target)).size();
    }

    static Map<String, Object> video(Map<String, Object> v, Map<String, Object> u) {
        Map<String, Object> a = Db.find("users", v.get("uid"));
        Map<String, Object> o = Db.pick(v, "id", "uid", "content", "icon_path", "void_path", "browse_number", "create_time", "status", "shop_id");
        o.put("username", a == null ? "" : a.get("username"));
        o.put("head_icon_path", a == null ? "" : a.get("head_img"));
        o.put("follow_status", follows(u, 3, v.get("id")) ? 1 : 0);
        o.put("follow_number", Db.num(v.get("follow_number")) + followers(3, v.get("id")));
        o.put("comment_number", Db.where("comments", c -> Db.num(c.get("type")) == 4 && Db.same(c.get("return_id"), v.get("id"))).size());
        return o;
    }

    static List<Map<String, Object>> videoList(List<Map<String, Object>> vs, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : vs) out.add(video(v, u));
        return out;
    }
}
