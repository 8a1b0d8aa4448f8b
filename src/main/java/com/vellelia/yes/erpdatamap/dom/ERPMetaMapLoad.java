/*
 * Loads data-map metadata with a new ERPMetaMap as the root object and offers both the regular and
 * the extension action maps. checkExtend decides whether an element takes the extension path,
 * which can only happen when extension was enabled at construction.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class ERPMetaMapLoad extends AbstractLoad {
	private boolean extendEnabled = false;
	
	public ERPMetaMapLoad(int version) {
		super(version);
	}
	
	public ERPMetaMapLoad(int version, boolean extendEnabled) {
		super(version);
		this.extendEnabled = extendEnabled;
	}

	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new ERPMetaMap();
	}

	protected IMetaActionMap getActionMap() {
		return ERPMetaMapActionMap.getInstance();
	}
	
	protected IMetaActionMap getExtendActionMap() {
		return ERPMetaMapExtActionMap.getInstance();
	}
	
	private boolean extendDefault = false;

	/**
	 * With extension enabled, a tag "SomeMap" with Extend="x" returns true. If Extend is absent or
	 * empty, or the tag does not end in "Map", the result is extendDefault, which is false as
	 * initialised. xmlElement must be a DOM Element for the cast to succeed.
	 */
	public boolean checkExtend(AbstractMetaObject metaObject, Object xmlElement) {
		if (!this.extendEnabled) {
			return false;
		}

		String tagName = metaObject.getTagName();
		Element element = (Element) xmlElement;
		
		if (tagName.endsWith("Map")) {
			// 读取标记来决定返回结果
			String extend = DomHelper.readAttr(element, "Extend", "");
			if (extend != null && !extend.isEmpty()) {
				return true;
			}
		}

		return extendDefault;
	}
}
