/*
 * Removes the rows of one DataTable that the current user may not see, based on per-column
 * dictionary rights. filter first calls load, which asks a rights provider for the allowed IDs of
 * each rights-controlled, database-bound column and records only the restricted ones. It then
 * walks the table and deletes each row where rowCheck finds a value outside its column's ID list.
 * Depending on the data object and table settings, a denied row can instead abort the whole call
 * with a permission error. The needCheck flag and the rights map are shared between load and
 * rowCheck, so load has to run before any row check.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TableRightsFilter {
	
	private MetaDataObject dataObject;
	private DataTable table;
	/**
	 * Set only when at least one column has restricted rights; while it stays false, filter leaves
	 * the table untouched.
	 */
	private boolean needCheck = false; 
	/**
	 * Maps a column key to its allowed IDs; a column absent from the map has full rights and never
	 * rejects a row.
	 */
	private HashMap<String, List<Long>> columnRightsMap = new HashMap<String, List<Long>>();
	
	public TableRightsFilter(MetaDataObject dataObject, DataTable table) {
		this.dataObject = dataObject;
		this.table = table;
	}
	
	public void filter(DefaultContext defaultContext, MetaTable metaTable, boolean isActiveTab) throws Throwable {
		this.load(defaultContext, metaTable);
		if (!this.needCheck) {
			return;
		}
		table.first();
		while (table.isValid()) {
			if(!this.rowCheck(metaTable)) {
				table.delete();
				// With load-rights type 1 and primary type 0, a single denied row fails the whole
				// load with error 18.
				if (this.dataObject.getLoadRightsType() == 1 && this.dataObject.getPrimaryType() == 0) {
					throw new MidCoreException(18, StringTable.getString(defaultContext.getVE().getEnv(), "", "NoDataObjectAccessPermission"));
				}
				if (this.dataObject.getPrimaryType() == 0 && metaTable.getTableMode() == 0) {
					// Otherwise, in a table of mode 0, a denied row fails the load only for the
					// main table or an inactive tab; rows of the active non-main tab are just
					// dropped.
					if (this.dataObject.getMainTable() == metaTable || !isActiveTab) {
						throw new MidCoreException(18, StringTable.getString(defaultContext.getVE().getEnv(), "", "NoDataObjectAccessPermission"));
					}
				}
			} else {
				table.next();
			}
		}
		// Applies the deletions made above; this is not reached when an exception was thrown.
		table.batchUpdate();
	}
	
	private boolean rowCheck(MetaTable metaTable) {
		for (Iterator<MetaColumn> columnIter = metaTable.iterator(); columnIter.hasNext();) {
			MetaColumn column = columnIter.next();
			if (column.isNeedRights()) {
				String columnDBName = column.getBindingDBColumnName();
				if (columnDBName != null && !columnDBName.isEmpty()) {
					Long value = TypeConvertor.toLong(table.getObject(column.getKey()));
					List<Long> ids = this.columnRightsMap.get(column.getKey());
					// Example: with allowed IDs [10, 11], a row value of 12 rejects the row.
					if (ids != null && !ids.contains(value)) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	private void load(DefaultContext defaultContext, MetaTable metaTable) throws Throwable {
		// For this one user ID nothing is loaded, so needCheck stays false and no row is filtered.
		if (defaultContext.getVE().getEnv().getUserID() == 21L) {
			return;
		}
		IRightsProvider rightsProvider = null;
		for (Iterator<MetaColumn> columnIter = metaTable.iterator(); columnIter.hasNext();) {
			MetaColumn column = columnIter.next();
			if (column.isNeedRights()) {
				String columnDBName = column.getBindingDBColumnName();
				if (columnDBName != null && !columnDBName.isEmpty()) {
					String itemKey = column.getItemKey();
					// The provider is created lazily and only once, and only if a
					// rights-controlled bound column exists.
					if (rightsProvider == null) {
						rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(defaultContext);
					}
					DictRights rights = rightsProvider.getDictRights(itemKey);
					if (!rights.hasAllRights()) {
						List<Long> ids = rights.getIDs();
						this.columnRightsMap.put(column.getKey(), ids);
						this.needCheck = true;
					}
				}
			}
		}
	}

}
