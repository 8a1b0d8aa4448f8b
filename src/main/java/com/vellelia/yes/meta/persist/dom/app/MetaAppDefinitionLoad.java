/*
 * Gives the base loader the two things it needs to read an app definition document: a fresh root
 * object and the shared app-definition action map.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class MetaAppDefinitionLoad extends AbstractLoad {
	public MetaAppDefinitionLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		// The root element is not inspected, so every load starts from a new, empty definition.
		return new MetaAppDefiniton();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaAppDefinitonActionMap.getInstance();
	}


}
