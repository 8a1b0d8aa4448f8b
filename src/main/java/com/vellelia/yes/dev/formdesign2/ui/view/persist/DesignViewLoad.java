/*
 * Builds the designer's tree of layout components from form metadata. load picks one layout block
 * from the form body and passes its root to loadComponent, which recurses through the metadata.
 * For each component, loadComponent first looks for a per-component view in metaView. When that
 * view holds a layout under its own key, loadComponentLayout builds the container from it;
 * otherwise loadComponentBase dispatches on the control type to a panel, list, grid, compound or
 * plain-control builder. Every node gets its parent, and containers call back into loadComponent
 * for their children, so the tree follows the metadata nesting.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.persist;

import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.control.BaseLayoutControl;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignAttachmentItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignBPMGraphItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignChartItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCheckBoxItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCheckListBoxItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignComboBoxItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCompDictItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignContainerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignCustomItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDatePickerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDictItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDictViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDropdownButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignDynamicDictItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignEmbedItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignFileChooserItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignHyperLinkItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignIconItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignImageButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignImageItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignLabelItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignMapDrawItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignNavigationListItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignNumberEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignPasswordEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignRadioButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignRichEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignScoreBarItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSegmentedControlItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSeparatorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSplitButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignStepEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignSubFormItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTabGroupItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTextAreaItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTextButtonItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTextEditorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignToolBarItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignUTCDatePickerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignWebBroswerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemRow;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignBorderLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlexFlowLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlowLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFluidTableLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignLinearLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignSplitLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.BaseLayoutList;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignGalleryItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignListViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignRotatorItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignRotatorListItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignTiledListItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.DesignWaterFallItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignPopViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignRefreshControlItem;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignSubDetailItem;
import com.vellelia.yes.dev.formdesign2.ui.view.tableview.DesignTableRow;
import com.vellelia.yes.dev.formdesign2.ui.view.tableview.DesignTableViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.DesignWizardListItem;
import com.vellelia.yes.dev.tools.AlignmentUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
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
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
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
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;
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
 * 将默认布局载入到可见控件树结构上
 */
public class DesignViewLoad {

	/**
	 * Form whose body load searches for the requested layout block; only the three-argument
	 * constructor sets it, so load needs that constructor.
	 */
	private MetaForm metaForm = null;
	/**
	 * Per-component views, looked up by component key in loadComponent; a view can replace a
	 * component's own layout with one of its own.
	 */
	private MetaView metaView = null;
	/**
	 * Design view handed to the constructor of every component this class creates.
	 */
	private DesignView view = null;

	public DesignViewLoad(MetaForm metaForm, MetaView metaView, DesignView view) {
		super();
		this.metaForm = metaForm;
		this.metaView = metaView;
		this.view = view;
	}

	/**
	 * Leaves metaForm unset, so instances built here suit callers that start from loadComponent
	 * rather than load.
	 */
	public DesignViewLoad(MetaView metaView, DesignView view) {
		super();
		this.metaView = metaView;
		this.view = view;
	}

	
	/**
	 * Walks the body in order, skipping any component whose control type is not 20000, and stops
	 * at the first block whose effective key equals the requested key. That block's root is built
	 * into a tree. The returned map holds that single tree under the requested key, or is empty
	 * when the form has no body.
	 */
	public HashMap<String, BaseLayoutComponent> load(String key) {
		HashMap<String, BaseLayoutComponent> ret = new HashMap<String, BaseLayoutComponent>();
		MetaBody components = metaForm.getMetaBody();
		if (components != null) {
			MetaBlock metaBlock = null;
			int count = components.size();
			for (int i = 0; i < count; i++) {

				MetaComponent metaComp = components.get(i);
				if (metaComp
						.getControlType() != 20000) { /** 布局块 **/
					continue;
				}
				metaBlock = (MetaBlock) metaComp;
				String blockKey = metaBlock.getKey();
				// A root block always answers to the fixed name "root", whatever its own key. For
				// example, a root block keyed "Main" is found by load("root") and not by
				// load("Main").
				if (metaBlock.isRoot()) {
					blockKey = "root";
				}
				if (key.equals(blockKey)) {
					break;
				}
			}
			// The block's root has a null parent because it is the top of the returned tree.
			BaseLayoutComponent root = this.loadComponent(metaBlock.getRoot(),
					null);
			ret.put(key, root);
		}
		return ret;
	}

	/**
	 * Finds the component's view by its key, then reads the entry stored under the view's own key.
	 * If that entry is a layout, the container is built from the view's layout instead of the
	 * metadata's. Otherwise the component is built from the metadata alone. In both cases, when a
	 * view exists its key is recorded on the result, so the node stays linked to the view it came
	 * from.
	 */
	public BaseLayoutComponent loadComponent(MetaComponent metaComponent, BaseLayoutComponent parent) {
		String componentKey = metaComponent.getKey();
		MetaComponentView metaComponentView = metaView.get(componentKey);
		if (metaComponentView != null) {
			// The entry under the view's own key is cast to a layout; a view with no such entry
			// falls through to the metadata path below.
			MetaComponentLayout<?> metaComponentLayout = (MetaComponentLayout<?>) metaComponentView.get(metaComponentView.getKey());
			if (metaComponentLayout != null) {
				return loadComponentLayout(metaComponent, metaComponentLayout, parent, metaComponentView);
			}
		}
		// A view that exists but carries no layout still tags the component with its key, even
		// though the component comes from plain metadata.
		BaseLayoutComponent component = loadComponentBase(metaComponent, parent);
		if (metaComponentView != null) {
			component.setComponentViewKey(metaComponentView.getKey());
		}
		return component;

	}

