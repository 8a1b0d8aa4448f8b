/*
 * Keeps the SQL of a MetaSqlQueryParameter as CDATA text within its element; load reads and trims
 * it, and save writes the model's value back.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaSqlQueryParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSqlQueryParameterAction extends BaseDomAction<MetaSqlQueryParameter> {

	@Override
	public void load(Document doc, Element element, MetaSqlQueryParameter meta,
			int runType) {
		// Trimming drops whitespace around the CDATA block, such as line breaks and indentation,
		// so the model holds just the statement.
		meta.setSQL(DomHelper.readCDATAContent(element).trim());
	}

	@Override
	public void save(Document doc, Element element, MetaSqlQueryParameter meta,
			int runType) {
		DomHelper.writeCDATAContent(doc, element, meta.getSQL());
	}

}
