/*
 * Ties the UI check rule grid to MetaUICheckRule objects held as row user data. Edits are never
 * refused, only the errorInfo and description columns are copied into the rule, and unlike the
 * status and timer task grids there are no keys to generate or track. Focus changes save and show
 * rows through the aspect, the script button opens a dialog with the form, and each value or row
 * change runs an EmptyCmd through DoCmd.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaUICheckRule;

final class UICheckRuleGridListener implements IEnGridListener {
	private EnGridModel gridModel;
	final IPlugin plugin;
	private ILiteForm form;
	final UICheckRuleDesignAspect uiCheckRuleAspect;

	UICheckRuleGridListener(final UICheckRuleDesignAspect uiCheckRuleAspect, final EnGridModel gridModel,
			final IPlugin plugin, final ILiteForm form) {
		this.uiCheckRuleAspect = uiCheckRuleAspect;
		this.gridModel = gridModel;
		this.plugin = plugin;
		this.form = form;
	}

	public boolean fireValueChanging(int r, int c, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	public void fireValueChanged(int r, int c) {
		System.out.println(r + "," + c + " value changed");
		EnGridRow row = this.gridModel.getRow(r);
		EnGridColumn col = this.gridModel.getColumn(c);
		Object value = this.gridModel.getCell(r, c).getValue();
		MetaUICheckRule uiCheckRule = (MetaUICheckRule) row.getUserData();
		String key = col.getKey();
		// Other columns leave the rule unchanged but still trigger the command below.
		if (key.equals("errorInfo")) {
			uiCheckRule.setErrorInfo(TypeConvertor.toString(value));
		} else if (key.equals("description")) {
			uiCheckRule.setDescription(TypeConvertor.toString(value));
		}
		DoCmd.doCmd(this.plugin, this.uiCheckRuleAspect, new EmptyCmd());
	}

	public void fireButtonClicked(int r, int c) {
		EnGridRow row = this.gridModel.getRow(r);
		EnGridColumn col = this.gridModel.getColumn(c);
		String key = col.getKey();
		if (key.equals("script")) {
			MetaUICheckRule trigger = (MetaUICheckRule) row.getUserData();
			// A new rule is made just for the dialog when the row has none; it reaches the row
			// only through the dialog's eventHandler.
			if (trigger == null) {
				trigger = new MetaUICheckRule();
			}
			String title = StringTable.getString("General", "Set");
			new UICheckRuleScriptDialog(this, form, title, trigger, row);
		}
	}

	public void fireFocusRowChanged(int oldRow, int newRow) {
		// A negative index stands for no row; the row being left is saved before the new one is
		// shown.
		if (oldRow >= 0) {
			EnGridRow row = this.gridModel.getRow(oldRow);
			this.uiCheckRuleAspect.saveProperty(row);
		}
		if (newRow >= 0) {
			EnGridRow row = this.gridModel.getRow(newRow);
			this.uiCheckRuleAspect.showProperty(row);
		}
	}

	public void fireRowChanged(int r, boolean isInsert, boolean isDelete, boolean up, boolean down) {
		if (isInsert) {
			MetaUICheckRule uiCheckRule = new MetaUICheckRule();
			this.gridModel.getRow(r).setUserData(uiCheckRule);
		}
		// An empty grid after a delete has no row to show, so the container's content is cleared.
		if (isDelete && gridModel.getRowCount() == 0) {
			this.uiCheckRuleAspect.container.setContent(null);
		}
		DoCmd.doCmd(this.plugin, this.uiCheckRuleAspect, new EmptyCmd());
	}

	public boolean fireRowChanging(int r, boolean isInsert, boolean isDelete, boolean up, boolean down) {
		return true;
	}
}
