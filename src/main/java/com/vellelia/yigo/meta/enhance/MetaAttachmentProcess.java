package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * An attachment process class (element AttachmentProcess), known by its name.
 */
public class MetaAttachmentProcess extends MetaService {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "AttachmentProcess";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttachmentProcess();
	}
}
