/*
 * Both load and save are empty, so a MetaReportEmbed reads and writes none of its element's
 * attributes through this action.
 */
package com.vellelia.yes.meta.persist.dom.report.embed;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportEmbedAction extends BaseDomAction<MetaReportEmbed> {

	@Override
	public void load(Document doc, Element ele, MetaReportEmbed obj, int options) {
		
	}

	@Override
	public void save(Document doc, Element ele, MetaReportEmbed obj, int options) {
		
	}

}
