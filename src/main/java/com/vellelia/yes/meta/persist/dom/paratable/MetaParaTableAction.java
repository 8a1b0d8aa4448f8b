/*
 * Acts as the DOM action for the ParaTable element and reads or writes none of its attributes.
 */
package com.vellelia.yes.meta.persist.dom.paratable;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.commondef.MetaParaTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaParaTableAction  extends BaseDomAction<MetaParaTable> {

	/**
	 * Leaves the MetaParaTable exactly as it was built.
	 */
	@Override
	public void load(Document domDocument, Element ele, MetaParaTable t, int version) {
	}

	@Override
	public void save(Document domDocument, Element ele, MetaParaTable t, int version) {
		
	}

}
