/*
 * Shared numeric codes for the API messages in this package, all held as public static final
 * fields so that callers compare against names rather than bare numbers. The groups are unrelated
 * to each other, and several reuse the same small values, so a value only has meaning next to the
 * field it was read from.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class Constants {
	/**
	 * Status codes are ints that run without gaps from 0 for STATUS_OK up to 11. No two of them
	 * share a value, so a new code needs the next free number.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_INVALID_REQUEST = 1;
	public static final int STATUS_EXCEPTION = 2;
	public static final int STATUS_NOT_FOUND = 3;
	public static final int STATUS_AUTH_FAILED = 4;
	public static final int STATUS_NOT_PERMITTED = 5;
	public static final int STATUS_POINT_INSUFFICIENT = 6;
	public static final int STATUS_REPEAT_ACTION = 7;
	public static final int STATUS_TEMAI_NOTAVAILABLE = 8;
	public static final int STATUS_EXPIRED = 9;
	public static final int STATUS_YANZHENGMA_ERROR = 10;

	public static final int STATUS_NICHENG_EXISTS = 11;

	/**
	 * These six byte codes run from 0 to 5. The other byte groups below also start at 0, so the
	 * same number means different things in each group.
	 */
	public static final byte YONGHU_TEIMAI_ZHUANGTAI_YIYUYUE = 0;
	public static final byte YONGHU_TEIMAI_ZHUANGTAI_YIFUKUAN = 1;
	public static final byte YONGHU_TEIMAI_ZHUANGTAI_YIXIAOFEI = 2;
	public static final byte YONGHU_TEIMAI_ZHUANGTAI_YISHENQINGTUIKUAN = 3;
	public static final byte YONGHU_TEIMAI_ZHUANGTAI_TUIKUANBUCHENGGONG = 4;
	public static final byte YONGHU_TEIMAI_ZHUANGTAI_TUIKUANCHENGGONG = 5;

	public static final byte TEMAI_ZHUANGTAI_WEIKAISHI = 0;
	public static final byte TEMAI_ZHUANGTAI_JINXINGZHONG = 1;
	public static final byte TEMAI_ZHUANGTAI_YIJIESHU = 2;

	public static final int WENZHANG_LEIXING_COMMON = 0;
	public static final int WENZHANG_LEIXING_YISHENG = 1;
	public static final int WENZHANG_LEIXING_YIYUAN = 2;
	public static final int WENZHANG_LEIXING_TEMAI = 3;
	public static final int WENZHANG_LEIXING_HUODONG = 4;

	/**
	 * 60 * 10 * 1000 is 600,000 milliseconds, which is ten minutes. The product fits easily in an
	 * int.
	 */
	public static final int YANZHENGMA_TIMEOUT_MILLIS = 60 * 10 * 1000;

	public static final byte YONGHU_ZHUANGTAI_NORMAL = 0;
	public static final byte YONGHU_ZHUANGTAI_WEIWANCHENG = 1;
	public static final byte YONGHU_ZHUANGTAI_JINYONG = 2;
	public static final byte YONGHU_ZHUANGTAI_JINYAN = 3;

	public static final int YONGHU_LEIXING_PUTONG = 0;
	public static final int YONGHU_LEIXING_DOCTOR = 1;
	public static final int YONGHU_LEIXING_KEFU = 2;

	public static final byte TEMAI_LEIXING_HUODONG = 0;
	public static final byte TEMAI_LEIXING_TEMAI = 1;
	/**
	 * -1 sits outside the 0 and 1 used by the other two values in this group, so it can never be
	 * mistaken for either.
	 */
	public static final byte TEMAI_LEIXING_ALL = -1;

	/**
	 * These are plain int amounts, not codes, and nothing here ties them to each other or to the
	 * status values.
	 */
	public static final int JIFEN_GERENXINXI = 20;
	public static final int JIFEN_REGISTER = 200;
	public static final int JIFEN_QIANDAO = 5;
}
