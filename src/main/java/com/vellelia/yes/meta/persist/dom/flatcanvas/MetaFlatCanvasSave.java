package com.vellelia.yes.meta.persist.dom.flatcanvas;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.flatcanvas.util.FCDomUtil;

/**
 * Writes a MetaFCPaper back to its flat canvas file; the paper objects write their own nodes
 * (AbstractMetaFCObject.saveTo).
 */
public class MetaFlatCanvasSave {

	private MetaFCPaper paper = null;

	public MetaFlatCanvasSave(MetaFCPaper paper) {
		this.paper = paper;
	}

	public void save(IMetaResolver resolver, String resource) throws Exception {
		// The whole owner document of the element built from the paper is turned into bytes and
		// handed to the resolver under the same resource name.
		resolver.write(resource, DomHelper.toBytes(FCDomUtil.model2Element(paper).getOwnerDocument()));
	}
}
