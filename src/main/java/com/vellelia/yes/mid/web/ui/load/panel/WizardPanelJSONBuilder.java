/*
 * Produces a wizard panel's JSON: the base panel fields, layout WizardLayout, and an items array
 * with one child per wizard step built by the root builder. When a finish script is defined, its
 * trimmed content is added as well. Steps appear in the order the layout iterator returns them.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WizardPanelJSONBuilder extends BasePanelJSONBuilder<MetaWizardPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaWizardPanel component) throws Throwable{
		super.load(ve, rootJSONBuilder, jso, form, component);
		jso.put("layout", "WizardLayout");
		
		Iterator<MetaLayoutWizardItem> iterator = component.newLayout().iterator();
		JSONArray listArray = new JSONArray();
	    while(iterator.hasNext()) {
	    	// Each step key is resolved to its component and built recursively, so step panels
	    	// expand their own children.
	    	listArray.put(rootJSONBuilder.build(ve, rootJSONBuilder, form, component.getComponent(iterator.next().getKey())));
	    }
	    jso.put("items", listArray);
	    
	    MetaBaseScript finish = component.getFinish();
	    if (finish != null) {
	    	// Surrounding whitespace is trimmed from the script; a null finish leaves no finish
	    	// key at all.
	    	jso.put("finish", finish.getContent().trim());
	    }
	}
}
