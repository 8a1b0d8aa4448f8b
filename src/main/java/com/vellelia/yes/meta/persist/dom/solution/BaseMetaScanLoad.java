package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.IMetaResourceFilter;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks one folder of a project (resourcePath, such as "Form" or "DataObject") through the
 * resolver: each xml file (or, with a filter set, each file the filter accepts) is handed to
 * loadMetaData, each sub-folder to loadFolder and then walked in turn, in the resolver's order.
 */
public abstract class BaseMetaScanLoad {

	protected IMetaResolver resolver = null;

	protected MetaProject metaProject = null;

	protected String resourcePath = null;

	protected Object context = null;

	private IMetaResourceFilter filter = null;

	public BaseMetaScanLoad(IMetaResolver resolver, MetaProject metaProject, String resourcePath, Object context) {
		this.resolver = resolver;
		this.metaProject = metaProject;
		this.resourcePath = resourcePath;
		this.context = context;
	}

	public IMetaResolver getResolver() {
		return resolver;
	}

	public MetaProject getMetaProject() {
		return metaProject;
	}

	public void setFilter(IMetaResourceFilter filter) {
		this.filter = filter;
	}

	/**
	 * Called once per accepted file. Parent is what loadFolder returned for the enclosing folder,
	 * or getRoot at the top level.
	 */
	public abstract void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception;

	/**
	 * The object a top-level file or folder hangs under; none by default.
	 */
	protected Object getRoot() {
		return null;
	}

	/**
	 * Called for each sub-folder before it is walked; the result is the parent of what lies in it.
	 * The parent itself by default.
	 */
	protected Object loadFolder(Object parent, String path, String filePath) throws Throwable {
		return parent;
	}

	public void load() throws Throwable {
		scan(getRoot(), resourcePath);
	}

	protected void scan(Object parent, String path) throws Throwable {
		List<String> filePaths = new ArrayList<String>();
		List<String> fileNames = new ArrayList<String>();
		List<Boolean> isFolders = new ArrayList<Boolean>();
		// Without a filter, only .xml files are listed. With one, the extension is left empty and
		// the filter decides per file. The three lists are filled in step, with one index per
		// entry.
		resolver.listResource(path, filter == null ? ".xml" : "", filePaths, fileNames, isFolders);
		for (int i = 0; i < filePaths.size(); i++) {
			String fileName = fileNames.get(i);
			if (isFolders.get(i)) {
				// The folder's own name goes in as path and the folder being scanned as filePath.
				// Folders are walked whatever the filter says.
				Object folder = loadFolder(parent, fileName, path);
				scan(folder, path + File.separatorChar + fileName);
			} else if (filter == null || filter.isAccepted(fileName)) {
				loadMetaData(parent, path, filePaths.get(i), fileName);
			}
		}
	}
}
