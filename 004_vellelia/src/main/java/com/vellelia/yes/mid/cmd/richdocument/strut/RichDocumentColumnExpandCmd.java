/*
 * Evaluates the expand expression of one grid column in a rich document. dealArguments must run
 * before doCmd: it stores the requested column key and moves each grid's data table to the row
 * saved in the UI location map. doCmd then finds the column with that field key and evaluates its
 * own non-blank expand expression, or else the first non-blank one among its child columns.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Map;
import java.util.Set;

public class RichDocumentColumnExpandCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "RichDocumentColumnExpand";
	private String columnKey;
	@Override
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> paramMap) throws Throwable {
		super.dealArguments(context, paramMap);
		// Must be non-null, since doCmd compares it against every field key.
		this.columnKey = (String) paramMap.get("columnKey");
		setTablePositions();
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext richDocumentContext = (RichDocumentContext) context;
		MetaForm form = richDocumentContext.getDocumentRecordDirty().getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(form);
		Set<Map.Entry<String, MetaGridColumn>> set = idLookup.getAllFieldKey2MetaGridColumnInfo().entrySet();
		for (Map.Entry<String, MetaGridColumn> entry : set) {
			String key = entry.getKey();
			if (StringUtil.isBlankOrNull(key)) {
				continue;
			}
			if (!columnKey.equals(key)) {
				continue;
			}
			MetaGridColumn metaCol = entry.getValue();
			// 如果没有自定义展开表达式
			if (!metaCol.isColumnExpand()) {
				continue;
			}
			// The column's own expression takes precedence over any child column's.
			String express = metaCol.getColumnExpand().getContent();
			if (!StringUtil.isBlankOrNull(express)) {
				return richDocumentContext.getMidParser().eval(0, express);
			}
			// 获取列上展开符
			for (MetaGridColumn subCol : metaCol.getColumnCollection()) {
				if (!subCol.isColumnExpand()) {
					continue;
				}
				String subColExpress = subCol.getColumnExpand().getContent();
				if (StringUtil.isBlankOrNull(subColExpress)) {
					continue;
				} else {
					return richDocumentContext.getMidParser().eval(0, subColExpress);
				}
			}
		}
		// Returned when no matching column yields a non-blank expression.
		return null;
	}


	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each instance keeps its own columnKey.
		return new RichDocumentColumnExpandCmd();
	}


	@Override
	public String getCmd() {
		return CMD;
	}
	
	/**
	 * Moves each grid's table cursor to the row stored for that grid, skipping empty or missing
	 * tables.
	 */
	private void setTablePositions(){
		LocationMap locMap = richDocument.getUILocationMap();
		MetaForm form = documentRecord.getMetaForm();
		if(locMap == null || form == null){
			return;
		}
		DataTable dt = null;
		LocationInfo info = null;
		String key = null;
		IDLookup lookup = IDLookup.getIDLookup(form);
		for(Map.Entry<String, LocationInfo> entry : locMap.entrySet()){
			key = entry.getKey();
			// Location map keys are grid keys, so they are translated to table keys.
			key = lookup.getTableKeyByGridKey(key);
			dt = documentRecord.get_impl(key);
			if(dt != null && dt.size() > 0){
				info = entry.getValue();
				if(info == null){
					continue;
				}
				int size = dt.size();
				int row = info.getRow();
				if(row >= 0 && row <= size){
					dt.setPos(info.getRow());
				}
			}
		}
		
	}
}
