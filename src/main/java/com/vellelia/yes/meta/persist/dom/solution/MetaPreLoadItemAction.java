/*
 * Maps a MetaPreLoadItem to and from the attributes of its DOM element, reading Key, EntryPath,
 * Condition, Close and Target on load and writing them on save.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.FormTarget;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPreLoadItemAction extends  BaseDomAction< MetaPreLoadItem>{

	@Override
	public void load(Document document, Element element, MetaPreLoadItem object, int runType) {
		object.setKey(DomHelper.readAttr(element, "Key",  ""));//$NON-NLS-1$
		object.setEntryPath(DomHelper.readAttr(element, "EntryPath", ""));//$NON-NLS-1$
		object.setCondition(DomHelper.readAttr(element, "Condition",""));//$NON-NLS-1$
		// Missing attributes fall back to empty strings, Close to true, and Target to newtab
		// before FormTarget.parse converts it.
		object.setClose(DomHelper.readAttr(element, "Close", true));//$NON-NLS-1$
		object.setTarget(FormTarget.parse((DomHelper.readAttr(element, "Target","newtab"))));
	}

	@Override
	public void save(Document document, Element element, MetaPreLoadItem object, int runType) {
		// The defaults given here match those load falls back to; keep both sides in step when
		// changing either, or a round trip can alter values.
		DomHelper.writeAttr(element, "Key", object.getKey(), ""); //$NON-NLS-1$
		DomHelper.writeAttr(element, "EntryPath",object.getEntryPath(), "");//$NON-NLS-1$
		 DomHelper.writeAttr(element, "Condition", object.getCondition(), "");//$NON-NLS-1$
		DomHelper.writeAttr(element, "Close", Boolean.valueOf(object.isClose()), Boolean.valueOf(true));//$NON-NLS-1$
        DomHelper.writeAttr(element, "Target", FormTarget.toString(object.getTarget()), "newtab");//$NON-NLS-1$
	}

}
