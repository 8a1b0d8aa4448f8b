/*
 * Turns a map-drawing metadata node into a MapDraw control model. newModel creates the empty
 * control under the given form and parent. load first applies the common component settings from
 * the base builder, then copies the type, the URL and any key/value parameters declared in the
 * metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.map.MapDraw;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

import java.util.Iterator;

public class MapDrawBuilder extends BaseComponentBuilder<MapDraw, MetaMapDraw> {

	@Override
	public MapDraw newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaMapDraw meta, Object layout) throws Throwable {
		return new MapDraw(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MapDraw map,
			MetaMapDraw meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, map, meta, layout, hook);
		map.setType(meta.getType());
		map.setURL(meta.getURL());
		// A missing parameter collection is skipped, so a map without parameters still loads.
		// Otherwise each entry is passed to the control one by one, in the collection's iteration
		// order.
		MetaPara metaPara = null;
		MetaParas metaParas = meta.getParas();
		if (metaParas != null) {
			Iterator<MetaPara> itPara = metaParas.iterator();
			while (itPara.hasNext()) {
				metaPara = itPara.next();
				map.setPara(metaPara.getKey(), metaPara.getValue());
			}
		}
	}
}
