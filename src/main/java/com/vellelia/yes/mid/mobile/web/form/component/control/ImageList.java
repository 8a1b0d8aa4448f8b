/*
 * Declares an image list control that carries only its tag name and type code: it ignores every
 * event, reports null value, text and old value, cannot take focus and ignores the required mark,
 * yet still declares data-binding support.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class ImageList extends BaseComponent {

	public ImageList(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public static final String TAGNAME = "ImageList";

	@Override
	public String getTagName() {
		return ImageList.TAGNAME;
	}

	@Override
	public int getComponentType() {
		return 218;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	/**
	 * The body is empty, so setting or clearing the required flag has no effect on this control.
	 */
	@Override
	public void setRequiredMark(boolean isRequired) {
	}

	public void requestFocus() {
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}
}
