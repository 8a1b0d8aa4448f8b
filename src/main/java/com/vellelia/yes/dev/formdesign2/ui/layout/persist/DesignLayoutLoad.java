/*
 * Builds the designer's panel tree for a form view out of its meta layout definitions and hands
 * the result to the component tree pane. load walks each component view of the MetaView. For each
 * view it records any overrides, then makes two passes over the view's layouts. The first pass
 * creates one empty design panel per layout key in layoutComponentMap, with grid, column and
 * fluid-table structure already set up. The second pass places each layout's entries into its
 * panel through getChild, which returns an already-built panel when a key names another layout, so
 * nested layouts are linked by reference.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.persist;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayoutItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.BaseComponentOverrides;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.DesignComponentOverrides;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the design layout components of a form view.
 */
public class DesignLayoutLoad {

	/**
	 * Design site passed to the constructor of every panel and layout item built here.
	 */
	private IDesignComponentSite2 site = null;
	/**
	 * Every UI component of the form, by key; getChild reads captions and control types from it
	 * and finds the view's list control through it.
	 */
	private HashMap<String, AbstractMetaObject> metaMap = null;
	private MetaView metaView = null;

	/**
	 * Only reads the form's UI component map; nothing is built until load runs.
	 */
	public DesignLayoutLoad(IDesignComponentSite2 site, MetaForm metaForm, MetaView metaView) {
		this.site = site;
		this.metaView = metaView;
		this.metaMap = metaForm.getAllUIComponents();
	}

	/**
	 * Both maps are fields that accumulate across all views, so panels from earlier views are
	 * already in layoutComponentMap while later views are processed, and a repeated call keeps
	 * adding to the same maps.
	 */
	public void load(ComponentTreePane treePane) {
		Iterator<MetaComponentView> it = metaView.iterator();
		while (it.hasNext()) {
			loadComponentView(it.next());
		}

		// Passed only after every view is loaded, so the tree pane receives the complete maps.
		treePane.setLayoutComponentMap(layoutComponentMap);
		treePane.setOverriedesMap(overridesMap);
	}

	private void loadComponentView(MetaComponentView metaComponentView) {
		MetaBaseComponentOverrides metaOverrides = metaComponentView.getOverrides();
		if (metaOverrides != null) {
			BaseComponentOverrides overrides = null;
			// Overrides type 1 is the only type given a design object here
			// (DesignComponentOverrides).
			switch (metaOverrides.getType()) {
			case 1:
				overrides = new DesignComponentOverrides();
				break;
			}

			overrides.setMetaObject(metaOverrides);
			overrides.setKey(metaComponentView.getKey());
			// Keyed by the component view's key, so views sharing a key leave only the last
			// overrides in the map.
			overridesMap.put(metaComponentView.getKey(), overrides);
		}

		// Create all layout containers first, then fill in their items
		loadLayout(metaComponentView);
		// Runs after loadLayout has registered every layout of this view, so getChild can resolve
		// a child key to a sibling layout panel whatever order the layouts are listed in.
		loadLayoutItem(metaComponentView);
	}

	/**
	 * Layout key to design panel; filled by loadLayout, read by loadLayoutItem and getChild, and
	 * finally given to the tree pane.
	 */
	private HashMap<String, BaseDesignComponent2> layoutComponentMap = new HashMap<String, BaseDesignComponent2>();
	/**
	 * Component view key to its design overrides object, given to the tree pane.
	 */
	private HashMap<String, BaseComponentOverrides> overridesMap = new HashMap<String, BaseComponentOverrides>();

	/**
	 * First pass: one panel per layout, with no children yet.
	 */
	private void loadLayout(MetaComponentView metaComponentView) {
		Iterator<MetaComponentLayout<?>> it = metaComponentView.iterator();
		while (it.hasNext()) {
			MetaComponentLayout<?> metaLayout = it.next();
			layoutComponentMap.put(metaLayout.getKey(), getLayoutComponent(metaLayout));
		}
	}

