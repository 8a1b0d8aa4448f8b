/*
 * A dictionary browser component. build() places a tree (DictViewImpl) in a scroll pane inside a
 * BorderPane and routes clicks, selection changes and paging to a DictViewHandler that loads the
 * data. Dictionaries whose data object has secondary type 5 get a keyword search bar and a pager
 * and load page by page through gotoPage. Other dictionaries load lazily through expandRow, and
 * BranchEventHandler fetches children the first time a branch expands. showData and
 * dependedValueChange pull the current filter from the handler; a changed filter reloads page 0 or
 * the root. setItemKey and setStyle must come before build, and setHandler before any user
 * interaction.
 */
package com.vellelia.yes.fxapp.form.dictview;

import java.util.LinkedHashMap;
import java.util.Map;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.dictview.IDictView;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;

public class DictView extends BaseComponent implements IDictView {

    /**
     * Caps how many page number buttons the pager shows at once. It is read when the pager is
     * built, so changing it later does not affect existing views.
     */
    public static int PAGE_INDICATOR_COUNT = 3;

    DictViewImpl impl = null;

    DictViewHandler handler = null;

    /**
     * Stays null unless build took the type 5 path, so the page methods below need that type.
     */
    private CxPagination pagination = null;
    private BorderPane panel = null;

    private TextField fuzzyField = null;

    /**
     * Set in build from the data object's secondary type. The value 5 selects paged loading with
     * the search bar.
     */
    private int type = 0;

    /**
     * Insertion order is kept. Adding the same key again replaces its caption but keeps its first
     * position.
     */
    private final Map<String, String> columns = new LinkedHashMap<String, String>();
    /**
     * A one-shot flag. Keyword searches and filter reloads set it to false before jumping to page
     * 0, and setTotalRowCount applies it to the pager and resets it to true when the page count
     * changes.
     */
    boolean usePageIndex = true;

    public DictView(IComponentSite site, BaseComponent parent) {
        super(site, parent);
    }

