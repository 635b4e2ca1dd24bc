/*
 * Lists the five brush kinds a scrawl can be drawn with.
 */
package com.js.photosdk.scrawl;

/**
 * 涂鸦画笔属性
 */
public class DrawAttribute {

	/**
	 * 画笔类型: 水彩笔, 蜡笔, 粗彩笔, 橡皮, 印章
	 */
	public enum DrawStatus {
		PEN_WATER, PEN_CRAYON, PEN_COLOR_BIG, PEN_ERASER, PEN_STAMP
	}
}
