package com.allaza.comp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Common {

	/** Address of the book store's server; points at this machine unless set otherwise. */
	public static String serverUrl = "http://localhost:8080";

	/** How many pages of pageSize rows count rows fill, the last one possibly short. */
	public static int GetPageCount(int count, int pageSize) {
		return (count + pageSize - 1) / pageSize;
	}

	/** GETs path from the server and returns the body; throws when the server answers an HTTP error. */
	public static String httpGet(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
