/*
 * Converts a collection of progress items to and from a semicolon-separated text and hands out the
 * JavaFX dialog used to edit them. getDialog must run before showInDialog, getResult or
 * updateDialogContent, since all three delegate to the impl it creates. toString and toObject do
 * not touch impl, so they work whether or not a dialog exists. Callers reach one shared object
 * through getInstance.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_ProgressIndicatorDialog;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * Singleton property dialog that converts progress items to
 * "{Key:..,Caption:..,Title:..,Message:..,DateTime:..};..." and back.
 */
public class ProgressIndicatorItemsDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_ProgressIndicatorDialog impl = null;
	
	private static ProgressIndicatorItemsDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject propertyObject, Property property) {
		// Each call builds a new dialog and drops the previous one, so the delegating methods act
		// on the most recent dialog.
		impl = new impl_ProgressIndicatorDialog();
		return impl;
	}
	
	@Override
	public void showInDialog(Object value) {

		this.value = value;
		impl.showContent(value);
	}
	
	@Override
	public Object getResult() {

		// The returned content is also kept in value, replacing whatever showInDialog stored.
		this.value = impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject parent, Property property) {
		impl.updateDialogContent(env, parent, property);
	}

	/**
	 * Creates the instance on first call; there is no locking, so two threads arriving together
	 * could each create one.
	 */
	public static ProgressIndicatorItemsDialog getInstance() {
		if (instance == null) {
			instance = new ProgressIndicatorItemsDialog();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		StringBuilder b = new StringBuilder();
		if (value != null) {
			MetaProgressItemCollection pis = (MetaProgressItemCollection) value;
			for (int i = 0; i < pis.size(); i ++) {
				MetaProgressItem mp = pis.get(i);
				String k = mp.getKey();
				// Empty fields are written as "null" and turned back into "" by toObject, so the
				// literal text "null" does not survive a round trip.
				String c = mp.getCaption().isEmpty() ? "null" : mp.getCaption();
				String t = mp.getTitle().isEmpty() ? "null" : mp.getTitle();
				String m = mp.getMessage().isEmpty() ? "null" : mp.getMessage();
				String d = mp.getDateTime().isEmpty() ? "null" : mp.getDateTime();
				b.append("{Key:").append(k);
				b.append(",Caption:").append(c);
				b.append(",Title:").append(t);
				b.append(",Message:").append(m);
				b.append(",DateTime:").append(d);
				// Every item, including the last, is followed by ';'. For key A with all other
				// fields empty the entry is
				// {Key:A,Caption:null,Title:null,Message:null,DateTime:null};
				b.append("}").append(";");
			}
			// Drops the final ';'. An empty collection leaves the builder empty and nothing is
			// removed.
			if (b.length() > 1) {
				b.deleteCharAt(b.length() - 1);
			}
		}
		return b.toString();
	}

	/**
	 * Fields are read in a fixed order by walking from each ',' to the next ':'. A field that
	 * contains ',' ';' or ':' moves every field after it. Blank text returns null.
	 */
	@Override
	public Object toObject(Object propertyObject, String value) {
		if (value.trim().isEmpty()) {
			return null;
		}
		MetaProgressItemCollection pic = new MetaProgressItemCollection();
		// Each piece still carries its own braces, such as {Key:A,...,DateTime:d}.
		String[] pis = value.split(";");
		for (int i = 0; i < pis.length; i ++) {
			String pi = pis[i];
			
			// The first ':' follows "{Key", and the key ends at the first ','. From
			// {Key:A,Caption:x,...} this gives "A".
			int p1 = pi.indexOf(":") + 1;
			int p2 = pi.indexOf(",");
			String key = pi.substring(p1, p2);
			
			// Searching from the previous comma skips the earlier fields. In
			// ",Caption:x,Title:..." p1 lands on 'x' and p2 on the comma after it.
			p1 = pi.indexOf(":", p2) + 1;
			p2 = pi.indexOf(",", p1);
			String caption = pi.substring(p1, p2);
			
			p1 = pi.indexOf(":", p2) + 1;
			p2 = pi.indexOf(",", p1);
			String title = pi.substring(p1, p2);
			
			p1 = pi.indexOf(":", p2) + 1;
			p2 = pi.indexOf(",", p1);
			String message = pi.substring(p1, p2);
			
			p1 = pi.indexOf(":", p2) + 1;
			// The last field runs up to the character before the closing '}'.
			String dateTime = pi.substring(p1, pi.length() - 1);
			
			MetaProgressItem mp = new MetaProgressItem();
			mp.setKey(key);
			mp.setCaption(caption.equals("null") ? "" : caption);
			mp.setTitle(title.equals("null") ? "" : title);
			mp.setMessage(message.equals("null") ? "" : message);
			mp.setDateTime(dateTime.equals("null") ? "" : dateTime);
			pic.add(mp);
		}
		return pic;
	}
}
