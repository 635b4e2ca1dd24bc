/*
 * Stand-in for xUtils' HttpUtils (kept under the obfuscated name a_2 the app uses): downloads a
 * URL to a file with HttpURLConnection on a worker thread, and tells the callback on the main
 * thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {

	/** download(url, target, callBack) */
	public void a(final String url, final String target, final d<File> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// A new thread per download, and nothing is returned to cancel it, unlike the handler that
		// HttpUtils' download returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final b<File> responseInfo = download(url, new File(target));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.a(responseInfo);
						}
					});
				} catch (IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.b();
						}
					});
				}
			}
		}).start();
	}

	private static b<File> download(String url, File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			return new b<File>(target, connection.getHeaderFields());
		} finally {
			connection.disconnect();
		}
	}
}
