package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yigo.meta.base.IMetaResourceFilter;

/**
 * The files an Excel template reload scans: the xml files of the ExcelTemplate folder (the scan
 * load then keeps those whose root tag is Workbook).
 */
final class MetaExcelTemplateFilter implements IMetaResourceFilter {

	private final MetaExcelTemplateReloader reloader;

	MetaExcelTemplateFilter(MetaExcelTemplateReloader reloader) {
		this.reloader = reloader;
	}

	@Override
	public boolean isAccepted(String resName) {
		// The extension is matched case-insensitively, so "Book.XML" passes. A null name is
		// refused.
		return resName != null && resName.toLowerCase().endsWith(".xml");
	}
}
