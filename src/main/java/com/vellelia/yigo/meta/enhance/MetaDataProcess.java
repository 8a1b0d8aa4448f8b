package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A data process class (element DataProcess), known by its name.
 */
public class MetaDataProcess extends MetaService {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataProcess";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataProcess();
	}
}
