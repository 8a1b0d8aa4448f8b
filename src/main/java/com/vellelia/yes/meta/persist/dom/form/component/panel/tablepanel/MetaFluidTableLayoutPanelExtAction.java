/*
 * Loads a fluid table layout panel by first reading the inherited panel-extension attributes, then
 * five integer settings for repetition and spacing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.tablepanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelExtAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFluidTableLayoutPanelExtAction extends MetaPanelExtAction<MetaFluidTableLayoutPanel> {
    @Override
    public void load(Document document, Element element, MetaFluidTableLayoutPanel meta, int runType) {
	// Runs the MetaPanelExtAction load before the settings below, so the shared panel-extension
	// attributes are filled in first.
	super.load(document, element, meta, runType);
	// Each of these five attributes reads as -1 when absent, unlike the grid-panel collections,
	// which default to 0, so an absent attribute stays distinct from an explicit 0.
	meta.setRepeatCount(DomHelper.readAttr(element, "RepeatCount", -1));
	meta.setRepeatGap(DomHelper.readAttr(element, "RepeatGap", -1));
	meta.setRowGap(DomHelper.readAttr(element, "RowGap", -1));
	meta.setColumnGap(DomHelper.readAttr(element, "ColumnGap", -1));
	meta.setRowHeight(DomHelper.readAttr(element, "RowHeight", -1));
    }

    @Override
    public void save(Document document, Element element, MetaFluidTableLayoutPanel meta, int runType) {

    }
}
