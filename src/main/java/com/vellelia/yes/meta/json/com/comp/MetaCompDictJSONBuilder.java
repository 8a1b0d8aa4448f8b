/*
 * Inherits all of MetaDictJSONHandler's logic but makes newInstance create a MetaCompDict, so
 * anything filled through this handler is that subtype.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

public class MetaCompDictJSONBuilder extends MetaDictJSONHandler {
	@Override
	public MetaDict newInstance() {
		return new MetaCompDict();
	}
}
