/*
 * Maps a MetaRefreshState to and from a DOM element through four attributes: text, icon, icon
 * location and type. Load parses IconLocation and Type into their enums, and save turns them back
 * into strings with the matching toString methods. Neither method calls a superclass load or save,
 * so these four attributes are the only ones either method touches.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.refresh;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.def.RefreshStateType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshState;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRefreshStateAction extends BaseDomAction<MetaRefreshState> {

	@Override
	public void load(Document document, Element element, MetaRefreshState meta, int runType) {
		meta.setText(DomHelper.readAttr(element, "Text", null));
		meta.setIcon(DomHelper.readAttr(element, "Icon", null));
		// IconLocation falls back to Left in both load and save, while Type uses a null fallback
		// on both sides.
		meta.setIconLocation(IconLocationType.parse(DomHelper.readAttr(element, "IconLocation", "Left")));
		meta.setType(RefreshStateType.parse(DomHelper.readAttr(element, "Type", null)));
	}

	@Override
	public void save(Document document, Element element, MetaRefreshState meta, int runType) {
		DomHelper.writeAttr(element, "Text", meta.getText(), null);
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), null);
		DomHelper.writeAttr(element, "IconLocation", IconLocationType.toString(meta.getIconLocation()), "Left");
		DomHelper.writeAttr(element, "Type", RefreshStateType.toString(meta.getType()), null);
	}
}
