package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;

/**
 * Reads the project's own strings into the given table: the files directly in the project's i18n folder,
 * named "<name>-<lang>.xml" (e.g. strings-en.xml gives en).
 */
public class MetaProjectI18NScanLoad extends MetaI18NScanLoad {

	public MetaProjectI18NScanLoad(MetaStringTable strings, IMetaResolver resolver, MetaProject metaProject, Object context) {
		// Covers only files directly in the i18n folder; the DataMap and DataMigration sub-folders
		// have their own scans.
		super(strings, resolver, metaProject, "", context);
	}
}
