/*
 * Extends the common component layout mapping with the repeat count, repeat gap, row gap, column
 * gap and row height of a FluidTableLayout element. The methods take the parent's general
 * AbstractMetaObject type. Each runs the parent step first, then casts to MetaFluidTableLayout to
 * reach the extra fields.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adds the repeat, gap and row height attributes of a FluidTableLayout element to the attributes
 * every component layout has; meta must be a MetaFluidTableLayout or the cast throws.
 */
public class MetaFluidTableLayoutAction extends MetaComponentLayoutAction {

	@Override
	public void load(Document document, Element element, AbstractMetaObject meta, int runType) {
		// The parent's attributes are applied before the cast, so they are already set even if the
		// cast then throws.
		super.load(document, element, meta, runType);
		MetaFluidTableLayout layout = (MetaFluidTableLayout) meta;
		// RepeatCount defaults to 1 and the other four to 0; save uses the same defaults.
		layout.setRepeatCount(DomHelper.readAttr(element, "RepeatCount", 1));
		layout.setRepeatGap(DomHelper.readAttr(element, "RepeatGap", 0));
		layout.setRowGap(DomHelper.readAttr(element, "RowGap", 0));
		layout.setColumnGap(DomHelper.readAttr(element, "ColumnGap", 0));
		layout.setRowHeight(DomHelper.readAttr(element, "RowHeight", 0));
	}

	@Override
	public void save(Document document, Element element, AbstractMetaObject meta, int runType) {
		super.save(document, element, meta, runType);
		MetaFluidTableLayout layout = (MetaFluidTableLayout) meta;
		DomHelper.writeAttr(element, "RepeatCount", layout.getRepeatCount(), 1);
		DomHelper.writeAttr(element, "RepeatGap", layout.getRepeatGap(), 0);
		DomHelper.writeAttr(element, "RowGap", layout.getRowGap(), 0);
		DomHelper.writeAttr(element, "ColumnGap", layout.getColumnGap(), 0);
		DomHelper.writeAttr(element, "RowHeight", layout.getRowHeight(), 0);
	}
}
