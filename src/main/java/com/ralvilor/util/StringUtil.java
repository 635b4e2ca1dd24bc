/*
 * String helpers: blank checks that treat null and whitespace-only text as empty, a builder that
 * colors character ranges using resource color ids, and a nickname length check that shows a
 * centered warning toast when it fails. buildColoredText wraps its arrays as lists and delegates
 * to applyColorSpansList.
 */
package com.ralvilor.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

/** 
 * <p>
 * <b>类名</b>：StringUtil
 * <br><b>描述</b>：String 工具类
 */
public final class StringUtil {

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：isEmpty
	 * <br><b>功能描述</b>：检测字符串是否为空
	 * <br><b>参数</b>：@param str
	 * <br><b>返回类型</b>：boolean
	 */
	public static boolean isEmpty(String str) {
		// Null becomes empty, and trim() makes whitespace-only text such as "  " count as empty
		// too.
		str = str == null ? "" : str;
		return "".equals(str.trim());
	}

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：isNotEmpty
	 * <br><b>功能描述</b>：检测字符串是否已经赋值
	 * <br><b>参数</b>：@param str
	 * <br><b>返回类型</b>：boolean
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：buildColoredText
	 * <br><b>功能描述</b>：按起止位置给文字着色
	 * <br><b>参数</b>：@param context
	 * <br><b>参数</b>：@param colors
	 * <br><b>参数</b>：@param starts
	 * <br><b>参数</b>：@param ends
	 * <br><b>参数</b>：@param text
	 * <br><b>返回类型</b>：SpannableString
	 */
	public static SpannableString buildColoredText(Context context, Integer[] colors,
			Integer[] starts, Integer[] ends, String text) {
		List<Integer> colorList = Arrays.asList(colors);
		List<Integer> startList = Arrays.asList(starts);
		List<Integer> endList = Arrays.asList(ends);
		return applyColorSpansList(context, colorList, startList, endList, text);
	}

	public static SpannableString applyColorSpansList(Context context,
			List<Integer> colors, List<Integer> starts, List<Integer> ends, String text) {
		SpannableString highlightText = new SpannableString(text);
		// The three lists are read at the same index, so starts and ends need at least as many
		// entries as colors; each color is a resource id resolved through the context.
		for (int i = 0; i < colors.size(); i++) {
			int colorInt = context.getResources().getColor(colors.get(i));
			// A range whose start is not before its end adds no span.
			if (starts.get(i) < ends.get(i)) {
				highlightText.setSpan(new ForegroundColorSpan(colorInt), starts.get(i), ends
						.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			colors.size();
		}
		return highlightText;
	}

	/**
	 * 
	 * <p>
	 * <b>方法名</b>：validateNickname
	 * <br><b>功能描述</b>：校验昵称长度，不通过时提示
	 * <br><b>返回类型</b>：boolean 
	 */
	public static boolean validateNickname(Context context, EditText editText) {
		boolean isPass = false;
		if (editText != null && editText.getText() != null && !"".equals(editText.getText().toString())) {
			String nickname = editText.getText().toString();
			// Passes only when AppDataUtil.getDisplayLength is between 1 and 49; null or empty
			// text takes the outer branch and shows the same message.
			if (AppDataUtil.getDisplayLength(nickname) > 0 && AppDataUtil.getDisplayLength(nickname) < 50) {
				isPass = true;
			} else {
				ToastUtil.showCenteredWarning(context, "昵称不能为空，限1-50个字符");
			}
		} else {
			ToastUtil.showCenteredWarning(context, "昵称不能为空，限1-50个字符");
		}
		return isPass;
	}
}
