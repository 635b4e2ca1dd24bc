/*
 * Inherits every field from XiangMu and adds no behaviour of its own.
 */
package com.ralvilor.mobileapp.db.entities;

/**
 * 城市：与项目同样是 "id,名称,上级id" 的一行，上级为1的是省一级。
 */
public class ChengShi extends XiangMu {

	private static final long serialVersionUID = 1L;

}
