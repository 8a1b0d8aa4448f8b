package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IConfigResolver;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Resolver factory of a solution kept in a folder of the file system (Solution.xml at its root,
 * one sub folder a project), or, made with a config resolver, of a solution that resolver reads
 * (a folder, the class path, an HTTP server) at an address (url).
 */
public class DefaultMetaResolverFactory implements IMetaResolverFactory {
	/**
	 * Null until a constructor or initParas gives it.
	 */
	private String solutionPath = null;

	private IConfigResolver configResolver = null;

	/** For creation by class name; initParas then gives the SOLUTIONPATH. */
	public DefaultMetaResolverFactory() {
	}

	public DefaultMetaResolverFactory(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	/** Resources read through configResolver, url being the solution it is given. */
	public DefaultMetaResolverFactory(IConfigResolver configResolver, String url) {
		this.configResolver = configResolver;
		this.solutionPath = url;
	}

	@Override
	public void initParas(Map<String, Object> paras) throws Exception {
		// A null map or a missing key keeps the current path; any value is taken through toString.
		Object path = paras == null ? null : paras.get("SOLUTIONPATH");
		if (path != null) {
			this.solutionPath = path.toString();
		}
	}

	@Override
	public IMetaResolver newMetaResolver(String path) {
		if (this.configResolver != null) {
			// "/project" (or "\\project") names a project of the solution; "" the solution itself
			String project = path == null ? "" : path;
			// All leading separators are stripped, so "/p", "\\p" and "//p" all name project p.
			while (project.startsWith("/") || project.startsWith("\\")) {
				project = project.substring(1);
			}
			return new ConfigMetaResolver(this.configResolver, this.solutionPath, project);
		}
		// Plain concatenation: path must bring its own leading separator. For example, "C:/sol" +
		// "/p" gives "C:/sol/p", but "p" would give "C:/solp".
		return new MetaResourceResolver((path == null || path.isEmpty()) ? this.solutionPath : this.solutionPath + path);
	}

	/** A folder of the file system (a project's RefPath), with or without a config resolver. */
	@Override
	public IMetaResolver newFileMetaResolver(String path) {
		// The config resolver is ignored here; the path is always a folder of the file system.
		return new MetaResourceResolver(path);
	}

	@Override
	public String getSolutionPath() {
		return this.solutionPath;
	}

	@Override
	public String getSeparator() {
		// Keys through a config resolver are '/' separated on every platform.
		return this.configResolver != null ? "/" : File.separator;
	}

	/**
	 * The time Solution.xml was last changed (through a config resolver: the MD5 of its content),
	 * so a changed solution gets a new version; "" without Solution.xml.
	 */
	@Override
	public String getSolutionVersion() throws Throwable {
		if (this.configResolver != null) {
			// Source 0 is passed through to the config resolver as it is.
			InputStream in = this.configResolver.read(this.solutionPath, "", "Solution.xml", 0);
			if (in == null) {
				return "";
			}
			try {
				// 32 hex characters; any change in content gives a new version, even when the
				// file's time is kept.
				return DigestUtils.md5Hex(in);
			} finally {
				// The stream is closed even when hashing throws.
				in.close();
			}
		}
		File file = new File(this.solutionPath, "Solution.xml");
		// The time in milliseconds as a decimal string, so a change only shows if the file's time
		// moves.
		return file.exists() ? Long.toString(file.lastModified()) : "";
	}

	/**
	 * The resolver of the solution (project "") or of one project, over a config resolver: keys are
	 * paths relative to it, '/' separated.
	 */
	private static class ConfigMetaResolver implements IMetaResolver {
		private IConfigResolver configResolver;
		private String solution;
		private String project;

		ConfigMetaResolver(IConfigResolver configResolver, String solution, String project) {
			this.configResolver = configResolver;
			this.solution = solution;
			this.project = project;
		}

		@Override
		public InputStream read(String resource, int type) throws Exception {
			return this.configResolver.read(this.solution, this.project, resource, type);
		}

		@Override
		public boolean write(String resource, byte[] content) throws Exception {
			return this.configResolver.write(this.solution, this.project, resource, content);
		}

		@Override
		public int listResource(String path, String suffix, List<String> fullKeys, List<String> names,
				List<Boolean> isFolders) throws Exception {
			// A suffix such as ".xml" becomes "*.xml"; a null or empty suffix lists every file.
			String filter = (suffix == null || suffix.isEmpty()) ? "*" : "*" + suffix;
			// fullKeys is passed as pathlist and names as namelist, because the two interfaces
			// take these lists in opposite order.
			this.configResolver.listResource(this.solution, this.project, path, filter, names, fullKeys, isFolders);
			// Counts any entries fullKeys held before the call too.
			return fullKeys.size();
		}

		@Override
		public boolean isListAbsolutePath() {
			// Listed keys are relative to the project, never absolute.
			return false;
		}

		@Override
		public String getPath(String resource) {
			return this.configResolver.getPath(this.solution, this.project, resource);
		}

		@Override
		public URI getURI(String resource, int type) throws Exception {
			String path = getPath(resource);
			// a URL (http:, jar:, file:) as it is; else a file path (a drive letter is no scheme)
			if (path.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*")) {
				return URI.create(path);
			}
			File file = new File(path);
			// A file path that does not exist gives null rather than a URI.
			return file.exists() ? file.toURI() : null;
		}

		@Override
		public char getSeparator() {
			return '/';
		}
	}
}
