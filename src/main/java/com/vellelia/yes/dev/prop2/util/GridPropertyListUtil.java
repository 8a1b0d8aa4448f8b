package com.vellelia.yes.dev.prop2.util;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.IPropertyValue;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop2.config.BaseComponentProperty;
import com.vellelia.yes.dev.prop2.description.GridDescription;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.TextButtonFormulaDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.GridColumnExpandFilterDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.GridFilterDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.QueryDefDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.SubDetailFieldsDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.TextEditorDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.UICheckRuleCollectionDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.SpinnerPropDoubleEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop2.propitem.CellGroupTypeItem;
import com.vellelia.yes.dev.prop2.propitem.CellSortTypeItem;
import com.vellelia.yes.dev.prop2.propitem.CellTypeItem;
import com.vellelia.yes.dev.prop2.propitem.ColumnExpandTypeItem;
import com.vellelia.yes.dev.prop2.propitem.ColumnTypeItem;
import com.vellelia.yes.dev.prop2.propitem.DBColumnKeyItem;
import com.vellelia.yes.dev.prop2.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop2.propitem.DictItemKeyItem;
import com.vellelia.yes.dev.prop2.propitem.ExpandSourceTypeItem;
import com.vellelia.yes.dev.prop2.propitem.GridTreeTypeItems;
import com.vellelia.yes.dev.prop2.propitem.HAlignmentItem;
import com.vellelia.yes.dev.prop2.propitem.OrientationTypeItem;
import com.vellelia.yes.dev.prop2.propitem.PageLoadTypeItem;
import com.vellelia.yes.dev.prop2.propitem.RowExpandTypeItem;
import com.vellelia.yes.dev.prop2.propitem.RowGroupKeyItem;
import com.vellelia.yes.dev.prop2.propitem.RowTypeItem;
import com.vellelia.yes.dev.prop2.propitem.SelectionModeItem;
import com.vellelia.yes.dev.prop2.propitem.SubDetailLinkTypeItem;
import com.vellelia.yes.dev.prop2.propitem.TrueFalseItem;
import com.vellelia.yes.dev.prop2.propitem.VAlignmentItem;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.def.ColumnExpandType;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.ExpandSourceType;
import com.vellelia.yigo.common.def.GridTreeType;
import com.vellelia.yigo.common.def.GroupType;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.RowExpandType;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.common.def.SelectionMode;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaTreeDef;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;

/**
 * Holds only static factory methods and no fields. Each property built here closes over the
 * component, cell, column, row or metadata arguments of its factory call, so a returned list stays
 * tied to the objects it was built for and reads and writes those same objects on every edit.
 */
public class GridPropertyListUtil {

	/**
	 * Builds the grid's property sheet; list order is display order. Visible and enable get their
	 * dependency values attached before being added.
	 */
	public static ObservableList<Property> getGridPropertyArray(BaseDesignComponent2 grid, MetaComponent meta) {
		// A new list is made on each call, and the property objects made by this class's own
		// factories are new on each call too; the component's own getters used below decide for
		// themselves whether the objects they return are shared between lists.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		// Control type, key and caption, like height and width at the end of the list, are
		// supplied by the component itself rather than built by a factory method of this class.
		properties.add(grid.getControlTypeProperty());
		properties.add(grid.getKeyProperty());
		properties.add(grid.getCaptionProperty());
		Property property = grid.getVisibleProperty();
		// The dependency must be set before the property is shown so the editor can show it.
		property.setDependencyPropertyValue(grid.getVisibleDependencyPropertyValue());
		properties.add(property);
		// The same local is reused for enable, which gets its own dependency value in the same way
		// before it is added, so the visible and enable entries each carry exactly one dependency.
		property = grid.getEnableProperty();
		property.setDependencyPropertyValue(grid.getEnableDependencyPropertyValue());
		properties.add(property);
		// Editing switches follow; each is a true/false combo box whose text is parsed in the
		// setter and written to the MetaGrid.
		properties.add(getNewEmptyProperty(grid, meta));
		properties.add(getCanInsertProperty(grid, meta));
		properties.add(getCanDeleteProperty(grid, meta));
		properties.add(getCanShiftProperty(grid, meta));
		
		// Display and paging settings follow: row head, serial sequence, group hiding, selection
		// mode, page load type, and the two page counts that use spinners starting at 1.
		properties.add(getShowRowHeadProperty(grid, meta));
		properties.add(getSerialSeqProperty(grid, meta));
		properties.add(getHideGroup4EditingProperty(grid, meta));
		properties.add(getSelectionModeProperty(grid, meta));
		properties.add(getPageLoadTypeProperty(grid, meta));
		properties.add(getPageRowCountProperty(grid, meta));
		properties.add(getPageIndicatorCountProperty(grid, meta));
		
		// Row event scripts follow; each is edited in a formula dialog and is stored as null when
		// the script is missing or its content is empty.
		properties.add(getRowInsert(grid, meta));
		properties.add(getRowDelete(grid, meta));
		properties.add(getRowClickProperty(grid, meta));
		properties.add(getRowDbClickProperty(grid, meta));
		properties.add(getFocusRowChanged(grid, meta));
		
		// The filter is the only grid entry built in this class that goes through
		// o.getMetaObject() for both reading and writing instead of the meta argument.
		properties.add(getGridFilter(grid, meta));
		
		properties.add(grid.getHeightProperty());
		properties.add(grid.getWidthProperty());
		
		return properties;
	}
	
