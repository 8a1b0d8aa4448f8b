package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;

/**
 * Reads the strings of the project's data maps into the given table: the "<name>-<lang>.xml" files
 * directly in the DataMap sub-folder of its i18n folder.
 */
public class MetaProjectDataMapI18NScanLoad extends MetaI18NScanLoad {

	/**
	 * There is only a table form: DataMap strings go into the given table, never to GlobalI18N.
	 */
	public MetaProjectDataMapI18NScanLoad(MetaStringTable strings, IMetaResolver resolver, MetaProject metaProject, Object context) {
		super(strings, resolver, metaProject, "DataMap", context);
	}
}
