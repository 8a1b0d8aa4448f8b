/*
 * Turns the designer's component tree into layout metadata for a MetaView. save clears the view,
 * then walks the tree depth-first from the root and adds one MetaComponentView for each tree item
 * that has a design component or overrides. For each panel it reaches, a builder chosen by the
 * panel's type code turns the child list into a MetaComponentLayout holding each child's key and
 * placement. Nested panels are handled by recursion, and their layouts land in the same view. The
 * tree pane and the view are both fixed at construction, so save can be called again and rebuilds
 * the view each time.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.persist;

import com.vellelia.yes.common.struct.StringHashSet;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.BaseComponentOverrides;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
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
import com.vellelia.yigo.meta.form.component.view.overrides.MetaComponentOverrides;

import java.util.Iterator;

import javafx.scene.control.TreeView;

public class DesignLayoutSave {

	/**
	 * The tree is read again on each save call, so edits made in the pane between calls are picked
	 * up.
	 */
	private ComponentTreePane treePane = null;

	/**
	 * This is the output: each save empties it and refills it.
	 */
	private MetaView metaView = null;

	public DesignLayoutSave(ComponentTreePane treePanel, MetaView metaView) {
		this.treePane = treePanel;
		this.metaView = metaView;
	}

	/**
	 * The view is cleared first so a repeated save does not append a second copy of every entry.
	 * The root is cast to ComponentTreeItem, so every node reached must be of that type.
	 */
	public void save() {
		this.metaView.clear();
		TreeView<String> treeview = this.treePane.getComponentTree();
		this.travalTreeItem((ComponentTreeItem) treeview.getRoot());
	}

	/**
	 * Pre-order walk: an item's own view is added before its children's views, so the entries in
	 * metaView follow the tree's depth-first order. An item with neither a component nor overrides
	 * adds nothing, but its children are still visited.
	 */
	private void travalTreeItem(ComponentTreeItem treeItem) {
		BaseDesignComponent2 designControl = treeItem.getComponent();
		BaseComponentOverrides overrides = treeItem.getOverrieds();
		MetaComponentView metaComponentView = null;
		if (designControl != null) {
			metaComponentView = new MetaComponentView();
			metaComponentView.setKey(treeItem.getKey());
			// The layouts are filled into the view before it is added to metaView.
			this.save(designControl, metaComponentView);
			this.metaView.add(metaComponentView);
		}

		if (overrides != null) {
			// 如果没有布局信息，上面不会创建metaComponentView，这里也要加进去
			if (metaComponentView == null) {
				metaComponentView = new MetaComponentView();
				metaComponentView.setKey(treeItem.getKey());
				this.metaView.add(metaComponentView);
			}

			// The overrides go on the same view that holds the item's layouts, so each tree key
			// ends up with at most one entry. The cast requires the overrides' meta object to be a
			// MetaComponentOverrides.
			metaComponentView.setOverrides((MetaComponentOverrides) overrides.getMetaObject());
		}

		// Children are fetched by index on each pass instead of through a cached list.
		int childCount = treeItem.getChildren().size();
		for (int i = 0; i < childCount; i++) {
			this.travalTreeItem((ComponentTreeItem) treeItem.getChildren().get(i));
		}
	}

	/**
	 * A non-panel component adds nothing. A panel adds its own layout and then recurses into every
	 * child. Nested layouts are therefore flattened into one list: a grid inside a tab panel
	 * yields the tab layout first and then the grid layout, side by side in the same view.
	 */
	private void save(BaseDesignComponent2 component, MetaComponentView metaComponentView) {
		if (component.isPanel()) {
			MetaComponentLayout<?> metaComponentLayout = this.getMetaComponentLayout(component);
			metaComponentView.add(metaComponentLayout);
			BaseDesignPanel2 panelControl = (BaseDesignPanel2) component;
			int componentCount = panelControl.getComponents().size();
			for (int i = 0; i < componentCount; i++) {
				this.save(panelControl.getComponents().get(i), metaComponentView);
			}
		}

	}

	/**
	 * Chooses a builder from the panel's numeric type code. Only the listed codes produce a
	 * layout, so the panel passed in must have one of them. Each builder returns a new layout, and
	 * it is then keyed with the panel's own key.
	 */
	private MetaComponentLayout<?> getMetaComponentLayout(BaseDesignComponent2 component) {
		MetaComponentLayout<?> metaComponentLayout = null;
		switch (component.getComponentType()) {
		case 1:
			metaComponentLayout = this.getMetaColumnLayout(component);
			break;
		case 2:
			metaComponentLayout = this.getMetaGridLayout(component);
			break;
		case 3:
			metaComponentLayout = this.getMetaSplitLayout(component);
			break;
		case 5:
			metaComponentLayout = this.getMetaTabPanel(component);
			break;
		case 7:
			metaComponentLayout = this.getMetaFlowLayout(component);
			break;
		case 8:
			metaComponentLayout = this.getMetaBorderLayout(component);
			break;
		case 9:
			metaComponentLayout = this.getMetaFlexFlowLayout(component);
			break;
		case 13:
			metaComponentLayout = this.getMetaWizardPanel(component);
			break;
		case 12:
			metaComponentLayout = this.getMetaFluidTableLayout(component);
			break;
		case 30001:
			metaComponentLayout = this.getMetaLinearLayoutPanel(component);
		}

		// Giving the layout the panel's key ties each layout to the panel it describes when
		// several share one view.
		metaComponentLayout.setKey(component.getKey());
		return metaComponentLayout;
	}

	/**
	 * Row gap and default row height come from the panel's vertical gap and row height, and column
	 * gap comes from its horizontal gap. All three are cut down to int.
	 */
	private MetaComponentLayout<?> getMetaGridLayout(BaseDesignComponent2 component) {
		DesignGridLayoutPanel2 designGridLayoutPanel = (DesignGridLayoutPanel2) component;
		MetaGridLayout metaGridLayout = new MetaGridLayout();
		MetaRowDefCollection rowDefCollection = new MetaRowDefCollection();
		rowDefCollection.setRowGap((int) designGridLayoutPanel.getVgap());
		rowDefCollection.setRowHeight((int) designGridLayoutPanel.getRowHeight());
		for (int i = 0; i < designGridLayoutPanel.getRowCount(); i++) {
			MetaRowDef rowDef = new MetaRowDef();
			DefSize defSize = designGridLayoutPanel.getRow(i);
			// Only rows differing from the default row height keep an explicit height
			if (defSize.getSizeType() != 0 || defSize.getSize() != rowDefCollection.getRowHeight()) {
				// For example, with a default row height of 30, a row of size type 0 and size 30
				// stores no height. A row of size 40, or of any non-zero size type, keeps its own
				// DefSize.
				rowDef.setHeight(defSize);
			}

			rowDefCollection.add(rowDef);
		}

		MetaColumnDefCollection columnDefCollection = new MetaColumnDefCollection();
		columnDefCollection.setColumnGap((int) designGridLayoutPanel.getHgap());

		// Unlike rows, every column keeps both its width and its minimum width, with no default to
		// compare against.
		for (int i = 0; i < designGridLayoutPanel.getColumnCount(); i++) {
			MetaColumnDef columnDef = new MetaColumnDef();
			columnDef.setWidth(designGridLayoutPanel.getColumn(i));
			columnDef.setMinWidth(designGridLayoutPanel.getMinColumnWidth(i));
			columnDefCollection.add(columnDef);
		}

		metaGridLayout.setRowDefCollection(rowDefCollection);
		metaGridLayout.setColumnDefCollection(columnDefCollection);
		// Each child's location must be a CellLocation, and it is copied as is. A child at cell
		// (2, 1) that spans two columns and one row gives x=2, y=1, xSpan=2, ySpan=1.
		Iterator<BaseDesignComponent2> itr = designGridLayoutPanel.getComponents().iterator();

		BaseDesignComponent2 comp = null;
		while (itr.hasNext()) {
			comp = itr.next();
			CellLocation cuLoc = (CellLocation) comp.getLocation();
			MetaLayoutSpan metaLayoutSpan = new MetaLayoutSpan();
			metaLayoutSpan.setKey(comp.getKey());
			metaLayoutSpan.setX(cuLoc.getX());
			metaLayoutSpan.setY(cuLoc.getY());
			metaLayoutSpan.setXSpan(cuLoc.getXSpan());
			metaLayoutSpan.setYSpan(cuLoc.getYSpan());
			metaGridLayout.add(metaLayoutSpan);
		}

		return metaGridLayout;
	}

	/**
	 * Each child's location is cast to DefSize and stored as that pane's size, in child order. The
	 * panel's orientation is set on the layout after all the items.
	 */
	private MetaComponentLayout<?> getMetaSplitLayout(BaseDesignComponent2 component) {
		DesignSplitPanel2 designSplitPanel = (DesignSplitPanel2) component;
		MetaSplitLayout splitLayout = new MetaSplitLayout();
		Iterator<BaseDesignComponent2> itr = designSplitPanel.getComponents().iterator();
		BaseDesignComponent2 comp = null;
		int i = 0;
		for(int count = designSplitPanel.getComponents().size(); itr.hasNext(); ++i) {
			comp = itr.next();
			MetaLayoutSplitItem splitItem = new MetaLayoutSplitItem();
			splitItem.setKey(comp.getKey());
			if (i < count) {
				splitItem.setSize((DefSize) comp.getLocation());
			}

			splitLayout.add(splitItem);
		}

		splitLayout.setOrientation(designSplitPanel.getOrientation());
		return splitLayout;
	}

	/**
	 * Each child's location must be a ColumnPos. Its starting column X1 becomes x, its row index
	 * becomes y, and its column span is kept.
	 */
	private MetaComponentLayout<?> getMetaColumnLayout(BaseDesignComponent2 component) {
		DesignColumnLayoutPanel2 columnLayoutPanel = (DesignColumnLayoutPanel2) component;
		MetaColumnLayout metaColumnLayout = new MetaColumnLayout();
		Iterator<BaseDesignComponent2> itr = columnLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp = null;
		while (itr.hasNext()) {
			comp = itr.next();
			ColumnPos colPos = (ColumnPos) comp.getLocation();
			MetaLayoutSpan metaLayoutSpan = new MetaLayoutSpan();
			metaLayoutSpan.setKey(comp.getKey());
			metaLayoutSpan.setX(colPos.getX1());
			metaLayoutSpan.setY(colPos.getRowIndex());
			metaLayoutSpan.setXSpan(colPos.getXSpan());
			// Column layouts place each item in a single row, so the row span is always 1.
			metaLayoutSpan.setYSpan(1);
			metaColumnLayout.add(metaLayoutSpan);
		}

		return metaColumnLayout;
	}

	/**
	 * Each child's location must be an Integer direction code. It is stored unchanged as the
	 * item's value, one entry per child.
	 */
	private MetaComponentLayout<?> getMetaBorderLayout(BaseDesignComponent2 component) {
		DesignBorderLayoutPanel2 borderLayoutPanel = (DesignBorderLayoutPanel2) component;
		MetaBorderLayout metaBorderLayout = new MetaBorderLayout();
		Iterator<BaseDesignComponent2> itr = borderLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp = null;

		while (itr.hasNext()) {
			comp = itr.next();
			int direction = (Integer) comp.getLocation();
			MetaLayoutDirection metaLayoutDirection = new MetaLayoutDirection();
			metaLayoutDirection.setKey(comp.getKey());
			metaLayoutDirection.setValue(direction);
			metaBorderLayout.add(metaLayoutDirection);
		}

		return metaBorderLayout;
	}

	/**
	 * Records one entry per child, in the panel's child order, keyed by the child's key.
	 */
	private MetaComponentLayout<?> getMetaFlexFlowLayout(BaseDesignComponent2 component) {
		DesignFlexFlowLayoutPanel2 flexFlowLayoutPanel = (DesignFlexFlowLayoutPanel2) component;
		MetaFlexFlowLayout metaFlexFlowLayout = new MetaFlexFlowLayout();
		Iterator<BaseDesignComponent2> itr = flexFlowLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp = null;

		while (itr.hasNext()) {
			comp = itr.next();
			MetaLayoutFlowIndex metaLayoutFlowIndex = new MetaLayoutFlowIndex();
			metaLayoutFlowIndex.setKey(comp.getKey());
			metaLayoutFlowIndex.setHeight(component.getSize() == null ? null : component.getSize().getHeight());
			metaFlexFlowLayout.add(metaLayoutFlowIndex);
		}

		return metaFlexFlowLayout;
	}

    /**
     * Orientation comes from the panel. For each child, height and width come from the child's own
     * Size, and both are null when it has none. Its weight is copied too.
     */
    private MetaComponentLayout<?> getMetaLinearLayoutPanel(BaseDesignComponent2 component) {
        DesignLinearLayoutPanel2 linearLayoutPanel = (DesignLinearLayoutPanel2) component;
        MetaLinearLayout metaLinearLayout = new MetaLinearLayout();
        metaLinearLayout.setOrientation(linearLayoutPanel.getOrientation());
        Iterator<BaseDesignComponent2> itr = linearLayoutPanel.getComponents().iterator();
        BaseDesignComponent2 comp = null;

        while(itr.hasNext()) {
            comp = itr.next();
            MetaLinearItem linearItem = new MetaLinearItem();
            linearItem.setKey(comp.getKey());
            Size size = comp.getSize();
            linearItem.setHeight(size == null ? null : size.getHeight());
            linearItem.setWidth(size == null ? null : size.getWidth());

            linearItem.setWeight(comp.getWeight());
            metaLinearLayout.add(linearItem);
        }
        return metaLinearLayout;
    }
	
	/**
	 * Builds one flow-index entry per child, keyed by the child's key, in the panel's child order.
	 */
	private MetaComponentLayout<?> getMetaFlowLayout(BaseDesignComponent2 component) {
		DesignFlowLayoutPanel2 flowLayoutPanel = (DesignFlowLayoutPanel2) component;
		MetaFlowLayout metaFlowLayout = new MetaFlowLayout();
		Iterator<BaseDesignComponent2> itr = flowLayoutPanel.getComponents().iterator();
		BaseDesignComponent2 comp = null;

		while (itr.hasNext()) {
			comp = itr.next();
			MetaLayoutFlowIndex metaLayoutFlowIndex = new MetaLayoutFlowIndex();
			metaLayoutFlowIndex.setKey(comp.getKey());
			metaLayoutFlowIndex.setHeight(component.getSize() == null ? null : component.getSize().getHeight());
			metaFlowLayout.add(metaLayoutFlowIndex);
		}

		return metaFlowLayout;
	}

	/**
	 * Null children are skipped. Each remaining child becomes one tab item carrying its key and
	 * caption, so tab order follows child order.
	 */
	private MetaComponentLayout<?> getMetaTabPanel(BaseDesignComponent2 component) {
		BaseDesignPanel2 tabPanel = (BaseDesignPanel2) component;
		MetaTabLayout metaTabLayout = new MetaTabLayout();
		Iterator<BaseDesignComponent2> itr = tabPanel.getComponents().iterator();
		BaseDesignComponent2 comp = null;

		while (itr.hasNext()) {
			comp = itr.next();
			if (comp != null) {
				MetaLayoutTabItem metaLayoutTabItem = new MetaLayoutTabItem();
				metaLayoutTabItem.setKey(comp.getKey());
				metaLayoutTabItem.setCaption(comp.getCaption());
				metaTabLayout.add(metaLayoutTabItem);
			}
		}

		return metaTabLayout;
	}

	/**
	 * Works the same way as the tab builder: null children are skipped, and each remaining child
	 * becomes one wizard step holding its key and caption, in child order.
	 */
	private MetaComponentLayout<?> getMetaWizardPanel(BaseDesignComponent2 component) {
		BaseDesignPanel2 wizardPanel = (BaseDesignPanel2) component;
		MetaWizardLayout metaWizardLayout = new MetaWizardLayout();
		Iterator<BaseDesignComponent2> itr = wizardPanel.getComponents().iterator();
		BaseDesignComponent2 comp = null;

		while (itr.hasNext()) {
			comp = itr.next();
			if (comp != null) {
				MetaLayoutWizardItem metaLayoutWizardItem = new MetaLayoutWizardItem();
				metaLayoutWizardItem.setKey(comp.getKey());
				metaLayoutWizardItem.setCaption(comp.getCaption());
				metaWizardLayout.add(metaLayoutWizardItem);
			}
		}

		return metaWizardLayout;
	}

	/**
	 * Column widths and row height (cut to int) come from the design control. Repeat count, repeat
	 * gap, row gap and column gap come from the panel's meta object, which must be a
	 * MetaFluidTableLayoutPanel.
	 */
	private MetaComponentLayout<?> getMetaFluidTableLayout(BaseDesignComponent2 component) {
		DesignFluidTableLayoutPanel2 control = (DesignFluidTableLayoutPanel2) component;
		MetaFluidTableLayoutPanel meta = (MetaFluidTableLayoutPanel) component.getMetaObject();
		MetaFluidTableLayout fluidTableLayout = new MetaFluidTableLayout();
		MetaLayoutColumnCollection columnCollection = new MetaLayoutColumnCollection();
		int columnCount = control.getColumnCount();

		for(int i = 0; i < columnCount; ++i) {
			MetaLayoutColumn column = new MetaLayoutColumn();
			column.setWidth(control.getColumn(i));
			columnCollection.add(column);
		}

		fluidTableLayout.setColumnCollection(columnCollection);
		fluidTableLayout.setRowHeight((int) control.getRowHeight());
		fluidTableLayout.setRepeatCount(meta.getRepeatCount());
		fluidTableLayout.setRepeatGap(meta.getRepeatGap());
		fluidTableLayout.setRowGap(meta.getRowGap());
		fluidTableLayout.setColumnGap(meta.getColumnGap());
		Iterator<?> itr = control.getComponents().iterator();
		BaseDesignComponent2 comp = null;
		
		
		// The first pass collects the key of every component that is some other component's buddy.
		// This lets the second pass skip buddies whether they come before or after their owner in
		// the list. For example, if label A has buddy B, only A gets a row entry.
		StringHashSet buddySet = new StringHashSet();

		while (itr.hasNext()) {
			comp = (BaseDesignComponent2) itr.next();
			BaseDesignComponent2 buddy = comp.getBuddy();
			if (buddy != null) {
				buddySet.add(buddy.getKey());
			}
		}

		// A new iterator is needed because the first pass used up the previous one.
		itr = control.getComponents().iterator();

		// Buddy components get no row entry of their own
		while (itr.hasNext()) {
			comp = (BaseDesignComponent2) itr.next();
			// Each component whose key is in the buddy set is left out, so every row entry belongs
			// to a component that is not a buddy.
			if (!buddySet.contains(comp.getKey())) {
				MetaLayoutRowIndex layoutRowIndex = new MetaLayoutRowIndex();
				layoutRowIndex.setKey(comp.getKey());
				fluidTableLayout.add(layoutRowIndex);
			}
		}

		return fluidTableLayout;
	}
}
