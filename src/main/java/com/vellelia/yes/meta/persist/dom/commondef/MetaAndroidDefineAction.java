/*
 * Supplies the DOM action for the Android definition whose load and save do nothing to the element
 * or the object.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.commondef.MetaAndroidDefine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAndroidDefineAction extends BaseDomAction<MetaAndroidDefine> {
	public MetaAndroidDefineAction() {
		super();
	}

	/**
	 * Both overrides are empty, so this element contributes no attribute values of its own.
	 */
	@Override
	public void load(Document _document, Element _element, MetaAndroidDefine _object, int _runType) {
	}

	@Override
	public void save(Document _document, Element _element, MetaAndroidDefine _object, int _runType) {
	}

}
