/*
 * Converts a component view to and from JSON: its key, its optional overrides and its layouts
 * under "items". When reading back, the overrides object is rebuilt as MetaBaseComponentOverrides
 * through JSONHandlerUtil.unbuild. Each layout entry goes through the private unbuild, which picks
 * the concrete layout class from the entry's numeric "type". Layouts are added to the view in the
 * order they are met, either by key from an object or by index from an array.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaCustomLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexBox;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableViewLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaComponentViewJSONHandler extends AbstractJSONHandler<MetaComponentView> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaComponentView entity, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", entity.getKey());
		MetaBaseComponentOverrides overrides = entity.getOverrides();
		// Overrides are optional. Without them the "overrides" key is left out, and fromJSONImpl
		// then leaves the view's overrides unset.
		if (overrides != null) {
			JSONHelper.writeToJSON(json, "overrides", JSONHandlerUtil.build(ve, hook, form, overrides));
		}
		// The view itself is passed to buildKeyWithKeyCollection, so it serves as the keyed
		// collection of its layouts.
		JSONHelper.writeToJSON(json, "items", JSONHandlerUtil.buildKeyWithKeyCollection(ve, hook, form, entity));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void fromJSONImpl(MetaComponentView entity, JSONObject json) throws Throwable {
		entity.setKey(json.optString("key"));
		JSONObject overrides = json.optJSONObject("overrides");
		if (overrides != null) {
			MetaBaseComponentOverrides entityOverrides = JSONHandlerUtil.unbuild(MetaBaseComponentOverrides.class, overrides);
			entity.setOverrides(entityOverrides);
		}
		// "items" may arrive as an object keyed by layout key or as an array. optJSONObject
		// returns null for an array and optJSONArray returns null for an object, so for any one
		// document only one of the two loops adds layouts.
		JSONObject items = json.optJSONObject("items");
		if (items != null) {
			// Layouts from an object are added in the order keySet yields them, which for
			// org.json's JSONObject need not match the order in the source text.
			for (String key : items.keySet()) {
				JSONObject item = items.optJSONObject(key);
				entity.add(unbuild(item));
			}
		}
		JSONArray layouts = json.optJSONArray("items");
		if (layouts != null) {
			int size = layouts.length();
			for (int i = 0; i < size; i++) {
				JSONObject item = layouts.optJSONObject(i);
				entity.add(unbuild(item));
			}
		}
	}

	@Override
	public MetaComponentView newInstance() {
		return new MetaComponentView();
	}
	
	/**
	 * Picks the layout class from the integer "type" and leaves the field reading to
	 * JSONHandlerUtil.unbuild for that class. For example, an entry with "type" 9 is built as a
	 * MetaTableLayout and one with 16 as a MetaFlexBox. optInt yields 0 when "type" is missing,
	 * and 0 or any value without a case, such as 3 or 13, leaves the result null.
	 */
	private MetaComponentLayout<?> unbuild(JSONObject json) throws Throwable {
		int type = json.optInt("type");
		MetaComponentLayout<?> layout = null;
		switch (type) {
		case 1: {
			layout = JSONHandlerUtil.unbuild(MetaBorderLayout.class, json);
			break;
		}
		case 2: {
			layout = JSONHandlerUtil.unbuild(MetaColumnLayout.class, json);
			break;
		}
		case 4: {
			layout = JSONHandlerUtil.unbuild(MetaGridLayout.class, json);
			break;
		}
		case 5: {
			layout = JSONHandlerUtil.unbuild(MetaSplitLayout.class, json);
			break;
		}
		case 6: {
			layout = JSONHandlerUtil.unbuild(MetaFlowLayout.class, json);
			break;
		}
		case 7: {
			layout = JSONHandlerUtil.unbuild(MetaFlexFlowLayout.class, json);
			break;
		}
		case 8: {
			layout = JSONHandlerUtil.unbuild(MetaTabLayout.class, json);
			break;
		}
		case 9: {
			layout = JSONHandlerUtil.unbuild(MetaTableLayout.class, json);
			break;
		}
		case 10: {
			layout = JSONHandlerUtil.unbuild(MetaFluidTableLayout.class, json);
			break;
		}
		case 11: {
			layout = JSONHandlerUtil.unbuild(MetaLinearLayout.class, json);
			break;
		}
		case 12: {
			layout = JSONHandlerUtil.unbuild(MetaWizardLayout.class, json);
			break;
		}
		case 14: {
			// a table view layout is a table view here, not a component layout: the cast only keeps the type
			layout = (MetaComponentLayout<?>) (AbstractMetaObject) JSONHandlerUtil.unbuild(MetaTableViewLayout.class, json);
			break;
		}
		case 15: {
			layout = JSONHandlerUtil.unbuild(MetaCustomLayout.class, json);
			break;
		}
		case 16: {
			layout = JSONHandlerUtil.unbuild(MetaFlexBox.class, json);
			break;
		}
		}
		return layout;
	}
}
