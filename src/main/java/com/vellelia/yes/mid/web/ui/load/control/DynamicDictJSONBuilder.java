/*
 * Reuses the dictionary builder but swaps in DynamicDictPropertiesJSONBuilder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.control.properties.DynamicDictPropertiesJSONBuilder;

public class DynamicDictJSONBuilder extends DictJSONBuilder {

	public DynamicDictJSONBuilder() {
		 // Runs after DictJSONBuilder's constructor, overwriting the dictionary properties builder
		 // it set.
		 this.propertiesJSONBuilder = new DynamicDictPropertiesJSONBuilder();
	}
}
