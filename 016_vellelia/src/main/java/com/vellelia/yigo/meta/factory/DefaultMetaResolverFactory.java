package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.util.Map;

/**
 * Resolver factory of a solution kept in a folder of the file system (Solution.xml at its root,
 * one sub folder a project).
 */
public class DefaultMetaResolverFactory implements IMetaResolverFactory {
	private String solutionPath = null;

	/** For creation by class name; initParas then gives the SOLUTIONPATH. */
	public DefaultMetaResolverFactory() {
	}

	public DefaultMetaResolverFactory(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	@Override
	public void initParas(Map<String, Object> paras) throws Throwable {
		Object path = paras == null ? null : paras.get("SOLUTIONPATH");
		if (path != null) {
			this.solutionPath = path.toString();
		}
	}

	@Override
	public IMetaResolver newMetaResolver(String path) {
		return new MetaResourceResolver((path == null || path.isEmpty()) ? this.solutionPath : this.solutionPath + path);
	}

	@Override
	public IMetaResolver newFileMetaResolver(String path) {
		return new MetaResourceResolver(path);
	}

	@Override
	public String getSolutionPath() {
		return this.solutionPath;
	}

	@Override
	public String getSeparator() {
		return File.separator;
	}

	/**
	 * The time Solution.xml was last changed, so a changed solution gets a new version.
	 */
	@Override
	public String getSolutionVersion() throws Throwable {
		File file = new File(this.solutionPath, "Solution.xml");
		return file.exists() ? Long.toString(file.lastModified()) : "";
	}
}
