package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A document service class (element DocumentService), known by its name.
 */
public class MetaDocumentService extends MetaService {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DocumentService";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDocumentService();
	}
}
