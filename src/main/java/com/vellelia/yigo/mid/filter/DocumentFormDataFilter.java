/*
 * Document filter for forms. Its filter calls the base version, which does nothing, and adds no
 * work of its own.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public class DocumentFormDataFilter extends DocumentDataFilter {
	public DocumentFormDataFilter(Document document) {
		super(document);
	}

	@Override
	public void filter(DefaultContext defaultContext) throws Exception {
		super.filter(defaultContext);

	}
}
