/*
 * Holds a map key and, when map is called, passes it with the caller's context to
 * MapMidUtil.midMapData, which performs that data mapping.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MapData {
	private String mapKey;

	public MapData(String mapKey) {
		this.mapKey = mapKey;
	}

	public void map(DefaultContext context) throws Throwable {
		MapMidUtil.midMapData(context, mapKey);
	}
}
