/*
 * SAX handler that builds nested HashMap and ArrayList values from plist XML. A stack holds the
 * open containers: dict and array start tags push a new container, attached to the parent under
 * currentKey or appended to a parent array. Closing tags pop the container into result, so after
 * parsing, result holds the outermost container. Text of key and string elements is gathered in a
 * StringBuilder across characters callbacks, and booleans are inserted when their elements start.
 * getDict assumes the root is a dict.
 */
package com.ralvilor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * <p>
 * <b>类名</b>：PlistHandler
 * <br><b>描述</b>：plist 格式 XML 的 SAX 解析器
 */
public final class PlistHandler extends DefaultHandler {

	private Object result;// 解析得到的对象（主要有Array和HashMap）
	/**
	 * Set by the plist tag and cleared by the first dict or array, which marks that container as
	 * the root rather than as a child.
	 */
	private boolean inPlist = false;
	private boolean inKey = false;
	private String currentKey;
	Stack<Object> stack = new Stack<Object>();// 解析xml节点的栈，字段名作为标记（key）
	private boolean inString = false;
	private final StringBuilder text = new StringBuilder();

	@SuppressWarnings("unchecked")
	public final HashMap<String, Object> getDict() {
		return (HashMap<String, Object>) result;
	}

	@Override
	public final void startDocument() throws SAXException {
	}

	@Override
	public final void endDocument() throws SAXException {
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if ("plist".equals(qName)) {

			inPlist = true;
		}
		if ("dict".equals(qName)) {

			if (inPlist) {
				stack.push(new HashMap<String, Object>());// 根节点
				inPlist = !inPlist;
			} else {

				// The parent is already on the stack; a dict inside a dict is stored under the
				// last key read.
				Object obj = stack.peek();// 的值应该作为父节点值的一部分
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (obj instanceof ArrayList) {
					((ArrayList<Object>) obj).add(map);
				} else if (obj instanceof HashMap) {
					((HashMap<String, Object>) obj).put(currentKey, map);
				}
				stack.push(map);// 父节点入栈
			}

		}
		if ("key".equals(qName)) {
			inKey = true;
			text.setLength(0);
		}
		// Booleans are appended to an array, or stored under the current key in a dict.
		if ("true".equals(qName)) {
			if (stack.peek() instanceof ArrayList) {
				((ArrayList<Object>) stack.peek()).add(true);
			} else {
				((HashMap<String, Object>) stack.peek()).put(currentKey, true);
			}
		}
		if ("false".equals(qName)) {
			if (stack.peek() instanceof ArrayList) {
				((ArrayList<Object>) stack.peek()).add(false);
			} else {
				((HashMap<String, Object>) stack.peek()).put(currentKey, false);
			}
		}
		if ("array".equals(qName)) {
			if (inPlist) {
				ArrayList<Object> ay = new ArrayList<Object>();
				stack.push(ay);
				inPlist = !inPlist;
			} else {
				// A nested array is appended to an array parent, or stored under currentKey in a dict.
				Object obj = stack.peek();
				ArrayList<Object> array = new ArrayList<Object>();
				stack.push(array);
				if (obj instanceof ArrayList) {
					((ArrayList<Object>) obj).add(array);
				} else {
					((HashMap<String, Object>) obj).put(currentKey, array);
				}
			}

		}
		// An empty string element triggers no characters callback, so it adds no entry.
		if ("string".equals(qName)) {
			inString = true;
			text.setLength(0);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// SAX can split one text node across several calls, so the text accumulates and the key or
		// string value is rewritten after each chunk.
		if (length > 0 && (inKey || inString)) {
			boolean first = text.length() == 0;
			text.append(ch, start, length);
			if (inKey) {
				currentKey = text.toString();
			}
			if (inString) {
				if (HashMap.class.equals(stack.peek().getClass())) {
					((HashMap<String, Object>) stack.peek()).put(currentKey, text.toString());
				} else if (ArrayList.class.equals(stack.peek().getClass())) {
					ArrayList<Object> list = (ArrayList<Object>) stack.peek();
					// In arrays, the first chunk appends a new element and later chunks replace
					// that element with the longer text, so chunks "ab" then "cd" leave one
					// element "abcd".
					if (first) {
						list.add(text.toString());
					} else {
						list.set(list.size() - 1, text.toString());
					}
				}
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		if ("plist".equals(qName)) {
		}
		if ("key".equals(qName)) {
			inKey = false;
		}
		if ("string".equals(qName)) {
			inString = false;
		}
		if ("array".equals(qName)) {
			// Each close overwrites result, so the root, which closes last, is what remains.
			result = stack.pop();
		}
		if ("dict".equals(qName)) {
			result = stack.pop();
		}
	}

}
