/*
 * Removes the rows of a DataTable whose dictionary values the current user may not read, and for
 * some table kinds raises a permission error instead. load builds per-column lists of allowed
 * dictionary IDs into the two maps and sets needCheck. filter then walks the rows and calls
 * rowCheck against those maps for each one. For admin users, or without dictionary rights,
 * needCheck stays false and filter leaves the table untouched. rowCheck reads the table's current
 * row, so it depends on filter's cursor position.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.MetaColumnRightsUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yes.struct.rights.DictRights;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TableRightsFilter {

	private MetaDataObject dataObject;

	private DataTable table;

	/**
	 * Set by load only when some column has restricted rights; while it is false, filter skips
	 * both the row walk and the batch update.
	 */
	private boolean needCheck = false;

	/**
	 * Maps a column key to the dictionary IDs the user may read; a column with full rights has no
	 * entry and passes every value, and 0 is in a list when empty values are allowed.
	 */
	private HashMap<String, List<Long>> columnReadRightsMap = new HashMap<String, List<Long>>();

	/**
	 * For each dynamic column, maps an item key (chosen per row by the value of its referenced
	 * column) to the allowed IDs, built the same way as above.
	 */
	private HashMap<String, HashMap<String, List<Long>>> dynamicColumnReadRightsMap = new HashMap<String, HashMap<String, List<Long>>>();

	public TableRightsFilter(MetaDataObject dataObject, DataTable table) {
		super();
		this.dataObject = dataObject;
		this.table = table;
	}

	public void filter(DefaultContext _context, MetaTable metaTable, boolean checkMainTable, boolean isUpdateTable) throws Throwable {
		this.load(_context, metaTable);
		if (!this.needCheck) {
			return;
		}
		table.first();
		// The clone is taken before any delete, so detailed rights information is built from the
		// rows as they were loaded.
		DataTable oldDataTable = table.deepClone() ;// 仅用于出错时生成详细的权限信息
		// An allowed row advances the cursor, while a denied row is deleted and the loop checks
		// the current position again without calling next.
		while (table.isValid()) {
			if (this.rowCheck(_context, metaTable)) {
				table.next();
			} else {
				table.delete();
				// A denied row throws when load rights type is 1 on a primary-type-0 object, or
				// when a primary-type-0 object's table has mode 0 and is either the main table or
				// checkMainTable is false; in every other case the row is only removed and the
				// walk goes on.
				if (dataObject.getLoadRightsType() == 1
						&& dataObject.getPrimaryType() == 0) {
					// 根据当前的参数进行判断，如果是complex的话，就进行组详细的权限检查，这个过程会很耗时
					if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
						// In the complex info mode the rights are checked again over the clone,
						// starting from its first row, before the exception is thrown.
						TableRightsInfo info = new TableRightsInfo(_context);
						oldDataTable.first();
						info.checkRights(_context.getEnv().getUserID(), dataObject, _context.getFormKey(), metaTable,
								oldDataTable);
					}
					throw new MidCoreException(MidCoreException.NO_DATAOBJECT_ACCESS_PERMISSION,
							StringTable.getString(_context.getVE().getEnv(), "", "NoDataObjectAccessPermission"));
				} else if (dataObject.getPrimaryType() == 0
						&& metaTable.getTableMode() == 0
						&& (dataObject.getMainTable() == metaTable || !checkMainTable)) {
					// 根据当前的参数进行判断，如果是complex的话，就进行组详细的权限检查，这个过程会很耗时
					if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
						TableRightsInfo info = new TableRightsInfo(_context);
						oldDataTable.first();
						info.checkRights(_context.getEnv().getUserID(), dataObject, _context.getFormKey(), metaTable,
								oldDataTable);
					}
					throw new MidCoreException(MidCoreException.NO_DATAOBJECT_ACCESS_PERMISSION,
							StringTable.getString(_context.getVE().getEnv(), "", "NoDataObjectAccessPermission"));
				}
			}
		}
		// Persisting the deletions is optional; with isUpdateTable false only the in-memory table
		// changes.
		if (isUpdateTable)
			this.table.batchUpdate();
	}

	private boolean rowCheck(DefaultContext _context, MetaTable metaTable) throws Throwable {

		// Without a rights definition or any dictionary rights, every row passes.
		MetaRightsDefinition rightsDefinition = MetaFactory.getGlobalInstance().getRightsDefinition();
		if (rightsDefinition == null) {
			return true;
		}
		MetaDictRightsCollection dictRights = rightsDefinition.getDictRightsCollection();
		if (dictRights == null || dictRights.isEmpty()) {
			return true;
		}

		Iterator<MetaColumn> it = metaTable.iterator();
		while (it.hasNext()) {
			MetaColumn column = it.next();
			if (MetaColumnRightsUtil.isNeedRight(column, _context.getFormKey(), metaTable.getKey(), table)) {
				String dbColumn = column.getBindingDBColumnName();
				if (dbColumn != null && !dbColumn.isEmpty()) {
					if (!MetaColumnRightsUtil.isDynamicComponent(_context.getFormKey(), metaTable.getKey(),
							column.getKey())) {
						// 下拉框检查
						Long value = TypeConvertor.toLong(table.getObject(column.getKey())); // 这里取绑定值
						// A column with no list in the map had full rights in load, so any value
						// passes; otherwise the row's bound value must be in the list, and with
						// allowed [7, 9] a value of 8 fails the row.
						List<Long> keyValues = columnReadRightsMap.get(column.getKey());
						if (keyValues != null) {
							if (!keyValues.contains(value)) {
								return false;
							}
						}
					} else {
						// 动态下拉框以及对应的参照键检查手工添加的权限
						Long value = TypeConvertor.toLong(table.getObject(column.getKey())); // 这里取绑定值
						// For a dynamic column the item key comes from the row's value in the
						// column that the dynamic component refers to, so each row can be checked
						// against a different dictionary's list.
						String formColumn = MetaColumnRightsUtil.getDynamicComponentRefKey(_context.getFormKey(),
								metaTable.getKey(), column.getKey());
						String realColumn = MetaColumnRightsUtil.getColumnKeyOfDynamicComponent(_context.getFormKey(),
								formColumn);
						String valueKey = TypeConvertor.toString(table.getObject(realColumn));
						// No list for that item key means full rights for it, so the row passes
						// this column.
						List<Long> keyValues = dynamicColumnReadRightsMap.get(column.getKey()).get(valueKey);
						if (keyValues != null) {
							if (!keyValues.contains(value)) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	private void load(DefaultContext _context, MetaTable metaTable) throws Throwable {

		Long userId = _context.getVE().getEnv().getUserID();
		// Admins get no lists and needCheck stays false, so nothing is filtered.
		if (this.checkIsAdmin(_context.getDBManager(), userId)) {
			return;
		}
		MetaRightsDefinition rightsDefinition = MetaFactory.getGlobalInstance().getRightsDefinition();
		if (rightsDefinition == null) {
			return;
		}
		MetaDictRightsCollection dictCollection = rightsDefinition.getDictRightsCollection();
		if (dictCollection == null || dictCollection.isEmpty()) {
			return;
		}
		IRightsProvider rightsProvider = null;
		Iterator<MetaColumn> it = metaTable.iterator();
		while (it.hasNext()) {
			MetaColumn column = it.next();
			if (MetaColumnRightsUtil.isNeedRight(column, _context.getFormKey(), metaTable.getKey(), table)) {
				String dbColumn = column.getBindingDBColumnName();
				if (dbColumn != null && !dbColumn.isEmpty()) {
					// The rights provider is created once, only when the first column needing
					// rights is found.
					if (rightsProvider == null) {
						rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(_context);
					}
					List<String> itemKeys = MetaColumnRightsUtil.getItemKey(column, _context.getFormKey(),
							metaTable.getKey(), table);
					if (!MetaColumnRightsUtil.isDynamicComponent(_context.getFormKey(), metaTable.getKey(),
							column.getKey())) {
						// A plain column uses only the rights of its first item key.
						DictRights dictRights = rightsProvider.getDictRights(itemKeys.get(0));
						List<Long> keyValues = new ArrayList<Long>();
						if (!dictRights.hasAllRights()) {
							keyValues.addAll(dictRights.getIDs());
							// Empty rights are stored as ID 0, so rows holding 0 pass rowCheck.
							if (dictRights.hasEmptRights()) {
								keyValues.add(0L);
							}
							this.needCheck = true;
							columnReadRightsMap.put(column.getKey(), keyValues);
						}
					} else {
						// One map is shared by all item keys of a dynamic column and holds entries
						// only for keys without full rights; it is stored under the column key
						// even when empty.
						HashMap<String, List<Long>> itemMaps = new HashMap<String, List<Long>>();
						for (String key : itemKeys) {
							DictRights dictRights = rightsProvider.getDictRights(key);
							List<Long> keyValues = new ArrayList<Long>();
							if (!dictRights.hasAllRights()) {
								keyValues.addAll(dictRights.getIDs());
								if (dictRights.hasEmptRights()) {
									keyValues.add(0L);
								}
								this.needCheck = true;
								itemMaps.put(key, keyValues);
							}
							dynamicColumnReadRightsMap.put(column.getKey(), itemMaps);
						}
					}
				}
			}
		}

	}

	/**
	 * Returns true as soon as any role joined to the user's operator-role rows has IsAdmin 1, and
	 * returns false when there are no rows or no such role.
	 */
	public Boolean checkIsAdmin(IDBManager dbManager, Long userId) throws Throwable {
		String sql = "select b.oid, b.isAdmin from SYS_OperatorRole a left join sys_role b on b.oid=a.Role where a.soid = ?";
		DataTable result = dbManager.execPrepareQuery(sql, new Object[] { userId });
		if ((result != null) && (!result.isEmpty())) {
			int i = 0;
			for (i = 0; i < result.size(); i++) {
				if (result.getInt(i, "IsAdmin") == 1) {
					return true;
				}
			}
		}
		return false;
	}

}
