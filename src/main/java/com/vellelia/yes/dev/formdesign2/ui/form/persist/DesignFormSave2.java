/*
 * Converts the designer's component tree back into form metadata so the form can be saved. The
 * public entry points saveRoot and saveNavigationBar pass design components to getRootMeta.
 * getRootMeta switches on the component type to a builder for each layout or control, and each
 * builder clears the children of the component's own meta object and re-adds them by calling
 * getRootMeta again, so a whole subtree is rewritten depth first. After the type-specific step,
 * getRootMeta copies key, caption, height and width onto every meta object and, on the final save,
 * records each key's as-query flag in the shared aspect. Helper steps remove unused item sources,
 * drop data bindings that have nothing set and reset grid coordinates for children of layouts that
 * do not place by cell.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.persist;

import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTabGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignShrinkView;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignSlidingLayoutPanel;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignGallery2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignListView2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignRotator2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignRotatorList2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignTiledList2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignWaterFall2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBarItem2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignPopView2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignRefreshControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaCollapseView;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaOperationBar;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarCollapse;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarExpand;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemCollection;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps no state of its own apart from the aspect given at construction, so one instance can be
 * reused for repeated saves of a form. Every conversion goes through getRootMeta, which reads the
 * aspect's end-save flag and fills its query map.
 */
public class DesignFormSave2 {

	/**
	 * Read by getRootMeta on every component it converts, with no null check. It must therefore be
	 * non-null before any non-null component is saved.
	 */
	private FormUIAspect2 aspect = null;

	public DesignFormSave2(FormUIAspect2 aspect) {
		super();
		this.aspect = aspect;
	}

	/**
	 * 保存导航条
	 * 
	 * @param metaForm
	 * @param component
	 * @throws Exception
	 */
	public void saveNavigationBar(MetaForm metaForm, BaseDesignComponent2 component) throws Exception {
		// The form receives the bar's own meta object after its item list has been rebuilt in
		// place. No new navigation object is built here.
		metaForm.setMetaNavigation(this.getMetaNavigationBar(component));
	}

	/**
	 * Rebuilds the item list in a fixed order of left, center, right, adding only the positions
	 * that exist. A null component yields null, which clears the navigation on the form.
	 */
	private MetaNavigationBar getMetaNavigationBar(BaseDesignComponent2 component) throws Exception {
		if (component == null) {
			return null;
		}
		// The component must be a DesignNavigationBar2, or the cast throws ClassCastException
		// before anything is cleared.
		DesignNavigationBar2 designNavigationBar = (DesignNavigationBar2) component;
		MetaNavigationBar metaNavigation = (MetaNavigationBar) designNavigationBar.getMetaObject();
		// Clearing first makes items removed in the designer disappear from the saved bar. Without
		// it, each save would append the current items after the ones already held.
		metaNavigation.clear();
		DesignNavigationBarItem2 navigationBarItem = designNavigationBar.getLeftNavigationBarItem();
		if (navigationBarItem != null) {
			metaNavigation.add(this.getMetaNavigationBarItem(navigationBarItem));
		}
		navigationBarItem = designNavigationBar.getCenterNavigationBarItem();
		if (navigationBarItem != null) {
			metaNavigation.add(this.getMetaNavigationBarItem(navigationBarItem));
		}
		navigationBarItem = designNavigationBar.getRightNavigationBarItem();
		if (navigationBarItem != null) {
			metaNavigation.add(this.getMetaNavigationBarItem(navigationBarItem));
		}
		return metaNavigation;
	}

	/**
	 * The item's location comes from its root component's location cast to Integer, so that
	 * location must hold an Integer here.
	 */
	private MetaNavigationBarItem getMetaNavigationBarItem(DesignNavigationBarItem2 navigationBarItem) throws Exception {
		// Stays null only when no item is given. getMetaNavigationBar checks each position before
		// calling, so in practice a meta item is always returned.
		MetaNavigationBarItem metaNavigationBarItem = null;
		if (navigationBarItem != null) {
			BaseDesignComponent2 rootComponent = navigationBarItem.getRoot();
			// The root is converted before the item is filled. By the time the location and root
			// are set, the whole subtree below the item has been rebuilt and stamped with its key,
			// caption and size.
			MetaComponent root = this.getRootMeta(rootComponent);

			metaNavigationBarItem = (MetaNavigationBarItem) navigationBarItem.getMetaObject();
			metaNavigationBarItem.setLocation((Integer) rootComponent.getLocation());
			// Runs on the converted root itself, so a root whose binding has nothing set is
			// attached to the item with no binding at all.
			this.checkDataBinding(root);
			metaNavigationBarItem.setRoot(root);
		}
		return metaNavigationBarItem;
	}

	/**
	 * 此方法用于保存根节点组件数据
	 * 
	 * @param metaBlock
	 * @param component
	 * @throws Exception
	 */
	public void saveRoot(MetaBlock metaBlock, BaseDesignComponent2 component) throws Exception {
		if (component != null) {
			// The block receives a root whose whole subtree has already been rewritten by the
			// recursive conversion.
			metaBlock.setRoot(this.getRootMeta(component));
		} else {
			// Storing null means a block emptied in the designer loses its old root instead of
			// keeping whatever was saved before.
			metaBlock.setRoot(null);
		}
	}

