package com.vellelia.yigo.view.model.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.listview.IListView;

/**
 * The lookup of a built form: its components by key (and in the order they were added, grids and
 * list views apart), where each grid cell key stands, the sub detail components of each grid (of
 * the grid, and of each of its cells), and the grid (or list view) that shows each table.
 * Keys are matched as given.
 */
public class IDLookup {

	private final List<IComponent> componentList = new ArrayList<IComponent>();

	private final Map<String, IComponent> componentMap = new HashMap<String, IComponent>();

	private final ArrayList<IGrid> gridArray = new ArrayList<IGrid>();

	private final ArrayList<IListView> listViewArray = new ArrayList<IListView>();

	private final Map<String, CellLocation> cellLocationMap = new HashMap<String, CellLocation>();

	/** grid key -> the sub detail components of the grid (all of them, in the order added) */
	private final Map<String, List<IComponent>> subDetailMap = new HashMap<String, List<IComponent>>();

	/** grid key -> cell key -> the sub detail components bound to that cell */
	private final Map<String, Map<String, List<IComponent>>> cellSubDetailMap = new HashMap<String, Map<String, List<IComponent>>>();

	/** table key -> the grid or list view that shows it */
	private final Map<String, IComponent> table2Grid = new HashMap<String, IComponent>();

	public IDLookup() {
	}

	/** Adds the component under its key; a grid or list view is kept in its own list too. */
	public void addComponent(IComponent component) {
		componentList.add(component);
		String key = component.getKey();
		if (key != null) {
			componentMap.put(key, component);
		}
		if (component instanceof IGrid) {
			gridArray.add((IGrid) component);
		} else if (component instanceof IListView) {
			listViewArray.add((IListView) component);
		}
	}

	public IComponent getComponent(String key) {
		return componentMap.get(key);
	}

	public IComponent getComponent(int index) {
		return componentList.get(index);
	}

	public int getComponentCount() {
		return componentList.size();
	}

	public Iterator<IComponent> iteratorComponent() {
		return componentList.iterator();
	}

	public ArrayList<IGrid> getGridArray() {
		return gridArray;
	}

	public IGrid getGrid(int index) {
		return gridArray.get(index);
	}

	public int getGridCount() {
		return gridArray.size();
	}

	public ArrayList<IListView> getListViewArray() {
		return listViewArray;
	}

	public IListView getListView(int index) {
		return listViewArray.get(index);
	}

	public IListView getListView(String key) {
		for (IListView listView : listViewArray) {
			if (key.equals(listView.getKey())) {
				return listView;
			}
		}
		return null;
	}

	public CellLocation getCellLocation(String key) {
		return cellLocationMap.get(key);
	}

	public void addCellLocation(String key, CellLocation location) {
		cellLocationMap.put(key, location);
	}

	public void addSubDetailComponent(String gridKey, IComponent component) {
		List<IComponent> list = subDetailMap.get(gridKey);
		if (list == null) {
			list = new ArrayList<IComponent>();
			subDetailMap.put(gridKey, list);
		}
		list.add(component);
	}

	/** Adds a sub detail component bound to a cell of the grid; it counts among the grid's too. */
	public void addSubDetailComponent(String gridKey, String cellKey, IComponent component) {
		addSubDetailComponent(gridKey, component);
		Map<String, List<IComponent>> cells = cellSubDetailMap.get(gridKey);
		if (cells == null) {
			cells = new HashMap<String, List<IComponent>>();
			cellSubDetailMap.put(gridKey, cells);
		}
		List<IComponent> list = cells.get(cellKey);
		if (list == null) {
			list = new ArrayList<IComponent>();
			cells.put(cellKey, list);
		}
		list.add(component);
	}

	/** The sub detail components of the grid; null when it has none. */
	public ArrayList<IComponent> getSubDetails(String gridKey) {
		List<IComponent> list = subDetailMap.get(gridKey);
		return list == null ? null : new ArrayList<IComponent>(list);
	}

	/** The sub detail components bound to the cell of the grid; empty when it has none (callers iterate it). */
	public List<IComponent> getSubDetails(String gridKey, String cellKey) {
		Map<String, List<IComponent>> cells = cellSubDetailMap.get(gridKey);
		List<IComponent> list = cells == null ? null : cells.get(cellKey);
		return list == null ? new ArrayList<IComponent>() : list;
	}

	public void addTable2Grid(String tableKey, IComponent component) {
		table2Grid.put(tableKey, component);
	}

	public IComponent getGridByTable(String tableKey) {
		return table2Grid.get(tableKey);
	}
}
