/*
 * Walks a MetaForm's component tree depth-first and turns each component's visibility expression
 * and dependency list into VisibleItem objects made by the UIExprManager, collecting them in a
 * VisibleTree. Plain components become single items, while grid and list-view columns, container
 * tab items and table-view detail rows are gathered into a VisibleItemSet with positional indexes.
 * Each keyed item, plus each top-level form operation, is scanned with one shared Lexer into the
 * tree's affect map, which links a referenced key to the items that mention it. build makes a
 * fresh tree, runs the walk, and sorts the affect map only at the end.
 */
package com.vellelia.yes.view.uistruct.visible;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.Item;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.UIExprManager;

import java.util.Iterator;

public class VisibleTreeBuilder {

    /**
     * Source form; read by buildItems for the root block, the lazy-compute flag and the operation
     * collection.
     */
    private MetaForm metaForm = null;
    /**
     * Replaced with a new tree on each build call; every helper writes into it, so helpers are
     * only valid while build is running.
     */
    private VisibleTree visibleTree = null;
    /**
     * Factory for every VisibleItem; the third argument it receives differs by kind of item built
     * here (0, 1, 2 or 3).
     */
    private UIExprManager manager = null;

    public VisibleTreeBuilder(MetaForm form, UIExprManager manager) {
        this.metaForm = form;
        this.manager = manager;
    }

    /**
     * Calling build again discards the previous tree and builds a new one from the same form.
     */
    public VisibleTree build() throws Throwable {
        this.visibleTree = new VisibleTree();

        this.buildItems();

        // Sorting must come after buildItems, because affect entries are appended while items are
        // created and a sort done earlier would miss later additions.
        this.sortAffect(); // 最后对affect做排序

        return this.visibleTree;
    }

    private void buildItems() throws Throwable {
        // A form without a root component yields an empty tree; the early return also skips the
        // operations below.
        MetaComponent root = this.metaForm.getPrimaryBlock().getRoot();
        if (root == null) {
            return;
        }

        // One Lexer serves the whole build; createAffectMap resets it with setContent before each
        // expression, so it carries no state between items.
        final Lexer lexer = new Lexer();

        // When true, items are also recorded under the key of the component that contains them,
        // via addPanelItem.
        boolean isLazyLoadComponent = this.metaForm.getMetaBody().isLazyCompute();

        // The root has no containing component, so it is passed a null panel and is never recorded
        // by addPanelItem.
        MetaComponent nil = null;
        this.buildItems(nil, root, lexer, isLazyLoadComponent);

        MetaOperationCollection operations = this.metaForm.getOperationCollection();
        if (operations != null) {
            // Only the top-level entries of the collection are visited; buildOperation reads a
            // group's own visibility but does not descend into its members.
            for (Iterator<KeyPairCompositeObject> it = operations.iterator(); it.hasNext();) {
                KeyPairCompositeObject metaOperation = it.next();
                this.buildOperation(metaOperation, lexer);
            }
        }
    }

    /**
     * 递归构建组件及其子组件的可见性项
     */
    private void buildItems(MetaComponent panel, MetaComponent component, Lexer lexer, boolean isLazyLoadComponent) throws Throwable {
        // The component is handled before its children, so items enter the tree in pre-order; the
        // component then becomes the panel of each child.
        this.buildComponentItems(panel, component, lexer, isLazyLoadComponent);

        // Children are walked for every control type, including the types that build no item of
        // their own.
        int count = component.getComponentCount();
        for (int i = 0; i < count; ++i) {
            MetaComponent child = component.getComponent(i);
            this.buildItems(component, child, lexer, isLazyLoadComponent);
        }
    }

