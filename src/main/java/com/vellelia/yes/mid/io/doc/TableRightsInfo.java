package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.MetaColumnRightsUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yes.struct.rights.DictRights;

import java.util.Iterator;
import java.util.List;

/**
 * The detailed refusal of a data access ("complex" NoRightInfoType): names the columns of the
 * current row whose dictionary values the user may not read.
 */
public class TableRightsInfo {

	private final DefaultContext context;

	public TableRightsInfo(DefaultContext context) {
		this.context = context;
	}

	/**
	 * Throws a MidCoreException (18) naming each column of the current row of data whose value
	 * lies outside the user's read rights of its dictionary; returns when there is none.
	 */
	public void checkRights(Long userID, MetaDataObject dataObject, String formKey, MetaTable table, DataTable data)
			throws Throwable {
		StringBuilder denied = new StringBuilder();
		IRightsProvider rightsProvider = null;
		Iterator<MetaColumn> it = table.iterator();
		while (it.hasNext()) {
			MetaColumn column = it.next();
			if (!MetaColumnRightsUtil.isNeedRight(column, formKey, table.getKey(), data)
					|| MetaColumnRightsUtil.isDynamicComponent(formKey, table.getKey(), column.getKey())) {
				continue;
			}
			// The provider is created only when a column needs a check, so a table without such
			// columns never makes one.
			if (rightsProvider == null) {
				rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(this.context);
			}
			List<String> itemKeys = MetaColumnRightsUtil.getItemKey(column, formKey, table.getKey(), data);
			// Only the first item key is checked. An empty list would throw here.
			DictRights rights = rightsProvider.getDictRights(itemKeys.get(0));
			if (rights.hasAllRights()) {
				continue;
			}
			Long value = TypeConvertor.toLong(data.getObject(column.getKey()));
			// Null and 0 both count as an empty value and depend on the empty right. Any other ID
			// must be in the allowed set, so a value of 0 without the empty right is refused.
			boolean readable = (value == null || value == 0L) ? rights.hasEmptRights()
					: rights.getIDs().contains(value);
			if (!readable) {
				// Entries read dataObject.table.column=value and are separated by ", ".
				denied.append(denied.length() == 0 ? "" : ", ").append(dataObject.getKey()).append('.')
						.append(table.getKey()).append('.').append(column.getKey()).append('=').append(value);
			}
		}
		// Every column is checked before the throw, so one message lists all refused columns.
		if (denied.length() > 0) {
			throw new MidCoreException(MidCoreException.NO_DATAOBJECT_ACCESS_PERMISSION, StringTable.getString(this.context.getEnv(), "", "NoDataObjectAccessPermission")
					+ " (" + denied + ")");
		}
	}
}
