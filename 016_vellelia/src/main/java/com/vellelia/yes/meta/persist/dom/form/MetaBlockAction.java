package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.Position;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaBlock;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Block element.
 */
public class MetaBlockAction extends BaseDomAction<MetaBlock> {

	@Override
	public void load(Document document, Element element, MetaBlock meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", ""));
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", ""));
		meta.setCaptionDependency(DomHelper.readAttr(element, "CaptionDependency", ""));
		meta.setBuddyKey(DomHelper.readAttr(element, "BuddyKey", ""));
		meta.setBindingCellKey(DomHelper.readAttr(element, "BindingCellKey", ""));
		meta.setX(DomHelper.readAttr(element, "X", -1));
		meta.setY(DomHelper.readAttr(element, "Y", -1));
		meta.setXSpan(DomHelper.readAttr(element, "XSpan", 1));
		meta.setYSpan(DomHelper.readAttr(element, "YSpan", 1));
		String sPosition = DomHelper.readAttr(element, "Position", "");
		if (!sPosition.isEmpty()) {
			meta.setPosition(Position.parse(sPosition));
		}
		meta.setLeft(DomHelper.readAttr(element, "Left", -1));
		meta.setTop(DomHelper.readAttr(element, "Top", -1));
		meta.setRight(DomHelper.readAttr(element, "Right", -1));
		meta.setBottom(DomHelper.readAttr(element, "Bottom", -1));
		meta.setFloatType(DomHelper.readAttr(element, "FloatType", 0));
		meta.setArea(DomHelper.readAttr(element, "Area", 0));
		meta.setTabOrder(DomHelper.readAttr(element, "TabOrder", -1));
		String sWidth = DomHelper.readAttr(element, "Width", "");
		if (!sWidth.isEmpty()) {
			meta.setWidth(DefSize.parse(sWidth));
		}
		String sHeight = DomHelper.readAttr(element, "Height", "");
		if (!sHeight.isEmpty()) {
			meta.setHeight(DefSize.parse(sHeight));
		}
		String sMinHeight = DomHelper.readAttr(element, "MinHeight", "");
		if (!sMinHeight.isEmpty()) {
			meta.setMinHeight(DefSize.parse(sMinHeight));
		}
		meta.setPadding(DomHelper.readAttr(element, "Padding", ""));
		meta.setTopPadding(DomHelper.readAttr(element, "TopPadding", ""));
		meta.setRightPadding(DomHelper.readAttr(element, "RightPadding", ""));
		meta.setBottomPadding(DomHelper.readAttr(element, "BottomPadding", ""));
		meta.setLeftPadding(DomHelper.readAttr(element, "LeftPadding", ""));
		meta.setMargin(DomHelper.readAttr(element, "Margin", ""));
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", ""));
		meta.setRightMargin(DomHelper.readAttr(element, "RightMargin", ""));
		meta.setBottomMargin(DomHelper.readAttr(element, "BottomMargin", ""));
		meta.setLeftMargin(DomHelper.readAttr(element, "LeftMargin", ""));
		meta.setHAlign(DomHelper.readAttr(element, "HAlign", 0));
		meta.setVAlign(DomHelper.readAttr(element, "VAlign", 0));
		meta.setBorderColor(DomHelper.readAttr(element, "BorderColor", ""));
		meta.setBorderRadius(DomHelper.readAttr(element, "BorderRadius", ""));
		meta.setBorderWidth(DomHelper.readAttr(element, "BorderWidth", ""));
		meta.setBorderStyle(DomHelper.readAttr(element, "BorderStyle", ""));
		String sWeight = DomHelper.readAttr(element, "Weight", "");
		if (!sWeight.isEmpty()) {
			meta.setWeight(Float.parseFloat(sWeight));
		}
		meta.setAsQuery(DomHelper.readBool(element, "AsQuery", Boolean.valueOf(false)));
		meta.setClearable(DomHelper.readBool(element, "Clearable", Boolean.valueOf(true)));
		meta.setCopyNew(DomHelper.readBool(element, "CopyNew", Boolean.valueOf(true)));
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		meta.setToolTip(DomHelper.readAttr(element, "ToolTip", ""));
		meta.setInitEnable(DomHelper.readBool(element, "InitEnable", null));
		meta.setInitVisible(DomHelper.readBool(element, "InitVisible", null));
		meta.setOnlyShow(DomHelper.readBool(element, "OnlyShow", null));
		meta.setCompStyle(DomHelper.readAttr(element, "CompStyle", ""));
		meta.setOneTimeCompute(DomHelper.readBool(element, "OneTimeCompute", null));
		meta.setDefaultValue(DomHelper.readAttr(element, "DefaultValue", ""));
		meta.setDefaultFormulaValue(DomHelper.readAttr(element, "DefaultFormulaValue", ""));
	}

