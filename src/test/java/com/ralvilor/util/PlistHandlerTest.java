/*
 * Feeds PlistHandler a small plist through the JDK's SAX parser and reads the tree back from
 * getDict: arrays become ArrayLists, nested dicts become HashMaps, and <true/> becomes a Boolean,
 * each stored under the key before it.
 */
package com.ralvilor.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class PlistHandlerTest {

	@Test
	public void nestedDictsAndArraysLandUnderTheirKeys() throws Exception {
		String plist = "<plist><dict>"
				+ "<key>广东</key><array><string>广州</string><string>深圳</string></array>"
				+ "<key>sort</key><dict><key>0</key><string>默认</string><key>hot</key><true/></dict>"
				+ "</dict></plist>";
		PlistHandler handler = new PlistHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)), handler);
		HashMap<String, Object> root = handler.getDict();
		ArrayList<?> cities = (ArrayList<?>) root.get("广东");
		// Comparing toString also checks order: 广州 must come before 深圳.
		assertEquals("[广州, 深圳]", cities.toString());
		HashMap<?, ?> sort = (HashMap<?, ?>) root.get("sort");
		assertEquals("默认", sort.get("0"));
		assertEquals(Boolean.TRUE, sort.get("hot"));
	}
}
