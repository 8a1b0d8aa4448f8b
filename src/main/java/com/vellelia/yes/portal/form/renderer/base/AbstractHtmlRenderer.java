/*
 * Dispatches component rendering to per-type element renderers registered from a subclass table,
 * falling back to a default renderer for unregistered types.
 */
package com.vellelia.yes.portal.form.renderer.base;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyDefaultRenderer;

import java.util.HashMap;

public abstract class AbstractHtmlRenderer implements IHtmlRenderer {
	protected HashMap<Integer, Object> rendererMap = new HashMap<Integer, Object>();
	
	public AbstractHtmlRenderer()
	{
		   // The abstract table is read during construction, before subclass fields are set, so it
		   // must not rely on them; each row is {Integer type, renderer}, and a repeated type
		   // keeps the last row.
		   Object[][] object = this.getRendererTable();
   		   for (int j = 0; j < object.length; j++)  {     
			   regRenderer( (Integer)object[j][0] , object[j][1] );
		   }
	}

	public void regRenderer(int componentType, Object obj) {
		rendererMap.put(componentType, obj);
	}
		
	public abstract Object[][] getRendererTable();
	
	/**
	 * Registered objects must implement IElementHtmlRenderer; an unknown key gets a new
	 * ProxyDefaultRenderer on every call.
	 */
	public IElementHtmlRenderer getRenderer(int key) {
		if (((IElementHtmlRenderer)rendererMap.get(key))==null)
		{
			return new ProxyDefaultRenderer();
		}
		else
		{
			return (IElementHtmlRenderer)rendererMap.get(key);
		}
	}

	public String render(BaseComponent model) {
		int type = model.getComponentType();
		return this.getRenderer(type).render(this, model);

	}
}
