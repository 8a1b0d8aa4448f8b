/*
 * Assembles, for each kind of designer element, an ordered JavaFX ObservableList of Property
 * objects. Each Property pairs a GridDescription entry with a value object, and that value object
 * is given an editor factory (combo box, spinner, text, color picker, file chooser, or a text
 * field whose button opens a dialog) plus the target it edits. Whole-control builders pass a
 * BaseDesignComponent2 and its MetaComponent. Cell, column, row and list-column builders pass an
 * IPropertyObject, and columns and rows also pass an AbstractMetaObject. The class keeps no
 * fields, and the only shared state it reads is the static BaseDesignComponent2.deviceType.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.CheckListBoxEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.CombinationEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropDoubleEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.description.GridDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.ExtOptDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.GridFliterDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.QueryDefDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.SubDetailFieldsDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.TableViewActionCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.TraceCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.UICheckRuleCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowexpand.ExpandDictItems;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowexpand.GridRowExpandDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowtree.GridRowTreeDialog;
import com.vellelia.yes.dev.prop.propitem.CellGroupTypeItem;
import com.vellelia.yes.dev.prop.propitem.CellSortTypeItem;
import com.vellelia.yes.dev.prop.propitem.CellTypeItem;
import com.vellelia.yes.dev.prop.propitem.ColumnExpandTypeItem;
import com.vellelia.yes.dev.prop.propitem.ColumnTypeItem;
import com.vellelia.yes.dev.prop.propitem.DBColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop.propitem.DictItemKeyItem;
import com.vellelia.yes.dev.prop.propitem.ExpandSourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.GridOptionItem;
import com.vellelia.yes.dev.prop.propitem.HAlignmentItem;
import com.vellelia.yes.dev.prop.propitem.ItemAnimTypeItem;
import com.vellelia.yes.dev.prop.propitem.LayoutAnimItem;
import com.vellelia.yes.dev.prop.propitem.OrientationTypeItem;
import com.vellelia.yes.dev.prop.propitem.PageLoadTypeItem;
import com.vellelia.yes.dev.prop.propitem.RowExpandTypeItem;
import com.vellelia.yes.dev.prop.propitem.RowGroupKeyItem;
import com.vellelia.yes.dev.prop.propitem.RowTypeItem;
import com.vellelia.yes.dev.prop.propitem.SelectionModeItem;
import com.vellelia.yes.dev.prop.propitem.SubDetailLinkTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yes.dev.prop.propitem.VAlignmentItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Static-only helper. Each method works only from its arguments and returns what it builds, so
 * calls need no order and may be repeated. A second call produces fresh Property objects from the
 * helpers. Entries taken from the component's own getters are whatever those getters return.
 */
public class GridPropertyListUtil {
	/**
	 * Builds the grid control's list. It starts with the component's control-type, key and
	 * caption, then its visible and enable properties with dependency values attached, then
	 * copy-new. After that come 25 grid-specific entries from the helpers, with height and width
	 * last. Counting the add calls, the result always holds 33 entries in this order. Helpers that
	 * build a formula or script dialog call component.getSite().getFormKey(), so if getSite()
	 * returns null they throw NullPointerException.
	 */
	public static ObservableList<Property> getGridPropertyArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();

		pp.add(component.getControlTypeProperty());
		pp.add(component.getKeyProperty());
		pp.add(component.getCaptionProperty());

		// The dependency value is set on the object the getter returns before that object is
		// added, so the list entry carries it. getListViewPropertyArray adds the result of the
		// same getter without this step.
		Property visibleProperty = component.getVisibleProperty();
		visibleProperty.setDependencyPropertyValue(component
				.getVisibleDependencyPropertyValue());
		pp.add(visibleProperty);

