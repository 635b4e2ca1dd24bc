package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;
import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.mobileapp.db.entities.TieZiJianJie;
import com.ralvilor.mobileapp.db.entities.UserBean;
import com.ralvilor.mobileapp.db.entities.XiaoXiJianJie;
import com.ralvilor.mobileapp.db.entities.YongHuTeMaiBean;
import com.ralvilor.mobileapp.db.entities.ZiXunJianJieV2;
import com.ralvilor.mobileapp.web.controller.api.message.*;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

/**
 * 后台替身的数据：启动时读入的目录（stubs/server/catalogue.json）和本次运行中用户产生的一切（内存中）；
 * 以及把它们做成应用的消息类/实体类的方法。
 */
class Store {

	static final String TIME = "yyyy-MM-dd HH:mm:ss";
	static final int PAGE = 20;

	final Gson gson;
	final String base;
	final Map<Integer, JsonObject> yiYuans, yiShengs, xiangMus, teMais, anLis, wenZhangs, banKuais;
	final JsonObject catalogue;
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, User> tokens = new HashMap<>();
	final Map<String, Code> codes = new HashMap<>();
	final Map<Integer, Post> posts = new LinkedHashMap<>();
	final Map<Integer, Consult> consults = new LinkedHashMap<>();
	final List<Order> orders = new ArrayList<>();
	final List<YongHuPingJiaBean> reviews = new ArrayList<>();
	final Map<String, Integer> redeemed = new HashMap<>();
	final Map<Integer, JsonObject> voucherCodes = new HashMap<>();
	final Set<String> reports = new HashSet<>();
	final Map<String, ShareInfo> shares = new HashMap<>();
	int nextId = 1000;

	/** 一个用户（目录里的社区人物也是用户，只是没有手机号和令牌）。 */
	static class User {
		final UserBean info = new UserBean();
		int leiXing;
		final LinkedHashSet<String> favourites = new LinkedHashSet<>();
		final Set<Integer> liked = new HashSet<>();
		final List<XiaoXiJianJie> comments = new ArrayList<>(), notices = new ArrayList<>();
		int readComments, readNotices;
		final List<DaiJinQuanBean> vouchers = new ArrayList<>();
		boolean rated, profileRewarded;
	}

	/** 发给一个手机号的短信验证码。 */
	static class Code {
		String code;
		long sent;
		boolean checked;
	}

	/** 话题与它的楼层；author 为用户 id，医生记为负的医生 id。 */
	static class Post {
		int id, banKuai, author, leiXing, kePingLun = 1, shiHTML, yueDuShu, zanShu;
		boolean pinned, deleted;
		String text;
		String[] tags, pics;
		Date time, last;
		final List<Reply> replies = new ArrayList<>();
	}

	static class Reply {
		int id, author;
		String text;
		String[] pics;
		Date time;
	}

	/** 咨询（leiXing 1）或求美方案（leiXing 0）与它的全部内容；目录里已解答的咨询人人可看。 */
	static class Consult {
		int id, user, doctor, leiXing;
		byte closed;
		boolean open;
		String city, gaiBian, zuoGuo;
		Date time;
		final List<ZiXunNeiRongItem> items = new ArrayList<>();
	}

	/** 用户对一个特卖的订单或对一个活动的报名。 */
	static class Order {
		final YongHuTeMaiBean b = new YongHuTeMaiBean();
		int user, teMai, yiPingJia;
		boolean huoDong;
	}

