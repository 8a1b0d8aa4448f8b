/*
 * Holds what a double click needs for a drawn shape: its section metadata, its data getter, and
 * the getter's row position at construction, which stays 0 when there is no getter.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

final class SectionShapeData {

	MetaFCSection meta = null;

	int pos = 0;

	IDataGetter getter = null;

	public SectionShapeData(MetaFCSection metaFCSection, IDataGetter dataGetter) {

		meta = metaFCSection;

		getter = dataGetter;

		if (getter != null) {
			pos = getter.getPos();
		}
	}

}
