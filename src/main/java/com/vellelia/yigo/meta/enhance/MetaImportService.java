package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * An import service class (element ImportService), known by its name.
 */
public class MetaImportService extends MetaService {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ImportService";

	/**
	 * Each service subclass returns its own type here, so that MetaService.clone copies into the
	 * right class.
	 */
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaImportService();
	}
}
