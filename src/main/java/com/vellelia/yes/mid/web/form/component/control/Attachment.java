/*
 * Models an attachment control that holds no value and does not bind to data; it only keeps a
 * maximum size and a preview flag for other code to read. Its event handler parses the parameter
 * map as JSON and reads a numeric file ID and string form key and form ID from it.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import org.json.JSONObject;

public class Attachment extends BaseComponent {
	
	public Attachment(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * Starts at -1 and stays there until setMaxSize is called.
	 */
	private int maxSize = -1;
	private boolean preview = false;

	public String getStringValue() {
		return null;
	}

	public void requestFocus() {
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isPreview() {
		return this.preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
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
		// The parameter map's string form is parsed as JSON, so getInt and getString throw
		// JSONException if any of the three keys is missing or holds the wrong type.
		JSONObject paraObj = new JSONObject(paras.toString());  
		int fileID = paraObj.getInt("fileID");
		String formKey = paraObj.getString("formKey");
		String formID = paraObj.getString("formID");
	}

	public Object getOldValue() {
		return null;
	}
}