	Store(Gson gson, String base, Path file) throws IOException {
		this.gson = gson;
		this.base = base;
		catalogue = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
		absolute(catalogue);
		yiYuans = index("yiYuans");
		yiShengs = index("yiShengs");
		xiangMus = index("xiangMus");
		teMais = index("teMais");
		anLis = index("anLis");
		wenZhangs = index("wenZhangs");
		banKuais = index("banKuais");
		for (JsonObject d : yiShengs.values()) {
			JsonObject h = yiYuans.get(num(d, "yiYuan"));
			d.add("tongXiang", d.get("touXiang"));
			d.add("yiYuanMingCheng", h.get("mingCheng"));
			d.add("shengFen", h.get("shengFen"));
			d.add("chengShi", h.get("chengShi"));
		}
		for (JsonObject t : teMais.values()) {
			JsonObject h = yiYuans.get(num(t, "yiYuan"));
			t.add("yiYuanMingCheng", h.get("mingCheng"));
			t.add("yiYuanDiZhi", h.get("diZhi"));
			t.add("diQu", h.get("chengShi"));
			t.add("xiangMuMingCheng", xiangMus.get(num(t, "xiangMu")).get("mingCheng"));
			t.addProperty("kaiShiShiJian", format(days(num(t, "kaiShiTian")), TIME));
			t.addProperty("jieShuShiJian", format(days(num(t, "jieShuTian")), TIME));
		}
		for (JsonObject a : anLis.values()) {
			a.add("xiangMu", a.getAsJsonArray("xiangMus").get(0));
			a.add("xiangMuMingCheng", xiangMus.get(num(a, "xiangMu")).get("mingCheng"));
		}
		for (JsonElement e : catalogue.getAsJsonArray("yongHus")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.info.setId(num(o, "id"));
			u.info.setNiCheng(str(o, "niCheng"));
			u.info.setTouXiang(str(o, "touXiang"));
			u.leiXing = num(o, "leiXing");
			users.put(u.info.getId(), u);
		}
		for (JsonElement e : catalogue.getAsJsonArray("huaTis")) {
			JsonObject o = e.getAsJsonObject();
			Post p = new Post();
			p.id = num(o, "id");
			p.banKuai = num(o, "banKuai");
			p.author = num(o, "yongHu");
			p.leiXing = num(o, "leiXing");
			p.kePingLun = o.has("kePingLun") ? num(o, "kePingLun") : 1;
			p.pinned = num(o, "zhiDing") == 1;
			p.shiHTML = num(o, "shiHTML");
			p.text = str(o, "zhengWen");
			p.tags = gson.fromJson(o.get("tags"), String[].class);
			p.pics = gson.fromJson(o.get("tuPians"), String[].class);
			p.time = p.last = parse(str(o, "shiJian"));
			p.yueDuShu = num(o, "yueDuShu");
			p.zanShu = num(o, "zanShu");
			for (JsonElement re : o.getAsJsonArray("huiFus")) {
				JsonObject ro = re.getAsJsonObject();
				Reply r = new Reply();
				r.id = ++nextId;
				r.author = ro.has("yiSheng") ? -num(ro, "yiSheng") : num(ro, "yongHu");
				r.text = str(ro, "zhengWen");
				r.pics = new String[0];
				r.time = p.last = parse(str(ro, "shiJian"));
				p.replies.add(r);
			}
			posts.put(p.id, p);
		}
		for (JsonElement e : catalogue.getAsJsonArray("ziXuns")) {
			JsonObject o = e.getAsJsonObject();
			Consult z = new Consult();
			z.id = num(o, "id");
			z.user = num(o, "yongHu");
			z.doctor = num(o, "yiSheng");
			z.leiXing = 1;
			z.closed = 1;
			z.open = true;
			z.time = parse(str(o, "shiJian"));
			say(z, z.user, str(o, "wenTi"), new String[0], z.time).setYiDu((byte) 1);
			say(z, -z.doctor, str(o, "huiDa"), new String[0], new Date(z.time.getTime() + 3600000)).setYiDu((byte) 1);
			consults.put(z.id, z);
		}
		for (JsonElement e : catalogue.getAsJsonArray("pingJias")) {
			JsonObject o = e.getAsJsonObject();
			User u = users.get(num(o, "yongHu"));
			review(u, num(o, "teMai"), num(o, "yiSheng"), num(o, "manYiDu"), str(o, "neiRong"),
					gson.fromJson(o.get("tuPians"), String[].class)).setPingJiaShiJian(parse(str(o, "shiJian")));
		}
	}

