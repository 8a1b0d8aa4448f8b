/*
 * Represents one row of a designed table view. It combines a JavaFX Label that stands for the row
 * on the design surface, a MetaTableRow that holds the row's saved settings, and a lazily built
 * list of editable properties. The constructor takes a row key from the owning DesignTableView2
 * and records it in that view's shared rowKeys list, so the view must exist before any row. Each
 * property object built in getPropertyList reads and writes the MetaTableRow through
 * getMetaObject, and updatePropertyValue and getPropertyValue just forward to those objects.
 * getRowType and getTableKey read the same meta object, so it must stay a MetaTableRow.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.CombinationEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.TableViewActionCollectionDialog;
import com.vellelia.yes.dev.prop.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop.propitem.PageLoadTypeItem;
import com.vellelia.yes.dev.prop.propitem.TableRowStyleItem;
import com.vellelia.yes.dev.prop.propitem.TableViewRowTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignTableRow2 implements IPropertyObject, ISelectionObject {
	/**
	 * Saved settings for the row. It starts as a fresh MetaTableRow, and every cast in this class
	 * and in the property classes assumes it stays one.
	 */
	private AbstractMetaObject metaObject = null;
	/**
	 * Built on the first getPropertyList call and reused after that.
	 */
	private PropertyList propertyList = null;
	/**
	 * Mirror of the meta object's key; it is also the entry this row added to the view's rowKeys
	 * list.
	 */
	private String key = null;
	/**
	 * Node that represents the row on the design surface; only its background is set here.
	 */
	private Label impl = null;
	/**
	 * Component placed in the row. When the row is added or removed, DesignTableView2 registers
	 * this component in the form cache or deletes it from there, and skips that step when it is
	 * null.
	 */
	private BaseDesignComponent2 root = null;
	private DesignTableView2 tableView = null;

	public DesignTableRow2(DesignTableView2 tableView) {
		this.tableView = tableView;

		metaObject = new MetaTableRow();
		// The label must exist before setDefaultColor runs, because that call sets the label's
		// background.
		impl = new Label();
		this.setDefaultColor();
		// Asks UniqueKeyUtil for a key using the view's current row keys and the prefix "row". The
		// key is then added to that same list, so rows created later see it as taken.
		this.key = UniqueKeyUtil.getKey(tableView.getRowKeys(), "row");

		tableView.getRowKeys().add(this.key);
		((MetaTableRow) metaObject).setKey(key);
	}

	/**
	 * Fills the whole label with one fixed web color. Null radii and insets give square corners
	 * and no inset.
	 */
	public void setDefaultColor() {
		impl.setBackground(new Background(new BackgroundFill(Color.web("#dddddd"), null, null)));
	}

	/**
	 * Same fill as setDefaultColor but light sky blue; each of the two calls replaces the other's
	 * background.
	 */
	public void setFocuseColor() {
		impl.setBackground(new Background(new BackgroundFill(Color.LIGHTSKYBLUE, null, null)));
	}

	@Override
	public PropertyList getPropertyList() {
		// Built only once, and later calls return the same list. As a result, the form key passed
		// to the table-key item and to the script dialogs below is read from the view's site on
		// the first call only.
		if (propertyList == null) {
			propertyList = new PropertyList();

			// Each Property pairs a ComponentDescription entry with a value object that receives
			// this row both as binding object and as owner. The property classes read the row
			// through the owner argument.
			Property prop_tableroy_key = new Property(ComponentDescription.tableRowKey(),
					new TableRowKeyProperty(this, new TextCheckInvalidPropEditorFactory(), this));
			propertyList.addProperty(prop_tableroy_key);

			Property prop_tableroy_rowType = new Property(ComponentDescription.tableRowRowType(),
					new TableRowRowTypeProperty(this, new ComboBoxPropEditorFactory(new TableViewRowTypeItem()),
							this));
			propertyList.addProperty(prop_tableroy_rowType);

			// The table-key choices come from a DBTableKeyItem built for the current form's key.
			Property prop_tablerow_tableKey = new Property(ComponentDescription.tableRowTableKey(),
					new TableKeyProperty(this,
							new ComboBoxPropEditorFactory(new DBTableKeyItem(tableView.getSite().getFormKey())), this));
			propertyList.addProperty(prop_tablerow_tableKey);

			Property prop_tableroy_rowStyle = new Property(ComponentDescription.tableRowStyle(),
					new StyleProperty(this, new ComboBoxPropEditorFactory(new TableRowStyleItem()), this));
			propertyList.addProperty(prop_tableroy_rowStyle);

			// The spinner factories in this list all take 0 and Integer.MAX_VALUE as their first
			// two arguments. They differ only in the third: 0 here, 2 for the prompt row count and
			// 50 for the page row count.
			Property prop_tablerow_columnCount = new Property(ComponentDescription.tableRowColumnCount(),
					new ColumnCountProperty(this,
							new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 0D), this));
			propertyList.addProperty(prop_tablerow_columnCount);

			// Script properties open a TextFormulaScriptDialog named after the event (here
			// RowClick) for the current form.
			Property prop_tablerow_rowClick = new Property(ComponentDescription.tableRowRowClick(),
					new RowClickProperty(this, new TextButtonPropEditorFactory(
							new TextFormulaScriptDialog("RowClick", this.getTableView().getSite().getFormKey())),
							this));
			propertyList.addProperty(prop_tablerow_rowClick);

			Property prop_tablerow_rowDBClick = new Property(ComponentDescription.tableRowRowDblClick(),
					new RowDblClickProperty(this, new TextButtonPropEditorFactory(
							new TextFormulaScriptDialog("RowDblClick", this.getTableView().getSite().getFormKey())),
							this));
			propertyList.addProperty(prop_tablerow_rowDBClick);

			Property prop_tablerow_focusRowChanged = new Property(ComponentDescription.tableRowFocusRowChanged(),
					new TableRowFocusRowChangedProperty(this, new TextButtonPropEditorFactory(
							new TextFormulaScriptDialog("FocusRowChanged", this.getTableView().getSite().getFormKey())),
							this));
			propertyList.addProperty(prop_tablerow_focusRowChanged);

			// The action collection is edited in its own dialog rather than as a formula script.
			Property prop_tablerow_actionCollection = new Property(ComponentDescription.tableRowActionCollection(),
					new TableRowActionCollectionProperty(this,
							new TextButtonPropEditorFactory(new TableViewActionCollectionDialog()), this));
			propertyList.addProperty(prop_tablerow_actionCollection);

			Property prop_tablerow_groupColumnKeys = new Property(ComponentDescription.tableRowGroupColumnKeys(),
					new TableRowGroupColumnKeysProperty(this, new TextPropEditorFactory(), this));
			propertyList.addProperty(prop_tablerow_groupColumnKeys);

			Property prop_tableroy_separatorStyle = new Property(ComponentDescription.tableRowSeparatorStyle(),
					new TableRowSeparatorStyleProperty(this, new TextPropEditorFactory(), this));
			propertyList.addProperty(prop_tableroy_separatorStyle);

			Property prop_tablerow_separatorColor = new Property(ComponentDescription.tableRowSeparatorColor(),
					new TableRowSeparatorColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
			propertyList.addProperty(prop_tablerow_separatorColor);

			// Separator offset and top margin each use a CombinationEditorFactory built with 0.
			Property prop_tablerow_separatorOffset = new Property(ComponentDescription.tableRowSeparatorOffset(),
					new TableRowSeparatorOffsetProperty(this,
							new CombinationEditorFactory(0), this));
			propertyList.addProperty(prop_tablerow_separatorOffset);

			Property prop_tablerow_topMargin = new Property(ComponentDescription.tableRowTopMargin(),
					new TableRowTopMarginProperty(this,
							new CombinationEditorFactory(0), this));
			propertyList.addProperty(prop_tablerow_topMargin);

			// Yes/no settings use the shared TrueFalseItem instance as their combo items.
			Property prop_tablerow_showFirstMargin = new Property(ComponentDescription.tableRowShowFirstMargin(),
					new TableRowShowFirstMarginProperty(this,
							new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
			propertyList.addProperty(prop_tablerow_showFirstMargin);

			Property prop_tablerow_selectColor = new Property(ComponentDescription.tableRowSelectColor(),
					new TableRowSelectColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
			propertyList.addProperty(prop_tablerow_selectColor);

			Property prop_tablerow_backColor = new Property(ComponentDescription.tableRowBackColor(),
					new TableRowBackColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
			propertyList.addProperty(prop_tablerow_backColor);

			Property prop_tablerow_highLightColor = new Property(ComponentDescription.tableRowHighLightColor(),
					new TableRowHightLightColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
			propertyList.addProperty(prop_tablerow_highLightColor);

			Property prop_tablerow_indicator = new Property(ComponentDescription.tableRowIndicator(),
					new TableRowIndicatorProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
							this));
			propertyList.addProperty(prop_tablerow_indicator);

			Property prop_tablerow_hoverHead = new Property(ComponentDescription.tableRowHoverHead(),
					new TableRowHoverHeadProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
							this));
			propertyList.addProperty(prop_tablerow_hoverHead);

			Property prop_tablerow_indicatorKey = new Property(ComponentDescription.tableRowIndicatorKey(),
					new TableRowIndicatorKeyProperty(this, new TextPropEditorFactory(), this));
			propertyList.addProperty(prop_tablerow_indicatorKey);

			Property prop_tablerow_groupCollapse = new Property(ComponentDescription.tableRowGroupCollapse(),
					new TableRowGroupCollapseProperty(this,
							new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
			propertyList.addProperty(prop_tablerow_groupCollapse);

			Property prop_tablerow_promptImage = new Property(ComponentDescription.tableRowPromptImage(),
					new TableRowPromptImageProperty(this, new TextPropEditorFactory(), this));
			propertyList.addProperty(prop_tablerow_promptImage);

			Property prop_tablerow_promptRowCount = new Property(ComponentDescription.tableRowPromptRowCount(),
					new TableRowPromptRowCountProperty(this,
							new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 2D), this));
			propertyList.addProperty(prop_tablerow_promptRowCount);

			Property prop_tablerow_collapse = new Property(ComponentDescription.tableRowOnCollapse(),
					new TableRowOnCollapseProperty(this, new TextButtonPropEditorFactory(
							new TextFormulaScriptDialog("OnCollapse", this.getTableView().getSite().getFormKey())),
							this));
			propertyList.addProperty(prop_tablerow_collapse);

			Property prop_tablerow_expand = new Property(ComponentDescription.tableRowOnExpand(),
					new TableRowOnExpandProperty(this,
							new TextButtonPropEditorFactory(
									new TextFormulaScriptDialog("OnExpand", this.getTableView().getSite().getFormKey())),
							this));
			propertyList.addProperty(prop_tablerow_expand);

			Property prop_tablerow_pageLoadType = new Property(ComponentDescription.tableRowPageLoadType(),
					new TableRowPageLoadTypeProperty(this,
							new ComboBoxPropEditorFactory(new PageLoadTypeItem(true)), this));
			propertyList.addProperty(prop_tablerow_pageLoadType);

			Property prop_tablerow_pageRowCount = new Property(ComponentDescription.tableRowPageRowCount(),
					new TableRowPageRowCountProperty(this,
							new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 50D), this));
			propertyList.addProperty(prop_tablerow_pageRowCount);
		}
		return propertyList;
	}

	/**
	 * Replaces the meta object but leaves the key field and the view's rowKeys unchanged. Anything
	 * other than a MetaTableRow breaks the casts in getRowType, getTableKey and the property
	 * classes.
	 */
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Sets only this field; the meta object's key and the view's rowKeys keep their values.
	 * TableRowKeyProperty calls this after writing the meta key so that the two match.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * propList is not used. The new value goes straight to the property object, which writes it
	 * into the meta object.
	 */
	public void updatePropertyValue(IPropertyValue _property, String propList, Object newValue) {
		_property.setValue(newValue);
	}

	/**
	 * Reads back through the property object, which takes the value from the meta object.
	 */
	public Object getPropertyValue(IPropertyValue _property) {
		return _property.getValue();
	}

	@Override
	public int getObjectType() {
		return 4;
	}

	public Label toNode() {
		return this.impl;
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
	}

	public BaseDesignComponent2 getRoot() {
		return root;
	}

	/**
	 * Whoever places a component in the row sets this; the view reads it through getRoot when it
	 * adds or removes the row.
	 */
	public void setRoot(BaseDesignComponent2 root) {
		this.root = root;
	}

	/**
	 * Both getters cast the meta object and throw ClassCastException if setMetaObject was given
	 * another type.
	 */
	public int getRowType() {
		return ((MetaTableRow) metaObject).getRowType();
	}

	public String getTableKey() {
		return ((MetaTableRow) metaObject).getTableKey();
	}

	public DesignTableView2 getTableView() {
		return tableView;
	}
}
