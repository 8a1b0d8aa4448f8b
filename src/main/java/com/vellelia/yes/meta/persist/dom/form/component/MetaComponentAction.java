/*
 * Maps the shared layout, styling, binding and state attributes of a component element onto a
 * MetaComponent and back. load reads each attribute from the element with a fallback value and
 * passes it to the matching setter. save reads the getters and writes each attribute, mostly with
 * the same default that load falls back to. Enumerations and sizes go through their parse and
 * toString helpers in both directions. Both methods end by handing the same element to
 * propertiesAction when that field and the meta's properties object are both non-null.
 */
package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.Position;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComponentAction<T extends MetaComponent> extends BaseDomAction<T> {
	/**
	 * Starts as null. Whenever it is still null, or the meta returns no properties object, load
	 * and save skip the properties step.
	 */
	protected BaseDomAction<AbstractMetaObject> propertiesAction = null;
	protected BaseDomAction<AbstractMetaObject> propertiesExtAction = null;

	/**
	 * Calls the setters in a fixed sequence on the same element. If a parse throws part-way, such
	 * as Float.parseFloat on a non-numeric Weight, the setters already called have changed meta
	 * and the rest have not.
	 */
	@Override
	public void load(Document doc, Element element, T meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", ""));
		meta.setCaptionDependency(DomHelper.readAttr(element, "CaptionDependency", ""));
		meta.setBuddyKey(DomHelper.readAttr(element, "BuddyKey", ""));
		meta.setBindingCellKey(DomHelper.readAttr(element, "BindingCellKey", ""));


		// -1 is the fallback for the grid coordinates and for Left/Top/Right/Bottom, and save
		// passes -1 as the default for those same attributes. The spans fall back to 1 on both
		// sides.
		meta.setX(DomHelper.readAttr(element, "X", -1));
		meta.setY(DomHelper.readAttr(element, "Y", -1));
		meta.setXSpan(DomHelper.readAttr(element, "XSpan", 1));
		meta.setYSpan(DomHelper.readAttr(element, "YSpan", 1));
		// Falls back to the text "Static" before parsing, matching the default that save passes
		// for Position.
		meta.setPosition(Position.parse(DomHelper.readAttr(element, "Position", "Static")));

		meta.setLeft(DomHelper.readAttr(element, "Left", -1));
		meta.setTop(DomHelper.readAttr(element, "Top", -1));
		meta.setRight(DomHelper.readAttr(element, "Right", -1));
		meta.setBottom(DomHelper.readAttr(element, "Bottom", -1));

		meta.setFloatType(DirectionType.parse(DomHelper.readAttr(element, "Float", "")));
		// Unlike Float, Area passes a null default into DirectionType.parse when the attribute is
		// absent.
		meta.setArea(DirectionType.parse(DomHelper.readAttr(element, "Area", (String) null)));

		meta.setTabOrder(DomHelper.readAttr(element, "TabOrder", -1));

		// Width, Height and MinHeight are set only when the attribute is present and non-empty.
		// Otherwise the setter is not called and meta keeps whatever size it already held.
		String s = DomHelper.readAttr(element, "Width", "");
		if (s != null && !s.isEmpty()) {
			meta.setWidth(DefSize.parse(s));
		}
		s = DomHelper.readAttr(element, "Height", "");
		if (s != null && !s.isEmpty()) {
			meta.setHeight(DefSize.parse(s));
		}
		s = DomHelper.readAttr(element, "MinHeight", "");
		if (s != null && !s.isEmpty()) {
			meta.setMinHeight(DefSize.parse(s));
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

		// Falls back to "Center" horizontally and "Top" vertically, the same defaults that save
		// uses.
		meta.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "HAlign", "Center")));
		meta.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "VAlign", "Top")));

		// "Class" takes precedence; "CssClass" is the fallback attribute
		String class_ = DomHelper.readAttr(element, "Class", "");
		if (StringUtils.isBlank(class_)) {
			class_ = DomHelper.readAttr(element, "CssClass", "");
		}
		// Only one class value is stored, and save writes it back under Class, so a document that
		// used CssClass comes out with Class. Example: Class="  " with CssClass="b" stores "b",
		// because isBlank treats whitespace-only text as blank.
		meta.setCssClass(class_);

		meta.setBorderColor(DomHelper.readAttr(element, "BorderColor", ""));
		meta.setBorderRadius(DomHelper.readAttr(element, "BorderRadius", ""));
		meta.setBorderWidth(DomHelper.readAttr(element, "BorderWidth", ""));
		meta.setBorderStyle(DomHelper.readAttr(element, "BorderStyle", ""));

		// An absent weight leaves the existing value in place. "1.5" becomes 1.5f, and non-numeric
		// text makes Float.parseFloat throw.
		s = DomHelper.readAttr(element, "Weight", "");
		if (s != null && !s.isEmpty()) {
			meta.setWeight(Float.parseFloat(s));
		}

		meta.setAsQuery(DomHelper.readAttr(element, "AsQuery", false));
		// Clearable and CopyNew default to true, while AsQuery, GetParameter and SetParameter
		// default to false; save repeats each of these defaults.
		meta.setClearable(DomHelper.readAttr(element, "Clearable", true));
		meta.setCopyNew(DomHelper.readAttr(element, "CopyNew", true));
		meta.setParameterID(DomHelper.readAttr(element, "ParameterID", ""));
		meta.setGetParameter(DomHelper.readAttr(element, "GetParameter", false));
		meta.setSetParameter(DomHelper.readAttr(element, "SetParameter", false));

		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		meta.setToolTip(DomHelper.readAttr(element, "Tip", ""));
		// readBool with a null default lets an absent flag stay null instead of being forced to
		// true or false. save also passes null as the default for these flags.
		meta.setInitEnable(DomHelper.readBool(element, "InitEnable", null));
		meta.setInitVisible(DomHelper.readBool(element, "InitVisible", null));
		meta.setOnlyShow(DomHelper.readBool(element, "OnlyShow", null));
		meta.setCompStyle(DomHelper.readAttr(element, "CompStyle", ""));
		meta.setOneTimeCompute(DomHelper.readBool(element, "OneTimeCompute", null));
		// Delegation comes last and receives the component's own element, not a child of it.
		if (this.propertiesAction != null && meta.getProperties() != null) {
			this.propertiesAction.load(doc, element, meta.getProperties(), runType);
		}
	}

	/**
	 * Writes each attribute from meta with the default that load uses. Class is written but
	 * CssClass never is, and the tooltip goes to the Tip attribute.
	 */
	@Override
	public void save(Document doc, Element element, T meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "FormulaCaption", meta.getFormulaCaption(), "");
		DomHelper.writeAttr(element, "CaptionDependency", meta.getCaptionDependency(), "");
		DomHelper.writeAttr(element, "BuddyKey", meta.getBuddyKey(), "");
		DomHelper.writeAttr(element, "BindingCellKey", meta.getBindingCellKey(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");

		DomHelper.writeAttr(element, "X", meta.getX(), -1);
		DomHelper.writeAttr(element, "Y", meta.getY(), -1);
		DomHelper.writeAttr(element, "XSpan", meta.getXSpan(), 1);
		DomHelper.writeAttr(element, "YSpan", meta.getYSpan(), 1);
		DomHelper.writeAttr(element, "Position", Position.toString(meta.getPosition()), "Static");

		DomHelper.writeAttr(element, "Left", meta.getLeft(), -1);
		DomHelper.writeAttr(element, "Top", meta.getTop(), -1);
		DomHelper.writeAttr(element, "Right", meta.getRight(), -1);
		DomHelper.writeAttr(element, "Bottom", meta.getBottom(), -1);

		DomHelper.writeAttr(element, "Float", DirectionType.toString(meta.getFloatType()), "");
		DomHelper.writeAttr(element, "Area", DirectionType.toString(meta.getArea()), "");

		DomHelper.writeAttr(element, "TabOrder", meta.getTabOrder(), -1);

		// DefSize.toString is called only on a non-null size. The null branch passes null as both
		// value and default instead.
		DefSize defSize = meta.getWidth();
		if (defSize != null) {
			DomHelper.writeAttr(element, "Width", defSize.toString(), "");
		} else {
			DomHelper.writeAttr(element, "Width", (String) null, null);
		}
		defSize = meta.getHeight();
		if (defSize != null) {
			DomHelper.writeAttr(element, "Height", defSize.toString(), "");
		} else {
			DomHelper.writeAttr(element, "Height", (String) null, null);
		}

		defSize = meta.getMinHeight();
		if (defSize != null) {
			DomHelper.writeAttr(element, "MinHeight", defSize.toString(), "");
		} else {
			DomHelper.writeAttr(element, "MinHeight", (String) null, null);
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

		DomHelper.writeAttr(element, "HAlign", HAlignment.toString(meta.getHAlign()), "Center");
		DomHelper.writeAttr(element, "VAlign", VAlignment.toString(meta.getVAlign()), "Top");
		DomHelper.writeAttr(element, "Class", meta.getCssClass(), "");
		DomHelper.writeAttr(element, "Tip", meta.getToolTip(), "");

		DomHelper.writeAttr(element, "BorderColor", meta.getBorderColor(), "");
		DomHelper.writeAttr(element, "BorderRadius", meta.getBorderRadius(), "");
		DomHelper.writeAttr(element, "BorderWidth", meta.getBorderWidth(), "");
		DomHelper.writeAttr(element, "BorderStyle", meta.getBorderStyle(), "");
		// Weight is converted to text first. A weight of 0.0f gives "0.0", which equals the
		// default passed here, while 2.5f gives "2.5", which load parses back to 2.5f.
		DomHelper.writeAttr(element, "Weight", String.valueOf(meta.getWeight()), "0.0");

		DomHelper.writeAttr(element, "AsQuery", meta.isAsQuery(), false);
		DomHelper.writeAttr(element, "Clearable", meta.isClearable(), true);
		DomHelper.writeAttr(element, "CopyNew", meta.isCopyNew(), true);
		DomHelper.writeAttr(element, "ParameterID", meta.getParameterID(), "");
		DomHelper.writeAttr(element, "GetParameter", meta.isGetParameter(), false);
		DomHelper.writeAttr(element, "SetParameter", meta.isSetParameter(), false);

		DomHelper.writeAttr(element, "InitVisible", meta.getInitVisible(), null);
		DomHelper.writeAttr(element, "InitEnable", meta.getInitEnable(), null);
		DomHelper.writeAttr(element, "OnlyShow", meta.isOnlyShow(), null);
		DomHelper.writeAttr(element, "CompStyle", meta.getCompStyle(), "");
		DomHelper.writeAttr(element, "OneTimeCompute", meta.getOneTimeCompute(), null);
		// As in load, this runs after the component's own attributes and only when both
		// propertiesAction and meta.getProperties() are non-null.
		if (this.propertiesAction != null && meta.getProperties() != null) {
			this.propertiesAction.save(doc, element, meta.getProperties(), runType);
		}
	}
}
