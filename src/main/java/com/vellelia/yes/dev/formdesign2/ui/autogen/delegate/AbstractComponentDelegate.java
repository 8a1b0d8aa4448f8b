/*
 * Builds the query-panel controls and the list view column that mirror one bill-form control in
 * its view form. The constructor records the control's key, caption, control type and data-binding
 * column key. createViewComponent then creates the first query editor and its label, an optional
 * second pair, and the list column; subclasses supply the control-specific editors, conditions and
 * column properties.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yes.dev.formdesign2.ui.autogen.MetaViewComponent;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public abstract class AbstractComponentDelegate {

	private static final String QUERY_LABEL_PREFIX = "L_";

	private String baseKey = null;
	private String baseCaption = null;
	private int baseControlType = -1;
	private String baseColumnKey = null;

	protected MetaComponent baseComponent = null;

	private static final String LISTVIEW_COLUMN_POSTFIX = "_LV";

	public AbstractComponentDelegate(MetaComponent component) {
		baseKey = component.getKey();
		baseCaption = component.getCaption();
		baseControlType = component.getControlType();
		// The control must already have a data binding when the delegate is constructed.
		baseColumnKey = component.getDataBinding().getColumnKey();
		baseComponent = component;
	}

	/**
	 * All keys come from the bill key: for "Amount" the editors are "Amount" and "Amount_Comp2",
	 * and the labels are "L_Amount" and "L_Amount_Comp2". Each editor's buddy key names its label,
	 * which is how removal finds the label. The second pair and its condition exist only when
	 * createNewQueryComponent2 returns non-null.
	 */
	private void createQueryComponent(MetaViewComponent viewComp) {
		MetaComponent comp1 = createNewQueryComponent1();
		comp1.setKey(baseComponent.getKey());
		comp1.setCaption(baseComponent.getCaption());
		comp1.setCondition(createCondition1());
		viewComp.setQueryComponent1(comp1);

		MetaLabel label = createQueryLabel1();
		viewComp.setQueryLabel1(label);
		comp1.setBuddyKey(label.getKey());

		MetaComponent comp2 = createNewQueryComponent2();
		if (comp2 != null) {
			comp2.setKey(baseComponent.getKey() + "_Comp2");
			comp2.setCaption(StringTable.getString("Form", "To"));
			comp2.setCondition(createCondition2());
			viewComp.setQueryComponent2(comp2);

			label = createQueryLabel2();
			viewComp.setQueryLabel2(label);
			comp2.setBuddyKey(label.getKey());
		}
	}

	protected abstract MetaComponent createNewQueryComponent1();

	protected abstract MetaComponent createNewQueryComponent2();

	protected abstract MetaCondition createCondition1();

	protected abstract MetaCondition createCondition2();

	protected MetaLabel createQueryLabel2() {
		MetaLabel label = new MetaLabel();
		label.setKey(QUERY_LABEL_PREFIX + baseKey + "_Comp2");
		label.setCaption(StringTable.getString("Form", "To"));
		return label;
	}

	protected MetaLabel createQueryLabel1() {
		MetaLabel label = new MetaLabel();
		label.setKey(QUERY_LABEL_PREFIX + baseKey);
		label.setCaption(baseCaption);
		return label;
	}

	/**
	 * The column key is the bill key plus "_LV", for example "Amount_LV", and the column reads the
	 * bill control's bound column. Subclasses adjust the properties last, after these base fields
	 * are set.
	 */
	private MetaListViewColumn createListViewColumn() {
		MetaListViewColumn column = new MetaListViewColumn();
		String key = baseKey + LISTVIEW_COLUMN_POSTFIX;
		column.setKey(key);
		column.setCaption(baseCaption);
		column.setColumnType(baseControlType);
		column.setDataColumnKey(baseColumnKey);
		updateListViewColumnProperties(column);
		return column;
	}

	public MetaViewComponent createViewComponent() {
		MetaViewComponent viewComp = new MetaViewComponent(baseComponent);
		createQueryComponent(viewComp);
		viewComp.setListViewColumn(createListViewColumn());

		return viewComp;
	}

	protected abstract void updateListViewColumnProperties(MetaListViewColumn listViewColumn);

}
