/*
 * Holds the layouts of one table-view row, parsed from XML and kept in insertion order by key, and
 * turns them into a runtime table row. Layout child tags become layout objects stored here, and
 * traversal and post-processing walk them in that same order. createTableRow picks the row's
 * components by row type, taking detail or group rows out of shared maps the caller filled
 * beforehand. It places those components in a panel that becomes the row root and registers them
 * again with the form being loaded.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.struct.StringLinkedHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoadContext;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaGeneralPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.Iterator;

public class MetaTableRowLayout extends MetaTableRow implements Iterable<MetaComponentLayout<?>> {

	/**
	 * Child layouts keyed by getKey(). Iteration, traversal, post-processing and root-key
	 * selection all follow this map's order, so the first layout added decides the row's root key.
	 */
	private final StringLinkedHashMap<MetaComponentLayout<?>> elementMap = new StringLinkedHashMap<MetaComponentLayout<?>>();

	public static final String TAG_NAME = "TableRowLayout";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv xmlConverter, Object parent, Object xmlNode, String tagName, Object info, int level) throws MetaException {

		AbstractMetaObject resultMetaObject;

		// Each recognised layout tag is built, preprocessed against the same parent and node, then
		// added to this row under whatever getKey() returns after preprocessing. Any other tag is
		// left to the superclass, whose result is returned unchanged.
		if ("ColumnLayout".equals(tagName)) {
			MetaColumnLayout obj = new MetaColumnLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("BorderLayout".equals(tagName)) {
			MetaBorderLayout obj = new MetaBorderLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("FlowLayout".equals(tagName)) {
			MetaFlowLayout obj = new MetaFlowLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("FlexFlowLayout".equals(tagName)) {
			MetaFlexFlowLayout obj = new MetaFlexFlowLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("TabLayout".equals(tagName)) {
			MetaTabLayout obj = new MetaTabLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("SplitLayout".equals(tagName)) {
			MetaSplitLayout obj = new MetaSplitLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("GridLayout".equals(tagName)) {
			MetaGridLayout obj = new MetaGridLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("TableLayout".equals(tagName)) {
			MetaTableLayout obj = new MetaTableLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("FluidTableLayout".equals(tagName)) {
			MetaFluidTableLayout obj = new MetaFluidTableLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else if ("LinearLayout".equals(tagName)) {
			MetaLinearLayout obj = new MetaLinearLayout();
			obj.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			resultMetaObject = obj;
			this.add(obj);
		} else {
			resultMetaObject = super.createChildMetaObject(xmlConverter, parent, xmlNode, tagName, info, level);
		}
		return resultMetaObject;
	}

	@Override
	public MetaTableRowLayout clone() {
		// Adds a clone of every child layout to the copy.
		MetaTableRowLayout newObject = (MetaTableRowLayout) super.clone();
		for (MetaComponentLayout<?> layout : this) {
			newObject.add((MetaComponentLayout<?>) layout.clone());
		}
		return newObject;
	}

	@Override
	public MetaTableRowLayout newInstance() {
		return new MetaTableRowLayout();
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	public void add(MetaComponentLayout<?> element) {
		elementMap.put(element.getKey(), element);
	}

	public int size() {
		return elementMap.size();
	}

	public void remove(String key) {
		elementMap.remove(key);
	}

	public void clear() {
		elementMap.clear();
	}

	public MetaComponentLayout<?> get(String key) {
		return elementMap.get(key);
	}

	public Iterator<MetaComponentLayout<?>> iterator() {
		return elementMap.values().iterator();
	}

	public boolean containsKey(String key) {
		return elementMap.containsKey(key);
	}

	@Override
	public void traversalCollectionObjects(IMetaEnv xmlConverter, Object parent, Object xmlNode, Object info, int level) throws MetaException {
		for (MetaComponentLayout<?> layout : this) {
			if (!layout.isAutoGen()) {
				Object childNode = xmlConverter.prepare(layout, xmlNode);
				layout.traversal(xmlConverter, parent, childNode, info, level);
			}
		}
	}
	
	@Override
	public void doPostProcess(int operation, Callback<AbstractMetaObject, Boolean> weaver) throws MetaException {
		// The row itself is post-processed first, then each child layout in map order with the
		// same operation and weaver.
		super.doPostProcess(operation, weaver);
		for (MetaComponentLayout<?> layout : elementMap.values()) {
		    layout.doPostProcess(operation, weaver);
		}
	}

	/**
	 * Used while a table view layout rebuilds its rows: sets this row's root to the panel built
	 * below and returns this same object, which then serves as the MetaTableRow.
	 */
	MetaTableRow createTableRow(MetaView metaView, StringHashMap<MetaComponent> components, StringHashMap<MetaComponent> detailRowMap, StringHashMap<MetaComponent> groupRowMap)
			throws MetaException {
		this.setRoot(createTableRowRoot(metaView, components, detailRowMap, groupRowMap));
		return this;
	}

	private MetaComponent createTableRowRoot(MetaView metaView, StringHashMap<MetaComponent> components, StringHashMap<MetaComponent> detailRowMap,
			StringHashMap<MetaComponent> groupRowMap) throws MetaException {
		String rootLayoutKey;

		// Only the first layout in insertion order is read. Its key names both the root panel and
		// the component view, and a row without any layout fails with
		// TABLE_VIEW_LAYOUT_ROW_NO_LAYOUT.
		Iterator<MetaComponentLayout<?>> iterator = elementMap.values().iterator();
		MetaComponentLayout<?> firstLayout = null;
		if (iterator.hasNext()) {
			firstLayout = iterator.next();
		}

		if (firstLayout == null) {
			throw new MetaException(MetaException.TABLE_VIEW_LAYOUT_ROW_NO_LAYOUT, "new ErrorInfo(R.string.TableViewLayoutRowNoLayout, key)");
		} else {
			rootLayoutKey = firstLayout.getKey();
		}

		MetaGeneralPanel panel = new MetaGeneralPanel();
		panel.setKey(rootLayoutKey);

		// row types: 2 is a detail row, 1 and 3 are group rows; rows are looked up by this row's key
		StringHashMap<MetaComponent> childComponents;
		switch (this.getRowType()) {
		case 2:
			// The matched row is removed from the shared map once claimed, so later row layouts in
			// the same replaceTableView pass do not receive it again.
			MetaComponent comp = detailRowMap.get(key);
			if (comp == null) {
				throw new MetaException(MetaException.TABLE_VIEW_LAYOUT_DETAIL_ROW_NOT_FOUND, "new ErrorInfo(R.string.TableViewLayoutDetailRowNotFound, key)");
			}

			detailRowMap.remove(comp.getKey());
			childComponents = getChildComponents(comp);
			break;
		case 1:
		case 3:
			MetaComponent groupCom = groupRowMap.get(key);
			if (groupCom == null) {
				throw new MetaException(MetaException.TABLE_VIEW_LAYOUT_GROUP_ROW_NOT_FOUND, "new ErrorInfo(R.string.TableViewLayoutGroupRowNotFound, key)");
			}

			groupRowMap.remove(groupCom.getKey());
			childComponents = getChildComponents(groupCom);
			break;
		default:
			// Any other row type uses the passed-in map of plain components as is; that map is not
			// emptied, so every such row receives all of them.
			childComponents = components;
			break;
		}

		if (childComponents != null) {
			// A component view with the same key as the root panel is added to metaView and later
			// filled with all of this row's layouts.
			MetaComponentView componentView = new MetaComponentView();
			componentView.setKey(rootLayoutKey);
			metaView.add(componentView);

			for (MetaComponent child : childComponents.values()) {
				panel.addComponent(child);
				// Children of row types 1 to 3 are registered as detail components of the form
				// being loaded, and for other types as ordinary components. Example: a type-2 row
				// keyed R whose detail row is a list view with columns A and B puts A and B into
				// the panel and adds both as detail components.
				switch (this.getRowType()) {
				case 1:
				case 2:
				case 3:
					MetaFormLoadContext.getMetaForm().addDetailComponent(child);
					break;
				default:
					MetaFormLoadContext.getMetaForm().addComponent(child);
					break;
				}
			}

			for (MetaComponentLayout<?> layout : this) {
				componentView.add(layout);
			}
		}

		return panel;
	}

	/**
	 * Flattens a detail or group row into a key-to-component map: list view columns, the leaves
	 * under a table row's root, or the cells of a grid's detail row. Each entry is first removed
	 * from the form, and createTableRowRoot adds it back under the new panel. Any other component
	 * type yields an empty map, never null.
	 */
	private StringHashMap<MetaComponent> getChildComponents(MetaComponent component) {
		StringHashMap<MetaComponent> components = new StringHashMap<MetaComponent>();
		if (component instanceof MetaListView) {
			MetaListViewColumnCollection columns = ((MetaListView) component).getColumnCollection();
			if (columns != null) {
				for (MetaListViewColumn column : columns) {
					components.put(column.getKey(), column);
					MetaFormLoadContext.getMetaForm().removeDetailComponent(column.getKey());
				}
			}
		} else if (component instanceof MetaTableRow) {
			addChildComponents(components, ((MetaTableRow) component).getRoot());
		} else if (component instanceof MetaGrid) {
			// For a grid only the detail row's cells are collected and dropped from the form.
			MetaGridRow detailGridRow = ((MetaGrid) component).getDetailMetaRow();
			if (detailGridRow != null) {
				addGridRowChildComponents(components, detailGridRow);
			}
		}
		return components;
	}

	/**
	 * Walks panels depth-first and keeps only non-panel leaves; every visited key, panels
	 * included, is removed from the form's detail components.
	 */
	private void addChildComponents(StringHashMap<MetaComponent> components, MetaComponent component) {
		MetaFormLoadContext.getMetaForm().removeDetailComponent(component.getKey());
		if (component instanceof MetaPanel) {
			for (int i = 0, size = component.getComponentCount(); i < size; i++) {
				MetaComponent childComponent = component.getComponent(i);
				addChildComponents(components, childComponent);
			}
		} else {
			components.put(component.getKey(), component);
		}
	}

	/**
	 * Each cell of the row is collected by key and removed from the form's grid cells.
	 */
	private void addGridRowChildComponents(StringHashMap<MetaComponent> components, MetaGridRow childRow) {
		for (MetaGridCell cell : childRow) {
			components.put(cell.getKey(), cell);
			MetaFormLoadContext.getMetaForm().removeGridCell(cell.getKey());
		}
	}
}
