/*
 * Converts a flex-box panel's metadata into client JSON, adding the repeat count and layout type
 * to the base panel fields. Items follow the order of the layout's entries, not the panel's
 * component order. Each entry's key is looked up as a component, which is then built through the
 * root factory.
 */
package com.vellelia.yes.mid.web.ui.load.panel.flexboxpaneljsonbuilder;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.FlexBoxPanel.MetaFlexBoxPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FlexBoxPanel标签的解析类
 */
public class FlexBoxPanelJSONBuilder extends BasePanelJSONBuilder<MetaFlexBoxPanel> {

	@Override
	public void load(VE _ve, IRootJSONBuilder<AbstractMetaObject> _rootObjectFactory, JSONObject rootJO, MetaForm metaForm, MetaFlexBoxPanel gridLayoutPanel) throws Throwable {
		
		super.load(_ve, _rootObjectFactory, rootJO, metaForm, gridLayoutPanel);
		rootJO.put("repeatCount", gridLayoutPanel.getRepeatCount());//可重复数
		rootJO.put("layout", "FlexBox");//布局方式
		
		// The iterator is untyped and each element is cast to MetaLayoutItem, so a layout holding
		// any other element type fails with a ClassCastException.
		Iterator<?> it = gridLayoutPanel.newLayout().iterator();
		JSONArray componentJA = new JSONArray();
		MetaComponent component;
		while (it.hasNext()) {
			component = gridLayoutPanel.getComponent(((MetaLayoutItem) it.next()).getKey());
			JSONObject componentJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, component);
			componentJA.put(componentJO);
		}
		rootJO.put("items", componentJA);//items
	}
}