	/**
	 * Maps the meta layout type code to a panel class; codes 2, 4 and 10 also copy row or column
	 * structure from the meta layout, while the others start as empty panels of their kind.
	 */
	private BaseDesignComponent2 getLayoutComponent(MetaComponentLayout<?> metaComponentLayout) {
		BaseDesignComponent2 layoutComponent = null;
		int layoutType = metaComponentLayout.getLayoutType();
		switch (layoutType) {
		case 1:
			layoutComponent = new DesignBorderLayoutPanel2(site);
			break;
		case 2:
			layoutComponent = loadColumnLayout((MetaColumnLayout) metaComponentLayout);
			break;
		case 4:
			layoutComponent = loadGridLayout((MetaGridLayout) metaComponentLayout);
			break;
		case 5:
			layoutComponent = new DesignSplitPanel2(site);
			break;
		case 6:
			layoutComponent = new DesignFlowLayoutPanel2(site);
			break;
		case 7:
			layoutComponent = new DesignFlexFlowLayoutPanel2(site);
			break;
		case 8:
			layoutComponent = new DesignTabPanel2(site);
			break;
		case 10:
			layoutComponent = loadFluidTableLayout((MetaFluidTableLayout) metaComponentLayout);
			break;
		case 11:
			layoutComponent = new DesignLinearLayoutPanel2(site);
			break;
		case 12:
			layoutComponent = new DesignWizardPanel2(site);
			break;
		}
		// The key ties the panel back to its layout, so loadLayoutItem and getChild can find it in
		// layoutComponentMap.
		layoutComponent.setKey(metaComponentLayout.getKey());
		return layoutComponent;
	}

	/**
	 * Second pass: the panel built in the first pass is fetched by layout key and filled by the
	 * handler for its layout type, each receiving the view key for list-column lookups.
	 */
	private void loadLayoutItem(MetaComponentView metaComponentView) {
		Iterator<MetaComponentLayout<?>> it = metaComponentView.iterator();
		while (it.hasNext()) {
			MetaComponentLayout<?> metaLayout = it.next();
			String key = metaLayout.getKey();
			int layoutType = metaLayout.getLayoutType();
			BaseDesignComponent2 panel = layoutComponentMap.get(key);

			switch (layoutType) {
			case 1:
				loadBorderLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 2:
				loadColumnLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 7:
				loadFlexFlowLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 6:
				loadFlowLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 4:
				loadGridLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 10:
				loadFluidTableLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 5:
				loadSplitLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 8:
				loadTabLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 12:
				loadWizardLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			case 11:
				loadLinearLayoutItem(panel, metaLayout, metaComponentView.getKey());
				break;
			}
		}
	}

	/**
	 * Returns the layout container for the key, or a new layout item for it.
	 */
	private BaseDesignComponent2 getChild(int parentType, String key, String viewKey) {
		// A layout key takes priority: if it names a panel built in the first pass, that panel
		// itself becomes the child, which is how one layout nests inside another.
		BaseDesignComponent2 child = layoutComponentMap.get(key);
		MetaComponent metaComponent = (MetaComponent) metaMap.get(key);
		if (child == null) {
			DesignLayoutItem item = new DesignLayoutItem(site);
			item.setKey(key);

			// Stays empty unless the key turns out to be a list column.
			String caption = "";
			// Not a UI component: the key names a column of the view's list control
			if (metaComponent == null) {
				metaComponent = (MetaComponent) metaMap.get(viewKey);
				MetaListViewColumnCollection collection = null;
				// The control type of the view's component selects which list-style control
				// supplies the column collection.
				switch (metaComponent.getControlType()) {
				case 216:
					collection = ((MetaListView) metaComponent).getColumnCollection();
					break;
				case 257:
					collection = ((MetaGallery) metaComponent).getColumnCollection();
					break;
				case 256:
					collection = ((MetaRotator) metaComponent).getColumnCollection();
					break;
				case 263:
					collection = ((MetaRotatorList) metaComponent).getColumnCollection();
					break;
				case 258:
					collection = ((MetaTiledList) metaComponent).getColumnCollection();
					break;
				case 259:
					collection = ((MetaWaterFall) metaComponent).getColumnCollection();
					break;
				}
				// The column's caption is the only value taken from the list control.
				MetaListViewColumn metaColumn = collection.get(key);
				caption = metaColumn.getCaption();
				// Cleared so the two lines below take the column caption and mark the item with
				// component type -1 instead of reading the list control.
				metaComponent = null;
			}

			item.setCaption(metaComponent == null ? caption : metaComponent.getCaption());
			// -1 distinguishes column items from items backed by a real UI component.
			item.setComponentType(metaComponent == null ? -1 : metaComponent.getControlType());
			// parentType comes from the parent panel's getComponentType, so the codes switched on
			// below belong to that value, not to the layout types used in getLayoutComponent.
			item.setItemType(parentType);

			// The item's layout meta object depends on the parent panel type
			switch (parentType) {
			// A fresh, empty meta object of the kind the parent panel uses for its items is
			// attached; values from the meta layout entry are not copied into it here, and parent
			// types not listed get none.
			case 1:
			case 2:
				item.setMetaObject(new MetaLayoutSpan());
				break;
			case 3:
				item.setMetaObject(new MetaLayoutSplitItem());
				break;
			case 5:
				item.setMetaObject(new MetaLayoutTabItem());
				break;
			case 7:
			case 9:
				item.setMetaObject(new MetaLayoutFlowIndex());
				break;
			case 8:
				item.setMetaObject(new MetaLayoutDirection());
				break;
			case 12:
				item.setMetaObject(new MetaLayoutRowIndex());
				break;
			case 30001:
				item.setMetaObject(new MetaLinearItem());
				break;
			}
			// New items are not added to layoutComponentMap, so each call for a non-layout key
			// returns a separate new item.
			child = item;
		}
		return child;
	}

