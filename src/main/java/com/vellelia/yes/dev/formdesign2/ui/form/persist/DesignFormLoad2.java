/*
 * Builds the form designer's component tree from a form's meta description. Callers start at
 * loadRootComponent or loadNavigationBar, and both send each meta component through loadComponent.
 * loadComponent picks a loader by control type: containers, lists, grids and views get their own
 * loader, and any other type goes to loadNormal. Container loaders call loadComponent back for
 * each child, so the tree is built depth first, with each child given its container as parent.
 * Along the way the shared design form's key set, the aspect's query map and the begin flag are
 * updated, so results depend on what this instance has already loaded.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.persist;

import com.vellelia.yes.common.struct.StringHashSet;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.cache.bind.ICacheBindable;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignAttachment2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignBPMGraph2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignChart2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCheckBox2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCheckListBox2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignComboBox2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCompDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignCustom2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDatePicker2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDictView2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDropdownButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDynamicDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignEmbed2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignFileChooser2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignFlatCanvas2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignGridDesigner2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignHyperLink2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignIcon2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignImage2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignImageButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignLabel2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignMapDraw;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignMonthPicker;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignNavigationList2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignNumberEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignOtherControl;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignPasswordEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignRadioButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignRichEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSegmentedControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSeparator2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSplitButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignStepEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignSubForm;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTabGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTextArea2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTextButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTextEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTimePicker;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignToolBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignUTCDatePicker2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignWebBroswer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.DesignControlExt;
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
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;
import com.vellelia.yes.dev.tools.AlignmentUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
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

import java.util.HashMap;
import java.util.Iterator;

import javafx.geometry.Pos;

/**
 * Keeps the aspect, design form and meta form given to the constructor for the whole load. Only
 * begin changes after construction.
 */
public class DesignFormLoad2 {
	/**
	 * May be null. loadComponent then skips all query-map and query-key bookkeeping.
	 */
	private FormUIAspect2 aspect = null;
	/**
	 * Every design component built here is constructed with this form. Its key set collects the
	 * key of each component, list column and grid cell that is loaded.
	 */
	private DesignForm2 form = null;

	/**
	 * Read only by loadNavigationBar. Component loading works from the meta component passed in,
	 * not from this field.
	 */
	private MetaForm metaForm = null;
	/**
	 * Starts true and is cleared at the end of the first loadGrid call. The first grid's merges
	 * get true, and every later grid loaded by this instance gets false.
	 */
	private boolean begin = true;

	/**
	 * Only stores the references. Nothing is loaded until an entry method is called.
	 */
	public DesignFormLoad2(FormUIAspect2 aspect, DesignForm2 form, MetaForm metaForm) {
		this.form = form;
		this.metaForm = metaForm;
		this.aspect = aspect;
	}

	public DesignNavigationBar2 loadNavigationBar() {
		// Returns null when the form has no navigation bar, so callers must handle a form without
		// one.
		MetaNavigationBar metaNavigatioBar = metaForm.getMetaNavigation();
		if (metaNavigatioBar == null) {
			return null;
		}
		DesignNavigationBar2 navigationBar = new DesignNavigationBar2(form);
		navigationBar.setMetaObject(metaNavigatioBar);
		// Items are loaded in iterator order, so their keys reach the form's key set and the query
		// map in that order.
		for (Iterator<MetaNavigationBarItem> iter = metaNavigatioBar.iterator(); iter.hasNext();) {
			MetaNavigationBarItem item = iter.next();
			int location = item.getLocation();
			// The item's root is loaded before its location is checked. A location other than 0, 1
			// or 2 still registers the component's key through loadComponent but places it in no
			// slot.
			BaseDesignComponent2 t = loadComponent(item.getRoot(), navigationBar);
			// 0 = left, 1 = center, 2 = right
			switch (location) {
			case 0:
				navigationBar.setLeft(t);
				navigationBar.getLeftNavigationBarItem().setMetaObject(item);
				break;
			case 1:
				navigationBar.setCenter(t);
				navigationBar.getCenterNavigationBarItem().setMetaObject(item);
				break;
			case 2:
				navigationBar.setRight(t);
				navigationBar.getRightNavigationBarItem().setMetaObject(item);
				break;
			}
		}
		return navigationBar;
	}

	/**
	 * A null root gives null. loadComponent itself would throw on null.
	 */
	public BaseDesignComponent2 loadRootComponent(MetaComponent comp) {
		if (comp == null)
			return null;
		// The root gets a null parent. Each component below it gets the container that loaded it
		// as parent.
		BaseDesignComponent2 rootComponent = loadComponent(comp, null);
		return rootComponent;
	}

	/**
	 * comp must not be null, because its control type is read at once. Each cast in the switch
	 * expects the meta object to be of the class its type number is mapped to here. A mismatch
	 * throws ClassCastException before any component is built.
	 */
	public BaseDesignComponent2 loadComponent(MetaComponent comp, BaseDesignComponent2 parent) {
		BaseDesignComponent2 component = null;
		// The control type picks the loader. Panel and list types need their own loaders because
		// they load their children. Any other type goes to loadNormal.
		switch (comp.getControlType()) {
		case 1:
			component = loadColumnLayoutPanel((MetaColumnLayoutPanel) comp, parent);
			break;
		case 2:
			component = loadGridLayoutPanel((MetaGridLayoutPanel) comp, parent);
			break;
		case 11:
			component = loadFluidTableLayoutPanel((MetaFluidTableLayoutPanel) comp, parent);
			break;
		case 8:
			component = loadBorderLayoutPanel((MetaBorderLayoutPanel) comp, parent);
			break;
		case 13:
			component = loadLinearLayoutPanel((MetaLinearLayoutPanel) comp, parent);
			break;
		case 7:
			component = loadFlowLayoutPanel((MetaFlowLayoutPanel) comp, parent);
			break;
		case 9:
			component = loadFlexFlowLayoutPanel((MetaFlexFlowLayoutPanel) comp, parent);
			break;
		case 3:
			component = loadSplitPanel((MetaSplitPanel) comp, parent);
			break;
		case 5:
			component = loadTabPanel((MetaTabPanel) comp, parent);
			break;
		case 266:
			// The cast passes through Object because MetaPopView is not typed as a MetaComponent
			// here. The same applies to the other double casts below.
			component = loadPopView((MetaPopView) (Object) comp, parent);
			break;
		case 12:
			component = loadWizardPanel((MetaWizardPanel) comp, parent);
			break;
		case 14:
			component = loadSlidingLayoutPanel((MetaSlidingLayoutPanel) comp, parent);
			break;
		case 264:
			component = loadTableView((MetaTableView) comp, parent);
			break;
		case 267:
			component = loadWizardList((MetaWizardList) comp, parent);
			break;
		case 216:
			component = loadListView((MetaListView) (Object) comp, parent);
			break;
		case 217:
			component = loadGrid((MetaGrid) (Object) comp, parent);
			break;
		case 258:
			component = loadTiledList((MetaTiledList) (Object) comp, parent);
			break;
		case 257:
			component = loadGallery((MetaGallery) (Object) comp, parent);
			break;
		case 259:
			component = loadWaterFall((MetaWaterFall) (Object) comp, parent);
			break;
		case 256:
			component = loadRotator((MetaRotator) (Object) comp, parent);
			break;
		case 263:
			component = loadRotatorList((MetaRotatorList) (Object) comp, parent);
			break;
		case 247:
			component = loadSubDetail((MetaSubDetail) (Object) comp, parent);
			break;
		case 280:
			component = loadShrinkView((MetaShrinkView) comp, parent);
			break;
		case 268:
			component = loadRefreshControl((MetaRefreshControl) (Object) comp, parent);
			break;
		default:
			component = loadNormal(comp, parent);
			break;
		}
		// Every loaded component gets its meta object and adds its key to the form's key set, and
		// this happens only after its children were loaded by the recursive calls above.
		if (component != null) {
			// Loaders that already set the meta object, such as the table view loader, get the
			// same object set again here.
			component.setMetaObject(comp);
			this.form.getKeys().add(component.getKey());
		}
		// On the first load the query map is filled straight from the meta data. On any later load
		// an entry is added with false only where none exists, which keeps a flag already stored,
		// and the form's listener is told about the component. Both branches dereference
		// component, so they assume a loader never returns null.
		if (aspect != null) {
			// Example with asQuery true: on the first load the map holds key to true and the key
			// is added to the query keys. On a later load with no entry, the map gets key to false
			// and the listener receives true with the key.
			if (aspect.isInitLoad()) {
				aspect.getQueryMap().put(component.getKey(), comp.isAsQuery());
				if (comp.isAsQuery()) {
					aspect.getQueryKeys().add(component.getKey());
				}
			} else {
				if (aspect.getQueryMap().get(component.getKey()) == null) {
					aspect.getQueryMap().put(component.getKey(), false);
				}
				form.getListener().fireAddQueryKey(comp.isAsQuery(), component.getKey());
			}
		}
		return component;
	}