    private void buildComponentItems(MetaComponent panel, MetaComponent component, Lexer lexer, boolean isLazyLoadComponent) throws Throwable {
        int controlType = component.getControlType();

        switch (controlType) {
            // Type 217 is treated as a MetaGrid: a header item, a column set and row items kept
            // apart by key.
            case 217: {

                this.buildHeadItem(panel, component, lexer, isLazyLoadComponent);

                buildGridColumns(panel, (MetaGrid) component, lexer, isLazyLoadComponent);
                this.buildGridRows((MetaGrid) component);
                break;
            }
            // These types are all cast to MetaListView and get a header item plus a column set.
            case 216:
            case 256:
            case 257:
            case 258:
            case 259:
            case 263:
            case 300:

                this.buildHeadItem(panel, component, lexer, isLazyLoadComponent);
                buildListViewColumns(panel, (MetaListView) component, lexer, isLazyLoadComponent);
                break;

            case 262:
                this.buildHeadItem(panel, component, lexer, isLazyLoadComponent);
                this.buildTabItems(panel, (MetaTabGroup) component, lexer, isLazyLoadComponent);
                break;

            case 228:
                this.buildHeadItem(panel, component, lexer, isLazyLoadComponent);
                this.buildContainerTabItems(panel, (MetaContainer) component, lexer, isLazyLoadComponent);
                break;

            case 264:
                this.buildHeadItem(panel, component, lexer, isLazyLoadComponent);
                this.buildTableViewItems(panel, (MetaTableView) component, lexer, isLazyLoadComponent);
                this.buildTableViewRows(panel, (MetaTableView) component, lexer, isLazyLoadComponent);
                break;

            // No item is made for these types, though buildItems still recurses into their
            // children.
            case 247:
            case 253:
            case 20000:
                break;

            default:
                this.buildHeadItem(panel, component, lexer, isLazyLoadComponent);
                break;
        }
    }

    private void buildTabItems(MetaComponent panel, MetaTabGroup tabGroup, Lexer lexer, boolean isLazyLoadComponent) {
        // Each tab item becomes a direct tree item whose second argument is the tab group's key,
        // without a position index.
        for (int i = 0; i < tabGroup.getItemCollection().size(); ++i) {
            MetaTabItem tabItem = tabGroup.getItemCollection().get(i);

            String key = tabItem.getKey();

            VisibleItem item = this.manager.createVisibleItem(key, tabGroup.getKey(), 0,
                tabItem.getVisible(), tabItem.getVisibleDependency());
            this.visibleTree.add(item);
            if (isLazyLoadComponent && panel != null) {
                this.visibleTree.addPanelItem(panel.getKey(), item);
            }

            // Items with a null or empty key are still added to the tree but never registered in
            // the affect map.
            if (key != null && !key.isEmpty()) {
                this.createAffectMap(item, lexer);
            }
        }

    }

    private void buildContainerTabItems(MetaComponent panel, MetaContainer container, Lexer lexer, boolean isLazyLoadComponent) {
        MetaTabGroup tabGroup = container.getTabGroup();
        if (tabGroup != null) {
            // The set is keyed by the container, and only the set, not each tab item, is recorded
            // against the panel.
            VisibleItemSet items = new VisibleItemSet(container.getKey());
            this.visibleTree.add(items);
            if (isLazyLoadComponent && panel != null) {
                this.visibleTree.addPanelItem(panel.getKey(), items);
            }

            MetaTabItemCollection tabItems = tabGroup.getItemCollection();
            if (tabItems != null) {
                for (int i = 0; i < tabItems.size(); ++i) {
                    MetaTabItem tabItem = tabItems.get(i);

                    String key = tabItem.getKey();

                    VisibleItem item = this.manager.createVisibleItem(key, container.getKey(),
                        1, tabItem.getVisible(), tabItem.getVisibleDependency());
                    // The index is the tab's position in the collection, e.g. the third tab gets
                    // index 2.
                    ExprItemPos pos = new ExprItemPos();
                    pos.setIndex(i);
                    item.setPos(pos);
                    items.add(item);

                    if (key != null && !key.isEmpty()) {
                        this.createAffectMap(item, lexer);
                    }
                }
            }
        }
    }

