/*
 * Routes a cell's control type to the object that copies control metadata properties onto an Excel
 * cell model. The lookup table is a static map filled once when the class loads. mapProperties
 * picks the entry for the given type and falls back to the entry stored under 215 when no entry
 * matches.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.design.template.excel.map.AbstractControlPropertiesMap;
import com.vellelia.yes.design.template.excel.map.CheckBoxPropertiesMap;
import com.vellelia.yes.design.template.excel.map.CheckListBoxPropertiesMap;
import com.vellelia.yes.design.template.excel.map.ComboBoxPropertiesMap;
import com.vellelia.yes.design.template.excel.map.DatePickerPropertiesMap;
import com.vellelia.yes.design.template.excel.map.DictPropertiesMap;
import com.vellelia.yes.design.template.excel.map.NumberEditorPropertiesMap;
import com.vellelia.yes.design.template.excel.map.TextEditorPropertiesMap;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

public class MapPropertiesUtil {

	private static HashMap<Integer, AbstractControlPropertiesMap<?>> propertiesMaps = new HashMap<Integer, AbstractControlPropertiesMap<?>>();
	
	static {
		propertiesMaps.put( 201, new CheckBoxPropertiesMap() );
		propertiesMaps.put( 202, new CheckListBoxPropertiesMap() );
		propertiesMaps.put( 204, new ComboBoxPropertiesMap() );
		propertiesMaps.put( 205, new DatePickerPropertiesMap() );
		propertiesMaps.put( 206, new DictPropertiesMap() );
		// Two type codes share the dictionary mapping, each with its own instance.
		propertiesMaps.put( 242, new DictPropertiesMap() );
		propertiesMaps.put( 210, new NumberEditorPropertiesMap() );
		propertiesMaps.put( 215, new TextEditorPropertiesMap() );		
	}
	
	/**
	 * The fallback relies on the 215 entry staying registered. extData is handed on as given to
	 * whichever mapping runs.
	 */
	public static void mapProperties(int controlType, AbstractMetaObject metaProperties, ExcelCellModel cellModel, Object extData) {
		AbstractControlPropertiesMap<?>  map = propertiesMaps.get( controlType );
		if ( null != map ) {
			map.mapProperties( metaProperties, cellModel, extData );
		} else {
			// fall back to the text editor mapping
			propertiesMaps.get( 215 ).mapProperties( metaProperties, cellModel, extData );
		}
	}

}
