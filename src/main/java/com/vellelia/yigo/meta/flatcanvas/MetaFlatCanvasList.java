/*
 * Collection of flat-canvas profiles keyed by each profile's getKey() value.
 */
package com.vellelia.yigo.meta.flatcanvas;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

public class MetaFlatCanvasList extends HashMapIgnoreCase<MetaFlatCanvasProfile> {

	private static final long serialVersionUID = 1L;

	public void add(MetaFlatCanvasProfile flatCanvasProfile) {
		// Null profiles are skipped, so add(null) leaves the collection unchanged.
		if (flatCanvasProfile != null) {
			put(flatCanvasProfile.getKey(), flatCanvasProfile);
		}
	}

}
