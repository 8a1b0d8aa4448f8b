/*
 * Attachment control carrying a maximum size and a preview flag. It holds no value and does not
 * bind data. On any event it reads a file ID, a form key and a form ID from the event parameters.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import org.json.JSONObject;

public class Attachment extends BaseComponent{

	public Attachment(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public String getStringValue() {
		return null;
	}

	public void requestFocus() {
	}

	/**
	 * Stays -1 until a maximum size is set.
	 */
	private int maxSize = -1;
	private boolean preview = false;

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "Attachment";
	}

	@Override
	public int getComponentType() {
		return 245;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
			// The parameter map's string form is parsed as JSON. getInt and getString throw
			// JSONException when a key is missing or has the wrong type, so the event fails unless
			// fileID, formKey and formID are all present.
			JSONObject paraObj = new JSONObject(paras.toString());
			paraObj.getInt("fileID");
			paraObj.getString("formKey");
			paraObj.getString("formID");
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}	
}
