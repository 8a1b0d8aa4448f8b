/*
 * Reuses the whole dictionary JSON handling for dynamic dictionaries. It changes only the
 * properties handler and the kind of object created when reading.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.com.properties.MetaDynamicDictPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;

public class MetaDynamicDictJSONHandler extends MetaDictJSONHandler {

	public MetaDynamicDictJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaDynamicDictPropertiesJSONHandler(); 
	}
	@Override
	public MetaDict newInstance() {
		return new MetaDynamicDict();
	}

}
