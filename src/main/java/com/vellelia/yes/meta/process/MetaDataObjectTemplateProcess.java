package com.vellelia.yes.meta.process;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * Builds the tables a data object takes from other data objects (its EmbedTableCollection): each
 * EmbedTable names a data object (ObjectKey) and the keys of its tables to take (TableKeys, all when
 * empty). Runs once per data object.
 */
public class MetaDataObjectTemplateProcess {
	private IMetaFactory metaFactory = null;
	private MetaDataObject metaDataObject = null;

	public MetaDataObjectTemplateProcess(IMetaFactory metaFactory, MetaDataObject metaDataObject) {
		this.metaFactory = metaFactory;
		this.metaDataObject = metaDataObject;
	}

	public void process() throws Throwable {
		// The flag makes a repeated call return at once, so the tables of the templates are not
		// appended a second time.
		if (metaDataObject.isTemplateProcessed()) {
			return;
		}
		MetaEmbedTableCollection embedTables = metaDataObject.getEmbedTables();
		if (embedTables != null) {
			for (MetaEmbedTable embedTable : embedTables) {
				String objectKey = embedTable.getObjectKey();
				// An EmbedTable without ObjectKey is skipped, not treated as an error.
				if ((objectKey == null) || objectKey.isEmpty()) {
					continue;
				}
				MetaDataObject source = metaFactory.getDataObject(objectKey);
				if (source == null) {
					// An ObjectKey that names no data object stops the whole process. The flag is
					// then not set.
					throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(
							StringTable.getString(null, "", StringTable.NoDataObjectDefined), objectKey));
				}
				// A null parentKey keeps the parent of each copied table as the source defines it.
				MetaDataObjectTemplateUtil util = new MetaDataObjectTemplateUtil(source, metaDataObject,
						embedTable.getTableKeys(), null);
				util.replace();
			}
		}
		// The flag is set only after every EmbedTable has been applied.
		metaDataObject.setTemplateProcessed(true);
	}
}
