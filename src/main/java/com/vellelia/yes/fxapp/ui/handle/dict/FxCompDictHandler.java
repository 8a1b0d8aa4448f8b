/*
 * Resolves roots and fills in values for composite dictionaries, whose data object holds a
 * relation of layers, each with its own item key. The root item key is read lazily from the
 * relation's first layer and cached. getRoot falls back to an ItemData with OID 0 on that key, and
 * isValid accepts any item whose key names a layer of the relation. autoComplete first tries
 * locating the typed text on the Code field and writes a hit straight into the control or grid
 * cell. On a miss it clears multi-select fields, and otherwise opens a query dialog whose columns
 * come from the relation's last layer.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.fxapp.form.control.dict.DictQueryPaneFactory;
import com.vellelia.yigo.fxapp.form.control.dict.IDictQueryPane;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

import javafx.stage.WindowEvent;

public class FxCompDictHandler extends FxDictHandler {

	public FxCompDictHandler(IForm form) {
		super(form);
	}

	/**
	 * Cached first-layer item key; it stays null until getRootItemKey succeeds, so a failed lookup
	 * is tried again on the next call.
	 */
	private String rootItemKey = null;

	/**
	 * Loads the data object for the current item key and raises error 102 unless its secondary
	 * type is 4, then keeps the item key of the relation's first layer; any throwable, including
	 * that error, is printed and swallowed, and null is returned.
	 */
	private String getRootItemKey(IUnitContext unitContext) {
		if (rootItemKey == null) {
			try {
				String itemKey = this.getItemKey(unitContext);
				MetaDataObject dataObj = this.getForm().getVE().getMetaFactory().getDataObject(itemKey);
				// only data objects of secondary type 4 are composite dictionaries
				if (dataObj.getSecondaryType() != 4) {
					throw new ViewException(102,
							ViewException.formatMessage(form, 102, new Object[] { itemKey }));
				}
				// The first layer's key is what getRoot uses to build its default OID-0 root.
				rootItemKey = dataObj.getRelation().get(0).getItemKey();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return rootItemKey;
	}

	/**
	 * A root key that names a grid cell is read at the context's row (-1 without a context); one
	 * naming a component is read from it; a missing value becomes ItemData(first-layer key, 0).
	 * Validity is checked against the relation's layers rather than one item key, so a root on any
	 * layer is accepted.
	 */
	@Override
	public ItemData getRoot(IUnitContext unitContext) throws Throwable {
		ItemData itemData = null;
		if (root != null && root.length() > 0) {
			Object o = null;
			CellLocation cellLocation = this.getForm().findCellLocation(root);
			if (cellLocation != null) {
				String key = cellLocation.getKey();
				int column = cellLocation.getColumn();
				int row = unitContext != null ? unitContext.getRow() : -1;
				o = this.getForm().getCellValue(key, row, column);
			}
			else if (this.getForm().findComponent(root) != null) {
				o = this.getForm().getValue(root);
			}

			if (o == null) {
				o = new ItemData(this.getRootItemKey(unitContext), 0L);
			}
			itemData = (ItemData) o;
			// The root must carry the item key of one of the layers of this composite relation,
			// which includes the first-layer key used in the fallback.
			if (!this.isValid(itemData)) {
				throw new ViewException(101, ViewException.formatMessage(form,
						101, new Object[] { itemData.getItemKey(), itemKey }));
			}
		}
		else {
			// Without a root expression, the OID-0 root on the first layer is built once and
			// reused by later calls.
			if (rootItemData == null) {
				rootItemData = new ItemData(this.getRootItemKey(unitContext), 0L);
			}
			itemData = rootItemData;
		}
		return itemData;
	}
	
	/**
	 * Null counts as valid; otherwise the item's key must name a layer of this composite relation,
	 * e.g. a key matching the second layer passes while a key outside the relation gives a null
	 * layer and false. The lookup uses the itemKey field, not getItemKey(unitContext).
	 */
	@Override
	protected boolean isValid(ItemData itemData) throws Throwable {
		if (itemData == null) {
			return true;
		}
		
		MetaLayer layer = this.getForm().getVE().getMetaFactory().getDataObject(this.itemKey).getRelation().getMetaLayer(itemData.getItemKey());
		if (layer != null) {
			return true;
		} 
		else {
			return false;
		}
	}
	
	/**
	 * Marks the handler as composite, where FxDictHandler returns false.
	 */
	@Override
	public boolean isComp() {
		return true;
	}
	
	/**
	 * Same flow as the parent's autoComplete but with no state mask parameter: locate always
	 * receives 1, and the dialog's state mask is never set.
	 */
	public void autoComplete(IComponent component, IUnitContext unitContext, String text, IDictFilter filter, ItemData root) throws Throwable {
		
		String itemKey = this.getItemKey(unitContext);
		String formKey = null;
		String fieldKey = null;
		
		// component type 206: dictionary control, 217: grid
		if (component.getComponentType() == 206) {
			fieldKey = component.getKey();
			formKey = this.form.getKey();
		}
		else if (component.getComponentType() == 217) {
			Grid grid = (Grid)component;
			fieldKey = grid.getGridColumnAt(unitContext.getColumn()).getKey();
			formKey = this.form.getKey();
		}
		
		IDictCacheProxy dict = this.form.getVE().getDictCache();
		Item item = null;
		
		// Null or empty text skips the lookup, so item stays null and control goes straight to the
		// multi-selection check or the dialog.
		if (text != null && !text.isEmpty()) {
			item = dict.locate(itemKey, "Code", text, filter, root, 1, formKey, fieldKey);
		}
		
		// A located item is written with the true flag and, for a grid, the edit is ended; no
		// dialog opens.
		if (item != null) {
			ItemData itemData = item.toItemData();
			switch (component.getComponentType()) {
				case 217:
					Grid grid = (Grid) component;
					grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), itemData, true);
					grid.endEdit();
					break;
				default:
					component.setValue(itemData, true);
			}
			return;
		} 
		
		switch (component.getComponentType()) {
			case 217:
			    IImplGrid grid = (IImplGrid) component;
			    // grid cell上字典类型的是自定义元数据cell，不是MetaComponent
			    MetaGridCell metaCell = grid.getMetaObject().getDetailMetaRow().get(unitContext.getColumn());
			    // A multi-select cell on a miss is cleared to null instead of opening the dialog.
			    MetaDictProperties metaDict = (MetaDictProperties)metaCell.getProperties();
			    if (metaDict.isAllowMultiSelection()) {
			        grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), null, true);
			        return;
			    }
			    break;
			default:
			    MetaDict meta = (MetaDict) component.getMetaObject();
			    if (meta.isAllowMultiSelection()) {
			        component.setValue(null, true);
			        return;
			    }
			    break;
		}

		final ContainerDialog dialog = new ContainerDialog(this.form, "DictQuery");
		final IDictQueryPane dictQuery = DictQueryPaneFactory.createDictQueryPane(itemKey);
		dictQuery.setFieldKey(fieldKey);
		dictQuery.setItemKey(itemKey);
		dictQuery.setFuzzyValue(text);
		dictQuery.setDictFilter(filter);
		dictQuery.setRoot(root);
		dictQuery.setForm(this.form);

		List<MetaColumn> displayColumns = null;
		MetaDataObject dataObj = this.getForm().getVE().getMetaFactory().getDataObject(itemKey);
		// Result columns come from the relation's last layer, e.g. a three-layer relation shows
		// the display columns of layer index 2, while localised captions are still looked up under
		// the composite object's key and main table.
		MetaLayer layer = dataObj.getRelation().get(dataObj.getRelation().size() - 1);
		String layerItemKey = layer.getItemKey();
		MetaDataObject layerObj = this.form.getVE().getMetaFactory().getDataObject(layerItemKey);
		displayColumns = layerObj.getDisplayColumns();

		for (MetaColumn column : displayColumns) {
			if (this.form.isEnableMultiLang()) {
				dictQuery.addColumn(column.getKey(),
						ViewI18NUtil.getDataObjectColumnString(this.form.getVE(), dataObj.getKey(), dataObj.getMainTableKey(), column.getKey(), column.getCaption()));
			}
			else {
				dictQuery.addColumn(column.getKey(), column.getCaption());
			}
		}

		// A pick writes the chosen item, or null for a null pick, with the true flag, ends any
		// grid edit and closes the dialog.
		dictQuery.setCallback(new Callback<BaseItem, Boolean>() {
			@Override
			public Boolean call(BaseItem param) throws Throwable {
				Object value = param == null ? null : param.toItemData();
				if (component.getComponentType() == 217) {
					Grid grid = (Grid) component;
					grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), value, true);
					grid.endEdit();
				}
				else {
					component.setValue(value, true);

				}
				dialog.close();
				return true;
			}
		});
		dialog.addPane(this.form, dictQuery, 2);
		dialog.setTitle(ViewI18NUtil.checkString(this.form, "UI", component.getKey(), component.getCaption()));
		// Closing without a pick writes the cell's or component's current value back with the
		// false flag and ends any grid edit.
		dialog.setCloseCallback(new Callback<WindowEvent, Boolean>() {
			@Override
			public Boolean call(WindowEvent param) throws Throwable {
				if (component.getComponentType() == 217) {
					Grid grid = (Grid) component;
					IGridCell cell = grid.getCellAt(unitContext.getRow(), unitContext.getColumn());
					grid.setValueAt(unitContext.getRow(), unitContext.getColumn(), cell.getValue(), false);
					grid.endEdit();
				}
				else {
					component.setValue(component.getValue(), false);
				}
				dialog.close();
				
				return true;
			}
		});
		// Data loads only once the dialog is shown, after the pane, its columns and callbacks are
		// set up.
		dialog.setShowCallback(new Callback<WindowEvent, Boolean>() {
			@Override
			public Boolean call(WindowEvent param) throws Throwable {
				dictQuery.loadData();
				return true;
			}
		});
		dialog.show();
	}
}
