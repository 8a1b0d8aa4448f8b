/*
 * Reads the shared component attributes into a MetaComponent, but with null or empty fallbacks
 * throughout. Integers come from readInt and booleans from readBool with null defaults, string
 * attributes default to null, and enumerations are parsed from an empty string when absent.
 * Missing Width, Height and MinHeight are set to null, whereas a missing Weight keeps its earlier
 * value. After the attributes, the same element goes to propertiesAction when it and the meta's
 * properties are non-null. save has an empty body.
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

public class MetaComponentExtAction<T extends MetaComponent> extends BaseDomAction<T> {
	/**
	 * Null unless assigned. While it is null, load skips the properties step.
	 */
	protected BaseDomAction<AbstractMetaObject> propertiesAction = null;

	@Override
	public void load(Document doc, Element element, T meta, int runType) {
		// Each string setter here receives null for an absent attribute, where the base action
		// falls back to an empty string.
		meta.setKey(DomHelper.readAttr(element, "Key", (String) null));
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", (String) null));
		meta.setCaptionDependency(DomHelper.readAttr(element, "CaptionDependency", (String) null));
		meta.setCaption(DomHelper.readAttr(element, "Caption", (String) null));
		meta.setBuddyKey(DomHelper.readAttr(element, "BuddyKey", (String) null));
		meta.setBindingCellKey(DomHelper.readAttr(element, "BindingCellKey", (String) null));

		// readInt with a null default yields null for a missing attribute, instead of the -1 or 1
		// fallbacks the base action applies.
		meta.setX(DomHelper.readInt(element, "X", null));
		meta.setY(DomHelper.readInt(element, "Y", null));
		meta.setXSpan(DomHelper.readInt(element, "XSpan", null));
		meta.setYSpan(DomHelper.readInt(element, "YSpan", null));
		// Position, Area, Float and both alignments are parsed from an empty string when absent,
		// so what they hold then depends on each parse method.
		meta.setPosition(Position.parse(DomHelper.readAttr(element, "Position", "")));
		meta.setArea(DirectionType.parse(DomHelper.readAttr(element, "Area", "")));

		meta.setLeft(DomHelper.readInt(element, "Left", null));
		meta.setTop(DomHelper.readInt(element, "Top", null));
		meta.setRight(DomHelper.readInt(element, "Right", null));
		meta.setBottom(DomHelper.readInt(element, "Bottom", null));
		meta.setFloatType(DirectionType.parse(DomHelper.readAttr(element, "Float", "")));

		meta.setTabOrder(DomHelper.readInt(element, "TabOrder", null));

		// The else branch clears the size to null, so loading an element without Width overwrites
		// any width that meta held before.
		String value = DomHelper.readAttr(element, "Width", null);
		if (value != null && !value.isEmpty()) {
			meta.setWidth(DefSize.parse(value));
		} else {
			meta.setWidth(null);
		}
		value = DomHelper.readAttr(element, "Height", null);
		if (value != null && !value.isEmpty()) {
			meta.setHeight(DefSize.parse(value));
		} else {
			meta.setHeight(null);
		}

		value = DomHelper.readAttr(element, "MinHeight", null);
		if (value != null && !value.isEmpty()) {
			meta.setMinHeight(DefSize.parse(value));
		} else {
			meta.setMinHeight(null);
		}

		meta.setPadding(DomHelper.readAttr(element, "Padding", (String) null));
		meta.setTopPadding(DomHelper.readAttr(element, "TopPadding", (String) null));
		meta.setRightPadding(DomHelper.readAttr(element, "RightPadding", (String) null));
		meta.setBottomPadding(DomHelper.readAttr(element, "BottomPadding", (String) null));
		meta.setLeftPadding(DomHelper.readAttr(element, "LeftPadding", (String) null));

		meta.setMargin(DomHelper.readAttr(element, "Margin", (String) null));
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", (String) null));
		meta.setRightMargin(DomHelper.readAttr(element, "RightMargin", (String) null));
		meta.setBottomMargin(DomHelper.readAttr(element, "BottomMargin", (String) null));
		meta.setLeftMargin(DomHelper.readAttr(element, "LeftMargin", (String) null));

		meta.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "HAlign", "")));
		meta.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "VAlign", "")));

		// "Class" takes precedence; "CssClass" is the fallback attribute
		String class_ = DomHelper.readAttr(element, "Class", "");
		if (StringUtils.isBlank(class_)) {
			class_ = DomHelper.readAttr(element, "CssClass", "");
		}
		// The class falls back to "" when neither attribute has a value, making it the only string
		// setter in this method that is not given null.
		meta.setCssClass(class_);

		meta.setBorderColor(DomHelper.readAttr(element, "BorderColor", (String) null));
		meta.setBorderRadius(DomHelper.readAttr(element, "BorderRadius", (String) null));
		meta.setBorderWidth(DomHelper.readAttr(element, "BorderWidth", (String) null));
		meta.setBorderStyle(DomHelper.readAttr(element, "BorderStyle", (String) null));

		// Set only for a non-empty value, so unlike the sizes, a missing weight leaves the earlier
		// one in place. Non-numeric text throws from Float.parseFloat.
		value = DomHelper.readAttr(element, "Weight", "");
		if (value != null && !value.isEmpty()) {
			float weight = Float.parseFloat(value);
			meta.setWeight(weight);
		}

		// These stay null when absent, where the base action defaults AsQuery to false and
		// Clearable and CopyNew to true.
		meta.setAsQuery(DomHelper.readBool(element, "AsQuery", null));
		meta.setClearable(DomHelper.readBool(element, "Clearable", null));
		meta.setCopyNew(DomHelper.readBool(element, "CopyNew", null));

		meta.setEnable(DomHelper.readAttr(element, "Enable", (String) null));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", (String) null));
		meta.setVisible(DomHelper.readAttr(element, "Visible", (String) null));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", (String) null));
		meta.setToolTip(DomHelper.readAttr(element, "Tip", (String) null));
		meta.setInitEnable(DomHelper.readBool(element, "InitEnable", null));
		meta.setInitVisible(DomHelper.readBool(element, "InitVisible", null));
		meta.setOnlyShow(DomHelper.readBool(element, "OnlyShow", null));
		meta.setCompStyle(DomHelper.readAttr(element, "CompStyle", (String) null));
		if (this.propertiesAction != null && meta.getProperties() != null) {
			this.propertiesAction.load(doc, element, meta.getProperties(), runType);
		}
	}

	/**
	 * The body is empty, so calling save leaves the element unchanged.
	 */
	@Override
	public void save(Document doc, Element element, T meta, int runType) {

	}
}
