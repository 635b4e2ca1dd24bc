/*
 * Static helpers read and write the user's session, profile and settings in the "zhumeiUser"
 * SharedPreferences file, opened with the same name and mode by every method. Login state is the
 * user_id and user_token pair, written by saveUserLogin and checked by isLoggedOut. Other keys
 * hold city lists, avatar, phone numbers, pay and sale types, and device location. Writers mix
 * commit, which writes to disk before returning, and apply, which updates memory at once and
 * writes later. Reads in the same process see either kind of write at once.
 */
package com.ralvilor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

public final class UserPrefs {
	
	/**
	 * 保存过去的，和当前的城市列表。
	 * @param context 上下文
	 * @param guoqu 过去的
	 * @param xianzai 当前的
	 */
	public static void saveCityLists(Context context, String[] guoqu, String[] xianzai){
		// Each array is stored as its JSON text, e.g. {"a","b"} becomes ["a","b"], so a reader
		// must parse it back with Gson.
		Gson gson = new Gson();
		
		String guoquStr = gson.toJson(guoqu);
		String xianzaiStr = gson.toJson(xianzai);
		
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		edit.putString("zhumeizixunguoqu", guoquStr);
		edit.putString("zhumeizixunxianzai", xianzaiStr);
		edit.apply();
	}

	/**
	 * 保存用户城市。
	 * @param context
	 * @param city
	 */
	public static void saveUserCity(Context context, String city){
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		edit.putString("user_city", city);
		// commit blocks until the write reaches disk and returns whether it succeeded, unlike the
		// apply calls elsewhere.
		edit.commit();
	}
	
	/**
	 * 获取用户城市。
	 * @param context
	 */
	public static String getUserCity(Context context){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// Returns null, not "", when no city has been saved.
		return preferences.getString("user_city", null);
	}
	
	/**
	 * 获取一般设置的值。
	 * @param context
	 * @param name
	 */
	public static String getPref(Context context, String name){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// A missing key reads as an empty string.
		return preferences.getString(name, "");
	}
	
	/**
	 * 保存一般设置的值。
	 * @param context
	 * @param name
	 * @param value
	 */
	public static void setPref(Context context, String name, String value){
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		edit.putString(name, value);
		edit.commit();
	}
	
	/**
	 * 是否未登录。
	 * @param context
	 */
	public static boolean isLoggedOut(Context context){
		// An absent user_id is read as this flag, so a user with no saved id counts as logged out.
		final String NOT_LOGIN_FLAG = "-1";
		SharedPreferences sharedPreferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// Logged out if the id is missing or "-1", or if no token is stored; a stored id alone is
		// not enough.
		return sharedPreferences.getString("user_id", NOT_LOGIN_FLAG).equals(NOT_LOGIN_FLAG)
				|| sharedPreferences.getString("user_token", null) == null;
	}
	
	/**
	 * 保存用户登录。
	 * @param context
	 * @param name
	 * @param userId
	 * @param userToken
	 * @param gender
	 * @param phoneTel
	 */
	public static void saveUserLogin(Context context, String name, String userId, String userToken, int gender, String phoneTel){
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		if (name != null){
			edit.putString("name", name);
		}
		// Written every time; in SharedPreferences, putting a null value removes the key, so a
		// null id or token leaves isLoggedOut returning true.
		edit.putString("user_id", userId);
		edit.putString("user_token", userToken);
		// Only 0 and 1 are stored, as the strings "0" and "1"; any other value leaves an earlier
		// gender in place.
		if (gender == 0 || gender == 1){//男、女性
			edit.putString("gender", gender + "");
		}
		if (phoneTel != null){
			edit.putString("phone_tel", phoneTel);
		}
		edit.apply();
	}
	
	
	/**
	 * 获取用户Id。
	 * @param context 上下文
	 * @return 用户Id
	 */
	public static String getUserId(Context context){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// Returns an empty string when absent, which PushManager's alias methods take as no user;
		// isLoggedOut reads the same missing key as "-1".
		return preferences.getString("user_id", "");
	}
	
