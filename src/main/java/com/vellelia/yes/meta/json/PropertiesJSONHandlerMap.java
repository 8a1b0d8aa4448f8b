/*
 * Builds a static lookup from integer control-type codes to properties JSON handlers, filled once
 * when the class is initialized. The static block lays out code/handler pairs in an Object table,
 * casts each pair and puts it into a HashMap, and getBuilder only reads that map afterwards. Each
 * code maps to one handler object that all callers asking for that code share, so any state such a
 * handler holds is seen by every one of them.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.meta.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaBPMGraphPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaButtonPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaCheckBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCheckListBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaComboBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountDownViewPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountUpPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDatePickerPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDateRangePickerPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDictPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDropdownButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDynamicDictPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDynamicPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaEmptyPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFileChooserPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFlatCanvasPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaGIFImagePropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaHyperLinkPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaIconPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaImageButtonPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaImageListPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaImagePropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaLabelPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaMonthPickerPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaNumberEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaNumberInfoEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPasswordEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPopButtonPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaProgressBarPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaProgressIndicatorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaScoreBarPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSearchBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSegmentedControlPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaSliderPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSplitButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaStepEditorPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaSwitchPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaTextAreaPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextButtonPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaTextEditorPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaTimePickerPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaUTCDatePickerPropertiesJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaUploadButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; all access goes through the static getBuilder.
 */
public class PropertiesJSONHandlerMap {
	/**
	 * Keyed by control-type code; created and filled in the static block and afterwards only read
	 * by getBuilder, as nothing shown reassigns or changes it.
	 */
	private static Map<Integer, BasePropertiesJSONHandler<AbstractMetaObject>> propertiesHandlerMap = null;

	static {
		// The field initializer has already run and left null, so this test is true during class
		// initialization and the map is created here.
		if (propertiesHandlerMap == null) {
			propertiesHandlerMap = new HashMap<Integer, BasePropertiesJSONHandler<AbstractMetaObject>>();
		}

		// Each row is {code, handler}; the int literal autoboxes to Integer and each handler is
		// created once, here. Key 210 appears twice, so the later row's put replaces the earlier
		// handler and the map ends with a single entry for that code. Row order only matters for
		// such repeated keys; otherwise any order yields the same map.
		Object[][] temp = { { 200, new MetaButtonPropertiesJSONHandler() },

		{ 201, new MetaCheckBoxPropertiesJSONHandler() },

		{ 202, new MetaCheckListBoxPropertiesJSONHandler() },

		{ 204, new MetaComboBoxPropertiesJSONHandler() },

		{ 210, new MetaNumberEditorPropertiesJSONHandler() } ,
				
		{ 281, new MetaCountDownViewPropertiesJSONHandler() },

		{ 205, new MetaDatePickerPropertiesJSONHandler() },
		
		{ 289, new MetaDateRangePickerPropertiesJSONHandler() },

		{ 206, new MetaDictPropertiesJSONHandler() },

		{ 237, new MetaDropdownButtonPropertiesJSONHandler() },
		
		{ 241, new MetaDynamicDictPropertiesJSONHandler() },
		
		{ 20001, new MetaDynamicPropertiesJSONHandler() },

		{ 251, new MetaFileChooserPropertiesJSONHandler() },
		
		{ 274, new MetaFlatCanvasPropertiesJSONHandler() },
		
		{ 282, new MetaGIFImagePropertiesJSONHandler() },

		{ 208, new MetaHyperLinkPropertiesJSONHandler() },

		{ 270, new MetaIconPropertiesJSONHandler() },
		
		{ 218, new MetaImageListPropertiesJSONHandler() },

		{ 211, new MetaImagePropertiesJSONHandler() },

		{ 209, new MetaLabelPropertiesJSONHandler() },
		
		{ 239, new MetaBPMGraphPropertiesJSONHandler() },

		{ 284, new MetaMonthPickerPropertiesJSONHandler() },
		
		{ 210, new MetaNumberEditorPropertiesJSONHandler() },
		
		{ 278, new MetaNumberInfoEditorPropertiesJSONHandler() },

		{ 234, new MetaPasswordEditorPropertiesJSONHandler() },
		
		{ 276, new MetaPopButtonPropertiesJSONHandler() },

		{ 212, new MetaProgressBarPropertiesJSONHandler() },
		
		{ 279, new MetaProgressIndicatorPropertiesJSONHandler() },
		
		{ 272, new MetaScoreBarPropertiesJSONHandler() },
		
		{ 255, new MetaSearchBoxPropertiesJSONHandler() },
		
		{ 260, new MetaSegmentedControlPropertiesJSONHandler() },
		
		{ 236, new MetaSplitButtonPropertiesJSONHandler() },
		
		{ 265, new MetaStepEditorPropertiesJSONHandler() },

		{ 275, new MetaSwitchPropertiesJSONHandler() },

		{ 246, new MetaTextAreaPropertiesJSONHandler() },
		
		{ 214, new MetaTextButtonPropertiesJSONHandler() },

		{ 215, new MetaTextEditorPropertiesJSONHandler() },
		
		{ 285, new MetaTimePickerPropertiesJSONHandler() },
		
		{ 240, new MetaUploadButtonPropertiesJSONHandler() },

		{ 254, new MetaUTCDatePickerPropertiesJSONHandler() },
	
		
		{ 277, new MetaSliderPropertiesJSONHandler() },
		
		{ 287, new MetaCountUpPropertiesJSONHandler() },
		
		{ 286, new MetaEmptyPropertiesJSONHandler() },
		{ 271, new MetaImageButtonPropertiesJSONHandler() }};
		
		
		
		// Copies every row into the map; a row whose first element was not an Integer, or whose
		// second was not a BasePropertiesJSONHandler, would throw ClassCastException here and make
		// class initialization fail.
		int size = temp.length;
		for (int i = 0; i < size; i++) {
			Object[] cur = temp[i];
			Integer type = (Integer) cur[0];
			// The type argument is erased at runtime, so this cast checks only the raw handler
			// class; a handler written for a narrower meta type still passes.
			BasePropertiesJSONHandler<AbstractMetaObject> action = (BasePropertiesJSONHandler<AbstractMetaObject>) cur[1];
			propertiesHandlerMap.put(type, action);
		}
	}

	/**
	 * Autoboxes controlType and looks it up; a code absent from the table, such as 203, yields
	 * null, so callers must cope with a missing handler. For example getBuilder(200) returns the
	 * MetaButtonPropertiesJSONHandler built in the static block, the same object on every call.
	 */
	public static BasePropertiesJSONHandler<AbstractMetaObject> getBuilder(int controlType) {
		return propertiesHandlerMap.get(controlType);
	}
}
