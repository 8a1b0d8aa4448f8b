/*
 * Loads the main table of a data object through the context's meta factory and derives an ORDER BY
 * column list from that table's column sort settings. The constructor fails with a MetaException
 * when either the data object or its main table is undefined, so a constructed instance always
 * holds a non-null main table. getSortColumnNames builds the sort list on its first call and keeps
 * it in a field for later calls, and getImpl reads from the same main table.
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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ERPImplDictPolicy implements IDictPolicy {

	private String dataObjectKey;
	private MetaTable mainTable;
	private String sortColumnNames = null;
	private DefaultContext context;
	private IEscapeCallback escapeCallback = null;

    static final int SPLIT_IN_COUNT = 900;

	/**
	 * The main table is loaded eagerly, so an unknown data object key or a data object without a
	 * main table fails here, not on a later call.
	 */
	public ERPImplDictPolicy(DefaultContext aContext,String aDataObjectKey) throws Throwable {
		super();
		this.dataObjectKey = aDataObjectKey;
		this.context = aContext;
		mainTable = this.loadMainTable(aContext,aDataObjectKey);
	}

	
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oidList) {
		return null;
	}
	
	private static String buildItemSQL(String dictKey, List<Long> oidList)
	{
	    return null;
	}
	
	public Map<String, PrepareSQL> getAllItemSQL(PrepareSQL whereSQL,int topN) {
		return null;
	}

	@Override
	public PrepareSQL getAllItemSQL(PrepareSQL whereSQL, int stateMask, boolean ignoreRights) {
		return null;
	}

	public PrepareSQL getQuerySQL(String columns, Object key, PrepareSQL filterSQL, ItemData parentItem, int bgNodeType, boolean isLike) {
		return null;
	}

	@Override
	public PrepareSQL getQuerySQL(String columns, Object key, PrepareSQL filterSQL, ItemData parentItem, int bgNodeType, boolean isLike, boolean ignoreRights, int queryMatchType) {
		return null;
	}

	@Override
	public PrepareSQL getQuerySQL(String column, String value, PrepareSQL filterSQL, ItemData parentItem, int bgNodeType, boolean ignoreRights) {
		return null;
	}

	public PrepareSQL getChildrenSQL(ItemData parent, PrepareSQL subEntitySQL, int bgNodeType) throws Throwable {
		return null;
	}
	


	public PrepareSQL getAdjustChildrenSQL(ItemData parent, ItemData oldParent) {
		return null;
	}
	
	
	@Override
	public PrepareSQL getAllChildrenSQL(ItemData parent, int bgNodeType) {
		return null;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> parents, int bgNodeType) {
		return null;
	}

	public PrepareSQL getParentIDSQL(ItemData aChild) {
		return null;
	}
	
	/**
	 * Walks the main table's columns in order and keeps those with sort 1 (ascending) or 2
	 * (descending), appending " desc" for descending, e.g. columns A (sort 1), B (sort 0), C (sort
	 * 2) give "A,C desc". A non-empty result is cached; when no column sorts, the field stays
	 * null, so each call rescans the table and returns null.
	 */
	public String getSortColumnNames() {
		if (this.sortColumnNames == null) {
			StringBuffer s = new StringBuffer(1024);
			for (Iterator it = this.mainTable.iterator(); it.hasNext();) {
				MetaColumn column = (MetaColumn) it.next();
				int sort = column.getSort();
				// 0: 不排序, 1: 升序, 2: 降序
				if (sort == 0)
					continue;
				else if (sort == 1) {
					s.append(",").append(column.getBindingDBColumnName());
				} else if (sort == 2) {
					s.append(",").append(column.getBindingDBColumnName());
					s.append(" desc");
				}
			}
			// Every entry is written with a leading comma, so dropping the first character removes
			// the only surplus separator.
			if (s.length()>0)
				sortColumnNames = s.substring(1);
		}
		return sortColumnNames;
	}
	
	public MetaTable getMainTable() {
		return mainTable;
	}
	
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		return null;
	}

	
	/**
	 * Delegates to the main table loaded at construction.
	 */
	public String getImpl() {
		return mainTable.getImpl();
	}
	
	@Override
	public void setEscapeCallback(IEscapeCallback callback) {
		this.escapeCallback = callback;
	}

	@Override
	public void enableCluster() {
	}

	/**
	 * Both error messages come from string table entries formatted with the data object key, and
	 * each uses its own MetaException code, so a caller can tell an unknown data object from one
	 * without a main table.
	 */
	private MetaTable loadMainTable(DefaultContext context,String dataObjectKey) throws Throwable {
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
		if (dataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null,
					"", "NoDataObjectDefined"), dataObjectKey));
		}
		
		MetaTable mainTable = dataObject.getMainTable();

		if (mainTable == null)
			throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED, SimpleStringFormat.format(StringTable
					.getString(null, "", "PrimaryTableNotDefined"), dataObjectKey));
		return mainTable;
	}
	
	@Override
	public PrepareSQL getChildrenSQL(ItemData parent, PrepareSQL subEntitySQL, int bgNodeType, boolean acrossSystem) throws Throwable {
		return null;
	}
}
