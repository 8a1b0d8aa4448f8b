/*
 * Holds one relation-graph node and the set of values reachable through its incoming lines. A node
 * is available once every source of its lineList is marked; calc then builds a one-parameter query
 * per incoming line and runs it once for each value in the source set, adding every result to this
 * node's set. Per-value results are looked up in and written to a MongoDB cache keyed by path key,
 * line ID and source value, so cached values skip the database.
 */
package com.vellelia.yes.mid.relation;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.relation.cache.RelationCache;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.path.MetaRelationNode;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;
import com.mongodb.client.MongoDatabase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

public class CNode {
	/**
	 * Values reached so far; a TreeSet, so duplicates from different lines or source values
	 * collapse, and elements must be mutually comparable.
	 */
	private TreeSet<Object> set = null;
	private int datatype = -1;
	private int ID = -1;
	private boolean marked = false;
	private MetaRelationNode node = null;
	/**
	 * Incoming lines only: every CLine here has this node as its target.
	 */
	private ArrayList<CLine> lineList = null;
	private ArrayList<CCheckLine> checkList = null;
	
	public CNode(MetaRelationNode node) {
		this.set = new TreeSet<Object>();
		this.lineList = new ArrayList<CLine>();	
		this.checkList = new ArrayList<CCheckLine>();
		
		this.node = node;
		this.ID = node.getId();		
	}

	public boolean available() {
		// With no incoming lines the loop does nothing and the node counts as available.
		for (CLine item:this.lineList) {
			if (!item.getSource().isMarked()) return false;
		}
		return true;
	}
	
	public void calc(VE ve, IDBManager dbManager, String key, boolean relationCache) throws Throwable {		
		MongoDatabase db = MongoFactory.getMongoDB().getDatabase("space");
		for (CLine item:this.lineList) {
			RelationCache cache = new RelationCache();
			String sql = this.getSQL(ve, item, dbManager);
			// A line whose data object, table or bound column is missing contributes nothing to
			// the set.
			if (sql == null) continue;

			ResultSet rs = null;
			TreeSet<Object> fromSet = item.getSource().getSet();
			int dataType = item.getSource().getDataType();
			for (Object obj:fromSet) {
				try {
					// Any cache error is swallowed and the code falls through to the database
					// query, so the cache can shorten the work but not stop it.
					if (db != null && !cache.search(db, key, obj, item.getItem().getID()).isEmpty()) {
						this.set.addAll(cache.search(db, key, obj, item.getItem().getID()));
						continue;
					}	
				}
				catch (Exception e) {
				}
					
				try {
					PreparedStatement stmt = dbManager.preparedQueryStatement(sql);
					PSArgs psArgs = new PSArgs();
					psArgs.addArg(dataType, obj);
					rs = dbManager.executeQuery(stmt, sql, psArgs);
					int dataType2 = rs.getMetaData().getColumnType(1);
					TreeSet<Object> tmp = new TreeSet<Object>();
					
					while (rs.next()) {
						// convert maps the first column from its JDBC type to this.datatype, which
						// getSQL set for this same line.
						Object value = dbManager.convert(rs.getObject(1), this.datatype, dataType2);
						this.set.add(value);
						tmp.add(value);
					}
					
					// Only non-empty results are cached, so a source value with no match is
					// queried again on each calc.
					if (db != null && !tmp.isEmpty()) {
						cache.insert(db, key, item.getItem().getID(), obj, tmp);
					}
				}
				finally {
					if (rs != null) rs.close();
				}
			}			
		}
	}
	
	private String getSQL(VE ve, CLine item, IDBManager dbManager) throws Throwable {
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(item.getTarget().getNode().getDataobjectkey());
		if (dataObject == null) return null;
		
		MetaTable table = dataObject.getTable(item.getItem().getTableKey());
		if (table == null) return null;

		String tableName = table.getKey();
		MetaColumn column = table.get(item.getItem().getColumnKey());
		String columnDB = column.getBindingDBColumnName();
		if (columnDB == null) return null;
		
		tableName = dbManager.keyWordEscape(tableName);
		columnDB = dbManager.keyWordEscape(columnDB);
		
        String nextColumn = item.getItem().getNextColumn();
        // Without a next column the query selects SOID, e.g. column OID on table T gives roughly
        // select SOID from T where OID=? before escaping.
        if (nextColumn == null || nextColumn.equals("")) 
        	nextColumn = "SOID";        
        // Each line overwrites the node's datatype, so with several incoming lines the last built
        // query decides it.
        this.datatype =  table.get(nextColumn).getDataType();	        
        nextColumn = dbManager.keyWordEscape(nextColumn);
        StringBuffer sb = new StringBuffer("select ");
        sb.append(nextColumn);
        sb.append(" from ");
        sb.append(tableName);
        sb.append(" where ");
        sb.append(columnDB);
        sb.append("=? ");

        String expandSQL = item.getItem().getExplandSQL();
        if (expandSQL != null && !expandSQL.equals("")) {
        	sb.append("and ");
            sb.append(expandSQL);
        }
        return sb.toString();
	}
	
	public void setNode(MetaRelationNode node) {
		this.node = node;
	}
	
	public MetaRelationNode getNode() {
		return this.node;
	}
	
	public int getID() {
		return this.ID;
	}
	
	public boolean isMarked() {
		return this.marked;
	}
	
	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	
	public ArrayList<CLine> getLineList() {
		return this.lineList;		
	}

	public TreeSet<Object> getSet() {
		return set;
	}

	public ArrayList<CCheckLine> getCheckList() {
		return checkList;
	}

	public int getDataType() {
		return this.datatype;
	}
	
	public void setDatatype(int dataType) {
		this.datatype = dataType;		
	}

}
