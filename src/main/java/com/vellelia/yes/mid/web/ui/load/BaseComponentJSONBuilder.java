/*
 * Serializes one form component for the web client as two layers. load writes layout and style
 * properties (position, spans, padding, margins, alignment, format and size) into the node's JSON.
 * It then attaches a "metaObj" object built by getMetaJSON, which holds behaviour: expressions,
 * data binding, condition settings and the localized caption. getMetaJSON also has side effects on
 * the root builder: it registers buddy keys and sub-detail memberships, which the root emits after
 * the whole tree is built. Subclasses can add type-specific properties through
 * propertiesJSONBuilder.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public abstract class BaseComponentJSONBuilder<T extends MetaComponent> extends AbstractJSONBuilder<T> {
	/**
	 * Null here, so properties are only serialized when a subclass assigns a builder.
	 */
	protected BasePropertiesJSONBuilder<AbstractMetaObject> propertiesJSONBuilder = null;

	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> defaultVEJSONParser, MetaForm form,
			T component) throws Throwable {
		// The last argument of every writeToJSON call is the default value for that key.
		JSONObject ret = new JSONObject();
		JSONHelper.writeToJSON(ret, "required", component.isRequired(), false);

		// Expression strings are trimmed before they are written. valueChanged is written as
		// returned.
		JSONHelper.writeToJSON(ret, "enable", component.getEnable().trim(), "");
		JSONHelper.writeToJSON(ret, "visible", component.getVisible().trim(), "");
		JSONHelper.writeToJSON(ret, "checkRule", component.getCheckRule().trim(), "");
		JSONHelper.writeToJSON(ret, "valueChanged", component.getValueChanged(), "");

		MetaDataBinding bindData = component.getDataBinding();
		if (bindData != null) {
			JSONObject binding = new JSONObject();
			String tableKey = bindData.getTableKey();
			String columnKey = bindData.getColumnKey();
			JSONHelper.writeToJSON(binding, "tableKey", tableKey, "");
			JSONHelper.writeToJSON(binding, "columnKey", columnKey, "");
			JSONHelper.writeToJSON(binding, "required", bindData.isRequired(), false);
			JSONHelper.writeToJSON(binding, "valueChanging", bindData.getValueChanging(), "");
			JSONHelper.writeToJSON(binding, "valueChanged", bindData.getValueChanged(), "");
			JSONHelper.writeToJSON(binding, "defaultValue", bindData.getDefaultValue(), "");
			JSONHelper.writeToJSON(binding, "defaultFormulaValue", bindData.getDefaultFormulaValue(), "");
			JSONHelper.writeToJSON(binding, "valueDependency", bindData.getValueDependency(), "");
			JSONHelper.writeToJSON(binding, "checkRule", bindData.getCheckRule(), "");
			JSONHelper.writeToJSON(binding, "checkDependency", bindData.getCheckDependency(), "");
			JSONHelper.writeToJSON(binding, "errorInfo", bindData.getErrorInfo(), "");
			JSONHelper.writeToJSON(binding, "errorStringID", bindData.getErrorStringID(), "");

			// The validation script is written twice: at the top level as "validation" and inside
			// the binding as "valueValidation".
			MetaBaseScript baseScript = bindData.getValueValidation();
			if (baseScript != null) {
				JSONHelper.writeToJSON(ret, "validation", baseScript.getContent().trim(), "");
				JSONHelper.writeToJSON(binding, "valueValidation", baseScript.getContent().trim(), "");
			}
			// This reuses the "valueChanged" key written from getValueChanged above, so when it
			// writes, the script node's content takes that key.
			baseScript = bindData.getValueChangedNode();
			if (baseScript != null) {
				JSONHelper.writeToJSON(binding, "valueChanged", baseScript.getContent().trim(), "");
			}
			baseScript = bindData.getValueChangingNode();
			if (baseScript != null) {
				JSONHelper.writeToJSON(binding, "valueChanging", baseScript.getContent().trim(), "");
			}
			baseScript = bindData.getTextChangedNode();
			if (baseScript != null) {
				JSONHelper.writeToJSON(binding, "textChanged", baseScript.getContent().trim(), "");
			}

			// 数据权限
			if (tableKey != null && !tableKey.isEmpty() && columnKey != null && !columnKey.isEmpty()) {
				// Finds the bound column through the form's binding table and publishes its
				// access-control flag. This only runs when both the table key and the column key
				// are non-empty.
				IMetaFactory factory = ve.getMetaFactory();
				MetaColumn metaColumn = MetaUtil.getBindingMetaTable(factory, form, bindData.getTableKey())
						.get(bindData.getColumnKey());
				JSONHelper.writeToJSON(ret, "accessControl", metaColumn.isAccessControl(), false);
			}

			ret.put("dataBinding", binding);
		}

		// Unlike enable, visible and checkRule above, valueChanging is guarded against null before
		// it is trimmed.
		JSONHelper.writeToJSON(ret, "valueChanging",
				component.getValueChanging() == null ? "" : component.getValueChanging().trim(), "");

		JSONHelper.writeToJSON(ret, "key", component.getKey(), "");
		String buddyKey = component.getBuddyKey();
		JSONHelper.writeToJSON(ret, "buddyKey", buddyKey, "");
		// Non-empty buddy keys are also recorded on the root builder for its top-level "buddyKeys"
		// array. A JSONArray appends, so repeated keys appear more than once.
		if (buddyKey != null && !buddyKey.isEmpty()) {
			defaultVEJSONParser.addBuddyKey(buddyKey);
		}

		JSONHelper.writeToJSON(ret, "type", component.getControlType(), -1);

		// The caption is looked up in the "UI" group with an empty path and the component key as
		// sub-key. The raw caption is the fallback.
		JSONHelper.writeToJSON(ret, "caption", defaultVEJSONParser.getString("UI", "", component.getKey(), component.getCaption()), "");
		// The weight is rounded to a whole number, so 1.5 becomes 2 and 1.4 becomes 1.
		JSONHelper.writeToJSON(ret, "weight", Math.round(component.getWeight()), 0);
		JSONHelper.writeToJSON(ret, "columnKey", component.getColumnKey(), "");
		JSONHelper.writeToJSON(ret, "tableKey", component.getTableKey(), "");
		JSONHelper.writeToJSON(ret, "bindingCellKey", component.getBindingCellKey(), "");
		JSONHelper.writeToJSON(ret, "isSubDetail", component.isSubDetail(), false);
		JSONHelper.writeToJSON(ret, "parentGridKey", component.getParentGridKey(), "");
		// isClearable returns a Boolean that is unboxed here.
		JSONHelper.writeToJSON(ret, "clearable", component.isClearable().booleanValue(), true);
		JSONHelper.writeToJSON(ret, "extend", component.isExtend(), false);

		MetaBaseScript activate = component.getActivate();
		if (activate != null) {
			JSONHelper.writeToJSON(ret, "active", activate.getContent().trim(), null);
		}

		MetaCondition condition = component.getCondition();
		if (condition != null) {
			JSONObject json = new JSONObject();
			JSONHelper.writeToJSON(json, "key", component.getKey(), "");
			JSONHelper.writeToJSON(json, "tableKey", condition.getTableKey(), "");
			JSONHelper.writeToJSON(json, "columnKey", condition.getColumnKey(), "");
			JSONHelper.writeToJSON(json, "condSign", condition.getSign(), -1);
			JSONHelper.writeToJSON(json, "groupHead", condition.isGroupHead(), false);
			JSONHelper.writeToJSON(json, "groupTail", condition.isGroupTail(), false);
			JSONHelper.writeToJSON(json, "group", condition.getGroup(), "");
			// The condition's type comes from parsing the tag name, while the component's "type"
			// above comes from getControlType.
			JSONHelper.writeToJSON(json, "type", ControlType.parse(component.getTagName()), -1);
			JSONHelper.writeToJSON(json, "limitToSource", condition.isLimitToSource(), false);
			JSONHelper.writeToJSON(json, "needReset", condition.needReset(), true);
			JSONHelper.writeToJSON(json, "loadHistoryInput", condition.isLoadHistoryInput(), false);
			ret.put("condition", json);
		}

		// Both the builder and the component's properties must be non-null. Either null skips the
		// step.
		if (this.propertiesJSONBuilder != null) {
			if (component.getProperties() != null) {
				this.propertiesJSONBuilder.load(ve, defaultVEJSONParser, ret, form, component.getProperties(),
						component.getKey());
			}
		}
		// 存储当前组件属性，构造参照组件集合/详细信息的时候使用此信息
		// 247 为子明细控件的类型
		if (component.isSubDetail() || component.getControlType() == 247) {
			// A sub-detail control (type 247) is filed under the grid it binds to. Any other
			// sub-detail component is filed under its parent grid. For example, a field in grid
			// "G1" is added to the "G1" list.
			String gridKey = null;
			if (component.getControlType() == 247) {
				gridKey = ((MetaSubDetail) component).getBindingGridKey();
			} else {
				gridKey = component.getParentGridKey();
			}

			defaultVEJSONParser.addSubDetail(gridKey, component.getKey());

			// A component with a binding cell key is also filed under that cell key, so one
			// component can appear in two lists.
			String bindingCellKey = component.getBindingCellKey();
			if (bindingCellKey != null && !bindingCellKey.isEmpty()) {
				defaultVEJSONParser.addSubDetail(bindingCellKey, component.getKey());
			}
		}
		return ret;
	}

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> defaultVEJSONParser, JSONObject ret, MetaForm form,
			T component) throws Throwable {
		// The layout values go straight into the node's own JSON. Behaviour goes into the nested
		// "metaObj" written at the end.
		JSONHelper.writeToJSON(ret, "x", component.getX(), -1);
		JSONHelper.writeToJSON(ret, "y", component.getY(), -1);
		JSONHelper.writeToJSON(ret, "colspan", component.getXSpan(), 1);
		JSONHelper.writeToJSON(ret, "rowspan", component.getYSpan(), 1);

		JSONHelper.writeToJSON(ret, "backColor", component.getBackColor(), "");
		JSONHelper.writeToJSON(ret, "foreColor", component.getForeColor(), "");

		JSONHelper.writeToJSON(ret, "region", DirectionType.toString(component.getArea()), "");
		JSONHelper.writeToJSON(ret, "position", component.getPosition(), -1);
		JSONHelper.writeToJSON(ret, "left", component.getLeft(), -1);
		JSONHelper.writeToJSON(ret, "top", component.getTop(), -1);
		JSONHelper.writeToJSON(ret, "right", component.getRight(), -1);
		JSONHelper.writeToJSON(ret, "bottom", component.getBottom(), -1);
		JSONHelper.writeToJSON(ret, "floatType", component.getFloatType(), -1);

		JSONHelper.writeToJSON(ret, "padding", component.getPadding(), "");
		JSONHelper.writeToJSON(ret, "leftPadding", component.getLeftPadding(), "");
		JSONHelper.writeToJSON(ret, "rightPadding", component.getRightPadding(), "");
		JSONHelper.writeToJSON(ret, "topPadding", component.getTopPadding(), "");
		JSONHelper.writeToJSON(ret, "bottomPadding", component.getBottomPadding(), "");
		JSONHelper.writeToJSON(ret, "margin", component.getMargin(), "");
		JSONHelper.writeToJSON(ret, "leftMargin", component.getLeftMargin(), "");
		JSONHelper.writeToJSON(ret, "rightMargin", component.getRightMargin(), "");
		JSONHelper.writeToJSON(ret, "topMargin", component.getTopMargin(), "");
		JSONHelper.writeToJSON(ret, "bottomMargin", component.getBottomMargin(), "");
		JSONHelper.writeToJSON(ret, "hAlign", component.getHAlign(), -1);
		JSONHelper.writeToJSON(ret, "vAlign", component.getVAlign(), -1);
		JSONHelper.writeToJSON(ret, "borderColor", component.getBorderColor(), "");
		JSONHelper.writeToJSON(ret, "borderStyle", component.getBorderStyle(), "");
		JSONHelper.writeToJSON(ret, "borderRadius", component.getBorderRadius(), "");
		JSONHelper.writeToJSON(ret, "order", component.getTabOrder(), -1);
		// The tooltip is localized like the caption, but under the "Tip" group, and falls back to
		// the raw tooltip text.
		JSONHelper.writeToJSON(ret, "tip",
				defaultVEJSONParser.getString("Tip", "", component.getKey(), component.getToolTip()), "");
		JSONHelper.writeToJSON(ret, "cssClass", component.getCssClass(), "");
		ret.put("receiveFocus", component.receiveFocus());
		ret.put("isPanel", component.isPanel());

		MetaFormat metaFormat = component.getFormat();
		// "format" is always written, and is an empty object when the component has no format.
		// "font" is present whenever a format exists, and is empty when no font is set.
		JSONObject format = new JSONObject();
		if (metaFormat != null) {
			JSONHelper.writeToJSON(format, "foreColor", metaFormat.getForeColor(), "");
			JSONHelper.writeToJSON(format, "backColor", metaFormat.getBackColor(), "");
			JSONHelper.writeToJSON(format, "highlightBackColor", metaFormat.getHighlightBackColor(), "");
			JSONHelper.writeToJSON(format, "hAlign", metaFormat.getHAlign(), -1);
			JSONHelper.writeToJSON(format, "vAlign", metaFormat.getVAlign(), -1);

			JSONObject font = new JSONObject();
			MetaFont metaFont = metaFormat.getFont();
			if (metaFont != null) {
				JSONHelper.writeToJSON(font, "name", metaFont.getName(), "");
				JSONHelper.writeToJSON(font, "size", metaFont.getSize(), -1);
				JSONHelper.writeToJSON(font, "bold", metaFont.isBold(), false);
				JSONHelper.writeToJSON(font, "italic", metaFont.isItalic(), false);
			}
			format.put("font", font);
		}
		ret.put("format", format);

		if (component.getWidth() != null) {
			// Size type 0 writes the numeric size and type 1 writes the size's string form. Every
			// other type also writes the string form, but with an empty default.
			if (component.getWidth().getSizeType() == 0) {
				JSONHelper.writeToJSON(ret, "width", component.getWidth().getSize(), 0);
			} else if (component.getWidth().getSizeType() == 1) {
				JSONHelper.writeToJSON(ret, "width", component.getWidth().toString(), "0");
			} else {
				JSONHelper.writeToJSON(ret, "width", component.getWidth().toString(), "");
			}
		}

		if (component.getHeight() != null) {
			if (component.getHeight().getSizeType() == 0) {
				JSONHelper.writeToJSON(ret, "height", component.getHeight().getSize(), 0);
			} else if (component.getHeight().getSizeType() == 1) {
				JSONHelper.writeToJSON(ret, "height", component.getHeight().toString(), "0");
			} else if (component.getHeight().getSizeType() == 2) {
				JSONHelper.writeToJSON(ret, "height", "pref", "");
			} else {
				JSONHelper.writeToJSON(ret, "height", component.getHeight().toString(), "");
			}
		}

		// The tag name is lower-cased before it is written.
		JSONHelper.writeToJSON(ret, "tagName", component.getTagName().toLowerCase(), "");
		// Built last, so every layout key is already in place when "metaObj" is attached.
		JSONObject metaJSON = this.getMetaJSON(ve, defaultVEJSONParser, form, component);
		ret.put("metaObj", metaJSON);
	}
}
