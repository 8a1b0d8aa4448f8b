/*
 * Provides the shared work of the dictionary cache policies. It collects the distinct dictionary
 * IDs held in the field's column across all rows of its table and builds the batched queries for
 * them with the form's dictionary filter. It then stores the OIDs that each batch returns in a
 * DepCacheItem. The collected ID list is an instance field that is created once and never cleared,
 * so each later call also queries the IDs gathered by earlier calls.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.DepCacheItem;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.sql.DictFilterSqlBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDictCachePolicy implements IDepandDictCachePolicy {

	protected String dictFieldKey = null;
	protected RichDocument document = null;
	protected IDLookup idLookup = null;
	private DictFilterSqlBuilder sqlBuilder = null;

	public AbstractDictCachePolicy(String dictFieldKey, RichDocument doc) {
		this.dictFieldKey = dictFieldKey;
		this.document = doc;
		// Maps the field key to its table and column keys when IDs are collected.
		this.idLookup = IDLookup.getIDLookup(document.getMetaForm());
		this.sqlBuilder = new DictFilterSqlBuilder();
	}

	/**
	 * 统计字段当前所有取值中满足过滤条件的ID并缓存
	 * 
	 * @param dictKey
	 * @param context
	 * @param cacheItem
	 * @throws Throwable
	 */
	protected void cacheDictFieldIDs(String dictKey, RichDocumentContext context, DepCacheItem cacheItem)
			throws Throwable {
		List<Long> dictIDs = collectDictIDs();

		MetaForm metaForm = document.getMetaForm();
		BaseItemFilter filter = document.getDictFilter(metaForm.getKey(), dictFieldKey, dictKey);

		// With no filter configured, the queries only keep IDs that pass OID > 0 and the cluster
		// condition.
		List<PrepareSQL> sqls = sqlBuilder.buildQuerySqls(context, dictIDs, dictKey, filter);
		for (PrepareSQL prepareSQL : sqls) {
			DataTable queryTable = context.getDBManager().execPrepareQuery(prepareSQL.getSQL(),
					prepareSQL.getPrepareValues());
			ArrayList<Long> validIDs = new ArrayList<Long>();
			queryTable.beforeFirst();
			while (queryTable.next()) {
				Long resultID = queryTable.getLong(0);
				validIDs.add(resultID);
			}

			Long[] validIDArray = new Long[validIDs.size()];
			validIDs.toArray(validIDArray);

			// The cache item receives the valid IDs one batch at a time, with one call per query.
			cacheItem.cacheIDs(validIDArray);
		}
	}

	/**
	 * Holds unique IDs in first-seen order and keeps them across calls of collectDictIDs.
	 */
	private List<Long> dictIDs = null;

	private List<Long> collectDictIDs() throws Throwable {
		if (dictIDs == null) {
			dictIDs = new ArrayList<Long>();
		}

		Object dictValue = null;
		String tabKey = this.idLookup.getTableKeyByFieldKey(dictFieldKey);
		String columnKey = this.idLookup.getColumnKeyByFieldKey(dictFieldKey);

		DataTable dataTable = document.getDataTable(tabKey);
		int colIndex = dataTable.getMetaData().findColumnIndexByKey(columnKey);

		// Walking the table with beforeFirst and next moves its current row, so the document's
		// bookmark for the table is saved here and restored after the loop.
		int currentDetailMark = document.getCurrentBookMark(tabKey);
		dataTable.beforeFirst();
		while (dataTable.next()) {
			dictValue = dataTable.getObject(colIndex);
			// A string value holds a comma-separated list of IDs, so "12,15" adds 12 and 15. Any
			// other value is converted to a single Long.
			if (dictValue instanceof String) {
				String[] ids = StringUtil.split(TypeConvertor.toString(dictValue), ",");
				for (String id : ids) {
					addDictID(TypeConvertor.toLong(id));
				}

				continue;
			}

			addDictID(TypeConvertor.toLong(dictValue));
		}
		
		document.setCurrentBookMark(tabKey, currentDetailMark);

		return dictIDs;
	}

	private void addDictID(Long dictID) {
		// List.contains makes each addition a linear scan over the IDs gathered so far.
		if (!dictIDs.contains(dictID)) {
			dictIDs.add(dictID);
		}
	}
}
