/*
 * Node that follows one relation through the database. For each value of its single source, it
 * queries the related table for the next column where the relation column equals that value. It
 * converts every returned value to the next column's data type and gathers them into its set.
 */
package com.vellelia.yes.mid.mapping.node;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.mapping.RLine;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.mapping.MetaNormalNode;
import com.vellelia.yigo.meta.mapping.MetaRelationItem;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class RNormal extends RNode {

	public RNormal(MetaNormalNode meta) {
		super(meta);
		nodeType = NodeType.Normal;
	}

	@Override
	public void calc(VE ve, IDBManager dbm) throws Throwable {
		super.calc(ve, dbm);
		RLine line = this.lineList.get(0);
		// getSQL also sets this.dataType from the next column. The conversion in the loop relies
		// on that, so the call must come before the loop.
		String sql = this.getSQL(ve, dbm, line);
		int type = line.getSource().dataType;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// One statement and query per source value, bound with the source node's data type; an
		// empty source set runs no query and leaves this node empty.
		for (Object object : line.getSource().dataSet) {
			try {
				ps = dbm.preparedQueryStatement(sql);
				PSArgs args = new PSArgs();
				args.addArg(type, object);
				rs = dbm.executeQuery(ps, sql, args);
				ResultSetMetaData metaData = rs.getMetaData();
				// Only the first result column is read, matching the single column getSQL selects.
				int SQLType = metaData.getColumnType(1);
				while (rs.next()) {
					Object value = rs.getObject(1);
					// Values are converted using this node's dataType.
					value = dbm.convert(value, this.dataType, SQLType);
					this.dataSet.add(value);
				}
			} finally {
				if (ps != null) {
					ps.close();
				}
				if (rs != null) {
					rs.close();
				}
			}
		}
	}

	@Override
	protected void check() throws Throwable {
		super.check();
		if (lineList.size() != 1) {
			throw ExceptionHelpers.newNodeRelationException(this.node.getKey());
		}
	}

	private String getSQL(VE ve, IDBManager dbm, RLine line) throws Throwable {
		MetaNormalNode metaNode = (MetaNormalNode) this.node;
		String dataObjectKey = metaNode.getDataObjectKey();
		MetaRelationItem item = line.getMeta();
		String tableKey = item.getTableKey();
		String columnKey = item.getColumnKey();
		String nextColumnKey = item.getNextColumn();
		// Without a configured next column, the query selects the SOID column.
		if (nextColumnKey == null || nextColumnKey.isEmpty()) {
			nextColumnKey = "SOID";
		}
		String expandSQL = item.getExpandSQL();

		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(dataObjectKey);
		if (dataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[]{dataObjectKey}));
		}
		MetaTable metaTable = dataObject.getTable(tableKey);
		MetaColumn column = metaTable.get(columnKey);
		MetaColumn nextColumn = metaTable.get(nextColumnKey);
		this.dataType = nextColumn.getDataType();

		// For example, table T with relation column C and next column N gives "select N from T
		// where C =? ", with each name passed through keyWordEscape.
		StringBuilder sb = new StringBuilder("select ");
		sb.append(dbm.keyWordEscape(nextColumn.getBindingDBColumnName()));
		sb.append(" from ");
		sb.append(dbm.keyWordEscape(metaTable.getBindingDBTableName()));
		sb.append(" where ");
		sb.append(dbm.keyWordEscape(column.getBindingDBColumnName()));
		sb.append(" =? ");
		// The extra condition is appended verbatim after "and", so it must be valid SQL against
		// this table.
		if (expandSQL != null && !expandSQL.isEmpty()) {
			sb.append(" and " + expandSQL);
		}
		return sb.toString();
	}

}
