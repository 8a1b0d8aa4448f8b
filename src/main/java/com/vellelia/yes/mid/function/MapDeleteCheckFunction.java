/*
 * Blocks the removal of rows that still carry a positive MapCount by walking every persisted table
 * of the document. A new document passes at once. Otherwise every row is checked when the whole
 * document is being deleted, and only rows in deleted state are checked when it is not. The check
 * returns TRUE or throws a MidCoreException that carries the offending row's OID.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

final class MapDeleteCheckFunction extends BaseMidFunctionImpl {
	private MidMapFunction owner;

	MapDeleteCheckFunction(MidMapFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		Document document = context.getDocument();
		if (document.isNew()) {
			return Boolean.TRUE;
		}
		boolean isDelete = document.isDelete();
		MetaDataObject dataObject = context.getDataObject();
		for (Iterator<MetaTable> itor = dataObject.getTableCollection().iterator(); itor.hasNext();) {
			MetaTable metaTable = itor.next();
			String tableKey = metaTable.getKey();
			DataTable dataTable = document.get(tableKey);
			// Tables missing from the document, or marked as not persisted, have no rows to check.
			if (dataTable == null || !metaTable.isPersist()) {
				continue;
			}
			// Rewinds the cursor so that the scan starts from the first row.
			dataTable.beforeFirst();
			while (dataTable.next()) {
				// 3: deleted row state
				if (isDelete || dataTable.getState() == 3) {
					Integer count = (Integer) dataTable.getObject("MapCount");
					// A null MapCount is treated as zero, and the first row with a count of 1 or
					// more stops the check.
					if (count != null && count.intValue() > 0) {
						throw MidCoreException.createException(context.getEnv(), 23, new Object[] { (Long) dataTable.getObject("OID") });
					}
				}
			}
		}
		return Boolean.TRUE;
	}
}
