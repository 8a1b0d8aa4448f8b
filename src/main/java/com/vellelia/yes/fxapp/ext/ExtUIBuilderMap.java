/*
 * Looks up a component builder by key from the base UIBuilderMap and, only when that gives null,
 * from a static extension map shared by all instances. The extension map starts empty and this
 * class only reads it.
 */
package com.vellelia.yes.fxapp.ext;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.UIBuilderMap;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.HashMap;

public class ExtUIBuilderMap extends UIBuilderMap {
	private static HashMap<Integer, IComponentBuilder<BaseComponent, MetaComponent>> extLoadActionMap = null;
	static {
		extLoadActionMap = new HashMap<>();		
	}
	
	@Override
	public IComponentBuilder<BaseComponent, MetaComponent> getBuilder(Integer key) {
		IComponentBuilder<BaseComponent, MetaComponent> builder = super.getBuilder(key);
		if(builder == null) {
			builder = extLoadActionMap.get(key);
		}
		return builder;
	}
}
