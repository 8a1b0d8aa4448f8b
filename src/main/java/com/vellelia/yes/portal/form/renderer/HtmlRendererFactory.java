/*
 * Chooses the page renderer: type "1" gets the proxy renderer and any other value the plain one; a
 * null type throws NullPointerException.
 */
package com.vellelia.yes.portal.form.renderer;

import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.stub.HtmlRenderer;

public class HtmlRendererFactory {
	
	public static  IHtmlRenderer getHtmlRenderer(String type)
	{
		//如果为代理类型
		if (type.equals("1")) {
			return new ProxyHtmlRenderer();
		}
		else 
		{
			 return new HtmlRenderer();
		}
	}
}
