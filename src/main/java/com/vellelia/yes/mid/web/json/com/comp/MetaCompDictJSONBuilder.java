/*
 * Reuses all of the JSON conversion in MetaDictJSONHandler and changes only newInstance, which
 * creates a MetaCompDict under its MetaDict type.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

public class MetaCompDictJSONBuilder extends MetaDictJSONHandler{

	@Override
	public MetaDict newInstance() {
		return new MetaCompDict();
	}

}