	/**
	 * Dispatches on the control type. Each panel type goes to a two-argument builder that asks the
	 * panel for its own layout through newLayout. Types 217, 247, 264, 266, 267 and 268 go to
	 * builders for grids and for controls that wrap a root component. Six list types share
	 * loadList, and every other type goes to loadNormal, which returns null for a type no branch
	 * knows. Each cast matches its case, so a control type and its metadata class must agree.
	 */
	public BaseLayoutComponent loadComponentBase(
			MetaComponent metaComponent, BaseLayoutComponent parent) {
		BaseLayoutComponent component = null;
		switch (metaComponent.getControlType()) {
		case 1:
			component = loadColumnLayoutPanel((MetaColumnLayoutPanel)metaComponent, parent);
			break;
		case 2:
			component = loadGridLayoutPanel((MetaGridLayoutPanel)metaComponent, parent);
			break;
		case 3:
			component = loadSplitPanel((MetaSplitPanel)metaComponent, parent);
			break;
		case 5:
			component = loadTabPanel((MetaTabPanel)metaComponent, parent);
			break;
		case 12:
			component = loadWizardPanel((MetaWizardPanel)metaComponent, parent);
			break;
		case 7:
			component = loadFlowLayoutPanel((MetaFlowLayoutPanel)metaComponent, parent);
			break;
		case 8:
			component = loadBorderLayoutPanel((MetaBorderLayoutPanel)metaComponent, parent);
			break;
		case 9:
			component = loadFlexFlowLayoutPanel((MetaFlexFlowLayoutPanel)metaComponent, parent);
			break;
		case 11:
			component = loadFluidTableLayoutPanel((MetaFluidTableLayoutPanel)metaComponent, parent);
			break;
		case 13:
			component = loadLinearLayoutPanel((MetaLinearLayoutPanel)metaComponent, parent);
			break;
		case 217:
			component = loadGrid((MetaGrid)metaComponent, parent);
			break;
		case 247:
			component = loadSubDetail((MetaSubDetail)metaComponent, parent);
			break;
		case 264:
			component = loadTableView((MetaTableView)metaComponent, parent);
			break;
		case 266:
			component = loadPopView((MetaPopView)metaComponent, parent);
			break;
		case 267:
			component = loadWizardList((MetaWizardList)metaComponent, parent);
			break;
		case 268:
			component = loadRefreshControl((MetaRefreshControl)metaComponent, parent);
			break;
		// These six codes are the same set that loadList and getListColummCollection recognise,
		// each with its own column-collection class.
		case 216:
		case 257:
		case 256:
		case 258:
		case 259:
		case 263:
			component = loadList(metaComponent, parent);
			break;
		default:
			component = loadNormal(metaComponent, parent);
			break;
		}
		return component;
	}
	
	// 加载多视图组件
	private BaseLayoutComponent loadComponentLayout(MetaComponent metaComponent, MetaComponentLayout<?> metaLayout,
			BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		
		// Layout types use their own numbering, separate from control types. For example, layout
		// type 1 picks the border builder, while control type 8 picks it on the metadata path.
		// Each branch calls a four-argument builder, which takes its children from the given
		// layout and can resolve nested layouts through metaComponentView.
		BaseLayoutComponent component = null;
				
		switch(metaLayout.getLayoutType()) {
		case 1:
			component = loadBorderLayoutPanel(metaComponent, (MetaBorderLayout) metaLayout, parent, metaComponentView);
			break;
		case 2:
			component = loadColumnLayoutPanel(metaComponent, (MetaColumnLayout) metaLayout, parent, metaComponentView);
			break;
		case 7:
			component = loadFlexFlowLayoutPanel(metaComponent, (MetaFlexFlowLayout) metaLayout, parent, metaComponentView);
			break;
		case 6:
			component = loadFlowLayoutPanel(metaComponent, (MetaFlowLayout) metaLayout, parent, metaComponentView);
			break;
		case 11:
			component = loadLinearLayoutPanel(metaComponent, (MetaLinearLayout) metaLayout, parent, metaComponentView);
			break;
		case 10:		// 表格布局
			component = loadFluidTableLayoutPanel(metaComponent, (MetaFluidTableLayout) metaLayout, parent, metaComponentView);
			break;
		case 4:
			component = loadGridLayoutPanel(metaComponent, (MetaGridLayout) metaLayout, parent, metaComponentView);
			break;
		case 5:
			component = loadSplitPanel(metaComponent, (MetaSplitLayout) metaLayout, parent, metaComponentView);
			break;
		case 8:
			component = loadTabPanel(metaComponent, (MetaTabLayout) metaLayout, parent, metaComponentView);
			break;
		case 12:
			component = loadWizardPanel(metaComponent, (MetaWizardLayout) metaLayout, parent, metaComponentView);
			break;
		}
		// The view key is stored on the container so a node built from a view layout keeps a link
		// to that view.
		component.setComponentViewKey(metaComponentView.getKey());
		
		return component;
	}

	/**
	 * Resolves the key of one layout item into a child node. For list-like parents, which are
	 * non-panels, a key that names a list column becomes a plain control flagged as a list column.
	 * For panels, a key that names one of the panel's components is built through loadComponent. A
	 * key found in neither place is taken to be a nested layout stored in metaComponentView and is
	 * built with the same metaComponent and view. Nested layouts can therefore place the owning
	 * component's children at any depth. This last branch reads the view, so it only applies when
	 * a view was passed.
	 */
	private BaseLayoutComponent getChildComponent(MetaComponent metaComponent, MetaComponentView metaComponentView,
			BaseLayoutComponent parent, String childKey) {
		
		BaseLayoutComponent component = null;
		boolean isColumnComponent = true;
		if (metaComponent.isPanel()) {
			isColumnComponent = false;
		}
		boolean isNewComoponent = true;
		MetaListViewColumnCollection metaColumns = null;
		MetaPanel metaPanel = null;
		if (isColumnComponent) {
			metaColumns = getListColummCollection(metaComponent);
			if (metaColumns.containsKey(childKey)) {
				isNewComoponent = false;
			}
		}
		else {
			metaPanel = (MetaPanel)metaComponent;
			if (metaPanel.getComponent(childKey) != null) {
				isNewComoponent = false;
			}
		}
		if (isNewComoponent) {
			MetaComponentLayout<?> metaComponentLayout = (MetaComponentLayout<?>) metaComponentView.get(childKey);
			component = loadComponentLayout(metaComponent, metaComponentLayout, parent, metaComponentView);
		} else {
			if (isColumnComponent) {
				// A column child is created only from its column type through loadCommonComponent,
				// then gets the column's key and caption, so only the simple control types produce
				// a node here.
				component = loadCommonComponent(metaColumns.get(childKey).getColumnType());
				component.setKey(childKey);
				component.setCaption(metaColumns.get(childKey).getCaption());
				component.setListColumn(true);
				// The list-column flag and the parent link let later code tell column controls
				// from full components in the same layout.
				component.setParent(parent);
			} else {
				component = loadComponent(metaPanel.getComponent(childKey), parent);
			}
		}
		return component;
	}
	
