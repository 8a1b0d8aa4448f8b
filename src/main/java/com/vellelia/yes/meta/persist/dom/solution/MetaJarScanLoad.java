package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.Set;

/**
 * Collects the plugin jars of the solution or of a project (the jar files of its Enhance folder,
 * where the plugins path points by default) into a name set shared by all of them, so one jar
 * name given twice is caught (MetaException 115).
 */
public class MetaJarScanLoad extends BaseMetaScanLoad {

	private Set<String> jarNameSet = null;

	private String pluginsPath = null;

	/**
	 * Scans the Enhance folder for ".jar" files, in any case. The set is kept, not copied, so
	 * every scan given it checks against all names seen so far.
	 */
	public MetaJarScanLoad(Set<String> jarNameSet, String pluginsPath, IMetaResolver resolver, MetaProject metaProject,
			Object context) {
		super(resolver, metaProject, "Enhance", context);
		this.jarNameSet = jarNameSet;
		this.pluginsPath = pluginsPath;
		setFilter(name -> name.toLowerCase().endsWith(".jar"));
	}

	/**
	 * pluginsPath is only stored and returned; the scan itself never uses it.
	 */
	public String getPluginsPath() {
		return pluginsPath;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// Names are compared lower-cased, so "A.jar" and "a.JAR" are a repeat. The first stays in
		// the set and the scan fails on the second.
		if (!jarNameSet.add(fileName.toLowerCase())) {
			throw new MetaException(MetaException.REPEAT_JAR_FILE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(null, "", StringTable.RepeatJarFileDefined), fileName));
		}
	}
}
