/*
 * Rewrites a CSS stream so that url(...) references become base64 data URIs of resources read
 * through the meta resolver under /Resource/. dealURLPathByBase64 reads the CSS line by line. It
 * passes each line that contains url( to replaceImageBase64ForURLPath and writes the resulting
 * lines as UTF-8 bytes.
 */
package com.vellelia.yes.mid.web.tool;

import com.vellelia.yes.common.util.Base64Utils;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CSSFileHelper {
	public static byte[] dealURLPathByBase64(DefaultContext context, InputStream cssin) throws Throwable {
		// The reader uses the platform default charset, while the output is always UTF-8.
		BufferedReader in = new BufferedReader(new InputStreamReader(cssin));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedWriter UTF8Writer = new BufferedWriter(new OutputStreamWriter(baos,"utf-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {

				// Inline the resource referenced by url(...) as a base64 data URI
				if (line.contains("url(")) {
					String str = line;
					// Only the first url( on a line and the next ) after it are used; for
					// background: url(img/a.png); the key is img/a.png.
					int ss = str.indexOf("url(");
					int se = str.indexOf(")", ss);
					String key = str.substring(ss, se + 1);
					key = key.replace("url(", "");
					key = key.replace(")", "");
					line = replaceImageBase64ForURLPath(context, line, key);
				}
				UTF8Writer.write(line + "\n");
				// Flushing each line pushes the encoded bytes into baos, which toByteArray reads
				// after the streams are closed. Closing a ByteArrayOutputStream does not discard
				// its contents.
				UTF8Writer.flush();
			}
			baos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			in.close();
			baos.close();
			UTF8Writer.close();
		}
		return baos.toByteArray();
	}

	private static String replaceImageBase64ForURLPath(DefaultContext context, String line, String url)
			throws Throwable {
		// The resource path is /Resource/ followed by the url text, for example
		// /Resource/img/a.png.
		InputStream urlin = context.getVE().getMetaFactory().getMetaResolverFactory().newMetaResolver("")
				.read("/Resource/" + url, -1);
		String backStr = "";
		if (urlin != null) {
			BufferedInputStream in = null;
			ByteArrayOutputStream out = null;

			try {
				out = new ByteArrayOutputStream();
				in = new BufferedInputStream(urlin);
				// The whole resource is copied into memory in 64 KiB chunks.
				int buf_size = 1024 * 64;
				byte[] buffer = new byte[buf_size];
				int len = 0;
				while (-1 != (len = in.read(buffer, 0, buf_size))) {
					out.write(buffer, 0, len);
				}
				StringBuffer sb = new StringBuffer();
				sb.append("data:");
				// Files.probeContentType guesses the MIME type from the url's file name, and its
				// result depends on the platform and can be null.
				sb.append(Files.probeContentType(Paths.get(url)));
				sb.append(";base64,");
				sb.append(Base64Utils.encode(out.toByteArray()));
				// Every occurrence of the url text in the line is replaced, which gives
				// url(data:<type>;base64,<data>).
				backStr = line.replace(url, sb.toString());
			} finally {
				urlin.close();
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			}
		}
		return backStr;
	}
}
