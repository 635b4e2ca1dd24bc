/*
 * Tests AppUtil's request round trip against a real HTTP server on the loopback interface. Each
 * test sets the status and body the server answers with, sends a sale-detail request, and then
 * checks what was posted and which callback received what. The server handler records the last
 * request's path and body into fields, and send() pumps the main looper until a callback fills
 * success or failure. The last test checks how parseResponse turns date strings of several
 * precisions into Dates.
 */
package com.ralvilor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvilor.mobileapp.web.controller.api.message.DingDanZhuangTaiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiXiangQingResponse;
import com.ralvilor.net.ResponseCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	private HttpServer server;
	/**
	 * Set these before each send: the handler reads them on every request, and a null reply makes
	 * reply.getBytes throw there.
	 */
	private int replyStatus;
	private String reply;
	private String requestPath;
	private String requestBody;
	/**
	 * Both start null in every test because JUnit creates a new instance per test method; send
	 * polls them to know when to stop.
	 */
	private Object success;
	private Object failure;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort() below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/api/" context catches every path beneath it, so requestPath holds whatever path
		// AppUtil posted to.
		server.createContext("/api/", exchange -> {
			requestPath = exchange.getRequestURI().getPath();
			requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// The length is that of the UTF-8 bytes, not reply.length(): 请先登录 is 4 characters but
			// 12 bytes.
			exchange.sendResponseHeaders(replyStatus, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("ralvilor.api", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		// Cleared so that a later test does not inherit the address of a stopped server.
		System.clearProperty("ralvilor.api");
		server.stop(0);
	}

	@Test
	public void saleDetailIsPostedAsSignedJsonAndItsReplyReachesOnSuccess() throws Exception {
		replyStatus = 200;
		reply = "{\"statusCode\":0,\"yiShouCang\":1,"
				+ "\"teMai\":{\"biaoTi\":\"双眼皮套餐\",\"kaiShiShiJian\":\"2015-06-01 10:20:30\"}}";
		TeMaiXiangQingRequest request = new TeMaiXiangQingRequest();
		request.setId(7);

		send(request);

		// The path arrives at the local server even though send passes a URL naming another host.
		assertEquals("/api/teMaiXiangQing", requestPath);
		JSONObject sent = new JSONObject(requestBody);
		assertEquals(7, sent.getInt("id"));
		// With no login, token is posted as an empty string rather than left out.
		assertEquals("", sent.getString("token"));
		assertEquals("android", sent.getString("clientType"));
		TeMaiXiangQingResponse response = (TeMaiXiangQingResponse) success;
		assertEquals(1, response.getYiShouCang());
		assertEquals("双眼皮套餐", response.getTeMai().getBiaoTi());
		// The expected Date is parsed with the same pattern and locale in the default time zone,
		// so both sides agree on the instant.
		assertEquals(date("yyyy-MM-dd HH:mm:ss", "2015-06-01 10:20:30"), response.getTeMai().getKaiShiShiJian());
		assertNull(failure);
	}

	@Test
	public void nonZeroStatusReachesOnFailureAndItsReasonIsShown() throws Exception {
		replyStatus = 200;
		reply = "{\"statusCode\":4,\"reason\":\"请先登录\",\"promptType\":0}";

		send(new TeMaiXiangQingRequest());

		// A 200 reply with a nonzero statusCode is still parsed into the response class, but it
		// reaches onFailure and its reason is toasted.
		assertEquals(4, ((TeMaiXiangQingResponse) failure).getStatusCode());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(success);
	}

	@Test
	public void httpErrorReachesOnFailureWithAMessage() throws Exception {
		replyStatus = 500;
		reply = "{\"statusCode\":2}";

		send(new TeMaiXiangQingRequest());

		// For an HTTP 500 the body is not parsed: failure gets this message string, although the
		// body carries a statusCode.
		assertEquals("无法连接网络服务", failure);
		assertNull(success);
	}

	@Test
	public void datesFallBackToCoarserFormats() throws Exception {
		String[][] cases = { { "yyyy-MM-dd HH:mm", "2015-06-01 10:20" }, { "yyyy-MM-dd HH", "2015-06-01 10" },
				{ "yyyy-MM-dd", "2015-06-01" }, { "yyyy-MM", "2015-06" }, { "yyyy", "2015" } };
		for (String[] c : cases) {
			// The expected value is parsed with the pattern of the same precision, e.g. "2015-06"
			// against yyyy-MM; c[1] names the failing case.
			assertEquals(c[1], date(c[0], c[1]), paymentTime(c[1]));
		}
		// Three characters or fewer that match no format give no date.
		assertNull(paymentTime("abc"));
	}

	/**
	 * Puts the value in a one-field JSON object and reads zhiFuShiJian back from the parsed
	 * DingDanZhuangTaiResponse.
	 */
	private static java.util.Date paymentTime(String value) throws Exception {
		JSONObject json = new JSONObject().put("zhiFuShiJian", value);
		return ((DingDanZhuangTaiResponse) AppUtil.parseResponse(json, DingDanZhuangTaiResponse.class))
				.getZhiFuShiJian();
	}

	private static java.util.Date date(String pattern, String value) throws Exception {
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
	}

	/** Sends through AppUtil and lets the main looper run until a callback arrives. */
	private void send(TeMaiXiangQingRequest request) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The URL names an outside host; the requestPath assertion shows the request still reaches
		// the local server.
		AppUtil.sendRequest(context, request, "https://service.example/api/teMaiXiangQing",
				TeMaiXiangQingResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object data) {
						success = data;
					}

					@Override
					public void onFailure(Object error) {
						failure = error;
					}
				});
		// At most 500 rounds of 10 ms, about 5 seconds; each round idles the main looper so
		// callbacks posted to it run. On timeout it returns quietly, and the test's assertions on
		// null fail instead.
		for (int i = 0; i < 500 && success == null && failure == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
