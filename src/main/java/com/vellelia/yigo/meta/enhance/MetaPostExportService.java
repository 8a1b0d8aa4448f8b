package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A class run after an export (element PostExportService), known by its name.
 */
public class MetaPostExportService extends MetaService {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "PostExportService";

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
		return new MetaPostExportService();
	}
}
