/*
 * Supplies the lookup table that maps the ChargingObject tag to its node action, and hands out one
 * lazily created shared instance of this map.
 */
package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

/**
 * 计费对象节点控制管理单例类
 */
public class MetaChargingObjectActionMap extends MetaActionMap {
	/**
	 * 覆写getActionLookupTable方法
	 */
	protected Object[][] getActionLookupTable() {
		//对象名, 对象节点的控制类
		return new Object[][] {
				{ "ChargingObject", new MetaChargingObjectAction() },
		};
	}

	/**
	 * 维护自身对象
	 */
	private static MetaChargingObjectActionMap instance = null;

	public static MetaChargingObjectActionMap getInstance() {
		// The map is built on the first call, and later calls return that same object.
		if (instance == null) {
			instance = new MetaChargingObjectActionMap();
		}
		return instance;
	}

	/**
	 * 覆写getHostActionLookupTable方法
	 */
	protected Object[][] getHostActionLookupTable() {
		// No host action table is supplied for charging objects.
		return null;
	}
}
