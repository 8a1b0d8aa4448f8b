/*
 * Walks the FlatCanvas/User folder of one project through the base scanner and records each
 * filtered file in a map the caller supplies, so several projects can fill one map.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;

/**
 * Collects the user SVG files of a project (FlatCanvas/User, any depth) by lower-cased file name.
 */
public class MetaUserSVGFileScanLoad extends BaseMetaScanLoad {

	private HashMapIgnoreCase<File> svgFileMap = null;

	private int runType = 1;

	public MetaUserSVGFileScanLoad(HashMapIgnoreCase<File> svgFileMap, IMetaResolver resolver, MetaProject metaProject,
			Object context, int runType) {
		super(resolver, metaProject, "FlatCanvas" + File.separator + "User", context);
		this.svgFileMap = svgFileMap;
		this.runType = runType;
		// The suffix test ignores case: "Arrow.SVG" passes, but "arrow.svg.bak" does not.
		setFilter(name -> name.toLowerCase().endsWith(".svg"));
	}

	public int getRunType() {
		return runType;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// Lowering the name gives "Icon.svg" and "icon.SVG" one shared key, even across
		// sub-folders.
		svgFileMap.put(fileName.toLowerCase(), new File(resolver.getPath(filePath)));
	}
}