	/**
	 * Gets a fresh layout from the meta panel and passes it to the general overload, which accepts
	 * any MetaPanel with a column layout.
	 */
	private BaseDesignComponent2 loadColumnLayoutPanel(MetaColumnLayoutPanel metaPanel, BaseDesignComponent2 parent) {
		return loadColumnLayoutPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * Size, parent and cache binding are set before any child is loaded, so the panel is fully
	 * configured when children are created with it as parent. After that the method makes three
	 * passes over the same spans: it finds the largest Y, loads and places each child, then links
	 * buddies.
	 */
	private BaseDesignComponent2 loadColumnLayoutPanel(MetaPanel metaPanel, MetaColumnLayout layout,
			BaseDesignComponent2 parent) {
		DesignColumnLayoutPanel2 panel = new DesignColumnLayoutPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		// xMax holds the largest Y of any span, not an X value.
		int xMax = -1;
		for (Iterator<MetaLayoutSpan> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutSpan item = iter.next();
			xMax = Math.max(xMax, item.getY());
		}
		// Rows are pre-added before any component is placed, so every row index a span refers to
		// already exists when addComponent runs. xMax starts at -1, so an empty layout adds no
		// rows. Example: spans with Y values 0, 2 and 3 give xMax 3, so three rows are added.
		for (int i = 0; i < xMax; i++) {
			panel.addRow(-1, new DefSize(2, -1));
		}

		// Buddies are linked in a separate pass after all children are loaded, because a buddy can
		// come later in the layout than the component that names it.
		for (Iterator<MetaLayoutSpan> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutSpan item = iter.next();
			// Children are loaded in layout span order. Each child's own subtree is complete
			// before the next span is read.
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			// The column layout passes no Y span, so each child covers one row and XSpan columns.
			panel.addComponent(comp, item.getY(), item.getX(), item.getXSpan());
		}
		// panel.getComponent(buddyKey) finds only children of this panel, so a buddy key is
		// expected to name a sibling in the same layout.
		for (Iterator<MetaLayoutSpan> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutSpan item = iter.next();
			String key = item.getKey();
			MetaComponent metaComp = metaPanel.getComponent(key);
			// The buddy key is read from the meta component, but the buddy itself is looked up
			// among the design children.
			String buddyKey = metaComp.getBuddyKey();
			if (buddyKey != null && !buddyKey.equals("")) {
				panel.getComponent(key).setBuddy(panel.getComponent(buddyKey));
			}
		}
		return panel;
	}

	private BaseDesignComponent2 loadBorderLayoutPanel(MetaBorderLayoutPanel metaPanel, BaseDesignComponent2 parent) {
		return loadBorderLayoutPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * Children are loaded in layout order, and each one's direction value picks the slot. A value
	 * outside 0 to 4 loads the child, registers its key and leaves it unplaced. Two items with the
	 * same value call the same setter twice.
	 */
	private BaseDesignComponent2 loadBorderLayoutPanel(MetaPanel metaPanel, MetaBorderLayout layout,
			BaseDesignComponent2 parent) {
		DesignBorderLayoutPanel2 panel = new DesignBorderLayoutPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		for (Iterator<MetaLayoutDirection> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutDirection item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			int value = item.getValue();
			// 0 = top, 1 = bottom, 2 = left, 3 = right, 4 = center
			switch (value) {
			case 2:
				panel.setLeft(comp);
				break;
			case 3:
				panel.setRight(comp);
				break;
			case 0:
				panel.setTop(comp);
				break;
			case 1:
				panel.setBottom(comp);
				break;
			case 4:
				panel.setCenter(comp);
				break;
			default:
				break;
			}
		}
		return panel;
	}

	private BaseDesignComponent2 loadFlowLayoutPanel(MetaFlowLayoutPanel metaPanel, BaseDesignComponent2 parent) {
		// The parent is not passed on, so no parent is set on a flow panel.
		return loadFlowLayoutPanel((MetaPanel) metaPanel, metaPanel.newLayout());
	}

	/**
	 * Unlike the other panel overloads this one takes no parent argument and calls no setParent.
	 * Children still get this panel as their parent through loadComponent.
	 */
	private BaseDesignComponent2 loadFlowLayoutPanel(MetaPanel metaPanel, MetaFlowLayout layout) {
		DesignFlowLayoutPanel2 panel = new DesignFlowLayoutPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));

		CacheManager.bindComponentCache(panel, this.form);

		for (Iterator<MetaLayoutFlowIndex> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutFlowIndex item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			// A component with no height gets a length of new DefSize(2, 0).
			comp.setLocation(metaComp.getHeight() == null ? new DefSize(2, 0) : metaComp.getHeight());
			panel.addComponent(-1, comp);
		}
		return panel;
	}

