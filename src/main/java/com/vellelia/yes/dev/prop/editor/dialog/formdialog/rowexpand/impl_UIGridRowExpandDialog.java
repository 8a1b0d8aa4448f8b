/*
 * Dialog for editing a grid row's expand settings: a source type (None, Dict or Formula), a cell
 * key that is picked from the row's cells or typed in, and a formula editor. showContent loads a
 * MetaRowExpand into these controls, and getContent reads them back into a new MetaRowExpand.
 * getContent returns null when None is chosen, so the row is left with no expand setting.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowexpand;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.FormulaInputPane;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowtree.ItemsUtil;
import com.vellelia.yes.fxwd.engrid.editor.gcSearchCellComboBox;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;

public class impl_UIGridRowExpandDialog extends Dialog<ButtonType> {
	private static final int NONE = -1;

	private ExComboBox cmbExpandType = null;
	private gcSearchCellComboBox<BaseComboItem<String>> cmbExpandCellKey = null;

	private FormulaInputPane textPane = null;
	private MetaGridRow metaRow = null;

	public impl_UIGridRowExpandDialog(IConfigEnv configEnv, IPropertyObject obj) {
		final DesignGridRow2 row = (DesignGridRow2) obj;
		// Kept so that showContent can fall back to the row's own expand object when it is given
		// no value.
		this.metaRow = (MetaGridRow) row.getMetaObject();
		EnGridPane generalPane = new EnGridPane();

		generalPane.setPadding(new Insets(10, 10, 10, 10));

		// Two columns, 200 wide for labels and 300 wide for editors; the separator and the formula
		// pane span both.
		generalPane.addColumn(new DefSize(0, 200));
		generalPane.addColumn(new DefSize(0, 300));
		generalPane.setHgap(5);
		generalPane.setVgap(5);

		int row_index = 0;

		// Adds a leading 30-high row whose index is not kept, which leaves an empty row above the
		// source type row.
		generalPane.addRow(new DefSize(0, 30));
		row_index = generalPane.addRow(new DefSize(0, 30));
		generalPane.addNode(new Label(StringTable.getString("Form", "ExpandSourceType")), 0, row_index, 1, 1);
		this.cmbExpandType = new ExComboBox();
		generalPane.addNode(this.cmbExpandType, 1, row_index, 1, 1);
		// getContent reads the values -1, 0 and 1 back as the expand type; -1 matches NONE and
		// makes getContent return null.
		this.cmbExpandType.setItems(FXCollections.observableArrayList(
				new ComboItem[] { new ComboItem(Integer.valueOf(-1), StringTable.getString("Form", "None")),
						new ComboItem(Integer.valueOf(0), StringTable.getString("Form", "Dict")),
						new ComboItem(Integer.valueOf(1), StringTable.getString("Form", "Formula")) }));

		row_index = generalPane.addRow(new DefSize(0, 30));
		generalPane.addNode(new Label(StringTable.getString("Form", "CellKey")), 0, row_index, 1, 1);
		this.cmbExpandCellKey = new gcSearchCellComboBox(true, true, null);
		// Lists only cells of the types that ItemsUtil.getDictCellKeyItems accepts; a key that is
		// not listed can still be typed into the editor.
		this.cmbExpandCellKey.setItems(ItemsUtil.getDictCellKeyItems(row));
		generalPane.addNode(this.cmbExpandCellKey, 1, row_index, 1, 1);

		row_index = generalPane.addRow(new DefSize(0, 30));
		generalPane.addNode(new Separator(), 0, row_index, 2, 1);

		row_index = generalPane.addRow(new DefSize(0, 300));

		this.textPane = new FormulaInputPane(row.getModel().getComponent().getForm(), false);
		// Double.MAX_VALUE in both directions lets the pane grow to fill its 300-high cell across
		// both columns.
		this.textPane.setMaxSize(1.7976931348623157E+308D, 1.7976931348623157E+308D);
		generalPane.addNode(this.textPane, 0, row_index, 2, 1);

		getDialogPane().getButtonTypes().addAll(new ButtonType[] { ButtonType.OK, ButtonType.CANCEL });
		getDialogPane().setContent(generalPane);

		setResizable(false);
	}

	public void updateDialogContent(IConfigEnv configEnv, IPropertyObject obj, Property curProp) {
	}

	public void showContent(Object value) {
		MetaRowExpand data = (MetaRowExpand) value;
		if (data == null) {
			// With no value, the controls show the row's own expand object from ensureRowExpand.
			MetaRowExpand tmp = this.metaRow.ensureRowExpand();
			data = tmp;
		}

		this.cmbExpandType.setValueEx(data.getExpandType());
		// Selects the matching item if the key is listed; otherwise it writes the key as text into
		// the editor so the key is kept.
		ItemsUtil.setComboValueEx(this.cmbExpandCellKey, data.getCellKey());

		// The script type is converted to its string name for the pane and parsed back in
		// getContent.
		this.textPane.setType(ScriptType.toString(data.getType()));
		this.textPane.setContentText(data.getContent());
	}

	public MetaRowExpand getContent() {
		int expandType = TypeConvertor.toInteger(this.cmbExpandType.getValue().getValue());
		if (-1 == expandType) {
			return null;
		}

		MetaRowExpand data;
		(data = new MetaRowExpand()).setExpandType(expandType);
		// Takes the selected item's key, or the typed text when nothing is selected.
		data.setCellKey(ItemsUtil.getComboValueEx(this.cmbExpandCellKey));
		data.setType(ScriptType.parse(this.textPane.getType()));
		data.setContent(this.textPane.getContentText());

		return data;
	}
}
