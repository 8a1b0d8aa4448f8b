/*
 * Base collection of parameters in which all three overrides return null. A concrete subclass must
 * supply the tag name, its own new instance and a child element for each tag it accepts.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

public class MetaBasicParameterCollection extends AbstractBPMNoKeyCollection<MetaBasicParameter>{

	@Override
	protected MetaBasicParameter createChildMetaElement(String aTagName) {
		return null;
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}
}
