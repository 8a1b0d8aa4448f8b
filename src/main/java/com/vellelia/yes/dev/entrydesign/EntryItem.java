/*
 * Represents one node of the entry tree: its key, caption, icon, expansion and root flags, and the
 * metadata object behind it. getMetaValue looks up a named property on that metadata, handling a
 * MetaEntry and a MetaEntryItem with separate key sets. toString returns the stored caption.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yigo.common.def.FormTarget;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

public class EntryItem {
	
	String key = "";

	String caption = "";

	String icon = "";

	boolean isExpandNode = false;
	
	boolean isRoot = false;

	/**
	 * Holds either a MetaEntry or a MetaEntryItem. getMetaValue treats anything that is not a
	 * MetaEntry as a MetaEntryItem.
	 */
	AbstractCompositeObject meta = null;

	EntryItem() {

	}

	/**
	 * Keys match exactly, and an unknown key yields null. For example, "Open" on a MetaEntry gives
	 * the string form of isOpen(), while on a MetaEntryItem it gives null.
	 */
	public final Object getMetaValue(String key) {
		Object result = null;
		// For a MetaEntry, only Key, Caption, Visible, Open, Icon and OnClick produce values.
		// Content, ShortCuts, Enable, View, Parameters, Type, Form, ScriptType and Single are
		// matched but leave result null, and Target is not matched at all.
		if (meta instanceof MetaEntry) {
			MetaEntry tempMeta = (MetaEntry) (this.meta);
			if (key.equals("Key")) {
				result = tempMeta.getKey();
			} else if (key.equals("Caption")) {
				result = tempMeta.getCaption();
			} else if (key.equals("Content")) {
			} else if (key.equals("ShortCuts")) {
			} else if (key.equals("Enable")) {
			} else if (key.equals("Visible")) {
				result = tempMeta.getVisible();
			} else if (key.equals("View")) {
			} else if (key.equals("Parameters")) {
			} else if (key.equals("Open")) {
				result = TypeConvertor.toString(tempMeta.isOpen());
			} else if (key.equals("Type")) {
			} else if (key.equals("Form")) {
			} else if (key.equals("ScriptType")) {
			} else if (key.equals("Single")) {
			} else if (key.equals("Icon")) {
				result = tempMeta.getIcon();
			} else if (key.equals("OnClick")) {
				result = tempMeta.getOnClick();
			}

		} else {
			MetaEntryItem tempMeta = (MetaEntryItem) (this.meta);
			if (key.equals("Key")) {
				result = tempMeta.getKey();
			} else if (key.equals("Caption")) {
				result = tempMeta.getCaption();
			} else if (key.equals("Content")) {
				// Content and ScriptType both come from the item's action and stay null when the
				// item has no action.
				if(tempMeta.getAction() != null){
					result = tempMeta.getAction().getContent();
				}
			} else if (key.equals("ShortCuts")) {
				result = tempMeta.getShortKeys();
			} else if(key.equals("Enable")){
				result = tempMeta.getEnable();
			}else if (key.equals("Visible")) {
				result = tempMeta.getVisible();
			} else if(key.equals("View")){
				result = tempMeta.getView();
			} else if(key.equals("Parameters")){
				result = tempMeta.getParameters();
			} else if (key.equals("Open")) {
			} else if (key.equals("Type")) {
				// Type and Single are returned as strings through TypeConvertor, and Target as a
				// string through FormTarget, so callers receive text rather than the raw values.
				result = TypeConvertor.toString(tempMeta.getType());
			} else if (key.equals("Form")) {
				result = tempMeta.getFormKey();
			} else if("Target".equals(key)){
				result = FormTarget.toString(tempMeta.getTarget());
			}else if (key.equals("ScriptType")) {
				if(tempMeta.getAction() != null){
					result = TypeConvertor.toString(tempMeta.getAction().getType());
				}
			} else if (key.equals("Single")) {
				result = TypeConvertor.toString(tempMeta.isSingle());
			} else if (key.equals("Icon")) {
				result = tempMeta.getIcon();
			} else if (key.equals("OnClick")) {
				result = tempMeta.getOnClick();
			}
		}
		return result;
	}

	@Override
	public final String toString() {
		// Returns the caption field, not the metadata's caption, so changing the metadata does not
		// change this text until the field is updated.
		return this.caption;
	}

}