		// Same two-step pattern as visibility: fetch the component's enable property, attach its
		// dependency value, then add it. Doing the add first would still put the same object in
		// the list, but keeping the order makes the pairing explicit.
		Property enableProperty = component.getEnableProperty();
		enableProperty.setDependencyPropertyValue(component
				.getEnableDependencyPropertyValue());
		pp.add(enableProperty);
		pp.add(component.getCopyNew());
		// From here on, each entry is a new Property built by a helper in this class. Reordering
		// these calls reorders the returned list, and no code in this method depends on any
		// position.
		pp.add(getNewEmptyProperty(component, metaComponent));
		pp.add(getCanInsertProperty(component, metaComponent));
		pp.add(getCanDeleteProperty(component, metaComponent));
		pp.add(getCanShiftProperty(component, metaComponent));
		pp.add(getBestWidthProperty(component, metaComponent));
		pp.add(getOptionProperty(component, metaComponent));
		pp.add(getShowRowHeadProperty(component, metaComponent));
		pp.add(getSerialSeqProperty(component, metaComponent));
		pp.add(getEndEditByNavProperty(component, metaComponent));
		pp.add(getHideGroup4EditingProperty(component, metaComponent));
		pp.add(getSelectionModeProperty(component, metaComponent));
		pp.add(getPageLoadTypeProperty(component, metaComponent));
		// The css-class helper is defined among the list-view helpers, but this grid builder is
		// its only caller. Its value object is built from the component alone.
		pp.add(getCssClassProperty(component, metaComponent));
		pp.add(getPageRowCountProperty(component, metaComponent));
		pp.add(getPageIndicatorCountProperty(component, metaComponent));
		// Row range uses the plain TextPropEditorFactory, while key entries elsewhere use
		// TextCheckInvalidPropEditorFactory. Which text factory is chosen is the only difference
		// between those two kinds of text entry in this class.
		pp.add(getgridRowRangeProperty(component, metaComponent));
		pp.add(getgridSerialRowNumProperty(component, metaComponent));
		// The five event entries (insert, delete, click, double click, focus change) each
		// construct a new TextFormulaScriptDialog. Its first argument is the event name string and
		// its second is the form key, so each property gets its own dialog object.
		pp.add(getRowInsert(component, metaComponent));
		pp.add(getRowDelete(component, metaComponent));
		pp.add(getRowClickProperty(component, metaComponent));
		pp.add(getRowDbClickProperty(component, metaComponent));
		pp.add(getFocusRowChanged(component, metaComponent));
		// Trace collection, extension options and filter open their own dialog classes. These
		// dialogs are built with no form key, unlike the formula and script dialogs above.
		pp.add(gridTraceCollection(component, metaComponent));
		pp.add(gridExtOpts(component, metaComponent));
		pp.add(getGridFilter(component, metaComponent));
		// Height and width close the grid list. The list-view builders place them right after the
		// general component entries instead.
		pp.add(component.getHeightProperty());
		pp.add(component.getWidthProperty());
		return pp;
	}

	/**
	 * Grid flags follow this shape: new empty row, insert, delete, shift, best width, row head,
	 * serial sequence, end edit by navigation, hide group while editing, and serial row number.
	 * Each is a ComboBoxPropEditorFactory over TrueFalseItem.getInstance() and a value object
	 * given both component and metaComponent. A new factory is created on each call.
	 */
	public static Property getNewEmptyProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridNewEmptRow(),
				new NewEmptyRowProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	public static Property getCanInsertProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.canInsert(),
				new GridCanInsertProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component,
						metaComponent));
	}

	public static Property getCanDeleteProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.canDelete(),
				new GridCanDeleteProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component,
						metaComponent));
	}

	public static Property getCanShiftProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.canShift(),
				new GridCanShiftProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	public static Property getBestWidthProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.bestWidth(),
				new GridBestWidthProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	/**
	 * Options use a CheckListBoxEditorFactory instead of a combo box, and each call builds a new
	 * GridOptionItem as its source. This is the only check-list editor in the class.
	 */
	public static Property getOptionProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.option(),
				new GridOptionProperty(new CheckListBoxEditorFactory(
						new GridOptionItem()), component, metaComponent));
	}

	public static Property getShowRowHeadProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridShowRowHead(),
				new GridShowRowHeadProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	public static Property getSerialSeqProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridSerialSeq(),
				new SerialSeqEditor(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}
	
	public static Property getEndEditByNavProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridEndEditByNav(),
				new EndEditByNavEditor(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	public static Property getHideGroup4EditingProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridHideGroup4Editing(),
				new GridHideGroupEditingProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	/**
	 * PageLoadTypeItem is built with false here and with true in getListViewPageLoadTypeProperty.
	 * The grid and the list view therefore get differently configured sources from the same item
	 * class.
	 */
	public static Property getPageLoadTypeProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridPageLoadType(),
				new GridPageLoadTypeProperty(
						new ComboBoxPropEditorFactory(
								new PageLoadTypeItem(false)), component,
						metaComponent));
	}

	/**
	 * Selection mode gets a fresh SelectionModeItem per call. The grid builder adds it before page
	 * load type, even though this helper is defined after that one.
	 */
	public static Property getSelectionModeProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridSelectionMode(),
				new GridSelectModeProperty(new ComboBoxPropEditorFactory(
						new SelectionModeItem()), component, metaComponent));
	}

	/**
	 * Page row count and page indicator count share the spinner arguments 1.0, Integer.MAX_VALUE
	 * and 1.0. Integer.MAX_VALUE widens to the double 2147483647.0 at this call. The same triple
	 * appears for column width, row height, list-view row height, page row count, waterfall count
	 * and tiled list count.
	 */
	public static Property getPageRowCountProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridPageRowCount(),
				new GridPageRowCountProperty(new SpinnerPropEditorFactory(1.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	public static Property getPageIndicatorCountProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.gridPageIndicatorCount(),
				new GridPageIndicatorCountProperty(new SpinnerPropEditorFactory(
						1.0, Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	/**
	 * The method name starts with a lowercase "grid" after "get", as does
	 * getgridSerialRowNumProperty. Callers must use these exact spellings.
	 */
	public static Property getgridRowRangeProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridRowRange(),
				new GridRowRangeProperty(TextPropEditorFactory.getInstance(),
						component, metaComponent));
	}

	public static Property getgridSerialRowNumProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.gridSerialRowNum(),
				new GridSerialRowNumProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	/**
	 * Every script handler in the class builds a TextFormulaScriptDialog the same way: a fixed
	 * event-name string, then the form key read through component.getSite(). The value object
	 * class differs per event. The grid and the list view both use the names RowClick, RowDblClick
	 * and FocusRowChanged, each with its own value class.
	 */
	public static Property getRowClickProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridRowClick(),
				new GridRowClickProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("RowClick", component
								.getSite().getFormKey())), component,
						metaComponent));
	}

	public static Property getRowDbClickProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridRowDbClick(),
				new GridRowDblClickProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("RowDblClick", component
								.getSite().getFormKey())), component,
						metaComponent));
	}

	public static Property getFocusRowChanged(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridFocusRowChanged(),
				new GridFocusRowChangedProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("FocusRowChanged",
								component.getSite().getFormKey())), component,
						metaComponent));
	}

	/**
	 * TraceCollectionDialog is constructed per call with no arguments. The grid's trace,
	 * extension-option and filter dialogs are the only grid-level dialogs here that do not receive
	 * the form key.
	 */
	public static Property gridTraceCollection(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridTraceCollection(),
				new GridTraceCollectionProperty(new TextButtonPropEditorFactory(
						new TraceCollectionDialog()), component, metaComponent));
	}

	public static Property gridExtOpts(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridExtOpts(),
				new GridExtOptsProperty(
						new TextButtonPropEditorFactory(new ExtOptDialog()),
						component, metaComponent));
	}

	/**
	 * GridFilterProperty is built from the filter dialog factory and the component. It is the one
	 * grid helper whose value object is given just those two arguments.
	 */
	public static Property getGridFilter(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridFilter(),
				new GridFilterProperty(new TextButtonPropEditorFactory(
						new GridFliterDialog()), component));
	}
	
	/**
	 * Row insert and row delete are defined after the filter helper, but the grid builder adds
	 * them before the click handlers.
	 */
	public static Property getRowInsert(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridRowInsert(),
				new GridRowInsertProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("RowInsert", component
								.getSite().getFormKey())), component,
						metaComponent));
	}
	
	public static Property getRowDelete(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.gridRowDelete(),
				new GridRowDeleteProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("RowDelete", component
								.getSite().getFormKey())), component,
						metaComponent));
	}

	/**
	 * Builds the common list for a grid cell. hObject is the cell's property object, and component
	 * is the owning grid, used for the form key and for the form behind the table-key combo. Three
	 * entries get dependency values before being added: enable, default formula and check rule.
	 * Counting the add calls, the list always holds 26 entries. Every helper called here wraps the
	 * same hObject, so all entries edit one cell.
	 */
	public static ObservableList<Property> getCellCommonPropertyArray(
			IPropertyObject hObject, BaseDesignComponent2 component) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		pp.add(getCellTypeProperty(hObject));
		pp.add(getCellKeyProperty(hObject));
		pp.add(getCellCaptionProperty(hObject));
		pp.add(getCellKeywordsProperty(hObject));
		// The enable property is built first and then given a GridCellEnableDependencyProperty.
		// Both come from the same hObject parameter, so the property and its dependency value
		// always wrap the same cell.
		Property cellEnableProperty = getCellEnableProperty(hObject, component);
		cellEnableProperty
				.setDependencyPropertyValue(getCellEnableDependencyPropertyValue(hObject));
		pp.add(cellEnableProperty);
		pp.add(getCellIsSelectProperty(hObject));
		pp.add(getCellSingleSelectProperty(hObject));
		// The table-key combo uses the MetaForm from the component's site. It is built as
		// DBTableKeyItem(form.getKey()), without the extra true flag that the column-expand and
		// row table-key combos pass.
		pp.add(getCellTableKeyProperty(hObject, component.getSite()
				.getMetaForm()));
		pp.add(getCellColumnKeyProperty(hObject, component));
		pp.add(getCellValueChangedProperty(hObject, component));
		pp.add(getCellDefaultValueProperty(hObject));
		// The default-formula entry is paired with a GridCellValueDependencyProperty over the same
		// cell before being added. The plain default-value entry just above gets no dependency
		// value.
		Property defaultFormulaP = getCellDefaultFormulaValueProperty(hObject,
				component);
		defaultFormulaP
				.setDependencyPropertyValue(getCellDefaultFormulaValueDependencyPropertyValue(hObject));
		pp.add(defaultFormulaP);
		// The check-rule property carries a GridCellCheckDependencyProperty. The error-info entry
		// added next shares no dependency value with it.
		Property checkRuleP = getCellCheckRuleProperty(hObject, component);
		checkRuleP.setDependencyPropertyValue(getCellCheckDependencyPropertyValue(hObject));
		pp.add(checkRuleP);
		pp.add(getCellErrorInfoProperty(hObject, component));
		pp.add(getCellIsRequiredProperty(hObject));
		pp.add(getCellAsQueryProperty(hObject));
		pp.add(getCellDblClickProperty(hObject, component));
		pp.add(getCellGroupTypeProperty(hObject));
		// Fore color uses the color picker directly, while the next entry, described as formula
		// color, uses a formula dialog. The two colour entries therefore edit in different ways.
		pp.add(getGridCellForeColorProperty(hObject));
		pp.add(getGridCellFormulaColor(hObject, component));
		pp.add(getGridCellHAlignmentProperty(hObject));
		pp.add(getGridCellVAlignmentProperty(hObject));
		pp.add(getGridCellSortTypeProperty(hObject));
		pp.add(getGridCellCopyNew(hObject));
		pp.add(getCellMerge(hObject));
		pp.add(getGridCellTip(hObject));
		return pp;
	}

	/**
	 * Cell merge, sort type and copy-new sit at the end of the common list. Sort type uses a fresh
	 * CellSortTypeItem, while merge and copy-new use the shared TrueFalseItem instance.
	 */
	private static Property getCellMerge(IPropertyObject hObject) {
		return new Property(
				GridDescription.gridCellMerge(),
				new GridCellMergeProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	private static Property getGridCellSortTypeProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellSortType(),
				new GridCellSortTypeProperty(new ComboBoxPropEditorFactory(
						new CellSortTypeItem()), hObject));
	}

	private static Property getGridCellCopyNew(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellCopyNew(),
				new GridCellCopyNewProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	/**
	 * CellTypeItem is given the literal GridCell here and ListViewColumn in
	 * getListViewColumnTypeProperty. The same item class therefore serves as the type-choice
	 * source for both kinds of owner.
	 */
	private static Property getCellTypeProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellType(),
				new GridCellTypeProperty(new ComboBoxPropEditorFactory(
						new CellTypeItem("GridCell")), hObject));
	}

	/**
	 * Keys use TextCheckInvalidPropEditorFactory, while caption, tip and keywords use
	 * TextPropEditorFactory. The same split applies to column, row and list-column keys.
	 */
	private static Property getCellKeyProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellKey(),
				new GridCellKeyProperty(TextCheckInvalidPropEditorFactory
						.getInstance(), hObject));
	}

	private static Property getCellCaptionProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellCaption(),
				new GridCellTextProperty(TextPropEditorFactory.getInstance(),
						hObject));
	}

	/**
	 * The tooltip helper is defined near caption but is added last in the common cell list, after
	 * cell merge.
	 */
	private static Property getGridCellTip(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellTip(),
				new GridCellToolTipProperty(TextPropEditorFactory
						.getInstance(), hObject));
	}
	
	private static Property getCellKeywordsProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellKeywords(),
				new GridCellKeywordsProperty(TextPropEditorFactory
						.getInstance(), hObject));
	}

	/**
	 * Cell formula dialogs take the form key. Enable, default formula, check rule and the formula
	 * colour also pass an extra true argument, while value-changed and error-info call the
	 * one-argument constructor. What the flag changes is decided inside TextFormulaStringDialog.
	 */
	private static Property getCellEnableProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.gridCellEnable(),
				new GridCellEnableProperty(new TextButtonPropEditorFactory(
						new TextFormulaStringDialog(component.getSite()
								.getFormKey(), true)), hObject));
	}

	/**
	 * The caller passes the form as component.getSite().getMetaForm(). If that returns null,
	 * form.getKey() throws NullPointerException before any Property is built.
	 */
	private static Property getCellTableKeyProperty(IPropertyObject hObject,
			MetaForm form) {
		return new Property(GridDescription.gridCellTableKey(),
				new GridCellTableKeyProperty(new ComboBoxPropEditorFactory(
						new DBTableKeyItem(form.getKey())), hObject));
	}

	/**
	 * component is accepted but not read. The combo is a DBColumnKeyItem with the extra true
	 * flag, the same setup as the list view's data-column key.
	 */
	private static Property getCellColumnKeyProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(
				GridDescription.gridCellColumnKey(),
				new GridCellColumnKeyProperty(new ComboBoxPropEditorFactory(
						new DBColumnKeyItem(), true), hObject));
	}

	private static Property getCellValueChangedProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(
				GridDescription.gridCellValueChanged(),
				new GridCellValueChangedProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey())), hObject));
	}

	private static Property getCellDefaultValueProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellDefalutValue(),
				new GridCellDefaultValueProperty(TextPropEditorFactory
						.getInstance(), hObject));
	}

	private static Property getCellDefaultFormulaValueProperty(
			IPropertyObject hObject, BaseDesignComponent2 component) {
		return new Property(GridDescription.gridCellDefalutFormulaValue(),
				new GridCellDefaultFormulaValueProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey(), true)),
						hObject));
	}

	private static Property getCellCheckRuleProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.gridCellCheckRule(),
				new GridCellCheckRuleProperty(new TextButtonPropEditorFactory(
						new TextFormulaStringDialog(
								component.getSite().getFormKey(), true)),
						hObject));
	}

	/**
	 * Error info uses the formula dialog without the extra flag, like value-changed. It gets no
	 * dependency value, unlike check rule.
	 */
	private static Property getCellErrorInfoProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.gridCellErrorInfo(),
				new GridCellErrorInfoProperty(new TextButtonPropEditorFactory(
						new TextFormulaStringDialog(
								component.getSite().getFormKey())), hObject));
	}

	private static Property getCellIsRequiredProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellIsRequired(),
				new GridCellRequiredProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	private static Property getCellAsQueryProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellIsAsQuery(),
				new GridCellAsQueryProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	/**
	 * Cell double click is the only cell entry that uses a script dialog, named DblClick. The
	 * grid-level handler uses the name RowDblClick.
	 */
	private static Property getCellDblClickProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.gridCellDbClick(),
				new GridCellDblClickProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("DblClick", component
								.getSite().getFormKey())), hObject));
	}

	private static Property getCellGroupTypeProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellGroupType(),
				new GridCellGroupTypeProperty(new ComboBoxPropEditorFactory(
						new CellGroupTypeItem()), hObject));
	}

	private static Property getCellIsSelectProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellIsSelect(),
				new GridCellSelectProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	private static Property getCellSingleSelectProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellSingleSelect(),
				new GridCellSingleSelectProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	private static Property getGridCellForeColorProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellForeColor(),
				new GridCellForeColorProperty(ColorPickerPropEditorFactory
						.getInstance(), hObject));
	}

	/**
	 * The description is gridCellFormulaColor, but the value object is GridCellBackColorProperty
	 * paired with a formula dialog built with the true flag.
	 */
	private static Property getGridCellFormulaColor(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(
				GridDescription.gridCellFormulaColor(),
				new GridCellBackColorProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey(), true)),
						hObject));
	}

	/**
	 * HAlignmentItem(false) serves cell and list-column alignment. The rotator, rotator-list and
	 * gallery indicator-location entries use HAlignmentItem(true). Vertical alignment instead
	 * takes VAlignmentItem.getInstance() with no flag.
	 */
	private static Property getGridCellHAlignmentProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellHAlign(),
				new GridCellHAlignProperty(new ComboBoxPropEditorFactory(
						new HAlignmentItem(false)), hObject));
	}

	private static Property getGridCellVAlignmentProperty(IPropertyObject hObject) {
		return new Property(GridDescription.gridCellVAlign(),
				new GridCellVAlignProperty(new ComboBoxPropEditorFactory(
						VAlignmentItem.getInstance()), hObject));
	}

	/**
	 * Each of the three dependency helpers wraps only hObject. Each is called once, from
	 * getCellCommonPropertyArray, to pair with its matching property.
	 */
	private static IPropertyValue getCellEnableDependencyPropertyValue(
			IPropertyObject hObject) {
		return new GridCellEnableDependencyProperty(hObject);
	}

	private static IPropertyValue getCellDefaultFormulaValueDependencyPropertyValue(
			IPropertyObject hObject) {
		return new GridCellValueDependencyProperty(hObject);
	}

	private static IPropertyValue getCellCheckDependencyPropertyValue(
			IPropertyObject hObject) {
		return new GridCellCheckDependencyProperty(hObject);
	}

	/**
	 * Builds a grid column's list. hObject is the column's property object, and om is its meta
	 * object, which most value objects also receive. Only visibility gets a dependency value,
	 * built from the same hObject and om. The seven expand entries (type, dependency, source type,
	 * item key, content, table key, column key) stay together at the end. Counting the add calls,
	 * the list always holds 16 entries.
	 */
	public static ObservableList<Property> getGridColumnPropertyArray(
			IPropertyObject hObject, AbstractMetaObject om,
			BaseDesignComponent2 component) {
		ObservableList<Property> pp = FXCollections.observableArrayList();

		pp.add(getGridColumnKeyProperty(hObject, om));
		pp.add(getGridColumnCaptionProperty(hObject, om));
		// Formula caption uses the formula dialog without the extra flag, while the visible entry
		// added next passes true.
		pp.add(getGridColumnFormulaCaptionProperty(hObject, om, component));
		// Visibility is built, given a GridColumnVisibleDependencyProperty over the same hObject
		// and om, and only then added. This keeps it in fourth position, right after formula
		// caption.
		Property visible = getGridColumnVisibleProperty(hObject, om, component);
		visible
				.setDependencyPropertyValue(getGridColumnVisibleDependencyPropertyValue(
						hObject, om));
		pp.add(visible);
		// Column enable's value object receives hObject only. Its formula dialog uses the
		// one-argument constructor, unlike the visible entry's.
		pp.add(getGridColumnEnableProperty(hObject, component));
		pp.add(getGridColumnSizeProperty(hObject, om));
		pp.add(getGridColumnTypeProperty(hObject, om));
		pp.add(getGridColumnSortableProperty(hObject, om));
		pp.add(getGridColumnFrozenProperty(hObject, om));
		pp.add(getGridColumnExpandTypeProperty(hObject, om));
		pp.add(getGridColumnExpandDependencyProperty(hObject, om));
		pp.add(getGridColumnExpandSourceTypeProperty(hObject, om));
		pp.add(getGridColumnExpandItemKey(hObject, om));
		pp.add(getGridColumnExpandContent(hObject, om, component));
		// The expand table-key combo needs the MetaForm from the component's site. Like the row
		// table key, it is built with DBTableKeyItem(form.getKey(), true).
		pp.add(getGridColumnExpandTableKeyProperty(hObject, om, component
				.getSite().getMetaForm()));
		pp.add(getGridColumnExpandColumnKeyProperty(hObject, om, component));
		return pp;
	}

	private static Property getGridColumnKeyProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnKey(),
				new GridColumnKeyProperty(TextCheckInvalidPropEditorFactory
						.getInstance(), hObject));
	}

	private static Property getGridColumnCaptionProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnCaption(),
				new GridColumnCaptionProperty(TextPropEditorFactory
						.getInstance(), hObject));
	}

	private static Property getGridColumnFormulaCaptionProperty(
			IPropertyObject hObject, AbstractMetaObject om,
			BaseDesignComponent2 component) {
		return new Property(
				GridDescription.gridColumnFormulaCaption(),
				new GridColumnFormulaCaptionProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey())), hObject,
						om));
	}

	private static Property getGridColumnEnableProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.gridColumnEnable(),
				new GridColumnEnableProperty(new TextButtonPropEditorFactory(
						new TextFormulaStringDialog(component.getSite()
								.getFormKey())), hObject));
	}

	private static Property getGridColumnVisibleProperty(IPropertyObject hObject,
			AbstractMetaObject om, BaseDesignComponent2 component) {
		return new Property(GridDescription.gridColumnVisible(),
				new GridColumnVisibleProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey(), true)),
						hObject, om));
	}

	/**
	 * Column size uses the 1.0, Integer.MAX_VALUE, 1.0 spinner. Its value object is
	 * GridColumnWidthProperty and takes hObject only.
	 */
	private static Property getGridColumnSizeProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnSize(),
				new GridColumnWidthProperty(new SpinnerPropEditorFactory(1.0,
						Integer.MAX_VALUE, 1.0), hObject));
	}

	private static Property getGridColumnSortableProperty(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnSortable(),
				new GridColumnSortableProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject, om));
	}

	private static Property getGridColumnTypeProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnType(),
				new GridColumnTypeProperty(new ComboBoxPropEditorFactory(
						new ColumnTypeItem()), hObject, om));
	}

	private static Property getGridColumnExpandTypeProperty(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnExpandType(),
				new GridColumnExpandTypeProperty(new ComboBoxPropEditorFactory(
						new ColumnExpandTypeItem()), hObject, om));
	}

	private static Property getGridColumnFrozenProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnFrozen(),
				new GridColumnFrozenProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject, om));
	}

	/**
	 * Expand dependency is typed as checked text through TextCheckInvalidPropEditorFactory, the
	 * same factory the key entries use, rather than chosen from a list.
	 */
	private static Property getGridColumnExpandDependencyProperty(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnExpadDependency(),
				new GridColumnExpandDependencyProperty(
						TextCheckInvalidPropEditorFactory.getInstance(),
						hObject, om));
	}

	/**
	 * Expand source type draws its choices from a fresh ExpandSourceTypeItem. Item key and content
	 * follow it in the column list.
	 */
	private static Property getGridColumnExpandSourceTypeProperty(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnExpandSourceType(),
				new GridColumnExpandSourceTypeProperty(
						new ComboBoxPropEditorFactory(new ExpandSourceTypeItem()),
						hObject, om));
	}

	private static Property getGridColumnExpandContent(IPropertyObject hObject,
			AbstractMetaObject om, BaseDesignComponent2 component) {
		return new Property(
				GridDescription.gridColumnExpandContent(),
				new GridColumnExpandContentProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey())), hObject,
						om));
	}

	/**
	 * DictItemKeyItem receives the fixed constant 206. The list that constant produces is decided
	 * inside that class, and no other helper here passes it.
	 */
	private static Property getGridColumnExpandItemKey(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridColumnExpandItemKey(),
				new GridColumnExpandItemKeyProperty(
						new ComboBoxPropEditorFactory(new DictItemKeyItem(
								206)), hObject, om));
	}

	/**
	 * Both this combo and the row table-key combo build DBTableKeyItem with the form key and true.
	 * The cell table-key combo omits the flag.
	 */
	private static Property getGridColumnExpandTableKeyProperty(
			IPropertyObject hObject, AbstractMetaObject om, MetaForm form) {
		return new Property(GridDescription.gridColumnExpandTableKey(),
				new GridColumnExpandTableKeyProperty(
						new ComboBoxPropEditorFactory(new DBTableKeyItem(form
								.getKey(), true)), hObject, om));
	}

	/**
	 * component is accepted but not read. Unlike the cell column-key combo, this DBColumnKeyItem
	 * is passed to the factory without the extra true flag.
	 */
	private static Property getGridColumnExpandColumnKeyProperty(
			IPropertyObject hObject, AbstractMetaObject om,
			BaseDesignComponent2 component) {
		return new Property(
				GridDescription.gridColumnExpandColumnKey(),
				new GridColumnExpandColumnKeyProperty(
						new ComboBoxPropEditorFactory(new DBColumnKeyItem()),
						hObject, om));
	}

	/**
	 * Called once, from getGridColumnPropertyArray, to pair with the visible property. It wraps
	 * both hObject and om.
	 */
	private static IPropertyValue getGridColumnVisibleDependencyPropertyValue(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new GridColumnVisibleDependencyProperty(hObject, om);
	}

	/**
	 * Builds a grid row's list. The four row-expand entries (type, dictionary, formula, statement)
	 * sit between check-rule collection and link type. Only source fields gets a dependency value:
	 * a RowTargetFieldsDependencyValue over the same hObject and om, attached just before it is
	 * added as the last entry. Counting the add calls, the list always holds 20 entries.
	 */
	public static ObservableList<Property> getGridRowPropertyArray(
			IPropertyObject hObject, AbstractMetaObject om,
			BaseDesignComponent2 component) {
		ObservableList<Property> pp = FXCollections.observableArrayList();

		pp.add(getGridRowTypeProperty(hObject, om, component));
		pp.add(getGridRowKeyProperty(hObject, om));
		pp.add(getGridRowHeight(hObject, om));
		pp.add(getGridRowVisible(hObject, om, component));
		pp.add(getGridRowDetailKeyProperty(hObject, om));
		pp.add(getGridRowKeyWords(hObject, om));
		pp.add(getGridRowFrozenProperty(hObject, om));

		pp.add(getGridRowGroupKeyProperty(hObject, om, component));

		// The row table key reads the MetaForm from the component's site. If getSite() returns
		// null, this call throws before the later row entries are added.
		pp.add(getGridRowTableKey(hObject, om, component.getSite().getMetaForm()));
		pp.add(getGridRowDefaultLayerProperty(hObject, om));
		pp.add(getGridRowCheckRuleCollection(hObject, om));

		pp.add(getRowExpandTypeProperty(hObject, om));
		pp.add(getRowExpandDictProperty(hObject, om));
		pp.add(getRowExpandFormulaProperty(hObject, om));
		pp.add(getRowExpandStatementProperty(hObject, om));

		pp.add(getGridRowLinkTypeProperty(hObject, om));
		pp.add(getDetailRowRefKeyProperty(hObject, om));
		pp.add(getGridRowTreeProperty(hObject, om));
		pp.add(getGridRowFormulaColor(hObject, om, component));
		// Source fields is built, given its target-fields dependency value, and then added. This
		// makes it the final entry in the row list.
		Property fields = getGridRowSourceFiledsProperty(hObject, om);
		fields.setDependencyPropertyValue(getGridRowTargetFieldsPropertyValue(
				hObject, om));
		pp.add(fields);
		return pp;
	}

	private static Property getGridRowTypeProperty(IPropertyObject hObject,
			AbstractMetaObject om, BaseDesignComponent2 component) {
		return new Property(GridDescription.gridRowType(),
				new GridRowTypeProperty(new ComboBoxPropEditorFactory(
						new RowTypeItem()), hObject, om, hObject));
	}

	/**
	 * Row expand type gets a fresh RowExpandTypeItem. The dictionary entry that follows uses
	 * ExpandDictItems from the rowexpand dialog package.
	 */
	private static Property getRowExpandTypeProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowExpandType(),
				new GridRowExpandTypeProperty(new ComboBoxPropEditorFactory(
						new RowExpandTypeItem()), hObject, om));
	}

	private static Property getRowExpandDictProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowExpandItemKey(),
				new GridRowExpandCellKeyProperty(new ComboBoxPropEditorFactory(
						new ExpandDictItems()), hObject, om));
	}

	/**
	 * The RowExpand script dialog is the only script dialog here that does not receive the
	 * component's form key. Its second argument is a literal, and the method has no component
	 * parameter.
	 */
	private static Property getRowExpandFormulaProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowExpandFormula(),
				new GridRowExpandContentProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("RowExpand", "")),
						hObject, om));
	}

	/**
	 * The statement entry opens a QueryDefDialog constructed with false. Its value object takes
	 * only hObject, although om is passed to the method.
	 */
	private static Property getRowExpandStatementProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowExpandStatement(),
				new GridRowExpandStatementProperty(new TextButtonPropEditorFactory(
						new QueryDefDialog(false)), hObject));
	}

	private static Property getGridRowKeyProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowKey(),
				new GridRowKeyProperty(TextCheckInvalidPropEditorFactory
						.getInstance(), hObject, om));
	}

	/**
	 * Row height uses the 1.0, Integer.MAX_VALUE, 1.0 spinner. Its value object takes only
	 * hObject.
	 */
	private static Property getGridRowHeight(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowHeight(),
				new GridRowHeightProperty(new SpinnerPropEditorFactory(1.0,
						Integer.MAX_VALUE, 1.0), hObject));
	}

	private static Property getGridRowGroupKeyProperty(IPropertyObject hObject,
			AbstractMetaObject om, BaseDesignComponent2 component) {
		return new Property(GridDescription.gridRowGroupKey(),
				new GridRowGroupKeyProperty(new ComboBoxPropEditorFactory(
						new RowGroupKeyItem()), hObject, om));
	}

	private static Property getGridRowDetailKeyProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowDetailKey(),
				new RowDetailKeyEditor(TextPropEditorFactory.getInstance(),
						hObject, om));
	}

	private static Property getGridRowKeyWords(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowKeywords(),
				new RowKeywordsEditor(TextPropEditorFactory.getInstance(),
						hObject, om));
	}

	private static Property getGridRowTableKey(IPropertyObject hObject,
			AbstractMetaObject om,MetaForm form) {
		return new Property(GridDescription.gridRowTableKey(),
				new RowTableKeyEditor(new ComboBoxPropEditorFactory(new DBTableKeyItem(form.getKey(),true)),
						hObject, om));
	}

	/**
	 * Default layer is the only row spinner whose first argument is -1.0. Row height passes 1.0
	 * there.
	 */
	private static Property getGridRowDefaultLayerProperty(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new Property(GridDescription.gridRowDefaultLayer(),
				new RowDefaultLayerEditor(new SpinnerPropEditorFactory(-1.0,
						Integer.MAX_VALUE, 1.0), hObject, om));
	}
	
	/**
	 * Check-rule collection, row tree and source fields get their dialogs through getInstance()
	 * instead of constructing a new one. The formula and script dialogs in this class are created
	 * with new on each call.
	 */
	private static Property getGridRowCheckRuleCollection(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new Property(GridDescription.gridRowCheckRuleCollection(),
				new RowCheckRuleCollectionEditor(new TextButtonPropEditorFactory(UICheckRuleCollectionDialog.getInstance()),
						hObject, om));
	}
	

	/**
	 * Link type draws from a fresh SubDetailLinkTypeItem. The detail row reference key added next
	 * is free text.
	 */
	private static Property getGridRowLinkTypeProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowLinkType(),
				new RowLinkTypeEditor(new ComboBoxPropEditorFactory(
						new SubDetailLinkTypeItem()), hObject, om));
	}

	private static Property getDetailRowRefKeyProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.detailRowRefKey(),
				new DetailRowRefKeyEditor(TextPropEditorFactory.getInstance(),
						hObject, om));
	}

	private static Property getGridRowTreeProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowTree(),
				new RowTreeEditor(new TextButtonPropEditorFactory(
						GridRowTreeDialog.getInstance()), hObject, om));
	}

	private static Property getGridRowSourceFiledsProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowSourceFileds(),
				new RowSourceFieldsEditor(new TextButtonPropEditorFactory(
						SubDetailFieldsDialog.getInstance()), hObject, om));
	}

	/**
	 * Row formula colour and row visibility both use the formula dialog with the true flag. Both
	 * value objects take hObject and om.
	 */
	private static Property getGridRowFormulaColor(IPropertyObject hObject,
			AbstractMetaObject om, BaseDesignComponent2 component) {
		return new Property(GridDescription.gridRowFormulaColor(),
				new RowFormulaColorEditor(new TextButtonPropEditorFactory(
						new TextFormulaStringDialog(component.getSite()
								.getFormKey(), true)), hObject, om));
	}

	private static Property getGridRowVisible(IPropertyObject hObject,
			AbstractMetaObject om, BaseDesignComponent2 component) {
		return new Property(
				GridDescription.gridRowVisible(),
				new RowVisibleEditor(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey(), true)),
						hObject, om));
	}
	
	private static Property getGridRowFrozenProperty(IPropertyObject hObject,
			AbstractMetaObject om) {
		return new Property(GridDescription.gridRowFrozen(),
				new RowFrozenEditor(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject, om));
	}

	/**
	 * Called once, from getGridRowPropertyArray, to pair with the source-fields property.
	 */
	private static IPropertyValue getGridRowTargetFieldsPropertyValue(
			IPropertyObject hObject, AbstractMetaObject om) {
		return new RowTargetFieldsDependencyValue(hObject, om);
	}

	/**
	 * Builds the list view's list. It always has 15 general and list-view entries. When
	 * BaseDesignComponent2.deviceType is nonzero, it adds nine more plus the eight row entries
	 * from getListViewRowPropertiesArray. For example, deviceType 0 gives 15 entries, and any
	 * other value gives 15 + 9 + 8 = 32. Visible and enable are added as the component returns
	 * them, with no dependency value set here. Unlike the grid, back color and weight are
	 * included.
	 */
	public static ObservableList<Property> getListViewPropertyArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		pp.add(component.getControlTypeProperty());
		pp.add(component.getKeyProperty());
		pp.add(component.getCaptionProperty());
		pp.add(component.getVisibleProperty());
		pp.add(component.getEnableProperty());
		pp.add(component.getBackColorProperty());
		pp.add(component.getWeightProperty());
		pp.add(component.getHeightProperty());
		pp.add(component.getWidthProperty());
		pp.add(getListViewTableKeyProperty(component, metaComponent));
		pp.add(getListViewPageLoadTypeProperty(component, metaComponent));
		pp.add(getListViewPageRowCountProperty(component, metaComponent));
		pp.add(getListViewRowClick(component, metaComponent));
		pp.add(getListViewRowDblClickProperty(component, metaComponent));
		pp.add(getListViewFocusRowChanged(component, metaComponent));

		// deviceType is static, so which branch runs depends on its value at call time. A list
		// that has already been built keeps its entries if the value changes later.
		if (BaseDesignComponent2.deviceType != 0) {
			pp.add(getListViewRowHeightProperty(component, metaComponent));
			pp.add(getListViewShowHeadProperty(component, metaComponent));
			pp.add(getListViewDefaultSelectRowProperty(component, metaComponent));
			pp.add(getListViewPromptTextProperty(component, metaComponent));
			pp.add(getListViewPromptImageProperty(component, metaComponent));
			pp.add(getListViewPromptRowCountProperty(component, metaComponent));
			pp.add(getListViewItemAnimProperty(component, metaComponent));
			pp.add(getListViewLayoutAnimProperty(component, metaComponent));
			pp.add(getListViewOrientationProperty(component, metaComponent));
			// addAll copies the entries of the freshly built row list into pp in their order, and
			// the temporary list is then discarded.
			pp.addAll(getListViewRowPropertiesArray(component, metaComponent));
		}
		return pp;
	}

	/**
	 * This table-key combo gets the form key through getSite().getFormKey() and passes true. The
	 * grid builders read getSite().getMetaForm().getKey() instead. Every list-style builder below
	 * reuses this helper.
	 */
	public static Property getListViewTableKeyProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewTableKey(),
				new ListViewTableKeyEditor(new ComboBoxPropEditorFactory(
						new DBTableKeyItem(component.getSite().getFormKey(), true)), component, metaComponent));
	}

	public static Property getListViewRowHeightProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewRowHeight(),
				new ListViewRowHeightEditor(new SpinnerPropEditorFactory(1.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	public static Property getListViewShowHeadProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewShowHead(),
				new ListViewShowHeadEditor(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	/**
	 * Default select row is the only spinner whose first and third arguments are both -1.0. The
	 * same triple is used for any list that reaches this entry.
	 */
	public static Property getListViewDefaultSelectRowProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewDefaultSelectRow(),
				new ListViewDefaultSelectRowEditor(new SpinnerPropEditorFactory(
						-1.0, Integer.MAX_VALUE, -1.0), component, metaComponent));
	}

	/**
	 * Prompt text creates a new TextPropEditorFactory instead of calling
	 * TextPropEditorFactory.getInstance() as the other plain-text entries do.
	 */
	public static Property getListViewPromptTextProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewPromptText(),
				new ListViewPromptTextEditor(new TextPropEditorFactory(),
						component, metaComponent));
	}

	public static Property getListViewPromptImageProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewPromptImage(),
				new ListViewPromptImageEditor(new FileChoosePropEditorFactory(),
						component, metaComponent));
	}

	/**
	 * The third spinner argument comes from the meta component, so metaComponent must be a
	 * MetaListView. Any other MetaComponent makes this cast throw ClassCastException, and null
	 * throws NullPointerException at getDefaultPromptRowCount. Every builder that adds prompt row
	 * count carries this requirement: list view, waterfall, rotator, rotator list, gallery and
	 * tiled list.
	 */
	public static Property getListViewPromptRowCountProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewPromptRowCount(),
				new ListViewPromptRowCountEditor(new SpinnerPropEditorFactory(
						0.0, Integer.MAX_VALUE, ((MetaListView) metaComponent)
								.getDefaultPromptRowCount()), component,
						metaComponent));
	}

	/**
	 * Item animation and layout animation each build a fresh choice item. Orientation, added after
	 * them in every list, follows the same pattern.
	 */
	public static Property getListViewItemAnimProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewItemAnim(),
				new ListViewItemAnimEditor(new ComboBoxPropEditorFactory(
						new ItemAnimTypeItem()), component, metaComponent));
	}

	public static Property getListViewLayoutAnimProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewLayoutAnim(),
				new ListViewLayoutAnimProperty(new ComboBoxPropEditorFactory(
						new LayoutAnimItem()), component, metaComponent));
	}

	public static Property getListViewOrientationProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewOrientation(),
				new ListViewOrientationProperty(new ComboBoxPropEditorFactory(
						new OrientationTypeItem()), component, metaComponent));
	}

	public static Property getListViewPageLoadTypeProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.listViewPageLoadType(),
				new ListViewPageLoadTypeProperty(
						new ComboBoxPropEditorFactory(new PageLoadTypeItem(true)),
						component, metaComponent));
	}

	/**
	 * Only the grid builder adds this entry. ComponentCssClassProperty is built from the component
	 * alone.
	 */
	public static Property getCssClassProperty(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.cssClass(),
				new ComponentCssClassProperty(TextPropEditorFactory
						.getInstance(), component));
	}

	public static Property getListViewPageRowCountProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewPageRowCount(),
				new ListViewPageRowCountProperty(new SpinnerPropEditorFactory(
						1.0, Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	public static Property getListViewRowClick(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.listViewRowClick(),
				new ListViewRowClickProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("RowClick", component
								.getSite().getFormKey())), component, metaComponent));
	}

	public static Property getListViewRowDblClickProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewRowDbClick(),
				new ListViewRowDblClickProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("RowDblClick", component
								.getSite().getFormKey())), component, metaComponent));
	}

	public static Property getListViewFocusRowChanged(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listViewFocusRowChanged(),
				new ListViewFocusRowChangedProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("FocusRowChanged",
										component.getSite().getFormKey())),
						component, metaComponent));
	}

	/**
	 * Builds the eight row-styling entries appended by the list view and by the waterfall,
	 * rotator, rotator-list, gallery and tiled-list builders. Every value object here takes only
	 * the component, so the metaComponent argument does not reach them.
	 */
	private static ObservableList<Property> getListViewRowPropertiesArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		pp.add(getListViewRowSeparatorStyle(component, metaComponent));
		pp.add(getListViewRowSeparatorColor(component, metaComponent));
		pp.add(getListViewRowSeparatorOffset(component, metaComponent));
		pp.add(getListViewRowTopMargin(component, metaComponent));
		pp.add(getListViewRowSelectColor(component, metaComponent));
		pp.add(getListViewRowHighlightColor(component, metaComponent));
		pp.add(getListViewRowBackColor(component, metaComponent));
		pp.add(getListViewRowActionCollection(component, metaComponent));
		return pp;
	}

	/**
	 * Separator style passes 2 to CombinationEditorFactory, while separator offset and top margin
	 * pass 0. What each number selects is decided by that factory.
	 */
	public static Property getListViewRowSeparatorStyle(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listRowSeparatorStyle(),
				new ListViewSeparatorStyleProperty(
						new CombinationEditorFactory(2), component));
	}

	public static Property getListViewRowSeparatorColor(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.listRowSeparatorColor(),
				new ListViewSeparatorColorProperty(ColorPickerPropEditorFactory
						.getInstance(), component));
	}

	public static Property getListViewRowSeparatorOffset(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listRowSeparatorOffset(),
				new ListViewSeparatorOffsetProperty(
						new CombinationEditorFactory(0), component));
	}

	public static Property getListViewRowTopMargin(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.listRowTopMargin(),
				new ListViewTopMarginProperty(new CombinationEditorFactory(0),
						component));
	}

	public static Property getListViewRowSelectColor(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.listRowSelectColor(),
				new ListViewSelectColorProperty(ColorPickerPropEditorFactory
						.getInstance(), component));
	}

	public static Property getListViewRowHighlightColor(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.listRowHighLightColor(),
				new ListViewHighlightColorProperty(ColorPickerPropEditorFactory
						.getInstance(), component));
	}

	/**
	 * Row back color uses a formula dialog with the true flag. Separator, select and highlight
	 * colours use the color picker directly.
	 */
	public static Property getListViewRowBackColor(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.listRowBackColor(),
				new ListViewBackColorProperty(new TextButtonPropEditorFactory(
						new TextFormulaStringDialog(component.getSite()
								.getFormKey(), true)), component));
	}

	/**
	 * A new TableViewActionCollectionDialog is built on each call, so each list that includes row
	 * entries gets its own dialog object.
	 */
	public static Property getListViewRowActionCollection(
			BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.listRowActionCollection(),
				new ListViewActionCollectionProperty(new TextButtonPropEditorFactory(
						new TableViewActionCollectionDialog()), component));
	}
	
	/**
	 * Returns an empty list when deviceType is 0. Otherwise it holds 19 entries plus the eight row
	 * entries, 27 in all. Unlike the list view, it has no back-color, page-load or page-row-count
	 * entries. Waterfall count follows orientation and comes before the three event handlers.
	 */
	public static ObservableList<Property> getWaterFallPropertyArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		if (BaseDesignComponent2.deviceType != 0) {
			pp.add(component.getControlTypeProperty());
			pp.add(component.getKeyProperty());
			pp.add(component.getCaptionProperty());
			pp.add(component.getVisibleProperty());
			pp.add(component.getEnableProperty());
			pp.add(component.getWeightProperty());
			pp.add(component.getHeightProperty());
			pp.add(component.getWidthProperty());
			pp.add(getListViewTableKeyProperty(component, metaComponent));
			pp.add(getListViewPromptTextProperty(component, metaComponent));
			pp.add(getListViewPromptImageProperty(component, metaComponent));
			pp.add(getListViewPromptRowCountProperty(component, metaComponent));
			pp.add(getListViewItemAnimProperty(component, metaComponent));
			pp.add(getListViewLayoutAnimProperty(component, metaComponent));
			pp.add(getListViewOrientationProperty(component, metaComponent));
			pp.add(getWaterFallCountProperty(component, metaComponent));
			pp.add(getListViewRowClick(component, metaComponent));
			pp.add(getListViewRowDblClickProperty(component, metaComponent));
			pp.add(getListViewFocusRowChanged(component, metaComponent));
			pp.addAll(getListViewRowPropertiesArray(component, metaComponent));
		}
		return pp;
	}

	/**
	 * Waterfall count uses the 1.0, Integer.MAX_VALUE, 1.0 spinner, the same arguments as tiled
	 * list count.
	 */
	public static Property getWaterFallCountProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.waterFallCount(),
				new WaterFallCountProperty(new SpinnerPropEditorFactory(1.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	/**
	 * Returns an empty list when deviceType is 0. Otherwise it holds 24 entries plus the eight row
	 * entries, 32 in all. The six rotator entries (interval, repeat, indicator, pagination,
	 * indicator location, animation time) come after the three event handlers and before the row
	 * entries.
	 */
	public static ObservableList<Property> getRotatorPropertyArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		if (BaseDesignComponent2.deviceType != 0) {
			pp.add(component.getControlTypeProperty());
			pp.add(component.getKeyProperty());
			pp.add(component.getCaptionProperty());
			pp.add(component.getVisibleProperty());
			pp.add(component.getEnableProperty());
			pp.add(component.getWeightProperty());
			pp.add(component.getHeightProperty());
			pp.add(component.getWidthProperty());
			pp.add(getListViewTableKeyProperty(component, metaComponent));
			pp.add(getListViewPromptTextProperty(component, metaComponent));
			pp.add(getListViewPromptImageProperty(component, metaComponent));
			pp.add(getListViewPromptRowCountProperty(component, metaComponent));
			pp.add(getListViewItemAnimProperty(component, metaComponent));
			pp.add(getListViewLayoutAnimProperty(component, metaComponent));
			pp.add(getListViewOrientationProperty(component, metaComponent));
			pp.add(getListViewRowClick(component, metaComponent));
			pp.add(getListViewRowDblClickProperty(component, metaComponent));
			pp.add(getListViewFocusRowChanged(component, metaComponent));
			pp.add(getRotatorIntervalTime(component, metaComponent));
			pp.add(getRotatorRepeat(component, metaComponent));
			pp.add(getRotatorIndicator(component, metaComponent));
			pp.add(getRotatorPagination(component, metaComponent));
			pp.add(getRotatorIndicatorLocation(component, metaComponent));
			pp.add(getRotatorAnimTime(component, metaComponent));
			pp.addAll(getListViewRowPropertiesArray(component, metaComponent));
		}
		return pp;
	}

	/**
	 * Interval and animation time use SpinnerPropDoubleEditorFactory with 0.0, Double.MAX_VALUE
	 * and 0.0, instead of the Integer.MAX_VALUE bound used by the SpinnerPropEditorFactory
	 * entries.
	 */
	public static Property getRotatorIntervalTime(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorIntervalTime(),
				new RotatorIntervalTimeProperty(
						new SpinnerPropDoubleEditorFactory(0.0, Double.MAX_VALUE, 0.0), component));
	}

	/**
	 * The rotator boolean entries construct a new TrueFalseItem each time instead of calling
	 * TrueFalseItem.getInstance(). The rotator-list and gallery indicator and pagination entries
	 * do the same, while gallery repeat uses getInstance().
	 */
	public static Property getRotatorRepeat(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorRepeat(),
				new RotatorRepeatProperty(new ComboBoxPropEditorFactory(
						new TrueFalseItem()), component));
	}

	public static Property getRotatorIndicator(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorIndicator(),
				new RotatorIndicatorProperty(new ComboBoxPropEditorFactory(
						new TrueFalseItem()), component));
	}

	public static Property getRotatorPagination(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorPagination(),
				new RotatorPaginationProperty(new ComboBoxPropEditorFactory(
						new TrueFalseItem()), component));
	}

	public static Property getRotatorIndicatorLocation(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.rotatorIndicatorLocation(),
				new RotatorIndicatorLocationProperty(
						new ComboBoxPropEditorFactory(new HAlignmentItem(true)),
						component));
	}

	public static Property getRotatorAnimTime(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorAnimTime(),
				new RotatorAnimTimeProperty(
						new SpinnerPropDoubleEditorFactory(0.0, Double.MAX_VALUE, 0.0), component));
	}

	/**
	 * Returns an empty list when deviceType is 0. Otherwise it holds 26 entries plus the eight row
	 * entries, 34 in all. Row gap, cell gap, row count and column count come right after width and
	 * before table key. The more-item script entry is the last one before the row entries.
	 */
	public static ObservableList<Property> getRotatorListPropertyArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		if (BaseDesignComponent2.deviceType != 0) {
			pp.add(component.getControlTypeProperty());
			pp.add(component.getKeyProperty());
			pp.add(component.getCaptionProperty());
			pp.add(component.getVisibleProperty());
			pp.add(component.getEnableProperty());
			pp.add(component.getWeightProperty());
			pp.add(component.getHeightProperty());
			pp.add(component.getWidthProperty());
			pp.add(getRotatorListRowGapProperty(component, metaComponent));
			pp.add(getRotatorListCellGapProperty(component, metaComponent));
			pp.add(getRotatorListRowCountProperty(component, metaComponent));
			pp.add(getRotatorListColumnCountProperty(component, metaComponent));
			pp.add(getListViewTableKeyProperty(component, metaComponent));
			pp.add(getListViewPromptTextProperty(component, metaComponent));
			pp.add(getListViewPromptImageProperty(component, metaComponent));
			pp.add(getListViewPromptRowCountProperty(component, metaComponent));
			pp.add(getListViewItemAnimProperty(component, metaComponent));
			pp.add(getListViewLayoutAnimProperty(component, metaComponent));
			pp.add(getListViewOrientationProperty(component, metaComponent));
			pp.add(getRotatorListIndicator(component, metaComponent));
			pp.add(getRotatorListPagination(component, metaComponent));
			pp.add(getRotatorListIndicatorLocation(component, metaComponent));
			pp.add(getListViewRowClick(component, metaComponent));
			pp.add(getListViewRowDblClickProperty(component, metaComponent));
			pp.add(getListViewFocusRowChanged(component, metaComponent));
			pp.add(getRotatorListMoreItem(component, metaComponent));
			pp.addAll(getListViewRowPropertiesArray(component, metaComponent));
		}
		return pp;
	}

	/**
	 * The rotator list reuses the rotator's indicator, pagination and indicator-location
	 * descriptions but binds them to its own value classes. The gallery does the same below.
	 */
	public static Property getRotatorListIndicator(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorIndicator(),
				new RotatorListIndicatorProperty(new ComboBoxPropEditorFactory(
						new TrueFalseItem()), component));
	}

	public static Property getRotatorListPagination(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorPagination(),
				new RotatorListPaginationProperty(new ComboBoxPropEditorFactory(
						new TrueFalseItem()), component));
	}

	public static Property getRotatorListIndicatorLocation(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.rotatorIndicatorLocation(),
				new RotatorListIndicatorLocationProperty(
						new ComboBoxPropEditorFactory(new HAlignmentItem(true)),
						component));
	}

	/**
	 * The more-item handler uses a TextFormulaScriptDialog named MoreItem with the form key. Its
	 * value object also receives metaComponent, unlike the rotator-list indicator entries.
	 */
	public static Property getRotatorListMoreItem(
			BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorListMoreItem(),
				new RotatorListMoreItemProperty(new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("MoreItem", component
								.getSite().getFormKey())), component, metaComponent));
	}

	/**
	 * Row gap and cell gap borrow the tiled list's descriptions. All four rotator-list spinners
	 * pass 0.0 as the first argument, where tiled list count passes 1.0.
	 */
	public static Property getRotatorListRowGapProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.tiledListRowGap(),
				new RotatorListRowGapProperty(new SpinnerPropEditorFactory(0.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	public static Property getRotatorListCellGapProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.tiledListCellGap(),
				new RotatorListCellGapProperty(new SpinnerPropEditorFactory(0.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	public static Property getRotatorListRowCountProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.rotatorListRowCount(),
				new RotatorListRowCountProperty(new SpinnerPropEditorFactory(0.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	public static Property getRotatorListColumnCountProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(
				GridDescription.rotatorListColumnCount(),
				new RotatorListColumnCountProperty(
						new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 1.0),
						component, metaComponent));
	}

	/**
	 * Returns an empty list when deviceType is 0. Otherwise it holds 21 entries plus the eight row
	 * entries, 29 in all. Cell gap follows width directly, and display ratio is the last entry
	 * before the row entries.
	 */
	public static ObservableList<Property> getGalleryPropertyArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		if (BaseDesignComponent2.deviceType != 0) {
			pp.add(component.getControlTypeProperty());
			pp.add(component.getKeyProperty());
			pp.add(component.getCaptionProperty());
			pp.add(component.getVisibleProperty());
			pp.add(component.getEnableProperty());
			pp.add(component.getWeightProperty());
			pp.add(component.getHeightProperty());
			pp.add(component.getWidthProperty());
			pp.add(getGalleryCellGapProperty(component, metaComponent));
			pp.add(getListViewTableKeyProperty(component, metaComponent));
			pp.add(getListViewPromptTextProperty(component, metaComponent));
			pp.add(getListViewPromptImageProperty(component, metaComponent));
			pp.add(getListViewPromptRowCountProperty(component, metaComponent));
			pp.add(getListViewItemAnimProperty(component, metaComponent));
			pp.add(getListViewLayoutAnimProperty(component, metaComponent));
			pp.add(getListViewOrientationProperty(component, metaComponent));
			pp.add(getGalleryIsRepeatProperty(component, metaComponent));
			pp.add(getGalleryIndicator(component, metaComponent));
			pp.add(getGalleryPagination(component, metaComponent));
			pp.add(getGalleryIndicatorLocation(component, metaComponent));
			pp.add(getGalleryDisplayRatio(component, metaComponent));
			pp.addAll(getListViewRowPropertiesArray(component, metaComponent));
		}
		return pp;
	}

	/**
	 * Display ratio is the only entry built with four spinner arguments: 0.0, 1.0, 1.0 and 0.1.
	 * The two (double)1 casts turn the int literals into doubles.
	 */
	public static Property getGalleryDisplayRatio(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(
				GridDescription.galleryDisplayRatio(),
				new GalleryDisplayRatioProperty(
						new SpinnerPropDoubleEditorFactory(0.0, (double)1, (double)1,0.1), component));
	}

	public static Property getGalleryIndicator(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorIndicator(),
				new GalleryIndicatorProperty(new ComboBoxPropEditorFactory(
						new TrueFalseItem()), component));
	}

	public static Property getGalleryPagination(BaseDesignComponent2 component,
			MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorPagination(),
				new GalleryPaginationProperty(new ComboBoxPropEditorFactory(
						new TrueFalseItem()), component));
	}

	public static Property getGalleryIndicatorLocation(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.rotatorIndicatorLocation(),
				new GalleryIndicatorLocationProperty(
						new ComboBoxPropEditorFactory(new HAlignmentItem(true)), component));
	}

	/**
	 * Gallery repeat passes metaComponent to its value object, while gallery indicator, pagination
	 * and indicator location pass only the component.
	 */
	public static Property getGalleryIsRepeatProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.galleryIsRepeat(),
				new GalleryRepeatProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), component, metaComponent));
	}

	/**
	 * Gallery cell gap reuses the tiled list's cell-gap description with its own value class and
	 * the 0.0, Integer.MAX_VALUE, 1.0 spinner.
	 */
	public static Property getGalleryCellGapProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.tiledListCellGap(),
				new GalleryCellGapProperty(new SpinnerPropEditorFactory(0.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	/**
	 * Returns an empty list when deviceType is 0. Otherwise it holds 18 entries plus the eight row
	 * entries, 26 in all. Count, row gap and cell gap follow width directly. There are no
	 * event-handler entries, unlike the waterfall, rotator and rotator list.
	 */
	public static ObservableList<Property> getTiledListPropertyArray(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		ObservableList<Property> pp = FXCollections.observableArrayList();
		if (BaseDesignComponent2.deviceType != 0) {
			pp.add(component.getControlTypeProperty());
			pp.add(component.getKeyProperty());
			pp.add(component.getCaptionProperty());
			pp.add(component.getVisibleProperty());
			pp.add(component.getEnableProperty());
			pp.add(component.getWeightProperty());
			pp.add(component.getHeightProperty());
			pp.add(component.getWidthProperty());
			pp.add(getTiledListCountProperty(component, metaComponent));
			pp.add(getTiledListRowGapProperty(component, metaComponent));
			pp.add(getTiledListCellGapProperty(component, metaComponent));
			pp.add(getListViewTableKeyProperty(component, metaComponent));
			pp.add(getListViewPromptTextProperty(component, metaComponent));
			pp.add(getListViewPromptImageProperty(component, metaComponent));
			pp.add(getListViewPromptRowCountProperty(component, metaComponent));
			pp.add(getListViewItemAnimProperty(component, metaComponent));
			pp.add(getListViewLayoutAnimProperty(component, metaComponent));
			pp.add(getListViewOrientationProperty(component, metaComponent));
			pp.addAll(getListViewRowPropertiesArray(component, metaComponent));
		}
		return pp;
	}

	public static Property getTiledListRowGapProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.tiledListRowGap(),
				new TiledListRowGapProperty(new SpinnerPropEditorFactory(0.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	public static Property getTiledListCellGapProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.tiledListCellGap(),
				new TiledListCellGapProperty(new SpinnerPropEditorFactory(0.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	/**
	 * Tiled list count passes 1.0 first, while the tiled row and cell gaps pass 0.0.
	 */
	public static Property getTiledListCountProperty(
			BaseDesignComponent2 component, MetaComponent metaComponent) {
		return new Property(GridDescription.tiledListCount(),
				new TiledListCountProperty(new SpinnerPropEditorFactory(1.0,
						Integer.MAX_VALUE, 1.0), component, metaComponent));
	}

	/**
	 * Builds a list-view column's 18 entries from hObject. The component is used only to read the
	 * form key for the formula dialogs. No dependency values are attached, unlike the grid cell
	 * list, and there are no check-rule, required or group-type entries.
	 */
	public static ObservableList<Property> getListViewColumnArray(
			IPropertyObject hObject, BaseDesignComponent2 component) {
		ObservableList<Property> pp = FXCollections.observableArrayList();

		pp.add(getListViewColumnTypeProperty(hObject));
		pp.add(getListViewColumnKeyProperty(hObject));
		pp.add(getListViewColumnCaptionProperty(hObject));
		pp.add(getListViewColumnWidthProperty(hObject));
		pp.add(getListViewColumnEnableProperty(hObject, component));
		pp.add(getListViewColumnVisibleProperty(hObject, component));
		pp.add(getListViewColumnSortableProperty(hObject, component));
		pp.add(getListViewColumnIsSelectProperty(hObject));
		pp.add(getListViewColumnSingleSelectProperty(hObject));
		pp.add(getListViewColumnDataColumnKeyProperty(hObject, component));
		pp.add(getListViewColumnDefaultValueProperty(hObject));
		pp.add(getListViewColumnDefaultFormulaValueProperty(hObject, component));
		pp.add(getListViewColumnValueChangedProperty(hObject, component));
		pp.add(getListViewColumnForeColorProperty(hObject));
		pp.add(getListViewColumnBackColorProperty(hObject));
		pp.add(getListColumnHAlignmentProperty(hObject));
		pp.add(getListColumnVAlignmentProperty(hObject));
		pp.add(getListViewColumnWrapTextProperty(hObject));
		return pp;
	}

	/**
	 * The ListViewColumn literal makes CellTypeItem serve list-view columns, while grid cells pass
	 * GridCell.
	 */
	private static Property getListViewColumnTypeProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnType(),
				new ListViewColumnTypeProperty(new ComboBoxPropEditorFactory(
						new CellTypeItem("ListViewColumn")), hObject));
	}

	private static Property getListViewColumnKeyProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnKey(),
				new ListViewColumnKeyProperty(TextCheckInvalidPropEditorFactory
						.getInstance(), hObject));
	}

	private static Property getListViewColumnCaptionProperty(
			IPropertyObject hObject) {
		return new Property(GridDescription.listColumnCaption(),
				new ListViewColumnCaptionProperty(TextPropEditorFactory
						.getInstance(), hObject));
	}

	private static Property getListColumnHAlignmentProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnHAlign(),
				new ListViewColumnHAlignProperty(new ComboBoxPropEditorFactory(
						new HAlignmentItem(false)), hObject));
	}

	private static Property getListColumnVAlignmentProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnVAlign(),
				new ListViewColumnVAlignProperty(new ComboBoxPropEditorFactory(
						VAlignmentItem.getInstance()), hObject));
	}

	private static Property getListViewColumnWidthProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnWidth(),
				new ListViewColumnWidthProperty(
						new SpinnerPropEditorFactory(1.0, Integer.MAX_VALUE, 1.0),
						hObject));
	}

	private static Property getListViewColumnEnableProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.listColumnEnable(),
				new ListViewColumnEnableProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey())), hObject));
	}

	private static Property getListViewColumnVisibleProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.listColumnVisible(),
				new ListViewColumnVisibleProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey())), hObject));
	}

	/**
	 * Sortable is the only public helper in the list-column group, so code outside this class can
	 * build that one entry directly.
	 */
	public static Property getListViewColumnSortableProperty(IPropertyObject hObject,
			BaseDesignComponent2 component) {
		return new Property(GridDescription.listViewColumnSortable(),
				new ListViewColumnSortableProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}
	
	private static Property getListViewColumnWrapTextProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnWrapText(),
				new ListViewColumnWrapTextProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	private static Property getListViewColumnIsSelectProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnIsSelect(),
				new ListViewColumnSelectProperty(new ComboBoxPropEditorFactory(
						TrueFalseItem.getInstance()), hObject));
	}

	private static Property getListViewColumnSingleSelectProperty(
			IPropertyObject hObject) {
		return new Property(GridDescription.listColumnSingleSelect(),
				new ListViewColumnSingleSelectProperty(
						new ComboBoxPropEditorFactory(TrueFalseItem
								.getInstance()), hObject));
	}

	private static Property getListViewColumnDataColumnKeyProperty(
			IPropertyObject hObject, BaseDesignComponent2 component) {
		return new Property(
				GridDescription.listColumnDataColumnKey(),
				new ListViewColumnDataColumnKeyProperty(
						new ComboBoxPropEditorFactory(new DBColumnKeyItem(),true), hObject));
	}

	/**
	 * Default value is free text, and the formula-based default added after it opens a formula
	 * dialog without the extra flag.
	 */
	private static Property getListViewColumnDefaultValueProperty(
			IPropertyObject hObject) {
		return new Property(GridDescription.listColumnDefaultValue(),
				new ListViewColumnDefaultValueProperty(TextPropEditorFactory
						.getInstance(), hObject));
	}

	private static Property getListViewColumnDefaultFormulaValueProperty(
			IPropertyObject hObject, BaseDesignComponent2 component) {
		return new Property(GridDescription.listColumnDefaultFormulaValue(),
				new ListViewColumnDefaultFormulaValueProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey())), hObject));
	}

	/**
	 * The description is listColumnValueChanged, while the value object is
	 * ListViewColumnDataBindingProperty, paired with a formula dialog built from the form key.
	 */
	private static Property getListViewColumnValueChangedProperty(
			IPropertyObject hObject, BaseDesignComponent2 component) {
		return new Property(
				GridDescription.listColumnValueChanged(),
				new ListViewColumnDataBindingProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(component
										.getSite().getFormKey())), hObject));
	}

	private static Property getListViewColumnForeColorProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnForeColor(),
				new ListViewColumnForeColorProperty(ColorPickerPropEditorFactory
						.getInstance(), hObject));
	}

	/**
	 * List-column back colour uses the color picker directly, unlike the grid cell and list-view
	 * row back colours, which use formula dialogs.
	 */
	private static Property getListViewColumnBackColorProperty(IPropertyObject hObject) {
		return new Property(GridDescription.listColumnBackColor(),
				new ListViewColumnBackColorProperty(ColorPickerPropEditorFactory
						.getInstance(), hObject));
	}
	
	/**
	 * Builds a row-expand entry whose button opens the GridRowExpandDialog obtained through
	 * getInstance(). The value object receives both hObject and om.
	 */
	private static Property getGridRowExpandProperty(IPropertyObject hObject, AbstractMetaObject om) {
		return new Property(GridDescription.gridRowExpand(),
				new GridRowExpandProperty(
						new TextButtonPropEditorFactory(GridRowExpandDialog.getInstance()), hObject, om));
	}
}
