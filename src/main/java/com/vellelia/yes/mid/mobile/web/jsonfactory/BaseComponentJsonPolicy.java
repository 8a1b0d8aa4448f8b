/*
 * Serializes one mobile form component into the caller's JSON object by reading both the runtime
 * component and its MetaComponent definition. Most properties go through JSONHelper with a
 * per-property fallback. A condition sub-object is added only when the meta definition has a query
 * condition. Script texts from the meta definition are trimmed before they are sent. The parentObj
 * and flag arguments are not read. GridJsonPolicy calls this method first and then adds its own
 * keys to the same object.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

/**
 * Writes the common component properties. Layout and state go into a nested "metaObj", while
 * identity, value and scripts go directly on the component object.
 */
public class BaseComponentJsonPolicy extends BaseJsonPolicy<BaseComponent> {
	/**
	 * Preconditions: the component's meta object must be a MetaComponent, because the cast below
	 * fails otherwise. That meta object and the tag name are dereferenced without null checks.
	 */
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component,
			Object flag) throws Throwable {
		// Layout and state keys collect here and are attached to jsonObj as "metaObj" only after
		// the last of them is written.
		JSONObject metaObj = new JSONObject();
		MetaComponent meta = (MetaComponent) component.getMetaObject();
		// "enable", "visible", "required" and "receiveFocus" use plain put, so they are always
		// present, unlike the JSONHelper keys beside them.
		metaObj.put("enable", component.isEnable());
		// "editable" mirrors isEnable; no separate editability flag is read.
		metaObj.put("editable", component.isEnable());
		metaObj.put("visible", component.isVisible());
		JSONHelper.writeToJSON(metaObj, "key", component.getKey(), "");
		JSONHelper.writeToJSON(metaObj, "buddyKey", component.getBuddyKey(), "");
		JSONHelper.writeToJSON(metaObj, "buddy", component.isBuddy(), false);
		// JSONHelper.writeToJSON takes a fallback value as its last argument; compare the default
		// passed on each line before changing a property.
		JSONHelper.writeToJSON(jsonObj, "type", component.getComponentType(), -1);
		// The tag name is lowercased for the client. The condition block below passes the meta tag
		// name, not lowercased, to ControlType.parse.
		JSONHelper.writeToJSON(jsonObj, "tagName", component.getTagName().toLowerCase(), "");
		JSONHelper.writeToJSON(jsonObj, "text", component.getText(), null);
		JSONHelper.writeToJSON(jsonObj, "caption", component.getCaption(), "");
		JSONHelper.writeToJSON(metaObj, "x", component.getX(), -1);
		JSONHelper.writeToJSON(metaObj, "y", component.getY(), -1);
		JSONHelper.writeToJSON(metaObj, "colspan", component.getXSpan(), 1);
		JSONHelper.writeToJSON(metaObj, "rowspan", component.getYSpan(), 1);
		JSONHelper.writeToJSON(metaObj, "backColor", component.getBackColor(), "");
		JSONHelper.writeToJSON(metaObj, "foreColor", component.getForeColor(), "");
		// The area value is sent as the name returned by DirectionType.toString, not as its raw
		// number.
		JSONHelper.writeToJSON(metaObj, "region", DirectionType.toString(component.getArea()), "");
		JSONHelper.writeToJSON(metaObj, "position", component.getPosition(), -1);
		JSONHelper.writeToJSON(metaObj, "left", component.getLeft(), -1);
		JSONHelper.writeToJSON(metaObj, "top", component.getTop(), -1);
		JSONHelper.writeToJSON(metaObj, "right", component.getRight(), -1);
		JSONHelper.writeToJSON(metaObj, "bottom", component.getBottom(), -1);
		JSONHelper.writeToJSON(metaObj, "floatType", component.getFloatType(), -1);
		JSONHelper.writeToJSON(metaObj, "padding", component.getPadding(), "");
		JSONHelper.writeToJSON(metaObj, "leftPadding", component.getLeftPadding(), "");
		JSONHelper.writeToJSON(metaObj, "rightPadding", component.getRightPadding(), "");
		JSONHelper.writeToJSON(metaObj, "topPadding", component.getTopPadding(), "");
		JSONHelper.writeToJSON(metaObj, "bottomPadding", component.getBottomPadding(), "");
		JSONHelper.writeToJSON(metaObj, "margin", component.getMargin(), "");
		JSONHelper.writeToJSON(metaObj, "leftMargin", component.getLeftMargin(), "");
		JSONHelper.writeToJSON(metaObj, "rightMargin", component.getRightMargin(), "");
		JSONHelper.writeToJSON(metaObj, "topMargin", component.getTopMargin(), "");
		JSONHelper.writeToJSON(metaObj, "bottomMargin", component.getBottomMargin(), "");
		JSONHelper.writeToJSON(metaObj, "hAlign", component.gethAlign(), -1);
		JSONHelper.writeToJSON(metaObj, "vAlign", component.getvAlign(), -1);
		JSONHelper.writeToJSON(metaObj, "hasBorder", component.isHasBorder(), true);
		JSONHelper.writeToJSON(metaObj, "borderColor", component.getBorderColor(), "");
		JSONHelper.writeToJSON(metaObj, "borderRadius", component.getBorderRadius(), "");
		JSONHelper.writeToJSON(metaObj, "tabOrder", component.getTabOrder(), -1);
		JSONHelper.writeToJSON(metaObj, "defaultValue", component.getDefaultValue(), "");
		JSONHelper.writeToJSON(metaObj, "displayType", component.getDisplayType(), "");
		JSONHelper.writeToJSON(metaObj, "error", component.getErrorMsg(), "");
		JSONHelper.writeToJSON(metaObj, "tip", component.getTip(), "");
		JSONHelper.writeToJSON(metaObj, "columnKey", component.getColumnKey(), "");
		JSONHelper.writeToJSON(metaObj, "tableKey", component.getTableKey(), "");
		// These three keys come from the meta definition rather than the runtime component, so
		// they reflect design-time binding.
		JSONHelper.writeToJSON(metaObj, "bindingCellKey", meta.getBindingCellKey(), "");
		JSONHelper.writeToJSON(metaObj, "isSubDetail", meta.isSubDetail(), false);
		JSONHelper.writeToJSON(metaObj, "parentGridKey", meta.getParentGridKey(), "");

		JSONHelper.writeToJSON(metaObj, "cssClass", component.getCssClass(), "");
		metaObj.put("required", component.isRequired());
		metaObj.put("receiveFocus", component.canReceiveFocus());
		jsonObj.put("isPanel", meta.isPanel());
		
		// A null value is skipped explicitly. org.json's put with null removes the key rather than
		// storing JSON null.
		if (component.getValue() != null) {
			jsonObj.put("value", component.getValue());
		}
		if (component.getWidth() != null) {
			// Size type 0 writes the numeric size, type 1 the size's string form, and for height
			// type 2 the literal "pref". Any other type writes no entry.
			if (component.getWidth().getSizeType() == 0) {
				JSONHelper.writeToJSON(jsonObj, "width", component.getWidth().getSize(), 0);
			} else if (component.getWidth().getSizeType() == 1) {
				JSONHelper.writeToJSON(jsonObj, "width", component.getWidth().toString(), "0");
			}
		}
		if (component.getHeight() != null) {
			if (component.getHeight().getSizeType() == 0) {
				JSONHelper.writeToJSON(jsonObj, "height", component.getHeight().getSize(), 0);
			} else if (component.getHeight().getSizeType() == 1) {
				JSONHelper.writeToJSON(jsonObj, "height", component.getHeight().toString(), "0");
			} else if (component.getHeight().getSizeType() == 2) {
				JSONHelper.writeToJSON(jsonObj, "height", "pref", "");
			}
		}
		// The condition object takes its key from the meta component, not from the condition. Its
		// type is parsed from the unlowered meta tag name.
		MetaCondition condition = meta.getCondition();
		if (condition != null) {
			JSONObject conditionObj = new JSONObject();
			conditionObj.put("key", meta.getKey());
			conditionObj.put("tableKey", condition.getTableKey());
			conditionObj.put("columnKey", condition.getColumnKey());
			conditionObj.put("condSign", condition.getSign());
			conditionObj.put("groupHead", condition.isGroupHead());
			conditionObj.put("groupTail", condition.isGroupTail());
			conditionObj.put("group", condition.getGroup());
			conditionObj.put("type", ControlType.parse(meta.getTagName()));
			conditionObj.put("limitToSource", condition.isLimitToSource());
			jsonObj.put("condition", conditionObj);
		}

		// Empty or missing scripts become "". Content is trimmed only after the isEmpty test, so "
		// x > 0 " is sent as "x > 0" and a whitespace-only script is sent as "".
		JSONHelper.writeToJSON(jsonObj, "visibleCont",
				(meta.getVisible() == null || meta.getVisible().isEmpty()) ? "" : meta.getVisible().trim(), "");
		JSONHelper.writeToJSON(jsonObj, "enableCont",
				(meta.getEnable() == null || meta.getEnable().isEmpty()) ? "" : meta.getEnable().trim(), "");
		// valueChanged is written as it stands, untrimmed, with null as its fallback.
		JSONHelper.writeToJSON(jsonObj, "valueChanged", meta.getValueChanged(), null);
		MetaBaseScript active = meta.getActivate();
		// Only the presence of the activate script is checked. Its content is trimmed, so that
		// content must not be null.
		if (active != null) {
			JSONHelper.writeToJSON(jsonObj, "active", meta.getActivate().getContent().trim(), null);
		}
		
		// All metaObj writes happen above this line, so the nested object is complete when it is
		// attached.
		jsonObj.put("metaObj", metaObj);
		MetaDataBinding dataBinding = meta.getDataBinding();
		// Validation is sent only when the component has both a data binding and a
		// value-validation script. Either one missing leaves the key out.
		if (dataBinding != null) {
			MetaBaseScript valueValidation = dataBinding.getValueValidation();
			if (valueValidation != null) {
				JSONHelper.writeToJSON(jsonObj, "validation", valueValidation.getContent().trim(), "");
			}
		}
		// getValueChanging is trimmed after a null check, like the visible and enable scripts
		// above.
		JSONHelper.writeToJSON(jsonObj, "valueChanging",
				meta.getValueChanging() == null ? "" : meta.getValueChanging().trim(), "");
	}
}
