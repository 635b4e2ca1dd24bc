package backend;

import static com.ralvilor.mobileapp.web.controller.api.message.Constants.*;

import backend.BackendServer.Call;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvilor.mobileapp.db.entities.*;
import com.ralvilor.mobileapp.web.controller.api.message.*;

import java.io.IOException;
import java.nio.file.Path;
import java.util.*;

/**
 * 后台替身的接口：每个 public 方法是一个 /api/&lt;方法名&gt;，读应用的请求类，回应用的回复类。
 */
class Api extends Store {

	static final int JIFEN_PINGFEN = 50;
	private final Random random = new Random();

	/** 拒绝一个请求：statusCode 与提示（promptType 0，以吐司显示）。 */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String reason) {
			super(reason);
			this.code = code;
		}
	}

	Api(Gson gson, String base, Path catalogue) throws IOException {
		super(gson, base, catalogue);
	}

	private User viewer(Call c) {
		return tokens.get(c.text("token"));
	}

	private User me(Call c) {
		User u = viewer(c);
		if (u == null) {
			throw new Fail(STATUS_AUTH_FAILED, "请先登录");
		}
		return u;
	}

	private static <T> T found(T t, String reason) {
		if (t == null) {
			throw new Fail(STATUS_NOT_FOUND, reason);
		}
		return t;
	}

	private JsonObject ok() {
		return gson.toJsonTree(new CommonResponse()).getAsJsonObject();
	}

	private static String or(String value, String old) {
		return value == null ? old : value;
	}

	/** 读它的页面只判断 null 的列表：空的一页不回这一项（null 即“没有”，不换掉已显示的行）。 */
	private static <T> T[] rows(T[] rows) {
		return rows.length == 0 ? null : rows;
	}

	private String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(random.nextInt(10));
		}
		return s.toString();
	}

	// ---- 账号：短信验证码（短信是设备服务，验证码只写进日志，测试用 codeFor 读）

	private static String phone(String p) {
		if (p == null || !p.trim().matches("1\\d{10}")) {
			throw new Fail(STATUS_INVALID_REQUEST, "请输入正确的手机号");
		}
		return p.trim();
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (phone.equals(u.info.getShouJiHaoMa())) {
				return u;
			}
		}
		return null;
	}

	private void sms(String phone) {
		Code k = new Code();
		k.code = digits(6);
		k.sent = System.currentTimeMillis();
		codes.put(phone, k);
		BackendServer.log("短信验证码 " + phone + " : " + k.code);
	}

	private void check(String phone, String code) {
		Code k = codes.get(phone);
		if (k == null || !k.code.equals(code)) {
			throw new Fail(STATUS_YANZHENGMA_ERROR, "验证码错误");
		}
		if (System.currentTimeMillis() - k.sent > YANZHENGMA_TIMEOUT_MILLIS) {
			throw new Fail(STATUS_EXPIRED, "验证码已过期，请重新获取");
		}
		k.checked = true;
	}

	private void nickname(String name, User self) {
		if (blank(name)) {
			throw new Fail(STATUS_INVALID_REQUEST, "昵称不能为空");
		}
		for (User u : users.values()) {
			if (u != self && name.trim().equals(u.info.getNiCheng())) {
				throw new Fail(STATUS_NICHENG_EXISTS, "昵称已被使用");
			}
		}
	}

	/** 登录：发一个新令牌，回 token 与 userId（另附昵称、性别、手机号，供保存登录信息）。 */
	private JsonObject login(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		JsonObject r = ok();
		r.addProperty("token", token);
		r.addProperty("userId", u.info.getId());
		r.addProperty("niCheng", u.info.getNiCheng());
		r.addProperty("xingBie", u.info.getXingBie());
		r.addProperty("shouJiHaoMa", u.info.getShouJiHaoMa());
		return r;
	}

	public Object registerStep1(Call c) {
		String phone = phone(c.as(RegisterStep1Request.class).getShouJiHaoMa());
		if (byPhone(phone) != null) {
			throw new Fail(STATUS_REPEAT_ACTION, "该手机号已注册，请直接登录");
		}
		sms(phone);
		return new RegisterStep1Response();
	}

	public Object registerStep2(Call c) {
		RegisterStep2Request q = c.as(RegisterStep2Request.class);
		check(phone(q.getShouJiHaoMa()), q.getYanZhengMa());
		return new RegisterStep2Response();
	}

	public Object registerStep3(Call c) {
		RegisterStep3Request q = c.as(RegisterStep3Request.class);
		String phone = phone(q.getShouJiHaoMa());
		Code k = codes.get(phone);
		if (k == null || !k.checked) {
			throw new Fail(STATUS_INVALID_REQUEST, "请先验证手机号");
		}
		if (byPhone(phone) != null) {
			throw new Fail(STATUS_REPEAT_ACTION, "该手机号已注册，请直接登录");
		}
		nickname(q.getNiCheng(), null);
		User u = new User();
		u.info.setId(++nextId);
		u.info.setNiCheng(q.getNiCheng().trim());
		u.info.setXingBie(q.getXingBie());
		u.info.setShouJiHaoMa(phone);
		u.info.setTouXiang("");
		u.info.setChuangJianShiJian(new Date());
		u.info.setJiFen(JIFEN_REGISTER);
		users.put(u.info.getId(), u);
		codes.remove(phone);
		notice(u, "欢迎加入助美，注册赠送" + JIFEN_REGISTER + "助美币", 0, 3);
		return login(u);
	}

	public Object shouJiLogin(Call c) {
		String phone = phone(c.as(ShouJiLoginRequest.class).getShouJiHaoMa());
		found(byPhone(phone), "该手机号尚未注册");
		sms(phone);
		return new ShouJiLoginResponse();
	}

	public Object shouJiLoginQueRenV2(Call c) {
		ShouJiLoginQueRenV2Request q = c.as(ShouJiLoginQueRenV2Request.class);
		String phone = phone(q.getShouJiHaoMa());
		User u = found(byPhone(phone), "该手机号尚未注册");
		check(phone, q.getYanZhengMa());
		codes.remove(phone);
		return login(u);
	}

	public Object resendYanZhengMa(Call c) {
		sms(phone(c.as(ResendYanZhengMaRequest.class).getShouJiHaoMa()));
		return new ResendYanZhengMaResponse();
	}

	public Object woDeXinXi(Call c) {
		return myInfo(me(c));
	}

	public Object xiuGaiGeRenXinXi(Call c) {
		User u = me(c);
		XiuGaiGeRenXinXiRequest q = c.as(XiuGaiGeRenXinXiRequest.class);
		UserBean i = u.info;
		if (q.getNiCheng() != null) {
			nickname(q.getNiCheng(), u);
			i.setNiCheng(q.getNiCheng().trim());
		}
		i.setXingBie(q.getXingBie());
		i.setShengFen(or(q.getShengFen(), i.getShengFen()));
		i.setNianLingDuan(or(q.getNianLing(), i.getNianLingDuan()));
		i.setJianJie(or(q.getJianJie(), i.getJianJie()));
		i.setGaiBianBuWei(or(q.getGaiBianBuWei(), i.getGaiBianBuWei()));
		i.setZuoGuoBuWei(or(q.getZuoGuoBuWei(), i.getZuoGuoBuWei()));
		i.setTouXiang(or(c.file("touXiangFile"), i.getTouXiang()));
		XiuGaiGeRenXinXiResponse r = new XiuGaiGeRenXinXiResponse();
		if (!u.profileRewarded && !blank(i.getTouXiang()) && !blank(i.getNianLingDuan()) && !blank(i.getShengFen())
				&& !blank(i.getJianJie())) {
			u.profileRewarded = true;
			i.setJiFen(i.getJiFen() + JIFEN_GERENXINXI);
			r.setJiangLiJiFen(JIFEN_GERENXINXI);
			notice(u, "资料已完善，赠送" + JIFEN_GERENXINXI + "助美币", 0, 3);
		}
		r.setWdxxResponse(myInfo(u));
		return r;
	}

	public Object xiuGaiShouJiHao(Call c) {
		User u = me(c);
		String phone = phone(c.as(XiuGaiShouJiHaoRequest.class).getShouJiHaoMa());
		User other = byPhone(phone);
		if (other != null && other != u) {
			throw new Fail(STATUS_REPEAT_ACTION, "该手机号已被其他账号使用");
		}
		sms(phone);
		return new XiuGaiShouJiHaoResponse();
	}

	public Object xiuGaiShouJiHaoQueRen(Call c) {
		User u = me(c);
		XiuGaiShouJiHaoQueRenRequest q = c.as(XiuGaiShouJiHaoQueRenRequest.class);
		String phone = phone(q.getShouJiHaoMa());
		User other = byPhone(phone);
		if (other != null && other != u) {
			throw new Fail(STATUS_REPEAT_ACTION, "该手机号已被其他账号使用");
		}
		check(phone, q.getYanZhengMa());
		codes.remove(phone);
		u.info.setShouJiHaoMa(phone);
		return new XiuGaiShouJiHaoQueRenResponse();
	}

	public Object appPingFen(Call c) {
		User u = me(c);
		if (u.rated) {
			throw new Fail(STATUS_REPEAT_ACTION, "您已经领取过好评奖励了");
		}
		u.rated = true;
		u.info.setJiFen(u.info.getJiFen() + JIFEN_PINGFEN);
		notice(u, "感谢您的好评，赠送" + JIFEN_PINGFEN + "助美币", 0, 3);
		AppPingFenResponse r = new AppPingFenResponse();
		r.setJiangLiJiFen(JIFEN_PINGFEN);
		return r;
	}

	public Object woDeXiaoXi(Call c) {
		User u = me(c);
		WoDeXiaoXiRequest q = c.as(WoDeXiaoXiRequest.class);
		WoDeXiaoXiResponse r = new WoDeXiaoXiResponse();
		r.setWeiDuPingLunShu(u.comments.size() - u.readComments);
		r.setWeiDuTongZhiShu(u.notices.size() - u.readNotices);
		r.setPingLunXiaoXis(new XiaoXiJianJie[0]);
		r.setTongZhiXiaoXis(new XiaoXiJianJie[0]);
		if (q.getLeiXing() != 1) {
			r.setPingLunXiaoXis(array(page(newestFirst(u.comments), q.getBeginPage(), q.getPageSize()), XiaoXiJianJie.class));
			u.readComments = u.comments.size();
		}
		if (q.getLeiXing() != 0) {
			r.setTongZhiXiaoXis(array(page(newestFirst(u.notices), q.getBeginPage(), q.getPageSize()), XiaoXiJianJie.class));
			u.readNotices = u.notices.size();
		}
		return r;
	}

	// ---- 收藏与点赞（收藏 leiXing：0 医生，1 医院，2 特卖，3 活动）

	private JsonObject favourable(int leiXing, int id) {
		if (leiXing == 0 || leiXing == 1) {
			return (leiXing == 0 ? yiShengs : yiYuans).get(id);
		}
		JsonObject t = teMais.get(id);
		return t != null && num(t, "shiTeMai") == (leiXing == 2 ? 1 : 0) ? t : null;
	}

	private static int favourite(User u, int leiXing, int id) {
		return u != null && u.favourites.contains(leiXing + ":" + id) ? 1 : 0;
	}

	public Object shouCang(Call c) {
		User u = me(c);
		ShouCangRequest q = c.as(ShouCangRequest.class);
		found(favourable(q.getLeiXing(), q.getId()), "收藏的内容不存在");
		String key = q.getLeiXing() + ":" + q.getId();
		u.favourites.remove(key);
		if (q.getShiQuXiao() != 1) {
			u.favourites.add(key);
		}
		return new ShouCangResponse();
	}

	public Object shouCangLiShi(Call c) {
		User u = me(c);
		ShouCangLiShiRequest q = c.as(ShouCangLiShiRequest.class);
		List<JsonObject> list = new ArrayList<>();
		for (String key : newestFirst(new ArrayList<>(u.favourites))) {
			if (key.startsWith(q.getLeiXing() + ":")) {
				list.add(favourable(q.getLeiXing(), Integer.parseInt(key.substring(key.indexOf(':') + 1))));
			}
		}
		list = page(list, q.getBeginPage(), q.getPageSize());
		ShouCangLiShiResponse r = new ShouCangLiShiResponse();
		r.setYiShengJianJies(doctors(q.getLeiXing() == 0 ? list : List.of()));
		r.setYiYuanJianJies(hospitals(q.getLeiXing() == 1 ? list : List.of()));
		r.setTeMaiJianJies(sales(q.getLeiXing() >= 2 ? list : List.of(), u));
		return r;
	}

	public Object yongHuZan(Call c) {
		User u = me(c);
		YongHuZanRequest q = c.as(YongHuZanRequest.class);
		if (q.getLeiXing() != 1) {
			throw new Fail(STATUS_INVALID_REQUEST, "不支持的点赞");
		}
		found(yiShengs.get(q.getXiangMuId()), "医生不存在");
		if (!u.liked.add(q.getXiangMuId())) {
			throw new Fail(STATUS_REPEAT_ACTION, "您已经赞过了");
		}
		YongHuZanResponse r = new YongHuZanResponse();
		r.setZanShu(zanShu(q.getXiangMuId()));
		return r;
	}

	// ---- 首页、弹屏、文章

	private BannerLieBiaoResponse banners(int count, User u) {
		List<BannerJianJie> list = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray("banners")) {
			if (count <= 0 || list.size() < count) {
				list.add(bean(e, BannerJianJie.class));
			}
		}
		BannerLieBiaoResponse r = new BannerLieBiaoResponse();
		r.setBanners(array(list, BannerJianJie.class));
		r.setYouWeiDuXinXi(u == null ? 0 : myInfo(u).getYouWeiDuXinXi());
		return r;
	}

	public Object bannerLieBiao(Call c) {
		return banners(c.as(BannerLieBiaoRequest.class).getBannerCount(), viewer(c));
	}

	public Object homepageV3(Call c) {
		HomepageRequest q = c.as(HomepageRequest.class);
		HomepageResponse r = new HomepageResponse();
		r.setBlbResponse(banners(q.getBannerCount(), viewer(c)));
		List<TagJianJie> tags = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray("biaoQians")) {
			tags.add(bean(e, TagJianJie.class));
		}
		r.setTags(array(tags, TagJianJie.class));
		r.setNrssResponse(neiRongs(page(feed(p -> !p.pinned), 0, q.getPageSize())));
		return r;
	}

	public Object tanPingXiangQing(Call c) {
		return bean(catalogue.get("tanPing"), TanPingXiangQingResponse.class);
	}

	public Object wenZhangXiangQing(Call c) {
		JsonObject w = found(wenZhangs.get(c.num("id")), "文章不存在");
		w.addProperty("yueDuShu", num(w, "yueDuShu") + 1);
		WenZhangXiangQingResponse r = new WenZhangXiangQingResponse();
		r.setWenZhang(bean(w, WenZhangBean.class));
		r.setShareInfo(share("wenZhang", num(w, "id"), str(w, "biaoTi"), str(w, "zhengWen").replaceAll("<[^>]*>", ""), str(w, "zhuTu")));
		return r;
	}

	// ---- 社区

	public Object sheQuHomepage(Call c) {
		User u = viewer(c);
		SheQuHomepageResponse r = new SheQuHomepageResponse();
		List<BanKuaiJianJie> boards = new ArrayList<>();
		for (JsonObject b : banKuais.values()) {
			boards.add(bean(b, BanKuaiJianJie.class));
		}
		r.setBanKuais(array(boards, BanKuaiJianJie.class));
		r.setZhiDingHuaTis(huaTis(feed(p -> p.pinned)));
		r.setHuaTis(neiRongs(page(feed(p -> !p.pinned), c.num("beginPage"), c.num("pageSize"))).getNeiRongs());
		r.setYouWeiDuXinXi(u == null ? 0 : myInfo(u).getYouWeiDuXinXi());
		return r;
	}

	public Object banKuaiHomepageV2(Call c) {
		int id = c.num("id");
		BanKuaiHomepageResponse r = new BanKuaiHomepageResponse();
		r.setBanKuaiJianJie(bean(found(banKuais.get(id), "圈子不存在"), BanKuaiJianJie.class));
		r.setZhiDingHuaTis(huaTis(feed(p -> p.pinned && p.banKuai == id)));
		r.setHuaTis(neiRongs(page(feed(p -> !p.pinned && p.banKuai == id), c.num("beginPage"), c.num("pageSize"))).getNeiRongs());
		return r;
	}

	public Object huaTiXiangQing(Call c) {
		HuaTiXiangQingRequest q = c.as(HuaTiXiangQingRequest.class);
		Post p = posts.get(q.getHuaTi());
		if (p == null || p.deleted) {
			throw new Fail(STATUS_NOT_FOUND, "此话题已经被删除");
		}
		User v = viewer(c);
		if (q.getBeginPage() == 0) {
			p.yueDuShu++;
		}
		List<TieZiXiangQing> all = new ArrayList<>();
		all.add(tieZi(p, p.id, p.author, p.text, p.pics, p.time, 0, v));
		for (Reply x : p.replies) {
			all.add(tieZi(p, x.id, x.author, x.text, x.pics, x.time, all.size(), v));
		}
		HuaTiXiangQingResponse r = new HuaTiXiangQingResponse();
		r.setHuaTi(huaTi(p));
		r.setTieZis(array(page(all, q.getBeginPage(), q.getPageSize()), TieZiXiangQing.class));
		r.setShareInfo(share("huaTi", p.id, plain(p).split("\r?\n")[0], plain(p), p.pics.length > 0 ? p.pics[0] : ""));
		return r;
	}

	public Object faTie(Call c) {
		User u = me(c);
		FaTieRequest q = c.as(FaTieRequest.class);
		if (blank(q.getZhengWen())) {
			throw new Fail(STATUS_INVALID_REQUEST, "内容不能为空");
		}
		FaTieResponse r = new FaTieResponse();
		int me = u.info.getId();
		if (q.getHuaTi() > 0) {
			Post p = posts.get(q.getHuaTi());
			if (p == null || p.deleted) {
				throw new Fail(STATUS_NOT_FOUND, "此话题已经被删除");
			}
			if (p.kePingLun == 0) {
				throw new Fail(STATUS_NOT_PERMITTED, "此话题不能回复");
			}
			Reply x = new Reply();
			x.id = ++nextId;
			x.author = me;
			x.text = q.getZhengWen();
			x.pics = c.files("file");
			x.time = p.last = new Date();
			p.replies.add(x);
			if (p.author != me && p.author > 0) {
				XiaoXiJianJie m = new XiaoXiJianJie();
				m.setLeiXing(0);
				m.setFaYanRenId(me);
				m.setFaYanRenNiCheng(u.info.getNiCheng());
				m.setFaYanRenTouXiang(u.info.getTouXiang());
				m.setZhengWen(x.text);
				m.setYuanWen(summary(p.text));
				m.setShiJian(shown(x.time));
				m.setFuJiaShuJuLeiXing(9);
				m.setFuJiaShuJuValue(p.id);
				users.get(p.author).comments.add(m);
			}
			r.setHuaTi(p.id);
			return r;
		}
		if (q.getBanKuai() > 0 && num(found(banKuais.get(q.getBanKuai()), "圈子不存在"), "keFaHuaTi") != 1) {
			throw new Fail(STATUS_NOT_PERMITTED, "该圈子不能发帖");
		}
		Post p = new Post();
		p.id = ++nextId;
		p.banKuai = q.getBanKuai();
		p.author = me;
		p.text = q.getZhengWen();
		p.tags = q.getTags() == null ? new String[0] : q.getTags();
		p.pics = c.files("file");
		p.time = p.last = new Date();
		posts.put(p.id, p);
		r.setHuaTi(p.id);
		return r;
	}

	/** 推荐标签：正文里出现的项目名在前，其后是帖子里用得最多的标签，至多 8 个。 */
	public Object tuiJianBiaoQian(Call c) {
		String text = c.as(TuiJianBiaoQianRequest.class).getZhengWen();
		LinkedHashSet<String> tags = new LinkedHashSet<>();
		for (JsonObject x : xiangMus.values()) {
			if (text != null && text.contains(str(x, "mingCheng"))) {
				tags.add(str(x, "mingCheng"));
			}
		}
		Map<String, Integer> used = new HashMap<>();
		for (Post p : feed(p -> true)) {
			for (String t : p.tags) {
				used.merge(t, 1, Integer::sum);
			}
		}
		List<String> popular = new ArrayList<>(used.keySet());
		popular.sort((a, b) -> used.get(b) - used.get(a));
		for (JsonObject x : xiangMus.values()) {
			popular.add(str(x, "mingCheng"));
		}
		for (String t : popular) {
			if (tags.size() < 8) {
				tags.add(t);
			}
		}
		JsonObject r = ok();
		r.add("tags", gson.toJsonTree(tags));
		return r;
	}

	/** 后台动作：补入一条较早的话题（用户 yongHu 所发，不在圈子里）。 */
	void addPost(int yongHu, String zhengWen, String[] tags, Date shiJian) {
		Post p = new Post();
		p.id = ++nextId;
		p.author = yongHu;
		p.text = zhengWen;
		p.tags = tags;
		p.pics = new String[0];
		p.time = p.last = shiJian;
		posts.put(p.id, p);
	}

	public Object huaTiLiShi(Call c) {
		User u = me(c);
		HuaTiLiShiRequest q = c.as(HuaTiLiShiRequest.class);
		List<Post> mine = newestFirst(where(posts.values(), p -> p.author == u.info.getId()));
		HuaTiLiShiResponse r = new HuaTiLiShiResponse();
		r.setHuaTis(huaTis(page(mine, q.getBeginPage(), q.getPageSize())));
		return r;
	}

	public Object shanTie(Call c) {
		User u = me(c);
		ShanTieRequest q = c.as(ShanTieRequest.class);
		Post p = found(posts.get(q.getHuaTi()), "话题不存在");
		int me = u.info.getId();
		if (q.getTieZi() > 0) {
			Reply x = found(where(p.replies, y -> y.id == q.getTieZi()).stream().findFirst().orElse(null), "回复不存在");
			if (x.author != me && p.author != me) {
				throw new Fail(STATUS_NOT_PERMITTED, "只能删除自己的帖子");
			}
			p.replies.remove(x);
		} else if (p.author != me) {
			throw new Fail(STATUS_NOT_PERMITTED, "只能删除自己的帖子");
		} else {
			p.deleted = true;
		}
		return new ShanTieResponse();
	}

	public Object yongHuJuBao(Call c) {
		User u = me(c);
		int id = c.as(YongHuJuBaoRequest.class).getTieZiId();
		found(where(posts.values(), p -> p.id == id || !where(p.replies, x -> x.id == id).isEmpty()).stream().findFirst().orElse(null), "帖子不存在");
		if (!reports.add(u.info.getId() + ":" + id)) {
			throw new Fail(STATUS_REPEAT_ACTION, "您已经举报过了");
		}
		BackendServer.log("举报 帖子" + id + " 用户" + u.info.getId());
		return new YongHuJuBaoResponse();
	}

	// ---- 咨询与求美方案

	/** 按标签找内容：一个一级标签包含它的二级标签。 */
	private List<Post> tagged(Collection<String> tags) {
		Set<String> names = new HashSet<>();
		for (String t : tags) {
			names.addAll(family(t));
		}
		return feed(p -> !p.pinned && (tags.isEmpty() || Arrays.stream(p.tags).anyMatch(names::contains)));
	}

	private List<JsonObject> doctorsFor(String tag) {
		Set<String> names = blank(tag) ? null : family(tag);
		List<JsonObject> list = where(yiShengs.values(), d -> names == null || any(names, d.getAsJsonArray("zhuanChang")));
		list.sort(Comparator.comparingInt((JsonObject d) -> -num(d, "yiRenZheng")).thenComparingInt(d -> -zanShu(num(d, "id"))));
		return list;
	}

	public Object anBiaoQianSouSuo(Call c) {
		String tag = c.text("tag"), parent = c.text("parentTag");
		List<String> tags = new ArrayList<>();
		if (!blank(parent)) {
			tags.add(parent);
			JsonObject x = xiangMu(parent);
			for (JsonObject s : xiangMus.values()) {
				if (x != null && num(s, "parent") == num(x, "id")) {
					tags.add(str(s, "mingCheng"));
				}
			}
		}
		AnBiaoQianSouSuoResponse r = new AnBiaoQianSouSuoResponse();
		r.setTags(array(tags, String.class));
		r.setYsssResponse(doctorList(page(doctorsFor(tag), 0, 2)));
		r.setNrssResponse(neiRongs(page(tagged(blank(tag) ? List.of() : List.of(tag)), 0, c.num("pageSize"))));
		return r;
	}

	public Object neiRongSouSuo(Call c) {
		List<String> tags = new ArrayList<>();
		if (c.body.has("tags")) {
			for (JsonElement e : c.body.getAsJsonArray("tags")) {
				if (!e.isJsonNull() && !blank(e.getAsString())) {
					tags.add(e.getAsString());
				}
			}
		}
		return neiRongs(page(tagged(tags), c.num("beginPage"), c.num("pageSize")));
	}

	private Consult own(User u, int id) {
		Consult z = found(consults.get(id), "咨询不存在");
		if (z.user != u.info.getId()) {
			throw new Fail(STATUS_NOT_PERMITTED, "无权查看此咨询");
		}
		return z;
	}

	public Object ziXun(Call c) {
		User u = me(c);
		ZiXunRequest q = c.as(ZiXunRequest.class);
		String[] pics = c.files("file");
		if (blank(q.getZhengWen()) && pics.length == 0) {
			throw new Fail(STATUS_INVALID_REQUEST, "请输入咨询内容");
		}
		if (q.getYiShengId() != 0) {
			found(yiShengs.get(q.getYiShengId()), "医生不存在");
		}
		Consult z = new Consult();
		z.id = ++nextId;
		z.user = u.info.getId();
		z.doctor = q.getYiShengId();
		z.leiXing = 1;
		z.city = q.getQiWangChengShi();
		z.gaiBian = q.getGaiBianBuWei();
		z.zuoGuo = q.getZuoGuoBuWei();
		z.time = new Date();
		say(z, z.user, or(q.getZhengWen(), ""), pics, z.time);
		consults.put(z.id, z);
		ZiXunResponse r = new ZiXunResponse();
		r.setZiXunId(z.id);
		return r;
	}

	public Object ziXunLiShiV2(Call c) {
		User u = me(c);
		ZiXunLiShiV2Request q = c.as(ZiXunLiShiV2Request.class);
		List<ZiXunJianJieV2> list = new ArrayList<>();
		for (Consult z : page(newestFirst(where(consults.values(), z -> z.user == u.info.getId() && z.leiXing == 1)), q.getBeginPage(), q.getPageSize())) {
			list.add(consultCard(z));
		}
		ZiXunLiShiV2Response r = new ZiXunLiShiV2Response();
		r.setZiXunJianJies(array(list, ZiXunJianJieV2.class));
		return r;
	}

	public Object ziXunXiangQing(Call c) {
		ZiXunXiangQingRequest q = c.as(ZiXunXiangQingRequest.class);
		Consult z = found(consults.get(q.getZiXunId()), "咨询不存在");
		User v = viewer(c);
		if (!z.open) {
			z = own(me(c), z.id);
			for (ZiXunNeiRongItem i : z.items) {
				i.setYiDu((byte) 1);
			}
		}
		ZiXunBean b = new ZiXunBean();
		b.setId(z.id);
		b.setYongHu(z.user);
		b.setYiSheng(z.doctor);
		b.setLeiXing((byte) z.leiXing);
		b.setYiGuanBi(z.closed);
		b.setChuangJianShiJian(z.time);
		b.setQiWangChengShi(z.city);
		b.setGaiBianBuWei(z.gaiBian);
		b.setZuoGuoBuWei(z.zuoGuo);
		ZiXunXiangQingResponse r = new ZiXunXiangQingResponse();
		r.setZiXun(b);
		r.setZiXunNeiRongs(array(page(z.items, q.getBeginPage(), q.getPageSize()), ZiXunNeiRongItem.class));
		r.setGanBianBuWei(split(z.gaiBian));
		r.setZuoGuoBuWei(split(z.zuoGuo));
		if (z.doctor != 0) {
			r.setYiShengXingMing(str(yiShengs.get(z.doctor), "xingMing"));
			r.setYiShengTouXiang(str(yiShengs.get(z.doctor), "touXiang"));
			r.setZanShu(zanShu(z.doctor));
			r.setZanGuo((byte) (v != null && v.liked.contains(z.doctor) ? 1 : 0));
		}
		return r;
	}

	public Object ziXunHuiFu(Call c) {
		User u = me(c);
		ZiXunHuiFuRequest q = c.as(ZiXunHuiFuRequest.class);
		Consult z = own(u, q.getZiXunId());
		if (z.closed == 1) {
			throw new Fail(STATUS_NOT_PERMITTED, "咨询已关闭");
		}
		String[] pics = c.files("file");
		if (blank(q.getZhengWen()) && pics.length == 0) {
			throw new Fail(STATUS_INVALID_REQUEST, "请输入回复内容");
		}
		ZiXunHuiFuResponse r = new ZiXunHuiFuResponse();
		r.setZiXunNeiRongId(say(z, z.user, or(q.getZhengWen(), ""), pics, new Date()).getId());
		return r;
	}

	/** 后台动作：咨询的医生（未指定医生时为客服）回复正文，或一段语音（yuYin 为音频的地址）。 */
	void reply(int ziXunId, String zhengWen, String yuYin) {
		Consult z = found(consults.get(ziXunId), "咨询不存在");
		say(z, z.doctor != 0 ? -z.doctor : 1, zhengWen, new String[0], new Date()).setYuYin(yuYin);
	}

	public Object guanBiZiXun(Call c) {
		own(me(c), c.as(GuanBiZiXunRequest.class).getZiXunId()).closed = 1;
		return new GuanBiZiXunResponse();
	}

	public Object qiuMei(Call c) {
		User u = me(c);
		QiuMeiRequest q = c.as(QiuMeiRequest.class);
		if (blank(q.getQiWangChengShi()) || blank(q.getNianLingDuan()) || q.getGaiBianBuWei() == null || q.getGaiBianBuWei().length == 0) {
			throw new Fail(STATUS_INVALID_REQUEST, "请填写完整的求美信息");
		}
		Consult z = new Consult();
		z.id = ++nextId;
		z.user = u.info.getId();
		z.leiXing = 0;
		z.city = q.getQiWangChengShi();
		z.gaiBian = String.join(",", q.getGaiBianBuWei());
		z.zuoGuo = q.getZuoGuoBuWei() == null ? "" : String.join(",", q.getZuoGuoBuWei());
		z.time = new Date();
		say(z, z.user, "想改变：" + z.gaiBian + (blank(z.zuoGuo) ? "" : "；做过：" + z.zuoGuo) + "；期望城市：" + z.city
				+ "；年龄段：" + q.getNianLingDuan() + "；预期费用：" + or(q.getYuQiFeiYong(), "") + "；手术时间："
				+ or(q.getYuQiShouShuShiJian(), "") + (blank(q.getBeiZhu()) ? "" : "；备注：" + q.getBeiZhu()), c.files("files"), z.time);
		consults.put(z.id, z);
		notice(u, "您的求美方案已提交，医生会尽快为您制定方案", 10, 0);
		QiuMeiResponse r = new QiuMeiResponse();
		r.setZiXunId(z.id);
		r.setPromptType(1);
		r.setReason("提交成功，医生会尽快为您制定方案，请在我的咨询中查看");
		return r;
	}

	public Object qiuMeiLiShi(Call c) {
		User u = me(c);
		QiuMeiLiShiRequest q = c.as(QiuMeiLiShiRequest.class);
		List<QiuMeiJianJie> list = new ArrayList<>();
		for (Consult z : page(newestFirst(where(consults.values(), z -> z.user == u.info.getId() && z.leiXing == 0)), q.getBeginPage(), q.getPageSize())) {
			QiuMeiJianJie j = bean(new JsonObject(), QiuMeiJianJie.class);
			j.setId(z.id);
			j.setYiGuanBi(z.closed);
			j.setZhengWen(z.items.get(0).getZhengWen());
			j.setZiXunShiJian(z.time);
			j.setZiXunShiJianText(shown(z.time));
			j.setZiXunJianJies(new ZiXunJianJieV2[0]);
			list.add(j);
		}
		QiuMeiLiShiResponse r = new QiuMeiLiShiResponse();
		r.setQiuMeiJianJies(array(list, QiuMeiJianJie.class));
		return r;
	}

	// ---- 医生、医院、项目、案例

	public Object yiShengSouSuo(Call c) {
		YiShengSouSuoRequest q = c.as(YiShengSouSuoRequest.class);
		Set<String> project = q.getXiangMu() == 0 ? null : family(xiangMus.get(q.getXiangMu()));
		List<JsonObject> list = where(doctorsFor(q.getTag()), d -> region(d, q.getShengFen(), q.getChengShi())
				&& keyword(q.getGuanJianZi(), str(d, "xingMing"), str(d, "yiYuanMingCheng"), d.get("zhuanChang").toString())
				&& (project == null || any(project, d.getAsJsonArray("zhuanChang")))
				&& (q.getYiYuan() == 0 || num(d, "yiYuan") == q.getYiYuan())
				&& (q.getTeMai() == 0 || teMais.containsKey(q.getTeMai()) && teMais.get(q.getTeMai()).getAsJsonArray("yiShengs").contains(d.get("id"))));
		return doctorList(page(list, q.getBeginPage(), q.getPageSize()));
	}

	public Object yiYuanSouSuo(Call c) {
		YiYuanSouSuoRequest q = c.as(YiYuanSouSuoRequest.class);
		List<JsonObject> list = where(yiYuans.values(), h -> region(h, q.getShengFen(), q.getChengShi())
				&& keyword(q.getGuanJianZi(), str(h, "mingCheng"), str(h, "diZhi"))
				&& (q.getGongLi() < 0 || num(h, "gongLi") == q.getGongLi()));
		list.sort(Comparator.comparingDouble(h -> -h.get("xingJi").getAsDouble()));
		YiYuanSouSuoResponse r = new YiYuanSouSuoResponse();
		r.setYiYuanJianJies(hospitals(page(list, q.getBeginPage(), q.getPageSize())));
		return r;
	}

	/** 明星医生榜：有榜单图的医生，按赞数排。 */
	public Object mingXingYiShengLiShi(Call c) {
		MingXingYiShengLiShiRequest q = c.as(MingXingYiShengLiShiRequest.class);
		List<JsonObject> list = where(yiShengs.values(), d -> !blank(str(d, "mingXingTu")));
		list.sort(Comparator.comparingInt(d -> -zanShu(num(d, "id"))));
		MingXingYiShengLiShiResponse r = new MingXingYiShengLiShiResponse();
		r.setYiShengs(doctors(page(list, q.getBeginPage(), q.getPageSize())));
		return r;
	}

	/** 医生已解答、人人可看的咨询。 */
	private boolean answered(Consult z) {
		return z.open && where(z.items, i -> i.getYongHuJianJie().getLeiXing() == YONGHU_LEIXING_DOCTOR).size() > 0;
	}

	public Object yiShengHomepage(Call c) {
		int id = c.num("id"), size = c.num("pageSize");
		JsonObject d = found(yiShengs.get(id), "医生不存在");
		User v = viewer(c);
		YiShengXiangQingV2Response x = new YiShengXiangQingV2Response();
		x.setYiSheng(bean(d, YiShengBeanV2.class));
		x.setYiYuanMingCheng(str(d, "yiYuanMingCheng"));
		x.setZhaiYao(str(d, "zhaiYao"));
		x.setZhuanChangs(gson.fromJson(d.get("zhuanChang"), String[].class));
		x.setZiXunDianHua(str(yiYuans.get(num(d, "yiYuan")), "dianHua"));
		AnLiSouSuoResponse cases = new AnLiSouSuoResponse();
		cases.setAnLiJianJies(cases(page(where(anLis.values(), a -> num(a, "yiSheng") == id), 0, size)));
		YiShengHomepageResponse r = new YiShengHomepageResponse();
		r.setYsxqResponse(x);
		r.setYhpjlbResponse(reviewList(b -> b.getYiShengId() == id, 0, size));
		r.setAlssResponse(cases);
		r.setTmssResponse(saleList(page(where(teMais.values(), t -> num(t, "shiTeMai") == 1 && t.getAsJsonArray("yiShengs").contains(d.get("id"))), 0, size), v));
		r.setYiShouCang(favourite(v, 0, id));
		r.setShareInfo(share("yiSheng", id, str(d, "xingMing") + " " + str(d, "ziZhi"), str(d, "yiYuanMingCheng"), str(d, "touXiang")));
		r.setZhiBanXuHao(num(d, "zhiBanXuHao"));
		r.setZanGuo((byte) (v != null && v.liked.contains(id) ? 1 : 0));
		r.setZanShu(zanShu(id));
		r.setZiXunShu(where(consults.values(), z -> z.doctor == id && answered(z)).size());
		return r;
	}

	public Object yiShengZiXunLiShi(Call c) {
		YiShengZiXunLiShiRequest q = c.as(YiShengZiXunLiShiRequest.class);
		List<YiShengZiXunJianJie> list = new ArrayList<>();
		for (Consult z : page(newestFirst(where(consults.values(), z -> z.doctor == q.getYiSheng() && answered(z))), q.getBeginPage(), q.getPageSize())) {
			YiShengZiXunJianJie j = new YiShengZiXunJianJie();
			j.setId(z.id);
			j.setWenTi(z.items.get(0).getZhengWen());
			j.setHuiDa(where(z.items, i -> i.getYongHuJianJie().getLeiXing() == YONGHU_LEIXING_DOCTOR).get(0).getZhengWen());
			j.setZiXunShiJian(z.time);
			list.add(j);
		}
		YiShengZiXunLiShiResponse r = new YiShengZiXunLiShiResponse();
		r.setZiXunJianJies(array(list, YiShengZiXunJianJie.class));
		return r;
	}

	public Object yiYuanHomepage(Call c) {
		int id = c.num("id"), size = c.num("pageSize");
		JsonObject h = found(yiYuans.get(id), "医院不存在");
		User v = viewer(c);
		YiYuanXiangQingResponse x = new YiYuanXiangQingResponse();
		x.setYiYuan(bean(h, YiYuan.class));
		x.setZhaiYao(str(h, "zhaiYao"));
		YiYuanHomepageResponse r = new YiYuanHomepageResponse();
		r.setYyxqResponse(x);
		r.setYsssResponse(doctorList(page(where(doctorsFor(null), d -> num(d, "yiYuan") == id), 0, size)));
		r.setTmssResponse(saleList(page(where(teMais.values(), t -> num(t, "yiYuan") == id), 0, size), v));
		r.setYiShouCang(favourite(v, 1, id));
		r.setShareInfo(share("yiYuan", id, str(h, "mingCheng"), str(h, "zhaiYao"), str(h, "logo")));
		return r;
	}

	private boolean caseIn(Set<String> names, JsonObject a) {
		for (JsonElement e : a.getAsJsonArray("xiangMus")) {
			if (names.contains(xiangMuName(e.getAsInt()))) {
				return true;
			}
		}
		return false;
	}

	public Object xiangMuHomepage(Call c) {
		int id = c.num("id"), size = c.num("pageSize");
		JsonObject x = id == -1 ? null : found(xiangMus.get(id), "项目不存在");
		Set<String> names = x == null ? null : family(x);
		List<JsonObject> cs = where(anLis.values(), a -> (names == null || caseIn(names, a)) && num(a, "shiJingPing") == 1);
		XiangMuXiangQingResponse xr = new XiangMuXiangQingResponse();
		xr.setXiangMu(x == null ? null : bean(x, XiangMu.class));
		XiangMuHomepageResponse r = new XiangMuHomepageResponse();
		r.setXmxqResponse(xr);
		r.setAnLiShuLiang(cs.size());
		r.setAnLi(cs.isEmpty() ? null : cases(cs.subList(0, 1))[0]);
		r.setYsssResponse(doctorList(page(where(doctorsFor(null), d -> names == null || any(names, d.getAsJsonArray("zhuanChang"))), 0, size)));
		r.setTmssResponse(saleList(page(where(teMais.values(), t -> names == null || names.contains(str(t, "xiangMuMingCheng"))), 0, size), viewer(c)));
		return r;
	}

	public Object xiangMuFenLeiLieBiao(Call c) {
		XiangMuFenLeiLieBiaoRequest q = c.as(XiangMuFenLeiLieBiaoRequest.class);
		List<BannerJianJie> list = new ArrayList<>();
		for (JsonObject x : where(xiangMus.values(), x -> num(x, "parent") == 1)) {
			BannerJianJie b = new BannerJianJie();
			b.setFuJiaShuJu(num(x, "id"));
			b.setZhuTu(base + "/img/xm" + num(x, "id") + ".png");
			list.add(b);
		}
		XiangMuFenLeiLieBiaoResponse r = new XiangMuFenLeiLieBiaoResponse();
		r.setFenLeis(array(page(list, q.getBeginPage(), q.getPageSize()), BannerJianJie.class));
		return r;
	}

	public Object anLiSouSuo(Call c) {
		AnLiSouSuoRequest q = c.as(AnLiSouSuoRequest.class);
		Set<String> names = q.getXiangMu() == 0 ? null : family(xiangMus.get(q.getXiangMu()));
		List<JsonObject> list = where(anLis.values(), a -> (names == null || caseIn(names, a))
				&& (q.getYiSheng() == 0 || num(a, "yiSheng") == q.getYiSheng())
				&& (q.getYiYuan() == 0 || num(a, "yiYuan") == q.getYiYuan())
				&& (q.getShiJingPing() != 1 || num(a, "shiJingPing") == 1));
		AnLiSouSuoResponse r = new AnLiSouSuoResponse();
		r.setAnLiJianJies(cases(page(list, q.getBeginPage(), q.getPageSize())));
		r.setXiangMuMingCheng(xiangMuName(q.getXiangMu()));
		r.setYiShengXingMing(yiShengs.containsKey(q.getYiSheng()) ? str(yiShengs.get(q.getYiSheng()), "xingMing") : "");
		r.setYiYuanMingCheng(yiYuans.containsKey(q.getYiYuan()) ? str(yiYuans.get(q.getYiYuan()), "mingCheng") : "");
		return r;
	}

	public Object anLiHomepage(Call c) {
		JsonObject a = found(anLis.get(c.num("id")), "案例不存在");
		a.addProperty("yueDuShu", num(a, "yueDuShu") + 1);
		List<String> names = new ArrayList<>();
		for (JsonElement e : a.getAsJsonArray("xiangMus")) {
			names.add(xiangMuName(e.getAsInt()));
		}
		AnLiXiangQingV2Response x = new AnLiXiangQingV2Response();
		x.setAnLi(bean(a, AnLiBeanV2.class));
		x.setXiangMuMingChengs(array(names, String.class));
		x.setYiShengXingMing(str(yiShengs.get(num(a, "yiSheng")), "xingMing"));
		x.setYiYuanMingCheng(str(yiYuans.get(num(a, "yiYuan")), "mingCheng"));
		AnLiHomepageResponse r = new AnLiHomepageResponse();
		r.setAlxqResponse(x);
		r.setTmssResponse(saleList(where(teMais.values(), t -> names.contains(str(t, "xiangMuMingCheng"))), viewer(c)));
		return r;
	}

	// ---- 特卖、活动、订单、代金券（订单 zhuangTai 见 Constants.YONGHU_TEIMAI_ZHUANGTAI_*）

	public Object teMaiSouSuoV2(Call c) {
		TeMaiSouSuoV2Request q = c.as(TeMaiSouSuoV2Request.class);
		Set<String> names = new HashSet<>();
		for (int id : q.getXiangMus() == null ? new int[0] : q.getXiangMus()) {
			names.addAll(family(xiangMus.get(id)));
		}
		List<JsonObject> list = where(teMais.values(), t -> (q.getLeiXing() < 0 || num(t, "shiTeMai") == q.getLeiXing())
				&& (names.isEmpty() || names.contains(str(t, "xiangMuMingCheng")))
				&& region(yiYuans.get(num(t, "yiYuan")), q.getShengFen(), q.getChengShi())
				&& keyword(q.getGuanJianZi(), str(t, "biaoTi"), str(t, "yiYuanMingCheng"), str(t, "xiangMuMingCheng"))
				&& (q.getYiSheng() == 0 || t.getAsJsonArray("yiShengs").contains(new com.google.gson.JsonPrimitive(q.getYiSheng())))
				&& (q.getYiYuan() == 0 || num(t, "yiYuan") == q.getYiYuan()));
		list.sort(Comparator.comparingInt(t -> new int[] {1, 0, 2}[state(t)]));
		return saleList(page(list, q.getBeginPage(), q.getPageSize()), viewer(c));
	}

	public Object teMaiXiangQing(Call c) {
		JsonObject t = found(teMais.get(c.num("id")), "该特卖不存在");
		User v = viewer(c);
		JsonObject s = sale(t, v);
		List<JsonObject> doctors = new ArrayList<>();
		for (JsonElement e : t.getAsJsonArray("yiShengs")) {
			doctors.add(yiShengs.get(e.getAsInt()));
		}
		TeMaiXiangQingResponse r = new TeMaiXiangQingResponse();
		r.setTeMai(bean(s, TeMaiBean.class));
		r.setShengYuTianShu(num(s, "shengYuTianShu"));
		r.setYiYuanMingCheng(str(t, "yiYuanMingCheng"));
		r.setYiYuanDiZhi(str(t, "yiYuanDiZhi"));
		r.setXiangMuMingCheng(str(t, "xiangMuMingCheng"));
		r.setYiShengJianJies(doctors(doctors));
		r.setYiShouCang(favourite(v, num(t, "shiTeMai") == 1 ? 2 : 3, num(t, "id")));
		r.setShareInfo(share("teMai", num(t, "id"), str(t, "biaoTi"), str(t, "jiangXiang"), str(t, "zhuTu")));
		return r;
	}

	public Object yongHuPingJiaLieBiao(Call c) {
		YongHuPingJiaLieBiaoRequest q = c.as(YongHuPingJiaLieBiaoRequest.class);
		YongHuPingJiaLieBiaoResponse r = reviewList(b -> (q.getTeMai() == 0 || b.getTeMaiId() == q.getTeMai())
				&& (q.getYiSheng() == 0 || b.getYiShengId() == q.getYiSheng())
				&& (q.getUserId() == 0 || b.getUserId() == q.getUserId()), q.getBeginPage(), q.getPageSize());
		r.setPingJias(rows(r.getPingJias()));
		return r;
	}

	private Order mine(User u, int teMai) {
		return found(order(u, teMai), "订单不存在");
	}

	/** 付款完成：订单变为已付款并生成消费密码。 */
	private void paid(User u, Order o) {
		o.b.setZhuangTai(YONGHU_TEIMAI_ZHUANGTAI_YIFUKUAN);
		o.b.setZhiFuShiJian(new Date());
		o.b.setMiMa(digits(12));
		notice(u, "付款成功：" + str(teMais.get(o.teMai), "biaoTi") + "，消费密码 " + o.b.getMiMa(), 7, o.teMai);
	}

	/** 付款平台的通知：把这个订单号的未付订单记为已付。 */
	boolean markPaid(String outTradeNo) {
		for (Order o : orders) {
			if (o.b.getOutTradeNo().equals(outTradeNo) && o.b.getZhuangTai() == YONGHU_TEIMAI_ZHUANGTAI_YIYUYUE && !o.huoDong) {
				paid(users.get(o.user), o);
				return true;
			}
		}
		return false;
	}

	/** 诊所后台：顾客到院消费，把这个订单号的已付订单记为已消费（可以评价了）。 */
	boolean markConsumed(String outTradeNo) {
		for (Order o : orders) {
			if (o.b.getOutTradeNo().equals(outTradeNo) && o.b.getZhuangTai() == YONGHU_TEIMAI_ZHUANGTAI_YIFUKUAN) {
				o.b.setZhuangTai(YONGHU_TEIMAI_ZHUANGTAI_YIXIAOFEI);
				return true;
			}
		}
		return false;
	}

	public Object yuYueTeMai(Call c) {
		User u = me(c);
		int id = c.as(YuYueTeMaiRequest.class).getTeMai();
		JsonObject t = found(teMais.get(id), "该特卖不存在");
		boolean huoDong = num(t, "shiTeMai") == 0;
		if (state(t) != TEMAI_ZHUANGTAI_JINXINGZHONG) {
			throw new Fail(STATUS_TEMAI_NOTAVAILABLE, state(t) == 0 ? "尚未开始，敬请期待" : "已经结束了");
		}
		if (order(u, id) != null) {
			throw new Fail(STATUS_REPEAT_ACTION, huoDong ? "您已经报名了" : "您已经预约过了");
		}
		if (huoDong && u.info.getJiFen() < num(t, "kouChuJiFen")) {
			throw new Fail(STATUS_POINT_INSUFFICIENT, "助美币不足");
		}
		Order o = new Order();
		o.user = u.info.getId();
		o.teMai = id;
		o.huoDong = huoDong;
		YongHuTeMaiPK pk = new YongHuTeMaiPK();
		pk.setYongHu(o.user);
		pk.setTeMai(id);
		o.b.setId(pk);
		o.b.setOutTradeNo(format(new Date(), "yyyyMMddHHmmss") + (++nextId));
		o.b.setShouJiHaoMa(u.info.getShouJiHaoMa());
		o.b.setYuYueShiJian(new Date());
		o.b.setJinE(huoDong ? 0 : num(t, "yuYueJin"));
		orders.add(o);
		if (huoDong) {
			u.info.setJiFen(u.info.getJiFen() - num(t, "kouChuJiFen"));
			notice(u, "报名成功：" + str(t, "biaoTi") + "，扣除" + num(t, "kouChuJiFen") + "助美币，请等待活动结果", 4, id);
		} else if (o.b.getJinE() == 0) {
			paid(u, o);
		} else {
			notice(u, "预约成功：" + str(t, "biaoTi") + "，请尽快支付预约金" + o.b.getJinE() + "元", 7, id);
		}
		return new YuYueTeMaiResponse();
	}

	public Object dingDanLiShi(Call c) {
		User u = me(c);
		DingDanLiShiRequest q = c.as(DingDanLiShiRequest.class);
		List<DingDanJianJie> list = new ArrayList<>();
		for (Order o : page(newestFirst(where(orders, o -> o.user == u.info.getId() && (q.getLeiXing() < 0 || q.getLeiXing() == (o.huoDong ? 0 : 1)))), q.getBeginPage(), q.getPageSize())) {
			JsonObject s = sale(teMais.get(o.teMai), u);
			s.addProperty("dingDanZhuangTai", o.b.getZhuangTai());
			s.addProperty("outTradeNo", o.b.getOutTradeNo());
			s.addProperty("yiPingJia", o.yiPingJia);
			s.addProperty("yuYueShiJian", format(o.b.getYuYueShiJian(), TIME));
			list.add(bean(s, DingDanJianJie.class));
		}
		DingDanLiShiResponse r = new DingDanLiShiResponse();
		r.setDingDans(rows(array(list, DingDanJianJie.class)));
		return r;
	}

	public Object dingDanXiangQing(Call c) {
		User u = me(c);
		Order o = mine(u, c.as(DingDanXiangQingRequest.class).getTeMai());
		JsonObject t = teMais.get(o.teMai);
		List<JsonObject> doctors = new ArrayList<>();
		for (JsonElement e : t.getAsJsonArray("yiShengs")) {
			doctors.add(yiShengs.get(e.getAsInt()));
		}
		DingDanXiangQingResponse r = new DingDanXiangQingResponse();
		r.setDingDan(o.b);
		r.setTeMai(bean(sale(t, u), TeMaiBean.class));
		r.setYiPingJia(o.yiPingJia);
		r.setYiShengJianJies(doctors(doctors));
		return r;
	}

	/** 准备付款：支付宝回订单串，微信回签名包；付款本身由付款服务的替身完成（默认不付）。代金券抵完的订单无需再付。 */
	public Object dingDanZhiFu(Call c) {
		User u = me(c);
		DingDanZhiFuRequest q = c.as(DingDanZhiFuRequest.class);
		Order o = mine(u, q.getTeMai());
		if (o.huoDong || o.b.getZhuangTai() != YONGHU_TEIMAI_ZHUANGTAI_YIYUYUE && o.b.getJinE() != 0) {
			throw new Fail(STATUS_REPEAT_ACTION, "订单无需付款");
		}
		if (o.b.getJinE() == 0) {
			return new DingDanZhiFuResponse();
		}
		o.b.setZhiFuFangShi((byte) q.getZhiFuLeiXing());
		String title = str(teMais.get(o.teMai), "biaoTi");
		DingDanZhiFuResponse r = new DingDanZhiFuResponse();
		if (q.getZhiFuLeiXing() == 1) {
			WeiXinZhiFuSignPackage w = new WeiXinZhiFuSignPackage();
			// The partner is fixed and the prepay id is built from the trade number, and the sign
			// below stays empty; with WeChat Pay the prepay id comes from its unified order call,
			// and the package carries a sign made with the merchant key.
			w.setPartnerId("zhumei");
			w.setPrepayId("wx" + o.b.getOutTradeNo());
			w.setNonceStr(digits(16));
			w.setPackageName("Sign=WXPay");
			w.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));
			w.setSign("");
			r.wxOrderInfo = w;
		} else {
			// In this stub the order string is unsigned and holds only these fields; Alipay's
			// mobile payment string also names the partner, seller and notify URL and ends with
			// sign and sign_type.
			r.zhiFuBaoOrderInfo = ("out_trade_no=\"" + o.b.getOutTradeNo() + "\"&subject=\"" + title + "\"&total_fee=\""
					+ o.b.getJinE() + ".00\"&_input_charset=\"utf-8\"");
		}
		return r;
	}

	public Object dingDanZhuangTai(Call c) {
		User u = me(c);
		Order o = mine(u, c.as(DingDanZhuangTaiRequest.class).getTeMai());
		DingDanZhuangTaiResponse r = new DingDanZhuangTaiResponse();
		r.setZhuangTai(o.b.getZhuangTai());
		r.setJinE(o.b.getJinE());
		r.setZhiFuFangShi(o.b.getZhiFuFangShi());
		r.setTeMaiBiaoTi(str(teMais.get(o.teMai), "biaoTi"));
		r.setOutTradeNo(o.b.getOutTradeNo());
		r.setZhiFuShiJian(o.b.getZhiFuShiJian());
		return r;
	}

	public Object shiYongDaiJinQuan(Call c) {
		User u = me(c);
		ShiYongDaiJinQuanRequest q = c.as(ShiYongDaiJinQuanRequest.class);
		Order o = mine(u, q.getTeMai());
		if (o.huoDong || o.b.getZhuangTai() != YONGHU_TEIMAI_ZHUANGTAI_YIYUYUE) {
			throw new Fail(STATUS_NOT_PERMITTED, "该订单不能使用代金券");
		}
		DaiJinQuanBean v = q.getDaiJinQuan() == 0 ? null
				: found(where(u.vouchers, x -> x.getId() == q.getDaiJinQuan()).stream().findFirst().orElse(null), "代金券不存在");
		if (v != null && current(v).getZhuangTai() != 0) {
			throw new Fail(STATUS_NOT_PERMITTED, "代金券已使用或已过期");
		}
		if (v != null && !fits(v, o.teMai)) {
			throw new Fail(STATUS_NOT_PERMITTED, "该代金券不能用于此特卖");
		}
		for (DaiJinQuanBean old : where(u.vouchers, x -> x.getId() == o.b.getDaiJinQuan())) {
			old.setZhuangTai((byte) 0);
		}
		int price = num(teMais.get(o.teMai), "yuYueJin"), cut = v == null ? 0 : Math.min(v.getMianZhi(), price);
		o.b.setDaiJinQuan(v == null ? 0 : v.getId());
		o.b.setDaiJinQuanDiKou(cut);
		o.b.setJinE(price - cut);
		if (v != null) {
			v.setZhuangTai((byte) 1);
		}
		if (v != null && o.b.getJinE() == 0) {
			o.b.setZhiFuFangShi((byte) -1);
			paid(u, o);
		}
		ShiYongDaiJinQuanResponse r = new ShiYongDaiJinQuanResponse();
		r.setDingDan(o.b);
		return r;
	}

	public Object shenQingTuiKuan(Call c) {
		User u = me(c);
		ShenQingTuiKuanRequest q = c.as(ShenQingTuiKuanRequest.class);
		Order o = mine(u, q.getTeMai());
		if (o.b.getZhuangTai() != YONGHU_TEIMAI_ZHUANGTAI_YIFUKUAN || o.b.getJinE() == 0) {
			throw new Fail(STATUS_NOT_PERMITTED, "当前订单不能申请退款");
		}
		if (blank(q.getLiYou())) {
			throw new Fail(STATUS_INVALID_REQUEST, "请选择退款理由");
		}
		o.b.setZhuangTai(YONGHU_TEIMAI_ZHUANGTAI_YISHENQINGTUIKUAN);
		o.b.setTuiKuanLiYou(q.getLiYou());
		o.b.setTuiKuanJinE(o.b.getJinE());
		o.b.setShengQingTuiKuanShiJian(new Date());
		notice(u, "退款申请已提交：" + str(teMais.get(o.teMai), "biaoTi") + "，我们会在3个工作日内处理", 7, o.teMai);
		return new ShenQingTuiKuanResponse();
	}

	public Object pingJiaDingDan(Call c) {
		User u = me(c);
		PingJiaDingDanRequest q = c.as(PingJiaDingDanRequest.class);
		Order o = mine(u, q.getTeMai());
		if (o.yiPingJia == 1) {
			throw new Fail(STATUS_REPEAT_ACTION, "您已经评价过了");
		}
		if (o.huoDong || (o.b.getZhuangTai() != YONGHU_TEIMAI_ZHUANGTAI_YIFUKUAN && o.b.getZhuangTai() != YONGHU_TEIMAI_ZHUANGTAI_YIXIAOFEI)) {
			throw new Fail(STATUS_NOT_PERMITTED, "付款后才能评价");
		}
		if (blank(q.getZhengWen()) || q.getDaFen() < 1 || q.getDaFen() > 5) {
			throw new Fail(STATUS_INVALID_REQUEST, "请打分并填写评价内容");
		}
		if (q.getYiSheng() != 0 && !teMais.get(o.teMai).getAsJsonArray("yiShengs").contains(new com.google.gson.JsonPrimitive(q.getYiSheng()))) {
			throw new Fail(STATUS_INVALID_REQUEST, "请选择为您服务的医生");
		}
		review(u, o.teMai, q.getYiSheng(), q.getDaFen(), q.getZhengWen(), c.files("file"));
		o.yiPingJia = 1;
		return new PingJiaDingDanResponse();
	}

	public Object duiHuanDaiJinQuan(Call c) {
		User u = me(c);
		String code = or(c.as(DuiHuanDaiJinQuanRequest.class).getDuiHuanMa(), "").trim().toUpperCase(Locale.ROOT);
		JsonObject k = null;
		for (JsonElement e : catalogue.getAsJsonArray("duiHuanMas")) {
			k = str(e.getAsJsonObject(), "duiHuanMa").equals(code) ? e.getAsJsonObject() : k;
		}
		found(k, "兑换码无效");
		if (redeemed.containsKey(u.info.getId() + ":" + code)) {
			throw new Fail(STATUS_REPEAT_ACTION, "您已兑换过该兑换码");
		}
		if (days(num(k, "jieShuTian")).getTime() < System.currentTimeMillis()) {
			throw new Fail(STATUS_EXPIRED, "该兑换码已过期");
		}
		DaiJinQuanBean v = new DaiJinQuanBean();
		v.setId(++nextId);
		v.setMingCheng(str(k, "mingCheng"));
		v.setMianZhi(num(k, "mianZhi"));
		v.setBeiZhu(str(k, "beiZhu"));
		v.setKaiShiShiJian(days(num(k, "kaiShiTian")));
		v.setJieShuShiJian(days(num(k, "jieShuTian")));
		v.setShengYuTianShu(num(k, "jieShuTian"));
		u.vouchers.add(v);
		voucherCodes.put(v.getId(), k);
		redeemed.put(u.info.getId() + ":" + code, u.info.getId());
		notice(u, "成功兑换" + v.getMingCheng() + "（" + v.getMianZhi() + "元）", 10, 0);
		DuiHuanDaiJinQuanResponse r = new DuiHuanDaiJinQuanResponse();
		r.setDaiJinQuan(v);
		return r;
	}

	private DaiJinQuanLiShiResponse vouchers(User u, DaiJinQuanLiShiRequest q, int teMai) {
		List<DaiJinQuanBean> list = page(newestFirst(u.vouchers), q.getBeginPage(), q.getPageSize());
		for (DaiJinQuanBean v : list) {
			current(v).setShiYongTeMai(teMai != 0 && fits(v, teMai) ? 1 : 0);
			v.setShengYuTianShu((int) Math.max(0, Math.ceil((v.getJieShuShiJian().getTime() - System.currentTimeMillis()) / 86400000.0)));
		}
		DaiJinQuanLiShiResponse r = new DaiJinQuanLiShiResponse();
		r.setDaiJinQuans(array(list, DaiJinQuanBean.class));
		return r;
	}

	public Object daiJinQuanLiShi(Call c) {
		return vouchers(me(c), c.as(DaiJinQuanLiShiRequest.class), 0);
	}

	public Object daiJinQuanLiShiTeMai(Call c) {
		DaiJinQuanLiShiTeMaiRequest q = c.as(DaiJinQuanLiShiTeMaiRequest.class);
		return vouchers(me(c), q, q.getTeMai());
	}
}