    public void build(Form form) throws Throwable {
        // The item key must already be set, because it names the data object whose metadata drives
        // this view.
        MetaDataObject metaDataObject = this.site.getVE().getMetaFactory().getDataObject(this.getItemKey());
        this.type = metaDataObject.getSecondaryType();

        this.impl = new DictViewImpl(form, metaDataObject, (MetaDictView) getMetaObject());
        // The style is copied into the tree only here, so setStyle after build does not reach it.
        this.impl.setStyle(this.style);
        this.impl.addEventHandler(MouseEvent.MOUSE_CLICKED,
                new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent ev) {
                        // JavaFX fires a click with count 1 before the one with count 2, so a
                        // double click runs rowClick first and then rowDblClick. The selected item
                        // passed on may be null when nothing is selected.
                        if (ev.getClickCount() == 1) {
                            MetaDictView metaDictView = (MetaDictView) DictView.this.getMetaObject();
                            if (metaDictView.getRowClick() == null) {
                                return;
                            }
                            DictViewItem treeItem = (DictViewItem) impl.getSelectionModel().getSelectedItem();
                            handler.rowClick(DictView.this, treeItem);
                        } else if (ev.getClickCount() == 2) {
                            MetaDictView metaDictView = (MetaDictView) DictView.this.getMetaObject();
                            if (metaDictView.getRowDblClick() == null) {
                                return;
                            }
                            DictViewItem treeItem = (DictViewItem) impl.getSelectionModel().getSelectedItem();
                            handler.rowDblClick(DictView.this, treeItem);
                        }
                    }
                });

        this.impl.getSelectionModel().selectedItemProperty()
                .addListener(new ChangeListener<TreeItem<ItemData>>() {
                    public void changed(ObservableValue<? extends TreeItem<ItemData>> ov, TreeItem<ItemData> old_val,
                            TreeItem<ItemData> new_val) {
                        // rowChanged fires only for a non-null item whose OID is above zero, which
                        // leaves out items with OID 0, and only when its ItemData is not equal to
                        // the previous selection's, so reselecting an equal item stays silent.
                        if (new_val != null && new_val.getValue().getOID() > 0l
                                && (old_val == null || (old_val != null
                                        && !old_val.getValue().equals(new_val.getValue())))) {

                            MetaDictView metaDictView = (MetaDictView) DictView.this.getMetaObject();
                            if (metaDictView.getFocusRowChanged() == null) {
                                return;
                            }
                            handler.rowChanged(DictView.this, (DictViewItem) new_val);
                        }
                    }
                });

        panel = new BorderPane();
        ScrollPane sp = new ScrollPane();
        sp.setContent(impl);
        sp.setFitToHeight(true);
        sp.setFitToWidth(true);

        // The paged layout must be built before the scroll pane is set, because initChainDictView
        // fills the panel's top and bottom.
        if (this.type == 5) {
            this.initChainDictView(form);
        }
        panel.setCenter(sp);
    }

    private GridPane queryPane = null;

    private void initChainDictView(Form form) {
        this.pagination = new CxPagination();
        this.pagination.setUsePageIndex(true);
        this.pagination.setSkinStyle(1);
        this.pagination.setMaxPageIndicatorCount(DictView.PAGE_INDICATOR_COUNT);
        this.pagination.currentPageIndexProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                try {
                    // After the handler loads the requested page, the first row is selected. Load
                    // errors are only printed, leaving the pager on the new index.
                    DictView.this.handler.gotoPage(DictView.this, newValue.intValue());
                    DictView.this.impl.getSelectionModel().select(0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        this.fuzzyField = new TextField();
        this.fuzzyField.setPromptText(StringTable.getString(form, "", "InputKeyWords"));
        this.fuzzyField.setOnKeyPressed(new EventHandler<KeyEvent>() {

            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    if (DictView.this.handler != null) {
                        try {
                            // A new search always restarts at page 0 with page-index use turned
                            // off for the next page-count change.
                            DictView.this.usePageIndex = false;
                            DictView.this.handler.gotoPage(DictView.this, 0);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        Button gotoButton = new Button();
        EventHandler<ActionEvent> onActionHandler = new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                if (DictView.this.handler != null) {
                    try {
                        DictView.this.usePageIndex = false;
                        DictView.this.handler.gotoPage(DictView.this, 0);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        gotoButton.setOnAction(onActionHandler);
        gotoButton.setGraphic(new ImageView(DictIcon.SEARCH_ICON()));
        gotoButton.setAlignment(Pos.CENTER_RIGHT);
        this.queryPane = new GridPane();

        // Column 0 takes all spare width for the text field, column 1 is a fixed 5 px gap, and
        // column 2 holds the search button at its own size.
        ColumnConstraints column1 = new ColumnConstraints();
        column1.setHgrow(Priority.ALWAYS);
        ColumnConstraints column2 = new ColumnConstraints();
        column2.setMaxWidth(5);
        column2.setMinWidth(5);
        ColumnConstraints column3 = new ColumnConstraints();
        this.queryPane.getColumnConstraints().addAll(column1, column2, column3);

        this.queryPane.add(this.fuzzyField, 0, 0);
        this.queryPane.add(gotoButton, 2, 0);
        this.panel.setPadding(new Insets(0.0, 2.0, 5.0, 2.0));
        BorderPane.setMargin(this.queryPane, new Insets(5.0, 0.0, 5.0, 0.0));
        this.panel.setTop(this.queryPane);
        this.panel.setBottom(this.pagination);
    }

    /**
     * Needs the search field, which exists only for type 5 after build; isHiddenFuzzyBar tells
     * whether it is there.
     */
    public String getFuzzyValue() {
        return this.fuzzyField.getText();
    }

    public void setFuzzyValue(String value) {
        this.fuzzyField.setText(value);
    }

    private IDictFilter dictFilter = null;

    public void setDictFilter(IDictFilter dictFilter) {
        this.dictFilter = dictFilter;
    }

    public IDictFilter getDictFilter() {
        return this.dictFilter;
    }

    @Override
    public Node toNode() {
        return this.panel;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void addColumn(String key, String caption) {
        this.columns.put(key, caption);
    }

    public Map<String, String> getColumns() {
        return this.columns;
    }

    public String getTagName() {
        return "DictView";
    }

    public int getTotalRowCount() {
        return this.totalRowCount;
    }

    /**
     * The fuzzy search bar is built for type 5 dictionaries only.
     */
    public boolean isHiddenFuzzyBar() {
        return this.fuzzyField == null;
    }

    public IDictViewItem getSelectionItem() {
        return (DictViewItem) this.impl.getSelectionModel().getSelectedItem();
    }

    public DictViewItem getTreeItem(int pos) {
        return (DictViewItem) this.impl.getTreeItem(pos);
    }

    public DictViewItem getRootRow() {
        return (DictViewItem) this.impl.getRoot();
    }

    public void addNode(DictViewItem parentItem, DictViewItem childItem) {
    }

    private String itemKey = "";

    public String getItemKey() {
        return this.itemKey;
    }

    public void setItemKey(String value) {
        this.itemKey = value;
    }

    public void setHandler(DictViewHandler oHandler) {
        this.handler = oHandler;
    }

    public DictViewHandler getHandler() {
        return this.handler;
    }

    /**
     * Rows per page; it is the divisor in setTotalRowCount, so it must be positive.
     */
    private int pageRowCount = 50;
    private int totalRowCount = 0;

    public void setPageRowCount(int newRowCount) {
        this.pageRowCount = newRowCount;
    }

    public void setTotalRowCount(int newRowCount) {
        this.totalRowCount = newRowCount;
        // Ceiling division: 120 rows at 50 per page gives (120 + 49) / 50 = 3 pages. 0 rows gives
        // 0, which is raised to 1 so the pager always has a page.
        int pageCount = (this.totalRowCount + this.pageRowCount - 1) / this.pageRowCount;
        if (pageCount < 1) {
            pageCount = 1;
        }
        // The pager is only touched when the count really changes. Otherwise usePageIndex keeps
        // its value, including a false set by a search, until the next change.
        if (pageCount != this.pagination.getPageCount()) {
            this.pagination.setUsePageIndex(this.usePageIndex);
            this.pagination.setPageCount(pageCount);
            this.usePageIndex = true;
        }
    }

    public int getCurrentPageIndex() {
        return this.pagination.getCurrentPageIndex();
    }

    public BranchEventHandler getBranchEventHandler() {
        return this.branchEventHandler;
    }

    /**
     * One shared instance per view, handed out by getBranchEventHandler.
     */
    private BranchEventHandler branchEventHandler = new BranchEventHandler();

    class BranchEventHandler implements EventHandler<TreeItem.TreeModificationEvent<ItemData>> {

        @Override
        public void handle(TreeItem.TreeModificationEvent<ItemData> ev) {
            try {
                // Selection is cleared before children are loaded so that no stale selected row
                // points into the branch being filled.
                DictView.this.impl.getSelectionModel().clearSelection();
                DictViewItem parentItem = (DictViewItem) ev.getSource();
                // Children are fetched only on the first expansion; isLoaded stops later
                // expansions from loading again.
                if (!(parentItem).isLoaded()) {
                    DictView.this.handler.expandRow(DictView.this, parentItem);
                }
                // Selecting the branch follows its expansion only while the component is enabled.
                if (isEnable()) {
                    DictView.this.impl.getSelectionModel().select(parentItem);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public void setRoot(DictViewItem item) {
        this.impl.setRoot(item);
    }

    public DictViewModel getDataModel() {
        return this.impl.getModel();
    }

    @Override
    public Object getValue() {
        return null;
    }

    public String getStringValue() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setVisible(boolean newValue) {

    }

    public void setEnable(boolean newValue) {
        super.impl_setEnable(newValue);
        // Disabling the panel disables the tree, the search bar and the pager together. The panel
        // exists only after build.
        this.panel.setDisable(!newValue);
    }

    @Override
    public void setError(boolean newValue, String msg) {

    }

    @Override
    public void setRequiredMark(boolean required) {

    }

    public void repaint() {

    }

    @Override
    public void requestFocus() {

    }

    @Override
    public int getComponentType() {
        return 244;
    }

    @Override
    public Dimension2D getPreferredSize(int refWidth, int refHeight) {
        return null;
    }

    @Override
    public boolean isSupportDataBinding() {
        return false;
    }

    @Override
    public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {

    }

    @Override
    public void setFont(Font newValue) {

    }

    @Override
    public void setMaxHeight(double maxHeight) {


    }

    @Override
    public void setMaxWidth(double maxWidth) {

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {

    }

    public void refreshNode(DictViewItem node) {

    }

    public void removeNode(DictViewItem node) {

    }

    public void addNodeByItem(IDictViewItem parentItem, Item node) throws Throwable {
        if (parentItem == null) {
            // A null parent means the new item is added under the root.
            parentItem = (DictViewItem) this.impl.getRoot();
        }
        // The model turns the raw dictionary Item into a tree item bound to this view before it is
        // attached.
        DictViewItem newViewItem = this.impl.getModel().createNode(this, node);
        this.impl.addNode((DictViewItem) parentItem, newViewItem);
    }

    public void removeNode(String nodeKey) throws Throwable {
        // Clearing first keeps the selection from referring to the removed node.
        this.impl.getSelectionModel().clearSelection();
        this.impl.removeNode(nodeKey);
    }

    public void showData() {
        try {
            // The filter is taken again from the handler on each call; refreshFilter reports
            // whether it changed.
            this.dictFilter = this.handler.getDictFilter(this.itemKey);
            boolean change = this.handler.refreshFilter(this.dictFilter);
            // Paged dictionaries always reload from page 0. Tree dictionaries drop loaded children
            // only when the filter changed, then call expandRow on the root either way.
            if (this.getType() == 5) {
                this.usePageIndex = false;
                this.handler.gotoPage(this, 0);
            } else {
                if (change) {
                    DictViewItem root = this.getRootRow();
                    if (root.isLoaded()) {
                        // Clearing and marking the root unloaded makes the next expandRow fetch
                        // its children again under the new filter.
                        root.clear();
                        root.setLoaded(false);
                    }
                }
                this.handler.expandRow(this, this.getRootRow());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public DictViewItem getSelectedNode() {
        DictViewItem selectedItem = (DictViewItem) this.impl.getSelectionModel().getSelectedItem();
        return selectedItem;
    }

    private int stateMask = 7;

    public void setStateMask(int stateMask) {
        this.stateMask = stateMask;
    }

    public int getStateMask() {
        return this.stateMask;
    }

    public void expandNode(IDictViewItem root) {
        ((DictViewItem) root).setExpanded(true);
    }

    public IDictViewItem findDictViewItem(String key) {
        return this.impl.findDictViewItem(key);
    }

    /**
     * The first key is looked up anywhere in the tree and each later key as a child of the
     * previous item. For {"A","B","C"}, A is found, then its child B, then expandRow(B) if asked,
     * then B's child C. Neither A nor C is passed to expandRow, so A's children must already be
     * loaded. Any missing key returns null.
     */
    public IDictViewItem findDictViewItem(String[] path, boolean expandNode) throws Throwable {
        if (path == null || path.length == 0) {
            return null;
        }
        DictViewItem dictViewItem = this.impl.findDictViewItem(path[0].toString());
        if (dictViewItem != null) {
            for (int i = 1; i < path.length; i++) {
                String key = path[i];
                dictViewItem = dictViewItem.getChild(key);
                if (dictViewItem == null) {
                    return null;
                }
                if (i == path.length - 1) {
                    break;
                }
                if (expandNode) {
                    handler.expandRow(this, dictViewItem);
                }

            }

            return dictViewItem;
        }
        return null;
    }

    private void expandTo(DictViewItem dictViewItem) {
        // Every ancestor is expanded so that the item is visible before it is selected.
        TreeItem<ItemData> parent = dictViewItem.getParent();
        while (parent != null) {
            parent.setExpanded(true);
            parent = parent.getParent();
        }

    }

    public void select(IDictViewItem dictViewItem) {
        DictViewItem oldValue = (DictViewItem) this.impl.getSelectionModel().getSelectedItem();
        // The selection moves only when the item's value differs from the current one. rowClick
        // still fires afterwards whenever it is configured, even if the selection did not move.
        if (oldValue == null || (oldValue != null
                && !oldValue.getValue().equals(((DictViewItem) dictViewItem).getValue()))) {
            expandTo((DictViewItem) dictViewItem);
            this.impl.getSelectionModel().select((DictViewItem) dictViewItem);
        }

        MetaDictView metaDictView = (MetaDictView) DictView.this.getMetaObject();
        if (metaDictView.getRowClick() != null) {
            handler.rowClick(this, (DictViewItem) dictViewItem);
        }
    }

    public void clearSelection() {
        this.impl.getSelectionModel().clearSelection();
    }

    public void refreshNode(IDictViewItem dictViewItem) throws Throwable {
        this.impl.refreshNode((DictViewItem) dictViewItem);
    }

    public Object getOldValue() {
        return null;
    }

    @Override
    public void dependedValueChange(String fieldKey, String relFieldKey, Object value) throws Throwable {
        // There are three cases. A filter not equal to the current one is refreshed and adopted,
        // and it always forces a reload. An equal filter reloads only if its dependency names
        // relFieldKey and refreshFilter reports a change. A filter that turns null, with an old
        // one present, is dropped and forces a reload. If both are null, nothing happens.
        IDictFilter filter = this.handler.getDictFilter(this.getItemKey());
        boolean refresh = false;
        if (filter != null && !filter.equals(this.dictFilter)) {
            this.handler.refreshFilter(filter);
            this.dictFilter = filter;
            refresh = true;
        } else if (filter != null) {
            FilterDependency dependency = this.dictFilter.getDependency();
            if (dependency != null && dependency.contains(relFieldKey)) {
                refresh = this.handler.refreshFilter(this.dictFilter);
            }
        } else if (this.dictFilter != null) {
            this.dictFilter = null;
            refresh = true;
        }
        if (!refresh) {
            return;
        }
        // This reload matches showData, except that the root is always cleared here because a
        // reload was already decided.
        if (this.getType() == 5) {
            this.usePageIndex = false;
            this.handler.gotoPage(this, 0);
        } else {
            DictViewItem root = this.getRootRow();
            if (root.isLoaded()) {
                root.clear();
                root.setLoaded(false);
            }
            this.handler.expandRow(this, this.getRootRow());
        }
    }

    /**
     * Read once in build and passed to the tree.
     */
    String style = null;

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public void setForeColor(String color) {

    }

    @Override
    public void setBackColor(String color) {

    }

}
