/*
 * Specializes the inherited function JSON handler so that it produces MetaUIFunction objects.
 */
package com.vellelia.yes.meta.json.enhance;

import com.vellelia.yigo.meta.enhance.MetaUIFunction;

public class MetaUIFunctionJSONHandler extends MetaFunctionJSONHandler {

	@Override
	public MetaUIFunction newInstance() {
		// Each call builds a fresh object, so no instance is shared between calls.
		return new MetaUIFunction();
	}

}