    private void buildTableViewRows(MetaComponent panel, MetaTableView tableView, Lexer lexer, boolean isLazyLoadComponent) {
        if (tableView.getRows() != null) {
            for (int i = 0; i < tableView.getRows().size(); ++i) {
                MetaTableRow row = tableView.getRows().get(i);

                String key = row.getKey();

                // Each row gets its own key as both first and second argument, like a header item.
                VisibleItem item = this.manager.createVisibleItem(key, key, 0, row.getVisible(),
                    row.getVisibleDependency());
                this.visibleTree.add(item);
                if (isLazyLoadComponent && panel != null) {
                    this.visibleTree.addPanelItem(panel.getKey(), item);
                }

                if (key != null && !key.isEmpty()) {
                    this.createAffectMap(item, lexer);
                }
            }
        }
    }

    /**
     * Rows are handled by their row type; a row of type 1 followed by a type 2 row, or of type 3
     * preceded by one, is skipped here, and row types outside 0 to 3 produce nothing.
     */
    private void buildTableViewItems(MetaComponent panel, MetaTableView tableView, Lexer lexer, boolean isLazyLoadComponent)
                                                                                                                           throws Throwable {
        MetaTableRowCollection tableRowCollection = tableView.getRows();
        if (tableRowCollection == null) {
            return;
        }

        // Tracks the iterator's position so neighbouring rows can be looked up by index.
        int index = 0;
        for (Iterator<MetaTableRow> it = tableRowCollection.iterator(); it.hasNext();) {
            MetaTableRow tableRow = it.next();
            if (tableRow.getRowType() == 0) {
                // The row's root is walked with the table view's own panel, not the table view, as
                // its panel.
                this.buildItems(panel, tableRow.getRoot(), lexer, isLazyLoadComponent);
            } else if (tableRow.getRowType() == 1) {
                MetaTableRow nextRow = null;
                // For the last row there is no next row, so nextRow stays null and the row is
                // built.
                if (index + 1 < tableRowCollection.size()) {
                    nextRow = tableRowCollection.get(index + 1);
                }
                if (nextRow == null || nextRow.getRowType() != 2) {
                    this.buildItems(panel, tableRow.getRoot(), lexer, isLazyLoadComponent);
                }
            } else if (tableRow.getRowType() == 3) {
                MetaTableRow previousRow = null;
                if (index - 1 >= 0) {
                    previousRow = tableRowCollection.get(index - 1);
                }
                if (previousRow == null || previousRow.getRowType() != 2) {
                    this.buildItems(panel, tableRow.getRoot(), lexer, isLazyLoadComponent);
                }
            } else if (tableRow.getRowType() == 2) {
                // 在详细信息中直接取row的根组件
                RefObject<Integer> counter = new RefObject<Integer>(0);
                VisibleItemSet items = new VisibleItemSet(tableRow.getKey());
                this.visibleTree.add(items);
                if (isLazyLoadComponent && panel != null) {
                    this.visibleTree.addPanelItem(panel.getKey(), items);
                }
                // Unlike type 0, 1 and 3 rows, the detail row's components are not walked by
                // buildItems, so their control types are not looked at.
                this.buildTableViewDetailRowColumns(tableRow.getKey(), tableRow.getRoot(), counter, items, lexer, isLazyLoadComponent);
            }

            ++index;
        }
    }

    /**
     * Gives the component and all its descendants consecutive indexes in pre-order; e.g. root R
     * with children A and B, where B has child C, gives R 0, A 1, B 2, C 3.
     */
    private void buildTableViewDetailRowColumns(String tableRowKey, MetaComponent component, RefObject<Integer> counter, VisibleItemSet items, Lexer lexer, boolean isLazyLoadComponent) {
        String key = component.getKey();

        VisibleItem item = this.manager.createVisibleItem(key, tableRowKey,
            1, component.getVisible(), component.getVisibleDependency());
        ExprItemPos pos = new ExprItemPos();
        pos.setIndex(counter.getValue());
        // Incremented before recursing so a child always gets a higher index than its parent.
        counter.setValue(counter.getValue() + 1);
        item.setPos(pos);
        items.add(item);

        if (key != null && !key.isEmpty()) {
            this.createAffectMap(item, lexer);
        }

        int componentCount = component.getComponentCount();
        for (int i = 0; i < componentCount; ++i) {
            buildTableViewDetailRowColumns(tableRowKey, component.getComponent(i), counter, items, lexer, isLazyLoadComponent);
        }

    }

