/*
 * Immutable holder for the name of one city.
 */
package com.ralvilor.beans;

/**
 * 城市列表中的一项
 */
public class City {

	private String name;

	public City(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