	private BaseDesignComponent2 loadTabPanel(MetaTabPanel metaPanel, BaseDesignComponent2 parent) {
		return loadTabPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * Children become tabs in layout order. Each tab's caption is the child's meta caption unless
	 * the child is a sub detail.
	 */
	private BaseDesignComponent2 loadTabPanel(MetaPanel metaPanel, MetaTabLayout layout, BaseDesignComponent2 parent) {
		DesignTabPanel2 panel = new DesignTabPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		for (Iterator<MetaLayoutTabItem> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutTabItem item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			String caption = metaComp.getCaption();
			// a sub detail takes its tab caption from its root component
			if (comp.getComponentType() == 247) {
				// The cast relies on component type 247 being a DesignSubDetail2, which
				// loadComponent builds for control type 247 through loadSubDetail.
				DesignSubDetail2 sub = (DesignSubDetail2) comp;
				BaseDesignComponent2 root = sub.getRoot();
				// A sub detail with no root gets an empty caption rather than a null one.
				caption = root == null ? "" : root.getCaption();
			}
			panel.addComponent(-1, caption, comp);
		}
		// Selecting index 0 only when at least one tab exists avoids an out-of-range selection on
		// an empty panel.
		if (panel.getComponentSize() > 0) {
			panel.setSelectedIndex(0);
		}
		return panel;
	}

	private BaseDesignComponent2 loadWizardPanel(MetaWizardPanel metaPanel, BaseDesignComponent2 parent) {
		return loadWizardPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * Follows the same steps as the tab panel loader, including the sub detail caption rule and
	 * selecting index 0 only when a page exists. It takes a MetaWizardPanel rather than a general
	 * MetaPanel.
	 */
	private BaseDesignComponent2 loadWizardPanel(MetaWizardPanel metaPanel, MetaWizardLayout layout,
			BaseDesignComponent2 parent) {
		DesignWizardPanel2 panel = new DesignWizardPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		for (Iterator<MetaLayoutWizardItem> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutWizardItem item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			String caption = metaComp.getCaption();
			if (comp.getComponentType() == 247) {
				DesignSubDetail2 sub = (DesignSubDetail2) comp;
				BaseDesignComponent2 root = sub.getRoot();
				caption = root == null ? "" : root.getCaption();
			}
			panel.addComponent(-1, caption, comp);
		}
		if (panel.getComponentSize() > 0) {
			panel.setSelectedIndex(0);
		}
		return panel;
	}

	private BaseDesignComponent2 loadSplitPanel(MetaSplitPanel metaPanel, BaseDesignComponent2 parent) {
		return loadSplitPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * The orientation is copied from the layout before any child is added, so children are placed
	 * under the stored orientation.
	 */
	private BaseDesignComponent2 loadSplitPanel(MetaPanel metaPanel, MetaSplitLayout layout, BaseDesignComponent2 parent) {
		DesignSplitPanel2 panel = new DesignSplitPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		panel.setOrientation(layout.getOrientation());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		for (Iterator<MetaLayoutSplitItem> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutSplitItem item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			// Each child's location is the size stored on its split item, so the item sizes define
			// how the panel's space is divided.
			comp.setLocation(item.getSize());
			panel.addComponent(-1, comp);
		}

		return panel;
	}

	private BaseDesignComponent2 loadGridLayoutPanel(MetaGridLayoutPanel metaPanel, BaseDesignComponent2 parent) {
		return loadGridLayoutPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * Works in a fixed order: row definitions, then column definitions, then children, then buddy
	 * links. Rows and columns exist before any child is placed at its X and Y.
	 */
	private BaseDesignComponent2 loadGridLayoutPanel(MetaPanel metaPanel, MetaGridLayout layout, BaseDesignComponent2 parent) {
		DesignGridLayoutPanel2 panel = new DesignGridLayoutPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		MetaRowDefCollection metaRowCollection = layout.getRowDefCollection();
		panel.setVgap(metaRowCollection.getRowGap());
		// Example: a row height of 30 makes autoRowHeight DefSize(0, 30). Every row whose own
		// height has size type 4 gets that one shared DefSize object. All other rows keep their
		// stored height.
		panel.setRowHeight(metaRowCollection.getRowHeight());
		// rows of size type 4 take the collection's row height
		DefSize autoRowHeight = new DefSize(0, metaRowCollection.getRowHeight());
		for (Iterator<MetaRowDef> iter = metaRowCollection.iterator(); iter.hasNext();) {
			MetaRowDef item = iter.next();
			int sizeType = item.getHeight().getSizeType();
			DefSize rowHeight = sizeType == 4 ? autoRowHeight : item.getHeight();
			panel.addRow(rowHeight);
		}

		MetaColumnDefCollection metaColumnCollection = layout.getColumnDefCollection();
		panel.setHgap(metaColumnCollection.getColumnGap());
		for (Iterator<MetaColumnDef> iter = metaColumnCollection.iterator(); iter.hasNext();) {
			MetaColumnDef item = iter.next();
			// A width and a minimum width are added for each column definition, so both lists grow
			// together and entry n of each belongs to column n.
			panel.addColumn(item.getWidth());
			panel.addMinColumnWidth(item.getMinWidth());
		}

		for (Iterator<MetaLayoutSpan> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutSpan item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			// X comes before Y here, while the column layout passes Y first. Each panel's
			// addComponent expects its own argument order.
			panel.addComponent(comp, item.getX(), item.getY(), item.getXSpan(), item.getYSpan());
		}
		for (Iterator<MetaLayoutSpan> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutSpan item = iter.next();
			String key = item.getKey();
			MetaComponent metaComp = metaPanel.getComponent(key);
			String buddyKey = metaComp.getBuddyKey();
			if (buddyKey != null && !buddyKey.equals("")) {
				panel.getComponent(key).setBuddy(panel.getComponent(buddyKey));
			}
		}
		return panel;
	}

	private BaseDesignComponent2 loadFluidTableLayoutPanel(MetaFluidTableLayoutPanel metaPanel, BaseDesignComponent2 parent) {
		return loadFluidTableLayoutPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * In this method panel is the meta panel being read and meta is the design panel being built.
	 * Columns are added before any component, and each layout entry fills one row.
	 */
	private BaseDesignComponent2 loadFluidTableLayoutPanel(MetaPanel panel, MetaFluidTableLayout layout,
			BaseDesignComponent2 parent) {
		DesignFluidTableLayoutPanel2 meta = new DesignFluidTableLayoutPanel2(form);
		meta.setKey(panel.getKey());
		meta.setCaption(panel.getCaption());
		DefSize width = panel.getWidth();
		DefSize height = panel.getHeight();
		meta.setSize(new Size(width, height));
		meta.setParent(parent);

		CacheManager.bindComponentCache(meta, form);

		meta.setRowHeight(layout.getRowHeight());

		for (Iterator<MetaLayoutColumn> iter = layout.getColumnCollection().iterator(); iter.hasNext();) {
			MetaLayoutColumn item = iter.next();
			meta.addColumn(item.getWidth());
		}

		// each component goes to column 1, its buddy (loaded once) to column 0 of the same row
		StringHashSet has = new StringHashSet();
		// x is the row index. It rises by one for each layout entry, whether or not a buddy was
		// placed.
		int x = 0;
		for (Iterator<MetaLayoutRowIndex> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutRowIndex item = iter.next();
			MetaComponent metaComp = panel.getComponent(item.getKey());
			meta.addComponent(loadComponent(metaComp, meta), x, 1);
			String buddyKey = metaComp.getBuddyKey();
			// Example: rows A with buddy L, B with buddy L, and C with none. A goes to row 0
			// column 1 and L to row 0 column 0. B goes to row 1 column 1, and L is not loaded
			// again. C goes to row 2 column 1.
			if (buddyKey != null && !buddyKey.isEmpty() && !has.contains(buddyKey)) {
				meta.addComponent(loadComponent(panel.getComponent(buddyKey), meta), x, 0);
				has.add(buddyKey);
			}
			x++;
		}

		// Links are made after all rows are placed, so that a buddy placed in a later row can
		// still be found.
		for (Iterator<MetaLayoutRowIndex> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutRowIndex item = iter.next();
			String key = item.getKey();
			MetaComponent metaComp = panel.getComponent(key);
			String buddyKey = metaComp.getBuddyKey();
			if (buddyKey != null && !buddyKey.equals("")) {
				meta.getComponent(key).setBuddy(meta.getComponent(buddyKey));
			}
		}
		return meta;
	}

	private BaseDesignComponent2 loadFlexFlowLayoutPanel(MetaFlexFlowLayoutPanel metaPanel, BaseDesignComponent2 parent) {
		return loadFlexFlowLayoutPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * Children are added at increasing indexes 0, 1, 2 and so on, in layout order. Each one is
	 * given a length from its flow item.
	 */
	private BaseDesignComponent2 loadFlexFlowLayoutPanel(MetaPanel metaPanel, MetaFlexFlowLayout layout,
			BaseDesignComponent2 parent) {
		DesignFlexFlowLayoutPanel2 panel = new DesignFlexFlowLayoutPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		int i = 0;
		for (Iterator<MetaLayoutFlowIndex> iter = layout.iterator(); iter.hasNext();) {
			MetaLayoutFlowIndex item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			// An item with no height gets a length of DefSize(2, 0). i keeps children in layout
			// order.
			DefSize length = item.getHeight() == null ? new DefSize(2, 0) : item.getHeight();
			panel.addComponent(i++, comp, length);
		}
		return panel;
	}

	private BaseDesignComponent2 loadLinearLayoutPanel(MetaLinearLayoutPanel metaPanel, BaseDesignComponent2 parent) {
		return loadLinearLayoutPanel(metaPanel, metaPanel.newLayout(), parent);
	}

	/**
	 * The orientation is set before children are added, so the panel already has it when each
	 * child and its weight arrive.
	 */
	private BaseDesignComponent2 loadLinearLayoutPanel(MetaPanel metaPanel, MetaLinearLayout layout,
			BaseDesignComponent2 parent) {
		DesignLinearLayoutPanel2 panel = new DesignLinearLayoutPanel2(this.form);
		panel.setKey(metaPanel.getKey());
		panel.setCaption(metaPanel.getCaption());
		DefSize width = metaPanel.getWidth();
		DefSize height = metaPanel.getHeight();
		panel.setSize(new Size(width, height));
		panel.setOrientation(layout.getOrientation());
		panel.setParent(parent);

		CacheManager.bindComponentCache(panel, this.form);

		int i = 0;
		for (Iterator<MetaLinearItem> iter = layout.iterator(); iter.hasNext();) {
			MetaLinearItem item = iter.next();
			MetaComponent metaComp = metaPanel.getComponent(item.getKey());
			BaseDesignComponent2 comp = loadComponent(metaComp, panel);
			// The weight is copied from the meta component before adding, so the panel sees it
			// when the child is placed.
			comp.setWeight(metaComp.getWeight());
			panel.addComponent(i++, comp);
		}
		return panel;
	}

	/**
	 * Builds a leaf component. The switch only creates the instance for each control type, then
	 * shared code sets key, caption, size, parent, colors, alignment and cache binding on whatever
	 * was created. Example: type 200 gives a DesignButton2, and a type not listed, such as 99999,
	 * gives a DesignOtherControl holding 99999.
	 */
	private BaseDesignComponent2 loadNormal(MetaComponent metaComp, BaseDesignComponent2 parent) {
		BaseDesignComponent2 comp = null;
		switch (metaComp.getControlType()) {
		case 200:
			comp = new DesignButton2(this.form);
			break;
		case 214:
			comp = new DesignTextButton2(this.form);
			break;
		case 209:
			comp = new DesignLabel2(this.form);
			break;
		case 208:
			comp = new DesignHyperLink2(this.form);
			break;
		case 201:
			comp = new DesignCheckBox2(this.form);
			break;
		case 213:
			comp = new DesignRadioButton2(this.form);
			break;
		case 202:
			comp = new DesignCheckListBox2(this.form);
			break;
		case 215:
			comp = new DesignTextEditor2(this.form);
			break;
		case 210:
			comp = new DesignNumberEditor2(this.form);
			break;
		case 206:
			comp = new DesignDict2(this.form);
			break;
		case 242:
			comp = new DesignCompDict2(this.form);
			break;
		case 246:
			comp = new DesignTextArea2(this.form);
			break;
		case 205:
			comp = new DesignDatePicker2(this.form);
			break;
		case 204:
			comp = new DesignComboBox2(this.form);
			break;
		case 223:
			comp = new DesignToolBar2(this.form);
			break;
		case 228:
			DesignContainer2 container = new DesignContainer2(this.form);
			// A container's optional tab group is built here and attached to the container itself.
			// It does not pass through loadComponent, so its key is not added to the form's keys.
			MetaTabGroup mtg = ((MetaContainer) (Object) metaComp).getTabGroup();
			if (mtg != null) {
				// The tab group's size has a null width, and only the meta tab group's height is
				// used.
				DesignTabGroup dtg = new DesignTabGroup(form);
				dtg.setKey(mtg.getKey());
				dtg.setSize(new Size(null, mtg.getHeight()));
				// The tab group's items come straight from the meta item collection, and its key
				// and meta object are set here because no loadComponent call runs for it.
				dtg.appendItem(mtg.getItemCollection());
				dtg.setMetaObject(mtg);
				container.setTabGroup(dtg);
			}
			comp = container;
			break;
		case 231:
			comp = new DesignSeparator2(this.form);
			break;
		case 234:
			comp = new DesignPasswordEditor2(form);
			break;
		case 245:
			comp = new DesignAttachment2(form);
			break;
		case 237:
			comp = new DesignDropdownButton2(form);
			break;
		case 236:
			comp = new DesignSplitButton2(form);
			break;
		case 241:
			comp = new DesignDynamicDict2(form);
			break;
		case 244:
			comp = new DesignDictView2(form);
			break;
		case 226:
			comp = new DesignChart2(this.form);
			break;
		case 250:
			comp = new DesignSubForm(form);
			break;
		case 239:
			comp = new DesignBPMGraph2(form);
			break;
		case 233:
			comp = new DesignWebBroswer2(form);
			break;
		case 227:
			comp = new DesignMapDraw(this.form);
			break;
		case 251:
			comp = new DesignFileChooser2(this.form);
			break;
		case 253:
			comp = new DesignEmbed2(form);
			break;
		case 252:
			comp = new DesignGridDesigner2(form);
			break;
		case 270:
			comp = new DesignIcon2(form);
			break;
		case 271:
			comp = new DesignImageButton2(form);
			break;
		case 211:
			comp = new DesignImage2(form);
			break;
		case 225:
			comp = new DesignRichEditor2(form);
			break;
		case 262:
			// A stand-alone tab group gets its items here. Its key, size and meta object are set
			// by the shared code below and by loadComponent, so its key is registered, unlike a
			// container's tab group.
			DesignTabGroup group = new DesignTabGroup(form);
			group.appendItem(((MetaTabGroup) (Object) metaComp).getItemCollection());
			comp = group;
			break;
		case 260:
			comp = new DesignSegmentedControl2(form);
			break;
		case 265:
			comp = new DesignStepEditor2(form);
			break;
		case 274:
			comp = new DesignFlatCanvas2(form);
			break;
		case 284:
			comp = new DesignMonthPicker(form);
			break;
		case 285:
			comp = new DesignTimePicker(form);
			break;
		case 254:
			comp = new DesignUTCDatePicker2(form);
			break;
		case 10000:
			comp = new DesignCustom2(form);
			break;
		case 212:
		case 218:
		case 272:
		case 275:
		case 276:
		case 277:
		case 278:
		case 279:
		case 281:
		case 282:
		case 283:
		case 286:
			// These types share one extension class. The control type is passed in so the class
			// knows which control it stands for.
			comp = new DesignControlExt(metaComp.getControlType(), form);
			break;
		case 30000:
			comp = new DesignNavigationList2(form);
			break;
		default:
			// An unknown type still loads, as a placeholder that keeps the type number, so the
			// form is not rejected.
			comp = new DesignOtherControl(form);
			((DesignOtherControl) comp).setControlType(metaComp.getControlType());
			break;
		}
		// These shared steps run for every branch of the switch, including the container and the
		// stand-alone tab group.
		comp.setKey(metaComp.getKey());
		comp.setCaption(metaComp.getCaption());
		DefSize width = metaComp.getWidth();
		DefSize height = metaComp.getHeight();
		comp.setSize(new Size(width, height));
		comp.setParent(parent);

		// Both colors are copied as they are, with no check for null or blank values.
		String backColor = metaComp.getBackColor();
		String foreColor = metaComp.getForeColor();
		comp.setBackColor(backColor);
		comp.setForeColor(foreColor);

		Pos alignment = comp.getAlignment();
		// Only components that carry a default alignment are aligned. A missing format, or an
		// hAlign of -1, keeps the horizontal part of the default. vAlign falls back to 1 only when
		// there is no format at all.
		if (alignment != null) {
			// 缺省水平布局与垂直布局
			int[][] arr = AlignmentUtil.getAlignmentArray(alignment);
			MetaFormat format = metaComp.getFormat();
			// Example: a format with hAlign -1 and vAlign 2 gives hAlign arr[0][1] and vAlign 2.
			// With no format, hAlign is arr[0][1] and vAlign is 1.
			int hAlign = format == null ? -1 : format.getHAlign();
			if (hAlign == -1) {
				hAlign = arr[0][1];
			}
			int vAlign = format == null ? 1 : format.getVAlign();
			alignment = AlignmentUtil.getAlignment(hAlign, vAlign);
			comp.setAlignment(alignment);
		}

		// This is the last step, after the key and all other properties are set.
		CacheManager.bindComponentCache(comp, this.form);
		return comp;
	}

	/**
	 * Recurses into child columns depth first. Each child is added to its parent column only after
	 * its own children are filled. An empty key gets one from the model, and any other key is
	 * recorded in the model's column keys.
	 */
	public void fillColumn(DesignGridModel2 model, DesignGridColumn2 parent, MetaGridColumn moc) {
		// When the collection is null the column gets no child columns and the recursion stops on
		// that branch.
		MetaGridColumnCollection columns = moc.getColumnCollection();
		if (columns != null) {
			for (Iterator<MetaGridColumn> iter = columns.iterator(); iter.hasNext();) {
				MetaGridColumn col = iter.next();
				DesignGridColumn2 column = new DesignGridColumn2(model);
				column.setKey(col.getKey());
				column.setCaption(col.getCaption());
				column.setMetaObject(col);
				DefSize width = col.getWidth();
				if (width != null) {
					// A stored width is turned into a fixed pixel size and cut to an int. Without
					// a width the column keeps its default.
					column.setWidth((int) width.toFixSize());
				}
				if (column.getKey() == null || column.getKey().isEmpty()) {
					model.newColumnKey(column);
				} else {
					model.getColumnKeys().add(col.getKey());
				}
				fillColumn(model, column, col);
				// The child is added with its own subtree already complete, so a parent column
				// gets finished children in meta order.
				parent.addColumn(-1, column);
				// Child columns are bound against the model's component. Top-level columns in
				// loadGrid are bound against the grid itself.
				CacheManager.bindComponentCache(column, model.getComponent());
			}
		}
	}

	/**
	 * The cache is bound before the parent is set, and columns are loaded last through
	 * loadListColumn. The same order is used by the tiled list, gallery, waterfall, rotator and
	 * rotator list loaders.
	 */
	private BaseDesignComponent2 loadListView(MetaListView metaList, BaseDesignComponent2 parent) {
		DesignListView2 list = new DesignListView2(this.form);
		list.setKey(metaList.getKey());
		list.setCaption(metaList.getCaption());
		DefSize width = metaList.getWidth();
		DefSize height = metaList.getHeight();
		list.setSize(new Size(width, height));

		CacheManager.bindComponentCache(list, this.form);

		list.setParent(parent);
		loadListColumn(list, metaList.getColumnCollection());
		return list;
	}

	/**
	 * Keys are registered in two places, the list's site and the form. The form's add runs even
	 * when the key was empty and the model made a new one, so in that case the stored empty or
	 * null key is the one added. colKeyNameHM is filled but not read after the loop.
	 */
	private void loadListColumn(BaseDesignList list, MetaListViewColumnCollection moc) {
		DesignListViewModel2 model = list.getModel();
		HashMap<String, String> colKeyNameHM = new HashMap<String, String>();
		if (moc != null) {
			for (Iterator<MetaListViewColumn> iter = moc.iterator(); iter.hasNext();) {
				MetaListViewColumn col = iter.next();
				// Each column is created with both the list and its model.
				DesignListViewColumn column = new DesignListViewColumn(list, model);
				column.setKey(col.getKey());
				column.setCaption(col.getCaption());
				column.setMetaObject(col);
				colKeyNameHM.put(col.getKey(), col.getCaption());
				if (column.getKey() == null || column.getKey().isEmpty()) {
					model.newColumnKey(column);
				} else {
					list.getSite().getKeys().add(col.getKey());
				}
				DefSize width = col.getWidth();
				if (width != null) {
					column.setWidth((int) width.toFixSize());
				}
				// Columns are added in meta order, after their key and width are set.
				model.add(-1, column);
				// Columns are bound against the list, not the form.
				CacheManager.bindComponentCache(column, list);
				this.form.getKeys().add(col.getKey());
			}
		}
	}

	/**
	 * Same steps as loadListView, building a DesignTiledList2 and loading its columns from the
	 * meta list.
	 */
	private BaseDesignComponent2 loadTiledList(MetaTiledList metaList, BaseDesignComponent2 parent) {
		DesignTiledList2 list = new DesignTiledList2(this.form);
		list.setKey(metaList.getKey());
		list.setCaption(metaList.getCaption());
		DefSize width = metaList.getWidth();
		DefSize height = metaList.getHeight();
		list.setSize(new Size(width, height));

		CacheManager.bindComponentCache(list, this.form);

		list.setParent(parent);
		loadListColumn(list, metaList.getColumnCollection());
		return list;
	}

	/**
	 * Same steps as loadListView, building a DesignGallery2 and loading its columns from the meta
	 * list.
	 */
	private BaseDesignComponent2 loadGallery(MetaGallery metaList, BaseDesignComponent2 parent) {
		DesignGallery2 list = new DesignGallery2(this.form);
		list.setKey(metaList.getKey());
		list.setCaption(metaList.getCaption());
		DefSize width = metaList.getWidth();
		DefSize height = metaList.getHeight();
		list.setSize(new Size(width, height));

		CacheManager.bindComponentCache(list, this.form);

		list.setParent(parent);
		loadListColumn(list, metaList.getColumnCollection());
		return list;
	}

	/**
	 * Same steps as loadListView, building a DesignWaterFall2 and loading its columns from the
	 * meta list.
	 */
	private BaseDesignComponent2 loadWaterFall(MetaWaterFall metaList, BaseDesignComponent2 parent) {
		DesignWaterFall2 list = new DesignWaterFall2(this.form);
		list.setKey(metaList.getKey());
		list.setCaption(metaList.getCaption());
		DefSize width = metaList.getWidth();
		DefSize height = metaList.getHeight();
		list.setSize(new Size(width, height));

		CacheManager.bindComponentCache(list, this.form);

		list.setParent(parent);
		loadListColumn(list, metaList.getColumnCollection());
		return list;
	}

	/**
	 * Same steps as loadListView, building a DesignRotator2 and loading its columns from the meta
	 * list.
	 */
	private BaseDesignComponent2 loadRotator(MetaRotator metaList, BaseDesignComponent2 parent) {
		DesignRotator2 list = new DesignRotator2(this.form);
		list.setKey(metaList.getKey());
		list.setCaption(metaList.getCaption());
		DefSize width = metaList.getWidth();
		DefSize height = metaList.getHeight();
		list.setSize(new Size(width, height));

		CacheManager.bindComponentCache(list, this.form);

		list.setParent(parent);
		loadListColumn(list, metaList.getColumnCollection());
		return list;
	}

	/**
	 * Same steps as loadListView, building a DesignRotatorList2 and loading its columns from the
	 * meta list.
	 */
	private BaseDesignComponent2 loadRotatorList(MetaRotatorList metaList, BaseDesignComponent2 parent) {
		DesignRotatorList2 list = new DesignRotatorList2(this.form);
		list.setKey(metaList.getKey());
		list.setCaption(metaList.getCaption());
		DefSize width = metaList.getWidth();
		DefSize height = metaList.getHeight();
		list.setSize(new Size(width, height));

		CacheManager.bindComponentCache(list, this.form);

		list.setParent(parent);
		loadListColumn(list, metaList.getColumnCollection());
		return list;
	}

	/**
	 * Builds a grid in four passes: column tree, rows with their cell keys and texts, cell
	 * alignment, then merged areas. The merge pass runs only after every row exists, because a
	 * merged area can reach rows added later. The pass order must stay as it is, since cells are
	 * read from the model by row and column index.
	 */
	private BaseDesignComponent2 loadGrid(MetaGrid metaList, BaseDesignComponent2 parent) {
		DesignGrid2 list = new DesignGrid2(this.form);
		list.setKey(metaList.getKey());
		list.setCaption(metaList.getCaption());
		DefSize width = metaList.getWidth();
		DefSize height = metaList.getHeight();
		list.setSize(new Size(width, height));
		list.setParent(parent);

		CacheManager.bindComponentCache(list, this.form);

		DesignGridModel2 model = list.getModel();
		MetaGridColumnCollection moc = metaList.getColumnCollection();
		if (moc != null) {
			for (Iterator<MetaGridColumn> iter = moc.iterator(); iter.hasNext();) {
				MetaGridColumn col = iter.next();
				DesignGridColumn2 column = new DesignGridColumn2(model);
				column.setKey(col.getKey());
				column.setCaption(col.getCaption());
				column.setMetaObject(col);
				DefSize width2 = col.getWidth();
				if (width2 != null) {
					column.setWidth((int) width2.toFixSize());
				}
				if (column.getKey() == null || column.getKey().isEmpty()) {
					model.newColumnKey(column);
				} else {
					model.getColumnKeys().add(col.getKey());
				}
				// The column's subtree is filled before the column is added, as in fillColumn.
				fillColumn(model, column, col);
				// Top-level columns go to the model directly, while nested columns are added to
				// their parent column by fillColumn.
				model.addColumn(-1, column);
				CacheManager.bindComponentCache(column, list);
			}
		}

		MetaGridRowCollection mor = metaList.getRowCollection();
		if (mor != null) {
			for (Iterator<MetaGridRow> iter = mor.iterator(); iter.hasNext();) {
				MetaGridRow r = iter.next();
				DesignGridRow2 row = new DesignGridRow2(list, model);
				row.setHeight(r.getRowHeight());
				row.setMetaObject(r);
				// The key is read from the new row itself, so a row that has no key yet gets one
				// from the model.
				if (row.getKey() == null || row.getKey().isEmpty()) {
					model.newRowKey(row);
				} else {
					model.getRowKeys().add(row.getKey());
				}
				// ri is the row's index in the model. Every cell setter for this row uses it with
				// the cell counter.
				int ri = model.addRow(-1, row);
				// c counts stored cells from 0 in the order the row lists them, so cell n of the
				// row goes to leaf column n.
				int c = 0;
				for (Iterator<MetaGridCell> iter2 = r.iterator(); iter2.hasNext();) {
					MetaGridCell cell = iter2.next();
					// The row already holds a cell with a generated key, so that key is taken off
					// the form's key set before it is replaced by the stored one. Otherwise the
					// set would keep a key that no cell uses.
					this.form.getKeys().remove(model.getCell(ri, c).getKey());
					// Key, text, cell type and meta object are all written through the model at
					// position ri and c, not on the row object.
					model.setKey(ri, c, cell.getKey());
					model.setText(ri, c, cell.getCaption());
					model.setCellType(ri, c, cell.getCellType());
					model.setCellMetaObject(ri, c, cell);
					// The stored cell key replaces the removed one in the form's key set.
					this.form.getKeys().add(cell.getKey());
					c++;
				}

				// Alignment is read from every leaf column, and each cell's meta object is cast to
				// MetaGridCell, so each row is expected to store one cell per leaf column.
				int columnCount = model.getLeafColumnCount();
				for (int i = 0; i < columnCount; i++) {
					DesignGridCell2 cell = row.get(i);
					// Alignment is read from the meta object stored by setCellMetaObject above.
					// That is why this pass runs after the cell loop.
					loadGridCell(cell);
					// Cells are bound against the grid, not the form.
					CacheManager.bindComponentCache(cell, list);
				}
			}
		}
		// apply the merged cell areas once all rows are loaded
		for (int i = 0; mor != null && i < mor.size(); i++) {
			int columnCount = model.getLeafColumnCount();
			for (int j = 0; j < columnCount; j++) {
				DesignGridCell2 cell = model.getCell(i, j);
				// From here on the cell is past its first key assignment.
				cell.setFirstSetKey(false);
				MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
				if (metaGridCell.isMergedHead()) {
					// begin is true only for the first grid this loader builds and is cleared
					// after it, so every later grid on the same form gets false here.
					list.merge(j, i, j + metaGridCell.getMergedColumnSpan() - 1, i + metaGridCell.getMergedRowSpan() - 1,
							begin);
				}
			}
		}
		begin = false;
		return list;
	}

	/**
	 * A cell with no format gets hAlign 0 and vAlign 1.
	 */
	private void loadGridCell(DesignGridCell2 designCell) {
		// The cast depends on loadGrid having stored a MetaGridCell for this cell through
		// setCellMetaObject.
		MetaGridCell metaCell = (MetaGridCell) designCell.getMetaObject();
		MetaGridCellFormat metaCellFormat = metaCell.getFormat();
		int hAlign = 0;
		int vAlign = 1;
		if (metaCellFormat != null) {
			hAlign = metaCellFormat.getHAlign();
			vAlign = metaCellFormat.getVAlign();
		}
		// Both values are always set, either from the format or from the defaults above.
		designCell.setHAlign(hAlign);
		designCell.setVAlign(vAlign);
	}

	private BaseDesignComponent2 loadSubDetail(MetaSubDetail metaSub, BaseDesignComponent2 parent) {
		DesignSubDetail2 sub = new DesignSubDetail2(this.form);
		sub.setKey(metaSub.getKey());
		sub.setCaption(metaSub.getCaption());
		DefSize width = metaSub.getWidth();
		DefSize height = metaSub.getHeight();
		sub.setSize(new Size(width, height));
		sub.setParent(parent);

		// Unlike the other components, a sub detail binds its cache to its parent rather than to
		// the form, and its root binds to the sub detail.
		CacheManager.bindComponentCache(sub, parent);

		// A sub detail with no root is still returned, with no root set.
		MetaComponent metaComp = metaSub.getRoot();
		if (metaComp != null) {
			BaseDesignComponent2 comp = loadComponent(metaComp, sub);
			sub.setRoot(comp);
			// The root's own loader has already bound it, and this call binds it again against the
			// sub detail.
			CacheManager.bindComponentCache(comp, sub);
		}
		return sub;
	}

	/**
	 * Sets its meta object itself, before its rows are loaded, and loadComponent sets it again
	 * afterwards. Rows are created in stored order with the table view as owner.
	 */
	private BaseDesignComponent2 loadTableView(MetaTableView metaTableView, BaseDesignComponent2 parent) {
		DesignTableView2 tableView = new DesignTableView2(this.form);
		tableView.setKey(metaTableView.getKey());
		tableView.setCaption(metaTableView.getCaption());
		tableView.setParent(parent);
		tableView.setMetaObject(metaTableView);
		DefSize width = metaTableView.getWidth();
		DefSize height = metaTableView.getHeight();
		tableView.setSize(new Size(width, height));

		CacheManager.bindComponentCache(tableView, this.form);

		MetaTableRowCollection moc = metaTableView.getRows();
		if (moc != null) {
			// A row's root gets the row index as its location. A row without a root is still
			// added, with a null root, so the rows keep their stored order.
			for (int i = 0; i < moc.size(); i++) {
				MetaTableRow metaTableRow = moc.get(i);
				BaseDesignComponent2 comp = null;
				if (metaTableRow.getRoot() != null) {
					comp = loadComponent(metaTableRow.getRoot(), tableView);
					// This is the integer location, the row index, unlike the DefSize locations
					// used by the split and flow panels.
					comp.setLocation(i);
					CacheManager.bindComponentCache(comp, tableView);
				}

				DesignTableRow2 row = new DesignTableRow2(tableView);
				row.setRoot(comp);
				// The row key comes from the meta row. Unlike a grid row, no key is generated
				// here.
				row.setKey(metaTableRow.getKey());
				row.setMetaObject(metaTableRow);
				tableView.addTableRow(row);
			}
		}
		return tableView;
	}

	/**
	 * Only key, caption and parent are set. Unlike the other loaders, this one sets no size.
	 */
	private BaseDesignComponent2 loadPopView(MetaPopView view, BaseDesignComponent2 parent) {
		DesignPopView2 popView = new DesignPopView2(this.form);

		popView.setKey(view.getKey());
		popView.setCaption(view.getCaption());
		popView.setParent(parent);

		CacheManager.bindComponentCache(popView, form);

		MetaComponent root = view.getRoot();
		if (root != null) {
			BaseDesignComponent2 comp = loadComponent(root, popView);
			popView.setRoot(comp);
			// As in loadSubDetail, the root is bound again, here against the pop view.
			CacheManager.bindComponentCache(comp, popView);
		}
		return popView;
	}

	private BaseDesignComponent2 loadWizardList(MetaWizardList wizardList, BaseDesignComponent2 parent) {
		DesignWizardList2 dWizardList = new DesignWizardList2(this.form);

		dWizardList.setKey(wizardList.getKey());
		dWizardList.setCaption(wizardList.getCaption());
		DefSize width = wizardList.getWidth();
		DefSize height = wizardList.getHeight();
		dWizardList.setSize(new Size(width, height));
		dWizardList.setParent(parent);

		CacheManager.bindComponentCache(dWizardList, this.form);

		// Items are read in collection order. Each kept item adds a wizard item, a component and
		// an item key, in that order.
		final Iterator<MetaWizardItem> itemIter = wizardList.getItemCollection().iterator();
		while (itemIter.hasNext()) {
			final MetaWizardItem item = itemIter.next();
			// Items with no item list are skipped completely, so the number of wizard items can be
			// less than the meta count. For each kept item, its component and its key are added at
			// the same position.
			if (item.getItemList() != null) {
				final DesignWizardItem designItem = new DesignWizardItem(dWizardList);
				designItem.setMetaObject(item);
				dWizardList.addWizardItem(-1, designItem);
				// The item list's root is passed to loadComponent without a null check, so an item
				// list is expected to have a root.
				final BaseDesignComponent2 comp = this.loadComponent(item.getItemList().getRoot(), dWizardList);
				dWizardList.addComponent(-1, comp);
				dWizardList.getItemKeys().add(designItem.getKey());
			}
		}

		if (dWizardList.getComponentSize() > 0) {
			// Example: three items whose item lists are present, absent and present give two
			// wizard items, two components and page 0 selected.
			dWizardList.setSelectedIndex(0);
		}
		return dWizardList;
	}

	/**
	 * Same shape as loadPopView but with size set. Its root is not bound again against the refresh
	 * control after loading.
	 */
	private BaseDesignComponent2 loadRefreshControl(MetaRefreshControl control, BaseDesignComponent2 parent) {
		DesignRefreshControl2 refreshControl = new DesignRefreshControl2(this.form);
		refreshControl.setKey(control.getKey());
		refreshControl.setCaption(control.getCaption());
		DefSize width = control.getWidth();
		DefSize height = control.getHeight();
		refreshControl.setSize(new Size(width, height));
		refreshControl.setParent(parent);

		CacheManager.bindComponentCache(refreshControl, this.form);

		MetaComponent metaComp = control.getRootComp();
		if(metaComp!=null){
			BaseDesignComponent2 comp = loadComponent(metaComp, refreshControl);
			refreshControl.setRoot(comp);
		}
		return refreshControl;
	}

	/**
	 * Looks up the form entry under the object's own key in the shared cache's form list and binds
	 * the object to it.
	 */
	public void bindFormCache(ICacheBindable obj) {
		String formKey = obj.getKey();
		// A blank or null key leaves the object unbound and does not look anything up in the
		// cache.
		if (StringUtil.isBlankOrNull(formKey)) {
			return;
		}
		obj.bindCache(Cache.getInstance().getFormList().getBy(formKey));
	}

	/**
	 * Loads up to five parts. Each one is present only when its meta part exists and is put into a
	 * fixed slot.
	 */
	private BaseDesignComponent2 loadShrinkView(MetaShrinkView metaShrinkView, BaseDesignComponent2 parent) {
		DesignShrinkView shrinkView = new DesignShrinkView(this.form);
		shrinkView.setKey(metaShrinkView.getKey());
		shrinkView.setCaption(metaShrinkView.getCaption());
		
		DefSize width = metaShrinkView.getWidth();
		DefSize height = metaShrinkView.getHeight();
		shrinkView.setSize(new Size(width, height));
		
		shrinkView.setParent(parent);
		CacheManager.bindComponentCache(shrinkView, this.form);
		// slots: 0 = collapse view, 1 = collapsed toolbar, 2 = expanded toolbar, 3 = main, 4 = operation bar
		if(metaShrinkView.getRoot() != null) {
			// Parts are loaded in this order: main, operation bar, collapse view, collapsed
			// toolbar, expanded toolbar. Keys reach the form's key set and the query listener in
			// that order, not in slot order.
			BaseDesignComponent2 rootComp = loadComponent(metaShrinkView.getRoot(), shrinkView);
			shrinkView.setComponent(3, rootComp);
		}
		if(metaShrinkView.getOperationBar() != null) {
			// For the operation bar, collapse view and both toolbars, the part's root is loaded.
			// Only the main part is loaded directly from getRoot.
			BaseDesignComponent2 root = loadComponent(metaShrinkView.getOperationBar().getRoot(), shrinkView);
			shrinkView.setComponent(4, root);
		}
		if(metaShrinkView.getCollapseView() != null) {
			BaseDesignComponent2 rootComp = loadComponent(metaShrinkView.getCollapseView().getRoot(), shrinkView);
			shrinkView.setComponent(0, rootComp);
		}
		if(metaShrinkView.getToolBarCollapse()!= null) {
			BaseDesignComponent2 rootComp = loadComponent(metaShrinkView.getToolBarCollapse().getRoot(), shrinkView);
			shrinkView.setComponent(1, rootComp);
		}
		if(metaShrinkView.getToolBarExpand() != null) {
			BaseDesignComponent2 rootComp = loadComponent(metaShrinkView.getToolBarExpand().getRoot(), shrinkView);
			shrinkView.setComponent(2, rootComp);
		}
		return shrinkView;
	}
	
	/**
	 * Loads main, first and second components in that order, each with this panel as parent. Any
	 * of the three may be absent.
	 */
	private BaseDesignComponent2 loadSlidingLayoutPanel(MetaSlidingLayoutPanel metaSlidingLayoutPanel, BaseDesignComponent2 parent) {
		DesignSlidingLayoutPanel slidingLayoutPanel = new DesignSlidingLayoutPanel(this.form);
		slidingLayoutPanel.setKey(metaSlidingLayoutPanel.getKey());
		slidingLayoutPanel.setCaption(metaSlidingLayoutPanel.getCaption());
		DefSize width = metaSlidingLayoutPanel.getWidth();
		DefSize height = metaSlidingLayoutPanel.getHeight();
		slidingLayoutPanel.setSize(new Size(width, height));
		slidingLayoutPanel.setParent(parent);

		CacheManager.bindComponentCache(slidingLayoutPanel, this.form);
		
		// Slots are 0 for main, 1 for first and 2 for second. A missing part leaves its slot
		// empty.
		MetaComponent metaMainComponent = metaSlidingLayoutPanel.getMainComponent();
		if (metaMainComponent != null) {
			BaseDesignComponent2 compMain = loadComponent(metaMainComponent, slidingLayoutPanel);
			slidingLayoutPanel.setComponent(0, compMain);
		}
		
		MetaComponent metaFirstComponent = metaSlidingLayoutPanel.getFirstComponent();
		if (metaFirstComponent != null) {
			BaseDesignComponent2 compFirst = loadComponent(metaFirstComponent, slidingLayoutPanel);
			slidingLayoutPanel.setComponent(1, compFirst);
		}
		
		MetaComponent metaSecondComponent = metaSlidingLayoutPanel.getSecondComponent();
		if (metaSecondComponent != null) {
			BaseDesignComponent2 compSecond = loadComponent(metaSecondComponent, slidingLayoutPanel);
			slidingLayoutPanel.setComponent(2, compSecond);
		}
		return slidingLayoutPanel;
	}
}
