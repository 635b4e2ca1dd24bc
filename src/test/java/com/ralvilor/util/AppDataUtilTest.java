/*
 * Checks the lookups AppDataUtil builds from the bundled data: project names grouped under a
 * category with a leading 全部 entry, project names by id, cities grouped under their province, and
 * the raw maps that loadProvinceMap and loadHospitalSortMap parse from plists. The category maps
 * and the id lookup are read statically, while the loaders and getFullCityName take the
 * Robolectric application context.
 */
package com.ralvilor.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pickers' data comes from the shipped assets through AppDataUtil's own loaders. */
@RunWith(RobolectricTestRunner.class)
public class AppDataUtilTest {

	/**
	 * The application context Robolectric creates for the test; the loaders and getFullCityName
	 * take it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void projectsGroupUnderTheirCategoryAfterAnAllEntry() {
		String[] eyes = AppDataUtil.getXiangMuCategoryMap().get("眼部整形");
		assertEquals(Arrays.asList("全部", "双眼皮", "开眼角", "眼袋去除", "提眉"), Arrays.asList(eyes));
		assertEquals("隆鼻", AppDataUtil.getXiangMuNameById(301));
		// An id that matches no project gives an empty string, not null.
		assertEquals("", AppDataUtil.getXiangMuNameById(99));
		assertEquals(9, AppDataUtil.getTopLevelXiangMuList(context).size());
	}

	@Test
	public void citiesGroupUnderTheirProvinceAndNameTheirProvince() {
		String[] guangdong = AppDataUtil.getChengShiCategoryMap().get("广东");
		// Element 0 of a province's array is the province itself and its cities start at 1, so
		// subList(1, 3) takes the first two.
		assertEquals("广东", guangdong[0]);
		assertEquals(Arrays.asList("广州", "深圳"), Arrays.asList(guangdong).subList(1, 3));
		assertEquals("广东,深圳", AppDataUtil.getFullCityName(context, "深圳"));
		// 北京 comes back unchanged, with no "province," prefix, unlike 深圳 above.
		assertEquals("北京", AppDataUtil.getFullCityName(context, "北京"));
	}

	@Test
	public void plistsParseIntoTheMapsThePickersRead() throws Exception {
		HashMap<String, Object> provinces = AppDataUtil.loadProvinceMap(context);
		// The "#" key holds a list that starts with 全国.
		assertEquals("全国", ((List<?>) provinces.get("#")).get(0));
		assertEquals(Arrays.asList("东莞", "大连"), provinces.get("D"));
		HashMap<String, Object> sorts = AppDataUtil.loadHospitalSortMap(context);
		assertEquals(Arrays.asList("全部", "公立", "民营"), sorts.get("医院类型"));
	}
}