	/**
	 * Maps each of the six list control types to its column collection through the matching cast;
	 * this is the same set of codes that loadList handles.
	 */
	private MetaListViewColumnCollection getListColummCollection(MetaComponent component) {
		if (component.getControlType() == 216) {
			return ((MetaListView) component).getColumnCollection();
		} else if (component.getControlType() == 257) {
			return ((MetaGallery) component).getColumnCollection();
		} else if (component.getControlType() == 256) {
			return ((MetaRotator) component).getColumnCollection();
		} else if (component.getControlType() == 263) {
			return ((MetaRotatorList) component).getColumnCollection();
		} else if (component.getControlType() == 258) {
			return ((MetaTiledList) component).getColumnCollection();
		} else if (component.getControlType() == 259) {
			return ((MetaWaterFall) component).getColumnCollection();
		}
		return null;
	}

	// 网格布局
	private BaseLayoutComponent loadGridLayoutPanel(MetaGridLayoutPanel metaGrid,
			BaseLayoutComponent parent) {
		// On the panel-only path the layout comes from the panel itself and no view is passed, so
		// every span key is expected to name one of the panel's components.
		MetaGridLayout metaLayout = metaGrid.newLayout();
		return loadGridLayoutPanel(metaGrid, metaLayout, parent, null);
	}
	
	private BaseLayoutComponent loadGridLayoutPanel(MetaComponent metaGrid,
			MetaGridLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		// Every builder below follows the same order: create the node, copy the key, conditionally
		// copy the caption, link the parent, then add children.
		DesignGridLayout gridLayout = new DesignGridLayout(this.view);
		gridLayout.setKey(metaLayout.getKey());
		// The caption is copied only when the layout's key equals the component's key, meaning
		// this is the component's main layout. A nested layout taken from a view keeps its own key
		// and gets no caption from the component.
		if (metaLayout.getKey().equals(metaGrid.getKey())) {
			gridLayout.setCaption(metaGrid.getCaption());
		}

		gridLayout.setParent(parent);

		// 设置行高
		MetaRowDefCollection metaRowDef = metaLayout.getRowDefCollection();
		gridLayout.setVgap(metaRowDef.getRowGap());
		gridLayout.setRowHeight(metaRowDef.getRowHeight());
		Iterator<MetaRowDef> iteratorY = metaRowDef.iterator();
		// 处理默认行高
		DefSize defaultRowHeight = new DefSize(0, metaRowDef.getRowHeight());
		while (iteratorY.hasNext()) {
			DefSize curRowHeight = iteratorY.next().getHeight();
			gridLayout.addRow(
					curRowHeight.getSizeType() == 4 ? defaultRowHeight : curRowHeight);
		}

		// 设置列宽
		MetaColumnDefCollection metaRowColumn = metaLayout.getColumnDefCollection();
		gridLayout.setHgap(metaRowColumn.getColumnGap());
		Iterator<MetaColumnDef> iteratorX = metaRowColumn.iterator();
		while (iteratorX.hasNext()) {
			MetaColumnDef mtControl = iteratorX.next();
			gridLayout.addColumn(mtControl.getWidth());
			gridLayout.addMinColumnWidth(mtControl.getMinWidth());
		}
		// 添加控件
		Iterator<MetaLayoutSpan> iterator = metaLayout.iterator();
		while (iterator.hasNext()) {
			MetaLayoutSpan span = iterator.next();
			BaseLayoutComponent item = getChildComponent(metaGrid, metaComponentView, gridLayout, span.getKey());
			gridLayout.addComponent(item, span.getX(), span.getY(), span
					.getXSpan(), span.getYSpan());
		}

		return gridLayout;
	}

	private BaseLayoutComponent loadFlexFlowLayoutPanel(MetaFlexFlowLayoutPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaFlexFlowLayout metaLayout = metaPanel.newLayout();
		return loadFlexFlowLayoutPanel(metaPanel, metaLayout, parent, null);
	}
	
	private BaseLayoutComponent loadFlexFlowLayoutPanel(MetaComponent metaPanel,
			MetaFlexFlowLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		// Children are appended in layout order with a running index. A missing height is replaced
		// by DefSize(2, 0), so addComponent never receives a null size.
		DesignFlexFlowLayout flexLayout = new DesignFlexFlowLayout(this.view);
		flexLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			flexLayout.setCaption(metaPanel.getCaption());
		}
		
