/*
 * Converts a tab item's metadata to a flat JSON object and back, one named key per property.
 * toJSONImpl writes the plain fields first, then the optional action script and format.
 * fromJSONImpl reads the same keys into the item it is given. The nested format object goes
 * through JSONHandlerUtil in both directions, so its JSON shape is whatever that utility produces
 * and accepts.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTabItemJSONHandler extends AbstractJSONHandler<MetaTabItem> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jobject, MetaTabItem tabItem, IJSONSerializeHook hook) throws Throwable {
		// 标签页
		JSONHelper.writeToJSON(jobject, "key", tabItem.getKey());
		// The text written is whatever the serialize hook returns when called with "UI", an empty
		// string, the item key and the raw text. fromJSONImpl stores the JSON value back as plain
		// text without going through the hook.
		JSONHelper.writeToJSON(jobject, "text", hook.getString("UI", "", tabItem.getKey(), tabItem.getText()));
		// 显示图标
		JSONHelper.writeToJSON(jobject, "icon", tabItem.getIcon());
		// 嵌入的表单Key
		JSONHelper.writeToJSON(jobject, "formKey", tabItem.getFormKey());
		// 选中时的图标
		JSONHelper.writeToJSON(jobject, "selectedIcon", tabItem.getSelectedIcon());
		// 点击动画
		JSONHelper.writeToJSON(jobject, "clickAnim", tabItem.getClickAnim());
		// 标签页的可见性
		JSONHelper.writeToJSON(jobject, "visible", tabItem.getVisible());
		// 标签页可见性的依赖属性
		JSONHelper.writeToJSON(jobject, "visibleDependency", tabItem.getVisibleDependency());
		// 自定义动作
		MetaBaseScript action = tabItem.getAction();
		// Only the script body is written. fromJSONImpl rebuilds the wrapper itself with the fixed
		// tag name "Action".
		if (action != null) {
			JSONHelper.writeToJSON(jobject, "action", action.getContent());
		}
		// 标签页标题格式化类
		MetaFormat format = tabItem.getFormat();
		if (format != null) {
			JSONHelper.writeToJSON(jobject, "format", JSONHandlerUtil.build(ve, hook, form, format));
		}
	}
	
	@Override
	public void fromJSONImpl(MetaTabItem tabItem, JSONObject jobject) throws Throwable {
		// 标签页
		tabItem.setKey(jobject.optString("key"));
		tabItem.setText(jobject.optString("text"));
		// 显示图标
		tabItem.setIcon(jobject.optString("icon"));
		// 嵌入的表单Key
		tabItem.setFormKey(jobject.optString("formKey"));
		// 选中时的图标
		tabItem.setSelectedIcon(jobject.optString("selectedIcon"));
		// 点击动画
		tabItem.setClickAnim(jobject.optString("clickAnim"));
		// 标签页的可见性
		tabItem.setVisible(jobject.optString("visible"));
		// 标签页可见性的依赖属性
		tabItem.setVisibleDependency(jobject.optString("visibleDependency"));
		// 自定义动作
		String action = jobject.optString("action");
		// optString yields an empty string for a missing key, so an absent or empty action leaves
		// the item's action unset instead of creating a script with no content.
		if (action != null && !action.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("Action");
			script.setContent(action);
			tabItem.setAction(script);
		}
		JSONObject jformat = jobject.optJSONObject("format");
		if (jformat != null) {
			// The format is rebuilt with the typed unbuild overload, which mirrors the generic
			// build call used in toJSONImpl.
			MetaFormat format = JSONHandlerUtil.unbuild(MetaFormat.class, jformat);
			tabItem.setFormat(format);
		}
	}
	
	@Override
	public MetaTabItem newInstance() {
		return new MetaTabItem();
	}
}
