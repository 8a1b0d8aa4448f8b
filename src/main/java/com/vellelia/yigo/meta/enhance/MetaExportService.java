package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * An export service class (element ExportService), known by its name.
 */
public class MetaExportService extends MetaService {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExportService";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each service subclass returns its own type here, so that MetaService.clone copies into the
	 * right class.
	 */
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExportService();
	}
}
