/*
 * One node of a participator relation graph, holding the set of values reached at that node. Its
 * line list holds only incoming edges, which PRelation adds to each target node. PRelation marks a
 * node once it is computed, and available reports whether every source node is marked. calc runs
 * one query per incoming line and per source value, and adds the converted first-column values to
 * this node's set. The SQL comes from the target data object's table, the line's column, and the
 * line's optional next column and extra condition.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNode;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class PNode {
	/**
	 * Sorted set of the values reached at this node; equal values from different lines or source
	 * values are kept once.
	 */
	private TreeSet<Object> set = new TreeSet<Object>();
	/**
	 * Data type of the values in set. getSQL overwrites it with the next column's type, and start
	 * nodes get it through setDatatype.
	 */
	private int datatype = -1;
	private int ID = -1;
	private boolean marked = false;
	private MetaRelationNode node = null;
	private ArrayList<PLine> lineList = new ArrayList<PLine>();

	public PNode(MetaRelationNode node) {
		this.node = node;
		this.ID = node.getId();
	}

	/**
	 * A node with no incoming lines returns true, since the loop has nothing to test.
	 */
	public boolean available() {
		Iterator<PLine> itr = this.lineList.iterator();
		while (itr.hasNext()) {
			PLine line = itr.next();
			if (!line.getSource().isMarked()) {
				return false;
			}
		}
		return true;
	}

	public void calc(VE ve, IDBManager manager) throws Throwable {
		Iterator<PLine> itr = this.lineList.iterator();
		while (itr.hasNext()) {
			PLine line = itr.next();
			// getSQL also sets datatype from the line's next column, so it has to run before
			// values are converted below.
			String sql = this.getSQL(ve, line, manager);
			if (sql == null) {
				continue;
			}
			ResultSet result = null;
			// The source node's values and data type are read here, so the source must already be
			// computed; available ensures this.
			TreeSet<Object> sourceSet = line.getSource().getSet();
			int sourceDataType = line.getSource().getDataType();
			Iterator<Object> it = sourceSet.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				// A new statement is prepared for each source value and closed in the finally
				// block, so the query runs once per value, bound with the source node's data type.
				PreparedStatement ps = manager.preparedQueryStatement(sql);
				try {
					PSArgs args = new PSArgs();
					args.addArg(sourceDataType, o);
					result = manager.executeQuery(ps, sql, args);
					ResultSetMetaData metaData = result.getMetaData();
					int destDataType = metaData.getColumnType(1);
					TreeSet<Object> set = new TreeSet<Object>();
					while (result.next()) {
						// Each value is converted from the driver's column type to this node's
						// datatype before it enters set.
						Object v = manager.convert(result.getObject(1), datatype, destDataType);
						this.set.add(v);
						set.add(v);
					}
				} finally {
					if (result != null) {
						result.close();
					}
					if (ps != null) {
						ps.close();
					}
				}
			}
		}
	}

	private String getSQL(VE ve, PLine line, IDBManager manager) throws Throwable {
		// The data object comes from the line's target, which is this node, while the table and
		// column come from the line. A missing data object or table, or a column with no bound
		// database name, returns null, and calc then skips the line.
		MetaDataObject mdo = ve.getMetaFactory().getDataObject(line.getTarget().getNode().getDataobjectkey());
		if (mdo == null) {
			return null;
		}
		MetaTable mt = mdo.getTable(line.getItem().getTableKey());
		if (mt == null) {
			return null;
		}
		String tableName = mt.getKey();
		MetaColumn mc = mt.get(line.getItem().getColumnKey());
		String columnName = mc.getBindingDBColumnName();
		if (columnName == null) {
			return null;
		}
		tableName = manager.keyWordEscape(tableName);
		columnName = manager.keyWordEscape(columnName);

		String nextColumn = line.getItem().getNextColumn();
		if (nextColumn == null || nextColumn.equals("")) {
			// When no next column is set, SOID is selected.
			nextColumn = "SOID";
		}
		MetaColumn nextMc = mt.get(nextColumn);
		datatype = nextMc.getDataType();
		nextColumn = manager.keyWordEscape(nextColumn);

		StringBuffer sb = new StringBuffer("select ");
		sb.append(nextColumn);
		sb.append(" from ");
		sb.append(tableName);
		sb.append(" where ");
		sb.append(columnName);
		// Example, leaving out keyword escaping: table T, column C, no next column and extra
		// condition "X=1" give "select SOID from T where C=? and X=1".
		sb.append("=? ");
		String explandSQL = line.getItem().getExplandSQL();
		if (explandSQL != null && !explandSQL.equals("")) {
			sb.append("and ");
			sb.append(explandSQL);
		}
		return sb.toString();
	}

	public void setNode(MetaRelationNode node) {
		this.node = node;
	}

	public MetaRelationNode getNode() {
		return node;
	}

	public int getID() {
		return ID;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public ArrayList<PLine> getLineList() {
		return lineList;
	}

	public TreeSet<Object> getSet() {
		return set;
	}

	public int getDataType() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

}
