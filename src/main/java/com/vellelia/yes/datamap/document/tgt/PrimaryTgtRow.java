/*
 * Creates or finds the primary row in each target table of an edge, records its bookmark, and then
 * writes mapped values into those rows. Target tables are handled in list order. A mode-0 table
 * that already has data reuses its first row; any other table gets a new row. A child table is
 * linked to its parent's bookmark, so a parent must come before its children in the list. Head
 * tables are fixed at position 0. Values aimed at tables without a recorded bookmark are ignored.
 */
package com.vellelia.yes.datamap.document.tgt;

import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.HashMap;
import java.util.HashSet;

public class PrimaryTgtRow extends AbstractTgtRow{

	private Document doc;

	//主行在哪一行
	private HashMap<String, Integer> bookMarkMap;
	
	private HashSet<String> headTableSet;
	
	public PrimaryTgtRow(MetaMapParas dataMapParas, MetaMapEdge edge, Document doc) throws Throwable {
		this.edge = edge;
		this.doc = doc;
		this.bookMarkMap = new HashMap<>();
		
		for(String tableKey : this.edge.getTargetTableList()) {
			MetaTable metaTable = doc.getMetaDataObject().getMetaTable(tableKey);
			
			DataTable table = doc.get(tableKey);
			// 表模式 0：已有数据时定位到首行，否则新增一行
			if (metaTable.getTableMode() == 0
					&& table.size() != 0)
				table.first();
			else
				DocumentUtil.newRow(metaTable, table);
			
			this.bookMarkMap.put(tableKey, table.getBookmark());
			String parentKey = metaTable.getParentKey();
			if(parentKey != null && parentKey.length() > 0){
				// The parent's bookmark must already be recorded by an earlier pass of this loop,
				// or a null is passed.
				table.setParentBookmark(this.bookMarkMap.get(parentKey));
			}
		}
		
		this.headTableSet = new HashSet<>();
		for(String tableKey : dataMapParas.getTargetHeadTableList()){
			headTableSet.add(tableKey);
			DataTable table = doc.get(tableKey);
			// Head tables always use row 0; this overwrites any bookmark the edge loop stored for
			// the same key.
			table.setPos(0);
			Integer bookMark = table.getBookmark();
			this.bookMarkMap.put(tableKey, bookMark);
			
		}
		
		//主编辑表的行号
		this.bookMark = this.bookMarkMap.get(this.edge.getTargetTableKey());
	}

	public void setValue(String tagTable, String tagField, Object value)
			throws Throwable {
		Integer bookMark = this.bookMarkMap.get(tagTable);
		// Tables that are not part of this row are skipped silently.
		if(bookMark == null){
			return;
		}
		DataTable table = this.doc.get(tagTable);
		table.setBookmark(bookMark);
		table.setObject(tagField, value);
	}
	
	@Override
	public void setValue(MetaSourceField field, Object value) throws Throwable {
		String tagTableKey = field.getTargetTableKey();
		String tagFielldKey = field.getTargetFieldKey();
		Integer bookMark = this.bookMarkMap.get(tagTableKey);
		if(bookMark == null){
			return;
		}
		DataTable table = this.doc.get(tagTableKey);
		table.setBookmark(bookMark);
		table.setObject(tagFielldKey, value);
		
		// The companion field "<field>_CF" gets 0 when the field is editable and 1 otherwise; for
		// example, a non-editable AMOUNT sets AMOUNT_CF to 1.
		if(field.isTargetFieldAccessControl()){
			String fieldKeyCF = tagFielldKey+"_CF";
			table.setInt(fieldKeyCF, (field.isEditable()?0:1));
		}
	}
	
	public Integer getBookMark()
	{
		return this.bookMark;
	}

}
