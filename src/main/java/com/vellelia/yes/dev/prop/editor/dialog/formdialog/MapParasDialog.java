/*
 * Property-dialog adapter for a MetaParas key/value list. getDialog creates a fresh
 * impl_MapParasDialog, and the other dialog calls forward to it. toString and toObject convert the
 * list to and from {Key:k,Value:v} entries joined by semicolons.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_MapParasDialog;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class MapParasDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_MapParasDialog impl = null;
	
	private static MapParasDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject propertyObject, Property property) {
		impl = new impl_MapParasDialog();
		return impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
	}
	
	@Override
	public Object getResult() {
		this.value = impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject parent, Property property) {
		impl.updateDialogContent(env, parent, property);
	}

	public static MapParasDialog getInstance() {
		if (instance == null) {
			instance = new MapParasDialog();
		}
		return instance;
	}
	
	@Override
	public String toString(Object value) {
		StringBuilder b = new StringBuilder();
		if (value != null) {
			MetaParas mps = (MetaParas)value;
			for (int i = 0; i < mps.size(); i ++) {
				MetaPara mp = mps.get(i);
				String k = mp.getKey();
				// An empty value is written as the word null so the entry is never blank; toObject
				// turns null back into an empty string.
				String v = mp.getValue().isEmpty() ? "null" : mp.getValue();
				b.append("{Key:").append(k).append(",Value:").append(v).append("}").append(";");
			}
			// Removes the semicolon after the last entry; an empty list yields an empty string.
			if (b.length() > 1) {
				b.deleteCharAt(b.length() - 1);
			}
		}
		return b.toString();
	}

	@Override
	public Object toObject(Object propertyObject, String value) {
		// Blank text gives null rather than an empty MetaParas.
		if (value.trim().isEmpty()) {
			return null;
		}
		MetaParas mps = new MetaParas();
		String[] paras = value.split(";");
		for (int i = 0; i < paras.length; i ++) {
			String para = paras[i];
			
			// For {Key:a,Value:1} the key runs from after the first colon to the first comma,
			// giving a. The value runs from after the next colon to the character before the
			// closing brace, giving 1.
			int s1 = para.indexOf(":") + 1;
			int s2 = para.indexOf(",");
			String key = para.substring(s1, s2);
			
			int s3 = para.indexOf(":", s2) + 1;
			String v = para.substring(s3, para.length() - 1);
			
			MetaPara mp = new MetaPara();
			mp.setKey(key);
			v = v.equals("null") ? "" : v;
			mp.setValue(v);
			mps.add(mp);
		}
		return mps;
	}
}