	/**
	 * 保存网盘头像。
	 * @param context
	 * @param gender
	 * @param diskAvatar
	 */
	public static void saveDiskAvatar(Context context, int gender, String diskAvatar) {
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		// Same gender rule as saveUserLogin; the avatar is written whatever the gender value.
		if (gender == 0 || gender == 1){//男、女性
			edit.putString("gender", gender + "");
		}
		edit.putString("disk_avatar", diskAvatar);
		edit.commit();
	}
	
	/**
	 * 获取登录手机号。
	 * @param context
	 */
	public static String getPhoneTel(Context context){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		return preferences.getString("phone_tel", "");
	}
	
	/**
	 * 获取特卖手机号。
	 * @param context
	 */
	public static String getTemaiPhoneTel(Context context){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// Returns an empty string when absent.
		return preferences.getString("temai_phone_tel", "");
	}
	
	/**
	 * 保存特卖预约支付类型。
	 * @param context
	 * @param leixing
	 */
	public static void saveTemaiPayType(Context context, int leixing) {
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		edit.putInt("user_temai_pay_leixing", leixing);
		edit.apply();
	}
	
	/**
	 * 获取特卖预约支付类型。
	 * @param context
	 */
	public static int getTemaiPayType(Context context){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// Falls back to the second entry of AppDataUtil.payChannelCodes when no pay type has been
		// saved.
		return preferences.getInt("user_temai_pay_leixing", AppDataUtil.payChannelCodes[1]);
	}
	
	/**
	 * 获取用户Token。
	 * @param context
	 */
	public static String getUserToken(Context context){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// Returns null when absent, the same test isLoggedOut applies to the token.
		return preferences.getString("user_token", null);
	}
	
	/**
	 * 是否第三方。
	 * @param context
	 */
	public static Boolean isThirdParty(Context context){
		// A null context yields false instead of throwing.
		if (context == null){
			return false;
		} else {
			return context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).getBoolean("isThird", false);
		}
	}
	
	/**
	 * 保存用户头像。
	 * @param context
	 * @param userIcon
	 */
	public static void saveUserIcon(Context context, String userIcon){
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		edit.putString("user_icon", userIcon);
		edit.apply();
	}
	
	/**
	 * 获取用户头像。
	 * @param context
	 */
	public static String getUserIcon(Context context){
		// A null context yields an empty string, matching the default for a missing key.
		if (context == null){
			return "";
		} else {
			return context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).getString("user_icon", "");
		}
	}
	
	/**
	 * 保存特卖类型。
	 * @param context
	 * @param flag
	 */
	public static void saveTemaiType(Context context, int flag) {
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		edit.putInt("temai_type", flag);
		edit.apply();
	}
	
	/**
	 * 微信支付设置。
	 * @param context 上下文
	 * @param weixinPayClientSuccess 成功否
	 */
	public static void saveWeixinPaySuccess(Context context, boolean weixinPayClientSuccess){
		Editor edit = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).edit();
		edit.putBoolean("weixin_pay_client_success", weixinPayClientSuccess);
		edit.apply();
	}

	/**
	 * 设备定位数据。
	 * @param context
	 */
	public static String[] getDeviceLocation(Context context){
		SharedPreferences preferences = context.getSharedPreferences("zhumeiUser", Context.MODE_APPEND);
		// Stored as one comma-separated string in the order address, longitude, latitude.
		String loc = preferences.getString("user_device_location_str", "");
		String[] strings = new String[3];
		strings[0] = "";//地址
		strings[1] = "";//经度
		strings[2] = "";//纬度
		// When absent, the three empty strings above are returned; otherwise split sets the
		// length. "Road,116.4,39.9" gives three parts, but a comma inside the address gives more
		// parts and shifts the coordinates.
		if (StringUtil.isNotEmpty(loc)){
			strings = loc.split(",");
		}

		return strings;
	}
}