	/**
	 * Central recursive converter. It picks a builder by the integer from getComponentType, lets
	 * that builder rebuild its children through this same method, and then stamps key, caption,
	 * height and width from the design component. Types with no case of their own go to the
	 * default branch, which keeps the meta object and writes only those common fields. A null
	 * component is not handled and fails on getComponentType, so callers check for null first.
	 */
	@SuppressWarnings("unchecked")
	private MetaComponent getRootMeta(BaseDesignComponent2 component) throws Exception {
		// Declared as AbstractMetaObject but cast to MetaComponent after the switch, so every
		// branch must leave a MetaComponent here or the shared code below throws
		// ClassCastException.
		AbstractMetaObject metaObject = null;
		// 按组件类型生成对应的元数据
		switch (component.getComponentType()) {
		// Each case compares against the value from getComponentType and must assign metaObject
		// before breaking. The code after the switch dereferences it unconditionally.
		case 2: {
			metaObject = this.getMetaGridLayoutPanel(component);
			break;
		}
		case 3: {
			metaObject = this.getMetaSplitPanel(component);
			break;
		}
		case 1: {
			metaObject = this.getMetaColumnLayoutPanel(component);
			break;
		}
		case 8: {
			metaObject = this.getMetaBorderLayoutPanel(component);
			break;
		}
		case 9: {
			metaObject = this.getMetaFlexFlowLayoutPanel(component);
			break;
		}
		// The container keeps its own meta object and takes the tab group's meta object when one
		// is present. With no tab group, any tab group already held by the meta object is left as
		// it was.
		case 228: {
			metaObject = (MetaComponent) component.getMetaObject();
			DesignContainer2 container = (DesignContainer2) component;
			DesignTabGroup tabGroup = container.getTabGroup();
			if (tabGroup != null) {
				((MetaContainer) metaObject).setTabGroup((MetaTabGroup) tabGroup.getMetaObject());
			}
			break;
		}
		case 263: {
			metaObject = this.getMetaRotatorList(component);
			break;
		}
		case 13: {
			metaObject = this.getMetaLinearLayoutPanel(component);
			break;
		}
		case 256: {
			metaObject = this.getMetaRotator(component);
			break;
		}
		case 216: {
			metaObject = this.getMetaListView(component);
			break;
		}
		case 258: {
			metaObject = this.getMetaTiledList(component);
			break;
		}
		case 259: {
			metaObject = this.getMetaWaterFall(component);
			break;
		}
		case 257: {
			metaObject = this.getMetaGallery(component);
			break;
		}
		// The image type keeps only the settings that match its source type. Source type 1 drops
		// the image value, and every other type resets image cut and max size to their defaults
		// (false and -1).
		case 211: {
			metaObject = (MetaComponent) component.getMetaObject();
			MetaImage metaImage = (MetaImage) metaObject;
			// Example: a source type of 1 blanks the image string and keeps cut and max size; a
			// source type of 0 or 2 keeps the image but sets cut to false and max size to -1.
			if (metaImage.getSourceType() == 1) {
				metaImage.setImage("");
			} else {
				metaImage.setImageCut(false);
				metaImage.setMaxSize(-1);
			}
			break;
		}
		case 217: {
			metaObject = this.getMetaGrid(component);
			break;
		}
		case 7: {
			metaObject = this.getMetaFlowLayoutPanel(component);
			break;
		}
		case 5: {
			metaObject = this.getMetaTabPanel(component);
			break;
		}
		case 12: {
			metaObject = this.getMetaWizardPanel(component);
			break;
		}
		case 11: {
			metaObject = this.getMetaFluidTableLayoutPanel(component);
			break;
		}
		case 267: {
			metaObject = this.getMetaWizardList(component);
			break;
		}
		case 247: {
			metaObject = this.getSubDetail(component);
			break;
		}
		// This case and the next two keep the control's own meta object and only clear the item
		// sources that its source type does not use, through the matching properties helper.
		case 260: {
			metaObject = (MetaSegmentedControl) component.getMetaObject();
			this.setSegmentedControlProperties(((MetaSegmentedControl) metaObject).getProperties());
			break;
		}
		case 204: {
			metaObject = (MetaComboBox) component.getMetaObject();
			this.setComboBoxProperties(((MetaComboBox) metaObject).getProperties());
			break;
		}
		case 202: {
			metaObject = (MetaCheckListBox) component.getMetaObject();
			this.setCheckListBoxProperties(((MetaCheckListBox) metaObject).getProperties());
			break;
		}
		// The refresh control saves its wrapped root recursively. With no root, whatever root comp
		// the meta object already held is left in place.
		case 268: {
			metaObject = (MetaRefreshControl) component.getMetaObject();
			DesignRefreshControl2 designRefresh = (DesignRefreshControl2) component;
			BaseDesignComponent2 root = designRefresh.getRoot();
			if(root != null) {
				// The recursive call stamps the inner root's own key, caption and size before the
				// root is attached to the refresh control.
				MetaComponent rootMeta = getRootMeta(root);
				((MetaRefreshControl) metaObject).setRootComp(rootMeta);
			}
			break;
		}
		case 280: {
			metaObject = this.getMetaShrinkView(component);
			break;
		}
		case 14: {
		    metaObject = this.getMetaSlidingLayoutPanel(component);
			break;
		}
		case 266: {
		    metaObject = this.getPopView(component);
			break;
		}
		case 264: {
		    metaObject = this.getMetaTableView(component);
			break;
		}
		default: {
			// Any type without a case keeps its meta object unchanged at this point, and only the
			// common fields written after the switch are updated.
			metaObject = (MetaComponent) component.getMetaObject();
		}
		}
		((MetaComponent) metaObject).setKey(component.getKey());
		((MetaComponent) metaObject).setCaption(component.getCaption());
		((MetaComponent) metaObject)
				.setHeight(component.getSize() == null ? null : component.getSize().getHeight());
		((MetaComponent) metaObject)
				.setWidth(component.getSize() == null ? null : component.getSize().getWidth());
		// Only on the final save, records each component's as-query flag under its key in the
		// aspect's query map. If two components have the same key, the later one overwrites the
		// earlier entry.
		if (aspect.isEndSave()) {
			aspect.getQueryMap().put(component.getKey(), ((MetaComponent) metaObject).isAsQuery());
		}
		return (MetaComponent) metaObject;
	}

