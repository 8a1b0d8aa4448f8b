/*
 * Builds a MapDraw for map metadata. create makes the bare control. build, after the base build,
 * copies the type and URL, adds each key and value pair from the metadata's parameter list in
 * order, and calls init last.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.MapDraw;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

import java.util.Iterator;

public class MapDrawBuilder extends BaseComponentBuilder<MapDraw, MetaMapDraw> {

    @Override
    public MapDraw build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaMapDraw pojo, Object layoutParam, IComponentBuilderHook hook) throws Throwable {
        MapDraw map = super.build(builder, form, parent, pojo, layoutParam, hook);
        map.setType(pojo.getType());
        map.setURL(pojo.getURL());

        // A null parameter list adds nothing, but init is still called.
        MetaParas metaParas = pojo.getParas();
        MetaPara metaPara = null;
        if (metaParas != null) {
            Iterator<MetaPara> itPara = metaParas.iterator();
            while (itPara.hasNext()) {
                metaPara = itPara.next();
                map.addPara(metaPara.getKey(), metaPara.getValue());
            }
        }
        // init runs only after the type, URL and every parameter are set; moving it earlier would
        // run it before the map carries them.
        map.init();
        return map;
    }
    
    @Override
	public MapDraw create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaMapDraw pojo, Object layoutParam) throws Throwable {
		return new MapDraw(form, parent);
	}

}
