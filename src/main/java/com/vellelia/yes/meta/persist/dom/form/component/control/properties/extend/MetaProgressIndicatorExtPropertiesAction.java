/*
 * Reads a progress indicator's look and data binding from one element. This covers the icons and
 * colours for the completed, uncompleted and attention states, orientation and drawing direction,
 * and the table key with the title, message and date-time column keys. Every string is assigned on
 * each call, null when missing. SourceType, Orientation, ReverseDraw and IsScroll change only when
 * present.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaProgressIndicatorProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaProgressIndicatorExtPropertiesAction extends DomPropertiesAction<MetaProgressIndicatorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaProgressIndicatorProperties meta, int runType) {
		if (element.hasAttribute("SourceType")) {
			meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		}
		// From here through the column keys, each unguarded read replaces its field. An element
		// without CompletedIcon, for example, clears an icon set earlier on the same meta.
		meta.setCompletedIcon(DomHelper.readAttr(element, "CompletedIcon", (String) null));
		meta.setAttentionIcon(DomHelper.readAttr(element, "AttentionIcon", (String) null));
		meta.setAttentionTextColor(DomHelper.readAttr(element, "AttentionTextColor", (String) null));
		meta.setDefaultIcon(DomHelper.readAttr(element, "DefaultIcon", (String) null));
		meta.setUnCompletedLineColor(DomHelper.readAttr(element, "UnCompletedLineColor", (String) null));
		meta.setUnCompletedTextColor(DomHelper.readAttr(element, "UnCompletedTextColor", (String) null));
		meta.setCompletedLineColor(DomHelper.readAttr(element, "CompletedLineColor", (String) null));
		meta.setCompletedTextColor(DomHelper.readAttr(element, "CompletedTextColor", (String) null));
		if (element.hasAttribute("Orientation")) {
			meta.setOrientation(DomHelper.readAttr(element, "Orientation", 0));
		}
		if (element.hasAttribute("ReverseDraw")) {
			meta.setReverseDraw(DomHelper.readAttr(element, "ReverseDraw", false));
		}
		// TableKey and the three column keys are read separately, and each missing one becomes
		// null on its own.
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", (String) null));
		meta.setTitleColumnKey(DomHelper.readAttr(element, "TitleColumnKey", (String) null));
		meta.setMessageColumnKey(DomHelper.readAttr(element, "MessageColumnKey", (String) null));
		meta.setDateTimeColumnKey(DomHelper.readAttr(element, "DateTimeColumnKey", (String) null));
		if (element.hasAttribute("IsScroll")) {
			// The attribute is IsScroll while the setter is setScroll. The guard keeps the
			// fallback true from filling in a missing attribute, so the current value stays.
			meta.setScroll(DomHelper.readAttr(element, "IsScroll", true));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaProgressIndicatorProperties meta, int runType) {

	}
}
