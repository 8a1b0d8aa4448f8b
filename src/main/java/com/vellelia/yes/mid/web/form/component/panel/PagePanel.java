/*
 * Describes a page panel: the constructor only forwards the site and parent to BasePanel without
 * setting a layout. The panel reports tag "PagePanel" and component type 4. Focus and
 * required-mark requests do nothing, and the value, string, old-value and text accessors return
 * null while isNullValue answers false.
 */
package com.vellelia.yes.mid.web.form.component.panel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class PagePanel extends BasePanel {
	public PagePanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
		
	}

	@Override
	public boolean isNullValue() {
		return false;
	}
	
	@Override
	public Object getValue() {
		
		return null;
	}

	public String getTagName() {
		return "PagePanel";
	}

	@Override
	public int getComponentType() {
		return 4;
	}

	@Override
	public void requestFocus() {
		
	}
	
	public IUnitBehavior createBehavior(){
		return null;
	}

	public Object getOldValue() {
		return null;
	}
}
