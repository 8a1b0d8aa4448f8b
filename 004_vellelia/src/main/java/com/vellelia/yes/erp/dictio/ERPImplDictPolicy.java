/*
 * Wraps the main table of a data object looked up by key, built once in the constructor, and
 * answers dictionary-policy questions from that table's metadata. The constructor fails with a
 * MetaException if the key has no data object or that object has no main table. The sort clause is
 * built from per-column sort flags on first request and then cached. Every SQL-producing method
 * here returns null, and enableCluster does nothing.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ERPImplDictPolicy implements IDictPolicy {

	/**
	 * Resolves the dictionary's main table; the SQL producing methods are not used
	 * and return null.
	 */
	private MetaTable mainTable;
	/**
	 * Cache for getSortColumnNames; it stays null when no column is sorted, so that case is
	 * rebuilt and returns null on every call.
	 */
	private String sortColumnNames = null;
	private IEscapeCallback escapeCallback = null;

	static final int SPLIT_IN_COUNT = 900;

	public MetaTable getMainTable() {
		return mainTable;
	}

	/**
	 * Walks the main table's columns in iteration order and joins their bound DB column names,
	 * each prefixed with a comma. For example, with A (sort 1), B (sort 0) and C (sort 2), the
	 * buffer holds ",A,C desc" and the result is "A,C desc". Sort values other than 1 or 2 are
	 * skipped.
	 */
	public String getSortColumnNames() {
		if (sortColumnNames == null) {
			StringBuffer sb = new StringBuffer(1024);
			Iterator<MetaColumn> it = mainTable.iterator();
			while (it.hasNext()) {
				MetaColumn column = it.next();
				int sortType = column.getSort();
				// 0: not sorted, 1: ascending, 2: descending
				if (sortType == 0) {
					continue;
				}
				if (sortType == 1) {
					sb.append(",");
					sb.append(column.getBindingDBColumnName());
				} else if (sortType == 2) {
					sb.append(",");
					sb.append(column.getBindingDBColumnName());
					sb.append(" desc");
				}
			}
			if (sb.length() > 0) {
				// Drops the leading comma that the first appended column adds.
				sortColumnNames = sb.substring(1);
			}
		}
		return sortColumnNames;
	}

	/**
	 * The mainTable field is non-null after construction, because findMainTable throws instead of
	 * returning null.
	 */
	public ERPImplDictPolicy(DefaultContext context, String key) throws Throwable {
		super();
		mainTable = this.findMainTable(context, key);
	}

	/**
	 * Looks the key up through the context's meta factory. It throws code 25 when no data object
	 * is found and code 29 when the object has no main table. Both messages come from the string
	 * table with the key filled in.
	 */
	private MetaTable findMainTable(DefaultContext _context, String key) throws Throwable {
		MetaDataObject dataObject = _context.getVE().getMetaFactory().getDataObject(key);
		MetaTable mainTable;
		if (dataObject == null) {
			throw new MetaException(25, SimpleStringFormat
					.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { key }));
		}

		mainTable = dataObject.getMainTable();
		if (mainTable == null) {
			throw new MetaException(29, SimpleStringFormat
					.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), new Object[] { key }));
		}
		return mainTable;

	}

	/**
	 * Returns null, so callers get no per-item SQL map from this policy.
	 */
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) {
		
		return null;
	}

	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		return null;
	}

	public PrepareSQL getParentIDSQL(ItemData item) {
		return null;
	}

	public PrepareSQL getAdjustChildrenSQL(ItemData item, ItemData parentItem) {
		return null;
	}

	public PrepareSQL getChildrenSQL(ItemData parentItem, PrepareSQL sql, int level, int stateMask, IItemFilter filter,
			String ownerOrganizeID, String is831ERP) throws Throwable {
		return null;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(ItemData item, int stateMask) {
		return null;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> items, int stateMask) {
		return null;
	}

	/**
	 * Delegates to the main table's own impl value.
	 */
	public String getImpl() {
		return mainTable.getImpl();
	}

	public PrepareSQL getAllItemSQL(PrepareSQL sql, int stateMask, boolean ignoreRights, int depth, IItemFilter filter) {
		return null;
	}

	public void enableCluster() {
	}

	@Override
	public Map<String, PrepareSQL> getAllItemSQLMap(PrepareSQL sql, int stateMask, boolean ignoreRights) throws Throwable {
		return null;
	}

	@Override
	public void setEscapeCallback(IEscapeCallback escapeCallback) {
		// Stores the callback only; no other method here reads it.
		this.escapeCallback = escapeCallback;
	}

	public PrepareSQL getQuerySQL(String fields, String value, PrepareSQL sql, ItemData parentItem, int stateMask, boolean ignoreRights,
			int doExpr, IItemFilter filter, String ownerOrganizeID, String is831ERP) {
		return null;
	}

	@Override
	public PrepareSQL getChildrenSQL(ItemData parentItem, PrepareSQL sql, int level, int stateMask, boolean ignoreRights,
			IItemFilter filter, String ownerOrganizeID, String is831ERP) throws Throwable {

		return null;
	}

	public PrepareSQL getQuerySQL(String field, Object value, PrepareSQL sql, ItemData parentItem, int depth, boolean ignoreRights,
			boolean exact, int stateMask, int doExpr, IItemFilter filter, String ownerOrganizeID, String is831ERP) throws Throwable {
		
		return null;
	}
}
