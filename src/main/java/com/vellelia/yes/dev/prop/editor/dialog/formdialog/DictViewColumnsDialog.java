/*
 * Adapts a dict-view column collection property to a property dialog, and converts it to and from
 * a ';'-separated text form. getDialog builds a fresh impl dialog that showInDialog,
 * updateDialogContent and getResult then use, so getDialog must be called before them. The single
 * shared instance comes from getInstance.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_DictViewColumnsDialog;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DictViewColumnsDialog extends AbstractPropDialog {
	/**
	 * Holds the object last passed to showInDialog, or the collection last read back by getResult.
	 */
	private Object value = null;
	private impl_DictViewColumnsDialog impl = null;
	private static DictViewColumnsDialog instance = null;
	
	public DictViewColumnsDialog() {
	
	}
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property prop) {
		// Each call replaces impl, so the other methods act on the most recently created dialog.
		impl = new impl_DictViewColumnsDialog();
		return impl;
	}
	
	@Override
	public void showInDialog(Object obj) {
		value = obj;
		impl.showContent(value);
	}
	
	@Override
	public Object getResult() {
		// The result is read from the dialog's current content, not from the object that was
		// shown.
		this.value = this.impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property prop) {
		impl.updateDialogContent(env, object, prop);
	}
	
	public static DictViewColumnsDialog getInstance() {
		if (instance == null) {
			instance = new DictViewColumnsDialog();
		}
		return instance;
	}
	
	/**
	 * Writes {Key:k,Caption:c} separated by ';', with an empty caption written as "null", for
	 * example {Key:A,Caption:null};{Key:B,Caption:Name}.
	 */
	@Override
	public String toString(Object value) {
		StringBuilder builder = new StringBuilder();
		if (value != null) {
			MetaDictViewColumnCollection members = (MetaDictViewColumnCollection) value;
			for (int i = 0; i < members.size(); i++) {
				MetaDictViewColumn dvcn = members.get(i);
				String key = dvcn.getKey();
				String caption = dvcn.getCaption().isEmpty() ? "null" : dvcn.getCaption();
				builder.append("{Key:").append(key).append(",Caption:").append(caption).append("};");
			}
			// Removes the trailing ';'; with no columns the builder stays empty and "" is
			// returned.
			if (builder.length() > 1) {
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		
		return builder.toString();
	}

	public Object toObject(Object value, String value2) {
		// Blank text removes the columns and gives null.
		if (value2.trim().isEmpty()) { // null if delete
			return null;
		}

		MetaDictViewColumnCollection items = new MetaDictViewColumnCollection();
		// For the segment {Key:A,Caption:null}, the first ':' is at 4 and the first ',' at 6,
		// giving key "A". The next ':' is at 14, so the caption starts at 15 and ends at the '}'
		// at 19, giving "null".
		String[] cdis = value2.split(";");
		for (int i = 0; i < cdis.length; i++) {
			String di = cdis[i];
			int preFix = di.indexOf(":") + 1;
			int sufFix = di.indexOf(",");
			String key = di.substring(preFix, sufFix);
			preFix = di.indexOf(":", sufFix) + 1;
			// There is no comma after the caption, so the closing brace ends it unless
			// the text has an extra comma.
			sufFix = di.indexOf(",", preFix);
			if (sufFix < 0) {
				sufFix = di.indexOf("}", preFix);
			}
			String caption = di.substring(preFix, sufFix);
			MetaDictViewColumn defaultItem = new MetaDictViewColumn();
			defaultItem.setKey(key);
			// "null" turns back into an empty caption, so a real caption "null" cannot be kept.
			defaultItem.setCaption(caption.equals("null") ? "" : caption);
			items.add(defaultItem);
		}
		return items;
	}
}