	private Map<Integer, JsonObject> index(String key) {
		Map<Integer, JsonObject> m = new LinkedHashMap<>();
		for (JsonElement e : catalogue.getAsJsonArray(key)) {
			m.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		}
		return m;
	}

	/** 目录中以 /img/ 开头的图片路径指向本替身。 */
	private void absolute(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				if (en.getValue().isJsonPrimitive() && en.getValue().getAsString().startsWith("/img/")) {
					en.setValue(new JsonPrimitive(base + en.getValue().getAsString()));
				} else {
					absolute(en.getValue());
				}
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				if (a.get(i).isJsonPrimitive() && a.get(i).getAsString().startsWith("/img/")) {
					a.set(i, new JsonPrimitive(base + a.get(i).getAsString()));
				} else {
					absolute(a.get(i));
				}
			}
		}
	}

	// ---- 通用的小工具

	static int num(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static Date days(int n) {
		return new Date(System.currentTimeMillis() + n * 86400000L);
	}

	static String format(Date d, String pattern) {
		return d == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}

	static Date parse(String s) {
		try {
			return new SimpleDateFormat(TIME, Locale.CHINA).parse(s);
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(s, e);
		}
	}

	static String shown(Date d) {
		return format(d, "yyyy-MM-dd HH:mm");
	}

	<T> T bean(JsonElement o, Class<T> type) {
		return gson.fromJson(o, type);
	}

	@SuppressWarnings("unchecked")
	static <T> T[] array(List<T> list, Class<T> type) {
		return list.toArray((T[]) Array.newInstance(type, list.size()));
	}

	/** beginPage 为从 0 起的页号，pageSize 为每页条数（0 或负数时 20）。 */
	static <T> List<T> page(List<T> all, int beginPage, int pageSize) {
		int size = pageSize > 0 ? pageSize : PAGE;
		int from = Math.max(beginPage, 0) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static <T> List<T> where(Collection<T> all, Predicate<T> test) {
		List<T> out = new ArrayList<>();
		for (T t : all) {
			if (test.test(t)) {
				out.add(t);
			}
		}
		return out;
	}

	static <T> List<T> newestFirst(List<T> list) {
		List<T> out = new ArrayList<>(list);
		Collections.reverse(out);
		return out;
	}

	/** 省市条件：空或“全国”不限，城市为“全国”时省份也不限；名称带不带“省/市”都算相同。 */
	static boolean region(JsonObject o, String shengFen, String chengShi) {
		return "全国".equals(chengShi) || same(str(o, "shengFen"), shengFen) && same(str(o, "chengShi"), chengShi);
	}

	private static boolean same(String have, String want) {
		return blank(want) || "全国".equals(want) || have.contains(want) || want.contains(have);
	}

	static boolean keyword(String word, String... texts) {
		if (blank(word)) {
			return true;
		}
		for (String t : texts) {
			if (t != null && t.contains(word.trim())) {
				return true;
			}
		}
		return false;
	}

	// ---- 项目与标签：标签即项目名称，一级项目的标签包含它的二级项目

	JsonObject xiangMu(String name) {
		for (JsonObject x : xiangMus.values()) {
			if (str(x, "mingCheng").equals(name)) {
				return x;
			}
		}
		return null;
	}

	/** 一个项目（或同名标签）与它的下级项目的名称。 */
	Set<String> family(JsonObject x) {
		Set<String> names = new HashSet<>();
		if (x != null) {
			names.add(str(x, "mingCheng"));
			for (JsonObject c : xiangMus.values()) {
				if (num(c, "parent") == num(x, "id")) {
					names.add(str(c, "mingCheng"));
				}
			}
		}
		return names;
	}

	Set<String> family(String tag) {
		Set<String> names = family(xiangMu(tag));
		names.add(tag);
		return names;
	}

	String xiangMuName(int id) {
		return xiangMus.containsKey(id) ? str(xiangMus.get(id), "mingCheng") : "";
	}

	static boolean any(Set<String> names, JsonArray values) {
		for (JsonElement e : values) {
			if (names.contains(e.getAsString())) {
				return true;
			}
		}
		return false;
	}

	// ---- 卡片与详情

	int zanShu(int doctor) {
		int n = num(yiShengs.get(doctor), "zanShu");
		for (User u : users.values()) {
			n += u.liked.contains(doctor) ? 1 : 0;
		}
		return n;
	}

	YiShengJianJie[] doctors(List<JsonObject> list) {
		List<YiShengJianJie> out = new ArrayList<>();
		for (JsonObject d : list) {
			out.add(bean(d, YiShengJianJie.class));
		}
		return array(out, YiShengJianJie.class);
	}

	YiYuanJianJie[] hospitals(List<JsonObject> list) {
		List<YiYuanJianJie> out = new ArrayList<>();
		for (JsonObject h : list) {
			out.add(bean(h, YiYuanJianJie.class));
		}
		return array(out, YiYuanJianJie.class);
	}

	/** 特卖/活动的当前状态：0 未开始，1 进行中，2 已结束。 */
	static int state(JsonObject t) {
		long now = System.currentTimeMillis();
		return now < parse(str(t, "kaiShiShiJian")).getTime() ? 0 : now > parse(str(t, "jieShuShiJian")).getTime() ? 2 : 1;
	}

	/** 特卖/活动连同随时间和用户而变的字段。 */
	JsonObject sale(JsonObject t, User u) {
		JsonObject o = t.deepCopy();
		int state = state(t);
		long left = parse(str(t, "jieShuShiJian")).getTime() - System.currentTimeMillis();
		o.addProperty("zhuangTai", state);
		o.addProperty("teMaiZhuangTai", state);
		o.addProperty("shengYuTianShu", state == 1 ? (int) Math.ceil(left / 86400000.0) : 0);
		o.addProperty("yiYuYueShu", num(t, "yiYuYueShu") + where(orders, d -> d.teMai == num(t, "id")).size());
		o.addProperty("keYuYue", u != null && order(u, num(t, "id")) != null ? 0 : 1);
		return o;
	}

	TeMaiJianJie[] sales(List<JsonObject> list, User u) {
		List<TeMaiJianJie> out = new ArrayList<>();
		for (JsonObject t : list) {
			out.add(bean(sale(t, u), TeMaiJianJie.class));
		}
		return array(out, TeMaiJianJie.class);
	}

	TeMaiSouSuoV2Response saleList(List<JsonObject> list, User u) {
		TeMaiSouSuoV2Response r = new TeMaiSouSuoV2Response();
		r.setTeMais(sales(list, u));
		return r;
	}

	YiShengSouSuoResponse doctorList(List<JsonObject> list) {
		YiShengSouSuoResponse r = new YiShengSouSuoResponse();
		r.setYiShengJianJies(doctors(list));
		return r;
	}

	AnLiJianJie[] cases(List<JsonObject> list) {
		List<AnLiJianJie> out = new ArrayList<>();
		for (JsonObject a : list) {
			out.add(bean(a, AnLiJianJie.class));
		}
		return array(out, AnLiJianJie.class);
	}

	YongHuJianJie person(int key) {
		YongHuJianJie y = new YongHuJianJie();
		if (key < 0) {
			JsonObject d = yiShengs.get(-key);
			y.setId(-key);
			y.setNiCheng(str(d, "xingMing"));
			y.setTouXiang(str(d, "touXiang"));
			y.setLeiXing(Constants.YONGHU_LEIXING_DOCTOR);
			y.setJiGouMingCheng(str(d, "yiYuanMingCheng"));
		} else {
			User u = users.get(key);
			y.setId(key);
			y.setNiCheng(u.info.getNiCheng());
			y.setTouXiang(u.info.getTouXiang());
			y.setLeiXing(u.leiXing);
			y.setShengFen(u.info.getShengFen());
		}
		return y;
	}

	ShareInfo share(String kind, int id, String title, String text, String image) {
		ShareInfo s = new ShareInfo();
		s.setBiaoTi(title);
		s.setJianJie(text.length() > 60 ? text.substring(0, 60) : text);
		s.setZhuTu(blank(image) ? base + "/img/logo.png" : image);
		s.setLink(base + "/share/" + kind + "/" + id);
		shares.put("/share/" + kind + "/" + id, s);
		return s;
	}

	// ---- 社区

	/** 正文的文字：HTML 正文去掉标签。 */
	static String plain(Post p) {
		return p.shiHTML == 1 ? p.text.replaceAll("<[^>]*>", "") : p.text;
	}

	static String summary(String text) {
		return text.length() > 100 ? text.substring(0, 100) : text;
	}

	List<Post> feed(Predicate<Post> test) {
		List<Post> out = where(posts.values(), p -> !p.deleted && test.test(p));
		out.sort((a, b) -> b.last.compareTo(a.last));
		return out;
	}

	NeiRongJianJie neiRong(Post p) {
		NeiRongJianJie n = new NeiRongJianJie();
		YongHuJianJie louZhu = person(p.author);
		n.setId(p.id);
		n.setLouZhuId(p.author);
		n.setLouZhuNiCheng(louZhu.getNiCheng());
		n.setLouZhuTouXiang(louZhu.getTouXiang());
		n.setZhaiYao(summary(p.text));
		n.setTags(p.tags);
		n.setTuPians(p.pics);
		n.setPingLunShu(p.replies.size());
		n.setYueDuShu(p.yueDuShu);
		n.setZanShu(p.zanShu);
		n.setKePingLun(p.kePingLun);
		n.setLeiXing(p.leiXing);
		n.setYiShanChu((byte) (p.deleted ? 1 : 0));
		n.setChuangJianShiJian(shown(p.time));
		n.setZuiHouPingLunShiJian(shown(p.last));
		List<TieZiJianJie> hui = new ArrayList<>();
		for (Reply r : p.replies.subList(0, Math.min(3, p.replies.size()))) {
			YongHuJianJie y = person(r.author);
			TieZiJianJie t = new TieZiJianJie();
			t.setId(r.id);
			t.setYongHuId(y.getId());
			t.setYongHuNiCheng(y.getNiCheng());
			t.setTouXiang(y.getTouXiang());
			t.setZhaiYao(summary(r.text));
			t.setChuangJianShiJian(shown(r.time));
			hui.add(t);
		}
		n.setHuiTies(array(hui, TieZiJianJie.class));
		return n;
	}

	NeiRongSouSuoResponse neiRongs(List<Post> list) {
		List<NeiRongJianJie> out = new ArrayList<>();
		for (Post p : list) {
			out.add(neiRong(p));
		}
		NeiRongSouSuoResponse r = new NeiRongSouSuoResponse();
		r.setNeiRongs(array(out, NeiRongJianJie.class));
		return r;
	}

	HuaTiJianJie huaTi(Post p) {
		HuaTiJianJie h = new HuaTiJianJie();
		h.setId(p.id);
		h.setBanKuan(p.banKuai);
		h.setKePingLun(p.kePingLun);
		h.setLouZhuJianJie(person(p.author));
		h.setPingLunShu(p.replies.size());
		h.setTuPians(p.pics);
		h.setYiShanChu((byte) (p.deleted ? 1 : 0));
		h.setYueDuShu(p.yueDuShu);
		h.setZanShu(p.zanShu);
		h.setShiHTML(p.shiHTML);
		h.setZhaiYao(summary(plain(p)));
		h.setChuangJianShiJian(shown(p.time));
		h.setZuiHouPingLunShiJian(shown(p.last));
		return h;
	}

	HuaTiJianJie[] huaTis(List<Post> list) {
		List<HuaTiJianJie> out = new ArrayList<>();
		for (Post p : list) {
			out.add(huaTi(p));
		}
		return array(out, HuaTiJianJie.class);
	}

	TieZiXiangQing tieZi(Post p, int id, int author, String text, String[] pics, Date time, int floor, User viewer) {
		TieZiXiangQing t = new TieZiXiangQing();
		t.setId(id);
		t.setHuaTi(p.id);
		t.setBanKuan(p.banKuai);
		t.setFaYanRenJianJie(person(author));
		t.setZhengWen(text);
		t.setTuPians(pics);
		t.setChuangJianShiJian(shown(time));
		t.setLouCeng(floor);
		t.setPingLunShu(floor == 0 ? p.replies.size() : 0);
		t.setYiJuBao(viewer != null && reports.contains(viewer.info.getId() + ":" + id) ? 1 : 0);
		t.setLouZhongLous(new LouZhongLouXiangQing[0]);
		return t;
	}

	// ---- 咨询

	ZiXunNeiRongItem say(Consult z, int author, String text, String[] pics, Date time) {
		ZiXunNeiRongItem i = new ZiXunNeiRongItem();
		YongHuJianJie y = person(author);
		if (author == z.user) {
			y.setLeiXing(0);
		}
		i.setId(++nextId);
		i.setZiXun(z.id);
		i.setYongHu(y.getId());
		i.setYongHuJianJie(y);
		i.setZhengWen(text);
		i.setTuPians(pics);
		i.setChuangJianShiJian(time);
		i.setChuangJianShiJianText(shown(time));
		z.items.add(i);
		return i;
	}

	ZiXunJianJieV2 consultCard(Consult z) {
		ZiXunJianJieV2 c = new ZiXunJianJieV2();
		ZiXunNeiRongItem last = z.items.get(z.items.size() - 1);
		c.setId(z.id);
		c.setZhengWen(z.items.get(0).getZhengWen());
		c.setYiGuanBi(z.closed);
		c.setZiXunShiJian(z.time);
		c.setZiXunShiJianText(shown(z.time));
		if (z.doctor != 0) {
			c.setYiShengXingMing(str(yiShengs.get(z.doctor), "xingMing"));
			c.setTouXiang(str(yiShengs.get(z.doctor), "touXiang"));
			c.setYiShengZanShu(zanShu(z.doctor));
		} else {
			c.setYiShengXingMing("");
			c.setTouXiang(users.get(z.user).info.getTouXiang());
		}
		c.setZuiHouHuiFuRen(z.items.size() > 1 ? last.getYongHuJianJie().getNiCheng() : "");
		c.setZuiHouHuiFuShiJian(last.getChuangJianShiJian());
		c.setZuiHouHuiFuShiJianText(shown(last.getChuangJianShiJian()));
		c.setZuiHouHuiFuYiDu((byte) (unread(z) ? 0 : 1));
		return c;
	}

	/** 提问者的话 yongHuJianJie.leiXing 为 0，其余是医生或客服的回复。 */
	static boolean unread(Consult z) {
		for (ZiXunNeiRongItem i : z.items) {
			if (i.getYongHuJianJie().getLeiXing() != 0 && i.getYiDu() == 0) {
				return true;
			}
		}
		return false;
	}

	// ---- 订单、代金券、评价、消息

	Order order(User u, int teMai) {
		for (Order o : orders) {
			if (o.user == u.info.getId() && o.teMai == teMai) {
				return o;
			}
		}
		return null;
	}

	/** 代金券的当前状态：已用的保持 1，过期的为 2。 */
	static DaiJinQuanBean current(DaiJinQuanBean q) {
		if (q.getZhuangTai() == 0 && q.getJieShuShiJian().getTime() < System.currentTimeMillis()) {
			q.setZhuangTai((byte) 2);
		}
		return q;
	}

	/** 代金券能否用于这个特卖：只用于特卖（非活动），兑换码限定了特卖的只用于那些。 */
	boolean fits(DaiJinQuanBean q, int teMai) {
		JsonArray only = voucherCodes.get(q.getId()).getAsJsonArray("teMais");
		return teMais.containsKey(teMai) && num(teMais.get(teMai), "shiTeMai") == 1
				&& (only.size() == 0 || only.contains(new JsonPrimitive(teMai)));
	}

	YongHuPingJiaBean review(User u, int teMai, int doctor, int stars, String text, String[] pics) {
		YongHuPingJiaBean b = new YongHuPingJiaBean();
		b.setId(++nextId);
		b.setTeMaiId(teMai);
		b.setUserId(u.info.getId());
		b.setYongHuMing(u.info.getNiCheng());
		b.setYongHuTouXiang(u.info.getTouXiang());
		b.setYiShengId(doctor);
		if (yiShengs.containsKey(doctor)) {
			b.setYiShengXingMing(str(yiShengs.get(doctor), "xingMing"));
			b.setYiShengTouXiang(str(yiShengs.get(doctor), "touXiang"));
		}
		b.setManYiDu(stars);
		b.setNeiRong(text);
		b.setTuPians(pics);
		b.setPingJiaShiJian(new Date());
		reviews.add(0, b);
		return b;
	}

	YongHuPingJiaLieBiaoResponse reviewList(Predicate<YongHuPingJiaBean> test, int beginPage, int pageSize) {
		YongHuPingJiaLieBiaoResponse r = new YongHuPingJiaLieBiaoResponse();
		r.setPingJias(array(page(where(reviews, test), beginPage, pageSize), YongHuPingJiaBean.class));
		return r;
	}

	/** 给用户留一条通知（fuJiaShuJuLeiXing/fuJiaShuJuValue 为点开的去处）。 */
	void notice(User u, String text, int target, int value) {
		XiaoXiJianJie x = new XiaoXiJianJie();
		x.setLeiXing(1);
		x.setFaYanRenId(1);
		x.setFaYanRenLeiXing(Constants.YONGHU_LEIXING_KEFU);
		x.setFaYanRenNiCheng(users.get(1).info.getNiCheng());
		x.setFaYanRenTouXiang(users.get(1).info.getTouXiang());
		x.setZhengWen(text);
		x.setShiJian(shown(new Date()));
		x.setFuJiaShuJuLeiXing(target);
		x.setFuJiaShuJuValue(value);
		u.notices.add(x);
	}

	WoDeXinXiResponse myInfo(User u) {
		WoDeXinXiResponse r = new WoDeXinXiResponse();
		int me = u.info.getId();
		r.setYongHuXingXi(u.info);
		r.setGanBianBuWei(split(u.info.getGaiBianBuWei()));
		r.setZuoGuoBuWei(split(u.info.getZuoGuoBuWei()));
		r.setHuoDongShu(where(orders, o -> o.user == me && o.huoDong).size());
		r.setYuYueShu(where(orders, o -> o.user == me && !o.huoDong).size());
		r.setDaiJinQuanShu(where(u.vouchers, q -> current(q).getZhuangTai() == 0).size());
		r.setHuaTiShu(where(posts.values(), p -> p.author == me && !p.deleted).size());
		r.setZiXunShu(where(consults.values(), z -> z.user == me && z.leiXing == 1).size());
		r.setWeiDuZiXunHuiFuShu(where(consults.values(), z -> z.user == me && unread(z)).size());
		r.setWeiDuXiaoXiShu(u.comments.size() - u.readComments + u.notices.size() - u.readNotices);
		r.setYouWeiDuXinXi((byte) (r.getWeiDuXiaoXiShu() > 0 ? 1 : 0));
		return r;
	}

	static String[] split(String joined) {
		List<String> out = new ArrayList<>();
		for (String s : (joined == null ? "" : joined).split(",")) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		return array(out, String.class);
	}
}
