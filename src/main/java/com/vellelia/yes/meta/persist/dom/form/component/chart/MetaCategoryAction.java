/*
 * Reads and writes the single DataKey attribute of a chart category. Load and save pass the same
 * empty-string default, so the two stay symmetric, and no other attribute is touched.
 */
package com.vellelia.yes.meta.persist.dom.form.component.chart;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.chart.MetaCategory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCategoryAction extends BaseDomAction<MetaCategory>  {

	@Override
	public void load(Document doc, Element ele, MetaCategory meta, int version) {
		meta.setDataKey(DomHelper.readAttr(ele, "DataKey", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaCategory meta, int version) {
		DomHelper.writeAttr(ele, "DataKey", meta.getDataKey(), "");
	}

}
