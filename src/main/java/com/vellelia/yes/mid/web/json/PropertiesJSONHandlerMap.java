/*
 * Looks up the properties JSON handler for a control from its integer type code. A static
 * initializer builds one shared HashMap once, when the class is first loaded, from a table of code
 * and handler pairs, and getBuilder only reads it afterwards. Each listed code gets a single
 * handler instance, and every caller asking for that code gets that same instance back. Codes that
 * are not in the table get null.
 */
package com.vellelia.yes.mid.web.json;

import com.vellelia.yes.mid.web.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaBPMGraphPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCheckBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCheckListBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaComboBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountDownViewPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountUpPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDatePickerPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDateRangePickerPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDictPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDropdownButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDynamicDictPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDynamicPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaEmptyPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFileChooserPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFlatCanvasPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaGIFImagePropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaHyperLinkPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaIconPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaImageButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaImageListPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaImagePropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaLabelPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaMonthPickerPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaNumberEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaNumberInfoEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPasswordEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaPopButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaProgressBarPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaProgressIndicatorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaScoreBarPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSearchBoxPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSegmentedControlPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSliderPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSplitButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaStepEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSwitchPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextAreaPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextButtonPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTextEditorPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaTimePickerPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaUTCDatePickerPropertiesJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaUploadButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;
import java.util.Map;

public class PropertiesJSONHandlerMap {

	/**
	 * Keys are control type codes and values are the handlers for those types. The static block
	 * below fills it and only getBuilder reads it. Class initialization replaces the null start
	 * value before any static method can run, so getBuilder never sees it null.
	 */
	private static Map<Integer/* control type int value */, BasePropertiesJSONHandler<AbstractMetaObject>> propertiesHandlerMap = null;

	static {
		// HashMap keeps no order, so the order of the rows below does not matter for lookups,
		// except when a code repeats.
		propertiesHandlerMap = new HashMap<Integer, BasePropertiesJSONHandler<AbstractMetaObject>>();

		// Each row is a pair, with an Integer code at index 0 and a handler at index 1. The rows
		// are Object arrays, so the compiler checks neither element. A row of another shape fails
		// with a ClassCastException or an ArrayIndexOutOfBoundsException while the class loads,
		// which leaves the class unusable. Code 210 appears twice, each time with a new
		// MetaNumberEditorPropertiesJSONHandler. The later put replaces the earlier one, so only
		// one instance stays in the map.
		Object[][] definitionList = {

				{ 200, new MetaButtonPropertiesJSONHandler() },
				{ 201, new MetaCheckBoxPropertiesJSONHandler() },
				{ 202, new MetaCheckListBoxPropertiesJSONHandler() },
				{ 204, new MetaComboBoxPropertiesJSONHandler() },
				{ 210, new MetaNumberEditorPropertiesJSONHandler() },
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
				{ 271, new MetaImageButtonPropertiesJSONHandler() },
		};

		// Walks the rows in table order and puts each pair, so for a repeated code the later row
		// wins.
		for (Object[] definition : definitionList) {
			// Unboxes the Integer. A null code here would throw a NullPointerException during
			// class initialization.
			int key = (Integer) definition[0];
			// The wildcard cast checks only the raw handler class at runtime, because the type
			// argument is erased.
			BasePropertiesJSONHandler<?> builder = (BasePropertiesJSONHandler<?>) definition[1];
			// The cast to the AbstractMetaObject type argument is unchecked because of erasure.
			// That is what lets handlers written for different meta classes share one value type
			// in the map.
			propertiesHandlerMap.put(key, (BasePropertiesJSONHandler<AbstractMetaObject>) builder);
		}
	}

	@SuppressWarnings("unchecked")
	public static BasePropertiesJSONHandler<AbstractMetaObject> getBuilder(int type) {
		// HashMap.get boxes the int and returns null for a code missing from the table. For
		// example, 203 is not listed, so getBuilder(203) returns null and the caller must handle
		// that.
		return propertiesHandlerMap.get(type);
	}
}
