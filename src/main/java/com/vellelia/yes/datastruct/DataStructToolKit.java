/*
 * Holds a data structure's metadata and its sources, and lazily derives the relation table
 * definition and the SQL used to fill and read that table. The insert SQL, the load SQL and each
 * source SELECT from DataStructSourceToolKit all list OID, VERID and DataStructSource first, then
 * the struct columns in collection order. This shared order lets query rows bind straight to
 * insert placeholders. Each derived value is built on first request and cached in a field, so
 * metadata changed afterwards is not seen.
 */
package com.vellelia.yes.datastruct;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.Iterator;

public class DataStructToolKit {
	public static final String STR_DataStructSource_ColumnName = "DataStructSource";
	/**
	 * Zero-based position of the source-key column, after OID (0) and VERID (1).
	 */
	public static final int INT_DataStructSource_ColumnIndex = 2;

	public final MetaDataStruct meta;
	/**
	 * This order fixes both the order of getSources and the index used by getSource.
	 */
	final MetaDataStructSource[] sources;

	private MetaTable relationTable;
	private DataStructSourceToolKit[] sourceKits;
	private String insertRelationSql;
	private String loadRelationDataSql;

	public DataStructToolKit(MetaDataStruct meta, MetaDataStructSource[] sources) {
		super();
		this.meta = meta;
		this.sources = sources;
	}

	public MetaTable getRelationTable() {
		String tableKey = this.meta.getRelationTableName();
		// Returns null when the struct has no relation table name; otherwise the table is built
		// once.
		if (this.relationTable == null && tableKey != null && tableKey.length() > 0) {
			MetaTable table = new MetaTable();
			table.setKey(tableKey);
			table.setCaption(this.meta.getCaption());

			for (Iterator<MetaDataStructColumn> it = this.meta.getColumnCollection().iterator(); it.hasNext();) {
				MetaDataStructColumn col = it.next();

				MetaColumn column = new MetaColumn();
				column.setKey(col.getKey());
				// Key fields always get type 1010 and carry no length, precision or scale.
				if (col.isKeyField()) {
					column.setDataType(1010);
				} else {
					// This changes the struct column's own metadata. Later readers, including the
					// placeholder choice in DataStructSourceToolKit.getSql, therefore see 1010
					// instead of -1.
					if (col.getDataType() == -1) {
						// 数据类型为-1的字段按long处理
						col.setDataType(1010);
					}
					column.setDataType(col.getDataType());
					column.setLength(col.getLength());
					column.setPrecision(col.getPrecision());
					column.setScale(col.getScale());
				}
				table.add(column);
			}
			// The system columns come after the struct columns here: OID typed 1010, VERID typed
			// 1001, and DataStructSource typed 1002 with length 50.
			MetaColumn col = new MetaColumn();
			col.setKey("OID");
			col.setDataType(1010);
			table.add(col);
			col = new MetaColumn();
			col.setKey("VERID");
			col.setDataType(1001);
			table.add(col);
			col = new MetaColumn();
			col.setKey(STR_DataStructSource_ColumnName);
			col.setDataType(1002);
			col.setLength(50);
			table.add(col);
			this.relationTable = table;
		}
		return this.relationTable;
	}

	public DataStructSourceToolKit[] getSources() {
		// Creates one kit per source, in the same order, once. Repeated calls return the same
		// instances, so each kit's cached SQL is reused.
		if (this.sourceKits == null) {
			int len = this.sources.length;
			DataStructSourceToolKit[] array = new DataStructSourceToolKit[len];
			for (int i = 0; i < len; i++) {
				array[i] = new DataStructSourceToolKit(this, this.sources[i]);
			}
			this.sourceKits = array;
		}
		return this.sourceKits;
	}

	public DataStructSourceToolKit getSource(String sourceKey) {
		int i = 0;
		// Linear search; the index found is valid in getSources() because both arrays share the
		// same order.
		for (int len = sources.length; i < len; i++) {
			if (this.sources[i].getKey().equals(sourceKey))
				break;
		}
		// An unknown key throws AssertionError rather than returning null.
		if (i >= this.sources.length) {
			throw new AssertionError("数据结构源" + sourceKey + "未找到。");
		}
		return this.getSources()[i];
	}

	public int getInsertRelationSqlArgumentSize() {
		// Three fixed arguments plus one per struct column; for example, 5 columns give 8, which
		// equals the number of "?" marks in getInsertRelationSql.
		return 3 + this.meta.getColumnCollection().size();
	}

	public String getInsertRelationSql() {
		if (this.insertRelationSql == null) {
			StringBuilder s = new StringBuilder(1024);
			s.append("insert into ").append(this.meta.getRelationTableName())
					.append("(OID,VERID," + STR_DataStructSource_ColumnName);
			for (Iterator<MetaDataStructColumn> it = this.meta.getColumnCollection().iterator(); it.hasNext();) {
				MetaDataStructColumn column = it.next();
				s.append(",").append(column.getKey());
			}
			// The three fixed placeholders plus one per column match
			// getInsertRelationSqlArgumentSize.
			s.append(")").append(" VALUES ").append("(?,?,?");
			int len = this.meta.getColumnCollection().size();
			for (int i = 0; i < len; i++) {
				s.append(",?");
			}
			s.append(")");

			this.insertRelationSql = s.toString();
		}
		return this.insertRelationSql;
	}

	/**
	 * The value returned is the cached SQL String, typed here as Object.
	 */
	public Object getLoadRelationDataSql() {
		if (this.loadRelationDataSql == null) {
			StringBuilder s = new StringBuilder(1024);
			s.append("SELECT ").append("OID, VERID, " + STR_DataStructSource_ColumnName);
			for (Iterator<MetaDataStructColumn> it = this.meta.getColumnCollection().iterator(); it.hasNext();) {
				MetaDataStructColumn column = it.next();
				s.append(", ").append(column.getKey());
			}
			s.append(" FROM ").append(this.meta.getRelationTableName());
			this.loadRelationDataSql = s.toString();
		}
		return this.loadRelationDataSql;
	}
}
