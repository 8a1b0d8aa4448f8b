/*
 * Builds MapDraw models from map metadata. newModel makes an empty MapDraw for the form and
 * parent. load runs the inherited loading, copies the type and URL, then passes each key and value
 * pair from the metadata parameter list onto the map.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.map.MapDraw;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

import java.util.Iterator;

public class MapDrawBuilder extends BaseComponentBuilder<MapDraw, MetaMapDraw>{

	public MapDraw newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaMapDraw meta, Object layout) throws Throwable {		
		return new MapDraw(form, parent);
	}
	
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MapDraw map, MetaMapDraw meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, map, meta, layout, hook);
		map.setType(meta.getType());
		map.setURL(meta.getURL());
		
		//参数传递
		MetaPara metaPara = null;
		// A null parameter list is allowed and means no parameters are passed; an empty list has
		// the same effect because the loop never runs.
		MetaParas metaParas = meta.getParas();
		if (metaParas != null) {
			Iterator<MetaPara> itPara = metaParas.iterator();
			while (itPara.hasNext()) {
				metaPara = itPara.next();
				// Pairs are applied in iteration order, so when two entries share a key, what
				// setPara does with the repeated key decides the result.
				map.setPara(metaPara.getKey(), metaPara.getValue());
			}
		}
	}
}