    /**
     * Row items are stored with put under the row key, not added to the visible list, and no
     * affect map is built for them.
     */
    private void buildGridRows(MetaGrid grid) {
        for (Iterator<MetaGridRow> it = grid.getRowCollection().iterator(); it.hasNext();) {
            MetaGridRow row = it.next();
            // Type 2 rows are skipped outright.
            if (row.getRowType() == 2) {
                continue;
            }

            String visible = row.getVisible();
            // Rows without a visibility expression are left out entirely, unlike components, which
            // always get an item.
            if (visible == null || visible.isEmpty()) {
                continue;
            }

            // grid内部的行并不显示在visibleItems，而是单独列出来管理
            VisibleItem item = this.manager.createVisibleItem(row.getKey(), grid.getKey(), 3, visible, "");
            this.visibleTree.put(row.getKey(), item);
        }
    }

    private void buildOperation(KeyPairCompositeObject metaOperation, Lexer lexer) {
        String key, visible, visibleDependency;
        // Object type 0 is read as a single operation; any other type is read as a
        // MetaOperationCollection.
        if (metaOperation.getObjectType() == 0) {
            MetaOperation operation = (MetaOperation) metaOperation;
            visible = operation.getVisible();
            key = operation.getKey();
            visibleDependency = operation.getVisibleDependency();
        }
        else {
            MetaOperationCollection group = (MetaOperationCollection) metaOperation;
            visible = group.getVisible();
            key = group.getKey();
            visibleDependency = group.getVisibleDependency();
        }
        // The item is not added to the tree; its only effect is its entries in the affect map.
        VisibleItem item = this.manager.createVisibleItem(key, key, 2, visible, visibleDependency);
        // An item with size 0 registers nothing, so its dependency list is ignored as well.
        if (item.size() > 0) {
            this.createAffectMap(item, lexer);
        }
    }

    /**
     * Used as the first step for every control type that produces items, so the header item always
     * enters the tree before its columns or tabs.
     */
    private void buildHeadItem(MetaComponent panel, MetaComponent component, Lexer lexer, boolean isLazyLoadComponent) throws Throwable {
        String key = component.getKey();

        VisibleItem item = this.manager.createVisibleItem(key, key, 0, component.getVisible(),
            component.getVisibleDependency());
        this.visibleTree.add(item);
        if (isLazyLoadComponent && panel != null) {
            this.visibleTree.addPanelItem(panel.getKey(), item);
        }

        if (key != null && !key.isEmpty()) {
            this.createAffectMap(item, lexer);
        }
    }

    /**
     * The set enters the tree before any column is built; columns are then added to it in place.
     */
    private VisibleItemSet buildGridColumns(MetaComponent panel, MetaGrid grid, Lexer lexer, boolean isLazyLoadComponent)
                                                                                                                         throws Throwable {
        VisibleItemSet items = new VisibleItemSet(grid.getKey());

        this.visibleTree.add(items);
        if (isLazyLoadComponent && panel != null) {
            this.visibleTree.addPanelItem(panel.getKey(), items);
        }

        // Shared leaf counter that buildColumnsVisible advances across nested column groups.
        RefObject<Integer> col = new RefObject<Integer>(0);
        MetaGridColumnCollection columnCollection = grid.getColumnCollection();

        this.buildColumnsVisible(grid, columnCollection, items, lexer, col);

        return items;
    }

    private void buildColumnsVisible(MetaGrid grid, MetaGridColumnCollection columnCollection, VisibleItemSet items, Lexer lexer, RefObject<Integer> col)
                                                                                                                                                        throws Throwable {

        for (Iterator<MetaGridColumn> it = columnCollection.iterator(); it.hasNext();) {
            MetaGridColumn column = it.next();
            MetaGridColumnCollection cl = column.getColumnCollection();
            // A column with sub-columns is only a group: it gets no item itself and its leaves are
            // numbered in order. E.g. columns X, G(Y, Z), W give X 0, Y 1, Z 2, W 3.
            if (cl != null && cl.size() > 0) {
                this.buildColumnsVisible(grid, cl, items, lexer, col);
            }
            else {
                this.buildColumn(grid, column, items, lexer, col);
            }
        }

    }

