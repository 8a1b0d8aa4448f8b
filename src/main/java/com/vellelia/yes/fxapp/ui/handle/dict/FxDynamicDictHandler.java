/*
 * Supplies dictionary values to a form where the dictionary key can be fixed or computed per cell
 * by evaluating a formula. getItemKey resolves that key, and getRoot, getDictFilter and
 * autoComplete all build on it, evaluating formulas against the current grid cell through a
 * location context made from the unit context. autoComplete first tries a direct match on the
 * typed text and writes the item into the grid cell or component. When there is no match, a
 * multi-selection dictionary is cleared; otherwise a query dialog opens, and its callbacks either
 * write the picked item or restore the current value.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.fxapp.form.control.dict.DictQueryPaneFactory;
import com.vellelia.yigo.fxapp.form.control.dict.IDictQueryPane;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

import javafx.stage.WindowEvent;

public class FxDynamicDictHandler implements IDictHandler {

	/**
	 * Shared by every method: used to evaluate formulas, read cell and component values, and reach
	 * the dictionary cache and metadata.
	 */
	private IForm form = null;

	/**
	 * Formula that getItemKey evaluates to get the dictionary key; when it is null or empty, the
	 * fixed itemKey is used instead.
	 */
	private String refKey = null;

	/**
	 * Candidate filters searched by getDictFilter; null means no filter applies to any key.
	 */
	private List<IDictFilter> filters = null;

	/**
	 * Key of a grid cell or component whose value is the tree root; null or empty means the root
	 * is built from the item key.
	 */
	private String root = null;

	public FxDynamicDictHandler(IForm f) {
		this.form = f;
	}

	public void setFilters(List<IDictFilter> filters) {
		this.filters = filters;
	}

	public void setRefKey(String key) {
		this.refKey = key;
	}

	public void setRoot(String root) throws Throwable {
		this.root = root;
	}

	/**
	 * The cell location is tried before the component, so a key that names both resolves to the
	 * cell. The row is -1 when there is no unit context. If the key names neither, or the value is
	 * not an ItemData, ViewException 100 is thrown.
	 */
	public ItemData getRoot(IUnitContext unitContext) throws Throwable {

		ItemData itemData = null;

		if (this.root != null && this.root.length() > 0) {

			Object o = null;
			CellLocation cellLocation = form.findCellLocation(this.root);
			if (cellLocation != null) {
				String key = cellLocation.getKey();
				int column = cellLocation.getColumn();
				int row = (unitContext != null ? unitContext.getRow() : -1);
				o = form.getCellValue(key, row, column);
			} else if (form.findComponent(this.root) != null) {
				o = form.getValue(this.root);
			}

			if (o == null || !(o instanceof ItemData)) {
				throw new ViewException(100, 
						ViewException.formatMessage(form, 100, new Object[0]));
			}
			itemData = (ItemData) o;
		} else {

			String itemKey = getItemKey(unitContext);
			// Uses OID 0, the same OID that getShowCaption treats as having no dictionary item.
			itemData = new ItemData(itemKey, 0L);
		}

		return itemData;
	}

	/**
	 * Fixed dictionary key, returned by getItemKey only when refKey is null or empty.
	 */
	private String itemKey = null;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey(IUnitContext unitContext) throws Throwable {
		// Without a formula the dictionary is the one set on the handler.
		if (this.refKey == null || this.refKey.isEmpty()) {
			return this.itemKey;
		}

		// With a unit context, the formula sees the grid key, row and column of the current cell;
		// without one, it is evaluated with a null location.
		IHackEvalContext<ViewEvalContext> hack = null;
		if (unitContext != null) {
			hack = (IHackEvalContext) new SimpleLocationCtxHack(unitContext.getGridKey(), unitContext.getRow(), unitContext.getColumn());
		}
		String itemKey = TypeConvertor.toString(form.eval(0, this.refKey, null, hack));
		return itemKey;
	}

	public boolean refreshFilter(IUnitContext unitContext, IDictFilter filter) throws Throwable {

		if (filter != null) {
			return filter.refreshFilterValue(unitContext, form);
		}

		return false;
	}

	/**
	 * Keys are compared ignoring case, and the first matching filter wins if it has no condition
	 * or its condition evaluates true. A filter whose condition is false does not stop the search.
	 * For example, with two filters for the same key, where the first condition is false and the
	 * second has none, the second is returned. The method returns null if no filter qualifies.
	 */
	public IDictFilter getDictFilter(IUnitContext unitContext, String itemKey) throws Throwable {

		if (this.filters == null) {
			return null;
		}

		String cond = "";
		for (IDictFilter filter : this.filters) {
			if (filter.getItemKey().equalsIgnoreCase(itemKey)) {

				cond = filter.getCondition();
				if (cond == null || cond.length() == 0) {
					return filter;
				}

				IHackEvalContext<ViewEvalContext> hack = null;
				if (unitContext != null) {
					hack = (IHackEvalContext) new SimpleLocationCtxHack(unitContext.getGridKey(), unitContext.getRow(), unitContext.getColumn());
				}

				if (TypeConvertor.toBoolean(form.eval(0, cond, null, hack))) {
					return filter;
				}
			}
		}

		return null;
	}

	/**
	 * If reaching the cache throws, the stack trace is printed and null is returned.
	 */
	private IDictCacheProxy getDictProxy() {
		IDictCacheProxy dict = null;
		try {
			dict = this.getForm().getVE().getDictCache();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return dict;
	}

	@Override
	public boolean isDynamic() {
		return true;
	}

	public boolean isComp() {
		return false;
	}

	/**
	 * A null input gives "". OID 0 gives the "SelectAll" text only for a dependent
	 * multi-selection, and "" otherwise. Any other OID gives the cached item's caption, or "" if
	 * the cache has no such item.
	 */
	public String getShowCaption(ItemData itemData, boolean isMultiSelection, boolean independent) throws Throwable {

		if (itemData == null) {
			return "";
		}

		String caption = "";
		if (itemData.getOID().longValue() == 0) {
			if (isMultiSelection && !independent) {
				caption = StringTable.getString(this.getForm(), "", "SelectAll");
			}
		} else {
			Item item = this.getDictProxy().getItem(itemData.getItemKey(), itemData.getOID());
			if (item != null) {
				caption = item.getCaption();
			}
		}

		return caption;
	}

	@Override
	public IForm getForm() {
		return this.form;
	}

	@Override
	public void autoComplete(final IComponent component, final IUnitContext unitContext, String text, IDictFilter filter, ItemData root, int stateMask)
			throws Throwable {

		final String itemKey = this.getItemKey(unitContext);
		IDictCacheProxy dict = this.form.getVE().getDictCache();
		Item item = null;
		// Null or empty text skips the lookup, so it goes straight to the no-match branch below.
		if (text != null && !text.isEmpty()) {

			// Looks for an item whose Code equals the typed text, limited by the filter, root and
			// state mask.
			item = dict.locate(itemKey, "Code", text, filter, root, stateMask);
		}

		if (item != null) {
			ItemData itemData = item.toItemData();
			// Passing true writes the value and fires changes, unlike the close callback, which
			// passes false. The return below makes sure no dialog opens after a match.
			switch (component.getComponentType()) {
				// grid component
				case 217: {
					int rowIndex = unitContext.getRow();
					int colIndex = unitContext.getColumn();
					Grid grid = (Grid) component;
					grid.setValueAt(rowIndex, colIndex, itemData, true);
					grid.endEdit();
					break;
				}
				default:
					component.setValue(itemData, true);
					break;
			}
			return;
		} else {

			// Without a match, a multi-selection dictionary is cleared to null and no dialog
			// opens. A single-selection one breaks out and falls through to the query dialog. A
			// grid cell's setting comes from its behavior, and any other component's from its
			// MetaDict.
			switch (component.getComponentType()) {
				case 217: {

					int rowIndex = unitContext.getRow();
					int colIndex = unitContext.getColumn();
					IImplGrid grid = (IImplGrid) component;
					IGridCell cell = grid.getCellAt(rowIndex, colIndex);
					DictBaseBehavior behavior = (DictBaseBehavior) cell.getUnitBehavior();
					if (behavior.isAllowMultiSelection()) {
						grid.setValueAt(rowIndex, colIndex, null, true);
						return;
					}
					break;
				}
				default: {
					MetaDict meta = (MetaDict) component.getMetaObject();
					if (meta.isAllowMultiSelection()) {
						component.setValue(null, true);
						return;
					}
					break;
				}
			}
		}

		final ContainerDialog dialog = new ContainerDialog(this.form, "DictQuery");

		dialog.setTitle(ViewI18NUtil.checkString(this.form, "UI", component.getKey(), component.getCaption()));

		// The pane gets the same key, filter, root and mask as the failed lookup, and the typed
		// text becomes its fuzzy search value.
		final IDictQueryPane dictQuery = DictQueryPaneFactory.createDictQueryPane(itemKey);
		dictQuery.setItemKey(itemKey);
		dictQuery.setFuzzyValue(text);
		dictQuery.setDictFilter(filter);
		dictQuery.setRoot(root);
		dictQuery.setStateMask(stateMask);
		dictQuery.setForm(this.form);

		// The result columns are the data object's query columns, with captions localized only
		// when the form has multi-language enabled.
		MetaDataObject dataObj = this.form.getVE().getMetaFactory().getDataObject(itemKey);
		for (MetaColumn column : dataObj.getQueryColumns()) {

			if (this.form.isEnableMultiLang()) {
				dictQuery.addColumn(column.getKey(), ViewI18NUtil.getDataObjectColumnString(this.form.getVE(), dataObj.getKey(),
						dataObj.getMainTableKey(), column.getKey(), column.getCaption()));
			} else {
				dictQuery.addColumn(column.getKey(), column.getCaption());
			}
		}

		dictQuery.setCallback(new Callback<BaseItem, Boolean>() {
			public Boolean call(BaseItem param) throws Throwable {

				// A null selection writes null, which clears the value. The dialog is closed after
				// every pick.
				Object value = param == null ? null : param.toItemData();
				if (component.getComponentType() == 217) {
					Grid grid = (Grid) component;
					grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), value, true);
					grid.endEdit();
				} else {
					component.setValue(value, true);
				}

				dialog.close();
				return true;
			}
		});

		dialog.addPane(this.form, dictQuery, 2);

		dialog.setCloseCallback(new Callback<WindowEvent, Boolean>() {
			public Boolean call(WindowEvent param) throws Throwable {

				// Writing back the current value with false is needed for a grid: endEdit is then
				// called just as after a successful pick.
				if (component.getComponentType() == 217) {

					// restore the cell's current value without firing changes
					Grid grid = (Grid) component;
					IGridCell cell = grid.getCellAt(unitContext.getRow(), unitContext.getColumn());
					grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), cell.getValue(), false);
					grid.endEdit();
				} else {
					component.setValue(component.getValue(), false);
				}

				dialog.close();
				return true;
			}
		});

		dialog.setShowCallback(new Callback<WindowEvent, Boolean>() {
			public Boolean call(WindowEvent param) throws Throwable {

				// Data loading is put off until the dialog is shown, so all the settings made
				// above are in place first.
				dictQuery.loadData();
				return true;
			}
		});
		dialog.show();
	}

	@Override
	public int getDictType(String itemKey) {
		VE ve = this.form.getVE();
		MetaDataObject dataObj = null;
		try {
			// The returned type is the data object's secondary type. If the metadata lookup
			// throws, the stack trace is printed.
			dataObj = ve.getMetaFactory().getDataObject(itemKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return dataObj.getSecondaryType();
	}
}
