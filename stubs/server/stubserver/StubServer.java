// Stand-in for the app's API server, for runs and tests on this machine only: a small HTTP server on 127.0.0.1
// that answers the endpoints the app's Retrofit interfaces call, keeps users, sessions, ledgers and the rest in
// memory, serves content from seed.json beside it, and serves the WebView pages, images and APK the seed names.
// SMS codes it issues are printed to stdout (there is no SMS gateway). Run: java stubserver.StubServer [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    public static class User {
        public int id, coin, money, earned, age, sex, bindStatus, isWechatBind, isAlipayBind, masterId, streak, lastSignCoin, signCoin;
        public String phone, nickname, portrait, inviteCode, wxOpenId, thirdId, jobCategory, education, alipayId, realName;
        public long lastLogin;
        public LocalDate lastSign, wokenOn;
        public final List<Map<String, Object>> ledger = new ArrayList<>(), addresses = new ArrayList<>(), notices = new ArrayList<>();
        public final Set<String> rewards = new HashSet<>(), newsFav = new LinkedHashSet<>();
        public final Set<Integer> collects = new LinkedHashSet<>(), praises = new HashSet<>(), follows = new HashSet<>();
    }

    public static class Comment {
        public int id, articleId, uid, top, toUid;
        public String content;
        public long time;
        public final Set<Integer> likes = new HashSet<>();
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class Raw {
        final int status; final String type; final byte[] bytes;
        Raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    static class Req {
        String method, path, base;
        Matcher g;
        User u;
        final Map<String, String> p = new HashMap<>();
        byte[] body;
        String ctype;
        String s(String k) { return p.get(k); }
        int i(String k, int def) {
            try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return def; }
        }
    }

    interface H { Object on(Req r) throws Exception; }

    public final JsonObject seed;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Set<Integer>> newsLikes = new HashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<int[]> bets = new ArrayList<>(), drawEntries = new ArrayList<>(), withdrawals = new ArrayList<>();
    public final List<Map<String, Object>> devices = new ArrayList<>(), feedback = new ArrayList<>(), grabs = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** A second SMS to the same phone within this time is refused with code -2. */
    public long smsIntervalMs = 60000;
    public final Map<String, Integer> adClicks = new HashMap<>();
    /** While set, every request is answered 503, as when the server can't be reached. */
    public volatile boolean down;
    private final Map<String, Long> smsSent = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private final Random rnd = new Random();
    private final long t0 = System.currentTimeMillis();
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private int seq = 1000, cseq = 0, aseq = 0;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** True while a request is being answered. */
    public boolean busy() { return inFlight.get() > 0; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server listening on http://127.0.0.1:" + s.getPort());
    }

    private StubServer(int port) throws IOException {
        seed = loadSeed();
        for (JsonObject o : arr("users")) {
            User u = newUser(s(o, "phone"), s(o, "nickname"));
            u.portrait = s(o, "portrait");
            u.sex = n(o, "sex");
            u.age = n(o, "age");
            u.lastLogin = t0 - n(o, "lastLoginDays") * 86400000L;
            credit(u, 1, 0, "历史收益", n(o, "coin"));
            credit(u, 2, 0, "历史收益", n(o, "money"));
            for (Map<String, Object> e : u.ledger) {
                e.put("at", t0 - 7 * 86400000L);
                e.put("createTime", df.format(new Date(t0 - 7 * 86400000L)));
            }
            if (o.has("master")) u.masterId = byPhone(s(o, "master")).id;
            for (JsonElement b : o.getAsJsonArray("bets")) {
                JsonArray a = b.getAsJsonArray();
                bets.add(new int[]{u.id, a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()});
            }
        }
        for (JsonObject o : arr("comments")) {
            Comment c = addComment(byPhone(s(o, "phone")), n(o, "articleId"), s(o, "content"), n(o, "reply"));
            c.time = t0 - n(o, "ago") * 60000L;
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    private static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        File f = new File(prop != null ? prop : "stubs/server/seed.json");
        InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json not found (set -Dstubserver.seed=...)");
        try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(rd).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- routes

    private void on(String spec, H h) {
        for (String one : spec.split("\\|")) {
            String[] s = one.split(" ");
            routes.add(new Object[]{s[0], Pattern.compile(s[1].replace("{id}", "(\\d+)")), h});
        }
    }

    private void routes() {
        // start and tabs
        on("POST /v1/user/info/startup", r -> {
            Map<String, Object> d = new LinkedHashMap<>(r.p);
            d.put("time", df.format(new Date()));
            devices.add(d);
            return ok(null);
        });
        on("GET /lastest", r -> ok(seed.get("version")));
        // The download answers a short fixed body rather than an installable package, and only for
        // the path that the seed's version entry names.
        on("GET /apk/.+", r -> r.path.equals("/" + s(seed.getAsJsonObject("version"), "downloadUrl"))
                ? new Raw(200, "application/vnd.android.package-archive", "PK\3\4stub-apk".getBytes(StandardCharsets.ISO_8859_1)) : null);
        on("GET /api/news/001-categoryList", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonObject c : arr("channels")) if (String.valueOf(n(c, "categoryType")).equals(r.s("categoryType")))
                l.add(m("id", n(c, "id"), "categoryName", s(c, "categoryName"), "categoryType", n(c, "categoryType")));
            return m("code", 0, "message", "成功", "data", l, "totalPage", 1);
        });
        on("GET /api/news/002-001-newsListByHome", r -> apiPage(newsList("home", r), r));
        on("GET /api/news/002-002-newsListBy24", r -> apiPage(newsList("flash", r), r));
        on("GET /api/news/002-003-newsListByXingHuo", r -> apiPage(newsList("spark", r), r));
        on("GET /api/news/011-getXingHuoTuiJianList", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonObject n : arr("news")) if (String.valueOf(n(n, "banner")).equals(r.s("type"))) l.add(news(n, r.u));
            return m("code", 0, "message", "成功", "data", l, "totalPage", 1);
        });
        on("GET /v1/user/info/query", r -> ok(profile(me(r))));

        // login
        on("GET /api/user/001-sendSms", r -> {
            String phone = r.s("phone");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            Long last = smsSent.get(phone);
            if (last != null && System.currentTimeMillis() - last < smsIntervalMs) throw new Fail(-2, "请勿重复发送");
            String code = String.format("%06d", rnd.nextInt(1000000));
            smsCodes.put(phone, code);
            smsSent.put(phone, System.currentTimeMillis());
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            return m("code", 0, "message", "发送成功");
        });
        on("GET /api/user/003-loginBySmsCode", r -> {
            String phone = r.s("phone");
            checkSms(phone, r.s("smsCode"));
            User u = byPhone(phone);
            return login(u != null ? u : newUser(phone, "星火用户" + phone.substring(7)));
        });
        on("POST /api/user/013-loginByWeiXin", r -> {
            String code = need(r, "code", "微信授权失败");
            User u = users.values().stream().filter(x -> code.equals(x.wxOpenId)).findFirst().orElse(null);
            if (u == null) {
                u = newUser(null, "微信用户" + (seq + 1));
                u.wxOpenId = code;
                u.isWechatBind = 1;
            }
            return login(u);
        });
        on("POST /api/user/013-loginByThirdId", r -> {
            String id = r.s("thirdType") + ":" + need(r, "thirdId", "登录失败");
            User u = users.values().stream().filter(x -> id.equals(x.thirdId)).findFirst().orElse(null);
            if (u == null) {
                u = newUser(null, "QQ用户" + (seq + 1));
                u.thirdId = id;
            }
            return login(u);
        });
        on("POST /api/user/009-logout", r -> {
            sessions.remove(r.s("session"));
            return m("code", 0, "message", "已退出登录");
        });
        on("GET /api/user/010-getUserInfoById", r -> {
            if (r.s("id") == null) return ok(userInfo(me(r), null));
            User u = users.get(r.i("id", 0));
            if (u == null) throw new Fail(1, "用户不存在");
            return m("code", 0, "message", "成功", "data", Collections.singletonList(userInfo(u, null)), "totalPage", 1);
        });
        on("GET /v1/user/info", r -> r.u == null ? new Raw(401, "application/json", "{\"code\":2,\"message\":\"请先登录\"}".getBytes(StandardCharsets.UTF_8)) : ok(userInfo(r.u, null)));

        // news detail, likes, favourites
        on("GET /api/news/002-004-newById", r -> {
            JsonObject n = newsById(r.s("id"));
            return m("code", 0, "message", "成功", "data", Collections.singletonList(news(n, r.u)), "totalPage", 1);
        });
        on("POST /api/news/005-userZan", r -> {
            newsById(r.s("thirdId"));
            Set<Integer> s = newsLikes.computeIfAbsent(r.s("thirdId"), k -> new HashSet<>());
            int uid = r.u == null ? 0 : r.u.id;
            return m("code", 0, "message", s.remove(uid) ? "已取消点赞" : s.add(uid) ? "点赞成功" : "");
        });
        on("POST /api/news/003-userShouCang", r -> {
            User u = me(r);
            newsById(r.s("thirdId"));
            return m("code", 0, "message", u.newsFav.remove(r.s("thirdId")) ? "已取消收藏" : u.newsFav.add(r.s("thirdId")) ? "收藏成功" : "");
        });
        on("GET /api/news/004-myShouCangList", r -> {
            List<Object> l = new ArrayList<>();
            for (String id : me(r).newsFav) l.add(0, news(newsById(id), r.u));
            return apiPage(l, r);
        });
        on("GET /api/news/getNewsDetailById", r -> newsPage(newsById(r.s("id")), r));
        on("GET /page/source/{id}", r -> newsPage(newsById(r.g.group(1)), r));

        // content: articles, videos, comments, rewards
        on("GET /v1/content/list", r -> v1Page(contents(c -> n(c, "channel") == r.i("channel", 0), r.u), r));
        on("GET /v1/content/detail", r -> ok(content(contentById(r.i("articleId", 0)), r.u)));
        on("GET /v1/content/recommend", r -> {
            JsonObject c0 = contentById(r.i("articleId", 0));
            List<Object> l = contents(c -> n(c, "type") == n(c0, "type") && c != c0, r.u);
            return ok(m("list", l.subList(0, Math.min(l.size(), r.i("pageSize", 6)))));
        });
        on("GET /v1/content/search", r -> {
            String k = r.s("keyword") == null ? "" : r.s("keyword").trim();
            int type = r.i("type", 0);
            return v1Page(k.isEmpty() ? new ArrayList<>() : contents(c -> (type == 0 || n(c, "type") == type)
                    && (s(c, "title") + s(c, "description") + s(c, "content") + s(c, "author")).contains(k), r.u), r);
        });
        on("GET /v1/content/commentList", r -> {
            contentById(r.i("articleId", 0));
            List<Object> l = new ArrayList<>();
            for (Comment c : comments) if (c.articleId == r.i("articleId", 0) && c.top == 0) l.add(0, commentBean(c, true));
            return v1Page(l, r);
        });
        on("POST /v1/user/comment/add", r -> {
            User u = me(r);
            String text = r.s("content");
            if (text == null || text.trim().isEmpty()) throw new Fail(1, "评论内容不能为空");
            contentById(r.i("articleId", 0));
            return m("code", 0, "message", "评论成功", "data", m("commentId", addComment(u, r.i("articleId", 0), text, r.i("replyCommentId", 0)).id));
        });
        on("POST /v1/user/comment/delete", r -> {
            User u = me(r);
            Set<Integer> ids = new HashSet<>();
            for (String s : String.valueOf(r.s("ids")).split(",")) try { ids.add(Integer.parseInt(s.trim())); } catch (NumberFormatException ignored) { }
            Set<Integer> gone = comments.stream().filter(c -> c.uid == u.id && ids.contains(c.id)).map(c -> c.id).collect(Collectors.toSet());
            if (gone.isEmpty()) throw new Fail(1, "评论不存在");
            comments.removeIf(c -> gone.contains(c.id) || gone.contains(c.top));
            return m("code", 0, "message", "删除成功");
        });
        on("GET /v1/user/comment/list", r -> myComments(r, c -> c.uid == me(r).id));
        on("GET /v1/user/comment/recv", r -> myComments(r, c -> c.toUid == me(r).id && c.uid != r.u.id));
        on("POST /v1/user/collect/add|POST /v1/user/collect/delete", r -> {
            User u = me(r);
            int id = n(contentById(r.i("articleId", 0)), "articleId");
            if (r.path.endsWith("add")) u.collects.add(id); else u.collects.remove(id);
            return m("code", 0, "message", r.path.endsWith("add") ? "收藏成功" : "已取消收藏");
        });
        on("POST /v1/user/praise/add|POST /v1/user/praise/delete", r -> {
            User u = me(r);
            int id = n(contentById(r.i("articleId", 0)), "articleId");
            if (r.path.endsWith("add")) u.praises.add(id); else u.praises.remove(id);
            return m("code", 0, "message", r.path.endsWith("add") ? "点赞成功" : "已取消点赞");
        });
        on("GET /v1/user/collect/list", r -> {
            User u = me(r);
            List<Object> l = new ArrayList<>();
            for (int id : u.collects) { JsonObject c = contentById(id); if (n(c, "type") == r.i("type", 0)) l.add(0, content(c, u)); }
            return v1Page(l, r);
        });
        on("POST /v1/content/reward/article|POST /v1/content/reward/video", r -> {
            User u = me(r);
            JsonObject c = contentById(r.i("articleId", 0));
            boolean video = r.path.endsWith("video");
            JsonObject rw = c.has("reward") ? c.getAsJsonObject("reward") : rewards().getAsJsonObject(video ? "video" : "article");
            return ok(m("reward", grantOnce(u, (video ? "video:" : "article:") + n(c, "articleId"), rw, video ? 4 : 8, video ? "视频观看奖励" : "文章阅读奖励")));
        });
        on("GET /v1/user/share/success", r -> ok(m("reward", grantOnce(me(r), "share:" + need(r, "url", "分享链接为空"), rewards().getAsJsonObject("share"), 5, "分享奖励"))));
        on("GET /v1/user/behavior/adClick", r -> {
            adClicks.merge(String.valueOf(r.s("adId")), 1, Integer::sum);
            return ok(null);
        });
        on("GET /v1/comment/{id}/reply", r -> {
            int top = Integer.parseInt(r.g.group(1)), after = r.i("next", 0), size = r.i("size", 10);
            List<Comment> l = comments.stream().filter(c -> c.top == top && c.id > after).collect(Collectors.toList());
            List<Object> out = new ArrayList<>();
            for (Comment c : l.subList(0, Math.min(size, l.size()))) out.add(commentsBean(c, r.u));
            return m("code", 0, "data", out, "next", l.size() > size ? l.get(size - 1).id : 0);
        });
        on("POST /v1/comment/{id}/reply", r -> {
            Comment to = commentById(Integer.parseInt(r.g.group(1)));
            String text = r.s("content");
            if (text == null || text.trim().isEmpty()) throw new Fail(1, "回复内容不能为空");
            return ok(commentsBean(addComment(me(r), to.articleId, text, to.id), r.u));
        });
        on("POST /v1/comment/{id}/like|DELETE /v1/comment/{id}/like", r -> {
            Comment c = commentById(Integer.parseInt(r.g.group(1)));
            if (r.method.equals("POST")) c.likes.add(me(r).id); else c.likes.remove(me(r).id);
            return ok(null);
        });
        on("POST /v1/lecturer/{id}/follow|DELETE /v1/lecturer/{id}/follow", r -> {
            int id = Integer.parseInt(r.g.group(1));
            if (r.method.equals("POST")) me(r).follows.add(id); else me(r).follows.remove(id);
            return ok(null);
        });

        // mine, profile, wallet, withdraw, exchange, ranking, invite
        on("POST /v1/user/info/modify", r -> {
            User u = me(r);
            if (r.s("nickName") != null) {
                if (r.s("nickName").trim().isEmpty()) throw new Fail(1, "昵称不能为空");
                u.nickname = r.s("nickName").trim();
            }
            if (r.s("age") != null) u.age = r.i("age", u.age);
            if (r.s("sex") != null) u.sex = r.i("sex", u.sex);
            if (r.s("jobCategory") != null) u.jobCategory = r.s("jobCategory");
            if (r.s("education") != null) u.education = r.s("education");
            if (r.s("portrait") != null) u.portrait = r.s("portrait");
            return m("code", 0, "message", "修改成功", "data", profile(u));
        });
        on("POST /v1/user/name", r -> {
            User u = me(r);
            String name = r.s("nickName") != null ? r.s("nickName") : r.s("nickname") != null ? r.s("nickname") : r.s("name");
            if (name == null || name.trim().isEmpty()) throw new Fail(1, "昵称不能为空");
            u.nickname = name.trim();
            return m("code", 0, "message", "修改成功");
        });
        on("POST /v1/user/info/bindAlipay", r -> {
            User u = me(r);
            u.alipayId = need(r, "alipayId", "请填写支付宝账号");
            u.realName = need(r, "realName", "请填写真实姓名");
            u.isAlipayBind = 1;
            return m("code", 0, "message", "绑定成功");
        });
        on("POST /v1/user/info/bindMobile", r -> {
            User u = me(r);
            String phone = r.s("mobile");
            checkSms(phone, r.s("validateCode"));
            User other = byPhone(phone);
            if (other != null && other != u) throw new Fail(1, "该手机号已绑定其他账号");
            u.phone = phone;
            u.bindStatus = 1;
            return m("code", 0, "message", "绑定成功");
        });
        on("POST /v1/thirdpt/auth/wechat", r -> {
            User u = me(r);
            String code = need(r, "code", "微信授权失败");
            if (users.values().stream().anyMatch(x -> x != u && code.equals(x.wxOpenId))) throw new Fail(1, "该微信已绑定其他账号");
            u.wxOpenId = code;
            u.isWechatBind = 1;
            return m("code", 0, "message", "授权成功", "data", m("token", r.s("session")));
        });
        on("POST /v1/user/feedback/create|POST /api/006-userFeedBack", r -> {
            User u = me(r);
            feedback.add(m("userId", u.id, "content", need(r, "content", "反馈内容不能为空"), "image", r.s("image"), "time", df.format(new Date())));
            return m("code", 0, "message", "感谢您的反馈");
        });
        on("POST /v1/upload/image", r -> {
            me(r);
            String name = "/upload/" + UUID.randomUUID() + ".png";
            uploads.put(name, multipartFile(r));
            return ok(m("url", r.base + name));
        });
        on("GET /upload/.+", r -> uploads.containsKey(r.path) ? new Raw(200, "image/png", uploads.get(r.path)) : null);
        on("GET /v1/account/query", r -> {
            User u = me(r);
            long day = LocalDate.now().atStartOfDay(TimeZone.getDefault().toZoneId()).toInstant().toEpochMilli();
            int todayCoin = 0, todayMoney = 0, totalMoney = 0;
            for (Map<String, Object> e : u.ledger) {
                boolean in = (int) e.get("inOrOut") == 1, today = (long) e.get("at") >= day;
                if (in && today) { todayCoin += (int) e.get("coin"); todayMoney += (int) e.get("money"); }
                if (in) totalMoney += (int) e.get("money");
            }
            return ok(m("accountId", u.id, "coin", u.coin, "totalCoin", u.coin, "todayCoin", todayCoin, "money", u.money,
                    "todayMoney", todayMoney, "totalMoney", totalMoney, "exchangeRate", seed.get("exchangeRate").getAsInt()));
        });
        on("GET /v1/account/detail/list", r -> v1Page(me(r).ledger.stream().filter(e -> (int) e.get("category") == r.i("category", 1)).collect(Collectors.toList()), r));
        on("POST /v1/account/exchange", r -> {
            User u = me(r);
            int money = r.i("money", 0), coins = money * seed.get("exchangeRate").getAsInt() / 100;
            if (money <= 0) throw new Fail(1, "请输入兑换金额");
            if (coins > u.coin) throw new Fail(1, "金币不足");
            credit(u, 1, 3, "金币兑换零钱", -coins);
            credit(u, 2, 3, "金币兑换零钱", money);
            return m("code", 0, "message", "兑换成功");
        });
        on("GET /v1/ranking/list", r -> {
            List<User> l = new ArrayList<>(users.values());
            l.sort((a, b) -> b.earned - a.earned);
            List<Object> out = new ArrayList<>();
            for (User u : l) out.add(m("userId", u.id, "nickname", u.nickname, "portrait", u.portrait, "totalCoin", u.earned,
                    "friendNum", users.values().stream().filter(x -> x.masterId == u.id).count()));
            return v1Page(out, r);
        });
        on("GET /v1/account/withdraw/queryRule", r -> {
            JsonObject w = seed.getAsJsonObject("withdraw").deepCopy();
            w.addProperty("amount", r.u == null ? 0 : r.u.money);
            return ok(w);
        });
        on("POST /v1/account/withdraw/apply", r -> {
            User u = me(r);
            if (u.bindStatus != 1) throw new Fail(1, "请先绑定手机号");
            int amount = r.i("amount", 0);
            JsonObject rule = arr(seed.getAsJsonObject("withdraw"), "ruleList").stream().filter(x -> n(x, "amount") == amount).findFirst().orElse(null);
            if (rule == null) throw new Fail(1, "提现金额不符合规则");
            if (rule.has("once") && withdrawals.stream().anyMatch(w -> w[0] == u.id && w[1] == amount)) throw new Fail(1, "该档位仅限提现一次");
            if (n(rule, "money") > u.money) throw new Fail(1, "零钱余额不足");
            String method = String.valueOf(r.s("method"));
            if (method.equals("WECHAT")) {
                if (u.isWechatBind != 1) throw new Fail(1, "请先授权微信");
                u.realName = need(r, "realName", "请填写真实姓名");
            } else if (method.equals("ALIPAY")) {
                if (r.s("alipayId") != null && !r.s("alipayId").isEmpty()) u.alipayId = r.s("alipayId");
                if (u.alipayId == null) throw new Fail(1, "请先绑定支付宝");
            } else throw new Fail(1, "不支持的提现方式");
            credit(u, 2, 9, method.equals("WECHAT") ? "提现到微信" : "提现到支付宝", -n(rule, "money"));
            withdrawals.add(new int[]{u.id, amount});
            notice(u, "提现申请已提交", String.format("您申请提现%.2f元，预计1-3个工作日到账。", amount / 100.0));
            return m("code", 0, "message", "提现申请已提交");
        });
        on("GET /v1/user/apprentice/list", r -> {
            User me = me(r);
            List<Object> l = new ArrayList<>();
            for (User a : users.values()) if (a.masterId == me.id) {
                int days = (int) ((System.currentTimeMillis() - a.lastLogin) / 86400000L);
                l.add(m("apprenticeId", a.id, "userId", a.id, "masterId", me.id, "nickname", a.nickname, "portrait", a.portrait,
                        "lastLoginTime", df.format(new Date(a.lastLogin)), "lastLoginDay", days, "canWakeUp", canWake(a),
                        "wakeUpTime", a.wokenOn == null ? null : a.wokenOn.toString()));
            }
            return v1Page(l, r);
        });
        on("POST /v1/user/apprentice/wakeup", r -> {
            User me = me(r), a = users.get(r.i("apprenticeId", 0));
            if (a == null || a.masterId != me.id) throw new Fail(1, "该用户不是您的好友");
            if (!canWake(a)) throw new Fail(1, "该好友暂时无需唤醒");
            a.wokenOn = LocalDate.now();
            notice(a, "好友喊你回来", me.nickname + "喊你回来看新闻、领金币啦！");
            return m("code", 0, "message", "唤醒成功");
        });
        on("POST /v1/user/apprentice/create", r -> {
            User me = me(r);
            String code = need(r, "inviteCode", "请输入邀请码");
            User master = users.values().stream().filter(x -> code.equals(x.inviteCode)).findFirst().orElse(null);
            if (master == null) throw new Fail(1, "邀请码不存在");
            if (master == me) throw new Fail(1, "不能填写自己的邀请码");
            if (me.masterId != 0) throw new Fail(1, "您已经填写过邀请码");
            me.masterId = master.id;
            credit(master, 1, 11, "邀请好友奖励", rewards().get("inviter").getAsInt());
            notice(master, "邀请成功", me.nickname + "填写了您的邀请码，成为您的好友。");
            int amount = rewards().get("apprentice").getAsInt();
            credit(me, 1, 11, "填写邀请码奖励", amount);
            return m("code", 0, "message", "填写成功", "data", reward(1, 1, amount, "获得" + amount + "金币"));
        });

        // sign-in, tasks, red packets
        on("POST /v1/signin/create", r -> {
            User u = me(r);
            LocalDate today = LocalDate.now();
            if (today.equals(u.lastSign)) throw new Fail(1, "今天已经签到过了");
            u.streak = today.minusDays(1).equals(u.lastSign) ? u.streak + 1 : 1;
            u.lastSign = today;
            JsonArray coins = rewards().getAsJsonArray("signIn");
            u.lastSignCoin = coins.get((u.streak - 1) % coins.size()).getAsInt();
            u.signCoin += u.lastSignCoin;
            credit(u, 1, 1, "每日签到", u.lastSignCoin);
            return m("code", 0, "message", "签到成功，获得" + u.lastSignCoin + "金币");
        });
        on("GET /v1/signin/info/query", r -> {
            User u = me(r);
            boolean alive = u.lastSign != null && !u.lastSign.isBefore(LocalDate.now().minusDays(1));
            int size = rewards().getAsJsonArray("signIn").size();
            return ok(m("signInInfoId", u.id, "userId", u.id, "continueDay", alive ? (u.streak - 1) % size + 1 : 0,
                    "lastSignInDay", u.lastSign == null ? null : u.lastSign.toString(), "totalRewardCoin", u.signCoin,
                    "lastRewardCoin", u.lastSignCoin, "totalRewardMoney", 0, "lastRewardMoney", 0));
        });
        on("GET /v1/task/list", r -> ok(seed.get("tasks")));
        on("GET /v1/activity/grabredpackage/info", r -> ok(m("amount", n(rp(), "amount"))));
        on("GET /v1/activity/grabredpackage/current", r -> {
            long period = n(rp(), "periodSec"), now = System.currentTimeMillis() / 1000;
            int round = round();
            boolean can = r.u != null && roundGrabs(round).stream().noneMatch(g -> g.get("userId").equals(r.u.id)) && roundGrabs(round).size() < n(rp(), "num");
            return ok(m("grabRedPackageId", round, "amount", n(rp(), "amount"), "num", n(rp(), "num"),
                    "countDown", (int) (period - now % period), "isCanGrab", can));
        });
        on("POST /v1/activity/grabredpackage/grab", r -> {
            User u = me(r);
            int round = round();
            if (r.i("grabRedPackageId", 0) != round) throw new Fail(1, "本场红包已结束，请等待下一场");
            List<Map<String, Object>> got = roundGrabs(round);
            if (got.stream().anyMatch(g -> g.get("userId").equals(u.id))) throw new Fail(1, "本场红包您已经抢过了");
            int left = n(rp(), "num") - got.size(), rest = n(rp(), "amount") - got.stream().mapToInt(g -> (int) g.get("amount")).sum();
            if (left <= 0 || rest <= 0) throw new Fail(1, "本场红包已被抢光");
            int amount = left == 1 ? rest : Math.max(1, Math.min(rest - (left - 1), 1 + rnd.nextInt(Math.max(1, 2 * rest / left - 1))));
            grabs.add(0, m("round", round, "userId", u.id, "nickname", u.nickname, "portrait", u.portrait, "amount", amount));
            credit(u, 2, 6, "抢红包", amount);
            return ok(m("reward", reward(1, 2, amount, String.format("恭喜抢到%.2f元红包", amount / 100.0))));
        });
        on("GET /v1/activity/grabredpackage/rank", r -> m("data", grabs.subList(0, Math.min(grabs.size(), r.i("limit", 20))), "next", "0"));

        // mall, draw, addresses
        on("GET /v1/shop/goods/list", r -> v1Page(arr("goods").stream().filter(g -> s(g, "categoryId").equals(r.s("category"))).collect(Collectors.toList()), r));
        on("GET /v1/shop/address/list", r -> v1Page(me(r).addresses, r));
        on("POST /v1/shop/address/add", r -> {
            User u = me(r);
            Map<String, Object> a = m("deliveryAddressId", 0, "userId", u.id);
            for (String k : new String[]{"contactPerson", "contactPhone", "provinceName", "cityName", "areaName", "address"})
                a.put(k, need(r, k, "请填写完整的收货信息"));
            if (!r.s("contactPhone").matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            a.put("deliveryAddressId", ++aseq);
            int def = u.addresses.isEmpty() ? 1 : r.i("isDefault", 0);
            if (def == 1) u.addresses.forEach(x -> x.put("isDefault", 0));
            a.put("isDefault", def);
            u.addresses.add(a);
            return m("code", 0, "message", "添加成功");
        });
        on("POST /v1/shop/address/delete", r -> {
            if (!me(r).addresses.removeIf(a -> a.get("deliveryAddressId").equals(r.i("deliveryAddressId", -1)))) throw new Fail(1, "地址不存在");
            return m("code", 0, "message", "删除成功");
        });
        on("GET /v1/activity/winPrize/info", r -> ok(arr("winPrize").stream().filter(w -> n(w, "isOpen") == 0).findFirst().orElse(null)));
        on("POST /v1/activity/winPrize/result", r -> {
            JsonObject w = arr("winPrize").stream().filter(x -> n(x, "winPrizeInfoId") == r.i("winPrizeInfoId", 0)).findFirst().orElseThrow(() -> new Fail(1, "期数不存在"));
            return n(w, "isOpen") == 1 ? ok(m("list", w.get("items"))) : m("code", 0, "message", "本期尚未开奖", "data", m("list", new ArrayList<>()));
        });
        on("GET /v1/activity/winPrize/allOpened", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonObject w : arr("winPrize")) if (n(w, "isOpen") == 1) {
                JsonObject o = w.deepCopy();
                o.remove("items");
                l.add(o);
            }
            return m("data", l, "next", "0");
        });
        on("GET /v1/activity/winPrize/item", r -> {
            for (JsonObject w : arr("winPrize")) for (JsonObject it : arr(w, "items")) if (n(it, "winPrizeItemId") == r.i("winPrizeItemId", 0)) {
                JsonObject o = it.deepCopy();
                o.addProperty("winPrizeInfoId", n(w, "winPrizeInfoId"));
                return ok(o);
            }
            throw new Fail(1, "奖品不存在");
        });
        on("POST /v1/activity/winPrize/participate", r -> {
            User u = me(r);
            int id = r.i("winPrizeItemId", 0), money = r.i("money", 0);
            JsonObject w = arr("winPrize").stream().filter(x -> arr(x, "items").stream().anyMatch(it -> n(it, "winPrizeItemId") == id)).findFirst().orElseThrow(() -> new Fail(1, "奖品不存在"));
            if (n(w, "isOpen") != 0) throw new Fail(1, "本期已开奖");
            if (money <= 0) throw new Fail(1, "请输入参与金额");
            if (money > u.money) throw new Fail(1, "零钱余额不足");
            credit(u, 2, 10, "参与抽奖", -money);
            drawEntries.add(new int[]{u.id, id, money});
            return m("code", 0, "message", "参与成功，等待开奖", "data", reward(3, 2, money, "参与成功，等待开奖"));
        });

        // news guess
        on("GET /v1/activity/guessnews/all", r -> v1Page(arr("guess").stream().map(g -> guess(g, r.u)).collect(Collectors.toList()), r));
        on("GET /v1/activity/guessnews/detail", r -> ok(guess(topic(r.i("guessNewsId", 0)), r.u)));
        on("POST /v1/activity/guessnews/participate", r -> {
            User u = me(r);
            JsonObject g = topic(r.i("guessNewsId", 0));
            int item = r.i("guessNewsItemId", 0), coin = r.i("coin", 0);
            if (n(g, "status") == 1) throw new Fail(1, "该竞猜尚未开始");
            if (n(g, "status") != 2 || df.parse(s(g, "endTime")).getTime() < System.currentTimeMillis()) throw new Fail(1, "该竞猜已截止");
            if (arr(g, "items").stream().noneMatch(it -> n(it, "guessNewsItemId") == item)) throw new Fail(1, "请选择竞猜选项");
            if (coin <= 0) throw new Fail(1, "请选择投注金币");
            if (coin > u.coin) throw new Fail(1, "金币不足");
            credit(u, 1, 7, "新闻竞猜投注", -coin);
            bets.add(new int[]{u.id, n(g, "guessNewsId"), item, coin});
            return m("code", 0, "message", "投注成功", "data", reward(3, 1, coin, "投注成功"));
        });
        on("GET /v1/activity/guessnews/my", r -> {
            User u = me(r);
            List<Object> l = new ArrayList<>();
            LinkedHashSet<Integer> ids = new LinkedHashSet<>();
            for (int i = bets.size() - 1; i >= 0; i--) if (bets.get(i)[0] == u.id) ids.add(bets.get(i)[1]);
            for (int id : ids) l.add(guess(topic(id), u));
            return v1Page(l, r);
        });
        on("GET /v1/activity/guessnews/myStatistic", r -> {
            User u = me(r);
            int win = 0, lose = 0, winCoin = 0, spent = 0;
            for (int[] b : bets) if (b[0] == u.id) spent += b[3];
            for (JsonObject g : arr("guess")) {
                int id = n(g, "guessNewsId"), hit = n(g, "hit"), mine = 0, mineHit = 0, pool = 0, hitAll = 0;
                for (int[] b : bets) if (b[1] == id) {
                    pool += b[3];
                    if (b[2] == hit) hitAll += b[3];
                    if (b[0] == u.id) { mine += b[3]; if (b[2] == hit) mineHit += b[3]; }
                }
                if (n(g, "status") != 3 || mine == 0) continue;
                if (mineHit > 0) { win++; winCoin += pool * mineHit / hitAll; } else lose++;
            }
            return ok(m("winNum", win, "loseNum", lose, "winCoin", winCoin, "participateCoin", spent));
        });

        // messages
        on("GET /api/008-getSysMsg", r -> {
            int type = r.i("type", 1);
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : arr("messages")) if (n(o, "type") == type)
                l.add(m("type", type, "title", s(o, "title"), "content", s(o, "content"), "createTime", df.format(new Date(t0 - n(o, "ago") * 60000L)), "at", t0 - n(o, "ago") * 60000L));
            if (type == 2 && r.u != null) l.addAll(r.u.notices);
            l.sort((a, b) -> Long.compare((long) b.get("at"), (long) a.get("at")));
            return r.s("type") == null ? m("code", 0, "message", "成功", "data", l, "totalPage", 1) : v1Page(l, r);
        });

        // pages the app opens in WebViews, images
        on("GET /v1/page/article/{id}", r -> {
            JsonObject c = contentById(Integer.parseInt(r.g.group(1)));
            return html(s(c, "title"), s(c, "author") + " · " + df.format(new Date(t0 - n(c, "ago") * 60000L)), s(c, "content"), imgs(c.getAsJsonArray("pics"), r));
        });
        on("GET /.+\\.png", r -> {
            byte[] b = uploads.get(r.path);
            // Any .png path that was not uploaded gets a generated plain square in place of the
            // picture the seed names, and it is cached per path.
            if (b == null) b = pngs.computeIfAbsent(r.path, StubServer::png);
            return new Raw(200, "image/png", b);
        });
        // Every /video/ path gets the same short fixed body, not the video itself.
        on("GET /video/.+", r -> new Raw(200, "video/mp4", "\0\0\0\30ftypmp42stub".getBytes(StandardCharsets.ISO_8859_1)));
        on("GET /.+", r -> {
            JsonArray p = seed.getAsJsonObject("pages").getAsJsonArray(r.path);
            if (p == null) return null;
            List<String> l = new ArrayList<>();
            for (JsonElement e : p) l.add(e.getAsString());
            return html(l.get(0), l.subList(1, l.size()).toArray(new String[0]));
        });
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            r.body = ex.getRequestBody().readAllBytes();
            r.ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            if (r.ctype.startsWith("application/x-www-form-urlencoded")) parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
            if (r.ctype.startsWith("application/json") && r.body.length > 0) {
                JsonElement j = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
                if (j.isJsonObject()) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            }
            String session = ex.getRequestHeaders().getFirst("session");
            r.p.remove("session");
            if (session != null && !session.isEmpty()) r.p.put("session", session);
            out = down ? new Raw(503, "text/plain", "down".getBytes(StandardCharsets.UTF_8)) : null;
            if (!down) synchronized (this) {
                Integer uid = session == null ? null : sessions.get(session);
                r.u = uid == null ? null : users.get(uid);
                if (r.u != null) r.u.lastLogin = System.currentTimeMillis();
                for (Object[] rt : routes) {
                    if (!rt[0].equals(r.method) || !(r.g = ((Pattern) rt[1]).matcher(r.path)).matches()) continue;
                    try {
                        out = ((H) rt[2]).on(r);
                    } catch (Fail f) {
                        out = m("code", f.code, "message", f.getMessage());
                    }
                    if (out != null) break;
                }
                if (out != null && !(out instanceof Raw)) {
                    JsonElement j = gson.toJsonTree(out);
                    absolutize(j, r.base);
                    out = new Raw(200, "application/json; charset=utf-8", gson.toJson(j).getBytes(StandardCharsets.UTF_8));
                }
            }
            if (out == null) out = new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = (Raw) out;
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        ex.getResponseBody().write(raw.bytes);
        ex.close();
    }

    private static void parseForm(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Relative links in seed data (img/, video/, apk/, page/) become absolute on this server. */
    private static void absolutize(JsonElement j, String base) {
        if (j.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (rel(v)) e.setValue(new JsonPrimitive(base + "/" + v.getAsString())); else absolutize(v, base);
            }
        } else if (j.isJsonArray()) {
            JsonArray a = j.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) if (rel(a.get(i))) a.set(i, new JsonPrimitive(base + "/" + a.get(i).getAsString())); else absolutize(a.get(i), base);
        }
    }

    private static boolean rel(JsonElement v) {
        return v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().matches("(img|video|apk|page)/.*");
    }

    private static byte[] multipartFile(Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.ctype);
        if (!b.find()) throw new Fail(1, "上传失败");
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("filename=")) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            if (!data.isEmpty()) return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        throw new Fail(1, "上传失败：没有文件");
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", 0, "message", "成功", "data", data);
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static int n(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isNumber() ? o.get(k).getAsInt() : 0;
    }

    static List<JsonObject> arr(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> arr(String k) { return arr(seed, k); }

    private JsonObject rewards() { return seed.getAsJsonObject("rewards"); }

    private JsonObject rp() { return seed.getAsJsonObject("redPacket"); }

    private static String need(Req r, String k, String msg) {
        String v = r.s(k);
        if (v == null || v.trim().isEmpty()) throw new Fail(1, msg);
        return v.trim();
    }

    private User me(Req r) {
        if (r.u == null) throw new Fail(2, "请先登录");
        return r.u;
    }

    private User byPhone(String phone) {
        return phone == null ? null : users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private User newUser(String phone, String nickname) {
        User u = new User();
        u.id = ++seq;
        u.phone = phone;
        u.bindStatus = phone == null ? 0 : 1;
        u.nickname = nickname;
        u.portrait = "img/avatar/default.png";
        u.inviteCode = String.valueOf(860000 + u.id);
        u.lastLogin = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    private void checkSms(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone)) || System.currentTimeMillis() - smsSent.get(phone) > 300000)
            throw new Fail(1, "验证码错误");
        smsCodes.remove(phone);
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        u.lastLogin = System.currentTimeMillis();
        return m("code", 0, "message", "登录成功", "data", Collections.singletonList(userInfo(u, token)), "totalPage", 1);
    }

    private Map<String, Object> userInfo(User u, String token) {
        return m("id", u.id, "token", token, "nickName", u.nickname, "nickname", u.nickname, "portrait", u.portrait, "phone", u.phone,
                "coin", u.coin, "money", u.money, "inviteCode", u.inviteCode);
    }

    private Map<String, Object> profile(User u) {
        return m("userId", String.valueOf(u.id), "nickname", u.nickname, "portrait", u.portrait, "age", u.age, "sex", u.sex,
                "jobCategory", u.jobCategory, "education", u.education, "bindStatus", u.bindStatus, "isWechatBind", u.isWechatBind == 1 ? 1 : 2,
                "isAlipayBind", u.isAlipayBind, "alipayId", u.alipayId, "realName", u.realName, "wechatOpenId", u.wxOpenId, "phone", u.phone,
                "inviteCode", u.inviteCode, "apprenticeNum", users.values().stream().filter(x -> x.masterId == u.id).count());
    }

    private void credit(User u, int category, int type, String title, int amount) {
        if (amount == 0) return;
        if (category == 1) {
            u.coin += amount;
            if (amount > 0) u.earned += amount;
        } else u.money += amount;
        long now = System.currentTimeMillis();
        u.ledger.add(0, m("title", title, "description", title, "createTime", df.format(new Date(now)), "type", type,
                "inOrOut", amount > 0 ? 1 : 2, "coin", category == 1 ? Math.abs(amount) : 0, "money", category == 2 ? Math.abs(amount) : 0,
                "category", category, "at", now));
    }

    private static Map<String, Object> reward(int rewardType, int amountType, int amount, String message) {
        return m("rewardCode", 0, "rewardType", rewardType, "amountType", amountType, "amount", amount, "message", message);
    }

    private Map<String, Object> grantOnce(User u, String key, JsonObject rw, int type, String title) {
        if (!u.rewards.add(key)) throw new Fail(1, "已经领取过该奖励");
        int amountType = n(rw, "amountType"), amount = n(rw, "amount");
        credit(u, amountType, type, title, amount);
        return reward(n(rw, "rewardType"), amountType, amount, amountType == 1 ? "获得" + amount + "金币" : String.format("获得%.2f元红包", amount / 100.0));
    }

    private void notice(User u, String title, String content) {
        long now = System.currentTimeMillis();
        u.notices.add(m("type", 2, "title", title, "content", content, "createTime", df.format(new Date(now)), "at", now));
    }

    private boolean canWake(User a) {
        return System.currentTimeMillis() - a.lastLogin >= 3 * 86400000L && !LocalDate.now().equals(a.wokenOn);
    }

    private int round() {
        return (int) (System.currentTimeMillis() / 1000 / n(rp(), "periodSec"));
    }

    private List<Map<String, Object>> roundGrabs(int round) {
        return grabs.stream().filter(g -> g.get("round").equals(round)).collect(Collectors.toList());
    }

    private static Map<String, Object> page(List<?> all, int page, int size) {
        size = Math.max(1, size);
        int from = Math.min(all.size(), Math.max(0, page - 1) * size);
        return m("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "totalPage", (all.size() + size - 1) / size);
    }

    private static Map<String, Object> v1Page(List<?> all, Req r) {
        Map<String, Object> p = page(all, r.i("pageNum", 1), r.i("pageSize", 10));
        return m("code", 0, "message", "成功", "data", m("list", p.get("list")), "totalPage", p.get("totalPage"));
    }

    private static Map<String, Object> apiPage(List<?> all, Req r) {
        Map<String, Object> p = page(all, r.i("pageNo", 1), r.i("limit", 20));
        return m("code", 0, "message", "成功", "data", p.get("list"), "totalPage", p.get("totalPage"));
    }

    private String rel(long t) {
        long min = (System.currentTimeMillis() - t) / 60000;
        return min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
    }

    // ---------------------------------------------------------------- news and content

    private JsonObject newsById(String id) {
        for (JsonObject n : arr("news")) if (s(n, "id").equals(id)) return n;
        throw new Fail(1, "新闻不存在");
    }

    private List<Object> newsList(String kind, Req r) {
        String cat = r.s("categoryId") == null ? "" : r.s("categoryId").trim(), key = r.s("searchKey") == null ? "" : r.s("searchKey").trim();
        boolean all = cat.isEmpty() || arr("channels").stream().anyMatch(c -> String.valueOf(n(c, "id")).equals(cat) && c.has("all"));
        List<Object> l = new ArrayList<>();
        for (JsonObject n : arr("news"))
            if (s(n, "kind").equals(kind) && (all || String.valueOf(n(n, "cat")).equals(cat)) && (key.isEmpty() || (s(n, "title") + s(n, "content")).contains(key))
                    && (!kind.equals("flash") || n(n, "ago") < 1440)) l.add(news(n, r.u));
        return l;
    }

    private Map<String, Object> news(JsonObject n, User u) {
        String id = s(n, "id");
        long t = t0 - n(n, "ago") * 60000L;
        JsonArray pics = n.getAsJsonArray("pics"), keys = n.getAsJsonArray("keys");
        List<String> kw = new ArrayList<>();
        for (JsonElement e : keys) kw.add(e.getAsString());
        Set<Integer> likes = newsLikes.getOrDefault(id, Collections.emptySet());
        String cat = arr("channels").stream().filter(c -> n(c, "id") == n(n, "cat")).map(c -> s(c, "categoryName")).findFirst().orElse("");
        boolean own = n.has("urlFlag");
        return m("id", id, "title", s(n, "title"), "content", s(n, "content"), "listStyle", s(n, "style"), "detailStyle", "0",
                "picArr", pics, "pic", pics.size() > 0 ? pics.get(0).getAsString() : "", "keyWorksArr", keys, "keyWorks", String.join(",", kw),
                "sourceFrom", s(n, "src"), "sourceFromUrl", own ? "page/source/" + id : "", "urlFlag", own ? 0 : 1, "categoryName", cat,
                "createTime", df.format(new Date(t)), "createTimeDesc", rel(t), "time", new SimpleDateFormat("HH:mm").format(new Date(t)),
                "dateDesc", new SimpleDateFormat("MM月dd日").format(new Date(t)), "isTop", "0", "isOpen", false,
                "zanNum", likes.size(), "fetchZanNum", String.valueOf(likes.size()), "isZanEd", likes.contains(u == null ? 0 : u.id) ? "1" : "0",
                "isCangEd", u != null && u.newsFav.contains(id) ? "1" : "0", "commentNum", 0, "fetchCommentNum", "0", "readNum", 0, "shareNum", 0);
    }

    private JsonObject contentById(int id) {
        for (JsonObject c : arr("contents")) if (n(c, "articleId") == id) return c;
        throw new Fail(1, "内容不存在");
    }

    private List<Object> contents(java.util.function.Predicate<JsonObject> f, User u) {
        List<JsonObject> l = arr("contents").stream().filter(f).collect(Collectors.toList());
        l.sort((a, b) -> n(a, "isTop") != n(b, "isTop") ? n(b, "isTop") - n(a, "isTop") : n(a, "ago") - n(b, "ago"));
        return l.stream().map(c -> content(c, u)).collect(Collectors.toList());
    }

    private Map<String, Object> content(JsonObject c, User u) {
        int id = n(c, "articleId");
        long t = t0 - n(c, "ago") * 60000L;
        return m("articleId", id, "type", n(c, "type"), "channel", n(c, "channel"), "showType", n(c, "showType"), "title", s(c, "title"),
                "author", s(c, "author"), "picArr", c.get("pics"), "description", s(c, "description"), "summary", s(c, "description"),
                "content", s(c, "content"), "videoUrl", s(c, "videoUrl"), "duration", n(c, "duration"), "isTop", n(c, "isTop") == 1 ? 1 : 2,
                "publishTime", df.format(new Date(t)), "publishTimeDesc", rel(t),
                "praiseNum", n(c, "praiseNum") + users.values().stream().filter(x -> x.praises.contains(id)).count(),
                "collectNum", n(c, "collectNum") + users.values().stream().filter(x -> x.collects.contains(id)).count(),
                "commentNum", String.valueOf(comments.stream().filter(x -> x.articleId == id).count()),
                "isCollect", u != null && u.collects.contains(id), "isPraise", u != null && u.praises.contains(id));
    }

    private Comment commentById(int id) {
        return comments.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail(1, "评论不存在"));
    }

    private Comment addComment(User u, int articleId, String content, int replyTo) {
        Comment c = new Comment();
        c.id = ++cseq;
        c.articleId = articleId;
        c.uid = u.id;
        c.content = content;
        c.time = System.currentTimeMillis();
        if (replyTo != 0) {
            Comment to = commentById(replyTo);
            if (to.articleId != articleId) throw new Fail(1, "评论不存在");
            c.top = to.top == 0 ? to.id : to.top;
            c.toUid = to.uid;
            if (to.uid != u.id) notice(users.get(to.uid), "收到新回复", u.nickname + "回复了你的评论");
        }
        comments.add(c);
        return c;
    }

    private Map<String, Object> commentBean(Comment c, boolean withReplies) {
        User w = users.get(c.uid);
        JsonObject item = contentById(c.articleId);
        Map<String, Object> o = m("commentId", c.id, "articleId", c.articleId, "type", n(item, "type"), "title", s(item, "title"),
                "content", c.content, "createTime", df.format(new Date(c.time)), "userId", w.id, "nickname", w.nickname, "portrait", w.portrait,
                "replyCommentId", c.top);
        if (withReplies) {
            List<Object> l = new ArrayList<>();
            for (Comment x : comments) if (x.top == c.id) l.add(commentBean(x, false));
            o.put("replyList", l);
        }
        return o;
    }

    private Map<String, Object> commentsBean(Comment c, User u) {
        User w = users.get(c.uid);
        return m("id", c.id, "content", c.content, "createdAt", c.time / 1000, "likeCount", c.likes.size(), "like", u != null && c.likes.contains(u.id) ? 1 : 0,
                "replyCount", comments.stream().filter(x -> x.top == c.id).count(), "user", m("id", w.id, "name", w.nickname, "avatar", w.portrait));
    }

    private Map<String, Object> myComments(Req r, java.util.function.Predicate<Comment> f) {
        me(r);
        List<Object> l = new ArrayList<>();
        for (Comment c : comments) if (f.test(c)) l.add(0, commentBean(c, false));
        return v1Page(l, r);
    }

    private JsonObject topic(int id) {
        return arr("guess").stream().filter(g -> n(g, "guessNewsId") == id).findFirst().orElseThrow(() -> new Fail(1, "竞猜不存在"));
    }

    private Map<String, Object> guess(JsonObject g, User u) {
        int gid = n(g, "guessNewsId"), hit = n(g, "hit"), pool = 0, cnt = 0;
        for (int[] b : bets) if (b[1] == gid) { pool += b[3]; cnt++; }
        List<Object> items = new ArrayList<>();
        for (JsonObject it : arr(g, "items")) {
            int iid = n(it, "guessNewsItemId"), num = 0, p = 0, mine = 0;
            for (int[] b : bets) if (b[2] == iid) { num++; p += b[3]; if (u != null && b[0] == u.id) mine += b[3]; }
            items.add(m("guessNewsId", gid, "guessNewsItemId", iid, "desc", s(it, "desc"), "participateNum", num, "poolAmount", p, "coin", mine, "isHit", hit == iid ? 1 : 0));
        }
        return m("guessNewsId", gid, "title", s(g, "title"), "content", s(g, "content"), "cover", s(g, "cover"), "endTime", s(g, "endTime"),
                "status", n(g, "status"), "poolAmount", pool, "participateNum", cnt, "items", items);
    }

    // ---------------------------------------------------------------- pages and images

    private Raw newsPage(JsonObject n, Req r) {
        return html(s(n, "title"), s(n, "src") + " · " + df.format(new Date(t0 - n(n, "ago") * 60000L)), s(n, "content"), imgs(n.getAsJsonArray("pics"), r));
    }

    private static String imgs(JsonArray pics, Req r) {
        StringBuilder b = new StringBuilder("<img>");
        for (JsonElement e : pics) b.append("<img src=\"").append(r.base).append('/').append(e.getAsString()).append("\" width=\"100%\">");
        return b.toString();
    }

    private static Raw html(String title, String... paras) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(title)).append("</title></head><body><h2>").append(esc(title)).append("</h2>");
        for (String p : paras) b.append(p.startsWith("<img>") ? p.substring(5) : "<p>" + esc(p) + "</p>");
        return new Raw(200, "text/html; charset=utf-8", b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    /** A small solid-colour PNG whose colour follows from the path. */
    static byte[] png(String path) {
        int w = 48, h = 48, c = 0x303030 + ((path.hashCode() * 0x9E3779B1) & 0xBFBFBF);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int o = y * (1 + w * 3) + 1 + x * 3;
            raw[o] = (byte) (c >> 16);
            raw[o + 1] = (byte) (c >> 8);
            raw[o + 2] = (byte) c;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
