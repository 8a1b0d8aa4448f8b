/*
 * Serializes a dictionary control through the base component builder; the constructor sets
 * DictPropertiesJSONBuilder, which subclasses keep or replace.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DictPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

public class DictJSONBuilder extends BaseComponentJSONBuilder<MetaDict> {

	public DictJSONBuilder() {
		this.propertiesJSONBuilder = new DictPropertiesJSONBuilder();
	}
}
