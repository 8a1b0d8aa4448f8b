/*
 * Reads and writes a progress indicator's settings between a DOM element and
 * MetaProgressIndicatorProperties. loadImpl takes each attribute or its default, and saveImpl
 * writes the matching attribute with the same default, so the two methods must be kept in step.
 * The settings cover icons, text and line colours for completed, uncompleted and attention states,
 * drawing orientation and direction, and a table key with title, message and date-time column
 * keys.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.ProgressIndicatorSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProgressIndicatorPropertiesAction extends DomPropertiesAction<MetaProgressIndicatorProperties> {
	@Override
	public void loadImpl(Document doc, Element root, MetaProgressIndicatorProperties properties, int options) {
		// The source type is stored as text and defaults to Items;
		// ProgressIndicatorSourceType.parse turns it into its typed value, and saveImpl turns it
		// back with toString.
		properties.setSourceType(ProgressIndicatorSourceType.parse(DomHelper.readAttr(root, "SourceType", "Items")));
		properties.setCompletedIcon(DomHelper.readAttr(root, "CompletedIcon", ""));
		
		properties.setAttentionIcon(DomHelper.readAttr(root, "AttentionIcon", ""));
		properties.setAttentionTextColor(DomHelper.readAttr(root, "AttentionTextColor", ""));
		
		properties.setDefaultIcon(DomHelper.readAttr(root, "DefaultIcon", ""));
		
		properties.setUnCompletedLineColor(DomHelper.readAttr(root, "UnCompletedLineColor", ""));
		properties.setUnCompletedTextColor(DomHelper.readAttr(root, "UnCompletedTextColor", ""));
		
		properties.setCompletedLineColor(DomHelper.readAttr(root, "CompletedLineColor", ""));
		properties.setCompletedTextColor(DomHelper.readAttr(root, "CompletedTextColor", ""));
		// Orientation defaults to Horizontal when the attribute is absent and is parsed through
		// OrientationType.
		properties.setOrientation(OrientationType.parse(DomHelper.readAttr(root, "Orientation", "Horizontal")));
		
		properties.setReverseDraw(DomHelper.readAttr(root, "ReverseDraw", false));
		properties.setTableKey(DomHelper.readAttr(root, "TableKey", ""));
		properties.setTitleColumnKey(DomHelper.readAttr(root, "TitleColumnKey", ""));
		properties.setMessageColumnKey(DomHelper.readAttr(root, "MessageColumnKey", ""));
		properties.setDateTimeColumnKey(DomHelper.readAttr(root, "DateTimeColumnKey", ""));
		// The attribute is named IsScroll while the property is scroll; it defaults to true, so an
		// element without the attribute yields true.
		properties.setScroll(DomHelper.readAttr(root, "IsScroll", true));
		
	}

	@Override
	public void saveImpl(Document doc, Element root, MetaProgressIndicatorProperties properties, int options) {
		DomHelper.writeAttr(root, "SourceType", ProgressIndicatorSourceType.toString(properties.getSourceType()), "Items");
		DomHelper.writeAttr(root, "CompletedIcon", properties.getCompletedIcon(), "");
		
		DomHelper.writeAttr(root, "AttentionIcon", properties.getAttentionIcon(), "");
		DomHelper.writeAttr(root, "AttentionTextColor", properties.getAttentionTextColor(), "");
		
		DomHelper.writeAttr(root, "DefaultIcon", properties.getDefaultIcon(), "");
		
		DomHelper.writeAttr(root, "UnCompletedLineColor", properties.getUnCompletedLineColor(), "");
		DomHelper.writeAttr(root, "UnCompletedTextColor", properties.getUnCompletedTextColor(), "");
		
		DomHelper.writeAttr(root, "CompletedLineColor", properties.getCompletedLineColor(), "");
		DomHelper.writeAttr(root, "CompletedTextColor", properties.getCompletedTextColor(), "");
		
		// The default Horizontal here must match the one loadImpl uses, so a value that came from
		// an absent attribute is handled the same way on save.
		DomHelper.writeAttr(root, "Orientation", OrientationType.toString(properties.getOrientation()), "Horizontal");
		
		DomHelper.writeAttr(root, "ReverseDraw", properties.isReverseDraw(), false);
		DomHelper.writeAttr(root, "TableKey", properties.getTableKey(), "");
		DomHelper.writeAttr(root, "TitleColumnKey", properties.getTitleColumnKey(), "");
		DomHelper.writeAttr(root, "MessageColumnKey", properties.getMessageColumnKey(), "");
		DomHelper.writeAttr(root, "DateTimeColumnKey", properties.getDateTimeColumnKey(), "");
		// This is written under IsScroll, the same name loadImpl reads, with the same default of
		// true.
		DomHelper.writeAttr(root, "IsScroll", properties.isScroll(), true);
		
	}

}
