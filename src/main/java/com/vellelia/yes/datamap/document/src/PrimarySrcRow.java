/*
 * Represents one primary row of a data-map source document and records which row in each related
 * table belongs to it. A plain row is built from one bookmark: it moves the primary table to that
 * row, reads its OID, asks MapSrcRowHelper for the bookmark in each related table, and collects
 * child rows for each child edge. An expanded row is built from a list of bookmarks and only holds
 * one plain row per bookmark. Reads move the shared table cursors, so a value must be read right
 * after positioning.
 */
package com.vellelia.yes.datamap.document.src;

import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrimarySrcRow implements IMapSrcRow {
	
	//当前关系对应的边
	private MetaMapEdge edge;
	
	private Document doc;
	
	/**
	 * Table key to row bookmark for this row, filled by the helper; getValue and setPos use it to
	 * move each table to this row.
	 */
	private Map<String, Integer> bookMarkMap;
	
	/**
	 * Child edge source table key to the child rows found for this row; created only when the edge
	 * has child edges.
	 */
	private Map<String, List<IMapSrcRow>> childrenRowMap;
	
	/**
	 * Non-null only when built from a bookmark list; isExpand and getExpandRowCount depend on
	 * this.
	 */
	private ArrayList<PrimarySrcRow> expandRowList;
	
	private Integer bookMark;
	
	/**
	 * Each bookmark becomes a fully built plain row; this outer object keeps no edge, document or
	 * bookmark map of its own.
	 */
	public PrimarySrcRow(MetaMapParas dataMapPara, ArrayList<Integer> bookMarkList, Document doc) throws Throwable
	{
		expandRowList = new ArrayList<>();
		for(Integer bookMark : bookMarkList)
		{
			PrimarySrcRow row = new PrimarySrcRow(dataMapPara, bookMark, doc);
			expandRowList.add(row);
		}
	}
	
	public PrimarySrcRow(MetaMapParas dataMapPara, Integer bookMark, Document doc) throws Throwable
	{
		this.edge = dataMapPara.getPrimaryMapEdge();
		this.doc = doc;
		this.bookMark = bookMark;
		MapSrcRowHelper helper = new MapSrcRowHelper();
		bookMarkMap = helper.getBookMarkMap(doc, dataMapPara, bookMark);

		String primaryTableKey = edge.getSourceTableKey();

		DataTable primaryTable = doc.get(primaryTableKey);
		// Moving the cursor first makes the OID read below come from the chosen row.
		primaryTable.setBookmark(bookMark);
		
		//获取主表的OID
		Long primaryOID = primaryTable.getLong("OID");
		
		if(edge.getChildEdgeMap().size() > 0)
		{
			childrenRowMap = new HashMap<String, List<IMapSrcRow>>();
			//获取所有子节点下的子行
			for(MetaMapEdge childEdge : edge.getChildEdgeMap().values())
			{
				// Passes this row as parent and its OID so the helper can pick the child rows that
				// belong to it.
				List<IMapSrcRow> childRowList = helper.scanChildRow(this, doc, childEdge, primaryOID);	
				String tableKey = childEdge.getSourceTableKey();
				childrenRowMap.put(tableKey, childRowList);
			}
		}
		
	}
	
	public Object getValue(String table, String field) throws Throwable {		
		DataTable rowTable = doc.get(table);
		int row = this.bookMarkMap.get(table);
		// Moves the shared cursor of the table, so later reads of this table by anyone else see
		// this row.
		rowTable.setBookmark(row);
		return rowTable.getObject(field);
	}

	public int getExpandRowCount(){
		if(expandRowList==null){
			return 0;
		}
		return expandRowList.size();
	}
	
	public PrimarySrcRow getExpandRow(int index){
		return expandRowList.get(index);
	}
	
	public int getChildrenRowCount(String childTableKey) {
		List<IMapSrcRow> rowList = this.childrenRowMap.get(childTableKey);
		if(rowList==null){
			return 0;
		}
		return rowList.size();
	}
	
	public IMapSrcRow getChildrenRow(String childTableKey, int rowIndex){
		return this.childrenRowMap.get(childTableKey).get(rowIndex);
	}
	
	/**
	 * Moves every related table to this row's bookmark in one step, so later reads by position see
	 * this row's data.
	 */
	public void setPos(){
		//进行书签处理
		Iterator<String> it = bookMarkMap.keySet().iterator();
		while(it.hasNext()){
		   String tableKey = it.next();
		   DataTable table = doc.get(tableKey);
		   table.setBookmark(bookMarkMap.get(tableKey));
		}
	}

	public boolean isExpand(){
		if(expandRowList != null){
			return true;
		}
		return false;
	}
	public Integer getBookMark() {
		return bookMark;
	}
	
}
