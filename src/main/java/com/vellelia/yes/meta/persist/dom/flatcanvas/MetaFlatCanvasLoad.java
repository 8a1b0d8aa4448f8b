package com.vellelia.yes.meta.persist.dom.flatcanvas;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * Reads a flat canvas file (root Paper) into its MetaFCPaper. The paper objects read their own
 * elements (AbstractMetaFCObject.loadFromElement), so no action map is involved; the file is read
 * the same way whatever the run type.
 */
public class MetaFlatCanvasLoad {

	public MetaFlatCanvasLoad(int runType) {
	}

	/**
	 * The paper of the resource, or null when the resolver has no such resource.
	 */
	public MetaFCPaper load(IMetaResolver resolver, String resource) throws Exception {
		InputStream in = resolver.read(resource, 0);
		// A resource the resolver cannot supply gives null, not an exception.
		if (in == null) {
			return null;
		}
		Document document;
		try {
			document = DomHelper.createDocument(in);
		} finally {
			in.close();
		}
		MetaFCPaper paper = new MetaFCPaper();
		paper.loadFromDocument(document);
		return paper;
	}
}
