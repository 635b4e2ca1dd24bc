package com.ralvilor.util;

/**
 * 界面用到的常量。
 */
public final class Constants {

	/**
	 * 内容类型（NeiRongJianJie.leiXing）：[0] 帖子，[1] 专家解答的咨询
	 */
	public static final int[] POST_TYPES = { 0, 1 };
}
