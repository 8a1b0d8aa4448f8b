/*
 * Static helpers that read data-map metadata through the meta factory of the given context. One
 * returns the source table of the map's primary edge. The other checks whether a form binds any of
 * the map's target tables to a grid with column expansion.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

public class MapUtil {
	
	/**
	 * 获取映射关系主表
	 */
	public static String getPrimaryTableKey(VE _context, String mapKey) throws Throwable{
		String tableKey="";
		
		IMetaFactory metaFactory = _context.getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		// An unknown map key yields the empty string instead of a table key.
		if(metaMap==null){
			return tableKey;
		}
		MetaMapParas metaMapParas = metaMap.getDataMapParas(metaFactory);
		tableKey = metaMapParas.getPrimaryMapEdge().getSourceTableKey();
		
		return tableKey;
	}
	
	/**
	 * 表单中映射目标表对应的grid是否有列扩展
	 */
	public static boolean hasColumnExpand(VE _context,String mapKey,String formKey) throws Throwable{
		IMetaFactory metaFactory = _context.getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaTargetTableCollection tgtTables = metaMap.getTargetTableCollection();
		Iterator<MetaTargetTable> it = tgtTables.iterator();
		MetaTargetTable targetTable = null;
		// Returns true at the first matching grid, so later target tables are not examined. An
		// empty collection or no match falls through to false.
		while(it.hasNext()){
			targetTable = it.next();
			MetaComponent meta = metaForm.findComponentByTable(targetTable.getKey());
			// 217: grid control type
			if(meta!=null && meta.getControlType()==217){
				// The cast depends on the control-type check just above it.
				MetaGrid metaGrid = (MetaGrid)meta;
				if(metaGrid.hasColumnExpand()){
					return true;
				}
			}
		}

		return false;
	}
}