    private void buildColumn(MetaGrid grid, MetaGridColumn column, VisibleItemSet items, Lexer lexer, RefObject<Integer> col)
                                                                                                                              throws Throwable {

        String key = column.getKey();

        // Each leaf's second argument is the grid's key, tying every column item to its grid.
        VisibleItem item = this.manager.createVisibleItem(key, grid.getKey(),
            1, column.getVisible(), column.getVisibleDependency());
        ExprItemPos pos = new ExprItemPos();
        pos.setIndex(col.getValue());
        // Advanced after reading so the first leaf gets index 0.
        col.setValue(col.getValue() + 1);
        item.setPos(pos);
        items.add(item);

        if (key != null && !key.isEmpty()) {
            this.createAffectMap(item, lexer);
        }
    }

    private VisibleItemSet buildListViewColumns(MetaComponent panel, MetaListView listView, Lexer lexer, boolean isLazyLoadComponent)
                                                                                                                                         throws Throwable {
        VisibleItemSet items = new VisibleItemSet(listView.getKey());

        this.visibleTree.add(items);

        if (isLazyLoadComponent && panel != null) {
            this.visibleTree.addPanelItem(panel.getKey(), items);
        }

        int colIndex = 0;
        for (Iterator<MetaListViewColumn> it = listView.getColumnCollection().iterator(); it.hasNext();) {
            MetaListViewColumn column = it.next();
            String key = column.getKey();

            // List-view columns pass an empty dependency string, so only the visibility expression
            // feeds the affect map.
            VisibleItem item = this.manager.createVisibleItem(key, listView.getKey(), 1, column.getVisible(), "");
            ExprItemPos pos = new ExprItemPos();
            // Post-increment gives the first column index 0, the next 1, and so on.
            pos.setIndex(colIndex++);
            item.setPos(pos);
            items.add(item);

            if (key != null && !key.isEmpty()) {
                this.createAffectMap(item, lexer);
            }
        }

        return items;
    }

    /**
     * Builds the reverse index: for each key that an item's expressions or dependencies name, the
     * item is added to that key's VisibleAffectItemSet, creating the set on first use.
     */
    private void createAffectMap(VisibleItem item, Lexer lexer) {
        for (Item expr : item.getItems()) {

            String content = expr.getContent();
            // Null or empty expressions are skipped without touching the Lexer.
            if (content != null && !content.isEmpty()) {
                lexer.setContent(content);

                int type = lexer.next();
                // The Lexer returns -1 when the content is used up; only tokens of type 15 are
                // taken as references.
                while (type != -1) {
                    if (type == 15) {
                        String ref = lexer.getLexValue();
                        // 获取此组件对应的影响结构，如果不存在，新建之。
                        VisibleAffectItemSet affects = this.visibleTree.getAffect(ref);
                        if (affects == null) {
                            affects = new VisibleAffectItemSet(ref);
                            this.visibleTree.addAffect(ref, affects);
                        }

                        // addItem is called once per occurrence, so an expression naming the same
                        // key twice calls it twice for this item.
                        affects.addItem(item);
                    }

                    type = lexer.next();
                }
            }
        }

        // depends
        for (String depend : item.getDepends()) {
            // Dependency keys are trimmed before lookup, so spaces around them do not create
            // separate affect sets; they are not checked for emptiness.
            depend = depend.trim();
            VisibleAffectItemSet affects = this.visibleTree.getAffect(depend);
            if (affects == null) {
                affects = new VisibleAffectItemSet(depend);
                this.visibleTree.addAffect(depend, affects);
            }
            affects.addItem(item);
        }
    }

    /**
     * Delegates to the tree; kept separate so build can call it as its last step.
     */
    private void sortAffect() {
        this.visibleTree.sortAffect();
    }

}
