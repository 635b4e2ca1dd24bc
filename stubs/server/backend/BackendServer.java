package backend;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralvilor.mobileapp.web.controller.api.message.CommonResponse;
import com.ralvilor.mobileapp.web.controller.api.message.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend (应用后台的替身)：在 127.0.0.1 上以 JDK 的 HttpServer 回答应用的
 * POST /api/&lt;名称&gt;（JSON 或 multipart/表单），数据来自 stubs/server/catalogue.json 与本次运行的内存。
 * 图片 /img/&lt;名&gt;.png 是生成的单色小图，上传的文件在 /up/ 下，分享链接在 /share/ 下。
 * 测试里：{@code new BackendServer().start()}，应用用系统属性 ralvilor.api = {@link #baseUrl()}。
 */
public class BackendServer {

	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

	private final Gson gson = new GsonBuilder().setDateFormat(Store.TIME).disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return f.getDeclaredClass() == File.class || f.getDeclaredClass() == File[].class;
		}

		@Override
		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();
	private final HttpServer http;
	private final Api api;
	private final Map<String, Method> routes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	/** 收到的与答完的请求数：测试据此等应用的请求都有了回音。 */
	private final AtomicInteger received = new AtomicInteger(), answered = new AtomicInteger();

	/** 在任一空闲端口上。 */
	public BackendServer() throws IOException {
		this(0);
	}

	/** 在给定端口上（0 为任一空闲端口）；目录从工作目录下的 stubs/server/catalogue.json 读入。 */
	public BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		api = new Api(gson, baseUrl(), Paths.get("stubs", "server", "catalogue.json"));
		for (Method m : Api.class.getDeclaredMethods()) {
			if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Call.class) {
				routes.put(m.getName(), m);
			}
		}
		http.createContext("/", this::serve);
	}

	public BackendServer start() {
		http.start();
		log("后台替身已启动：" + baseUrl());
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** 最近一次发给这个手机号的短信验证码（用过或没发过为 null）。 */
	public String codeFor(String phone) {
		synchronized (api) {
			Store.Code k = api.codes.get(phone);
			return k == null ? null : k.code;
		}
	}

	/** 付款平台的到账通知：订单号为 outTradeNo 的未付订单记为已付；没有这样的订单时为 false。 */
	public boolean markPaid(String outTradeNo) {
		synchronized (api) {
			return api.markPaid(outTradeNo);
		}
	}

	/** 诊所后台：订单号为 outTradeNo 的已付订单记为已到院消费；没有这样的订单时为 false。 */
	public boolean markConsumed(String outTradeNo) {
		synchronized (api) {
			return api.markConsumed(outTradeNo);
		}
	}

	/** 后台：医生回复咨询 ziXunId，正文或一段语音（voice 为音频数据，存为 /up/ 下的 .amr，可为 null）；返回语音的地址。 */
	public String reply(int ziXunId, String text, byte[] voice) {
		synchronized (api) {
			String url = voice == null ? null : upload("yuyin.amr", voice);
			api.reply(ziXunId, text, url);
			return url;
		}
	}

	/** 后台：补入一条较早的话题（用户 yongHu 所发，时间为 shiJian，格式 yyyy-MM-dd HH:mm:ss）。 */
	public void addPost(int yongHu, String text, String[] tags, String shiJian) {
		synchronized (api) {
			api.addPost(yongHu, text, tags, Store.parse(shiJian));
		}
	}

	/** 后台：换启动弹屏的去处（target 与 fuJiaShuJu，见 tanPingXiangQing）。 */
	public void tanPing(int target, int fuJiaShuJu) {
		synchronized (api) {
			api.catalogue.getAsJsonObject("tanPing").addProperty("target", target);
			api.catalogue.getAsJsonObject("tanPing").addProperty("fuJiaShuJu", fuJiaShuJu);
		}
	}

	/** 收到过的请求数；有请求还没答完时为负数。 */
	public int requests() {
		int n = answered.get();
		return received.get() == n ? n : -1;
	}

	static void log(String line) {
		System.out.println("[backend] " + line);
	}

	/** 启动替身：参数为端口（缺省为任一空闲端口）。 */
	public static void main(String[] args) throws IOException {
		new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
	}

	private void serve(HttpExchange x) throws IOException {
		received.incrementAndGet();
		try {
			answer(x);
		} finally {
			answered.incrementAndGet();
		}
	}

	private void answer(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] out;
		synchronized (api) {
			if (path.startsWith("/img/")) {
				out = files.computeIfAbsent(path, BackendServer::png);
				type = "image/png";
			} else if (files.containsKey(path)) {
				out = files.get(path);
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".amr") ? "audio/amr" : "image/jpeg";
			} else if (api.shares.containsKey(path)) {
				String title = api.shares.get(path).getBiaoTi().replace("<", "&lt;"), text = api.shares.get(path).getJianJie().replace("<", "&lt;");
				out = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text
						+ "</p></body></html>").getBytes(UTF_8);
				type = "text/html; charset=utf-8";
			} else if (path.startsWith("/api/") && routes.containsKey(path.substring(5))) {
				Object r;
				try {
					r = call(routes.get(path.substring(5)), read(x));
				} catch (JsonParseException | IllegalStateException e) {
					r = invalid(e);
				}
				out = gson.toJson(r).getBytes(UTF_8);
			} else {
				CommonResponse r = new CommonResponse();
				r.setStatusCode(Constants.STATUS_NOT_FOUND);
				r.setReason("没有这个接口");
				out = gson.toJson(r).getBytes(UTF_8);
				status = 404;
			}
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	private Object call(Method m, Call c) {
		try {
			return m.invoke(api, c);
		} catch (InvocationTargetException e) {
			CommonResponse r = new CommonResponse();
			if (e.getCause() instanceof Api.Fail) {
				r.setStatusCode(((Api.Fail) e.getCause()).code);
				r.setReason(e.getCause().getMessage());
			} else if (e.getCause() instanceof JsonParseException || e.getCause() instanceof NumberFormatException) {
				r = invalid(e.getCause());
			} else {
				e.getCause().printStackTrace();
				r.setStatusCode(Constants.STATUS_EXCEPTION);
				r.setReason("服务器繁忙，请稍后再试");
			}
			log(m.getName() + " → " + r.getStatusCode() + " " + r.getReason());
			return r;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static CommonResponse invalid(Throwable e) {
		log("请求格式错误：" + e.getMessage());
		CommonResponse r = new CommonResponse();
		r.setStatusCode(Constants.STATUS_INVALID_REQUEST);
		r.setReason("请求格式错误");
		return r;
	}

	/** 读请求体：JSON、multipart（按首行取分隔符，不依赖请求头）或 url 编码的表单。 */
	private Call read(HttpExchange x) throws IOException {
		String all = new String(x.getRequestBody().readAllBytes(), ISO_8859_1).trim();
		JsonObject body = new JsonObject();
		Map<String, String> parts = new LinkedHashMap<>();
		if (all.startsWith("{")) {
			body = JsonParser.parseString(new String(all.getBytes(ISO_8859_1), UTF_8)).getAsJsonObject();
		} else if (all.startsWith("--")) {
			String boundary = "\r\n" + all.substring(0, all.indexOf("\r\n"));
			for (String part : ("\r\n" + all).split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
				if (!name.find()) {
					continue;
				}
				Matcher file = FILE.matcher(part.substring(0, split));
				byte[] value = part.substring(split + 4).getBytes(ISO_8859_1);
				if (file.find()) {
					parts.put(name.group(1), upload(file.group(1), value));
				} else {
					body.addProperty(name.group(1), new String(value, UTF_8));
				}
			}
		} else {
			for (String pair : all.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					body.addProperty(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
			}
		}
		return new Call(gson, body, parts);
	}

	private String upload(String name, byte[] data) {
		int dot = name.lastIndexOf('.');
		String path = "/up/" + (files.size() + 1) + (dot < 0 ? ".jpg" : name.substring(dot).toLowerCase());
		files.put(path, data);
		return baseUrl() + path;
	}

	/** 一张按名字着色的 96×96 单色 PNG。 */
	private static byte[] png(String path) {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.3f, 0.95f);
		for (int i = 0; i < 96 * 96; i++) {
			img.setRGB(i % 96, i / 96, rgb);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** 一次请求：JSON 或表单的字段，与上传文件的地址（按部分名，如 file0、files1、touXiangFile）。 */
	static final class Call {
		final JsonObject body;
		private final Map<String, String> parts;
		private final Gson gson;

		Call(Gson gson, JsonObject body, Map<String, String> parts) {
			this.gson = gson;
			this.body = body;
			this.parts = parts;
		}

		/** 读成应用的请求类；表单里逗号连起来的 String[] 字段拆回数组。 */
		<T> T as(Class<T> type) {
			JsonObject o = body.deepCopy();
			for (Class<?> k = type; k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (f.getType() == String[].class && o.get(f.getName()) instanceof JsonPrimitive) {
						JsonArray a = new JsonArray();
						for (String s : Store.split(o.get(f.getName()).getAsString())) {
							a.add(s);
						}
						o.add(f.getName(), a);
					}
				}
			}
			return gson.fromJson(o, type);
		}

		String text(String name) {
			return Store.str(body, name);
		}

		int num(String name) {
			return Store.num(body, name);
		}

		String file(String name) {
			return parts.get(name);
		}

		/** File[] 字段的各部分 name0、name1 … 的地址。 */
		String[] files(String name) {
			List<String> out = new ArrayList<>();
			for (int i = 0; parts.containsKey(name + i); i++) {
				out.add(parts.get(name + i));
			}
			return out.toArray(new String[0]);
		}
	}
}