	/**
	 * Every boolean combo setter parses with Boolean.parseBoolean, so any text other than "true"
	 * (in any case) becomes false.
	 */
	public static Property getNewEmptyProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		// The meta argument is cast to MetaGrid on each read and write, not when the property is
		// built, so a meta of another type fails with ClassCastException only once the sheet first
		// touches the value.
		Property property = new Property(GridDescription.gridNewEmptRow(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), grid) {

			// For example, the combo text "True" or "TRUE" stores true, while "yes" or an empty
			// string stores false; a null value throws at value.toString() before the parse is
			// reached.
			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setNewEmptyRow(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).isNewEmptyRow();
			}

		});
		return property;
	}
	
	/**
	 * Follows the same combo-and-parse pattern as the new-empty-row switch and writes the
	 * MetaGrid's insert permission.
	 */
	public static Property getCanInsertProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.canInsert(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setCanInsert(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				// Reads the flag straight from the MetaGrid on each call, so the sheet shows what
				// the metadata holds at that moment.
				return ((MetaGrid) meta).canInsert();
			}

		});
		return property;
	}
	
	/**
	 * Delete permission of the grid, with the same combo, parse and read-back pattern as the
	 * insert permission.
	 */
	public static Property getCanDeleteProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.canDelete(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setCanDelete(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).canDelete();
			}

		});
		return property;
	}
	
	/**
	 * Shift permission of the grid, with the same pattern as the insert and delete permissions.
	 */
	public static Property getCanShiftProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.canShift(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setCanShift(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).canShift();
			}

		});
		return property;
	}
	
	/**
	 * Row head visibility on the MetaGrid, parsed from the combo text in the same way as the other
	 * grid switches.
	 */
	public static Property getShowRowHeadProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridShowRowHead(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setShowRowHead(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).isShowRowHead();
			}

		});
		return property;
	}
	
	/**
	 * Serial sequence switch, written and read through the MetaGrid's SerialSeq accessors with the
	 * same parse rule as the other switches.
	 */
	public static Property getSerialSeqProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridSerialSeq(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setSerialSeq(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).isSerialSeq();
			}

		});
		return property;
	}
	
	/**
	 * Switch for hiding groups while editing, stored on the MetaGrid and parsed with
	 * Boolean.parseBoolean like the other switches.
	 */
	public static Property getHideGroup4EditingProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridHideGroup4Editing(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setHideGroup4Editing(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).isHideGroup4Editing();
			}

		});
		return property;
	}
	
	/**
	 * PageLoadTypeItem is built with false here and with true on the list view sheet. The combo
	 * text round-trips through PageLoadType.parse in the setter and PageLoadType.toString in the
	 * getter, so the metadata holds the parsed value and not the text.
	 */
	public static Property getPageLoadTypeProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridPageLoadType(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(new PageLoadTypeItem(false)), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setPageLoadType(PageLoadType.parse(value.toString()));
			}

			@Override
			public Object getValue() {
				return PageLoadType.toString(((MetaGrid) meta).getPageLoadType());
			}

		});
		return property;
	}
	
	/**
	 * Selection mode choices come from SelectionModeItem. The combo text is converted with
	 * SelectionMode.parse before it is stored and shown again with SelectionMode.toString, so the
	 * setter and getter must use the same pair of conversions for the value to round-trip.
	 */
	public static Property getSelectionModeProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridSelectionMode(), new BaseComponentProperty(
				new ComboBoxPropEditorFactory(new SelectionModeItem()), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setSelectMode(SelectionMode.parse(value.toString()));
			}

			@Override
			public Object getValue() {
				return SelectionMode.toString(((MetaGrid) meta).getSelectMode());
			}

		});
		return property;
	}
	
	/**
	 * The spinner starts at 1 and steps by 1. A null value stores 0, and any text that is not a
	 * whole number makes Integer.parseInt throw NumberFormatException before the MetaGrid is
	 * changed.
	 */
	public static Property getPageRowCountProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridPageRowCount(), new BaseComponentProperty(
				new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setPageRowCount(value == null ? 0 : Integer.parseInt(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).getPageRowCount();
			}

		});
		return property;
	}
	
	/**
	 * Page indicator count, with the same spinner range, null-to-0 rule and Integer.parseInt
	 * conversion as the page row count.
	 */
	public static Property getPageIndicatorCountProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridPageIndicatorCount(), new BaseComponentProperty(
				new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), grid) {

			@Override
			public void setValue(Object value) {
				((MetaGrid) meta).setPageIndicatorCount(value == null ? 0 : Integer.parseInt(value.toString()));
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).getPageIndicatorCount();
			}

		});
		return property;
	}
	
	/**
	 * The formula dialog factory is given the event name "RowClick". The setter expects the dialog
	 * to hand back a MetaBaseScript or null; a value of any other type fails the cast.
	 */
	public static Property getRowClickProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridRowClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowClick")), grid) {

			@Override
			public void setValue(Object value) {
				MetaGrid metagGrid = (MetaGrid) meta;
				// Null from the dialog clears the handler.
				if (value == null) {
					metagGrid.setRowClick(null);
				} else {
					// The cast comes after the null check, so clearing the editor never reaches it
					// and only sets the handler to null.
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					// An empty script is stored as null, so the metadata never keeps an empty
					// event handler.
					if (content == null || content.isEmpty()) {
						metagGrid.setRowClick(null);
					} else {
						metagGrid.setRowClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).getRowClick();
			}

		});
		return property;
	}
	
	/**
	 * Double-click handler under the event name "RowDblClick", with the same null and
	 * empty-content rules as the row click handler.
	 */
	public static Property getRowDbClickProperty(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridRowDbClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDblClick")), grid) {

			@Override
			public void setValue(Object value) {
				MetaGrid metagGrid = (MetaGrid) meta;
				if (value == null) {
					metagGrid.setRowDblClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metagGrid.setRowDblClick(null);
					} else {
						metagGrid.setRowDblClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).getRowDblClick();
			}

		});
		return property;
	}
	
	/**
	 * Focus row change handler under the event name "FocusRowChanged", with the same null and
	 * empty-content rules as the row click handler.
	 */
	public static Property getFocusRowChanged(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridFocusRowChanged(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FocusRowChanged")), grid) {

			@Override
			public void setValue(Object value) {
				MetaGrid metagGrid = (MetaGrid) meta;
				if (value == null) {
					metagGrid.setFocusRowChanged(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metagGrid.setFocusRowChanged(null);
					} else {
						metagGrid.setFocusRowChanged(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).getFocusRowChanged();
			}

		});
		return property;
	}
	
	/**
	 * The filter dialog hands back a MetaGridFilter or null. Unlike the event scripts, a filter
	 * object is stored as given with no check of its contents, and a value of another type fails
	 * the cast.
	 */
	public static Property getGridFilter(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridFilter(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(GridFilterDialogFactory.getInstance()), grid) {

			@Override
			public void setValue(Object value) {
				// Unlike the other grid setters, the filter goes through o.getMetaObject() and not
				// the captured meta argument.
				if (value == null) {
					((MetaGrid) o.getMetaObject()).setFilter(null);
				} else {
					((MetaGrid) o.getMetaObject()).setFilter((MetaGridFilter) value);
				}
			}

			// Reads through the same o.getMetaObject() path as the setter, so both sides work on
			// one metadata object.
			@Override
			public Object getValue() {
				return ((MetaGrid) o.getMetaObject()).getFilter();
			}

		});
		return property;
	}
	
	/**
	 * Row insert handler under the event name "RowInsert"; a null value, or a script whose content
	 * is null or empty, is stored as null.
	 */
	public static Property getRowInsert(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridRowInsert(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowInsert")), grid) {

			@Override
			public void setValue(Object value) {
				MetaGrid metagGrid = (MetaGrid) meta;
				if (value == null) {
					metagGrid.setRowInsert(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metagGrid.setRowInsert(null);
					} else {
						metagGrid.setRowInsert(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).getRowInsert();
			}

		});
		return property;
	}
	
	/**
	 * Row delete handler under the event name "RowDelete", with the same null and empty-content
	 * rules as the row insert handler.
	 */
	public static Property getRowDelete(BaseDesignComponent2 grid, MetaComponent meta) {
		Property property = new Property(GridDescription.gridRowDelete(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDelete")), grid) {

			@Override
			public void setValue(Object value) {
				MetaGrid metagGrid = (MetaGrid) meta;
				if (value == null) {
					metagGrid.setRowDelete(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metagGrid.setRowDelete(null);
					} else {
						metagGrid.setRowDelete(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaGrid) meta).getRowDelete();
			}

		});
		return property;
	}

	/**
	 * Builds the property list for one grid cell, reading the form and site from the owning grid.
	 */
	public static ObservableList<Property> getCellCommonPropertyArray(IPropertyObject cell, BaseDesignComponent2 grid) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		// Reused for each entry that needs a dependency value set on it before it is added to the
		// list.
		Property property = null;
		// The order of the adds below is the order in which the sheet lists the cell's properties;
		// type, key and caption come first.
		properties.add(getCellTypeProperty(cell));
		properties.add(getCellKeyProperty(cell));
		properties.add(getCellCaptionProperty(cell));
		// Enable is a formula; its dependency goes to the metadata cell's own enable dependency
		// field and not to the data binding.
		property = getCellEnableProperty(cell, grid);
		// Dependency values are attached to their owning property and are not listed on their own.
		property.setDependencyPropertyValue(getCellEnableDependencyPropertyValue(cell));
		properties.add(property);
		properties.add(getCellIsSelectProperty(cell));
		// Table keys come from the grid's form metadata, not from the cell.
		properties.add(getCellTableKeyProperty(cell, grid.getSite().getMetaForm()));
		// Column choices are offered for the form key of the grid's site, the same key that the
		// value-changed and formula dialogs use.
		properties.add(getCellColumnKeyProperty(cell, grid));
		properties.add(getCellValueChangedProperty(cell, grid));
		properties.add(getCellDefaultValueProperty(cell));
		property = getCellDefaultFormulaValueProperty(cell, grid);
		// The default formula's dependency is stored in the binding as the value dependency.
		property.setDependencyPropertyValue(getCellDefaultFormulaValueDependencyPropertyValue(cell));
		properties.add(property);
		// Level sum sits between the default formula and the check rule and gets no dependency
		// value.
		properties.add(getCellLevelSumProperty(cell, grid));
		property = getCellCheckRuleProperty(cell, grid);
		// The check rule's dependency is stored in the binding.
		property.setDependencyPropertyValue(getCellCheckDependencyPropertyValue(cell));
		properties.add(property);
		// Error info, the required flag and the double-click script follow the check rule; none of
		// them has a dependency value.
		properties.add(getCellErrorInfoProperty(cell, grid));
		properties.add(getCellIsRequiredProperty(cell));
		properties.add(getCellDblClickProperty(cell));
		// Grouping comes next, then four row-expand entries that all write into one MetaRowExpand
		// on the cell, created on first edit by ensureRowExpand.
		properties.add(getCellGroupTypeProperty(cell));
		properties.add(getCellRowExpandTypeProperty(cell));
		properties.add(getCellRowExpandItemKeyProperty(cell));
		properties.add(getCellRowExpandFormulaProperty(cell));
		properties.add(getCellRowExpandStatementProperty(cell));
		
		// Appearance entries: the fore colour, a formula whose text is stored as the back colour,
		// the two alignments that share one format object, and the sort type.
		properties.add(getGridCellForeColorProperty(cell));
		properties.add(getGridCellFormulaColor(cell, grid));
		properties.add(getGridCellHAlignmentProperty(cell));
		properties.add(getGridCellVAlignmentProperty(cell));
		properties.add(getGridCellSortTypeProperty(cell));

		// Tree settings come last; the type entry is listed first because parent, foreign and
		// expand are stored only once a tree definition exists.
		properties.add(getGridCellTreeTypeProperty(cell));
		properties.add(getGridCellTreeExpandProperty(cell));
		properties.add(getGridCellTreeParentProperty(cell, grid));
		properties.add(getGridCellTreeForeignProperty(cell, grid));
		return properties;
	}
	
	/**
	 * Offers the column keys of the grid's form; the chosen key becomes the foreign column of this
	 * cell's tree definition.
	 */
	private static Property getGridCellTreeForeignProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellTreeForeign(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new DBColumnKeyItem(grid.getSite().getFormKey())), cell) {

			@Override
			public void setValue(Object value) {
				MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
				// Parent, foreign and expand are only stored while a tree type is set; with no
				// tree, edits are dropped without a message.
				if (gc.getTree() != null) {
					gc.getTree().setForeign(value.toString());
				}
			}

			@Override
			public Object getValue() {
				MetaTreeDef metaTree = ((MetaGridCell) cell.getMetaObject()).getTree();
				// Without a tree, an empty string is shown so the combo box has a value to
				// display.
				return metaTree == null ? "" : metaTree.getForeign();
			}

		});
		return property;
	}

	/**
	 * Column keys for the tree's parent, with the same tree-required rule and empty-string display
	 * as the foreign key.
	 */
	private static Property getGridCellTreeParentProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellTreeParent(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new DBColumnKeyItem(grid.getSite().getFormKey())), cell) {

			@Override
			public void setValue(Object value) {
				MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
				if (gc.getTree() != null) {
					gc.getTree().setParent(value.toString());
				}
			}

			@Override
			public Object getValue() {
				MetaTreeDef metaTree = ((MetaGridCell) cell.getMetaObject()).getTree();
				return metaTree == null ? "" : metaTree.getParent();
			}

		});
		return property;
	}

	/**
	 * The tree type drives the other three tree entries: setting a type creates the definition
	 * they write into, and clearing it makes them drop edits and show their defaults.
	 */
	private static Property getGridCellTreeTypeProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellTreeType(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new GridTreeTypeItems()), cell) {

			@Override
			public void setValue(Object value) {
				// -1 from the parser means no tree; the whole tree definition is then removed
				// instead of being kept with an empty type.
				int type = GridTreeType.parse(value.toString());
				MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
				if (type == -1) {
					gc.setTree(null);
				} else {
					// Any other type replaces the tree definition, so parent, foreign and expand
					// settings made earlier are lost when the type changes.
					gc.setTree(new MetaTreeDef(type));
				}

			}

			@Override
			public Object getValue() {
				MetaTreeDef metaTree = ((MetaGridCell) cell.getMetaObject()).getTree();
				// -1 stands for no tree, the same value that the setter maps to a null tree.
				return GridTreeType.toString(metaTree == null ? -1 : metaTree.getTreeType());
			}

		});
		return property;
	}

	/**
	 * Expand flag of the tree, parsed like the other true/false combos and dropped when the cell
	 * has no tree definition.
	 */
	private static Property getGridCellTreeExpandProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellTreeExpand(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), cell) {

			@Override
			public void setValue(Object value) {
				MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
				if (gc.getTree() != null) {
					gc.getTree().setExpand(Boolean.parseBoolean(value.toString()));
				}

			}

			@Override
			public Object getValue() {
				MetaTreeDef metaTree = ((MetaGridCell) cell.getMetaObject()).getTree();
				// Without a tree, expand is reported as false.
				return metaTree == null ? Boolean.FALSE : metaTree.isExpand();
			}

		});
		return property;
	}

	/**
	 * Sort type of the cell, converted between combo text and stored value with SortType.parse and
	 * SortType.toString.
	 */
	private static Property getGridCellSortTypeProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellSortType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new CellSortTypeItem()), cell) {

					@Override
					public void setValue(Object value) {
						((MetaGridCell) cell.getMetaObject()).setCellSortType(SortType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						return SortType.toString(((MetaGridCell) cell.getMetaObject()).getCellSortType());
					}

				});
		return property;
	}

	/**
	 * CellTypeItem is given "GridCell" here and "ListViewColumn" for list view columns, so the two
	 * sheets request cell type choices under different names.
	 */
	private static Property getCellTypeProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new CellTypeItem("GridCell")), cell) {

					// The text is parsed twice, once for the metadata cell and once for the design
					// cell, so both end up holding the same parsed type.
					@Override
					public void setValue(Object value) {
						
						((MetaGridCell) cell.getMetaObject()).setCellType(CellType.parse(value.toString()));
						((DesignGridCell2) o).setCellType(CellType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						// The metadata is the source for display, not the design cell.
						String str = CellType.toString(((MetaGridCell) cell.getMetaObject()).getCellType());
						return str;
					}

				});
		return property;
	}

	/**
	 * Key edits are checked against the form's key set before the site set is changed; the rules
	 * differ between detail rows and other rows.
	 */
	private static Property getCellKeyProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellKey(),
				new AbstractObjectProperty(TextCheckInvalidPropEditorFactory.getInstance(), cell) {

					@Override
					public void setValue(Object value) {
						// This local shadows the outer parameter; both refer to the same design
						// cell through o.
						DesignGridCell2 cell = (DesignGridCell2) o;
						// The row type comes from the metadata of the design row that holds this
						// cell, reached through the cell's getGridRow().
						MetaGridRow metaRow = (MetaGridRow) cell.getGridRow().getMetaObject();
						int rowType = metaRow.getRowType();
						boolean isUnique = true;
						// detail rows require a non-empty key
						if (rowType == 2) {
							// For example, an empty text on a detail row (type 2) shows the
							// CellDetailRowKeyCanNotNull prompt and returns, leaving the site key
							// set, the metadata cell and the design cell unchanged.
							if (value == null || value.toString().isEmpty()) {
								DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "CellDetailRowKeyCanNotNull"));
								return;
							} else {
								// Keys are checked against the whole site's key set, not only this
								// grid, so a cell key may not repeat any other component key on
								// the form.
								if (cell.getComponent().getSite().getKeys().contains(value.toString())) {
									DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
									isUnique = false;
								}
							}
						} else {
							// On any other row an empty key is allowed and skips the repeat check;
							// only a non-empty key is looked up in the site key set.
							if (!(value == null || value.toString().isEmpty())) {
								if (cell.getComponent().getSite().getKeys().contains(value.toString())) {
									DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
									isUnique = false;
								}
							} 
						}
						// The site key set is only changed when no clash was found: the old key is
						// swapped for the new one.
						if (isUnique) {
							// When no clash was found, the cell's current key is removed before
							// the new one is added, so the site set holds one entry for this cell.
							cell.getComponent().getSite().getKeys().remove(cell.getKey());
							cell.getComponent().getSite().getKeys().add(value.toString());
						}
						((MetaGridCell) cell.getMetaObject()).setKey(value.toString());
						cell.setKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((DesignGridCell2) o).getKey();
					}

				});
		return property;
	}

	/**
	 * The caption lives on the design cell and is read back from it; this property does not touch
	 * the metadata cell.
	 */
	private static Property getCellCaptionProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellCaption(),
				new AbstractObjectProperty(TextPropEditorFactory.getInstance(), cell) {

					@Override
					public void setValue(Object value) {
						((DesignGridCell2) o).setText(value.toString());
					}

					@Override
					public Object getValue() {
						return ((DesignGridCell2) o).getText();
					}

				});
		return property;
	}

	/**
	 * Enable formula edited in a text dialog for the grid's form key; the flags given to
	 * TextEditorDialogFactory match those of the default formula, check rule and formula colour
	 * entries.
	 */
	private static Property getCellEnableProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellEnable(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, grid.getSite().getFormKey(), true)), cell) {

					@Override
					public void setValue(Object value) {
						((MetaGridCell) cell.getMetaObject()).setEnable(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridCell) cell.getMetaObject()).getEnable();
					}

				});
		return property;
	}

	/**
	 * Table choices come from DBTableKeyItem for the key of the MetaForm that the cell array reads
	 * from the grid's site.
	 */
	private static Property getCellTableKeyProperty(IPropertyObject cell, MetaForm metaForm) {
		Property property = new Property(GridDescription.gridCellTableKey(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(metaForm.getKey())), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						// Setting a table key creates a data binding even if the cell had none, so
						// a cell becomes bound once any binding field is edited.
						if (gc.getDataBinding() == null) {
							gc.setDataBinding(new MetaDataBinding());
						}
						gc.getDataBinding().setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						// An empty string stands for an unbound cell.
						return dataBinding == null ? "" : dataBinding.getTableKey();
					}

				});
		return property;
	}

	/**
	 * Column key of the cell's data binding; the choices come from the grid site's form key.
	 */
	private static Property getCellColumnKeyProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellColumnKey(),
				new AbstractObjectProperty(
						new ComboBoxPropEditorFactory(new DBColumnKeyItem(grid.getSite().getFormKey())), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						if (gc.getDataBinding() == null) {
							gc.setDataBinding(new MetaDataBinding());
						}
						gc.getDataBinding().setColumnKey(value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						return dataBinding == null ? "" : dataBinding.getColumnKey();
					}

				});
		return property;
	}

	/**
	 * Value-changed formula, edited in a dialog built with only the form key, unlike the
	 * three-argument dialogs of the enable and default formula entries.
	 */
	private static Property getCellValueChangedProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellValueChanged(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(grid.getSite().getFormKey())), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						if (gc.getDataBinding() == null) {
							gc.setDataBinding(new MetaDataBinding());
						}
						// A null value is stored as an empty string instead of clearing the
						// binding.
						gc.getDataBinding().setValueChanged(value == null ? "" : value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						return dataBinding == null ? "" : dataBinding.getValueChanged();
					}

				});
		return property;
	}

	/**
	 * Plain-text default value stored in the data binding, which this setter creates when the cell
	 * has none.
	 */
	private static Property getCellDefaultValueProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellDefalutValue(),
				new AbstractObjectProperty(TextPropEditorFactory.getInstance(), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						if (gc.getDataBinding() == null) {
							gc.setDataBinding(new MetaDataBinding());
						}
						// A null value is kept as an empty string, so clearing the field leaves
						// the binding in place with an empty default.
						gc.getDataBinding().setDefaultValue(value == null ? "" : value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						return dataBinding == null ? "" : dataBinding.getDefaultValue();
					}

				});
		return property;
	}

	/**
	 * Default formula, edited in the same kind of dialog as enable; its dependency is stored
	 * separately as the binding's value dependency.
	 */
	private static Property getCellDefaultFormulaValueProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellDefalutFormulaValue(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, grid.getSite().getFormKey(), true)), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						// ensureDataBinding creates the binding on demand, in the same way as the
						// explicit null checks in the neighbouring setters.
						gc.ensureDataBinding().setDefaultFormulaValue(value == null ? "" : value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						return dataBinding == null ? "" : dataBinding.getDefaultFormulaValue();
					}

				});
		return property;
	}

	/**
	 * Level sum formula; the last TextEditorDialogFactory flag is false here, while the enable,
	 * default formula and check rule entries pass true.
	 */
	private static Property getCellLevelSumProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellLevelSum(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, grid.getSite().getFormKey(), false)), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						// A null value is stored as an empty string, in the same way as for the
						// default value.
						gc.ensureDataBinding().setLevelSum(value == null ? "" : value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						return dataBinding == null ? "" : dataBinding.getLevelSum();
					}

				});
		return property;
	}

	/**
	 * Check rule formula stored in the data binding; its dependency is attached by the cell array
	 * and stored as the binding's check dependency.
	 */
	private static Property getCellCheckRuleProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellCheckRule(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, grid.getSite().getFormKey(), true)), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						if (gc.getDataBinding() == null) {
							gc.setDataBinding(new MetaDataBinding());
						}
						// value.toString() requires a non-null value; unlike the default-value
						// setters there is no empty-string fallback.
						gc.getDataBinding().setCheckRule(value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						return dataBinding == null ? "" : dataBinding.getCheckRule();
					}

				});
		return property;
	}

	/**
	 * Error text for the check, edited in the single-argument text dialog and stored in the data
	 * binding, which is created if the cell has none.
	 */
	private static Property getCellErrorInfoProperty(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellErrorInfo(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(grid.getSite().getFormKey())), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						if (gc.getDataBinding() == null) {
							gc.setDataBinding(new MetaDataBinding());
						}
						gc.getDataBinding().setErrorInfo(value.toString());
					}

					@Override
					public Object getValue() {
						MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
						return dataBinding == null ? "" : dataBinding.getErrorInfo();
					}

				});
		return property;
	}

	/**
	 * The required flag is parsed from the combo text and written to the data binding, which is
	 * created if missing.
	 */
	private static Property getCellIsRequiredProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellIsRequired(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						if (gc.getDataBinding() == null) {
							gc.setDataBinding(new MetaDataBinding());
						}
						gc.getDataBinding().setRequired(Boolean.parseBoolean(value.toString()));
					}

					@Override
					public Object getValue() {
						// Read from the cell, not from the binding that the setter writes to.
						return ((MetaGridCell) cell.getMetaObject()).isRequired();
					}

				});
		return property;
	}

	/**
	 * Cell double-click handler under the event name "DblClick"; a null value, or a script whose
	 * content is null or empty, clears it.
	 */
	private static Property getCellDblClickProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellDbClick(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("DblClick")), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
						if (value == null) {
							metaGridCell.setDblClick(null);
						} else {
							MetaBaseScript metaScript = (MetaBaseScript) value;
							String content = metaScript.getContent();
							if (content == null || content.isEmpty()) {
								metaGridCell.setDblClick(null);
							} else {
								metaGridCell.setDblClick(metaScript);
							}
						}
					}

					@Override
					public Object getValue() {
						return ((MetaGridCell) cell.getMetaObject()).getDblClick();
					}

				});
		return property;
	}

	/**
	 * Group type of the cell, converted with GroupType.parse when stored and GroupType.toString
	 * when shown.
	 */
	private static Property getCellGroupTypeProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellGroupType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new CellGroupTypeItem()), cell) {

					@Override
					public void setValue(Object value) {
						((MetaGridCell) cell.getMetaObject()).setCellGroupType(GroupType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						return GroupType.toString(((MetaGridCell) cell.getMetaObject()).getCellGroupType());
					}

				});
		return property;
	}

	/**
	 * The expand type is parsed with RowExpandType.parse and written into the row-expand object,
	 * which ensureRowExpand provides.
	 */
	private static Property getCellRowExpandTypeProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellRowExpandType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new RowExpandTypeItem()), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						int type = RowExpandType.parse(value.toString());
						// The row-expand object is created on demand for every row-expand
						// sub-property.
						gc.ensureRowExpand().setExpandType(type);
					}

					@Override
					public Object getValue() {
						MetaRowExpand rowExpand = ((MetaGridCell) cell.getMetaObject()).getRowExpand();
						// 0 is shown as the expand type when no row-expand object exists.
						String str = RowExpandType.toString(rowExpand == null ? 0 : rowExpand.getExpandType());
						return str;
					}

				});
		return property;
	}

	/**
	 * Dictionary item key for row expansion; the choices come from DictItemKeyItem with the
	 * argument 206, the same argument used for the column expand item key.
	 */
	private static Property getCellRowExpandItemKeyProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellRowExpandItemKey(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DictItemKeyItem(206)), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						// Because ensureRowExpand supplies the object to write into, choosing an
						// item key alone is enough to give the cell a row-expand object.
						gc.ensureRowExpand().setItemKey(value.toString());
					}

					@Override
					public Object getValue() {
						MetaRowExpand rowExpand = ((MetaGridCell) cell.getMetaObject()).getRowExpand();
						return rowExpand == null ? "" : rowExpand.getItemKey();
					}

				});
		return property;
	}

	/**
	 * Expand formula, edited in a formula dialog under the event name "RowExpand".
	 */
	private static Property getCellRowExpandFormulaProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellRowExpandFormula(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowExpand")), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						MetaBaseScript script = (MetaBaseScript) value;
						// Only the script text is copied into the row-expand object; the
						// MetaBaseScript itself is not stored. A null value throws here, unlike
						// the event setters.
						gc.ensureRowExpand().setContent(script.getContent());
					}

					@Override
					public Object getValue() {
						MetaRowExpand rowExpand = ((MetaGridCell) cell.getMetaObject()).getRowExpand();
						// The row-expand object is returned, not a script; the editor reads its
						// content from it.
						return rowExpand;
					}

				});
		return property;
	}

	/**
	 * Expand statement, edited in a query definition dialog built with false; the dialog hands
	 * back a MetaQueryDef or null.
	 */
	private static Property getCellRowExpandStatementProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellRowExpandStatement(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new QueryDefDialogFactory(false)), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
						// Clearing the query still creates a row-expand object through
						// ensureRowExpand.
						if (value == null) {
							gc.ensureRowExpand().setQuery(null);
						} else {
							gc.ensureRowExpand().setQuery((MetaQueryDef) value);
						}
					}

					@Override
					public Object getValue() {
						MetaRowExpand rowExpand = ((MetaGridCell) cell.getMetaObject()).getRowExpand();
						// Null is returned when the cell has no row-expand object, so the dialog
						// starts with no query.
						return rowExpand == null ? null : rowExpand.getQuery();
					}

				});
		return property;
	}

	private static Property getCellIsSelectProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellIsSelect(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
						// Selecting a cell clears the column binding key, so a selection cell
						// stays unbound. Deselecting leaves the binding as it is.
						boolean select = Boolean.parseBoolean(value.toString());
						if (select) {
							// Only the column key is blanked; the table key and the other binding
							// fields stay, and a cell with no binding is not given one.
							MetaDataBinding dataBinding = metaCell.getDataBinding();
							if (dataBinding != null) {
								dataBinding.setColumnKey("");
							}
						}
						// The select flag is written after any binding change, for both true and
						// false.
						metaCell.setSelect(select);
					}

					@Override
					public Object getValue() {
						return ((MetaGridCell) cell.getMetaObject()).isSelect();
					}

				});
		return property;
	}

	/**
	 * Fore colour from the colour picker, stored as the picker's text on the metadata cell.
	 */
	private static Property getGridCellForeColorProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellForeColor(),
				new AbstractObjectProperty(ColorPickerPropEditorFactory.getInstance(), cell) {

					@Override
					public void setValue(Object value) {
						((MetaGridCell) cell.getMetaObject()).setForeColor(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridCell) cell.getMetaObject()).getForeColor();
					}

				});
		return property;
	}

	/**
	 * A formula edited in a text dialog, but stored on and read back from the cell's back colour.
	 */
	private static Property getGridCellFormulaColor(IPropertyObject cell, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridCellFormulaColor(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, grid.getSite().getFormKey(), true)), cell) {

					@Override
					public void setValue(Object value) {
						((MetaGridCell) cell.getMetaObject()).setBackColor(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridCell) cell.getMetaObject()).getBackColor();
					}

				});
		return property;
	}

	/**
	 * Horizontal alignment, kept in the cell format together with the vertical alignment.
	 */
	private static Property getGridCellHAlignmentProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellHAlign(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new HAlignmentItem(false)), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
						// ensureCellFormat returns the format to write into, so the format exists
						// at least until the check below.
						metaCell.ensureCellFormat().setHAlign(HAlignment.parse(value.toString()));
						// Read back after writing so the check also sees the other alignment,
						// which this setter did not touch.
						int hAlign = metaCell.getFormat().getHAlign();
						int vAlign = metaCell.getFormat().getVAlign();
						// drop the format when both alignments are back at their defaults
						if (hAlign == 0 && vAlign == 1) {
							// For example, with a stored vertical value of 1, choosing an
							// alignment that parses to 0 gives the pair 0 and 1 and the format is
							// set to null; any other pair keeps it.
							metaCell.setFormat(null);
						}
					}

					@Override
					public Object getValue() {
						MetaGridCellFormat format = ((MetaGridCell) cell.getMetaObject()).getFormat();
						// With no format object, 0 is reported, which matches the horizontal
						// default used when the format is dropped.
						int hAlign = format == null ? 0 : format.getHAlign();
						return HAlignment.toString(hAlign);
					}

				});
		return property;
	}

	/**
	 * Vertical alignment, sharing the format object and the removal rule with the horizontal
	 * alignment.
	 */
	private static Property getGridCellVAlignmentProperty(IPropertyObject cell) {
		Property property = new Property(GridDescription.gridCellVAlign(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(VAlignmentItem.getInstance()), cell) {

					@Override
					public void setValue(Object value) {
						MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
						// Written through ensureCellFormat, then checked together with the
						// horizontal value, which this setter leaves as it was.
						metaCell.ensureCellFormat().setVAlign(VAlignment.parse(value.toString()));
						int hAlign = metaCell.getFormat().getHAlign();
						int vAlign = metaCell.getFormat().getVAlign();
						// drop the format when both alignments are back at their defaults
						if (hAlign == 0 && vAlign == 1) {
							metaCell.setFormat(null);
						}
					}

					@Override
					public Object getValue() {
						MetaGridCellFormat format = ((MetaGridCell) cell.getMetaObject()).getFormat();
						// With no format object, 1 is reported; the setters remove the format
						// exactly when it would hold the pair 0 and 1.
						int vAlign = format == null ? 1 : format.getVAlign();
						return VAlignment.toString(vAlign);
					}

				});
		return property;
	}

	private static IPropertyValue getCellEnableDependencyPropertyValue(IPropertyObject cell) {
		// Created with no editor factory; it is only reached through its owner property.
		IPropertyValue ret = new AbstractObjectProperty(null, cell) {

			// The dependency text is stored as it is on the metadata cell's enable dependency.
			@Override
			public void setValue(Object value) {
				((MetaGridCell) cell.getMetaObject()).setEnableDependency(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaGridCell) cell.getMetaObject()).getEnableDependency();
			}

		};
		return ret;
	}

	private static IPropertyValue getCellDefaultFormulaValueDependencyPropertyValue(IPropertyObject cell) {
		// Created with no editor factory; used only as the dependency of the default formula
		// property.
		IPropertyValue ret = new AbstractObjectProperty(null, cell) {

			@Override
			public void setValue(Object value) {
				MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
				// ensureDataBinding lets a dependency edit create the binding even when no other
				// binding field has been set.
				gc.ensureDataBinding().setValueDependency(value.toString());
			}

			@Override
			public Object getValue() {
				MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
				return dataBinding == null ? "" : dataBinding.getValueDependency();
			}

		};
		return ret;
	}

	private static IPropertyValue getCellCheckDependencyPropertyValue(IPropertyObject cell) {
		// Created with no editor factory; used only as the dependency of the check rule property.
		IPropertyValue ret = new AbstractObjectProperty(null, cell) {

			@Override
			public void setValue(Object value) {
				MetaGridCell gc = (MetaGridCell) cell.getMetaObject();
				// Also creates the binding on demand, and stores the text as the binding's check
				// dependency.
				gc.ensureDataBinding().setCheckDependency(value.toString());
			}

			@Override
			public Object getValue() {
				MetaDataBinding dataBinding = ((MetaGridCell) cell.getMetaObject()).getDataBinding();
				return dataBinding == null ? "" : dataBinding.getCheckDependency();
			}

		};
		return ret;
	}

	/**
	 * Builds the property list for one grid column. Most setters write to meta; key, caption and
	 * width go to the design column.
	 */
	public static ObservableList<Property> getGridColumnPropertyArray(IPropertyObject column, AbstractMetaObject meta, BaseDesignComponent2 grid) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		// The order of the adds below is the display order; key and caption come first.
		properties.add(getGridColumnKeyProperty(column, meta));
		properties.add(getGridColumnCaptionProperty(column, meta));
		properties.add(getGridColumnFormulaCaptionProperty(column, meta, grid));
		Property property = getGridColumnVisibleProperty(column, meta, grid);
		// The visible dependency is attached to the visible property instead of being listed as
		// its own entry.
		property.setDependencyPropertyValue(getGridColumnVisibleDependencyPropertyValue(column, meta));
		properties.add(property);
		// Enable goes through column.getMetaObject(), while most of the other column entries use
		// the meta argument.
		properties.add(getGridColumnEnableProperty(column, grid));
		// Size, type and sortable follow; size writes the design column's width rather than the
		// metadata.
		properties.add(getGridColumnSizeProperty(column, meta));
		properties.add(getGridColumnTypeProperty(column, meta));
		properties.add(getGridColumnSortableProperty(column, meta));
		
		// Expand entries: the type can remove the whole expand object, and each of the others
		// creates it when it is missing.
		properties.add(getGridColumnExpandTypeProperty(column, meta));
		properties.add(getGridColumnExpandDependencyProperty(column, meta));
		properties.add(getGridColumnExpandSourceTypeProperty(column, meta));
		properties.add(getGridColumnExpandItemKey(column, meta));
		properties.add(getGridColumnExpandFilter(column, meta));
		properties.add(getGridColumnExpandContent(column, meta, grid));
		properties.add(getGridColumnExpandColumnKeyProperty(column, meta, grid));
		return properties;
	}
	
	/**
	 * Keys are checked against the grid model's column key set, and the key is then written to the
	 * design column.
	 */
	private static Property getGridColumnKeyProperty(final IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnKey(),
				new AbstractObjectProperty(TextCheckInvalidPropEditorFactory.getInstance(), column) {

					@Override
					public void setValue(Object value) {
						// TypeConvertor converts the value to a key string, and null is accepted
						// here.
						String key = TypeConvertor.toString(value);
						// Column keys are tracked in the grid model's own key set, not the site
						// set used for cells.
						DesignGridColumn2 column = (DesignGridColumn2)o;
						if (column.getModel().getColumnKeys().contains(key)) {
							String text = StringTable.getString("PromptMessage", "KeyRepeate");
							DialogUtil.showPromptDialog(text);
						} else {
							column.getModel().getColumnKeys().add(key);
						}
						column.getModel().getColumnKeys().remove(column.getKey());
						column.setKey(key);
					}

					@Override
					public Object getValue() {
						return ((DesignGridColumn2)o).getKey();
					}

				});
		return property;
	}

	/**
	 * The caption is read from and written to the design column.
	 */
	private static Property getGridColumnCaptionProperty(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnCaption(),
				new AbstractObjectProperty(TextPropEditorFactory.getInstance(), column) {

					@Override
					public void setValue(Object value) {
						((DesignGridColumn2) o).setCaption(value.toString());
					}

					@Override
					public Object getValue() {
						return ((DesignGridColumn2) o).getCaption();
					}

				});
		return property;
	}

	/**
	 * Formula caption, edited in a text dialog for the grid's form key and stored on the metadata
	 * column.
	 */
	private static Property getGridColumnFormulaCaptionProperty(IPropertyObject column, final AbstractMetaObject meta, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridColumnFormulaCaption(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextEditorDialogFactory(grid.getSite().getFormKey())), column) {

					@Override
					public void setValue(Object value) {
						((MetaGridColumn) meta).setFormulaCaption(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridColumn) meta).getFormulaCaption();
					}

				});
		return property;
	}
	
	/**
	 * Enable formula of the column, stored on the metadata object that the column itself returns.
	 */
	private static Property getGridColumnEnableProperty(IPropertyObject column, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridColumnEnable(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(grid.getSite().getFormKey())), column) {

					@Override
					public void setValue(Object value) {
						((MetaGridColumn) column.getMetaObject()).setEnable(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridColumn) column.getMetaObject()).getEnable();
					}

				});
		return property;
	}

	/**
	 * Visibility formula stored on the metadata column; the dialog uses the three-argument form,
	 * like the cell enable entry.
	 */
	private static Property getGridColumnVisibleProperty(IPropertyObject column, final AbstractMetaObject meta, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridColumnVisible(),
				new AbstractObjectProperty(
						new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, grid.getSite().getFormKey(), true)), column) {

					@Override
					public void setValue(Object value) {
						((MetaGridColumn) meta).setVisible(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridColumn) meta).getVisible();
					}

				});
		return property;
	}
	
	/**
	 * Spinner from 1 upward; TypeConvertor.toInteger turns the editor value into the width.
	 */
	private static Property getGridColumnSizeProperty(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnSize(),
				new AbstractObjectProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), column) {

					// Width is stored on the design column so the canvas resizes too.
					@Override
					public void setValue(Object value) {
						((DesignGridColumn2) o).setWidth(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((DesignGridColumn2) o).getWidth();
					}

				});
		return property;
	}
	
	/**
	 * The sortable flag is parsed from the combo text like the grid switches.
	 */
	private static Property getGridColumnSortableProperty(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnSortable(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), column) {

					@Override
					public void setValue(Object value) {
						((MetaGridColumn) meta).setSortable(Boolean.parseBoolean(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaGridColumn) meta).getSortable();
					}

				});
		return property;
	}
	
	/**
	 * Column type, converted with ColumnType.parse when stored and ColumnType.toString when shown.
	 */
	private static Property getGridColumnTypeProperty(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ColumnTypeItem()), column) {

					@Override
					public void setValue(Object value) {
						((MetaGridColumn) meta).setColumnType(ColumnType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						return ColumnType.toString(((MetaGridColumn) meta).getColumnType());
					}

				});
		return property;
	}
	
	/**
	 * For example, a type that parses to -1 sets the column expand to null, after which every
	 * expand entry shows its default; any other type creates the expand object if missing and
	 * writes the type into it.
	 */
	private static Property getGridColumnExpandTypeProperty(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnExpandType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ColumnExpandTypeItem()), column) {

					@Override
					public void setValue(Object value) {
						MetaGridColumn metaColumn = (MetaGridColumn) meta;
						int type = ColumnExpandType.parse(value.toString());
						// -1 removes the whole column expand object, including dependency, source,
						// item key, filter, content and column key.
						if (type != -1) {
							MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
							if (metaColumnExpand == null) {
								metaColumnExpand = new MetaColumnExpand();
								metaColumn.setMetaColumnExpand(metaColumnExpand);
							}
							metaColumnExpand.setExpandType(type);
						} else {
							metaColumn.setMetaColumnExpand(null);
						}
					}

					@Override
					public Object getValue() {
						MetaColumnExpand columnExpand = ((MetaGridColumn) meta).getColumnExpand();
						// A missing expand object is shown as -1, the same value that removes it
						// in the setter.
						return ColumnExpandType.toString(columnExpand == null ? -1 : columnExpand.getExpandType());
					}

				});
		return property;
	}
	
	/**
	 * Expand dependency, entered in a text field with checking, stored on the column expand after
	 * TypeConvertor.toString converts the value.
	 */
	private static Property getGridColumnExpandDependencyProperty(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnExpadDependency(),
				new AbstractObjectProperty(TextCheckInvalidPropEditorFactory.getInstance(), column) {

					@Override
					public void setValue(Object value) {
						MetaGridColumn metaColumn = (MetaGridColumn) meta;
						MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
						String dependency = TypeConvertor.toString(value);
						// Editing any expand sub-property creates the expand object if it is
						// missing, even while the expand type is unset.
						if (metaColumnExpand == null) {
							metaColumnExpand = new MetaColumnExpand();
							metaColumn.setMetaColumnExpand(metaColumnExpand);
						}
						metaColumnExpand.setExpandDependency(dependency);
					}

					@Override
					public Object getValue() {
						MetaColumnExpand columnExpand = ((MetaGridColumn) meta).getColumnExpand();
						// Both a missing expand object and a null dependency are shown as an empty
						// string.
						return columnExpand == null ? "" : columnExpand.getExpandDependency() == null ? "" : columnExpand.getExpandDependency();
					}

				});
		return property;
	}
	
	/**
	 * Expand source type, converted with ExpandSourceType.parse and written to the expand object,
	 * which is created if missing.
	 */
	private static Property getGridColumnExpandSourceTypeProperty(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnExpandSourceType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new ExpandSourceTypeItem()), column) {

					@Override
					public void setValue(Object value) {
						MetaGridColumn metaColumn = (MetaGridColumn) meta;
						MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
						if (metaColumnExpand == null) {
							metaColumnExpand = new MetaColumnExpand();
							metaColumn.setMetaColumnExpand(metaColumnExpand);
						}
						metaColumnExpand.setExpandSourceType(ExpandSourceType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						MetaColumnExpand columnExpand = ((MetaGridColumn) meta).getColumnExpand();
						// With no expand object the source type is shown as 1. A newly created
						// MetaColumnExpand may hold a different value until one is chosen.
						return ExpandSourceType.toString(columnExpand == null ? 1 : columnExpand.getExpandSourceType());
					}

				});
		return property;
	}
	
	/**
	 * Expand content, edited in a text dialog for the grid's form key; for example, "  SUM(A)  "
	 * is stored as "SUM(A)", and a null value stores an empty string.
	 */
	private static Property getGridColumnExpandContent(IPropertyObject column, final AbstractMetaObject meta, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridColumnExpandContent(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(grid.getSite().getFormKey())), column) {

					@Override
					public void setValue(Object value) {
						MetaGridColumn metaColumn = (MetaGridColumn) meta;
						MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
						if (metaColumnExpand == null) {
							metaColumnExpand = new MetaColumnExpand();
							metaColumn.setMetaColumnExpand(metaColumnExpand);
						}
						// Content is trimmed on write and on read, so leading or trailing
						// whitespace is never kept.
						metaColumnExpand.setContent(value == null ? "" : value.toString().trim());
					}

					@Override
					public Object getValue() {
						MetaColumnExpand columnExpand = ((MetaGridColumn) meta).getColumnExpand();
						return columnExpand == null ? "" : columnExpand.getContent() == null ? "" : columnExpand.getContent().trim();
					}

				});
		return property;
	}
	
	/**
	 * Dictionary item key of the column expand, chosen from DictItemKeyItem with the same argument
	 * as the row-expand item key.
	 */
	private static Property getGridColumnExpandItemKey(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnExpandItemKey(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DictItemKeyItem(206)), column) {

					@Override
					public void setValue(Object value) {
						MetaGridColumn metaColumn = (MetaGridColumn) meta;
						MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
						if (metaColumnExpand == null) {
							metaColumnExpand = new MetaColumnExpand();
							metaColumn.setMetaColumnExpand(metaColumnExpand);
						}
						metaColumnExpand.setItemKey(value.toString());
					}

					@Override
					public Object getValue() {
						MetaColumnExpand columnExpand = ((MetaGridColumn) meta).getColumnExpand();
						return columnExpand == null ? "" : columnExpand.getItemKey();
					}

				});
		return property;
	}
	
	/**
	 * Public, unlike its neighbours. The filter dialog returns a MetaFilter or null, and clearing
	 * the filter still creates an expand object when none exists.
	 */
	public static Property getGridColumnExpandFilter(IPropertyObject column, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridColumnExpandFilter(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(GridColumnExpandFilterDialogFactory.getInstance()), column) {

					@Override
					public void setValue(Object value) {
						MetaGridColumn metaColumn = (MetaGridColumn) meta;
						MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
						if (metaColumnExpand == null) {
							metaColumnExpand = new MetaColumnExpand();
							metaColumn.setMetaColumnExpand(metaColumnExpand);
						}
						if (value == null) {
							metaColumnExpand.setMetaFilter(null);
						} else {
							metaColumnExpand.setMetaFilter((MetaFilter) value);
						}
					}

					@Override
					public Object getValue() {
						MetaColumnExpand columnExpand = ((MetaGridColumn) meta).getColumnExpand();
						return columnExpand == null ? null : columnExpand.getMetaFilter();
					}

				});
		return property;
	}
	
	/**
	 * Column key of the expand, chosen from the column keys of the grid's form and written to the
	 * expand object, which is created if missing.
	 */
	private static Property getGridColumnExpandColumnKeyProperty(IPropertyObject column, final AbstractMetaObject meta, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridColumnExpandColumnKey(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DBColumnKeyItem(grid.getSite().getFormKey())), column) {

					@Override
					public void setValue(Object value) {
						MetaGridColumn metaColumn = (MetaGridColumn) meta;
						MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
						if (metaColumnExpand == null) {
							metaColumnExpand = new MetaColumnExpand();
							metaColumn.setMetaColumnExpand(metaColumnExpand);
						}
						metaColumnExpand.setColumnKey(value.toString());
					}

					@Override
					public Object getValue() {
						MetaColumnExpand columnExpand = ((MetaGridColumn) meta).getColumnExpand();
						return columnExpand == null ? "" : columnExpand.getColumnKey();
					}

				});
		return property;
	}

	/**
	 * Stores the text as the column's visible dependency and reads it back from there.
	 */
	private static IPropertyValue getGridColumnVisibleDependencyPropertyValue(IPropertyObject column, final AbstractMetaObject meta) {
		// Created with no editor factory; used only as the dependency of column visibility.
		IPropertyValue ret = new AbstractObjectProperty(null, column) {

			@Override
			public void setValue(Object value) {
				((MetaGridColumn) meta).setVisibleDependency(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaGridColumn) meta).getVisibleDependency();
			}

		};
		return ret;		
	}
	
	/**
	 * Builds the property list for one grid row.
	 */
	public static ObservableList<Property> getGridRowPropertyArray(IPropertyObject row, AbstractMetaObject meta, BaseDesignComponent2 grid) {
		ObservableList<Property> properties = FXCollections.observableArrayList();
		// Entries in display order; the type comes first, and changing it also repaints the row
		// header.
		properties.add(getGridRowTypeProperty(row, meta, grid));
		properties.add(getGridRowKeyProperty(row, meta));
		properties.add(getGridRowHeight(row, meta));
		properties.add(getGridRowGroupKeyProperty(row, meta, grid));
		// Table choices come from the form of the grid's site.
		properties.add(getGridRowTableKey(row, meta, grid.getSite().getMetaForm()));
		properties.add(getGridRowDefaultLayerProperty(row, meta));
		properties.add(getGridRowCheckRuleCollection(row, meta));
		properties.add(getGridRowLinkTypeProperty(row, meta));
		properties.add(getGridRowFormulaColor(row, meta, grid));
		// The source-fields entry has the target fields attached before it is added.
		Property property = getGridRowSourceFiledsProperty(row, meta);
		// Target fields ride along as the dependency value of the source-fields property, so one
		// editor edits both.
		property.setDependencyPropertyValue(getGridRowTargetFieldsPropertyValue(row, meta));
		properties.add(property);
		return properties;
	}
	
	/**
	 * Row type combo; besides updating the metadata, the setter also updates how the design grid
	 * paints the row header.
	 */
	private static Property getGridRowTypeProperty(IPropertyObject row, final AbstractMetaObject meta, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridRowType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new RowTypeItem()), row) {

					@Override
					public void setValue(Object value) {
						// Captured before setRowType so the header repaint can tell which type the
						// row is leaving.
						int oldType = ((MetaGridRow) meta).getRowType();
						int rowType = RowType.parse(value.toString());
						((MetaGridRow) meta).setRowType(rowType);			
						// 改变行类型后刷新行头样式
						DesignGridRow2 gridRow = (DesignGridRow2)row;
						// The design grid is reached through the row's model component and cast to
						// DesignGrid2.
						DesignGrid2 grid = (DesignGrid2)gridRow.getModel().getComponent();
						// Row header colours depend on both the old and the new type, so the old
						// type is read before the meta row is overwritten; reading it afterwards
						// would pass the new type twice.
						grid.setRowHeaderCellBackColor(oldType, rowType, gridRow.getTop(), gridRow.getBottom());
					}

					@Override
					public Object getValue() {
						MetaGridRow metaRow = (MetaGridRow) meta;
						return RowType.toString(metaRow.getRowType());
					}

				});
		return property;
	}
	
	/**
	 * Row keys are checked against the grid model's row key set; unlike the cell key setter, this
	 * setter has no empty-key check.
	 */
	private static Property getGridRowKeyProperty(final IPropertyObject row, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridRowKey(),
				new AbstractObjectProperty(TextCheckInvalidPropEditorFactory.getInstance(), row) {

					@Override
					public void setValue(Object value) {
						// Converted the same way as column keys.
						String key = TypeConvertor.toString(value);
						// Row keys are tracked in the grid model's row key set.
						DesignGridRow2 row = (DesignGridRow2)o;
						if (row.getModel().getRowKeys().contains(key)) {
							String text = StringTable.getString("PromptMessage", "KeyRepeate");
							DialogUtil.showPromptDialog(text);
						} else {
							row.getModel().getRowKeys().add(key);
						}
						// The old key is removed after the new one is registered.
						row.getModel().getRowKeys().remove(row.getKey());
						((MetaGridRow)row.getMetaObject()).setKey(key);
					}

					@Override
					public Object getValue() {
						// Read from the metadata row, which the setter also writes.
						return ((MetaGridRow) meta).getKey();
					}

				});
		return property;
	}

	/**
	 * Row height on the design row, with a spinner from 1 upward, converted with
	 * TypeConvertor.toInteger.
	 */
	private static Property getGridRowHeight(IPropertyObject row, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridRowHeight(),
				new AbstractObjectProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), row) {

					@Override
					public void setValue(Object value) {
						((DesignGridRow2) o).setHeight(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((DesignGridRow2) o).getHeight();
					}

				});
		return property;
	}
	
	/**
	 * Group key choices come from RowGroupKeyItem for this grid; a null value is stored as an
	 * empty string.
	 */
	private static Property getGridRowGroupKeyProperty(IPropertyObject row, final AbstractMetaObject meta, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridRowGroupKey(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new RowGroupKeyItem(grid)), row) {

					@Override
					public void setValue(Object value) {
						((MetaGridRow) meta).setGroupKey(value == null ? "" : value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridRow) meta).getGroupKey();
					}

				});
		return property;
	}
	
	/**
	 * Table key of the row; DBTableKeyItem is given true here, as for the list components, while
	 * cell table keys use the one-argument form.
	 */
	private static Property getGridRowTableKey(IPropertyObject row, final AbstractMetaObject meta, MetaForm metaForm) {
		Property property = new Property(GridDescription.gridRowTableKey(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(metaForm.getKey(), true)), row) {

					@Override
					public void setValue(Object value) {
						((MetaGridRow) meta).setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridRow) meta).getTableKey();
					}

				});
		return property;
	}

	/**
	 * The spinner starts at -1 here rather than 1. A null value is stored as 0, and text that is
	 * not a number makes Integer.parseInt throw.
	 */
	private static Property getGridRowDefaultLayerProperty(IPropertyObject row, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridRowDefaultLayer(),
				new AbstractObjectProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1), row) {

					@Override
					public void setValue(Object value) {
						((MetaGridRow) meta).setDefaultLayer(value == null ? 0 : Integer.parseInt(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaGridRow) meta).getDefaultLayer();
					}

				});
		return property;
	}
	
	/**
	 * The check rule dialog hands back a MetaUICheckRuleCollection or null, and the result is
	 * stored as given.
	 */
	private static Property getGridRowCheckRuleCollection(IPropertyObject row, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridRowCheckRuleCollection(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(UICheckRuleCollectionDialogFactory.getInstance()), row) {

					@Override
					public void setValue(Object value) {
						if (value == null) {
							((MetaGridRow) meta).setCheckRuleCollection(null);
						} else {
							((MetaGridRow) meta).setCheckRuleCollection((MetaUICheckRuleCollection)value);
						}
					}

					@Override
					public Object getValue() {
						return ((MetaGridRow) meta).getCheckRuleCollection();
					}

				});
		return property;
	}
	
	/**
	 * Link type of a sub-detail row, converted with SubDetailLinkType.parse and
	 * SubDetailLinkType.toString.
	 */
	private static Property getGridRowLinkTypeProperty(IPropertyObject row, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridRowLinkType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new SubDetailLinkTypeItem()), row) {

					@Override
					public void setValue(Object value) {
						MetaGridRow metaGridRow = (MetaGridRow) meta;
						int type = SubDetailLinkType.parse(value.toString());
						// For example, switching to type 1 and then back to another type leaves
						// source and target empty, because they are blanked in the first step and
						// not restored.
						metaGridRow.setLinkType(type);
						// Choosing link type 1 blanks both source and target fields; the other
						// link types keep whatever fields were set before.
						if (type == 1) {
							metaGridRow.setSource("");
							metaGridRow.setTarget("");
						}
					}

					@Override
					public Object getValue() {
						return SubDetailLinkType.toString(((MetaGridRow) meta).getLinkType());
					}
				});
		return property;
	}
	
	/**
	 * Source fields are picked in the sub-detail fields dialog and stored as text on the metadata
	 * row.
	 */
	private static Property getGridRowSourceFiledsProperty(IPropertyObject row, final AbstractMetaObject meta) {
		Property property = new Property(GridDescription.gridRowSourceFileds(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(SubDetailFieldsDialogFactory.getInstance()), row) {

					@Override
					public void setValue(Object value) {
						((MetaGridRow) meta).setSource(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridRow) meta).getSource();
					}

				});
		return property;
	}
	
	/**
	 * A formula edited in a text dialog, but stored on and read back from the row's back colour.
	 */
	private static Property getGridRowFormulaColor(IPropertyObject row, final AbstractMetaObject meta, BaseDesignComponent2 grid) {
		Property property = new Property(GridDescription.gridRowFormulaColor(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(true, grid.getSite().getFormKey(), true)), row) {

					@Override
					public void setValue(Object value) {
						((MetaGridRow) meta).setBackColor(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGridRow) meta).getBackColor();
					}

				});
		return property;
	}

	private static IPropertyValue getGridRowTargetFieldsPropertyValue(IPropertyObject row, final AbstractMetaObject meta) {
		// Created with no editor factory; used only as the dependency of the source-fields
		// property.
		IPropertyValue ret = new AbstractObjectProperty(null, row) {

			// Stores the text as the row's target fields, which travel with the source-fields
			// entry.
			@Override
			public void setValue(Object value) {
				((MetaGridRow) meta).setTarget(value.toString());
			}

			@Override
			public Object getValue() {
				return ((MetaGridRow) meta).getTarget();
			}

		};
		return ret;
	}
	
	/**
	 * Builds the list view's property sheet; visible and enable get no dependency values here,
	 * unlike the grid.
	 */
	public static ObservableList<Property> getListViewPropertyArray(BaseDesignComponent2 listView, MetaComponent meta) {
		// Entries in display order; back colour and weight come from the component, like key and
		// size.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		properties.add(listView.getControlTypeProperty());
		properties.add(listView.getKeyProperty());
		properties.add(listView.getCaptionProperty());
		properties.add(listView.getVisibleProperty());
		properties.add(listView.getEnableProperty());
		properties.add(listView.getBackColorProperty());
		properties.add(listView.getWeightProperty());
		properties.add(listView.getHeightProperty());
		properties.add(listView.getWidthProperty());
		// The entries built in this class start here with the table key.
		properties.add(getListViewTableKeyProperty(listView, meta));
		properties.add(getListViewRowHeightProperty(listView, meta));
		properties.add(getListViewShowHeadProperty(listView, meta));
		properties.add(getListViewPageLoadTypeProperty(listView, meta));
		properties.add(getListViewPageRowCountProperty(listView, meta));
		properties.add(getListViewRowClick(listView, meta));
		properties.add(getListViewRowDblClickProperty(listView, meta));
		properties.add(getListViewFocusRowChanged(listView, meta));
		return properties;
	}
	
	/**
	 * 获取列表表值属性的描述
	 */
	public static Property getListViewTableKeyProperty(BaseDesignComponent2 listView, MetaComponent meta) {
		// Table choices for the list view come from the site's form key, with the same true flag
		// as grid rows.
		Property property = new Property(GridDescription.listViewTableKey(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(listView.getSite().getFormKey(), true)), listView) {

					@Override
					public void setValue(Object value) {
						((MetaListView) meta).setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaListView) meta).getTableKey();
					}

				});
		return property;
	}
	
	/**
	 * 获取列表行高属性的描述
	 */
	public static Property getListViewRowHeightProperty(BaseDesignComponent2 listView, MetaComponent meta) {
		// Spinner from 1 upward; a null value is stored as 0.
		Property property = new Property(GridDescription.listViewRowHeight(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), listView) {

					@Override
					public void setValue(Object value) {
						((MetaListView) meta).setRowHeight(value == null ? 0 : Integer.parseInt(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaListView) meta).getRowHeight();
					}

				});
		return property;
	}
	
	/**
	 * 获取列表显示标题属性的描述
	 */
	public static Property getListViewShowHeadProperty(BaseDesignComponent2 listView, MetaComponent meta) {
		// Uses TypeConvertor.toBoolean instead of the Boolean.parseBoolean used by the grid
		// switches, so the combo value is not turned into text first.
		Property property = new Property(GridDescription.listViewShowHead(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), listView) {

					@Override
					public void setValue(Object value) {
						((MetaListView) meta).setShowHead(TypeConvertor.toBoolean(value));
					}

					@Override
					public Object getValue() {
						return ((MetaListView) meta).isShowHead();
					}

				});
		return property;
	}
	
	/**
	 * 获取列表分页加载方式属性的描述
	 */
	public static Property getListViewPageLoadTypeProperty(BaseDesignComponent2 listView, MetaComponent meta) {
		// PageLoadTypeItem is built with true here, unlike the grid's false.
		Property property = new Property(GridDescription.listViewPageLoadType(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new PageLoadTypeItem(true)), listView) {

					@Override
					public void setValue(Object value) {
						((MetaListView) meta).setPageLoadType(PageLoadType.parse(value.toString()));
					}

					@Override
					public Object getValue() {
						return PageLoadType.toString(((MetaListView) meta).getPageLoadType());
					}

				});
		return property;
	}
	
	/**
	 * 获取列表分页行数属性的描述
	 */
	public static Property getListViewPageRowCountProperty(BaseDesignComponent2 listView, MetaComponent meta) {
		// Same spinner range and null-to-0 rule as the grid page row count.
		Property property = new Property(GridDescription.listViewPageRowCount(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), listView) {

					@Override
					public void setValue(Object value) {
						((MetaListView) meta).setPageRowCount(value == null ? 0 : Integer.parseInt(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaListView) meta).getPageRowCount();
					}

				});
		return property;
	}
	
	/**
	 * 获取列表行单击属性的描述
	 */
	public static Property getListViewRowClick(BaseDesignComponent2 listView, MetaComponent meta) {
		// Row click script of the list view; a null value, or a script whose content is null or
		// empty, clears it.
		Property property = new Property(GridDescription.listViewRowClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowClick")), listView) {

			@Override
			public void setValue(Object value) {
				MetaListView metaListView = (MetaListView) meta;
				if (value == null) {
					metaListView.setRowClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaListView.setRowClick(null);
					} else {
						metaListView.setRowClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaListView) meta).getRowClick();
			}

		});
		return property;
	}
	
	/**
	 * 获取列表行双击属性的描述
	 */
	public static Property getListViewRowDblClickProperty(BaseDesignComponent2 listView, MetaComponent meta) {
		// Same as the row click, under the event name "RowDblClick".
		Property property = new Property(GridDescription.listViewRowDbClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDblClick")), listView) {

			@Override
			public void setValue(Object value) {
				MetaListView metaListView = (MetaListView) meta;
				if (value == null) {
					metaListView.setRowDblClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaListView.setRowDblClick(null);
					} else {
						metaListView.setRowDblClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaListView) meta).getRowDblClick();
			}

		});
		return property;
	}
	
	/**
	 * 获取列表行选择改变属性的描述
	 */
	public static Property getListViewFocusRowChanged(BaseDesignComponent2 listView, MetaComponent meta) {
		// Focus row change script of the list view, with the same rules as the row click.
		Property property = new Property(GridDescription.listViewFocusRowChanged(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FocusRowChanged")), listView) {

			@Override
			public void setValue(Object value) {
				MetaListView metaListView = (MetaListView) meta;
				if (value == null) {
					metaListView.setFocusRowChanged(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaListView.setFocusRowChanged(null);
					} else {
						metaListView.setFocusRowChanged(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaListView) meta).getFocusRowChanged();
			}

		});
		return property;
	}
	
	/**
	 * 获取瀑布流面板的属性
	 */
	public static ObservableList<Property> getWaterFallPropertyArray(BaseDesignComponent2 waterFall, MetaComponent meta) {
		// No back colour entry here, unlike the list view; count and orientation come first among
		// the entries built here.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		properties.add(waterFall.getControlTypeProperty());
		properties.add(waterFall.getKeyProperty());
		properties.add(waterFall.getCaptionProperty());
		properties.add(waterFall.getVisibleProperty());
		properties.add(waterFall.getEnableProperty());
		properties.add(waterFall.getWeightProperty());
		properties.add(waterFall.getHeightProperty());
		properties.add(waterFall.getWidthProperty());
		properties.add(getWaterFallCountProperty(waterFall, meta));
		properties.add(getWaterFallOrientationProperty(waterFall, meta));
		properties.add(getWaterFallTableKeyProperty(waterFall, meta));
		properties.add(getWaterFallRowClick(waterFall, meta));
		properties.add(getWaterFallRowDblClickProperty(waterFall, meta));
		properties.add(getWaterFallFocusRowChanged(waterFall, meta));
		return properties;
	}
	
	/**
	 * 获取瀑布流面板表值属性的描述
	 */
	public static Property getWaterFallTableKeyProperty(BaseDesignComponent2 waterFall, MetaComponent meta) {
		// Table key of the waterfall panel, chosen from the site's form key.
		Property property = new Property(GridDescription.waterFallTableKey(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(waterFall.getSite().getFormKey(), true)), waterFall) {

					@Override
					public void setValue(Object value) {
						((MetaWaterFall) meta).setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaWaterFall) meta).getTableKey();
					}

				});
		return property;
	}
	
	/**
	 * 获取瀑布流面板行单击属性的描述
	 */
	public static Property getWaterFallRowClick(BaseDesignComponent2 waterFall, MetaComponent meta) {
		// Row click script of the waterfall panel; a null value or an empty script clears it.
		Property property = new Property(GridDescription.waterFallRowClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowClick")), waterFall) {

			@Override
			public void setValue(Object value) {
				MetaWaterFall metaWaterFall = (MetaWaterFall) meta;
				if (value == null) {
					metaWaterFall.setRowClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaWaterFall.setRowClick(null);
					} else {
						metaWaterFall.setRowClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaWaterFall) meta).getRowClick();
			}

		});
		return property;
	}
	
	/**
	 * 获取瀑布流面板行双击属性的描述
	 */
	public static Property getWaterFallRowDblClickProperty(BaseDesignComponent2 waterFall, MetaComponent meta) {
		// Double-click script of the waterfall panel, with the same clearing rules.
		Property property = new Property(GridDescription.waterFallRowDbClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDblClick")), waterFall) {

			@Override
			public void setValue(Object value) {
				MetaWaterFall metaWaterFall = (MetaWaterFall) meta;
				if (value == null) {
					metaWaterFall.setRowDblClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaWaterFall.setRowDblClick(null);
					} else {
						metaWaterFall.setRowDblClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaWaterFall) meta).getRowDblClick();
			}

		});
		return property;
	}
	
	/**
	 * 获取瀑布流面板行选择改变属性的描述
	 */
	public static Property getWaterFallFocusRowChanged(BaseDesignComponent2 waterFall, MetaComponent meta) {
		// Focus row change script of the waterfall panel, with the same clearing rules.
		Property property = new Property(GridDescription.waterFallFocusRowChanged(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FocusRowChanged")), waterFall) {

			@Override
			public void setValue(Object value) {
				MetaWaterFall metaWaterFall = (MetaWaterFall) meta;
				if (value == null) {
					metaWaterFall.setFocusRowChanged(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaWaterFall.setFocusRowChanged(null);
					} else {
						metaWaterFall.setFocusRowChanged(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaWaterFall) meta).getFocusRowChanged();
			}

		});
		return property;
	}
	
	/**
	 * 获取瀑布流面板数量属性的描述
	 */
	public static Property getWaterFallCountProperty(BaseDesignComponent2 waterFall, MetaComponent meta) {
		// Count spinner from 1 upward; a null value stores 0.
		Property property = new Property(GridDescription.waterFallCount(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), waterFall) {

					@Override
					public void setValue(Object value) {
						((MetaWaterFall) meta).setCount(value == null ? 0 : Integer.parseInt(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaWaterFall) meta).getCount();
					}

				});
		return property;
	}
	
	/**
	 * 获取瀑布流面板方向属性的描述
	 */
	public static Property getWaterFallOrientationProperty(BaseDesignComponent2 waterFall, MetaComponent meta) {
		// The orientation text is mapped to a JavaFX Orientation, whose enum name is then parsed
		// by OrientationType.
		Property property = new Property(GridDescription.waterFallOrientation(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new OrientationTypeItem()), waterFall) {

					@Override
					public void setValue(Object value) {
						// For example, "Horizontal" becomes Orientation.HORIZONTAL, whose toString
						// is the enum name "HORIZONTAL"; "horizontal" or "Vertical" both become
						// "VERTICAL".
						Orientation orientation = null;
						// Only the exact text "Horizontal" gives horizontal; any other value,
						// including a different letter case, gives vertical.
						if (value.toString().equals("Horizontal")) {

							orientation = Orientation.HORIZONTAL;
						} else {
							orientation = Orientation.VERTICAL;
						}
						((MetaWaterFall) meta).setOrientation(OrientationType.parse(orientation.toString()));
					}

					@Override
					public Object getValue() {
						return OrientationType.toString(((MetaWaterFall) meta).getOrientation());
					}

				});
		return property;
	}
	
	/**
	 * 获取旋转面板的属性
	 */
	public static ObservableList<Property> getRotatorPropertyArray(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Rotator entries: after the shared component entries come the table key, three event
		// scripts and the interval time.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		properties.add(rotator.getControlTypeProperty());
		properties.add(rotator.getKeyProperty());
		properties.add(rotator.getCaptionProperty());
		properties.add(rotator.getVisibleProperty());
		properties.add(rotator.getEnableProperty());
		properties.add(rotator.getWeightProperty());
		properties.add(rotator.getHeightProperty());
		properties.add(rotator.getWidthProperty());
		properties.add(getRotatorTableKeyProperty(rotator, meta));
		properties.add(getRotatorRowClick(rotator, meta));
		properties.add(getRotatorRowDblClickProperty(rotator, meta));
		properties.add(getRotatorFocusRowChanged(rotator, meta));
		properties.add(getRotatorIntervalTime(rotator, meta));
		return properties;
	}
	
	/**
	 * 获取旋转面板表值属性的描述
	 */
	public static Property getRotatorTableKeyProperty(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Table key of the rotator, chosen from the site's form key.
		Property property = new Property(GridDescription.rotatorTableKey(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(rotator.getSite().getFormKey(), true)), rotator) {

					@Override
					public void setValue(Object value) {
						((MetaRotator) meta).setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaRotator) meta).getTableKey();
					}

				});
		return property;
	}
	
	/**
	 * 获取旋转面板行单击属性的描述
	 */
	public static Property getRotatorRowClick(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Row click script of the rotator; a null value or an empty script clears it.
		Property property = new Property(GridDescription.rotatorRowClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowClick")), rotator) {

			@Override
			public void setValue(Object value) {
				MetaRotator metaRotator = (MetaRotator) meta;
				if (value == null) {
					metaRotator.setRowClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaRotator.setRowClick(null);
					} else {
						metaRotator.setRowClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaRotator) meta).getRowClick();
			}

		});
		return property;
	}

	/**
	 * 获取旋转面板行双击属性的描述
	 */
	public static Property getRotatorRowDblClickProperty(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Double-click script of the rotator, with the same clearing rules.
		Property property = new Property(GridDescription.rotatorRowDbClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDblClick")), rotator) {

			@Override
			public void setValue(Object value) {
				MetaRotator metaRotator = (MetaRotator) meta;
				if (value == null) {
					metaRotator.setRowDblClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaRotator.setRowDblClick(null);
					} else {
						metaRotator.setRowDblClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaRotator) meta).getRowDblClick();
			}

		});
		return property;
	}
	
	/**
	 * 获取旋转面板行选择改变属性的描述
	 */
	public static Property getRotatorFocusRowChanged(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Focus row change script of the rotator, with the same clearing rules.
		Property property = new Property(GridDescription.rotatorFocusRowChanged(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FocusRowChanged")), rotator) {

			@Override
			public void setValue(Object value) {
				MetaRotator metaRotator = (MetaRotator) meta;
				if (value == null) {
					metaRotator.setFocusRowChanged(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaRotator.setFocusRowChanged(null);
					} else {
						metaRotator.setFocusRowChanged(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaRotator) meta).getFocusRowChanged();
			}

		});
		return property;
	}

	/**
	 * 获取旋转面板间隔时间属性的描述
	 */
	public static Property getRotatorIntervalTime(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Interval time on a double spinner from 0 upward with a step of 0.0; Double.parseDouble
		// turns the editor text into the stored value.
		Property property = new Property(GridDescription.rotatorIntervalTime(),
				new BaseComponentProperty(new SpinnerPropDoubleEditorFactory(0, Double.MAX_VALUE, 0.0), rotator) {

					@Override
					public void setValue(Object value) {
						// The rotator meta is fetched through o and not the captured meta
						// argument.
						MetaRotator metaRotator = (MetaRotator) o.getMetaObject();
						metaRotator.setIntervalTime(Double.parseDouble(value.toString()));
					}

					@Override
					public Object getValue() {
						return ((MetaRotator) o.getMetaObject()).getIntervalTime();
					}

				});
		return property;
	}
	
	/**
	 * 获取旋转列表的属性
	 */
	public static ObservableList<Property> getRotatorListPropertyArray(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Layout values come first: row height, row and cell gaps, and row and column counts,
		// followed by the more-item script.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		properties.add(rotatorList.getControlTypeProperty());
		properties.add(rotatorList.getKeyProperty());
		properties.add(rotatorList.getCaptionProperty());
		properties.add(rotatorList.getVisibleProperty());
		properties.add(rotatorList.getEnableProperty());
		properties.add(rotatorList.getWeightProperty());
		properties.add(rotatorList.getHeightProperty());
		properties.add(rotatorList.getWidthProperty());
		properties.add(getRotatorListRowHeightProperty(rotatorList, meta));
		properties.add(getRotatorListRowGapProperty(rotatorList, meta));
		properties.add(getRotatorListCellGapProperty(rotatorList, meta));
		properties.add(getRotatorListRowCountProperty(rotatorList, meta));
		properties.add(getRotatorListColumnCountProperty(rotatorList, meta));
		properties.add(getRotatorListMoreItem(rotatorList, meta));
		properties.add(getRotatorListTableKeyProperty(rotatorList, meta));
		properties.add(getRotatorListRowClick(rotatorList, meta));
		properties.add(getRotatorListRowDblClickProperty(rotatorList, meta));
		properties.add(getRotatorListFocusRowChanged(rotatorList, meta));
		return properties;
	}

	/**
	 * 获取查看更多属性的描述
	 */
	public static Property getRotatorListMoreItem(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Script for the more-item entry, under the event name "MoreItem"; a missing or empty
		// script is stored as null.
		Property property = new Property(GridDescription.rotatorListMoreItem(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("MoreItem")), rotatorList) {

			@Override
			public void setValue(Object value) {
				MetaRotatorList metaRotatorList = (MetaRotatorList) meta;
				if (value == null) {
					metaRotatorList.setMoreItem(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaRotatorList.setMoreItem(null);
					} else {
						metaRotatorList.setMoreItem(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaRotatorList) meta).getMoreItem();
			}

		});
		return property;
	}

	/**
	 * 获取旋转列表行高属性的描述
	 */
	public static Property getRotatorListRowHeightProperty(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Uses the list view's row height description, with a spinner from 0 upward and
		// TypeConvertor.toInteger for the value.
		Property property = new Property(GridDescription.listViewRowHeight(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), rotatorList) {

					@Override
					public void setValue(Object value) {
						((MetaRotatorList) meta).setRowHeight(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaRotatorList) meta).getRowHeight();
					}

				});
		return property;
	}

	/**
	 * 获取旋转列表行间距属性的描述
	 */
	public static Property getRotatorListRowGapProperty(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Shares the tiled list's row gap description, with a spinner from 0 upward.
		Property property = new Property(GridDescription.tiledListRowGap(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), rotatorList) {

					@Override
					public void setValue(Object value) {
						((MetaRotatorList) meta).setRowGap(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaRotatorList) meta).getRowGap();
					}

				});
		return property;
	}

	/**
	 * 获取旋转列表单元格间距属性的描述
	 */
	public static Property getRotatorListCellGapProperty(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Shares the tiled list's cell gap description, with a spinner from 0 upward.
		Property property = new Property(GridDescription.tiledListCellGap(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), rotatorList) {

					@Override
					public void setValue(Object value) {
						((MetaRotatorList) meta).setCellGap(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaRotatorList) meta).getCellGap();
					}

				});
		return property;
	}

	/**
	 * 获取旋转列表行数属性的描述
	 */
	public static Property getRotatorListRowCountProperty(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Row count spinner from 0 upward, converted with TypeConvertor.toInteger.
		Property property = new Property(GridDescription.rotatorListRowCount(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), rotatorList) {

					@Override
					public void setValue(Object value) {
						((MetaRotatorList) meta).setRowCount(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaRotatorList) meta).getRowCount();
					}

				});
		return property;
	}

	/**
	 * 获取旋转列表列数属性的描述
	 */
	public static Property getRotatorListColumnCountProperty(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Column count spinner from 0 upward, converted with TypeConvertor.toInteger.
		Property property = new Property(GridDescription.rotatorListColumnCount(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), rotatorList) {

					@Override
					public void setValue(Object value) {
						((MetaRotatorList) meta).setColumnCount(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaRotatorList) meta).getColumnCount();
					}

				});
		return property;
	}

	/**
	 * 获取旋转列表表值属性的描述
	 */
	public static Property getRotatorListTableKeyProperty(BaseDesignComponent2 rotatorList, MetaComponent meta) {
		// Uses the rotator's table key description.
		Property property = new Property(GridDescription.rotatorTableKey(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(rotatorList.getSite().getFormKey(), true)), rotatorList) {

					@Override
					public void setValue(Object value) {
						((MetaRotatorList) meta).setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaRotatorList) meta).getTableKey();
					}

				});
		return property;
	}

	/**
	 * 获取旋转列表行单击属性的描述
	 */
	public static Property getRotatorListRowClick(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Uses the rotator's row click description; the parameter is named rotator, but the cast
		// is to MetaRotatorList.
		Property property = new Property(GridDescription.rotatorRowClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowClick")), rotator) {

			@Override
			public void setValue(Object value) {
				MetaRotatorList metaRotatorList = (MetaRotatorList) meta;
				if (value == null) {
					metaRotatorList.setRowClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaRotatorList.setRowClick(null);
					} else {
						metaRotatorList.setRowClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaRotatorList) meta).getRowClick();
			}

		});
		return property;
	}

	/**
	 * 获取旋转列表行双击属性的描述
	 */
	public static Property getRotatorListRowDblClickProperty(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Double-click script of the rotator list, with the same clearing rules as the row click.
		Property property = new Property(GridDescription.rotatorRowDbClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDblClick")), rotator) {

			@Override
			public void setValue(Object value) {
				MetaRotatorList metaRotatorList = (MetaRotatorList) meta;
				if (value == null) {
					metaRotatorList.setRowDblClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaRotatorList.setRowDblClick(null);
					} else {
						metaRotatorList.setRowDblClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaRotatorList) meta).getRowDblClick();
			}

		});
		return property;
	}

	/**
	 * 获取旋转列表行选择改变属性的描述
	 */
	public static Property getRotatorListFocusRowChanged(BaseDesignComponent2 rotator, MetaComponent meta) {
		// Focus row change script of the rotator list, with the same clearing rules.
		Property property = new Property(GridDescription.rotatorFocusRowChanged(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FocusRowChanged")), rotator) {

			@Override
			public void setValue(Object value) {
				MetaRotatorList metaRotatorList = (MetaRotatorList) meta;
				if (value == null) {
					metaRotatorList.setFocusRowChanged(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaRotatorList.setFocusRowChanged(null);
					} else {
						metaRotatorList.setFocusRowChanged(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaRotatorList) meta).getFocusRowChanged();
			}

		});
		return property;
	}

	/**
	 * Builds the gallery's property sheet.
	 */
	public static ObservableList<Property> getGalleryPropertyArray(BaseDesignComponent2 gallery, MetaComponent meta) {
		// Gallery entries: after the shared component entries come the repeat flag, the table key
		// and three event scripts.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		properties.add(gallery.getControlTypeProperty());
		properties.add(gallery.getKeyProperty());
		properties.add(gallery.getCaptionProperty());
		properties.add(gallery.getVisibleProperty());
		properties.add(gallery.getEnableProperty());
		properties.add(gallery.getWeightProperty());
		properties.add(gallery.getHeightProperty());
		properties.add(gallery.getWidthProperty());
		properties.add(getGalleryIsRepeatProperty(gallery, meta));
		properties.add(getGalleryTableKeyProperty(gallery, meta));
		properties.add(getGalleryRowClick(gallery, meta));
		properties.add(getGalleryRowDblClickProperty(gallery, meta));
		properties.add(getGalleryFocusRowChanged(gallery, meta));
		return properties;
	}

	/**
	 * 获取画廊列表表值属性的描述
	 */
	public static Property getGalleryTableKeyProperty(BaseDesignComponent2 gallery, MetaComponent meta) {
		// Table key of the gallery, chosen from the site's form key.
		Property property = new Property(GridDescription.galleryTableKey(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(
						new DBTableKeyItem(gallery.getSite().getFormKey(), true)), gallery) {

					@Override
					public void setValue(Object value) {
						((MetaGallery) meta).setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaGallery) meta).getTableKey();
					}

				});
		return property;
	}

	/**
	 * 获取画廊列表行单击属性的描述
	 */
	public static Property getGalleryRowClick(BaseDesignComponent2 gallery, MetaComponent meta) {
		// Row click script of the gallery; a null value or an empty script clears it.
		Property property = new Property(GridDescription.galleryRowClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowClick")), gallery) {
			
			@Override
			public void setValue(Object value) {
				MetaGallery metaGallery = (MetaGallery) meta;
				if (value == null) {
					metaGallery.setRowClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaGallery.setRowClick(null);
					} else {
						metaGallery.setRowClick(metaScript);
					}
				}
			}
			
			@Override
			public Object getValue() {
				return ((MetaGallery) meta).getRowClick();
			}
			
		});
		return property;
	}

	/**
	 * 获取画廊列表行双击属性的描述
	 */
	public static Property getGalleryRowDblClickProperty(BaseDesignComponent2 gallery, MetaComponent meta) {
		// Double-click script of the gallery, with the same clearing rules.
		Property property = new Property(GridDescription.galleryRowDbClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDblClick")), gallery) {
			
			@Override
			public void setValue(Object value) {
				MetaGallery metaGallery = (MetaGallery) meta;
				if (value == null) {
					metaGallery.setRowDblClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaGallery.setRowDblClick(null);
					} else {
						metaGallery.setRowDblClick(metaScript);
					}
				}
			}
			
			@Override
			public Object getValue() {
				return ((MetaGallery) meta).getRowDblClick();
			}
			
		});
		return property;
	}

	/**
	 * 获取画廊列表行选择改变属性的描述
	 */
	public static Property getGalleryFocusRowChanged(BaseDesignComponent2 gallery, MetaComponent meta) {
		// Focus row change script of the gallery, with the same clearing rules.
		Property property = new Property(GridDescription.galleryFocusRowChanged(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FocusRowChanged")), gallery) {

			@Override
			public void setValue(Object value) {
				MetaGallery metaGallery = (MetaGallery) meta;
				if (value == null) {
					metaGallery.setFocusRowChanged(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaGallery.setFocusRowChanged(null);
					} else {
						metaGallery.setFocusRowChanged(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaGallery) meta).getFocusRowChanged();
			}

		});
		return property;
	}

	/**
	 * 获取图片列表是否循环展示属性的描述
	 */
	public static Property getGalleryIsRepeatProperty(BaseDesignComponent2 gallery, MetaComponent meta) {
		// Built on AbstractObjectProperty with the gallery, while the gallery's other entries here
		// use BaseComponentProperty.
		Property property = new Property(GridDescription.galleryIsRepeat(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), gallery) {

					@Override
					public void setValue(Object value) {
						MetaGallery metaGallery = (MetaGallery) meta;
						// Parsed like the grid switches: only "true", in any letter case, gives
						// true.
						boolean repeat = Boolean.parseBoolean(value.toString());
						metaGallery.setRepeat(repeat);
					}

					@Override
					public Object getValue() {
						return ((MetaGallery) meta).isRepeat();
					}

				});
		return property;
	}
	
	/**
	 * 获取平铺面板的属性
	 */
	public static ObservableList<Property> getTiledListPropertyArray(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Tiled list entries: count, orientation, row height, the two gaps, the table key and
		// three event scripts.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		properties.add(tiledList.getControlTypeProperty());
		properties.add(tiledList.getKeyProperty());
		properties.add(tiledList.getCaptionProperty());
		properties.add(tiledList.getVisibleProperty());
		properties.add(tiledList.getEnableProperty());
		properties.add(tiledList.getWeightProperty());
		properties.add(tiledList.getHeightProperty());
		properties.add(tiledList.getWidthProperty());
		properties.add(getTiledListCountProperty(tiledList, meta));
		properties.add(getTiledListOrientationProperty(tiledList, meta));
		properties.add(getTiledListRowHeightProperty(tiledList, meta));
		properties.add(getTiledListRowGapProperty(tiledList, meta));
		properties.add(getTiledListCellGapProperty(tiledList, meta));
		properties.add(getTiledListTableKeyProperty(tiledList, meta));
		properties.add(getTiledListRowClick(tiledList, meta));
		properties.add(getTiledListRowDblClickProperty(tiledList, meta));
		properties.add(getTiledListFocusRowChanged(tiledList, meta));
		return properties;
	}
	
	/**
	 * 获取平铺面板行高属性的描述
	 */
	public static Property getTiledListRowHeightProperty(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Row height spinner from 0 upward, converted with TypeConvertor.toInteger.
		Property property = new Property(GridDescription.tiledListRowHeight(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), tiledList) {

					@Override
					public void setValue(Object value) {
						((MetaTiledList) meta).setRowHeight(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaTiledList) meta).getRowHeight();
					}

				});
		return property;
	}

	/**
	 * 获取平铺面板行间距属性的描述
	 */
	public static Property getTiledListRowGapProperty(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Row gap spinner from 0 upward.
		Property property = new Property(GridDescription.tiledListRowGap(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), tiledList) {

					@Override
					public void setValue(Object value) {
						((MetaTiledList) meta).setRowGap(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaTiledList) meta).getRowGap();
					}

				});
		return property;
	}

	/**
	 * 获取平铺面板单元格间距属性的描述
	 */
	public static Property getTiledListCellGapProperty(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Cell gap spinner from 0 upward.
		Property property = new Property(GridDescription.tiledListCellGap(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), tiledList) {

					@Override
					public void setValue(Object value) {
						((MetaTiledList) meta).setCellGap(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaTiledList) meta).getCellGap();
					}

				});
		return property;
	}
	
	/**
	 * 获取平铺面板数量属性的描述
	 */
	public static Property getTiledListCountProperty(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// The count spinner starts at 1, while the tiled list's row height and gap spinners start
		// at 0.
		Property property = new Property(GridDescription.tiledListCount(),
				new BaseComponentProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), tiledList) {

					@Override
					public void setValue(Object value) {
						((MetaTiledList) meta).setCount(TypeConvertor.toInteger(value));
					}

					@Override
					public Object getValue() {
						return ((MetaTiledList) meta).getCount();
					}

				});
		return property;
	}
	
	/**
	 * 获取平铺面板方向属性的描述
	 */
	public static Property getTiledListOrientationProperty(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Orientation of the tiled list, with the same text-to-Orientation mapping as the
		// waterfall panel.
		Property property = new Property(GridDescription.tiledListOrientation(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new OrientationTypeItem()), tiledList) {

					@Override
					public void setValue(Object value) {
						Orientation orientation = null;
						// The same mapping as for the waterfall: only exact "Horizontal" is
						// horizontal.
						if (value.toString().equals("Horizontal")) {

							orientation = Orientation.HORIZONTAL;
						} else {
							orientation = Orientation.VERTICAL;
						}
						((MetaTiledList) meta).setOrientation(OrientationType.parse(orientation.toString()));
					}

					@Override
					public Object getValue() {
						return OrientationType.toString(((MetaTiledList) meta).getOrientation());
					}

				});
		return property;
	}

	/**
	 * 获取平铺面板表值属性的描述
	 */
	public static Property getTiledListTableKeyProperty(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Table key of the tiled list, chosen from the site's form key.
		Property property = new Property(GridDescription.tiledListTableKey(),
				new BaseComponentProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(tiledList.getSite().getFormKey(), true)), tiledList) {

					@Override
					public void setValue(Object value) {
						((MetaTiledList) meta).setTableKey(value.toString());
					}

					@Override
					public Object getValue() {
						return ((MetaTiledList) meta).getTableKey();
					}

				});
		return property;
	}

	/**
	 * 获取平铺面板行单击属性的描述
	 */
	public static Property getTiledListRowClick(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Row click script of the tiled list; a null value or an empty script clears it.
		Property property = new Property(GridDescription.tiledListRowClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowClick")), tiledList) {

			@Override
			public void setValue(Object value) {
				MetaTiledList metaTiledList = (MetaTiledList) meta;
				if (value == null) {
					metaTiledList.setRowClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaTiledList.setRowClick(null);
					} else {
						metaTiledList.setRowClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaTiledList) meta).getRowClick();
			}

		});
		return property;
	}

	/**
	 * 获取平铺面板双击属性的描述
	 */
	public static Property getTiledListRowDblClickProperty(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Double-click script of the tiled list, with the same clearing rules.
		Property property = new Property(GridDescription.tiledListRowDbClick(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("RowDblClick")), tiledList) {

			@Override
			public void setValue(Object value) {
				MetaTiledList metaTiledList = (MetaTiledList) meta;
				if (value == null) {
					metaTiledList.setRowDblClick(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaTiledList.setRowDblClick(null);
					} else {
						metaTiledList.setRowDblClick(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaTiledList) meta).getRowDblClick();
			}

		});
		return property;
	}
	
	/**
	 * 获取平铺面板行选择改变属性的描述
	 */
	public static Property getTiledListFocusRowChanged(BaseDesignComponent2 tiledList, MetaComponent meta) {
		// Focus row change script of the tiled list, with the same clearing rules.
		Property property = new Property(GridDescription.tiledListFocusRowChanged(), new BaseComponentProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("FocusRowChanged")), tiledList) {

			@Override
			public void setValue(Object value) {
				MetaTiledList metaTiledList = (MetaTiledList) meta;
				if (value == null) {
					metaTiledList.setFocusRowChanged(null);
				} else {
					MetaBaseScript metaScript = (MetaBaseScript) value;
					String content = metaScript.getContent();
					if (content == null || content.isEmpty()) {
						metaTiledList.setFocusRowChanged(null);
					} else {
						metaTiledList.setFocusRowChanged(metaScript);
					}
				}
			}

			@Override
			public Object getValue() {
				return ((MetaTiledList) meta).getFocusRowChanged();
			}

		});
		return property;
	}

	/**
	 * 获取列表列属性的集合
	 */
	public static ObservableList<Property> getListViewColumnArray(IPropertyObject column, BaseDesignComponent2 list) {
		// Entries in display order: identity and size, the enable and visibility formulas,
		// selection and binding, defaults, then colours and alignment.
		ObservableList<Property> properties = FXCollections.observableArrayList();
		properties.add(getListViewColumnTypeProperty(column));
		properties.add(getListViewColumnKeyProperty(column));
		properties.add(getListViewColumnCaptionProperty(column));
		properties.add(getListViewColumnWidthProperty(column));
		properties.add(getListViewColumnEnableProperty(column, list));
		properties.add(getListViewColumnVisibleProperty(column, list));
		properties.add(getListViewColumnIsSelectProperty(column));
		properties.add(getListViewColumnDataColumnKeyProperty(column, list));
		properties.add(getListViewColumnDefaultValueProperty(column));
		properties.add(getListViewColumnDefaultFormulaValueProperty(column, list));
		properties.add(getListViewColumnValueChangedProperty(column, list));
		properties.add(getListViewColumnForeColorProperty(column));
		properties.add(getListViewColumnBackColorProperty(column));
		properties.add(getListColumnHAlignmentProperty(column));
		properties.add(getListColumnVAlignmentProperty(column));
		return properties;
	}
	
	/**
	 * 获取列表列类型属性
	 */
	private static Property getListViewColumnTypeProperty(IPropertyObject column) {
		// Column type, converted with CellType.parse and CellType.toString.
		Property property = new Property(GridDescription.listColumnType(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new CellTypeItem("ListViewColumn")), column) {
			
			@Override
			public void setValue(Object value) {
				// This result is not used; the next line repeats the lookup.
				column.getMetaObject();
				((MetaListViewColumn)column.getMetaObject()).setColumnType(CellType.parse(value.toString()));
			}
			
			@Override
			public Object getValue() {
				return CellType.toString(((MetaListViewColumn)column.getMetaObject()).getColumnType());
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列标识属性
	 */
	private static Property getListViewColumnKeyProperty(IPropertyObject column) {
		// Unlike the grid column key, the list view column key is checked against the site key
		// set.
		Property property = new Property(GridDescription.listColumnKey(),
				new AbstractObjectProperty(TextCheckInvalidPropEditorFactory.getInstance(), column) {
			
			@Override
			public void setValue(Object value) {
				// Converted the same way as grid column keys.
				String key = TypeConvertor.toString(value);
				// This local shadows the column parameter; both refer to the same design column
				// through o.
				DesignListViewColumn column = (DesignListViewColumn)o;
				// List view column keys share the site-wide key set with the other components on
				// the form.
				if (column.getList().getSite().getKeys().contains(key)) {
					String text = StringTable.getString("PromptMessage", "KeyRepeate");
					DialogUtil.showPromptDialog(text);
				} else {
					column.getList().getSite().getKeys().add(key);
				}
				column.getList().getSite().getKeys().remove(column.getKey());
				column.setKey(key);
			}
			
			@Override
			public Object getValue() {
				return ((DesignListViewColumn)o).getKey();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列标题属性
	 */
	private static Property getListViewColumnCaptionProperty(IPropertyObject column) {
		// The caption is read from and written to the design column.
		Property property = new Property(GridDescription.listColumnCaption(),
				new AbstractObjectProperty(TextPropEditorFactory.getInstance(), column) {
			
			@Override
			public void setValue(Object value) {
				((DesignListViewColumn)o).setCaption(value.toString());
			}
			
			@Override
			public Object getValue() {
				return ((DesignListViewColumn)o).getCaption();
			}
			
		});
		return property;
	}

	/**
	 * 获取列表列水平对齐属性
	 */
	private static Property getListColumnHAlignmentProperty(IPropertyObject column) {
		// Horizontal alignment stored in the column's format, written through ensureFormat.
		Property property = new Property(GridDescription.listColumnHAlign(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new HAlignmentItem(false)), column) {
			
			@Override
			public void setValue(Object value) {
				MetaListViewColumn metaListViewColumn = (MetaListViewColumn) column.getMetaObject();
				metaListViewColumn.ensureFormat().setHAlign(HAlignment.parse(value.toString()));
			}
			
			@Override
			public Object getValue() {
				MetaFormat format = ((MetaListViewColumn) column.getMetaObject()).getMetaFormat();
				// The list-column setters never drop the format, so once either alignment is set,
				// the format object stays even at default values.
				int hAlign = format == null ? 0 : format.getHAlign();
				return HAlignment.toString(hAlign);
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列垂直对齐属性
	 */
	private static Property getListColumnVAlignmentProperty(IPropertyObject column) {
		// Vertical alignment; with no format object the getter shows 1.
		Property property = new Property(GridDescription.listColumnVAlign(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(VAlignmentItem.getInstance()), column) {
			
			@Override
			public void setValue(Object value) {
				MetaListViewColumn metaListViewColumn = (MetaListViewColumn) column.getMetaObject();
				metaListViewColumn.ensureFormat().setVAlign(VAlignment.parse(value.toString()));
			}
			
			@Override
			public Object getValue() {
				MetaFormat format = ((MetaListViewColumn) column.getMetaObject()).getMetaFormat();
				int vAlign = format == null ? 1 : format.getVAlign();
				return VAlignment.toString(vAlign);
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列宽属性
	 */
	private static Property getListViewColumnWidthProperty(IPropertyObject column) {
		// Width on the design column, with a spinner from 1 upward.
		Property property = new Property(GridDescription.listColumnWidth(),
				new AbstractObjectProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 1), column) {
			
			@Override
			public void setValue(Object value) {
				((DesignListViewColumn) o).setWidth(TypeConvertor.toInteger(value));
			}
			
			@Override
			public Object getValue() {
				return ((DesignListViewColumn) o).getWidth();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列是否可用属性
	 */
	private static Property getListViewColumnEnableProperty(IPropertyObject column, BaseDesignComponent2 list) {
		// Enable formula stored as text on the metadata column.
		Property property = new Property(GridDescription.listColumnEnable(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(list.getSite().getFormKey())), column) {
			
			@Override
			public void setValue(Object value) {
				((MetaListViewColumn) column.getMetaObject()).setEnable(value.toString());
			}
			
			@Override
			public Object getValue() {
				return ((MetaListViewColumn) column.getMetaObject()).getEnable();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列是否可见属性
	 */
	private static Property getListViewColumnVisibleProperty(IPropertyObject column, BaseDesignComponent2 list) {
		// Visibility formula; unlike the grid column, no dependency value is attached.
		Property property = new Property(GridDescription.listColumnVisible(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(list.getSite().getFormKey())), column) {
			
			@Override
			public void setValue(Object value) {
				((MetaListViewColumn) column.getMetaObject()).setVisible(value.toString());
			}
			
			@Override
			public Object getValue() {
				return ((MetaListViewColumn) column.getMetaObject()).getVisible();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列是否选择属性
	 */
	private static Property getListViewColumnIsSelectProperty(IPropertyObject column) {
		// Selection flag of the list view column, parsed like the other true/false combos.
		Property property = new Property(GridDescription.listColumnIsSelect(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), column) {

					@Override
					public void setValue(Object value) {
						MetaListViewColumn listViewColumn = (MetaListViewColumn) column.getMetaObject();
						boolean select = Boolean.parseBoolean(value.toString());
						// A selection column loses its data column key here, in the same way as a
						// grid cell.
						if (select) {
							listViewColumn.setDataColumnKey("");
						}
						listViewColumn.setSelect(select);
					}

					@Override
					public Object getValue() {
						return ((MetaListViewColumn) column.getMetaObject()).isSelect();
					}

				});
		return property;
	}

	/**
	 * 获取列表列值列标识属性
	 */
	private static Property getListViewColumnDataColumnKeyProperty(IPropertyObject column, BaseDesignComponent2 list) {
		// Data column key, chosen from the column keys of the list's form.
		Property property = new Property(GridDescription.listColumnDataColumnKey(),
				new AbstractObjectProperty(new ComboBoxPropEditorFactory(new DBColumnKeyItem(list.getSite().getFormKey())), column) {
			
			@Override
			public void setValue(Object value) {
				((MetaListViewColumn) column.getMetaObject()).setDataColumnKey(value.toString());
			}
			
			@Override
			public Object getValue() {
				return ((MetaListViewColumn) column.getMetaObject()).getDataColumnKey();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列默认值属性
	 */
	private static Property getListViewColumnDefaultValueProperty(IPropertyObject column) {
		// Default value stored directly on the metadata column, not in a data binding as for grid
		// cells.
		Property property = new Property(GridDescription.listColumnDefaultValue(),
				new AbstractObjectProperty(TextPropEditorFactory.getInstance(), column) {
			
			@Override
			public void setValue(Object value) {
				((MetaListViewColumn) column.getMetaObject()).setDefaultValue(value.toString());
			}
			
			@Override
			public Object getValue() {
				return ((MetaListViewColumn) column.getMetaObject()).getDefaultValue();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列默认公式属性
	 */
	private static Property getListViewColumnDefaultFormulaValueProperty(IPropertyObject column, BaseDesignComponent2 list) {
		// Default formula stored directly on the metadata column.
		Property property = new Property(GridDescription.listColumnDefaultFormulaValue(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(list.getSite().getFormKey())), column) {
			
			@Override
			public void setValue(Object value) {
				((MetaListViewColumn) column.getMetaObject()).setDefaultFormulaValue(value.toString());
			}
			
			@Override
			public Object getValue() {
				return ((MetaListViewColumn) column.getMetaObject()).getDefaultFormulaValue();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列值改变公式属性
	 */
	private static Property getListViewColumnValueChangedProperty(IPropertyObject column, BaseDesignComponent2 list) {
		// Value-changed formula, kept in the column's data binding, which is created on first
		// edit.
		Property property = new Property(GridDescription.listColumnValueChanged(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(list.getSite().getFormKey())), column) {

					@Override
					public void setValue(Object value) {
						MetaListViewColumn metaColumn = (MetaListViewColumn) column.getMetaObject();
						MetaDataBinding metaDataBinding = metaColumn.getDataBinding();
						if (metaDataBinding == null) {
							metaDataBinding = new MetaDataBinding();
							metaColumn.setDataBinding(metaDataBinding);
						}
						// value.toString() requires a non-null value; the binding is created first
						// if it is missing.
						metaDataBinding.setValueChanged(value.toString());
					}

					@Override
					public Object getValue() {
						MetaListViewColumn metaColumn = (MetaListViewColumn) column.getMetaObject();
						MetaDataBinding metaDataBinding = metaColumn.getDataBinding();
						// Returns null, not an empty string, when there is no binding.
						return metaDataBinding != null ? metaDataBinding.getValueChanged() : null;
					}

				});
		return property;
	}
	
	/**
	 * 获取列表列前景颜色属性
	 */
	private static Property getListViewColumnForeColorProperty(IPropertyObject column) {
		// Fore colour, kept in the column's MetaFormat.
		Property property = new Property(GridDescription.listColumnForeColor(),
				new AbstractObjectProperty(ColorPickerPropEditorFactory.getInstance(), column) {
			
			@Override
			public void setValue(Object value) {
				MetaFormat format = ((MetaListViewColumn) column.getMetaObject()).getMetaFormat();
				// A missing format is created on first colour edit and is kept afterwards.
				if (format == null) {
					format = new MetaFormat();
					((MetaListViewColumn) column.getMetaObject()).setMetaFormat(format);
				}
				format.setForeColor(value.toString());
			}
			
			@Override
			public Object getValue() {
				MetaFormat format = ((MetaListViewColumn) column.getMetaObject()).getMetaFormat();
				// An empty string is shown when no format exists.
				return format == null ? "" : format.getForeColor();
			}
			
		});
		return property;
	}
	
	/**
	 * 获取列表列背景颜色属性
	 */
	private static Property getListViewColumnBackColorProperty(IPropertyObject column) {
		// Back colour, kept in the column's MetaFormat, which it shares with the fore colour and
		// the alignments.
		Property property = new Property(GridDescription.listColumnBackColor(),
				new AbstractObjectProperty(ColorPickerPropEditorFactory.getInstance(), column) {
			
			@Override
			public void setValue(Object value) {
				MetaFormat format = ((MetaListViewColumn) column.getMetaObject()).getMetaFormat();
				// Same lazy creation as the fore colour.
				if (format == null) {
					format = new MetaFormat();
					((MetaListViewColumn) column.getMetaObject()).setMetaFormat(format);
				}
				format.setBackColor(value.toString());
			}
			
			@Override
			public Object getValue() {
				MetaFormat format = ((MetaListViewColumn) column.getMetaObject()).getMetaFormat();
				return format == null ? "" : format.getBackColor();
			}
			
		});
		return property;
	}
}