	/**
	 * Builds a grid panel whose row and column definitions come from the meta grid before any
	 * children are placed.
	 */
	private BaseDesignComponent2 loadGridLayout(MetaGridLayout layout) {
		DesignGridLayoutPanel2 panel = new DesignGridLayoutPanel2(site);
		MetaRowDefCollection rowCollection = layout.getRowDefCollection();
		panel.setVgap(rowCollection.getRowGap());
		panel.setRowHeight(rowCollection.getRowHeight());
		Iterator<MetaRowDef> itRowDef = rowCollection.iterator();
		MetaRowDef rowDef = null;
		DefSize rowSize;
		// Substitute for rows of size type 4, built with size type 0 and the collection's row
		// height; for example, a row height of 30 gives DefSize(0, 30).
		DefSize defaultRowSize = new DefSize(0, rowCollection.getRowHeight());
		while (itRowDef.hasNext()) {
			rowDef = itRowDef.next();
			rowSize = rowDef.getHeight();
			// Rows of size type 4 are shown with the default row height
			if (rowSize.getSizeType() == 4) {
				rowSize = defaultRowSize;
			}
			panel.addRow(rowSize);
		}

		// Column gap becomes the horizontal gap, just as the row gap became the vertical gap
		// above.
		MetaColumnDefCollection columnCollection = layout.getColumnDefCollection();
		panel.setHgap(columnCollection.getColumnGap());
		Iterator<MetaColumnDef> itColumnDef = columnCollection.iterator();
		MetaColumnDef columnDef = null;
		while (itColumnDef.hasNext()) {
			columnDef = itColumnDef.next();
			panel.addColumn(columnDef.getWidth());
			// Widths and minimum widths are added in the same loop, so the two lists stay
			// index-aligned column by column.
			panel.addMinColumnWidth(columnDef.getMinWidth());
		}

		return panel;
	}

