/*
 * One node of the relation graph, collecting the values reached at this node into a sorted set.
 * PRelation.check runs calc once for each node, after all the sources of its incoming edges are
 * marked. For each incoming edge, calc builds a query against this node's data object and binds
 * every value of the source node's set in turn. It then adds the converted results to this node's
 * own set. getSQL fixes the node's data type from the selected column, so later nodes bind these
 * values with the right type.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNode;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

public class PNode {
	
	private TreeSet<Object> set = new TreeSet<Object>();
	private int datatype = -1;
	private int ID = -1;
	private boolean marked = false;
	
	private MetaRelationNode node = null;
	/**
	 * Incoming edges only: PRelation adds each line to its target's list.
	 */
	private ArrayList<PLine> lineList = new ArrayList<PLine>();
	
	public PNode(MetaRelationNode node){
		this.node = node;
		this.ID = node.getId();
	}
	
	/**
	 * True once every incoming edge's source is marked; a node with no incoming edges is always
	 * available.
	 */
	public boolean available(){
		for(PLine line:lineList){
			if(line.getSource().isMarked()==false){
				return false;
			}
		}
		return true;
	}
	
	public void calc(VE ve, IDBManager dbManager) throws Throwable{
		for(PLine line:lineList){
			String sql = getSQL(ve, line, dbManager);
			if(sql==null ) continue;
			ResultSet rs = null;
			TreeSet<Object> ss = line.getSource().getSet();
			int stype = line.getSource().getDataType();
			
			// The statement is prepared once per line and closed after all source values are queried.
			PreparedStatement ps = dbManager.preparedQueryStatement(sql);
			try {
				for(Object svalue:ss){
					try {
						PSArgs args = new PSArgs();
						// The value is bound with the source node's data type, since it came from
						// that node's set.
						args.addArg(stype, svalue);
						rs = dbManager.executeQuery(ps, sql, args);
						int idatatype = rs.getMetaData().getColumnType(1);
						TreeSet<Object> tmps = new TreeSet<Object>();
						while(rs.next()){
							Object v = rs.getObject(1);
							// Converts from the column's JDBC type to the type that getSQL
							// recorded for this node.
							v = dbManager.convert(v, this.datatype, idatatype);
							this.set.add(v);
							tmps.add(v);
						}
						
					}finally{
						if(rs != null){
							rs.close();
						}
					}
				}
			}finally{
				if(ps != null){
					ps.close();
				}
			}
			
		}
	}
	
	private String getSQL(VE ve, PLine line, IDBManager dbManager) throws Throwable{
		MetaDataObject dataObject = ve.getMetaFactory().getDataObject(line.getTarget().getNode().getDataobjectkey());
		if(dataObject==null) return null;
		
		MetaTable table = dataObject.getTable(line.getItem().getTableKey());
		if(table==null) return null;
		
		String tablename = table.getKey();
		String fromname = table.get(line.getItem().getColumnKey()).getBindingDBColumnName();
		if(fromname==null) return null;
		
		//关键字转义。
		tablename = dbManager.keyWordEscape(tablename);
		fromname = dbManager.keyWordEscape(fromname);
		String toname = line.getItem().getNextColumn();
		// With no next column configured, the query selects SOID.
		if(toname==null || toname.equals("")){
			toname = "SOID";
		}
		// Set here, just before calc converts this edge's rows to it; with several incoming edges,
		// each built query resets it.
		this.datatype = table.get(toname).getDataType();
		//关键字转义。
		toname = dbManager.keyWordEscape(toname);
		StringBuffer buff = new StringBuffer("select ");
		buff.append(toname);
		buff.append(" from ");
		buff.append(tablename);
		buff.append(" where ");
		buff.append(fromname);
		buff.append("=? ");
		String expandSQL = line.getItem().getExplandSQL();
		// The extra SQL is appended after an and, giving for example select SOID from T where C=?
		// and X=1.
		if(expandSQL!=null && !expandSQL.equals("")){
			buff.append("and ");
			buff.append(expandSQL);
		}
		return buff.toString();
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
	public int getDataType(){
		return datatype;
	}
	public void setDatatype(int datatype){
		this.datatype = datatype;
	}
}
