/*
 * Adds a new component, and optionally a buddy to its left, into a column layout panel at a given
 * row and column, and removes them on undo. doCmd registers keys with the site, records whether
 * placing the component opened a new row, links the buddy and selects the new component. undoCmd
 * uses top and that record to take the components, and the row if it was new, back out, then
 * selects the panel.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

/**
 * 容器：column Panel COP
 */
public class AddVestComponentToColumnLayoutCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private int left = 0;

	private int top = 0;

	private int right = 0;
	
	private String bindingGridKey = "";

	private BaseDesignComponent2 newComponent = null;

	private BaseDesignComponent2 newBuddyComponent = null;

	/**
	 * Set from addComponent's return value in doCmd; undoCmd removes the row at top only when it
	 * is true.
	 */
	private boolean isNewRow = false;

	public AddVestComponentToColumnLayoutCmd(BaseDesignComponent2 source, 
			BaseDesignComponent2 newComponent, BaseDesignComponent2 newBuddyComponent, int left,
			int top) {
		this.source = source;
		this.left = left;
		this.top = top;
		// right starts equal to left, so the span computed in doCmd is 1: for left = 3, right = 3
		// and columnSpan = 3 - 3 + 1 = 1.
		this.right = left;
		this.newComponent = newComponent;
		this.newBuddyComponent = newBuddyComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(this.newComponent.getKey());
		
		// 设置从表绑定的表格
		if (newComponent.getComponentType() == 247) {
			MetaSubDetail subDetail =(MetaSubDetail) ((DesignSubDetail2)newComponent).getMetaObject();
			subDetail.setBindingGridKey(this.bindingGridKey);
		}
		
		int columnSpan = right - left + 1;
		DesignColumnLayoutPanel2 columnLayoutPanel = (DesignColumnLayoutPanel2) source;
		isNewRow = columnLayoutPanel.addComponent(newComponent, top, left, columnSpan);
		// The buddy goes one column left of the new component with span 1, so it needs left > 0:
		// at left = 3 it lands in column 2 of row top.
		if (left > 0 && newBuddyComponent != null) {
			keys.add(newBuddyComponent.getKey());
			columnLayoutPanel.addComponent(newBuddyComponent, top, left - 1, 1);
		}
		source.getSite().getSelectionModel().add(this.newComponent, true);

		// setBuddy receives newBuddyComponent as given, including null.
		newComponent.setBuddy(this.newBuddyComponent);
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignColumnLayoutPanel2 columnLayoutPanel = (DesignColumnLayoutPanel2) source;
		columnLayoutPanel.removeComponent(top, newComponent);

		if (newBuddyComponent != null) {
			keys.remove(newBuddyComponent.getKey());
			columnLayoutPanel.removeComponent(top, newBuddyComponent);
		}

		if (isNewRow) {
			columnLayoutPanel.removeRow(top);
		}

		// Selection is cleared before the panel is selected, so none of the removed components
		// stays selected.
		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(source, true);
	}

}
