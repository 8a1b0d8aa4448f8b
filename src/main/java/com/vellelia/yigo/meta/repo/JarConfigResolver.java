package com.vellelia.yigo.meta.repo;

import com.vellelia.yigo.meta.base.IConfigResolver;
import com.vellelia.yigo.meta.factory.DefaultConfigResolver;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Config resolver over the class path (the solution packed in jars, or class path folders): the
 * solution lies at the class path root (solutionName, "jar" for the builder, names no place), a
 * project is its folder projectName, a file a path under that. The class path is read-only.
 */
public class JarConfigResolver implements IConfigResolver {

	/**
	 * The thread's context loader first, so an application loader set by a container is searched;
	 * falls back to the loader of this class when none is set.
	 */
	protected ClassLoader getClassLoader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : JarConfigResolver.class.getClassLoader();
	}

	/** The class path resource name: project and file joined by '/'. */
	protected String toResourceName(String projectName, String fileName) {
		StringBuilder name = new StringBuilder();
		for (String part : new String[] { projectName, fileName }) {
			if (part == null) {
				continue;
			}
			// Backslashes count as '/' and empty segments are dropped, so ("ProjA",
			// "\\Form\\A.xml") gives "ProjA/Form/A.xml". Null parts are skipped, and two nulls
			// give an empty name.
			for (String segment : part.replace('\\', '/').split("/")) {
				if (!segment.isEmpty()) {
					if (name.length() > 0) {
						name.append('/');
					}
					name.append(segment);
				}
			}
		}
		return name.toString();
	}

	/** Null when the class path has no such resource. */
	@Override
	public InputStream read(String solutionName, String projectName, String fileName, int source) throws Exception {
		return getClassLoader().getResourceAsStream(toResourceName(projectName, fileName));
	}

	/** Jars are not written: always false. */
	@Override
	public boolean write(String solutionName, String projectName, String fileName, byte[] content) throws Exception {
		return false;
	}

	/**
	 * The sub folders of path in every jar and folder of the class path, then its files that the
	 * filter accepts ("*.xml" patterns, comma separated), each group by name without repeats;
	 * pathlist gets keys relative to the project ("path/name").
	 */
	@Override
	public int listResource(String solutionName, String projectName, String path, String filter, List<String> namelist,
			List<String> pathlist, List<Boolean> isDir) throws Exception {
		String dir = toResourceName(projectName, path);
		// An empty name lists the class path root; otherwise the trailing '/' keeps "Form" from
		// matching "FormX".
		String prefix = dir.isEmpty() ? "" : dir + "/";
		// Sorted sets, so names come out in order and a name found in several jars or folders is
		// listed once.
		TreeSet<String> folders = new TreeSet<String>();
		TreeSet<String> files = new TreeSet<String>();
		Enumeration<URL> urls = getClassLoader().getResources(prefix);
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			if ("file".equals(url.getProtocol())) {
				File[] children = new File(url.toURI()).listFiles();
				if (children != null) {
					for (File child : children) {
						(child.isDirectory() ? folders : files).add(child.getName());
					}
				}
			} else if ("jar".equals(url.getProtocol())) {
				URLConnection connection = url.openConnection();
				// Without caches the JarFile is a fresh one, so closing it below does not close a
				// file other connections share.
				connection.setUseCaches(false);
				try (JarFile jar = ((JarURLConnection) connection).getJarFile()) {
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						String name = entries.nextElement().getName();
						// Longer than the prefix skips the folder's own entry. A slash past the
						// first character marks a deeper entry, whose first segment is a sub
						// folder even when the jar has no entry for that folder.
						if (name.length() > prefix.length() && name.startsWith(prefix)) {
							String rest = name.substring(prefix.length());
							int slash = rest.indexOf('/');
							if (slash < 0) {
								files.add(rest);
							} else if (slash > 0) {
								folders.add(rest.substring(0, slash));
							}
						}
					}
				}
			}
		}
		// Folders are listed whatever the filter; only files are tested against it.
		for (String folder : folders) {
			namelist.add(folder);
			pathlist.add(DefaultConfigResolver.childKey(path, folder));
			isDir.add(Boolean.TRUE);
		}
		for (String file : files) {
			if (DefaultConfigResolver.accepts(filter, file)) {
				namelist.add(file);
				pathlist.add(DefaultConfigResolver.childKey(path, file));
				isDir.add(Boolean.FALSE);
			}
		}
		// The size of pathlist, counting any entries it held before the call.
		return pathlist.size();
	}

	/** The URL of the resource when the class path has it, else its resource name. */
	@Override
	public String getPath(String solutionName, String projectName, String path) {
		String name = toResourceName(projectName, path);
		URL url = getClassLoader().getResource(name);
		return url != null ? url.toString() : name;
	}
}
