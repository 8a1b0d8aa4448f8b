package com.vellelia.yes.mid.mobile.web.form.component.html;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

/**
 * Base of the HTML elements of an HTML section: an element with a text and no data binding.
 */
public abstract class HtmlElement extends BaseComponent {

	/**
	 * Starts as "", so getText returns null only after setText(null).
	 */
	private String text = "";

	public HtmlElement(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public boolean isSupportDataBinding() {
		// No HTML element binds to data; subclasses inherit this.
		return false;
	}
}
