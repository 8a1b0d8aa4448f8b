/*
 * Reuses the dictionary handler but yields MetaDynamicDict instances with dynamic-dictionary
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.com.properties.MetaDynamicDictPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;

public class MetaDynamicDictJSONHandler extends MetaDictJSONHandler {
	
	public MetaDynamicDictJSONHandler() {
		super();
		// super() first stores a MetaDictPropertiesJSONHandler; this line then replaces it, so the
		// dynamic version wins.
		this.propertiesJSONHandler = new MetaDynamicDictPropertiesJSONHandler();
	}

	@Override
	public MetaDict newInstance() {
		// The return type stays MetaDict because the parent handler is typed on MetaDict.
		return new MetaDynamicDict();
	}
}
