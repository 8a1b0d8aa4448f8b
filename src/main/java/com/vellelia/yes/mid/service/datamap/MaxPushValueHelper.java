/*
 * Builds a parameterized select query that fetches a given value column, the source OID, SOID and
 * MapKey columns from a mapped table's bound database table, filtered by its source SOID column.
 * Every identifier is escaped through the context's database manager, and the caller must bind the
 * one placeholder.
 */
package com.vellelia.yes.mid.service.datamap;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

public class MaxPushValueHelper {
    public String createSQL(DefaultContext context, MetaTable metaTable, MetaColumn valueColumn) throws Throwable {
        IDBManager dbManager = context.getDBManager();
        StringBuilder stringBuilder = new StringBuilder("select ");
        stringBuilder.append(dbManager.keyWordEscape(valueColumn.getBindingDBColumnName()));
        stringBuilder.append(",");
        stringBuilder.append(dbManager.keyWordEscape(metaTable.getSrcOIDColumn().getBindingDBColumnName()));
        stringBuilder.append(",");
        stringBuilder.append(dbManager.keyWordEscape(metaTable.getSOIDColumn().getBindingDBColumnName()));
        stringBuilder.append(",");
        // MapKey is a fixed column name, escaped like the others but not taken from the table
        // metadata.
        stringBuilder.append(dbManager.keyWordEscape("MapKey"));
        stringBuilder.append(" from ");
        stringBuilder.append(dbManager.keyWordEscape(metaTable.getBindingDBTableName()));
        stringBuilder.append(" where ");
        stringBuilder.append(dbManager.keyWordEscape(metaTable.getSrcSOIDColumn().getBindingDBColumnName()));
        stringBuilder.append("=?");
        return stringBuilder.toString();
    }
}
