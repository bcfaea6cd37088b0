// Stands in for the app's backend: the in-memory store and the 59 paths of ActionKey.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Api {
    /** seed.json 的内容 */
    static class Seed {
        List<Row> provinces, brands, lines, datas, news, messages, shops, prices, banners;
        List<String> hot_areas, hot_brands;
        Row kefu;
        String invite_coins;
    }

    private static final int SIZE = 10;
    private static final List<String> CATS = Arrays.asList("紧凑型车", "中型车", "中大型车", "SUV", "MPV", "跑车");
    private static final Pattern NUM = Pattern.compile("\\d+(\\.\\d+)?");
    final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Row> tokens = new HashMap<>();
    private final List<Row> users = new ArrayList<>(), goods = new ArrayList<>(), searches = new ArrayList<>(), sells = new ArrayList<>(),
            rents = new ArrayList<>(), cars = new ArrayList<>(), gus = new ArrayList<>(), requests = new ArrayList<>(), collects = new ArrayList<>();
    private final Random rnd = new Random();
    private final Seed seed;
    private int ids = 1000;

    Api(Seed seed) {
        this.seed = seed;
    }

    Object handle(String path, Req r) {
        switch (path) {
            // 账户
            case "verify/get.json": {
                String m = r.need("mobile"), c = String.valueOf(100000 + rnd.nextInt(900000));
                codes.put(m + "#" + r.need("type"), new String[]{c, "" + System.currentTimeMillis()});
                sms.put(m, c);
                System.out.println("SMS " + m + " " + c);
                r.msg = "验证码已发送";
                return null;
            }
            case "user/reg.json": {
                String m = r.need("mobile"), type = "1".equals(r.opt("is_shop")) ? "1" : "0", inv = r.opt("invitation_code");
                r.need("password");
                for (Row u : users) if (u.s("mobile").equals(m) && u.s("user_type").equals(type)) throw new Fail(400, "该手机号已注册");
                Row by = inv == null ? null : get(users, "invitation_code", inv.toUpperCase(), "邀请码");
                check(r, "0");
                String code;
                do code = Integer.toString(60466176 + rnd.nextInt(2000000000), 36).toUpperCase(); while (find(users, "invitation_code", code) != null);
                users.add(need(new Row(), r, "mobile", "password").with("id", id(), "user_type", type, "invitation_code", code, "inviter", by == null ? "" : by.s("id"),
                        "nick_name", "用户" + m.substring(Math.max(0, m.length() - 4)), "gender", "1", "c_time", now("yyyy-MM-dd")));
                r.msg = "注册成功";
                return null;
            }
            case "user/login.json": {
                String m = r.need("mobile"), pw = r.need("password");
                if (find(users, "mobile", m) == null) throw new Fail(400, "该手机号未注册");
                Row u = null;
                for (Row x : users) if (u == null && x.s("mobile").equals(m) && x.s("password").equals(pw)) u = x;
                if (u == null) throw new Fail(400, "密码错误");
                if (u.s("user_type").equals("1") && find(seed.shops, "user_id", u.s("id")) == null) throw new Fail(405, "请先提交店铺信息");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, u);
                r.msg = "登录成功";
                return profile(u, t);
            }
            case "user/isLogin.json":
                user(r);
                r.msg = "已登录";
                return null;
            case "user/editPassword.json": {
                String m = r.need("mobile"), pw = r.need("password");
                if (find(users, "mobile", m) == null) throw new Fail(400, "该手机号未注册");
                check(r, "1");
                for (Row u : users) if (u.s("mobile").equals(m)) u.put("password", pw);
                r.msg = "密码已重置";
                return null;
            }
            case "user/updatePassword.json": {
                Row u = user(r);
                if (!u.s("password").equals(r.need("password"))) throw new Fail(400, "原密码错误");
                u.put("password", r.need("new_password"));
                r.msg = "修改成功";
                return null;
            }
            case "user/userInfo.json":
                return profile(user(r), r.f.get("token"));
            case "user/editInfo.json": {
                Row u = set(user(r), r, "nick_name", "real_name", "identity_card", "address", "province_id", "sign");
                if (r.opt("city_id") != null) u.put("city_id", city(r));
                for (String k : new String[]{"poster", "e_sign"}) if (!r.files(k).isEmpty()) u.put(k, r.files(k).get(0));
                r.msg = "修改成功";
                return profile(u, r.f.get("token"));
            }
            case "user/myTeam.json": {
                Row u = user(r);
                List<Row> l = new ArrayList<>();
                for (Row x : users) if (x.s("inviter").equals(u.s("id"))) l.add(pick(x, "nick_name", "poster", "c_time").with("count", seed.invite_coins));
                return l;
            }
            case "user/myCollect.json": {
                Row u = user(r);
                List<Row> l = new ArrayList<>();
                for (Row g : goods) if (collect(u, g) != null) l.add(goods(g));
                return l;
            }
            case "user/mySell.json": {
                List<Row> l = new ArrayList<>();
                for (Row x : mine(sells, user(r))) l.add(sell(x));
                return l;
            }
            case "user/subShopInfo.json": {
                Row u = null;
                for (Row x : users) if (x.s("mobile").equals(r.need("mobile")) && x.s("user_type").equals("1")) u = x;
                if (u == null) throw new Fail(400, "该商户账号不存在");
                get(seed.brands, "id", r.need("brand_id"), "品牌");
                Row s = set(need(new Row(), r, "name", "identity_card", "shop_name", "shop_tel", "brand_id", "address"), r, "province_id")
                        .with("user_id", u.s("id"), "city_id", city(r), "business_license", r.needFiles("business_license"), "banner", r.files("banner"), "intro", "");
                s.put("poster", r.files("banner").isEmpty() ? "" : r.files("banner").get(0));
                Row old = find(seed.shops, "user_id", u.s("id"));
                s.put("shop_id", old == null ? id() : old.s("shop_id"));
                if (old == null) seed.shops.add(0, s);
                else seed.shops.set(seed.shops.indexOf(old), s);
                r.msg = "店铺信息已提交";
                return null;
            }
            case "user/myShop.json":
                return shop(shopOf(user(r)));
            case "user/editShopInfo.json": {
                Row s = set(shopOf(user(r)), r, "intro");
                if (!r.files("poster").isEmpty()) s.put("poster", r.files("poster").get(0));
                if (!r.files("banner").isEmpty()) s.put("banner", r.files("banner"));
                r.msg = "修改成功";
                return shop(s);
            }
            // 地区与车型库
            case "area/areas.json": {
                List<Row> l = new ArrayList<>();
                for (String id : seed.hot_areas) {
                    String[] c = city(id);
                    l.add(new Row().with("area_id", c[0], "name", c[1]));
                }
                return new Row().with("hot_areas", l, "all_areas", seed.provinces);
            }
            case "area/selectCity.json":
                return seed.provinces;
            case "car_data/brands.json":
                return new Row().with("hots", hot(), "all", letters(seed.brands));
            case "car_data/hotBrands.json":
                return hot();
            case "car_data/specialBrands.json": {
                Set<String> ids = new HashSet<>();
                for (Row g : goods) if (g.s("is_special").equals("1")) ids.add(g.s("brand_id"));
                List<Row> l = new ArrayList<>();
                for (Row b : seed.brands) if (ids.contains(b.s("id"))) l.add(b);
                return letters(l);
            }
            case "car_data/lines.json": {
                String b = get(seed.brands, "id", r.need("brand_id"), "品牌").s("id");
                Map<String, List<Row>> g = new LinkedHashMap<>();
                for (Row l : seed.lines) if (l.s("brand_id").equals(b)) group(g, l.s("maker"), pick(l, "id", "name", "poster", "price_range"));
                return groups(g);
            }
            case "car_data/datas.json": {
                String l = get(seed.lines, "id", r.need("type_id"), "车系").s("id");
                Map<String, List<Row>> g = new LinkedHashMap<>();
                for (Row t : seed.datas) if (t.s("line_id").equals(l)) group(g, t.s("year"), pick(t, "id", "name", "reference_price"));
                return groups(g);
            }
            // 我的车辆、估价、车百通
            case "car_data/addCar.json":
                car(r.need("data_id"));
                cars.add(0, need(row(user(r)), r, "data_id", "buy_time", "plate_number", "distance"));
                r.msg = "添加成功";
                return null;
            case "car_data/userCars.json": {
                List<Row> l = new ArrayList<>();
                for (Row c : mine(cars, user(r))) {
                    Row k = car(c.s("data_id"));
                    l.add(pick(c, "plate_number", "distance").with("user_drive_id", c.s("id"), "name", k.s("car_type_name"), "image", k.s("poster"), "detail_name", k.s("car_data_name")));
                }
                return l;
            }
            case "car_data/delCar.json":
                cars.remove(own(cars, r.need("user_drive_id"), user(r), "车辆"));
                r.msg = "删除成功";
                return null;
            case "gu/add.json": {
                Row k = car(r.need("data_id")), g = need(row(user(r)), r, "data_id", "km", "buy_time").with("city_id", city(r));
                int years = Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - (int) num(g.s("buy_time")));
                // 估价：指导价每年折旧 15%，每 1 万公里再减 3%，最低三成
                double p = num(k.s("reference_price")) * Math.pow(0.85, years) * Math.max(0.3, 1 - num(g.s("km")) / 10000 * 0.03);
                g.put("price", String.format("%.2f万", p));
                gus.add(0, g);
                r.msg = "估价完成，参考价格：" + g.s("price");
                return null;
            }
            case "user/myGu.json": {
                List<Row> l = new ArrayList<>();
                for (Row g : mine(gus, user(r))) l.add(gu(g));
                return page(l, r.page());
            }
            case "user/guDetail.json":
                return gu(own(gus, r.need("id"), user(r), "估价记录"));
            case "car_know_all/yearcheck.json":
                return request(path, r, "identification", "data_id", "plate_number", "nick_name", "number_category");
            case "car_know_all/keep.json":
                return request(path, r, null, "content");
            case "car_know_all/weixiu.json":
                return request(path, r, "banner", "content");
            case "car_know_all/xiaofen.json":
                return request(path, r, null, "data_id", "plate_number", "number_category", "grade_count");
            case "jin_rong/add.json":
                return request(path, r, "identification", "nick_name", "mobile", "data_id", "city_id", "profession", "credit", "house_status", "shebao", "gongjijin", "month_income", "sign");
            // 首页、资讯、消息、客服
            case "index/index.json":
                return new Row().with("banners", seed.banners, "news", seed.news.subList(0, Math.min(5, seed.news.size())), "car_brands", letters(seed.brands));
            case "news/index.json":
                return new Row().with("banner", seed.news.subList(0, Math.min(3, seed.news.size())), "list", page(seed.news, r.page()));
            case "message/lists.json":
                user(r);
                return page(seed.messages, r.page());
            case "index/kefu.json":
                return seed.kefu;
            // 商户的车源
            case "buy_car/add.json": {
                Row s = shopOf(user(r)), k = car(r.need("data_id"));
                if (!r.need("car_category").matches("[0-5]")) throw new Fail(400, "请选择汽车类型");
                Row g = need(new Row(), r, "data_id", "color", "car_category", "price", "engine_number").with("id", id(), "shop_id", s.s("shop_id"),
                        "brand_id", k.s("brand_id"), "is_special", "1".equals(r.opt("is_special")) ? "1" : "0", "facade_images", r.needFiles("facade_images"), "c_time", now("yyyy-MM-dd HH:mm"));
                g.put("special_price", g.s("is_special").equals("1") ? r.need("special_price") : "0");
                goods.add(0, g);
                r.msg = "发布成功";
                return null;
            }
            case "buy_car/del.json": {
                Row g = mineGoods(r);
                goods.remove(g);
                drop(collects, "buy_car_id", g.s("id"));
                drop(searches, "buy_car_id", g.s("id"));
                r.msg = "删除成功";
                return null;
            }
            case "shop/index.json":
                return new Row().with("goods", page(shopGoods(shopOf(user(r))), 0), "news", seed.news.subList(0, Math.min(5, seed.news.size())));
            case "shop/goods.json":
                return page(shopGoods(shopOf(user(r))), r.page());
            case "shop/goodsDetail.json":
                return goods(mineGoods(r));
            case "buy_car/index.json": {
                String c = area(r.opt("city_id")), b = r.opt("brand_id"), cat = r.opt("car_category"), sp = r.opt("is_special");
                List<Row> l = new ArrayList<>();
                for (Row g : goods)
                    if ((c == null || find(seed.shops, "shop_id", g.s("shop_id")).s("city_id").equals(c)) && (b == null || g.s("brand_id").equals(b))
                            && (cat == null || cat.equals("-1") || g.s("car_category").equals(cat)) && (!"1".equals(sp) || g.s("is_special").equals("1"))) l.add(goods(g));
                return page(l, r.page());
            }
            case "buy_car/detail.json": {
                Row u = tokens.get(r.f.get("token")), g = get(goods, "id", r.need("buy_car_id"), "车源");
                List<Row> l = new ArrayList<>();
                for (Row x : goods) if (x.s("data_id").equals(g.s("data_id")) && !x.s("shop_id").equals(g.s("shop_id"))) l.add(goods(x));
                return new Row().with("car_info", goods(g).with("is_collect", u != null && collect(u, g) != null ? "1" : "0"), "car_more", l);
            }
            case "buy_car/collect.json": {
                Row u = user(r), g = get(goods, "id", r.need("buy_car_id"), "车源"), c = collect(u, g);
                if (c == null) collects.add(new Row().with("user_id", u.s("id"), "buy_car_id", g.s("id")));
                else collects.remove(c);
                r.msg = c == null ? "收藏成功" : "已取消收藏";
                return new Row().with("is_collect", c == null ? "1" : "0");
            }
            // 用户寻车
            case "buy_car/search.json": {
                Row q = need(row(user(r)), r, "data_id", "end_time", "color", "price").with("city_id", city(r));
                car(q.s("data_id"));
                if (r.opt("buy_car_id") != null) q.put("buy_car_id", get(goods, "id", r.opt("buy_car_id"), "车源").s("id"));
                searches.add(0, q);
                r.msg = "发布成功";
                return null;
            }
            case "shop/userSearchs.json": {
                Row s = shopOf(user(r));
                List<Row> l = new ArrayList<>();
                for (Row q : searches)
                    if (sees(s, q, false)) l.add(car(q.s("data_id")).with("id", q.s("id"), "nick_name", find(users, "id", q.s("user_id")).s("nick_name"), "price", q.s("price")));
                return page(l, r.page());
            }
            case "shop/userSearchDetail.json": {
                Row s = shopOf(user(r)), q = get(searches, "id", r.need("id"), "寻车信息"), g = find(goods, "id", q.s("buy_car_id")), u = find(users, "id", q.s("user_id"));
                if (!sees(s, q, true)) throw new Fail(400, "寻车信息不存在");
                Row d = g != null ? goods(g) : car(q.s("data_id")).with("special_price", "", "price", "", "engine_number", "", "color", "", "car_category", "", "facade_images", new ArrayList<String>());
                return d.with("user_name", u.s("nick_name"), "user_mobile", u.s("mobile"), "expect_price", q.s("price"), "expect_color", q.s("color"));
            }
            case "shop/searchStatistics.json": {
                Row s = shopOf(user(r));
                boolean month = "1".equals(r.opt("type"));
                List<Row> l = new ArrayList<>();
                for (int i = month ? 5 : 6; i >= 0; i--) {
                    Calendar c = Calendar.getInstance();
                    c.add(month ? Calendar.MONTH : Calendar.DAY_OF_MONTH, -i);
                    String key = new SimpleDateFormat(month ? "yyyy-MM" : "yyyy-MM-dd").format(c.getTime());
                    int n = 0;
                    for (Row q : searches) if (q.s("c_time").startsWith(key) && sees(s, q, true)) n++;
                    l.add(new Row().with("day", month ? key : key.substring(5), "count", n));
                }
                return l;
            }
            // 4S 店
            case "shop/shops.json": {
                String c = area(r.opt("city_id"));
                List<Row> l = new ArrayList<>();
                for (Row s : seed.shops) if (c == null || s.s("city_id").equals(c)) l.add(shop(s));
                return page(l, r.page());
            }
            case "shop/detail.json": {
                Row s = get(seed.shops, "shop_id", r.need("shop_id"), "店铺");
                return shop(s).with("goods", shopGoods(s));
            }
            // 二手车
            case "sell_car/add.json": {
                Row x = need(row(user(r)), r, "data_id", "km", "plate_date", "price", "mobile", "color", "guohu").with("city_id", city(r), "facade_images", r.needFiles("facade_images"));
                car(x.s("data_id"));
                check(r, "2");
                sells.add(0, x);
                r.msg = "发布成功";
                return null;
            }
            case "sell_car/index.json": {
                List<Row> l = sells(r), b = hot();
                b.add(new Row().with("id", "", "name", "更多", "image", ""));
                return new Row().with("count", "" + l.size(), "new_sellcars", page(l, 0), "prices", seed.prices, "brands", b);
            }
            case "sell_car/priceSection.json":
                return seed.prices;
            case "sell_car/infoList.json": {
                List<Row> l = sells(r);
                final String key = "1".equals(r.opt("sort_index")) ? "price" : "2".equals(r.opt("sort_index")) ? "km" : null;
                if (key != null) Collections.sort(l, new Comparator<Row>() {
                    @Override
                    public int compare(Row a, Row b) {
                        return Double.compare(num(a.s(key)), num(b.s(key)));
                    }
                });
                return page(l, r.page());
            }
            case "sell_car/detail.json":
                return sell(get(sells, "id", r.need("sell_car_id"), "车源"));
            // 租车
            case "rent_car/add.json": {
                Row x = need(row(user(r)), r, "nick_name", "mobile", "data_id", "price").with("city_id", city(r), "banner", r.needFiles("banner"));
                car(x.s("data_id"));
                check(r, "4");
                rents.add(0, x);
                r.msg = "发布成功";
                return null;
            }
            case "rent_car/index.json": {
                String c = area(r.opt("city_id"));
                List<Row> l = new ArrayList<>();
                for (Row x : rents) if (c == null || x.s("city_id").equals(c)) l.add(rent(x));
                return page(l, r.page());
            }
            case "rent_car/myList.json": {
                List<Row> l = new ArrayList<>();
                for (Row x : mine(rents, user(r))) l.add(rent(x));
                return page(l, r.page());
            }
            case "rent_car/detail.json":
                return rent(get(rents, "id", r.need("rent_car_id"), "车辆"));
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    /** 最近一条发到该路径的申请 */
    Row lastRequest(String path) {
        return find(requests, "path", path);
    }

    private Row user(Req r) {
        Row u = tokens.get(r.f.get("token"));
        if (u == null) throw new Fail(2001, "请先登录");
        return u;
    }

    private Row profile(Row u, String token) {
        Row c = find(cars, "user_id", u.s("id"));
        return pick(u, "user_type", "poster", "nick_name", "real_name", "mobile", "address", "gender", "sign", "city_id", "identity_card", "e_sign", "invitation_code")
                .with("token", token, "default_car", new Row().with("name", c == null ? "" : car(c.s("data_id")).s("car_type_name")));
    }

    private void check(Req r, String type) {
        String key = r.need("mobile") + "#" + type, v = r.need("verify");
        String[] c = codes.get(key);
        if (c == null || !c[0].equals(v) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600000) throw new Fail(400, "验证码错误或已过期");
        codes.remove(key);
    }

    private Row shopOf(Row u) {
        Row s = find(seed.shops, "user_id", u.s("id"));
        if (s == null) throw new Fail(400, "请使用已提交店铺信息的商户账户");
        return s;
    }

    private Row mineGoods(Req r) {
        Row g = get(goods, "id", r.need("buy_car_id"), "车源");
        if (!g.s("shop_id").equals(shopOf(user(r)).s("shop_id"))) throw new Fail(400, "车源不存在");
        return g;
    }

    private List<Row> shopGoods(Row s) {
        List<Row> l = new ArrayList<>();
        for (Row g : goods) if (g.s("shop_id").equals(s.s("shop_id"))) l.add(goods(g));
        return l;
    }

    private Row collect(Row u, Row g) {
        for (Row c : collects) if (c.s("user_id").equals(u.s("id")) && c.s("buy_car_id").equals(g.s("id"))) return c;
        return null;
    }

    /** 商户能看到的寻车：指向本店车源的，或同品牌同城（统计时也算已过期的） */
    private boolean sees(Row s, Row q, boolean all) {
        Row g = find(goods, "id", q.s("buy_car_id"));
        if (g != null) return g.s("shop_id").equals(s.s("shop_id"));
        return car(q.s("data_id")).s("brand_id").equals(s.s("brand_id")) && q.s("city_id").equals(s.s("city_id")) && (all || q.s("end_time").compareTo(now("yyyy-MM-dd")) >= 0);
    }

    private List<Row> sells(Req r) {
        String c = area(r.opt("city_id")), b = r.opt("brand_id"), k = r.opt("search_name");
        Row p = r.opt("price_section") == null ? null : get(seed.prices, "sort_index", r.opt("price_section"), "价格区间");
        List<Row> l = new ArrayList<>();
        for (Row x : sells) {
            Row o = sell(x);
            double v = num(o.s("price"));
            if ((c == null || x.s("city_id").equals(c)) && (b == null || o.s("brand_id").equals(b)) && (k == null || (o.s("brand_name") + o.s("car_name")).contains(k))
                    && (p == null || v >= num(p.s("min")) && v < num(p.s("max")))) l.add(o);
        }
        return l;
    }

    private Object request(String path, Req r, String file, String... keys) {
        Row q = need(row(user(r)), r, keys).with("path", path);
        if (q.containsKey("data_id")) car(q.s("data_id"));
        if (file != null) q.put(file, r.needFiles(file));
        requests.add(0, q);
        r.msg = "提交成功，我们会尽快与您联系";
        return null;
    }

    /** 车款 → 品牌、车系、车款名 */
    private Row car(String dataId) {
        Row t = get(seed.datas, "id", dataId, "车型"), l = find(seed.lines, "id", t.s("line_id")), b = find(seed.brands, "id", l.s("brand_id"));
        return new Row().with("data_id", t.s("id"), "brand_id", b.s("id"), "brand_name", b.s("name"), "car_type_name", l.s("name"), "car_data_name", t.s("year") + " " + t.s("name"),
                "year_name", t.s("year"), "output_name", t.s("output"), "poster", l.s("poster"), "reference_price", t.s("reference_price"));
    }

    private Row goods(Row g) {
        Row s = find(seed.shops, "shop_id", g.s("shop_id")), c = put(car(g.s("data_id")), g, "price", "special_price", "is_special", "engine_number", "color", "facade_images");
        List<?> img = (List<?>) g.get("facade_images");
        return put(c, s, "shop_id", "shop_name", "shop_tel", "address").with("buy_car_id", g.s("id"), "name", c.s("car_type_name") + " " + c.s("car_data_name"),
                "car_detail_name", c.s("car_data_name"), "car_category", CATS.get(Integer.parseInt(g.s("car_category"))), "poster", img.get(0));
    }

    private Row sell(Row x) {
        String[] c = city(x.s("city_id"));
        Row o = put(car(x.s("data_id")), x, "km", "plate_date", "price", "mobile", "color", "guohu", "c_time", "facade_images");
        return o.with("sell_car_id", x.s("id"), "car_name", o.s("car_type_name") + " " + o.s("car_data_name"), "remark", x.s("plate_date") + "上牌 / " + x.s("km") + "km",
                "poster", ((List<?>) x.get("facade_images")).get(0), "province_name", c[2], "city_name", c[1], "user_name", find(users, "id", x.s("user_id")).s("nick_name"),
                "service_mobile", seed.kefu.s("tel1"));
    }

    private Row rent(Row x) {
        String[] c = city(x.s("city_id"));
        return put(car(x.s("data_id")), x, "nick_name", "mobile", "price", "banner", "c_time").with("rent_car_id", x.s("id"), "poster", ((List<?>) x.get("banner")).get(0),
                "city_name", c[1], "position", c[2].equals(c[1]) ? c[1] : c[2] + c[1], "service_mobile", seed.kefu.s("tel1"));
    }

    private Row gu(Row g) {
        Row k = car(g.s("data_id"));
        return put(k, g, "id", "km", "price").with("car_name", k.s("car_type_name") + " " + k.s("car_data_name"), "sub_name", k.s("car_type_name"),
                "plate_date", g.s("buy_time"), "info", g.s("buy_time") + "上牌 / " + g.s("km") + "km");
    }

    private Row shop(Row s) {
        String[] c = city(s.s("city_id"));
        Row b = find(seed.brands, "id", s.s("brand_id"));
        return pick(s, "shop_id", "poster", "shop_name", "shop_tel", "address", "intro").with("banner", s.get("banner"), "city_name", c == null ? "" : c[1], "brand_name", b == null ? "" : b.s("name"));
    }

    private List<Row> hot() {
        List<Row> l = new ArrayList<>();
        for (String id : seed.hot_brands) l.add(pick(find(seed.brands, "id", id), "id", "name", "image"));
        return l;
    }

    private static List<Row> letters(List<Row> brands) {
        Map<String, List<Row>> g = new TreeMap<>();
        for (Row b : brands) group(g, b.s("letter"), pick(b, "id", "name", "image"));
        return groups(g);
    }

    private static void group(Map<String, List<Row>> g, String k, Row v) {
        if (!g.containsKey(k)) g.put(k, new ArrayList<Row>());
        g.get(k).add(v);
    }

    private static List<Row> groups(Map<String, List<Row>> g) {
        List<Row> l = new ArrayList<>();
        for (Map.Entry<String, List<Row>> e : g.entrySet()) l.add(new Row().with("name", e.getKey(), "list", e.getValue()));
        return l;
    }

    /** 地区 id → {城市 id, 城市名, 省名}；区县级的编码归到所在城市 */
    private String[] city(String id) {
        for (int pass = 0; pass < 2 && id != null; pass++)
            for (Row p : seed.provinces)
                for (Object o : (List<?>) p.get("list")) {
                    Map<?, ?> c = (Map<?, ?>) o;
                    if (c.get("area_id").equals(pass == 0 ? id : id.length() == 6 ? id.substring(0, 4) + "00" : id))
                        return new String[]{(String) c.get("area_id"), (String) c.get("name"), p.s("name")};
                }
        return null;
    }

    private String city(Req r) {
        String[] c = city(r.need("city_id"));
        if (c == null) throw new Fail(400, "城市不存在");
        return c[0];
    }

    private String area(String id) {
        String[] c = city(id);
        return c == null ? id : c[0];
    }

    private Row row(Row u) {
        return new Row().with("id", id(), "user_id", u.s("id"), "c_time", now("yyyy-MM-dd HH:mm"));
    }

    private Row own(List<Row> l, String id, Row u, String what) {
        Row x = find(l, "id", id);
        if (x == null || !x.s("user_id").equals(u.s("id"))) throw new Fail(400, what + "不存在");
        return x;
    }

    private static List<Row> mine(List<Row> l, Row u) {
        List<Row> o = new ArrayList<>();
        for (Row x : l) if (x.s("user_id").equals(u.s("id"))) o.add(x);
        return o;
    }

    private static List<Row> page(List<Row> l, int p) {
        return new ArrayList<>(l.subList(Math.min(l.size(), p * SIZE), Math.min(l.size(), p * SIZE + SIZE)));
    }

    private static Row find(List<Row> l, String k, String v) {
        for (Row x : l) if (x.s(k).equals(v)) return x;
        return null;
    }

    private static Row get(List<Row> l, String k, String v, String what) {
        Row x = find(l, k, v);
        if (x == null) throw new Fail(400, what + "不存在");
        return x;
    }

    private static void drop(List<Row> l, String k, String v) {
        for (Iterator<Row> it = l.iterator(); it.hasNext(); ) if (it.next().s(k).equals(v)) it.remove();
    }

    private static Row put(Row to, Row from, String... keys) {
        for (String k : keys) to.put(k, from.containsKey(k) ? from.get(k) : "");
        return to;
    }

    private static Row pick(Row from, String... keys) {
        return put(new Row(), from, keys);
    }

    private static Row need(Row to, Req r, String... keys) {
        for (String k : keys) to.put(k, r.need(k));
        return to;
    }

    private static Row set(Row to, Req r, String... keys) {
        for (String k : keys) if (r.opt(k) != null) to.put(k, r.opt(k));
        return to;
    }

    private static double num(String s) {
        Matcher m = NUM.matcher(s);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    private static String now(String f) {
        return new SimpleDateFormat(f).format(new Date());
    }

    private String id() {
        return String.valueOf(++ids);
    }
}
