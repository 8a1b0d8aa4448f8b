/*
 * Builds the list of database column names used to query a dictionary item's data object, or
 * returns null when none are configured. For secondary type 4 the names come from the
 * semicolon-separated query-column string of the data object named by the last relation layer;
 * otherwise each configured query column yields its bound column name.
 */
package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetaDictUtil {
	
	public static List<String> getQueryColumns(IMetaFactory metaFactory,String itemKey) throws Throwable{
		MetaDataObject dataObj = metaFactory.getDataObject(itemKey);
		List<MetaColumn> queryColumns = dataObj.getQueryColumns();
		List<String> cols = null;
		// secondary type 4: query columns come from the last layer of the relation
		if(dataObj.getSecondaryType().intValue()==4){
			// The relation must hold at least one layer; an empty one makes get(-1) throw.
			MetaLayer layer = dataObj.getRelation().get(dataObj.getRelation().size()-1);
			MetaDataObject layerObj = metaFactory.getDataObject(layer.getItemKey());
			String fuzzyFields = layerObj.getQueryColumnsStr();
			if(fuzzyFields!=null && !fuzzyFields.isEmpty()){
				// "CODE;NAME" gives [CODE, NAME] as a fixed-size list; trailing empty parts are
				// dropped by split.
				cols = Arrays.asList(fuzzyFields.split(";"));
			}
		}else if(queryColumns!=null && !queryColumns.isEmpty()){
			cols = new ArrayList<String>();
			for (MetaColumn column : queryColumns) {
				cols.add(column.getBindingDBColumnName());
			}
		}
		return cols;
	}
	

}
