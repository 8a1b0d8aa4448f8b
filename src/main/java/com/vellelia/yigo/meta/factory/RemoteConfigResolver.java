package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IConfigResolver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Config resolver that reads a solution from an HTTP server. solutionName is the solution's
 * address as the setting gives it (the configured solution path, e.g. http://host:port/solution);
 * a resource is the URL address/project/file. A GET of a file gives its content (404: none), a
 * PUT writes it, and a GET of a folder (its URL ending in '/') gives the folder's entries as
 * UTF-8 text, one name a line, a sub folder's name ending in '/'.
 */
public class RemoteConfigResolver implements IConfigResolver {

	/**
	 * Made on first use and kept for every later request. getHttpClient is synchronized, so only
	 * one client is made.
	 */
	private CloseableHttpClient httpClient = null;

	private synchronized CloseableHttpClient getHttpClient() {
		if (this.httpClient == null) {
			this.httpClient = HttpClients.createDefault();
		}
		return this.httpClient;
	}

	/** The URL of a file or folder: the address, then each path segment URL-encoded. */
	protected String toUrl(String solutionName, String projectName, String fileName) {
		StringBuilder url = new StringBuilder(solutionName);
		// Trailing slashes of the address are cut so that segments join with exactly one '/'.
		while (url.length() > 0 && url.charAt(url.length() - 1) == '/') {
			url.setLength(url.length() - 1);
		}
		appendSegments(url, projectName);
		appendSegments(url, fileName);
		return url.toString();
	}

	private static void appendSegments(StringBuilder url, String path) {
		if (path == null) {
			return;
		}
		// Back slashes count as separators. Empty segments, from "//" or a leading '/', are
		// dropped.
		for (String segment : path.replace('\\', '/').split("/")) {
			if (!segment.isEmpty()) {
				try {
					// URLEncoder encodes form data and turns a space into '+', which a URL path
					// would read as a plus sign. For example, "my file.xml" becomes "my+file.xml"
					// and then "my%20file.xml". A literal '+' was already encoded as %2B, so it is
					// not affected.
					url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Null when the server has no such file (404). */
	@Override
	public InputStream read(String solutionName, String projectName, String fileName, int source) throws Exception {
		byte[] content = get(toUrl(solutionName, projectName, fileName));
		return content == null ? null : new ByteArrayInputStream(content);
	}

	@Override
	public boolean write(String solutionName, String projectName, String fileName, byte[] content) throws Exception {
		HttpPut put = new HttpPut(toUrl(solutionName, projectName, fileName));
		put.setEntity(new ByteArrayEntity(content));
		try (CloseableHttpResponse response = getHttpClient().execute(put)) {
			// The body is consumed so the connection can be reused. Any 2xx counts as written, and
			// any other status gives false rather than an exception.
			EntityUtils.consume(response.getEntity());
			int status = response.getStatusLine().getStatusCode();
			return status >= 200 && status < 300;
		}
	}

	/**
	 * The folder's sub folders, then its files that the filter accepts (patterns such as "*.xml");
	 * pathlist gets keys relative to the project ("path/name"). A folder the server lacks lists
	 * nothing.
	 */
	@Override
	public int listResource(String solutionName, String projectName, String path, String filter, List<String> namelist,
			List<String> pathlist, List<Boolean> isDir) throws Exception {
		// The trailing '/' asks for the folder listing. A null or empty path lists the project
		// folder.
		byte[] content = get(toUrl(solutionName, projectName, path) + "/");
		if (content != null) {
			List<String> files = new ArrayList<String>();
			// Lines may end in either \n or \r\n.
			for (String line : new String(content, StandardCharsets.UTF_8).split("\r?\n")) {
				String name = line.trim();
				if (name.endsWith("/")) {
					name = name.substring(0, name.length() - 1);
					if (!name.isEmpty()) {
						namelist.add(name);
						pathlist.add(DefaultConfigResolver.childKey(path, name));
						isDir.add(Boolean.TRUE);
					}
				} else if (!name.isEmpty() && DefaultConfigResolver.accepts(filter, name)) {
					files.add(name);
				}
			}
			// Files follow every folder and keep the server's order; they are not sorted.
			for (String name : files) {
				namelist.add(name);
				pathlist.add(DefaultConfigResolver.childKey(path, name));
				isDir.add(Boolean.FALSE);
			}
		}
		// Counts entries the lists already held when called, too.
		return pathlist.size();
	}

	@Override
	public String getPath(String solutionName, String projectName, String path) {
		return toUrl(solutionName, projectName, path);
	}

	/** The body of a GET; null on 404, an IOException on any other failure. */
	private byte[] get(String url) throws IOException {
		try (CloseableHttpResponse response = getHttpClient().execute(new HttpGet(url))) {
			int status = response.getStatusLine().getStatusCode();
			// A 404 means the resource is absent. Its body is still consumed before returning.
			if (status == HttpStatus.SC_NOT_FOUND) {
				EntityUtils.consume(response.getEntity());
				return null;
			}
			if (status != HttpStatus.SC_OK) {
				EntityUtils.consume(response.getEntity());
				throw new IOException("HTTP " + status + ": " + url);
			}
			// A 200 with no body gives an empty array rather than null, so an empty file still
			// reads as present.
			return response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
		}
	}
}
