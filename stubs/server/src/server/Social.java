// Stand-in for the app's JSON backend: comments and replies, likes and follows, short videos, posts, people,
// search, the music library, gifts (paid in lebi).
package server;

import static server.Main.err;
import static server.Main.m;
import static server.Main.ok;
import static server.Main.route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Social {
    @SuppressWarnings("unchecked")
    static void routes() {
        // ---- comments (type: 1 goods, 2 post, 3 course, 4 video, 5 live replay) ----
        route("/Comment/comment_list", r -> {
            Map<String, Object> u = r.user();
            int type = r.i("type");
            List<Map<String, Object>> all = comments(type, r.s("return_id"), u, "0");
            List<Map<String, Object>> shown = r.page(comments(type, r.s("return_id"), u, r.s("pj_type").isEmpty() ? "0" : r.s("pj_type")));
            return ok(m("list", shown, "total_count", all.size(), "count_a", comments(type, r.s("return_id"), u, "1").size(),
                    "count_b", comments(type, r.s("return_id"), u, "2").size(), "count_c", comments(type, r.s("return_id"), u, "3").size(),
                    "count_d", comments(type, r.s("return_id"), u, "4").size()));
        });
        route("/Comment/comment_details", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> c = Db.find("comments", r.s("comment_id"));
            if (c == null) return err(201, "评论不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : Db.where("replies", x -> Db.same(x.get("pid"), c.get("id")))) {
                Map<String, Object> a = Db.find("users", x.get("uid")), to = Db.find("users", x.get("reply_uid"));
                list.add(m("id", x.get("id"), "uid", x.get("uid"), "xt_pid", x.get("xt_pid"), "username", name(a), "head_img", head(a),
                        "content", x.get("content"), "create_date", x.get("create_date"), "reply_name", name(to),
                        "click_count", likes("r", x.get("id")), "click_status", liked(u, "r", x.get("id")) ? 1 : 0,
                        "lev", Db.num(x.get("xt_pid")) == 0 ? 1 : 2));
            }
            return ok(m("info", comment(c, u), "list", list));
        });
        route("/Product/add_click_list", r -> {
            Map<String, Object> u = r.me();
            String key = Db.find("comments", r.s("return_id")) != null && !r.s("collect_type").equals("r") ? "c" : "r";
            Map<String, Object> l = Db.first("likes", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("kind"), key) && Db.same(x.get("target_id"), r.s("return_id")));
            if (l != null) { Db.t("likes").remove(l); return ok(m("click_status", 0, "click_count", likes(key, r.s("return_id"))), "取消点赞"); }
            Db.insert("likes", m("uid", u.get("id"), "kind", key, "target_id", r.s("return_id")));
            return ok(m("click_status", 1, "click_count", likes(key, r.s("return_id"))), "点赞成功");
        });
        route("/Comment/add_reply", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("comments", r.s("xt_pid")); // the thread's review; pid may name a reply in it
            if (c == null) c = Db.find("comments", r.s("pid"));
            if (c == null) return err(201, "评论不存在");
            if (r.s("content").isEmpty()) return err(201, "请输入回复内容");
            Map<String, Object> to = Db.find("users", r.s("reply_uid"));
            Db.insert("replies", m("id", Db.nextId("comments"), "pid", c.get("id"), "uid", u.get("id"), "reply_uid", to == null ? c.get("uid") : to.get("id"),
                    "xt_pid", r.l("xt_pid"), "content", r.s("content"), "create_date", Db.now(), "type", c.get("type"))); // ids shared with comments: a like or delete names either by id alone
            return ok("", "回复成功");
        });
        route("/Comment/delmy_comment", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> c = Db.find("comments", r.s("comment_id"));
            if (c != null && Db.same(c.get("uid"), u.get("id")) && (r.s("type").isEmpty() || Db.same(c.get("type"), r.s("type")))) {
                Db.t("comments").remove(c);
                Db.t("replies").removeIf(x -> Db.same(x.get("pid"), c.get("id")));
                return ok("", "删除成功");
            }
            Map<String, Object> x = Db.find("replies", r.s("comment_id"));
            if (x != null && Db.same(x.get("uid"), u.get("id"))) { Db.t("replies").remove(x); return ok("", "删除成功"); }
            return err(201, "只能删除自己的评论");
        });
        route("/Comment/add_one_comment", r -> {
            Map<String, Object> u = r.me();
            int type = r.i("type");
            if (r.s("content").isEmpty()) return err(201, "请输入评论内容");
            if (target(type, r.s("return_id")) == null) return err(201, "内容不存在");
            Map<String, Object> course = type == 3 ? Db.find("courses", r.s("return_id")) : null;
            if (course != null && Db.num(course.get("type")) != 2 && !Learn.bought(u, course)) return err(201, "购买课程后才能评价"); // a free course is open to all
            addComment(u, type, Db.num(r.s("return_id")), r.s("content"), r.l("comment_type", 1), m()); // comment_type 1 好评, 2 中评, 3 差评; none sent counts as 好评
            return ok("", "评论成功");
        });

        // ---- follows and likes (type 1 user / anchor, 2 post, 3 video) ----
        route("/follow/set_follow", r -> {
            Map<String, Object> u = r.me();
            int type = r.i("type");
            String t = r.s("target_id");
            if (type == 1 && Db.same(t, u.get("id"))) return err(201, "不能关注自己");
            if ((type == 1 ? Db.find("users", t) : type == 2 ? Db.find("posts", t) : Db.find("videos", t)) == null) return err(201, "对象不存在");
            Map<String, Object> f = Db.first("follows", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("type")) == type && Db.same(x.get("target_id"), t));
            if (f != null) { Db.t("follows").remove(f); return ok(m("follow_status", 0), type == 1 ? "取消关注" : "取消点赞"); }
            Db.insert("follows", m("uid", u.get("id"), "type", type, "target_id", Db.num(t), "create_time", Db.now()));
            return ok(m("follow_status", 1), type == 1 ? "已关注" : "点赞成功");
        });
        route("/follow/get_follow", r -> {
            Map<String, Object> u = r.me();
            int type = r.i("type");
            List<Map<String, Object>> got = new ArrayList<>();
            for (Map<String, Object> f : Db.where("follows", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("type")) == type)) {
                Map<String, Object> t = Db.find(type == 3 ? "videos" : "posts", f.get("target_id"));
                if (t != null) got.add(t);
            }
            return ok(m("list", type == 3 ? videoList(got, u) : postList(got)));
        });
        route("/bar_member/get_fans", r -> {
            Map<String, Object> u = Db.find("users", r.s("uid"));
            Map<String, Object> me = Db.find("users", r.s("m_uid").isEmpty() ? r.s("uid") : r.s("m_uid"));
            if (u == null) return err(501, "请先登录");
            int type = r.i("type");
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> fs = type == 2
                    ? Db.where("follows", x -> Db.num(x.get("type")) == 1 && Db.same(x.get("target_id"), u.get("id")))
                    : Db.where("follows", x -> Db.num(x.get("type")) == 1 && Db.same(x.get("uid"), u.get("id")));
            for (Map<String, Object> f : fs) {
                Map<String, Object> p = Db.find("users", type == 2 ? f.get("uid") : f.get("target_id"));
                if (p == null) continue;
                boolean anchor = Db.first("lives", l -> Db.same(l.get("uid"), p.get("id"))) != null;
                if (type == 3 && !anchor) continue;
                out.add(person(p, me, anchor && Db.first("lives", l -> Db.same(l.get("uid"), p.get("id")) && Db.num(l.get("status")) == 2) != null ? 1 : 0, type));
            }
            return ok(m("number", out.size(), "list", out));
        });

        // ---- short videos ----
        route("/bar_void/void_index", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> all = Db.where("videos", v -> Db.num(v.get("status")) == 1);
            all.sort(Comparator.comparing(v -> Db.str(((Map<String, Object>) v).get("create_time"))).reversed());
            return ok(m("list", videoList(r.page(all), u)));
        });
        route("/bar_void/void_details", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> v = Db.find("videos", r.s("id"));
            if (v == null) return err(201, "视频不存在");
            v.put("browse_number", Db.num(v.get("browse_number")) + 1);
            Map<String, Object> info = video(v, u);
            info.put("gift_number", v.get("gift_number"));
            return ok(m("info", info, "le_bi", u == null ? 0 : u.get("le_bi")));
        });
        route("/bar_void/get_muic", r -> ok(Db.t("video_music")));
        route("/bar_void/set_void", r -> {
            Map<String, Object> u = r.me();
            String video = uploadUrl(r.s("void")), icon = uploadUrl(r.s("icon"));
            if (video.isEmpty()) return err(201, "请上传视频");
            if (r.s("content").isEmpty()) return err(201, "请填写视频描述");
            Map<String, Object> v = m("uid", u.get("id"), "content", r.s("content"), "void_path", video, "voidX", r.l("void"), "icon", r.l("icon"),
                    "icon_path", icon, "muic_id", r.l("muic_id"), "shop_id", r.l("shop_id"), "status", r.s("status").equals("1") ? 1 : 2,
                    "browse_number", 0, "follow_number", 0, "gift_number", 0, "create_time", Db.now());
            Map<String, Object> d = r.s("invitation_id").isEmpty() ? null : Db.find("videos", r.s("invitation_id"));
            if (d != null && Db.same(d.get("uid"), u.get("id"))) d.putAll(v); else d = Db.insert("videos", v);
            return ok(m("bar_void_id", d.get("id")), Db.num(d.get("status")) == 1 ? "发布成功" : "已存草稿");
        });
        route("/bar_void/drafts", r -> {
            Map<String, Object> u = r.me();
            if (r.s("type").equals("2"))
                return ok(m("list", postList(Db.where("posts", p -> Db.same(p.get("uid"), u.get("id")) && Db.num(p.get("status")) != 1))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : Db.where("videos", v -> Db.same(v.get("uid"), u.get("id")) && Db.num(v.get("status")) != 1)) {
                Map<String, Object> o = video(v, u);
                o.putAll(Db.pick(v, "voidX", "icon", "muic_id"));
                out.add(o);
            }
            return ok(m("list", out));
        });
        route("/Culture/clear_starbar", r -> {
            Map<String, Object> u = r.me();
            String table = r.s("type").equals("2") ? "videos" : "posts";
            boolean gone = Db.t(table).removeIf(x -> Db.same(x.get("id"), r.s("id")) && Db.same(x.get("uid"), u.get("id")));
            return gone ? ok("", "删除成功") : err(201, "内容不存在");
        });

        // ---- posts ----
        route("/invitation/get_category", r -> ok(Home.children("post_types", r.s("pid"))));
        route("/invitation/get_invitation", r -> {
            Map<String, Object> u = r.user();
            String cat = r.s("category_id");
            List<Map<String, Object>> all = Db.where("posts", p -> Db.num(p.get("status")) == 1 && switch (cat) {
                case "-1" -> u != null && Social.follows(u, 1, p.get("uid"));
                case "-2" -> Db.num(p.get("featured")) == 1;
                case "", "0" -> true;
                default -> Db.same(p.get("category_id"), cat);
            });
            if (r.s("type").equals("2")) all.sort(Comparator.comparingLong(p -> -Db.num(p.get("browse"))));
            else all.sort(Comparator.comparing(p -> Db.str(((Map<String, Object>) p).get("create_time"))).reversed());
            all.sort(Comparator.comparingLong(p -> -Db.num(p.get("top"))));
            return ok(m("list", postList(r.page(all))));
        });
        route("/invitation/invitation_details", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> p = Db.find("posts", r.s("id"));
            if (p == null || (Db.num(p.get("status")) != 1 && (u == null || !Db.same(p.get("uid"), u.get("id"))))) return err(201, "帖子不存在");
            p.put("browse", Db.num(p.get("browse")) + 1);
            Map<String, Object> a = Db.find("users", p.get("uid"));
            Map<String, Object> d = Db.pick(p, "id", "uid", "title", "create_time", "list", "status");
            d.putAll(m("username", name(a), "head_icon_path", head(a), "member_follow_status", follows(u, 1, p.get("uid")) ? 1 : 0,
                    "invitation_fabulous_status", follows(u, 2, p.get("id")) ? 1 : 0, "category_star_id", p.get("category_id"),
                    "le_bi", u == null ? 0 : u.get("le_bi"), "gift_number", p.getOrDefault("gift_number", 0)));
            return ok(d);
        });
        route("/invitation/set_invitation", r -> {
            Map<String, Object> u = r.me();
            if (r.s("title").isEmpty()) return err(201, "请输入标题");
            if (Db.find("post_types", r.s("category_id")) == null) return err(201, "请选择分类");
            Object l = r.json("list");
            List<Map<String, Object>> list = new ArrayList<>();
            if (l instanceof List) for (Object x : (List<Object>) l) {
                Map<String, Object> b = (Map<String, Object>) x;
                boolean pic = Db.num(b.get("type")) == 2;
                list.add(m("type", pic ? 2 : 1, "content", pic ? "" : Db.str(b.get("content")), "icon", pic ? Db.num(b.get("icon")) : 0,
                        "icon_path", pic ? uploadUrl(Db.str(b.get("icon"))) : ""));
            }
            if (list.isEmpty()) return err(201, "请输入内容");
            Map<String, Object> v = m("uid", u.get("id"), "category_id", r.l("category_id"), "status", r.s("status").equals("1") ? 1 : 2,
                    "title", r.s("title"), "list", list, "top", 0, "featured", 0, "browse", 0, "create_time", Db.now());
            Map<String, Object> d = r.s("invitation_id").isEmpty() ? null : Db.find("posts", r.s("invitation_id"));
            if (d != null && Db.same(d.get("uid"), u.get("id"))) d.putAll(v); else d = Db.insert("posts", v);
            return ok(m("id", d.get("id")), Db.num(d.get("status")) == 1 ? "发布成功" : "已存草稿");
        });

        // ---- people and search ----
        route("/bar_member/home_index", r -> {
            Map<String, Object> p = Db.find("users", r.s("uid"));
            Map<String, Object> me = Db.find("users", r.s("m_uid"));
            if (p == null) return err(201, "用户不存在");
            if (r.p.containsKey("token") && !Db.same(p.get("token"), r.s("token"))) return err(501, "登录已过期，请重新登录");
            boolean self = me != null && Db.same(me.get("id"), p.get("id"));
            Map<String, Object> member = Db.pick(p, "id", "username", "autograph", "sex");
            member.put("head_icon_path", p.get("head_img"));
            member.put("follow_status", relation(me, p));
            Object list = r.s("type").equals("2")
                    ? m("list", postList(r.page(Db.where("posts", x -> Db.same(x.get("uid"), p.get("id")) && Db.num(x.get("status")) == 1))))
                    : m("list", videoList(r.page(Db.where("videos", x -> Db.same(x.get("uid"), p.get("id")) && (self || Db.num(x.get("status")) == 1) && Db.num(x.get("status")) == 1)), me));
            return ok(m("member", member, "guanzhu_nums", Db.where("follows", x -> Db.num(x.get("type")) == 1 && Db.same(x.get("uid"), p.get("id"))).size(),
                    "fans_nums", followers(1, p.get("id")), "list", list));
        });
        route("/bar_member/histroy_search", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            if (u != null) for (Map<String, Object> h : Db.where("search_history", x -> Db.same(x.get("uid"), u.get("id")))) out.add(0, m("keys", h.get("keys")));
            return ok(out);
        });
        route("/bar_member/search_del", r -> {
            Map<String, Object> u = r.me();
            Db.t("search_history").removeIf(x -> Db.same(x.get("uid"), u.get("id")));
            return ok("", "已清空");
        });
        route("/bar_member/search", r -> {
            Map<String, Object> u = r.user();
            String k = r.s("keys");
            remember(u, k);
            return switch (r.s("type")) {
                case "2" -> ok(m("list", postList(r.page(Db.where("posts", p -> Db.num(p.get("status")) == 1 && Db.str(p.get("title")).contains(k))))));
                case "3" -> {
                    List<Map<String, Object>> out = new ArrayList<>();
                    for (Map<String, Object> p : r.page(Db.where("users", x -> Db.str(x.get("username")).contains(k)))) out.add(person(p, u, 0, 1));
                    yield ok(m("list", out));
                }
                default -> ok(m("list", videoList(r.page(Db.where("videos", v -> Db.num(v.get("status")) == 1 && Db.str(v.get("content")).contains(k))), u)));
            };
        });
        route("/Culture/hot_search", r -> ok(Db.t("hot_search")));
        route("/Culture/search_list", r -> {
            Map<String, Object> u = r.user();
            String k = r.s("keywords");
            remember(u, k);
            List<Map<String, Object>> out = new ArrayList<>();
            switch (r.s("type")) {
                case "1" -> Db.where("courses", c -> Db.str(c.get("title")).contains(k)).forEach(c -> out.add(Home.courseItem(c)));
                case "2" -> out.addAll(videoList(Db.where("videos", v -> Db.num(v.get("status")) == 1 && Db.str(v.get("content")).contains(k)), u));
                case "3" -> out.addAll(postList(Db.where("posts", p -> Db.num(p.get("status")) == 1 && Db.str(p.get("title")).contains(k))));
                case "4" -> Db.where("music", x -> Db.str(x.get("title")).contains(k)).forEach(x -> out.add(musicItem(x, u)));
                case "5" -> Db.where("lives", l -> Db.str(l.get("title")).contains(k) || Db.str(l.get("zb_brief")).contains(k)).forEach(l -> {
                    Map<String, Object> a = Db.find("users", l.get("uid"));
                    out.add(m("id", l.get("id"), "uid", l.get("uid"), "room_number", l.get("room_number"), "token", "", "head_icon_path", head(a),
                            "title", l.get("title"), "zb_brief", l.get("zb_brief")));
                });
                case "6" -> out.addAll(Home.productList(Db.where("products", p -> Db.str(p.get("title")).contains(k))));
                default -> { }
            }
            return ok(r.page(out));
        });

        // ---- music library ----
        route("/Music/music_type", r -> ok(Home.children("music_types", r.s("pid"))));
        route("/Music/lists", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : r.page(Db.where("music", x -> Home.match(x, r)))) out.add(musicItem(x, u));
            return ok(out);
        });
        route("/Music/details", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> x = Db.find("music", r.s("list_id"));
            if (x == null) return err(201, "曲谱不存在");
            Map<String, Object> d = musicItem(x, u);
            d.putAll(Db.pick(x, "imgarr", "need_score", "need_lebi"));
            d.put("user_down_res", downloaded(u, x) ? 1 : 0);
            return ok(d);
        });
        route("/Music/add_down", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> x = Db.find("music", r.s("id"));
            if (x == null) return err(201, "曲谱不存在");
            if (!downloaded(u, x)) {
                boolean score = r.s("dikou_type").equals("1");
                String key = score ? "score" : "le_bi";
                long need = Db.num(x.get(score ? "need_score" : "need_lebi")), have = Db.num(u.get(key));
                if (have < need) return err(201, score ? "积分不足" : "乐币不足");
                u.put(key, have - need);
                flow(u, score ? "score" : "lebi", "下载曲谱《" + x.get("title") + "》", -need);
                Db.insert("downloads", m("uid", u.get("id"), "music_id", x.get("id"), "create_date", Db.now()));
            }
            return ok("", "下载成功");
        });
        route("/Music/down_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : Db.where("downloads", x -> Db.same(x.get("uid"), u.get("id")))) {
                Map<String, Object> x = Db.find("music", d.get("music_id"));
                if (x != null) out.add(0, musicItem(x, u));
            }
            return ok(r.page(out));
        });

        // ---- gifts (type 1 course, 2 live, 3 video, 4 post) ----
        route("/invitation/get_gift_list", r -> {
            Map<String, Object> u = r.me();
            return ok(m("le_bi", u.get("le_bi"), "gift", Db.t("gifts")));
        });
        route("/gift/send_gift", r -> {
            Map<String, Object> u = r.me();
            Map<String, Object> g = Db.find("gifts", r.s("gift_id"));
            if (g == null) return err(201, "请选择礼物");
            int type = r.i("type");
            Map<String, Object> t = type == 1 ? Db.find("courses", r.s("return_id")) : type == 2 ? Db.find("lives", r.s("return_id"))
                    : type == 3 ? Db.find("videos", r.s("return_id")) : Db.find("posts", r.s("return_id"));
            if (t == null) return err(201, "内容不存在");
            long n = Math.max(1, r.l("num")), cost = n * Db.num(g.get("leBi"));
            if (Db.num(u.get("le_bi")) < cost) return err(202, "乐币不足，请先充值");
            Object to = type == 1 ? t.get("teacher_id") : t.get("uid");
            u.put("le_bi", Db.num(u.get("le_bi")) - cost);
            flow(u, "lebi", "打赏" + g.get("title") + "×" + n, -cost);
            if (Db.first("gifts_sent", x -> Db.same(x.get("uid"), u.get("id")) && Db.num(x.get("type")) == type && Db.same(x.get("return_id"), t.get("id"))
                    && Db.str(x.get("create_time")).compareTo(Db.str(t.get("start_time"))) >= 0) == null) // "N人打赏": each giver once (a live room's since it went on air)
                t.put("gift_number", Db.num(t.get("gift_number")) + 1);
            Db.insert("gifts_sent", m("uid", u.get("id"), "get_uid", to, "type", type, "return_id", t.get("id"), "gift_id", g.get("id"),
                    "num", n, "le_bi", cost, "title", t.getOrDefault("title", t.get("content")), "imgurl", g.get("icon_path"),
                    "accept_status", 0, "create_time", Db.now(), "created", System.currentTimeMillis()));
            return ok(m("le_bi", u.get("le_bi"), "gift_number", t.get("gift_number")), "打赏成功");
        });
        route("/gift/get_gift_persons", r -> {
            Map<String, Long> sum = new LinkedHashMap<>();
            for (Map<String, Object> s : Db.where("gifts_sent", x -> Db.same(x.get("type"), r.s("type")) && Db.same(x.get("return_id"), r.s("return_id"))))
                sum.merge(Db.str(s.get("uid")), Db.num(s.get("le_bi")), Long::sum);
            List<Map<String, Object>> out = new ArrayList<>();
            sum.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
                Map<String, Object> a = Db.find("users", e.getKey());
                out.add(m("username", name(a), "le_bi", e.getValue(), "head_img", head(a)));
            });
            return ok(r.page(out));
        });
        route("/Gift/user_gift_list", r -> {
            Map<String, Object> u = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : Db.where("gifts_sent", x -> Db.same(x.get("get_uid"), u.get("id")) && Db.same(x.get("type"), r.s("type"))))
                out.add(0, Db.pick(s, "id", "return_id", "title", "imgurl", "le_bi", "create_time", "accept_status"));
            return ok(r.page(out));
        });
        route("/Gift/accept_gift", r -> {
            Map<String, Object> u = r.me();
            boolean all = r.s("is_all").equals("1");
            long got = 0;
            for (Map<String, Object> s : Db.where("gifts_sent", x -> Db.same(x.get("get_uid"), u.get("id")) && Db.same(x.get("type"), r.s("type"))
                    && Db.num(x.get("accept_status")) == 0 && (all || Db.same(x.get("id"), r.s("list_id")) || Db.same(x.get("return_id"), r.s("return_id"))))) {
                s.put("accept_status", 1);
                got += Db.num(s.get("le_bi"));
            }
            if (got == 0) return err(201, "没有可领取的礼物");
            u.put("le_bi", Db.num(u.get("le_bi")) + got);
            flow(u, "lebi", "领取礼物", got);
            return ok("", "领取成功");
        });
    }

    static String name(Map<String, Object> u) { return u == null ? "" : Db.str(u.get("username")); }

    static String head(Map<String, Object> u) { return u == null ? "" : Db.str(u.get("head_img")); }

    /** Adds a row to a user's lebi or score history. */
    static void flow(Map<String, Object> u, String kind, String title, long amount) {
        Db.insert("flows", m("uid", u.get("id"), "kind", kind, "title", title, "type", amount >= 0 ? 1 : 2,
                "pay_lebi", Math.abs(amount), "pay_score", Math.abs(amount), "create_date", Db.now()));
    }

    private static void remember(Map<String, Object> u, String k) {
        if (u == null || k.isEmpty()) return;
        Db.t("search_history").removeIf(x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("keys"), k));
        Db.insert("search_history", m("uid", u.get("id"), "keys", k));
    }

    static Map<String, Object> person(Map<String, Object> p, Map<String, Object> viewer, int open, int type) {
        return m("id", p.get("id"), "username", p.get("username"), "head_icon_path", p.get("head_img"), "autograph", p.get("autograph"),
                "sex", p.get("sex"), "follow_status", relation(viewer, p), "open_status", open, "type", type);
    }

    /** How a viewer stands to a user: 1 follows, 2 does not, 3 both follow each other. */
    static int relation(Map<String, Object> viewer, Map<String, Object> p) {
        return !follows(viewer, 1, p.get("id")) ? 2 : follows(p, 1, viewer.get("id")) ? 3 : 1;
    }

    static Map<String, Object> target(int type, String id) {
        return switch (type) {
            case 1 -> Db.find("products", id);
            case 2 -> Db.find("posts", id);
            case 3 -> Db.find("courses", id);
            case 4 -> Db.find("videos", id);
            case 5 -> Db.find("lives", id);
            default -> null;
        };
    }

    static Map<String, Object> addComment(Map<String, Object> u, int type, Object returnId, String content, long rating, Map<String, Object> extra) {
        Map<String, Object> c = m("uid", u.get("id"), "type", type, "return_id", Db.num(returnId), "content", content, "comment_type", rating,
                "create_date", Db.now(), "created", System.currentTimeMillis() / 1000, "imgarr", new ArrayList<>(), "video_url", "", "additional_comment", "", "additional_date", "", "gg_title", "");
        c.putAll(extra);
        return Db.insert("comments", c);
    }

    /** The comments on one thing; pj_type: 0 all, 1 with pictures/video, 2 with a follow-up, 3 好评 (comment_type 1), 4 中/差评 (2, 3). */
    static List<Map<String, Object>> comments(int type, Object returnId, Map<String, Object> u, String pj) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Db.where("comments", c -> Db.num(c.get("type")) == type && Db.same(c.get("return_id"), returnId))) {
            long rating = Db.num(c.get("comment_type"));
            boolean media = !((List<?>) c.get("imgarr")).isEmpty() || !Db.str(c.get("video_url")).isEmpty();
            boolean keep = switch (pj) {
                case "1" -> media;
                case "2" -> !Db.str(c.get("additional_comment")).isEmpty();
                case "3" -> rating <= 1;
                case "4" -> rating >= 2;
                default -> true;
            };
            if (keep) out.add(0, comment(c, u));
        }
        return out;
    }

    static Map<String, Object> comment(Map<String, Object> c, Map<String, Object> u) {
        Map<String, Object> a = Db.find("users", c.get("uid"));
        boolean hide = Db.str(c.get("hide_name")).equals("1");
        Map<String, Object> o = Db.pick(c, "id", "uid", "type", "content", "create_date", "imgarr", "video_url", "additional_comment", "additional_date", "comment_type");
        if (Db.str(c.get("additional_comment")).isEmpty()) o.put("additional_comment", null); // no follow-up: the detail screen tests null
        o.put("create_time", Db.num(c.get("created")));
        o.put("username", hide ? "匿名用户" : name(a));
        o.put("head_img", hide ? "" : head(a));
        o.put("click_count", likes("c", c.get("id")));
        o.put("click_status", liked(u, "c", c.get("id")) ? 1 : 0);
        o.put("comment_count", Db.where("replies", x -> Db.same(x.get("pid"), c.get("id"))).size());
        o.put("proinfo", m("gg_title", c.get("gg_title")));
        return o;
    }

    static int likes(String kind, Object id) {
        return Db.where("likes", x -> Db.same(x.get("kind"), kind) && Db.same(x.get("target_id"), id)).size();
    }

    static boolean liked(Map<String, Object> u, String kind, Object id) {
        return u != null && Db.first("likes", x -> Db.same(x.get("uid"), u.get("id")) && Db.same(x.get("kind"), kind) && Db.same(x.get("target_id"), id)) != null;
    }

    /** Upload ids ("3,4" or a JSON list) as [{imgurl}]. */
    static List<Map<String, Object>> pictures(String ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids.replaceAll("[\\[\\]\" ]", "").split(",")) {
            String url = uploadUrl(id);
            if (!url.isEmpty()) out.add(m("img_id", id, "imgurl", url));
        }
        return out;
    }

    static String uploadUrl(String id) {
        Map<String, Object> up = id.isEmpty() ? null : Db.find("uploads", id);
        return up == null ? "" : Db.str(up.get("url"));
    }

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
        o.put("username", name(a));
        o.put("head_icon_path", head(a));
        o.put("follow_status", follows(u, 3, v.get("id")) ? 1 : 0);
        o.put("follow_number", Db.num(v.get("follow_number")) + followers(3, v.get("id")));
        o.put("comment_number", Db.where("comments", c -> Db.num(c.get("type")) == 4 && Db.same(c.get("return_id"), v.get("id"))).size());
        Map<String, Object> p = Db.find("products", v.get("shop_id")); // 相关商品: the list rows carry it too (list null when none)
        o.put("product", m("product_status", p == null ? 0 : 1, "list", p == null ? null : m("id", p.get("id"), "icon_path", p.get("imgurl"), "title", p.get("title"))));
        return o;
    }

    static List<Map<String, Object>> videoList(List<Map<String, Object>> vs, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : vs) out.add(video(v, u));
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> postList(List<Map<String, Object>> ps) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : ps) {
            Map<String, Object> a = Db.find("users", p.get("uid"));
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Map<String, Object> b : (List<Map<String, Object>>) p.get("list")) if (Db.num(b.get("type")) == 2) pics.add(m("icon_path", b.get("icon_path")));
            Map<String, Object> o = Db.pick(p, "id", "uid", "title", "browse", "top", "status", "category_id", "create_time");
            o.putAll(m("username", name(a), "head_icon_path", head(a), "icon_path_array", pics, "imgurl", pics.isEmpty() ? "" : pics.get(0).get("icon_path"),
                    "comment_number", Db.where("comments", c -> Db.num(c.get("type")) == 2 && Db.same(c.get("return_id"), p.get("id"))).size(),
                    "list", p.get("list")));
            out.add(o);
        }
        return out;
    }

    static boolean downloaded(Map<String, Object> u, Map<String, Object> x) {
        return u != null && Db.first("downloads", d -> Db.same(d.get("uid"), u.get("id")) && Db.same(d.get("music_id"), x.get("id"))) != null;
    }

    static Map<String, Object> musicItem(Map<String, Object> x, Map<String, Object> u) {
        Map<String, Object> o = Db.pick(x, "id", "title", "f_title", "imgurl", "yuan_music", "ban_music");
        o.put("tab", List.of(Db.str(x.get("tab"))));
        o.put("is_collect", Shop.collected(u, 3, x.get("id")) ? 1 : 0);
        return o;
    }
}
