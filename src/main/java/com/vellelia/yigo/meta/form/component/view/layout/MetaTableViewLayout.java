/*
 * Defines a table view whose rows are described by row layouts and rebuilt from the form's
 * existing components once the form is loaded. Loading stores a row layout collection next to
 * whatever the superclass parses, and cloning and post-processing carry it along. replaceTableView
 * must run while MetaFormLoadContext holds the form. It removes the components under the panel
 * that has this view's key and sorts them into plain components, detail rows and group rows. Each
 * row layout then claims its share, the resulting rows are set, and this view is put in that
 * panel's place within its parent.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoadContext;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.LinkedList;

public class MetaTableViewLayout extends MetaTableView {

	public static final String TAG_NAME = "TableViewLayout";

	private MetaTableRowLayoutCollection rowCollection = null;

	public int getControlType() {
		return -1;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childMetaObjects) {
		super.getChildMetaObjects(childMetaObjects);
		addAll(childMetaObjects, rowCollection);
	}

	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public MetaTableViewLayout newInstance() {
		return new MetaTableViewLayout();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv xmlConverter, Object parent, Object xmlNode, String tagName, Object info, int level) throws MetaException {

		// The superclass gets the first chance at each tag. Only when it returns null is the row
		// layout collection tag handled, creating a fresh collection that replaces any earlier
		// one.
		AbstractMetaObject resultMetaObject = super.createChildMetaObject(xmlConverter, parent, xmlNode, tagName, info, level);
		if (resultMetaObject == null) {
			if (MetaTableRowLayoutCollection.TAG_NAME.equals(tagName)) {
				rowCollection = new MetaTableRowLayoutCollection();
				resultMetaObject = rowCollection;
			}
		}

		return resultMetaObject;
	}

	public MetaTableRowLayoutCollection getRowCollection() {
		return rowCollection;
	}

	public void setRowCollection(MetaTableRowLayoutCollection rowCollection) {
		this.rowCollection = rowCollection;
	}

	/**
	 * A table view lays its rows out as a table.
	 */
	public int getLayoutType() {
		return LayoutType.TABLE;
	}

	public void setRows(MetaTableRowLayoutCollection rows){
	    this.rowCollection = rows;
	}
	
	@Override
	public MetaTableViewLayout clone() {
		MetaTableViewLayout newObject = (MetaTableViewLayout) super.clone();
		// The row collection is cloned when present and left null otherwise.
		newObject.setRows(rowCollection == null ? null : (MetaTableRowLayoutCollection)rowCollection.clone());
		return newObject;
	}
	
	@Override
	public void doPostProcess(int operation, Callback<AbstractMetaObject, Boolean> weaver) throws MetaException {
		super.doPostProcess(operation, weaver);
		if(rowCollection != null){
		    rowCollection.doPostProcess(operation, weaver);
		}
	}

	public void replaceTableView(MetaView metaView) throws MetaException {
		// The three maps are filled first, then consumed by the row layouts in collection order.
		// Detail and group rows are removed as each row claims them, while plain components are
		// offered to every row of another type.
		StringHashMap<MetaComponent> components = new StringHashMap<MetaComponent>();
		StringHashMap<MetaComponent> detailRowMap = new StringHashMap<MetaComponent>();
		StringHashMap<MetaComponent> groupRowMap = new StringHashMap<MetaComponent>();

		initChildComponentsAndRows(components, detailRowMap, groupRowMap);
		if (rowCollection != null) {
			MetaTableRowCollection rows = new MetaTableRowCollection();
			for (MetaTableRowLayout row : rowCollection) {
				rows.add(row.createTableRow(metaView, components, detailRowMap, groupRowMap));
			}
			this.setRows(rows);
		}

		// If no parent is found nothing is replaced. Otherwise the container that held the
		// original view gets this object, either as its root or as the component under this view's
		// key.
		MetaComponent parent = findParent();
		if (parent != null) {
			if (parent instanceof MetaBlock) {
				((MetaBlock) parent).setRoot(this);
			} else if (parent instanceof MetaPanel) {
				((MetaPanel) parent).replaceComponent(this.getKey(), this);
			} else if (parent instanceof MetaRefreshControl) {
				((MetaRefreshControl) parent).setRootComp(this);
			} else if (parent instanceof MetaPopView) {
				((MetaPopView) parent).setRoot(this);
			}
		}
	}

	private void initChildComponentsAndRows(StringHashMap<MetaComponent> components, StringHashMap<MetaComponent> detailRowMap, StringHashMap<MetaComponent> groupRowMap)
			throws MetaException {
		// The component registered under this view's key must be a panel; anything else, including
		// no component at all, fails with TABLE_VIEW_LAYOUT_NOT_FOUND.
		MetaComponent tableViewLayout = MetaFormLoadContext.getComponentByKey(key);
		if (tableViewLayout instanceof MetaPanel) {
			initChildComponentsAndRows(tableViewLayout, components, detailRowMap, groupRowMap);
		} else {
			throw new MetaException(MetaException.TABLE_VIEW_LAYOUT_NOT_FOUND, "new ErrorInfo(R.string.TableViewLayoutNotFound, key)");
		}
	}

	private void initChildComponentsAndRows(MetaComponent component, StringHashMap<MetaComponent> components, StringHashMap<MetaComponent> detailRowMap,
			StringHashMap<MetaComponent> groupRowMap) throws MetaException {
		// Every visited component is removed from the form first. Children placed whole into
		// detailRowMap or groupRowMap are not visited, so they are not removed here. Non-panel
		// components end up in the plain map under their own key.
		MetaFormLoadContext.getMetaForm().removeComponent(component.getKey());
		if (component instanceof MetaPanel) {
			for (int i = 0, size = component.getComponentCount(); i < size; i++) {
				MetaComponent childComponent = component.getComponent(i);
				int controlType = childComponent.getControlType();
				switch (controlType) {
				// controls that are taken over whole as detail rows
				case 216:
				case 256:
				case 257:
				case 258:
				case 259:
				case 263:
					detailRowMap.put(childComponent.getKey(), childComponent);
					break;
				// grid
				case 217:
					MetaGrid grid = (MetaGrid) childComponent;
					MetaGridRowCollection gridRows = grid.getRowCollection();
					detailRowMap.put(childComponent.getKey(), childComponent);
					if (gridRows != null) {
						for (int j = 0, gridRowsSize = gridRows.size(); j < gridRowsSize; j++) {
							MetaGridRow gridRow = gridRows.get(j);
							switch (gridRow.getRowType()) {
							}
						}
					}
					break;
				// table view: rows are split by row type (2 detail, 1 and 3 group)
				case 264:
					MetaTableRowCollection rows = ((MetaTableView) childComponent).getRows();
					if (rows != null) {
						for (MetaTableRow row : rows) {
							switch (row.getRowType()) {
							case 2:
								detailRowMap.put(row.getKey(), row);
								break;
							case 1:
							case 3:
								groupRowMap.put(row.getKey(), row);
								break;
							default:
								// Rows of other types are not kept as rows; their root is walked
								// like any other child, so its leaves join the plain map.
								initChildComponentsAndRows(row.getRoot(), components, detailRowMap, groupRowMap);
								break;
							}
						}
					}
					break;
				// refresh control
				case 268:
					MetaComponent root = ((MetaRefreshControl) childComponent).getRootComp();
					initChildComponentsAndRows(root, components, detailRowMap, groupRowMap);
					break;
				default:
					initChildComponentsAndRows(childComponent, components, detailRowMap, groupRowMap);
					break;
				}
			}
		} else {
			components.put(component.getKey(), component);
		}
	}

	/**
	 * Searches only the top-level MetaBlock children of the form body and returns the first
	 * container found.
	 */
	private MetaComponent findParent() {
		MetaForm metaForm = MetaFormLoadContext.getMetaForm();
		MetaBody body = metaForm.getMetaBody();
		if (body != null) {
			for (MetaComponent child : body) {
				if (child instanceof MetaBlock) {
					MetaComponent parent = findParent(child, this.key);
					if (parent != null) {
						return parent;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the direct container of the component keyed key, searching depth-first. Refresh
	 * controls and pop views are checked through their single root, other components through their
	 * indexed children. Example: for a panel P holding this view T, checking P's children matches
	 * T's key and returns P, which replaceTableView then updates with replaceComponent.
	 */
	private MetaComponent findParent(MetaComponent parentComponent, final String key) {
		if (parentComponent instanceof MetaRefreshControl) {
			MetaComponent rootComp = ((MetaRefreshControl) parentComponent).getRootComp();
			if (rootComp.getKey().equals(key)) {
				return parentComponent;
			}
			MetaComponent result = findParent(rootComp, key);
			if (result != null) {
				return result;
			}
		} else if (parentComponent instanceof MetaPopView) {
			MetaComponent rootComp = ((MetaPopView) parentComponent).getRoot();
			if (rootComp.getKey().equals(key)) {
				return parentComponent;
			}
			MetaComponent result = findParent(rootComp, key);
			if (result != null) {
				return result;
			}
		} else {
			for (int i = 0, size = parentComponent.getComponentCount(); i < size; i++) {
				MetaComponent childComponent = parentComponent.getComponent(i);
				if (childComponent.getKey().equals(key)) {
					return parentComponent;
				}
				MetaComponent result = findParent(childComponent, key);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
}
