/*
 * Builds a Gantt control. newModel constructs it, and load, after the inherited loading, copies
 * every key/value parameter from the metadata parameter collection onto the control through
 * setPara.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.gantt.Gantt;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.component.control.gantt.MetaGantt;

import java.util.Iterator;

public class GanttBuilder extends BaseComponentBuilder<Gantt, MetaGantt> {

	@Override
	public Gantt newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaGantt meta, Object layout) throws Throwable {
		return new Gantt(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, Gantt gantt, MetaGantt meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, gantt, meta, layout, hook);

		// Holds the current entry; it is reassigned on each pass of the loop below.
		MetaPara metaPara = null;
		MetaParas metaParas = meta.getParas();
		// A missing parameter collection is allowed and leaves the control without parameters;
		// otherwise each entry's key and value are passed unchanged to setPara in the collection's
		// iteration order.
		if (metaParas != null) {
			Iterator<MetaPara> itPara = metaParas.iterator();
			while (itPara.hasNext()) {
				metaPara = itPara.next();
				gantt.setPara(metaPara.getKey(), metaPara.getValue());
			}
		}
	}
}