	@Override
	public void save(Document document, Element element, MetaBlock meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "CssClass", meta.getCssClass(), "");
		DomHelper.writeAttr(element, "FormulaCaption", meta.getFormulaCaption(), "");
		DomHelper.writeAttr(element, "CaptionDependency", meta.getCaptionDependency(), "");
		DomHelper.writeAttr(element, "BuddyKey", meta.getBuddyKey(), "");
		DomHelper.writeAttr(element, "BindingCellKey", meta.getBindingCellKey(), "");
		DomHelper.writeAttr(element, "X", meta.getX(), -1);
		DomHelper.writeAttr(element, "Y", meta.getY(), -1);
		DomHelper.writeAttr(element, "XSpan", meta.getXSpan(), 1);
		DomHelper.writeAttr(element, "YSpan", meta.getYSpan(), 1);
		DomHelper.writeAttr(element, "Position", Position.toString(meta.getPosition()), "");
		DomHelper.writeAttr(element, "Left", meta.getLeft(), -1);
		DomHelper.writeAttr(element, "Top", meta.getTop(), -1);
		DomHelper.writeAttr(element, "Right", meta.getRight(), -1);
		DomHelper.writeAttr(element, "Bottom", meta.getBottom(), -1);
		DomHelper.writeAttr(element, "FloatType", meta.getFloatType(), 0);
		DomHelper.writeAttr(element, "Area", meta.getArea(), 0);
		DomHelper.writeAttr(element, "TabOrder", meta.getTabOrder(), -1);
		if (meta.getWidth() != null) {
			DomHelper.writeAttr(element, "Width", meta.getWidth().toString(), "");
		}
		if (meta.getHeight() != null) {
			DomHelper.writeAttr(element, "Height", meta.getHeight().toString(), "");
		}
		if (meta.getMinHeight() != null) {
			DomHelper.writeAttr(element, "MinHeight", meta.getMinHeight().toString(), "");
		}
		DomHelper.writeAttr(element, "Padding", meta.getPadding(), "");
		DomHelper.writeAttr(element, "TopPadding", meta.getTopPadding(), "");
		DomHelper.writeAttr(element, "RightPadding", meta.getRightPadding(), "");
		DomHelper.writeAttr(element, "BottomPadding", meta.getBottomPadding(), "");
		DomHelper.writeAttr(element, "LeftPadding", meta.getLeftPadding(), "");
		DomHelper.writeAttr(element, "Margin", meta.getMargin(), "");
		DomHelper.writeAttr(element, "TopMargin", meta.getTopMargin(), "");
		DomHelper.writeAttr(element, "RightMargin", meta.getRightMargin(), "");
		DomHelper.writeAttr(element, "BottomMargin", meta.getBottomMargin(), "");
		DomHelper.writeAttr(element, "LeftMargin", meta.getLeftMargin(), "");
		DomHelper.writeAttr(element, "HAlign", meta.getHAlign(), 0);
		DomHelper.writeAttr(element, "VAlign", meta.getVAlign(), 0);
		DomHelper.writeAttr(element, "BorderColor", meta.getBorderColor(), "");
		DomHelper.writeAttr(element, "BorderRadius", meta.getBorderRadius(), "");
		DomHelper.writeAttr(element, "BorderWidth", meta.getBorderWidth(), "");
		DomHelper.writeAttr(element, "BorderStyle", meta.getBorderStyle(), "");
		DomHelper.writeAttr(element, "Weight", String.valueOf(meta.getWeight()), "");
		DomHelper.writeAttr(element, "AsQuery", meta.isAsQuery(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "Clearable", meta.isClearable(), Boolean.valueOf(true));
		DomHelper.writeAttr(element, "CopyNew", meta.isCopyNew(), Boolean.valueOf(true));
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
		DomHelper.writeAttr(element, "ToolTip", meta.getToolTip(), "");
		DomHelper.writeAttr(element, "InitEnable", meta.isInitEnable(), null);
		DomHelper.writeAttr(element, "InitVisible", meta.isInitVisible(), null);
		DomHelper.writeAttr(element, "OnlyShow", meta.isOnlyShow(), null);
		DomHelper.writeAttr(element, "CompStyle", meta.getCompStyle(), "");
		DomHelper.writeAttr(element, "OneTimeCompute", meta.isOneTimeCompute(), null);
		DomHelper.writeAttr(element, "DefaultValue", meta.getDefaultValue(), "");
		DomHelper.writeAttr(element, "DefaultFormulaValue", meta.getDefaultFormulaValue(), "");
	}
}
