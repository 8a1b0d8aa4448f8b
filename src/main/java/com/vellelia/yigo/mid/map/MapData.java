/*
 * Wraps a map key and runs MapMidUtil.midMapData with it in the given context, returning that
 * call's boolean.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MapData {
	private String mapKey;

	public MapData(String mapKey) {
		this.mapKey = mapKey;
	}

	public boolean map(DefaultContext ctx) throws Throwable {
		return MapMidUtil.midMapData(ctx, this.mapKey);
	}
}