	/**
	 * Clears the item sources that do not belong to the selected source type, so only one kind of
	 * item definition is saved. Types 0 to 4 each keep a different field set. Type 1 keeps the
	 * items dependency and type 4 keeps the group key. Any other source type leaves every field
	 * untouched.
	 */
	private void setComboBoxProperties(MetaComboBoxProperties properties) {
		switch (properties.getSourceType()) {
		// Example: a source type of 0 keeps only the plain items list. Formula items and query
		// definition become null, and dependency and group key become empty strings.
		case 0: {
			properties.setFormulaItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			properties.setGroupKey("");
			break;
		}
		// Source type 1 keeps formula items and the items dependency, and clears the plain items,
		// query definition and group key.
		case 1: {
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setGroupKey("");
			break;
		}
		case 2: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setGroupKey("");
			break;
		}
		case 3: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			properties.setGroupKey("");
			break;
		}
		case 4: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			break;
		}
		}
	}

	/**
	 * Same per-source-type clearing as the combo box, applied to check list box properties.
	 */
	private void setCheckListBoxProperties(MetaCheckListBoxProperties properties) {
		switch (properties.getSourceType()) {
		// Case by case the same as the combo box. For example, source type 2 keeps the query
		// definition and items dependency and clears formula items, items and group key.
		case 0: {
			properties.setFormulaItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			properties.setGroupKey("");
			break;
		}
		// Source type 1 keeps formula items and items dependency. Cleared object fields get null,
		// while cleared string fields get the empty string.
		case 1: {
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setGroupKey("");
			break;
		}
		case 2: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setGroupKey("");
			break;
		}
		case 3: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			properties.setGroupKey("");
			break;
		}
		case 4: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			break;
		}
		}
	}

	/**
	 * Same per-source-type clearing as the combo box, applied to segmented control properties.
	 */
	private void setSegmentedControlProperties(MetaSegmentedControlProperties properties) {
		switch (properties.getSourceType()) {
		// Source type 0 keeps only the plain items. Formula items, query definition, dependency
		// and group key are cleared.
		case 0: {
			properties.setFormulaItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			properties.setGroupKey("");
			break;
		}
		case 1: {
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setGroupKey("");
			break;
		}
		case 2: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setGroupKey("");
			break;
		}
		case 3: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			properties.setGroupKey("");
			break;
		}
		// Source type 4 keeps only the group key. The other four item sources are cleared.
		case 4: {
			properties.setFormulaItems(null);
			properties.setItems(null);
			properties.setQueryDef(null);
			properties.setItemsDependency("");
			break;
		}
		}
	}

	/**
	 * Writes the grid panel's row and column definitions and then the children with their cell
	 * coordinates. The panel's gaps and row height are passed through an int cast before being
	 * stored.
	 */
	private MetaComponent getMetaGridLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignGridLayoutPanel2 gridPanel = (DesignGridLayoutPanel2) component;
		MetaGridLayoutPanel metaPanel = (MetaGridLayoutPanel) component.getMetaObject();
		// A new collection is built each save rather than reusing the old one, so no row from the
		// previous save can survive.
		MetaRowDefCollection rowDefCollection = new MetaRowDefCollection();
		rowDefCollection.setRowGap((int) gridPanel.getVgap());
		// The row height is set before the loop because every row below is compared against the
		// value read back from this collection.
		rowDefCollection.setRowHeight((int) gridPanel.getRowHeight());
		for (int i = 0; i < gridPanel.getRowCount(); i++) {
			MetaRowDef metaRowDef = new MetaRowDef();
			DefSize rowDef = gridPanel.getRow(i);
			// A row's height is stored only when it differs from the collection default, meaning a
			// non-zero size type or a size unequal to the row height. A row of size type 0 and
			// size 30 under a row height of 30 is saved with no height of its own.
			if (rowDef.getSizeType() != 0 || rowDef.getSize() != rowDefCollection.getRowHeight()) {
				metaRowDef.setHeight(rowDef);
			}
			rowDefCollection.add(metaRowDef);
		}

		MetaColumnDefCollection columnDefCollection = new MetaColumnDefCollection();
		columnDefCollection.setColumnGap((int) gridPanel.getHgap());
		// Unlike rows, every column gets an explicit width and minimum width. No column is left
		// out for matching a default.
		for (int i = 0; i < gridPanel.getColumnCount(); i++) {
			MetaColumnDef columnDef = new MetaColumnDef();
			columnDef.setWidth(gridPanel.getColumn(i));
			columnDef.setMinWidth(gridPanel.getMinColumnWidth(i));
			columnDefCollection.add(columnDef);
		}
		metaPanel.setRowDefCollection(rowDefCollection);
		metaPanel.setColumnDefCollection(columnDefCollection);
		// Clearing after the row and column definitions are set removes only the old child
		// components before they are re-added in design order. Each child then takes its cell
		// coordinates and spans from its CellLocation.
		metaPanel.clear();

		ArrayList<BaseDesignComponent2> components = gridPanel.getComponents();
		BaseDesignComponent2 comp;
		CellLocation cellLocation;

		MetaComponent cmp;
		for (int i = 0, size = components.size(); i < size; i++) {
			comp = components.get(i);
			// Every child of this panel must carry a CellLocation, or this cast throws
			// ClassCastException.
			cellLocation = (CellLocation) comp.getLocation();
			// The child is converted first, and then its x, y and spans are overwritten from the
			// cell location. Only checkDataBinding follows, not reconverDefaultValue, because
			// these coordinates must be kept.
			cmp = this.getRootMeta(comp);
			cmp.setX(cellLocation.getX());
			cmp.setY(cellLocation.getY());
			cmp.setXSpan(cellLocation.getXSpan());
			cmp.setYSpan(cellLocation.getYSpan());
			this.checkDataBinding(cmp);
			metaPanel.addComponent(cmp);
		}
		return metaPanel;
	}

	/**
	 * The split sizes are taken from each child's location, in the same order the children are
	 * added, so size i belongs to child i.
	 */
	private MetaComponent getMetaSplitPanel(BaseDesignComponent2 component) throws Exception {
		DesignSplitPanel2 splitPanel = (DesignSplitPanel2) component;
		MetaSplitPanel metaSplitPanel = (MetaSplitPanel) component.getMetaObject();
		// Old children are removed so the panel holds exactly the children now in the designer, in
		// their current order.
		metaSplitPanel.clear();
		Iterator<BaseDesignComponent2> iterator = splitPanel.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		MetaSplitSize splitSize;
		MetaSplitSizeCollection splitCollection = new MetaSplitSizeCollection();
		while (iterator.hasNext()) {
			comp = iterator.next();
			splitSize = new MetaSplitSize();
			// Each child's location must be a DefSize here. A different location type throws
			// ClassCastException.
			splitSize.setSize((DefSize) comp.getLocation());
			splitCollection.add(splitSize);
			cmp = this.getRootMeta(comp);
			this.checkDataBinding(cmp);
			// Grid coordinates are reset to defaults because a split child's placement comes from
			// the size list, not from x and y.
			this.reconverDefaultValue(cmp);
			metaSplitPanel.addComponent(cmp);
		}
		// Set after the loop, when the collection holds one size per child added above.
		metaSplitPanel.setSplitSize(splitCollection);
		metaSplitPanel.setOrientation(splitPanel.getOrientation());
		return metaSplitPanel;
	}

	/**
	 * Reads each child's ColumnPos. For example, X1 2, row index 3 and x span 2 give x 2, y 3,
	 * xSpan 2 and ySpan 1.
	 */
	private MetaComponent getMetaColumnLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignColumnLayoutPanel2 comColumnLayoutPanel = (DesignColumnLayoutPanel2) component;
		MetaColumnLayoutPanel metaColumnLayoutPanel = (MetaColumnLayoutPanel) component.getMetaObject();
		// The meta panel is cleared before the loop so only the current children, each with its
		// freshly computed position, are written.
		metaColumnLayoutPanel.clear();
		Iterator<BaseDesignComponent2> iterator = comColumnLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		ColumnPos position;
		while (iterator.hasNext()) {
			comp = iterator.next();
			cmp = this.getRootMeta(comp);
			position = (ColumnPos) comp.getLocation();
			cmp.setX(position.getX1());
			cmp.setY(position.getRowIndex());
			cmp.setXSpan(position.getXSpan());
			// The y span is always 1 here, so a child of this layout never spans more than one row
			// in the saved form.
			cmp.setYSpan(1);
			this.checkDataBinding(cmp);
			metaColumnLayoutPanel.addComponent(cmp);
		}
		return metaColumnLayoutPanel;
	}

	/**
	 * Each child's location must be an Integer, which is stored as its border area.
	 */
	private MetaComponent getMetaBorderLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignBorderLayoutPanel2 comBorderLayoutPanel = (DesignBorderLayoutPanel2) component;
		MetaBorderLayoutPanel metaBorderLayoutPanel = (MetaBorderLayoutPanel) component.getMetaObject();
		metaBorderLayoutPanel.clear();
		Iterator<BaseDesignComponent2> iterator = comBorderLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		int location;
		while (iterator.hasNext()) {
			comp = iterator.next();
			cmp = this.getRootMeta(comp);
			// The location must be a non-null Integer. A null would throw NullPointerException
			// when unboxed into the int.
			location = (Integer) comp.getLocation();
			cmp.setArea(location);
			this.checkDataBinding(cmp);
			this.reconverDefaultValue(cmp);
			metaBorderLayoutPanel.addComponent(cmp);
		}
		return metaBorderLayoutPanel;
	}

	/**
	 * Component slots 3, 4, 0, 1 and 2 map to content, operation bar, collapse view, collapsed
	 * toolbar and expanded toolbar. An empty slot sets that part to null, so it is not left over
	 * from an earlier save.
	 */
	private MetaComponent getMetaShrinkView(BaseDesignComponent2 component) throws Exception {
		DesignShrinkView designShrinkView = (DesignShrinkView) component;
		MetaShrinkView metaShrinkView = (MetaShrinkView) designShrinkView.getMetaObject();

		// 内容区域
		BaseDesignComponent2 contentComponent = designShrinkView.getComponent(3);
		// The content part is set directly as the view's root. The other four parts are each
		// wrapped in a newly created holder object.
		if (contentComponent != null) {
			metaShrinkView.setRoot(this.getRootMeta(contentComponent));
		} else {
			metaShrinkView.setRoot(null);
		}

		// 事务区域
		BaseDesignComponent2 operationComponent = designShrinkView.getComponent(4);
		if (operationComponent != null) {
			// A new operation bar holder is created on each save and replaces the earlier one.
			// Settings held only on the previous holder are therefore not carried over.
			MetaOperationBar metaOperationBar = new MetaOperationBar();
			metaOperationBar.setRoot(this.getRootMeta(operationComponent));
			metaShrinkView.setOperationBar(metaOperationBar);
		} else {
			metaShrinkView.setOperationBar(null);
		}

		// 收缩收缩栏
		BaseDesignComponent2 collapseComponent = designShrinkView.getComponent(0);
		if (collapseComponent != null) {
			MetaCollapseView metaCollapseView = new MetaCollapseView();
			metaCollapseView.setRoot(this.getRootMeta(collapseComponent));
			metaShrinkView.setCollapseView(metaCollapseView);
		} else {
			metaShrinkView.setCollapseView(null);
		}

		// 工具栏收缩态
		BaseDesignComponent2 collapseToolBarComponent = designShrinkView.getComponent(1);
		if (collapseToolBarComponent != null) {
			MetaToolBarCollapse toolBarCollapseComponent = new MetaToolBarCollapse();
			toolBarCollapseComponent.setRoot(this.getRootMeta(collapseToolBarComponent));
			metaShrinkView.setToolBarCollapse(toolBarCollapseComponent);
		} else {
			metaShrinkView.setToolBarCollapse(null);
		}

		// 工具栏展开态
		BaseDesignComponent2 expandToolBarComponent = designShrinkView.getComponent(2);
		if (expandToolBarComponent != null) {
			MetaToolBarExpand toolBarExpandComponent = new MetaToolBarExpand();
			toolBarExpandComponent.setRoot(this.getRootMeta(expandToolBarComponent));
			metaShrinkView.setToolBarExpand(toolBarExpandComponent);
		} else {
			metaShrinkView.setToolBarExpand(null);
		}

		return metaShrinkView;
	}
	
	/**
	 * Slots 0, 1 and 2 map to the main, first and second component. An empty slot clears that
	 * part.
	 */
	private MetaComponent getMetaSlidingLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignSlidingLayoutPanel designSlidingLayoutPanel = (DesignSlidingLayoutPanel) component;
		MetaSlidingLayoutPanel metaSlidingLayoutPanel = (MetaSlidingLayoutPanel) designSlidingLayoutPanel.getMetaObject();

		//主内容区域
		BaseDesignComponent2 contentComponent = designSlidingLayoutPanel.getComponent(0);
		if (contentComponent != null) {
			// Each slot is converted through getRootMeta alone. No data binding check or position
			// reset is applied to these three parts.
			metaSlidingLayoutPanel.setMainComponent(this.getRootMeta(contentComponent));
		} else {
			metaSlidingLayoutPanel.setMainComponent(null);
		}

		BaseDesignComponent2 firstComponent = designSlidingLayoutPanel.getComponent(1);
		if (firstComponent != null) {
			metaSlidingLayoutPanel.setFirstComponent(this.getRootMeta(firstComponent));
		} else {
			metaSlidingLayoutPanel.setFirstComponent(null);
		}

		BaseDesignComponent2 secondComponent = designSlidingLayoutPanel.getComponent(2);
		if (secondComponent != null) {
			metaSlidingLayoutPanel.setSecondComponent(this.getRootMeta(secondComponent));
		} else {
			metaSlidingLayoutPanel.setSecondComponent(null);
		}
		return metaSlidingLayoutPanel;
	}
	
	/**
	 * Children are re-added in design order with their bindings checked and their grid positions
	 * reset, so no placement data beyond their order is written.
	 */
	private MetaComponent getMetaFlexFlowLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignFlexFlowLayoutPanel2 comFlexFlowLayoutPanel = (DesignFlexFlowLayoutPanel2) component;
		// The meta object is cast only to MetaPanel, so any MetaPanel subtype passes. The same
		// holds for the flow, tab and wizard panel builders.
		MetaPanel metaFlexFlowLayoutPanel = (MetaPanel) component.getMetaObject();
		metaFlexFlowLayoutPanel.clear();
		Iterator<BaseDesignComponent2> iterator = comFlexFlowLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		while (iterator.hasNext()) {
			comp = iterator.next();
			cmp = this.getRootMeta(comp);
			this.checkDataBinding(cmp);
			// Without this reset, coordinates a child kept from an earlier grid placement would be
			// written for a panel that ignores them.
			this.reconverDefaultValue(cmp);
			metaFlexFlowLayoutPanel.addComponent(cmp);
		}
		return metaFlexFlowLayoutPanel;
	}

	private MetaComponent getMetaLinearLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignLinearLayoutPanel2 comLinearLayoutPanel = (DesignLinearLayoutPanel2) component;
		MetaLinearLayoutPanel metaLinearLayoutPanel = (MetaLinearLayoutPanel) component.getMetaObject();
		metaLinearLayoutPanel.clear();
		Iterator<BaseDesignComponent2> iterator = comLinearLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		while (iterator.hasNext()) {
			comp = iterator.next();
			cmp = this.getRootMeta(comp);
			// Weight is the only placement value copied from the design child. The position reset
			// below then clears x, y and spans.
			cmp.setWeight(comp.getWeight());
			this.checkDataBinding(cmp);
			this.reconverDefaultValue(cmp);
			metaLinearLayoutPanel.addComponent(cmp);
		}
		// Orientation is copied after the children are added. The order does not affect the
		// children because each is already complete.
		metaLinearLayoutPanel.setOrientation(comLinearLayoutPanel.getOrientation());
		return metaLinearLayoutPanel;
	}

	/**
	 * Rows are rebuilt in design order, and the collection is created if missing. A row without a
	 * root is saved with a null root.
	 */
	private MetaComponent getMetaTableView(BaseDesignComponent2 component) throws Exception {
		DesignTableView2 tableView = (DesignTableView2) component;
		MetaTableView metaTableView = (MetaTableView) tableView.getMetaObject();

		// 行
		if (metaTableView.getRows() == null) {
			metaTableView.setRows(new MetaTableRowCollection());
		}

		// Clearing the reused row collection drops rows deleted in the designer, and the rows are
		// then re-added in design order.
		metaTableView.getRows().clear();
		int rowCount = tableView.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			DesignTableRow2 tableRow = tableView.getTableRow(i);
			BaseDesignComponent2 rowRoot = tableRow.getRoot();
			MetaComponent rootMeta = null;
			if (rowRoot != null) {
				rootMeta = this.getRootMeta(rowRoot);
				// Row roots get the same binding check and position reset as children of the
				// panels that do not place by cell.
				this.checkDataBinding(rootMeta);
				this.reconverDefaultValue(rootMeta);
			}

			// Each row reuses its own meta object, and its key is refreshed from the design row
			// before the root is attached.
			MetaTableRow metaTableRow = (MetaTableRow) tableRow.getMetaObject();
			metaTableRow.setKey(tableRow.getKey());
			metaTableRow.setRoot(rootMeta);

			metaTableView.getRows().add(metaTableRow);
		}
		return metaTableView;
	}

	private MetaComponent getMetaFlowLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignFlowLayoutPanel2 comFlowLayoutPanel = (DesignFlowLayoutPanel2) component;
		MetaPanel metaFlowLayoutPanel = (MetaPanel) component.getMetaObject();
		// Clearing and re-adding in iteration order means the saved child order always matches the
		// designer's current order.
		metaFlowLayoutPanel.clear();
		Iterator<BaseDesignComponent2> iterator = comFlowLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		while (iterator.hasNext()) {
			comp = iterator.next();
			cmp = this.getRootMeta(comp);
			this.checkDataBinding(cmp);
			this.reconverDefaultValue(cmp);
			metaFlowLayoutPanel.addComponent(cmp);
		}
		return metaFlowLayoutPanel;
	}

	/**
	 * Null children are skipped here and in the wizard panel, unlike the other panel types, which
	 * would fail on a null child.
	 */
	private MetaComponent getMetaTabPanel(BaseDesignComponent2 component) throws Exception {
		BaseDesignPanel2 componentHasComponent = (BaseDesignPanel2) component;
		MetaPanel metaFlowLayoutPanel = (MetaPanel) component.getMetaObject();
		metaFlowLayoutPanel.clear();
		Iterator<BaseDesignComponent2> iterator = componentHasComponent.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		while (iterator.hasNext()) {
			comp = iterator.next();
			if (comp != null) {
				cmp = this.getRootMeta(comp);
				this.checkDataBinding(cmp);
				this.reconverDefaultValue(cmp);
				metaFlowLayoutPanel.addComponent(cmp);
			}
		}
		return metaFlowLayoutPanel;
	}

	private MetaComponent getMetaWizardPanel(BaseDesignComponent2 component) throws Exception {
		BaseDesignPanel2 componentHasComponent = (BaseDesignPanel2) component;
		MetaPanel metaWizardPanel = (MetaPanel) component.getMetaObject();
		metaWizardPanel.clear();
		Iterator<BaseDesignComponent2> iterator = componentHasComponent.getComponents().iterator();
		BaseDesignComponent2 comp;
		MetaComponent cmp;
		while (iterator.hasNext()) {
			comp = iterator.next();
			if (comp != null) {
				cmp = this.getRootMeta(comp);
				this.checkDataBinding(cmp);
				this.reconverDefaultValue(cmp);
				metaWizardPanel.addComponent(cmp);
			}
		}
		return metaWizardPanel;
	}

	private MetaComponent getMetaFluidTableLayoutPanel(BaseDesignComponent2 component) throws Exception {
		DesignFluidTableLayoutPanel2 comFluidTableLayoutPanel = (DesignFluidTableLayoutPanel2) component;
		MetaFluidTableLayoutPanel metaFluidTableLayoutPanel = (MetaFluidTableLayoutPanel) component.getMetaObject();
		// The row height is stored through an int cast. The column widths below are stored as
		// returned by getColumn.
		metaFluidTableLayoutPanel.setRowHeight((int) comFluidTableLayoutPanel.getRowHeight());
		// 设置列宽
		int columnCount = comFluidTableLayoutPanel.getColumnCount();
		// The column collection is emptied and rebuilt with one entry per design column, so its
		// size equals getColumnCount.
		metaFluidTableLayoutPanel.getColumnCollection().clear();
		MetaTableColumn tableColumn = null;
		for (int i = 0; i < columnCount; i++) {
			tableColumn = new MetaTableColumn();
			tableColumn.setWidth(comFluidTableLayoutPanel.getColumn(i));
			metaFluidTableLayoutPanel.getColumnCollection().add(tableColumn);
		}
		// 排列控件
		int rowCount = 0;
		ArrayList<BaseDesignComponent2> components = comFluidTableLayoutPanel.getComponents();
		// Finds the highest row index among the children, and every location must be a CellID. The
		// panel is not cleared until after this scan.
		for (BaseDesignComponent2 d : components) {
			CellID cellID = (CellID) d.getLocation();
			if (rowCount < cellID.getRowIndex()) {
				rowCount = cellID.getRowIndex();
			}
		}

		// Example: children in rows 0 and 2 give a highest index of 2 and a row count of 3. With
		// no children the count stays 0 and becomes 1.
		rowCount += 1;
		// Children are re-added row by row and left to right, so the saved order follows cell
		// position rather than list order.
		metaFluidTableLayoutPanel.clear();
		BaseDesignComponent2 cc[][] = getComponetArray(comFluidTableLayoutPanel.getComponents(), rowCount, columnCount);
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				// Empty cells are skipped and no placeholder is written, so the saved list holds
				// only real children.
				BaseDesignComponent2 comp = cc[i][j];
				if (comp != null) {
					MetaComponent cmp = this.getRootMeta(comp);
					this.checkDataBinding(cmp);
					this.reconverDefaultValue(cmp);
					metaFluidTableLayoutPanel.addComponent(cmp);
				}
			}
		}
		return metaFluidTableLayoutPanel;
	}

	/**
	 * Builds a rowCount by columnCount table indexed by each child's CellID. If two children share
	 * a cell, the later one in the list overwrites the earlier, so only one of them is saved. An
	 * index outside the bounds throws ArrayIndexOutOfBoundsException.
	 */
	private BaseDesignComponent2[][] getComponetArray(ArrayList<BaseDesignComponent2> components, int rowCount,
			int columnCount) {
		BaseDesignComponent2 cc[][] = new BaseDesignComponent2[rowCount][columnCount];
		for (BaseDesignComponent2 component : components) {
			BaseDesignComponent2 d = component;
			CellID cellID = (CellID) d.getLocation();
			// Both indexes must fit the array bounds. The column bound comes from the panel's
			// column count, not from the children, so a child with a column index at or above that
			// count fails here.
			int rowIndex = cellID.getRowIndex();
			int columnIndex = cellID.getColumnIndex();
			cc[rowIndex][columnIndex] = d;
		}
		return cc;
	}

	/**
	 * Column and row collections are newly built each save. Column width is stored with size type
	 * 0 and the design width, and row cells are cleared and re-added with their merge state. Combo
	 * box (204) and check list box (202) cells get their unused item sources cleared.
	 */
	private MetaGrid getMetaGrid(BaseDesignComponent2 component) {
		DesignGrid2 comGrid = (DesignGrid2) component;
		DesignGridModel2 model = comGrid.getModel();
		MetaGrid metaGrid = (MetaGrid) comGrid.getMetaObject();
		// 列
		MetaGridColumnCollection columnCollection = new MetaGridColumnCollection();
		for (int i = 0; i < model.getColumnCount(); i++) {
			DesignGridColumn2 col = model.getColumn(i);
			MetaGridColumn metaColumn = this.getMetaGridColumn(col);
			metaColumn.setKey(col.getKey());
			metaColumn.setCaption(col.getCaption());
			// The width is always stored as a DefSize of size type 0. For example, a design width
			// of 120 becomes DefSize(0, 120), whatever size type the meta column held before.
			metaColumn.setWidth(new DefSize(0, col.getWidth()));
			// Expand settings are pruned only on columns that have them. A column with no expand
			// keeps a null expand.
			if (metaColumn.getColumnExpand() != null) {
				setColumnExpand(metaColumn);
			}
			columnCollection.add(metaColumn);
		}
		metaGrid.setColumnCollection(columnCollection);
		// 行
		MetaGridRowCollection rowCollection = new MetaGridRowCollection();
		for (int i = 0; i < model.getRowCount(); i++) {
			DesignGridRow2 desRow = model.getRow(i);

			// Rows reuse their meta objects, and clear empties the old cells so the current ones
			// can be added in column order.
			MetaGridRow metaRow = (MetaGridRow) desRow.getMetaObject();
			metaRow.setRowHeight(desRow.getHeight());
			metaRow.clear();
			if (metaRow.getRowExpand() != null) {
				setRowExpand(metaRow);
			}
			for (int j = 0; j < desRow.size(); j++) {
				DesignGridCell2 desCell = desRow.get(j);
				MetaGridCell metaCell = (MetaGridCell) desCell.getMetaObject();
				metaCell.setKey(desCell.getKey());
				metaCell.setCaption(desCell.getText());
				// Merge flags and spans come from the design cell, with its row and column flags
				// stored as the merged row and column spans.
				metaCell.setIsMerged(desCell.isMerged());
				metaCell.setIsMergedHead(desCell.isMergedHead());
				metaCell.setMergedRowSpan(desCell.getRowFlag());
				metaCell.setMergedColumnSpan(desCell.getColumnFlag());

				// Only combo box and check list box cell types are pruned. Cells of any other type
				// keep every item source they hold.
				switch (metaCell.getCellType()) {
				case 204: {
					this.setComboBoxProperties((MetaComboBoxProperties) metaCell.getProperties());
					break;
				}
				case 202: {
					this.setCheckListBoxProperties((MetaCheckListBoxProperties) metaCell.getProperties());
					break;
				}
				}
				metaRow.add(metaCell);
			}
			rowCollection.add(metaRow);
		}
		metaGrid.setRowCollection(rowCollection);
		return metaGrid;
	}

	/**
	 * With expand type 0 the column does not expand, so the source type is reset to 1 and the
	 * column key, content and item key are blanked. Otherwise source type 0 blanks the content,
	 * and source type 1 keeps everything.
	 */
	private void setColumnExpand(MetaGridColumn metaColumn) {
		MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
		if (metaColumnExpand.getExpandType() == 0) {
			metaColumnExpand.setExpandSourceType(1);
			metaColumnExpand.setColumnKey("");
			metaColumnExpand.setContent("");
			metaColumnExpand.setItemKey("");
			return;
		}
		// Example: with expand type 1 and source type 0 only the content is blanked. Source type
		// 1, or any other value, leaves column key, content and item key unchanged.
		switch (metaColumnExpand.getExpandSourceType()) {
		case 1: {
			break;
		}
		case 0: {
			metaColumnExpand.setContent("");
			break;
		}
		}
	}

	private void setRowExpand(MetaGridRow metaRow) {
		metaRow.getRowExpand().getExpandType();
	}

	/**
	 * Builds nested child columns recursively with the same key, caption, width and expand
	 * handling as the top level. A column with no children gets a null collection instead of an
	 * empty one.
	 */
	private MetaGridColumn getMetaGridColumn(DesignGridColumn2 col) {
		MetaGridColumn metaColumn = (MetaGridColumn) col.getMetaObject();
		// 列
		MetaGridColumnCollection columnCollection = new MetaGridColumnCollection();
		for (int i = 0; i < col.getChildCount(); i++) {
			DesignGridColumn2 cc = col.getChild(i);
			// The recursion fills the child's own children before setting its fields, so nested
			// columns are built from the bottom up.
			MetaGridColumn metaCc = this.getMetaGridColumn(cc);
			metaCc.setKey(cc.getKey());
			metaCc.setCaption(cc.getCaption());
			metaCc.setWidth(new DefSize(0, cc.getWidth()));
			if (metaCc.getColumnExpand() != null) {
				setColumnExpand(metaCc);
			}
			columnCollection.add(metaCc);
		}
		if (columnCollection.size() > 0) {
			metaColumn.setColumnCollection(columnCollection);
		} else {
			metaColumn.setColumnCollection(null);
		}
		return metaColumn;
	}

	private MetaListView getMetaListView(BaseDesignComponent2 component) {
		DesignListView2 comListView = (DesignListView2) component;
		MetaListView metaListView = (MetaListView) comListView.getMetaObject();
		// The column collection is cleared before it is refilled so columns deleted in the
		// designer are not saved again. The tiled list, gallery, waterfall, rotator and rotator
		// list builders below follow the same clear-then-fill steps.
		metaListView.getColumnCollection().clear();
		fillListColumnCollection(comListView, metaListView.getColumnCollection());
		return metaListView;
	}

	/**
	 * Copies each list column's key, caption and width (size type 0). It clears unused combo and
	 * check list sources, and drops a format that is still the default so it is not saved.
	 */
	private void fillListColumnCollection(BaseDesignList designList, MetaListViewColumnCollection columnCollection) {
		DesignListViewModel2 model = designList.getModel();
		MetaFormat metaFormat;
		for (int i = 0; i < model.size(); i++) {
			DesignListViewColumn col = model.get(i);
			MetaListViewColumn metaListViewColumn = (MetaListViewColumn) col.getMetaObject();
			metaListViewColumn.setKey(col.getKey());
			metaListViewColumn.setCaption(col.getCaption());
			metaListViewColumn.setWidth(new DefSize(0, col.getWidth()));

			// 对控件类型的属性设置默认值
			switch (metaListViewColumn.getColumnType()) {
			case 204: {
				this.setComboBoxProperties((MetaComboBoxProperties) metaListViewColumn.getProperties());
				break;
			}
			case 202: {
				this.setCheckListBoxProperties((MetaCheckListBoxProperties) metaListViewColumn.getProperties());
				break;
			}
			}
			// A format that reports isDefault is removed. A non-default format, or a null one, is
			// left as it is.
			metaFormat = metaListViewColumn.getMetaFormat();
			if (metaFormat != null && metaFormat.isDefault()) {
				metaListViewColumn.setMetaFormat(null);
			}
			columnCollection.add(metaListViewColumn);
		}
	}

	private MetaTiledList getMetaTiledList(BaseDesignComponent2 component) {
		DesignTiledList2 designTiledList = (DesignTiledList2) component;
		MetaTiledList metaTiledList = (MetaTiledList) designTiledList.getMetaObject();
		metaTiledList.getColumnCollection().clear();
		fillListColumnCollection(designTiledList, metaTiledList.getColumnCollection());
		return metaTiledList;
	}

	private MetaGallery getMetaGallery(BaseDesignComponent2 component) {
		DesignGallery2 comGallery = (DesignGallery2) component;
		MetaGallery metaGallery = (MetaGallery) comGallery.getMetaObject();
		metaGallery.getColumnCollection().clear();
		fillListColumnCollection(comGallery, metaGallery.getColumnCollection());
		return metaGallery;
	}

	private MetaWaterFall getMetaWaterFall(BaseDesignComponent2 component) {
		DesignWaterFall2 comWaterFall = (DesignWaterFall2) component;
		MetaWaterFall metaWaterFall = (MetaWaterFall) comWaterFall.getMetaObject();
		metaWaterFall.getColumnCollection().clear();
		fillListColumnCollection(comWaterFall, metaWaterFall.getColumnCollection());
		return metaWaterFall;
	}

	private MetaRotator getMetaRotator(BaseDesignComponent2 component) {
		DesignRotator2 comRotator = (DesignRotator2) component;
		MetaRotator metaRotator = (MetaRotator) comRotator.getMetaObject();
		metaRotator.getColumnCollection().clear();
		fillListColumnCollection(comRotator, metaRotator.getColumnCollection());
		return metaRotator;
	}

	private MetaRotatorList getMetaRotatorList(BaseDesignComponent2 component) {
		DesignRotatorList2 comRotatorList = (DesignRotatorList2) component;
		MetaRotatorList metaRotatorList = (MetaRotatorList) comRotatorList.getMetaObject();
		metaRotatorList.getColumnCollection().clear();
		fillListColumnCollection(comRotatorList, metaRotatorList.getColumnCollection());
		return metaRotatorList;
	}

	/**
	 * Converts the sub detail's single root through getRootMeta and resets its grid position. With
	 * no root, null is stored, which replaces any earlier root.
	 */
	public MetaSubDetail getSubDetail(BaseDesignComponent2 component) throws Exception {
		DesignSubDetail2 comSubDetail = (DesignSubDetail2) component;
		MetaSubDetail metaSubDetail = (MetaSubDetail) comSubDetail.getMetaObject();
		MetaComponent cmp = null;
		if (comSubDetail.getRoot() != null) {
			cmp = this.getRootMeta(comSubDetail.getRoot());
			this.reconverDefaultValue(cmp);
		}
		metaSubDetail.setRoot(cmp);
		return metaSubDetail;
	}
	
	/**
	 * Works the same as getSubDetail for a pop view. A missing root stores null, and no data
	 * binding check is applied to the root.
	 */
	public MetaPopView getPopView(BaseDesignComponent2 component) throws Exception {
		DesignPopView2 designPopView = (DesignPopView2) component;
		MetaPopView metaPopView = (MetaPopView) designPopView.getMetaObject();
		MetaComponent cmp = null;
		if (designPopView.getRoot() != null) {
			cmp = this.getRootMeta(designPopView.getRoot());
			this.reconverDefaultValue(cmp);
		}
		metaPopView.setRoot(cmp);
		return metaPopView;
	}

	/**
	 * Pairs each child with the wizard item at the same index. A null child is skipped, but the
	 * index still advances, so later children keep their own wizard item. An item list is created
	 * when missing before its root is set.
	 */
	@SuppressWarnings("unchecked")
	private MetaComponent getMetaWizardList(BaseDesignComponent2 component) throws Exception {
		DesignWizardList2 wizardList = (DesignWizardList2) component;
		MetaWizardList metaWizardList = (MetaWizardList) component.getMetaObject();
		// A new collection is built on each save. Only items whose child is non-null are added, so
		// an index with a null child leaves its wizard item out of the saved list.
		MetaWizardItemCollection metaWizardItemList = new MetaWizardItemCollection();
		int i = 0;
		for (BaseDesignComponent2 comp : wizardList.getComponents()) {
			DesignWizardItem designWizardItem = wizardList.getWizardItem(i);
			MetaComponent cmp;
			if (comp != null) {
				cmp = this.getRootMeta(comp);
				this.checkDataBinding(cmp);
				this.reconverDefaultValue(cmp);
				MetaWizardItem wizardItem = (MetaWizardItem) designWizardItem.getMetaObject();
				if (wizardItem.getItemList() == null) {
					wizardItem.setItemList(new MetaWizardItemList());
				}
				// The converted child becomes the item list's root and replaces whatever root was
				// saved there before.
				wizardItem.getItemList().setRoot(cmp);
				metaWizardItemList.add(wizardItem);
			}
			i++;
		}
		metaWizardList.setItemCollection(metaWizardItemList);
		return metaWizardList;
	}

	/**
	 * Restores the default grid position (x and y -1, spans 1) on children of layouts that do not
	 * place by cell, so stale cell coordinates left from a grid layout are not written out for a
	 * split, border, flow, linear, tab, wizard or fluid-table child.
	 */
	private void reconverDefaultValue(MetaComponent cmp) {
		// Example: a child saved at x 2, y 1 with xSpan 3 under a grid is written as x -1, y -1,
		// xSpan 1 and ySpan 1.
		cmp.setX(-1);
		cmp.setY(-1);
		cmp.setXSpan(1);
		cmp.setYSpan(1);
	}

	/**
	 * Removes the data binding when every field is blank, so an untouched default binding is not
	 * saved. Any table key, column key, required flag, validation, change handler, default value,
	 * dependency, check rule or error text keeps it. String fields are assumed non-null, since
	 * isEmpty is called on them directly.
	 */
	private void checkDataBinding(MetaComponent cmp) {
		MetaDataBinding dataBinding = cmp.getDataBinding();
		if (dataBinding == null) {
			return;
		}

		// Each check returns as soon as one field holds something. Only when every check passes
		// does execution reach the removal at the end.
		if (!dataBinding.getTableKey().isEmpty()) {
			return;
		}
		if (!dataBinding.getColumnKey().isEmpty()) {
			return;
		}
		if (dataBinding.isRequired()) {
			return;
		}
		if (dataBinding.getValueValidation() != null) {
			return;
		}
		if (!dataBinding.getValueChanging().isEmpty()) {
			return;
		}
		if (dataBinding.getValueChangingNode() != null) {
			return;
		}
		if (!dataBinding.getValueChanged().isEmpty()) {
			return;
		}
		if (dataBinding.getValueChangedNode() != null) {
			return;
		}
		if (dataBinding.getValueValidation() != null) {
			return;
		}
		if (!dataBinding.getDefaultValue().isEmpty()) {
			return;
		}
		if (!dataBinding.getDefaultFormulaValue().isEmpty()) {
			return;
		}
		if (!dataBinding.getValueDependency().isEmpty()) {
			return;
		}
		if (!dataBinding.getCheckRule().isEmpty()) {
			return;
		}
		if (!dataBinding.getErrorInfo().isEmpty()) {
			return;
		}
		if (!dataBinding.getErrorStringID().isEmpty()) {
			return;
		}
		// From here on the component has no binding, so nothing from a blank default binding is
		// written with it.
		cmp.setDataBinding(null);
	}

}
