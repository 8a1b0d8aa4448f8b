/*
 * Builds, for one data-struct source, a SELECT that maps that source's joined tables onto the
 * struct's column layout, and keeps the result. getSql lazily builds the source's table tree.
 * appendNodeTables writes the root table, then appendJoin adds each descendant depth-first. The
 * select list follows a fixed order: OID, VERID, the source key, then one expression per struct
 * column in collection order. That is the order DataStructToolKit's insert SQL expects.
 */
package com.vellelia.yes.datastruct;

import com.vellelia.yes.datastruct.meta.MetaDataStructColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructColumnCollection;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.datastruct.meta.MetaDataStructSourceColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.datastruct.metaload.DataStructSourceTableNode;
import com.vellelia.yes.datastruct.metaload.DataStructSourceTableTree;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import org.apache.commons.lang3.NotImplementedException;

class DataStructSourceToolKit {
	final DataStructToolKit toolKit;

	public final MetaDataStructSource source;

	/**
	 * Built on the first getSql call and reused afterwards.
	 */
	private DataStructSourceTableTree tableTree;

	/**
	 * Cached after the first call, so later changes to the metadata are not reflected.
	 */
	private SqlString sql;

	public DataStructSourceToolKit(DataStructToolKit toolKit, MetaDataStructSource source) {
		this.toolKit = toolKit;
		this.source = source;
	}

	private DataStructSourceTableTree getTableTree() throws Throwable {
		if (this.tableTree == null) {
			this.tableTree = new DataStructSourceTableTree(this.toolKit.meta, this.source);
		}
		return tableTree;
	}

	public SqlString getSql() throws Throwable {
		if (this.sql == null) {
			SqlString tables = new SqlString(1024);
			DataStructSourceTableTree tree = getTableTree();
			appendNodeTables(tree.getRoot(), tables);

			SqlString ss = new SqlString(1024);
			// These three constant columns sit at positions 0, 1 and 2; position 2 matches
			// DataStructToolKit.INT_DataStructSource_ColumnIndex.
			ss.append("SELECT 0 AS OID, 0 AS VERID, '", this.source.getKey(), "' AS " + DataStructToolKit.STR_DataStructSource_ColumnName);
			MetaDataStructColumnCollection columns = this.toolKit.meta.getColumnCollection();
			int size = columns.size();
			for (int i = 0; i < size; i++) {
				ss.append(", ");
				MetaDataStructColumn col = columns.get(i);
				// A key field selects the OID of the struct table it names. If that table is not
				// in this source's tree, a placeholder is selected instead: for example "'' AS
				// Col" when the data type is 1002, and "0 AS Col" for any other type.
				if (col.isKeyField()) {
					String tableKey = col.getDataStructTableKey();
					if (tree.getNode(this.toolKit.meta.getTableCollection().get(tableKey)) == null) {
						ss.append(col.getDataType() == 1002 ? "''" : "0");
					} else {
						ss.append(tableKey, ".OID");
					}
					ss.append(" AS ", col.getKey());
				} else if (col.isTableRefField()) {
					String tableKey = col.getDataStructTableKey();
					if (tree.getNode(this.toolKit.meta.getTableCollection().get(tableKey)) == null) {
						ss.append(col.getDataType() == 1002 ? "''" : "0");
					} else {
						ss.append(tableKey, ".", col.getRefColumn());
					}
					ss.append(" AS ", col.getKey());
				} else {
					// Any other column uses the source column's constant value verbatim as an SQL
					// expression; a missing or empty value falls back to the placeholder.
					MetaDataStructSourceColumn srcCol = this.source.getColumnCollection()
							.get(col.getKey());
					String expr = srcCol == null ? null : srcCol.getConstValue();
					if (expr == null || expr.length() == 0) {
						expr = col.getDataType() == 1002 ? "''" : "0";
					}

					ss.append(expr, " AS ", col.getKey());
				}
			}
			ss.append(" FROM ").append(tables);
			this.sql = ss;
		}
		return this.sql;
	}

	private SqlString appendNodeTables(DataStructSourceTableNode curNode, SqlString sql) throws Throwable {
		sql.append(curNode.table.getRefTable()).append(" AS ").append(curNode.table.getKey());
		if (curNode.getChildren() != null) {
			for (DataStructSourceTableNode child : curNode.getChildren()) {
				appendJoin(curNode, child, sql);
			}
		}
		return sql;
	}

	private SqlString appendJoin(DataStructSourceTableNode parent, DataStructSourceTableNode curNode, SqlString sql)
			throws Throwable {
		// The parent's source column is read without a null check, so every node that has children
		// must carry one. A child with no source column counts as not outer.
		boolean outerJoin = parent.getSourceColumn().isOuterJoin();
		boolean childOuterJoin = curNode.getSourceColumn() == null ? false : curNode.getSourceColumn().isOuterJoin();
		// Both sides outer would need a full outer join, which throws. Only the parent outer gives
		// LEFT, only the child outer gives RIGHT, and neither gives an inner JOIN.
		if (outerJoin && childOuterJoin) {
			throw new NotImplementedException("full outer join目前还没有实现");
		} else if (outerJoin) {
			sql.append(" LEFT OUTER JOIN ");
		} else if (childOuterJoin) {
			sql.append(" RIGHT OUTER JOIN ");
		} else {
			sql.append(" JOIN ");
		}
		sql.append(curNode.table.getRefTable()).append(" AS ").append(curNode.table.getKey());
		sql.append(" ON ", curNode.getWhereExp().toSQL());

		// Each descendant is joined against its own immediate parent's outer-join flag.
		if (curNode.getChildren() != null) {
			for (DataStructSourceTableNode child : curNode.getChildren()) {
				appendJoin(curNode, child, sql);
			}
		}
		return sql;
	}
}