	/**
	 * Each span's key is resolved to a child and placed at its x and y cell with its x and y span.
	 */
	private void loadGridLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignGridLayoutPanel2 gridPanel = (DesignGridLayoutPanel2) panel;
		MetaGridLayout gridLayout = (MetaGridLayout) layout;
		Iterator<MetaLayoutSpan> it = gridLayout.iterator();
		MetaLayoutSpan span = null;
		while (it.hasNext()) {
			span = it.next();
			String key = span.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			gridPanel.addComponent(child, span.getX(), span.getY(), span.getXSpan(), span.getYSpan());
		}
	}

	/**
	 * Creates one auto-sized row for each value up to the largest span Y; starting from -1 means a
	 * layout with no spans adds no rows. For example, spans with Y values 0, 2 and 3 give maxY 3
	 * and three rows of DefSize(2, -1).
	 */
	private BaseDesignComponent2 loadColumnLayout(MetaColumnLayout layout) {
		DesignColumnLayoutPanel2 panel = new DesignColumnLayoutPanel2(site);
		int maxY = -1;
		Iterator<MetaLayoutSpan> itItem = layout.iterator();
		MetaLayoutSpan span = null;
		while (itItem.hasNext()) {
			span = itItem.next();
			maxY = Math.max(maxY, span.getY());
		}
		for (int i = 0; i < maxY; i++) {
			DefSize def = new DefSize(2, -1);
			panel.addRow(-1, def);
		}

		return panel;
	}

	private void loadColumnLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignColumnLayoutPanel2 columnPanel = (DesignColumnLayoutPanel2) panel;
		MetaColumnLayout columnLayout = (MetaColumnLayout) layout;
		Iterator<MetaLayoutSpan> itItem = columnLayout.iterator();
		MetaLayoutSpan span = null;
		while (itItem.hasNext()) {
			span = itItem.next();
			String key = span.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			// Arguments go row first: the span's Y, then its X and X span.
			columnPanel.addComponent(child, span.getY(), span.getX(), span.getXSpan());
		}
	}

	/**
	 * Places each child in the border region named by its direction value.
	 */
	private void loadBorderLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignBorderLayoutPanel2 borderPanel = (DesignBorderLayoutPanel2) panel;
		MetaBorderLayout borderLayout = (MetaBorderLayout) layout;
		Iterator<MetaLayoutDirection> it = borderLayout.iterator();
		MetaLayoutDirection direction = null;
		while (it.hasNext()) {
			direction = it.next();
			String key = direction.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			// Direction values map as 0 top, 1 bottom, 2 left, 3 right and 4 center; any other
			// value gets no region, so that child is never added to the panel.
			switch (direction.getValue()) {
			case 0:
				borderPanel.setTop(child);
				break;
			case 2:
				borderPanel.setLeft(child);
				break;
			case 1:
				borderPanel.setBottom(child);
				break;
			case 3:
				borderPanel.setRight(child);
				break;
			case 4:
				borderPanel.setCenter(child);
				break;
			}
		}
	}

	/**
	 * Children go in iteration order, one row each, counting rows from 0; an entry with no height
	 * gets DefSize(2, 0).
	 */
	private void loadFlexFlowLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignFlexFlowLayoutPanel2 flexFlowPanel = (DesignFlexFlowLayoutPanel2) panel;
		MetaFlexFlowLayout flexFlowLayout = (MetaFlexFlowLayout) layout;
		Iterator<MetaLayoutFlowIndex> it = flexFlowLayout.iterator();
		MetaLayoutFlowIndex index = null;
		int rowIndex = 0;
		while (it.hasNext()) {
			index = it.next();
			String key = index.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			// A missing height becomes DefSize(2, 0), the same default the flow and linear
			// handlers use.
			DefSize height = index.getHeight() == null ? new DefSize(2, 0) : index.getHeight();
			flexFlowPanel.addComponent(rowIndex, child, height);
			rowIndex++;
		}
	}

	/**
	 * Appends each child at index -1 in iteration order; the entry's height, or DefSize(2, 0) when
	 * absent, is stored on the child through setLocation.
	 */
	private void loadFlowLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignFlowLayoutPanel2 flowPanel = (DesignFlowLayoutPanel2) panel;
		MetaFlowLayout flowLayout = (MetaFlowLayout) layout;
		Iterator<MetaLayoutFlowIndex> it = flowLayout.iterator();
		MetaLayoutFlowIndex index = null;
		while (it.hasNext()) {
			index = it.next();
			String key = index.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			DefSize size = index.getHeight() == null ? new DefSize(2, 0) : index.getHeight();
			child.setLocation(size);
			flowPanel.addComponent(-1, child);
		}
	}

	/**
	 * Only the row height and the column widths are set up front; rows are added as children are
	 * placed.
	 */
	private BaseDesignComponent2 loadFluidTableLayout(MetaFluidTableLayout layout) {
		DesignFluidTableLayoutPanel2 panel = new DesignFluidTableLayoutPanel2(site);
		panel.setRowHeight(layout.getRowHeight());

		MetaLayoutColumnCollection columnCollection = layout.getColumnCollection();
		Iterator<MetaLayoutColumn> itColumn = columnCollection.iterator();
		MetaLayoutColumn column = null;
		while (itColumn.hasNext()) {
			column = itColumn.next();
			panel.addColumn(column.getWidth());
		}

		return panel;
	}

	private void loadFluidTableLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignFluidTableLayoutPanel2 fluidTablePanel = (DesignFluidTableLayoutPanel2) panel;
		MetaFluidTableLayout fluidTableLayout = (MetaFluidTableLayout) layout;
		Iterator<MetaLayoutRowIndex> it = fluidTableLayout.iterator();
		MetaLayoutRowIndex index = null;
		int rowIndex = 0;
		while (it.hasNext()) {
			index = it.next();
			String key = index.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			// Each child takes its own row, numbered from 0 in iteration order, with the same
			// column value 1 for every child.
			fluidTablePanel.addComponent(child, rowIndex, 1);
			rowIndex++;
		}
	}

	/**
	 * Each child's split size is stored through setLocation before it is appended at index -1.
	 */
	private void loadSplitLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignSplitPanel2 splitPanel = (DesignSplitPanel2) panel;
		MetaSplitLayout splitLayout = (MetaSplitLayout) layout;
		Iterator<MetaLayoutSplitItem> it = splitLayout.iterator();
		MetaLayoutSplitItem item = null;
		while (it.hasNext()) {
			item = it.next();
			String key = item.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			child.setLocation(item.getSize());
			splitPanel.addComponent(-1, child);
		}
	}

	/**
	 * Adds each child as a tab with an empty caption, in iteration order.
	 */
	private void loadTabLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignTabPanel2 tabPanel = (DesignTabPanel2) panel;
		MetaTabLayout tabLayout = (MetaTabLayout) layout;
		Iterator<MetaLayoutTabItem> it = tabLayout.iterator();
		MetaLayoutTabItem item = null;
		while (it.hasNext()) {
			item = it.next();
			String key = item.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);

			String caption = "";
			tabPanel.addComponent(-1, caption, child);
		}
		// The size check keeps an empty tab panel from selecting index 0.
		if (tabPanel.getComponentSize() > 0) {
			tabPanel.setSelectedIndex(0);
		}
	}

	/**
	 * Same steps as the tab handler: empty captions, appended in order, first page selected when
	 * there is one.
	 */
	private void loadWizardLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignWizardPanel2 wizardPanel = (DesignWizardPanel2) panel;
		MetaWizardLayout wizardLayout = (MetaWizardLayout) layout;
		Iterator<MetaLayoutWizardItem> it = wizardLayout.iterator();
		MetaLayoutWizardItem item = null;
		while (it.hasNext()) {
			item = it.next();
			String key = item.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);

			String caption = "";
			wizardPanel.addComponent(-1, caption, child);
		}
		if (wizardPanel.getComponentSize() > 0) {
			wizardPanel.setSelectedIndex(0);
		}
	}

	/**
	 * Sets the orientation before adding children, then gives each child its width, height and
	 * weight, numbering positions from 0 in iteration order.
	 */
	private void loadLinearLayoutItem(BaseDesignComponent2 panel, MetaComponentLayout<?> layout, String viewKey) {
		DesignLinearLayoutPanel2 linearPanel = (DesignLinearLayoutPanel2) panel;
		MetaLinearLayout linearLayout = (MetaLinearLayout) layout;
		Iterator<MetaLinearItem> it = linearLayout.iterator();

		linearPanel.setOrientation(linearLayout.getOrientation());

		MetaLinearItem index = null;
		int rowIndex = 0;
		while (it.hasNext()) {
			index = it.next();
			String key = index.getKey();
			BaseDesignComponent2 child = getChild(panel.getComponentType(), key, viewKey);
			DefSize height = index.getHeight() == null ? new DefSize(2, 0) : index.getHeight();
			// Width and height each fall back to DefSize(2, 0) on their own, so an entry may give
			// one and not the other.
			DefSize width = index.getWidth() == null ? new DefSize(2, 0) : index.getWidth();
			child.setSize(new Size(width, height));
			child.setWeight(index.getWeight());

			linearPanel.addComponent(rowIndex, child);
			rowIndex++;
		}
	}
}
