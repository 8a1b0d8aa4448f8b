/*
 * Reads, writes and deletes documents in the database. Each call hands the work to a new load,
 * save or delete implementation, built from the data object and this IO's data source. Each
 * implementation takes the data source at call time, so setDataSource must come first; the key is
 * only stored.
 */
package com.vellelia.yigo.mid.document.io;

import com.vellelia.yes.mid.document.io.DocumentDBIODeleteImpl;
import com.vellelia.yes.mid.document.io.DocumentDBIOLoadImpl;
import com.vellelia.yes.mid.document.io.DocumentDBIOSaveImpl;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

/**
 * The default DocumentIO: the document's tables in the context's database.
 */
public class DocumentDBIO implements DocumentIO {

	private String key = "";

	private MetaDataSource dataSource = null;

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public void setDataSource(MetaDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public Document save(DefaultContext context, SaveFilterMap saveFilterMap, Document document) throws Throwable {
		// The data object comes from the document itself, so the document must already carry one
		// before it is saved.
		DocumentDBIOSaveImpl save = new DocumentDBIOSaveImpl(dataSource, document.getMetaDataObject(), saveFilterMap);
		return save.save(context, document);
	}

	@Override
	public void delete(DefaultContext context, Document document) throws Throwable {
		DocumentDBIODeleteImpl delete = new DocumentDBIODeleteImpl(dataSource, document.getMetaDataObject(), document);
		delete.delete(context);
	}

	@Override
	public Document load(DefaultContext context, MetaDataObject metaDataObject, Long OID) throws Throwable {
		// The OID-only load builds a filter holding just the OID, with no condition parameters and
		// no existing document.
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(OID);
		return load(context, null, metaDataObject, filterMap, null);
	}

	@Override
	public Document load(DefaultContext context, Document document, MetaDataObject metaDataObject, FilterMap filterMap,
			ConditionParas condParameters) throws Throwable {
		// With no document given, a new one is made from the data object and the filter's OID for
		// the load to fill.
		if (document == null) {
			document = new Document(metaDataObject, filterMap.getOID());
		}
		DocumentDBIOLoadImpl load = new DocumentDBIOLoadImpl(dataSource, metaDataObject, filterMap, condParameters);
		return load.load(context, document);
	}
}
