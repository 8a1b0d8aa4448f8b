package com.vellelia.yigo.mid.document.io;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

/**
 * Reads and writes the documents of a data object (the database by default; a data object may name
 * another IO provider, see IOFactory).
 */
public interface DocumentIO {

	/**
	 * The key of the IO provider this IO was made for.
	 */
	public void setKey(String key);

	/**
	 * The data source of the data object this IO reads and writes.
	 */
	public void setDataSource(MetaDataSource dataSource);

	/**
	 * The saved document is returned. The save filter map decides what of the document is written.
	 */
	public Document save(DefaultContext context, SaveFilterMap saveFilterMap, Document document) throws Throwable;

	public void delete(DefaultContext context, Document document) throws Throwable;

	/**
	 * Loads the document with the given OID of the data object.
	 */
	public Document load(DefaultContext context, MetaDataObject metaDataObject, Long OID) throws Throwable;

	/**
	 * Loads into the given document what the filter map and condition parameters select.
	 */
	public Document load(DefaultContext context, Document document, MetaDataObject metaDataObject, FilterMap filterMap,
			ConditionParas condParameters) throws Throwable;
}
