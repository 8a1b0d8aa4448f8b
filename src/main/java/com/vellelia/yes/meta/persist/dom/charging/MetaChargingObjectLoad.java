/*
 * Loads a charging object document. The run type is passed to the base loader, a new
 * MetaChargingObject is created as the root, and tag actions are looked up through the shared
 * charging-object action map.
 */
package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.charging.MetaChargingObject;

import org.w3c.dom.Element;

/**
 * 计费对象加载类
 */
public class MetaChargingObjectLoad extends AbstractLoad {
	/**
	 * 构造函数
	 */
	public MetaChargingObjectLoad(int runType) {
		super(runType);
	}

	/**
	 * 覆写newRootMetaObject方法
	 */
	protected AbstractMetaObject newRootMetaObject(Element rootElement) {
		// The root element is not inspected; each call returns a new MetaChargingObject to start
		// from.
		return new MetaChargingObject();
	}
	
	/**
	 * 覆写getActionMap方法
	 */
	protected IMetaActionMap getActionMap() {
		return MetaChargingObjectActionMap.getInstance();
	}
}