		flexLayout.setParent(parent);
		// Running insert position: the n-th flow item goes to position n, which keeps the saved
		// order.
		int i = 0;
		// 添加控件和设置控件大小
		for (MetaLayoutFlowIndex index : metaLayout) {
			BaseLayoutComponent item = getChildComponent(metaPanel, metaComponentView, flexLayout, index.getKey());
			flexLayout.addComponent(i++, item, index.getHeight() == null ? new DefSize(2, 0)
																					: index.getHeight());
		}
		return flexLayout;
	}

	private BaseLayoutComponent loadSplitPanel(MetaSplitPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaSplitLayout metaLayout = metaPanel.newLayout();
		return loadSplitPanel(metaPanel, metaLayout, parent, null);
	}
	
	private BaseLayoutComponent loadSplitPanel(MetaComponent metaPanel,
			MetaSplitLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		// Orientation is set before any child is added. Each child is appended at the end,
		// position -1, in the split layout's order.
		DesignSplitLayout splitLayout = new DesignSplitLayout(this.view);
		splitLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			splitLayout.setCaption(metaPanel.getCaption());
		}
		splitLayout.setOrientation(metaLayout.getOrientation());
		splitLayout.setParent(parent);

		// 添加控件和设置控件大小
		for (MetaLayoutSplitItem index : metaLayout) {
			BaseLayoutComponent item = getChildComponent(metaPanel, metaComponentView, splitLayout, index.getKey());
			// The split item's size value is handed to the child through setLocation before the
			// child joins the layout.
			item.setLocation(index.getSize());
			splitLayout.addComponent(-1, item);
		}
		return splitLayout;
	}

	private BaseLayoutComponent loadBorderLayoutPanel(MetaBorderLayoutPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaBorderLayout metaLayout = metaPanel.newLayout();
		return loadBorderLayoutPanel(metaPanel, metaLayout, parent, null);
	}
	
	private BaseLayoutComponent loadBorderLayoutPanel(MetaComponent metaPanel,
			MetaBorderLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		// The direction value of each item picks the region: 0 top, 1 bottom, 2 left, 3 right, 4
		// center. A child with any other value is built and given this layout as parent but is
		// placed in no region. Two items with the same value call the same setter twice.
		DesignBorderLayout borderLayout = new DesignBorderLayout(this.view);
		borderLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			borderLayout.setCaption(metaPanel.getCaption());
		}
		borderLayout.setParent(parent);

		// 添加控件
		for (MetaLayoutDirection index : metaLayout) {
			BaseLayoutComponent item = getChildComponent(metaPanel, metaComponentView, borderLayout, index.getKey());
			switch (index.getValue()) {
			case 0:
				borderLayout.setTop(item);
				break;
			case 1:
				borderLayout.setBottom(item);
				break;
			case 4:
				borderLayout.setCenter(item);
				break;
			case 2:
				borderLayout.setLeft(item);
				break;
			case 3:
				borderLayout.setRight(item);
				break;
			}
		}

		return borderLayout;
	}

	private BaseLayoutComponent loadTabPanel(MetaTabPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaTabLayout metaLayout = metaPanel.newLayout();
		return loadTabPanel(metaPanel, metaLayout, parent, null);
	}
	
	/**
	 * Each tab gets the tab item's caption, which is also written onto the child. For a child of
	 * component type 247, the tab title shown is instead the caption of the sub-detail's root, or
	 * an empty string when it has no root. The child itself still keeps the tab item's caption.
	 */
	private BaseLayoutComponent loadTabPanel(MetaComponent metaPanel,
			MetaTabLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		DesignTabLayout tabLayout = new DesignTabLayout(this.view);
		tabLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			tabLayout.setCaption(metaPanel.getCaption());
		}

		tabLayout.setParent(parent);

		// 添加控件
		for (MetaLayoutTabItem index : metaLayout) {
			BaseLayoutComponent item = getChildComponent(metaPanel, metaComponentView, tabLayout, index.getKey());
			String caption = index.getCaption();
			item.setCaption(caption);
			// The cast relies on type 247 nodes being built by loadSubDetail, which is where
			// loadComponentBase sends that control type.
			if (item.getComponentType() == 247) {
				DesignSubDetailItem subItem = (DesignSubDetailItem) item;
				caption = subItem.getRoot() == null ? "" : subItem.getRoot().getCaption();
			}
			tabLayout.addComponent(-1, caption, item);
		}
		// The first tab is selected only when one exists, because index 0 is not valid in an empty
		// tab layout.
		if (tabLayout.getComponentSize() > 0) {
			tabLayout.setSelectedIndex(0);
		}
		return tabLayout;
	}

	private BaseLayoutComponent loadWizardPanel(MetaWizardPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaWizardLayout metaLayout = metaPanel.newLayout();
		return loadWizardPanel(metaPanel, metaLayout, parent, null);
	}
	
	/**
	 * Mirrors loadTabPanel step for step, including the sub-detail title rule and the first-page
	 * selection, but builds a wizard layout from wizard items.
	 */
	private BaseLayoutComponent loadWizardPanel(MetaComponent metaPanel,
			MetaWizardLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		DesignWizardLayout wizardLayout = new DesignWizardLayout(this.view);
		wizardLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			wizardLayout.setCaption(metaPanel.getCaption());
		}

		wizardLayout.setParent(parent);

		// 添加控件
		for (MetaLayoutWizardItem index : metaLayout) {
			BaseLayoutComponent item = getChildComponent(metaPanel, metaComponentView, wizardLayout, index.getKey());
			String caption = index.getCaption();
			item.setCaption(caption);
			if (item.getComponentType() == 247) {
				DesignSubDetailItem subItem = (DesignSubDetailItem) item;
				caption = subItem.getRoot() == null ? "" : subItem.getRoot().getCaption();
			}
			wizardLayout.addComponent(-1, caption, item);
		}
		if (wizardLayout.getComponentSize() > 0) {
			wizardLayout.setSelectedIndex(0);
		}
		return wizardLayout;
	}
	
	private BaseLayoutComponent loadFlowLayoutPanel(MetaFlowLayoutPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaFlowLayout metaLayout = metaPanel.newLayout();
		return loadFlowLayoutPanel(metaPanel, metaLayout, parent, null);
	}
	
	/**
	 * Same sequence as the flex-flow builder: children appended at a running index, with a null
	 * height replaced by DefSize(2, 0).
	 */
	private BaseLayoutComponent loadFlowLayoutPanel(MetaComponent metaPanel,
			MetaFlowLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		DesignFlowLayout flowLayout = new DesignFlowLayout(this.view);
		flowLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			flowLayout.setCaption(metaPanel.getCaption());
		}
		flowLayout.setParent(parent);

		int i = 0;
		// 添加控件和设置控件大小
		for (MetaLayoutFlowIndex index : metaLayout) {
			BaseLayoutComponent item = this.getChildComponent(metaPanel, metaComponentView, flowLayout, index.getKey());
			flowLayout.addComponent(i++, item, index.getHeight() == null ? new DefSize(2, 0) : index.getHeight());
		}

		return flowLayout;
	}

	// 列布局
	private BaseLayoutComponent loadColumnLayoutPanel(MetaColumnLayoutPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaColumnLayout metaLayout = metaPanel.newLayout();
		return loadColumnLayoutPanel(metaPanel, metaLayout, parent, null);
	}
	
	/**
	 * Rows are created before children so that addComponent can reach the row each span names.
	 */
	private BaseLayoutComponent loadColumnLayoutPanel(MetaComponent metaPanel,
			MetaColumnLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		DesignColumnLayout columnLayout = new DesignColumnLayout(this.view);
		columnLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			columnLayout.setCaption(metaPanel.getCaption());
		}
		columnLayout.setParent(parent);

		// 设置行高
		int maxRow = -1;
		for (MetaLayoutSpan index : metaLayout) {
			maxRow = Math.max(maxRow, index.getY());
		}
		for (int i = 0; i < maxRow; i++) {
			columnLayout.addRow(-1, new DefSize(2, -1));
		}

		// 添加控件和设置控件大小
		for (MetaLayoutSpan index : metaLayout) {
			BaseLayoutComponent item = this.getChildComponent(metaPanel, metaComponentView, columnLayout, index.getKey());
			// The arguments go row first: the span's y, then its x and the number of columns it
			// covers.
			columnLayout.addComponent(item, index.getY(), index.getX(), index
					.getXSpan());
		}

		return columnLayout;
	}
	
	private BaseLayoutComponent loadFluidTableLayoutPanel(MetaFluidTableLayoutPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaFluidTableLayout metaLayout = metaPanel.newLayout();
		return loadFluidTableLayoutPanel(metaPanel, metaLayout, parent, null);
	}
	
	// 表格布局
	private BaseLayoutComponent loadFluidTableLayoutPanel(MetaComponent metaPanel,
			MetaFluidTableLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		// Row height, repeat count, repeat gap and the two gaps are copied before any column or
		// child. Columns are then added in order by width. Each layout row index produces one
		// table row, counted by i, with the main child in column 1 and an optional buddy in column
		// 0.
		DesignFluidTableLayout tableLayout = new DesignFluidTableLayout(this.view);
		tableLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			tableLayout.setCaption(metaPanel.getCaption());
		}
		tableLayout.setParent(parent);
		
		tableLayout.setRowHeight(metaLayout.getRowHeight());
		tableLayout.setRepeatCount(metaLayout.getRepeatCount());
		tableLayout.setRepeatGap(metaLayout.getRepeatGap());
		tableLayout.setRowGap(metaLayout.getRowGap());
		tableLayout.setColumnGap(metaLayout.getColumnGap());
		
		for (MetaLayoutColumn layoutColumn: metaLayout.getColumnCollection()) {
			tableLayout.addColumn(layoutColumn.getWidth());
		}
		
		// The cast requires the owning component to be a panel; on the view path it is the
		// component whose view held layout type 10.
		MetaPanel metaPanel1 = (MetaPanel)metaPanel;
		BaseLayoutComponent child = null;
		MetaComponent meta = null;
		String caption = null;
		String key = null;
		BaseLayoutComponent buddy = null;
		int i = 0;
		for (MetaLayoutRowIndex index: metaLayout) {
			key = index.getKey();
			// A key that names a panel component is built directly. Any other key is a nested
			// layout from the view, and the list-column check that getChildComponent makes is
			// skipped here.
			meta = metaPanel1.getComponent(key);
			if (meta != null) {
				child = this.loadComponent(meta, tableLayout);
				// This variable holds the buddy key read from the metadata, not a caption.
				caption = meta.getBuddyKey();
				if (caption != null && !caption.isEmpty()) {
					child.setBuddyKey(caption);
					// The buddy is looked up in the same panel as its target, so both must be
					// components of this panel. The buddy goes into column 0 of the same row as
					// its target.
					buddy = this.loadComponent(metaPanel1.getComponent(caption), tableLayout);
					tableLayout.addComponent(buddy, i, 0);
				}
			} else {
				// This branch reads metaComponentView, so on the panel-only path, where the view
				// is null, every row key has to name a panel component.
				child = this.loadComponentLayout(metaPanel, (MetaComponentLayout<?>) metaComponentView.get(key), tableLayout, metaComponentView);
			}
			tableLayout.addComponent(child, i, 1);
			i++;
		}
		
		return tableLayout;  
	}
	
	// 线性布局
	private BaseLayoutComponent loadLinearLayoutPanel(MetaLinearLayoutPanel metaPanel,
			BaseLayoutComponent parent) {
		MetaLinearLayout metaLayout = metaPanel.newLayout();
		return loadLinearLayoutPanel(metaPanel, metaLayout, parent, null);
	}
	
	private BaseLayoutComponent loadLinearLayoutPanel(MetaComponent metaPanel,
			MetaLinearLayout metaLayout, BaseLayoutComponent parent, MetaComponentView metaComponentView) {
		// Orientation is set first. Each item then gets a Size built from the item's width and
		// height, plus its weight, before being inserted at a running index that keeps the saved
		// order.
		DesignLinearLayout linearLayout = new DesignLinearLayout(this.view);
		linearLayout.setKey(metaLayout.getKey());
		if (metaLayout.getKey().equals(metaPanel.getKey())) {
			linearLayout.setCaption(metaPanel.getCaption());
		}

		linearLayout.setOrientation(metaLayout.getOrientation());
		linearLayout.setParent(parent);

		// 添加控件和设置控件大小
		int i = 0;
		for (MetaLinearItem index : metaLayout) {
			BaseLayoutComponent item = this.getChildComponent(metaPanel, metaComponentView, linearLayout, index.getKey());
			item.setSize(new Size(index.getWidth(), index.getHeight()));
			item.setWeight(index.getWeight());
			linearLayout.addComponent(i++, item);
		}

		return linearLayout;
	}

	/**
	 * Chooses the list design class and its column collection by control type. It then copies key,
	 * caption and size, links the parent and loads the columns. Only the six list types reach this
	 * method through loadComponentBase, and each case sets both the component and its columns.
	 */
	private BaseLayoutComponent loadList(MetaComponent metaComponent,
			BaseLayoutComponent parent) {
		BaseLayoutList component = null;
		MetaListViewColumnCollection metaColumns = null;
		switch (metaComponent.getControlType()) {
		case 257:
			component = new DesignGalleryItem(this.view);
			metaColumns = ((MetaGallery) metaComponent).getColumnCollection();
			break;
		case 216:
			component = new DesignListViewItem(this.view);
			metaColumns = ((MetaListView) metaComponent).getColumnCollection();
			break;
		case 256:
			component = new DesignRotatorItem(this.view);
			metaColumns = ((MetaRotator) metaComponent).getColumnCollection();
			break;
		case 263:
			component = new DesignRotatorListItem(this.view);
			metaColumns = ((MetaRotatorList) metaComponent).getColumnCollection();
			break;
		case 258:
			component = new DesignTiledListItem(this.view);
			metaColumns = ((MetaTiledList) metaComponent).getColumnCollection();
			break;
		case 259:
			component = new DesignWaterFallItem(this.view);
			metaColumns = ((MetaWaterFall) metaComponent).getColumnCollection();
			break;
		}
		component.setKey(metaComponent.getKey());
		component.setCaption(metaComponent.getCaption());

		DefSize width = metaComponent.getWidth();
		DefSize height = metaComponent.getHeight();

		component.setSize(new Size(width, height));
		component.setParent(parent);
		// 加载列
		loadListColumn(component, metaColumns);
		return component;
	}

	/**
	 * Turns each metadata column, in order, into a design column bound to the list and its model,
	 * copying key, caption and column type. Columns are appended at the end, position -1, so the
	 * model keeps the metadata order. A null collection leaves the model unchanged.
	 */
	private void loadListColumn(BaseLayoutList component,
			MetaListViewColumnCollection metaColumns) {
		DesignListViewItemModel model = component.getModel();
		HashMap<String, String> columns = new HashMap<String, String>();
		if (metaColumns != null) {
			Iterator<MetaListViewColumn> iterator = metaColumns.iterator();
			while (iterator.hasNext()) {
				MetaListViewColumn column = iterator.next();
				DesignListViewItemColumn column1 = new DesignListViewItemColumn(component, model);
				column1.setKey(column.getKey());
				column1.setCaption(column.getCaption());
				column1.setColumnType(column.getColumnType());
				columns.put(column.getKey(), column.getCaption());
				// A column with a null or empty key gets a key from the model through
				// newColumnKey. A keyed column instead registers its key in the model's key list,
				// so the model knows every key in use.
				if (column1.getKey() == null || column1.getKey().isEmpty()) {
					model.newColumnKey(column1);
				}
				else {
					model.getColumnKeys().add(column.getKey());
				}
				DefSize width = column.getWidth();
				if (width != null) {
					// toFixSize is narrowed to int by truncation, so a fixed size of 120.7 becomes
					// a width of 120. A column with no width keeps the design column's default.
					column1.setWidth((int) width.toFixSize());
				}
				model.add(-1, column1);
			}
		}
	}

	/**
	 * The first switch creates the design item for specialized control types and sends every other
	 * type to loadCommonComponent. Only a non-null result then receives the common properties:
	 * key, caption, buddy key, size, parent, both colours and alignment.
	 */
	private BaseLayoutComponent loadNormal(MetaComponent metaComponent,
			BaseLayoutComponent parent) {
		BaseLayoutComponent component = null;
		switch (metaComponent.getControlType()) {
		case 239:
			component = new DesignBPMGraphItem(this.view);
			break;
		case 226:
			component = new DesignChartItem(this.view);
			break;
		case 228:
			// A container always gets a design item. Its tab group is built from the metadata's
			// tab items and indicator colour only when the container has one.
			MetaContainer mcObj = (MetaContainer) metaComponent;
			MetaTabGroup gpObj = mcObj.getTabGroup();
			DesignContainerItem notice = new DesignContainerItem(this.view);
			if (gpObj != null) {
				DesignTabGroupItem tabGroupItem = new DesignTabGroupItem(this.view);
				tabGroupItem.appendItem(gpObj.getItemCollection());
				notice.setTabGroup(tabGroupItem);
				tabGroupItem.setIndicatorColor(mcObj.getTabGroup().getIndicatorColor());
			}
			component = notice;
			break;
		case 10000:
			component = new DesignCustomItem(this.view);
			break;
		case 237:
			component = new DesignDropdownButtonItem(this.view);
			break;
		case 241:
			component = new DesignDynamicDictItem(this.view);
			break;
		case 242:
			component = new DesignCompDictItem(this.view);
			break;
		case 244:
			component = new DesignDictViewItem(this.view);
			break;
		case 253:
			component = new DesignEmbedItem(this.view);
			break;
		case 251:
			component = new DesignFileChooserItem(this.view);
			break;
		case 227:
			component = new DesignMapDrawItem(this.view);
			break;
		case 30000:
			component = new DesignNavigationListItem(this.view);
			break;
		case 245:
			component = new DesignAttachmentItem(this.view);
			break;
		case 234:
			component = new DesignPasswordEditorItem(this.view);
			break;
		case 213:
			component = new DesignRadioButtonItem(this.view);
			break;
		case 225:
			component = new DesignRichEditorItem(this.view);
			break;
		case 231:
			component = new DesignSeparatorItem(this.view);
			break;
		case 236:
			component = new DesignSplitButtonItem(this.view);
			break;
		case 250:
			component = new DesignSubFormItem(this.view);
			break;
		case 262:
			// A standalone tab group copies its items and indicator colour in the same way as the
			// one inside a container.
			MetaTabGroup tabGroup = (MetaTabGroup) metaComponent;
			DesignTabGroupItem tabGroup2 = new DesignTabGroupItem(this.view);
			tabGroup2.appendItem(tabGroup.getItemCollection());
			tabGroup2.setIndicatorColor(tabGroup.getIndicatorColor());
			component = tabGroup2;
			break;
		case 246:
			component = new DesignTextAreaItem(this.view);
			break;
		case 214:
			component = new DesignTextButtonItem(this.view);
			break;
		case 223:
			component = new DesignToolBarItem(this.view);
			break;
		case 233:
			component = new DesignWebBroswerItem(this.view);
			break;
		case 260:
			// The segmented control's items are appended from the metadata before the common
			// properties below are applied.
			DesignSegmentedControlItem segment = new DesignSegmentedControlItem(this.view);
			MetaSegmentedControl metaSegment = (MetaSegmentedControl) metaComponent;
			segment.appendItem(metaSegment.getItems());
			component = segment;
			break;
		default:
			component = loadCommonComponent(metaComponent.getControlType());
			break;
		}
		// A type unknown to both switches yields null. All property setting is skipped and null is
		// returned to the caller.
		if(component != null) {
			component.setKey(metaComponent.getKey());
			component.setCaption(metaComponent.getCaption());
			component.setBuddyKey(metaComponent.getBuddyKey());
			DefSize width = metaComponent.getWidth();
			DefSize height = metaComponent.getHeight();
			component.setSize(new Size(width, height));
			component.setParent(parent);
			String backColor = metaComponent.getBackColor();
			String foreColor = metaComponent.getForeColor();
			component.setBackColor(backColor);
			component.setForeColor(foreColor);
			// Alignment is adjusted only when the new item already has one. Horizontal alignment
			// comes from the metadata format, unless there is no format or its value is -1, in
			// which case the item's own current horizontal value, read from AlignmentUtil's array
			// at [0][1], is kept. Vertical alignment comes from the format, or is 1 when there is
			// no format. For example, no format keeps the item's horizontal value with vertical 1,
			// while a format with horizontal -1 and vertical 2 keeps the horizontal value with
			// vertical 2.
			Pos index = component.getAlignment();
			if (index != null) {
				int[][] indexs = AlignmentUtil.getAlignmentArray(index);
				int hAlign = indexs[0][1];
				MetaFormat metaFormat = metaComponent.getFormat();
				int tmpAlign = (metaFormat == null ? -1 : metaFormat.getHAlign());
				int tmpVAlign = (metaFormat != null ? metaFormat.getVAlign() : 1);
				if (tmpAlign == -1) {
					tmpAlign = hAlign;
				}
				component.setAlignment(AlignmentUtil.getAlignment(tmpAlign, tmpVAlign));
			}
		}
		return component;
	}
	
	/**
	 * Creates a bare control for the simple control types, with no properties set, and returns
	 * null for any other code. loadNormal fills in properties afterwards, while getChildComponent
	 * sets only key, caption, list-column flag and parent.
	 */
	private BaseLayoutComponent loadCommonComponent(int controlType) {
		BaseLayoutControl component = null;
		switch (controlType) {
		case 200:
			component = new DesignButtonItem(this.view);
			break;
		case 201:
			component = new DesignCheckBoxItem(this.view);
			break;
		case 202:
			component = new DesignCheckListBoxItem(this.view);
			break;
		case 204:
			component = new DesignComboBoxItem(this.view);
			break;
		case 205:
			component = new DesignDatePickerItem(this.view);
			break;
		case 206:
			component = new DesignDictItem(this.view);
			break;
		case 208:
			component = new DesignHyperLinkItem(this.view);
			break;
		case 211:
			component = new DesignImageItem(this.view);
			break;
		case 209:
			component = new DesignLabelItem(this.view);
			break;
		case 210:
			component = new DesignNumberEditorItem(this.view);
			break;
		case 215:
			component = new DesignTextEditorItem(this.view);
			break;
		case 254:
			component = new DesignUTCDatePickerItem(this.view);
			break;
		case 265:
			component = new DesignStepEditorItem(this.view);
			break;
		case 270:
			component = new DesignIconItem(view);
			break;
		case 271:
			component = new DesignImageButtonItem(view);
			break;
		case 272:
			component = new DesignScoreBarItem(view);
			break;
		default:
			break;
		}
		return component;
	}

	private BaseLayoutComponent loadGrid(MetaGrid metaGrid,
			BaseLayoutComponent parent) {
		// Copies key, caption, size and parent, then builds the header columns and the rows in
		// that order, since the cells address columns by index.
		DesignGridItem grid = new DesignGridItem(this.view);
		grid.setKey(metaGrid.getKey());
		grid.setCaption(metaGrid.getCaption());
		DefSize width = metaGrid.getWidth();
		DefSize height = metaGrid.getHeight();
		grid.setSize(new Size(width, height));
		grid.setParent(parent);
		// 加载网格
		DesignGridItemModel model = grid.getModel();
		MetaGridColumnCollection metaColumns = metaGrid.getColumnCollection();
		if (metaColumns != null) {
			Iterator<MetaGridColumn> iterator = metaColumns.iterator();
			while (iterator.hasNext()) {
				MetaGridColumn column = iterator.next();
				DesignGridItemColumn column1 = new DesignGridItemColumn(model);
				column1.setKey(column.getKey());
				column1.setCaption(column.getCaption());
				column1.setColumnExpand(column.isColumnExpand());
				DefSize width1 = column.getWidth();
				if (width1 != null) {
					column1.setWidth((int) width1.toFixSize());
				}
				// Child columns are filled before the top column is added, so each column joins
				// the model with its whole subtree already attached.
				fillColumn(model, column1, column);
				model.addColumn(-1, column1);
			}

		}

		MetaGridRowCollection metaRows = metaGrid.getRowCollection();
		if (metaRows != null) {
			Iterator<MetaGridRow> iterator = metaRows.iterator();
			while (iterator.hasNext()) {
				DesignGridItemRow row = new DesignGridItemRow(model);
				MetaGridRow row1 = iterator.next();
				// Each row copies height and row type and is appended at the end, position -1.
				row.setHeight(row1.getRowHeight());
				
				row.setRowType(row1.getRowType());
				// addRow returns the new row's index. Cells are then addressed by that index and a
				// running column index from 0, so the n-th cell of a metadata row fills column n.
				int rowIndex = model.addRow(-1, row);
				int cellindex = 0;
				for (MetaGridCell cell : row1) {
					model.setKey(rowIndex, cellindex, cell.getKey());
					model.setText(rowIndex, cellindex, cell.getCaption());
					model.setCellType(rowIndex, cellindex, cell.getCellType());
					cellindex++;
				}
			}
		}
		return grid;
	}

	/**
	 * Depth-first copy of nested header columns. Each child column gets key, caption, expand flag
	 * and truncated fixed width, is filled with its own children by the recursive call, and only
	 * then is appended to its parent. A column with no child collection ends the recursion.
	 */
	public void fillColumn(DesignGridItemModel model,
			DesignGridItemColumn parent, MetaGridColumn metaColumn) {
		Iterator<MetaGridColumn> iterator = null;
		MetaGridColumnCollection metaChildColumns = metaColumn
				.getColumnCollection();
		if (metaChildColumns != null) {
			iterator = metaChildColumns.iterator();
			while (iterator.hasNext()) {
				MetaGridColumn curMetaChildColumn = iterator.next();
				DesignGridItemColumn curChildColumn = new DesignGridItemColumn(
						model);
				curChildColumn.setKey(curMetaChildColumn.getKey());
				curChildColumn.setCaption(curMetaChildColumn.getCaption());
				curChildColumn.setColumnExpand(curMetaChildColumn
						.isColumnExpand());
				DefSize width = curMetaChildColumn.getWidth();
				if (width != null) {
					curChildColumn.setWidth((int) width.toFixSize());
				}
				fillColumn(model, curChildColumn, curMetaChildColumn);
				parent.addColumn(-1, curChildColumn);
			}
		}
	}
		
	/**
	 * Copies key, caption, size and parent, then turns each wizard item into a step caption and a
	 * page. The page is the root of the item's item list, built with the wizard list as parent.
	 * The first page is selected when there is at least one.
	 */
	private BaseLayoutComponent loadWizardList(MetaWizardList metaWizardList,
			BaseLayoutComponent parent) {
		DesignWizardListItem wizardList = new DesignWizardListItem(this.view);
		wizardList.setKey(metaWizardList.getKey());
		wizardList.setCaption(metaWizardList.getCaption());
		DefSize width = metaWizardList.getWidth();
		DefSize height = metaWizardList.getHeight();
		wizardList.setSize(new Size(width, height));
		wizardList.setParent(parent);
		// 加载项
		Iterator<MetaWizardItem> iterator = metaWizardList.getItemCollection().iterator();
		while (iterator.hasNext()) {

			MetaWizardItem metaItem = iterator.next();
			// Items without an item list are skipped entirely, so captions and pages are added in
			// pairs and stay aligned index for index.
			if (metaItem.getItemList() != null) {
				DesignWizardItem item = new DesignWizardItem(wizardList);
				item.setCaption(metaItem.getCaption());
				wizardList.addWizardItem(-1, item);
				wizardList.addComponent(-1, this.loadComponent(metaItem.getItemList().getRoot(), wizardList));
			}
		}
		if (wizardList.getComponentSize() > 0) {
			wizardList.setSelectedIndex(0);
		}

		return wizardList;
	}
	
	/**
	 * Copies key, caption, size and parent. The root is optional; when present it is built with
	 * the sub-detail as parent, which is the root that tab and wizard titles read.
	 */
	private BaseLayoutComponent loadSubDetail(MetaSubDetail metaSubDetail,
			BaseLayoutComponent parent) {
		DesignSubDetailItem subDetail = new DesignSubDetailItem(this.view);
		subDetail.setKey(metaSubDetail.getKey());
		subDetail.setCaption(metaSubDetail.getCaption());
		DefSize width = metaSubDetail.getWidth();
		DefSize height = metaSubDetail.getHeight();
		subDetail.setSize(new Size(width, height));
		subDetail.setParent(parent);
		
		MetaComponent m = metaSubDetail.getRoot();
		if(m != null) {
			BaseLayoutComponent component = this.loadComponent(m, subDetail);
			subDetail.setRoot(component);
		}
		return subDetail;
	}
	
	/**
	 * Same pattern as loadSubDetail, except that the optional root comes from getRootComp.
	 */
	private BaseLayoutComponent loadRefreshControl(MetaRefreshControl metaRefreshControl,
			BaseLayoutComponent parent) {
		DesignRefreshControlItem refreshControl = new DesignRefreshControlItem(view);
		refreshControl.setKey(metaRefreshControl.getKey());
		refreshControl.setCaption(metaRefreshControl.getCaption());
		DefSize width = metaRefreshControl.getWidth();
		DefSize height = metaRefreshControl.getHeight();
		refreshControl.setSize(new Size(width, height));
		refreshControl.setParent(parent);

		MetaComponent m = metaRefreshControl.getRootComp();
		if(m != null) {
			BaseLayoutComponent component = this.loadComponent(m, refreshControl);
			refreshControl.setRoot(component);
		}
		return refreshControl;
	}
	
	/**
	 * Copies key, caption and parent, and builds the optional root with the pop view as its
	 * parent.
	 */
	private BaseLayoutComponent loadPopView(MetaPopView metaPopView,
			BaseLayoutComponent parent) {
		DesignPopViewItem popView = new DesignPopViewItem(this.view);
		popView.setKey(metaPopView.getKey());
		popView.setCaption(metaPopView.getCaption());
		popView.setParent(parent);
		
		MetaComponent m = metaPopView.getRoot();
		if(m != null) {
			BaseLayoutComponent component = this.loadComponent(m, popView);
			popView.setRoot(component);
		}
		return popView;
	}
	
	/**
	 * Copies key, caption, parent and size, then creates one DesignTableRow per metadata row, in
	 * order, keeping each row's metadata object alongside it.
	 */
	private BaseLayoutComponent loadTableView(MetaTableView metaTableView,
			BaseLayoutComponent parent) {
		DesignTableViewItem tableView = new DesignTableViewItem(this.view);
		tableView.setKey(metaTableView.getKey());
		tableView.setCaption(metaTableView.getCaption());
		tableView.setParent(parent);
		DefSize width = metaTableView.getWidth();
		DefSize height = metaTableView.getHeight();
		tableView.setSize(new Size(width, height));
		tableView.setParent(parent);
		
		MetaTableRowCollection rows = metaTableView.getRows();
		if(rows != null) {
			MetaTableRow metaRow;
			DesignTableRow row;
			BaseLayoutComponent component;
			for (int i = 0; i < rows.size(); i++) {
				metaRow = rows.get(i);
				component = null;
				// A row without a root keeps a null root. When there is a root, it is built with
				// the table view as parent and gets its row index through setLocation; for
				// example, the root of the third row gets location 2.
				if(metaRow.getRoot() != null) {
					component = this.loadComponent(metaRow.getRoot(), tableView);
					component.setLocation(i);
				}
				row = new DesignTableRow(tableView);
				row.setRoot(component);
				row.setMetaObject(metaRow);
				tableView.addTableRow(row);
			}
		}
		return tableView;
	}
	
}
