/*
 * Builds a flat field list for a set of detail tables. For each table key it asks the table-list
 * info for that table's field info, then turns every field into an entry whose key joins table and
 * field and whose caption is the field's own. The list is rebuilt on every getDataList call from
 * the two references given at construction.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import java.util.ArrayList;
import java.util.List;

/*
 *	Keys and captions of the fields of the detail tables
 */
public class DetailTableKeyAndCaptionInfo implements IKeyAndCaptionInfo {

	private IKeyAndCaptionInfo tableListInfo = null;
	private List<IDataKeyAndCaption> detailTables = null; 

	public DetailTableKeyAndCaptionInfo(IKeyAndCaptionInfo tableListInfo, List<IDataKeyAndCaption> detailTables) {
		this.tableListInfo = tableListInfo;
		this.detailTables = detailTables;
	}
	
	public String getCurKey() {
		return null;
	}

	public IDataKeyAndCaption getKeyColumnInfo() {
		return new DataKeyAndCaption("Key", StringTable.getString("Common", "FieldKey"));
	}

	public IDataKeyAndCaption getCaptionColumnInfo() {
		return new DataKeyAndCaption("Caption", StringTable.getString("Common", "FieldCaption"));
	}

	/**
	 * Returns an empty list when no detail tables were given. Otherwise every table key must
	 * resolve to a non-null field info, because the lookup result is used directly.
	 */
	@Override
	public List<IDataKeyAndCaption> getDataList() {
		List<IDataKeyAndCaption> dataList = new ArrayList<>();
		if ( null != this.detailTables ) {
			for ( IDataKeyAndCaption table : this.detailTables ) {
				IKeyAndCaptionInfo fieldInfo = this.tableListInfo.getRelationKeyAndCaptionInfo( table.getKey() );
				List<IDataKeyAndCaption> listFields = fieldInfo.getDataList();
				for ( IDataKeyAndCaption field : listFields ) {
					dataList.add( new DataKeyAndCaption( joinString( table.getKey(), field.getKey() ), field.getCaption() ) );
				}
			}			
		}
		return dataList;
	}

	@Override
	public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String key) {
		return null;
	}

	public boolean isForExp() {
		return false;
	}

	/**
	 * Table "T" and field "F" yield "T |F ", with a space before the separator and a trailing
	 * space after the field.
	 */
	private String joinString(String table, String field) {
		StringBuilder sb = new StringBuilder(table);
		sb.append( " " ).append( ExcelUtil.SEP ).append( field ).append( " " );
		return sb.toString();
	}

}
