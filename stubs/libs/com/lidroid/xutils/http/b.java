/*
 * Stand-in for xUtils' ResponseInfo (kept under the obfuscated name b the app uses): the result
 * of a download and the headers it came with.
 */
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.List;
import java.util.Map;

public class b<T> {

	/** result: the downloaded file */
	public final T a;

	private final Map<String, List<String>> headers;

	public b(T result, Map<String, List<String>> headers) {
		this.a = result;
		this.headers = headers;
	}

	/**
	 * getFirstHeader.
	 * @return the first header of that name, or null
	 */
	public Header a(String name) {
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if (name.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
				return new BasicHeader(name, header.getValue().get(0));
			}
		}
		return null;
	}
}
