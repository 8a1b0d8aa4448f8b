/*
 * Link element with tag name a and component type 1001. It holds a URL and a target next to the
 * inherited text, and returns null as its value.
 */
package com.vellelia.yes.mid.web.form.component.html;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;

/**
 * Link element: its text, the URL it opens and the target (window) it opens in.
 */
public class Html_A extends HtmlElement {

	/**
	 * Href and target start as empty strings rather than null, so their getters return "" until a
	 * setter runs.
	 */
	private String href = "";

	private String target = "";

	public Html_A(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	@Override
	public int getComponentType() {
		return 1001;
	}

	@Override
	public String getTagName() {
		return "a";
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
