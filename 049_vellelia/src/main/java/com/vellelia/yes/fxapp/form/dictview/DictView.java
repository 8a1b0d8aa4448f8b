/*
 * A dictionary view component that wraps a tree in a scroll pane inside a border pane. For
 * secondary type 5 it also places a keyword field with a search button above the tree and a pager
 * below it. build must run before toNode or any method that reaches impl or panel, and a
 * DictViewHandler must be set before showData or dependedValueChange. Type 5 views load rows one
 * page at a time through handler.gotoPage. Other types load children lazily through
 * handler.expandRow on the root. dictFilter keeps the last filter the handler resolved, and
 * dependedValueChange compares against it to decide whether to reload.
 */
package com.vellelia.yes.fxapp.form.dictview;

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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;

public class DictView extends BaseComponent implements IDictView {
	/**
	 * Maximum number of page indicators on the pager; the handler also passes this value as the
	 * start page index of each query.
	 */
	public static int PAGE_INDICATOR_COUNT = 3;
	DictViewImpl impl = null;

	DictViewHandler handler = null;

	private CxPagination pagination = null;
	private BorderPane panel = null;
	private TextField fuzzyField = null;
	private int type = 0;

	/**
	 * showData and dependedValueChange set this to false before a reload from page 0.
	 * setTotalRowCount hands it to the pager once and then sets it back to true.
	 */
	boolean usePageIndex = true;
	private IDictFilter dictFilter = null;
	/**
	 * Passed to the tree service with every children and query request.
	 */
	private int stateMask = 7;

	private GridPane queryPane = null;

	private String itemKey = "";
	/**
	 * Divisor in setTotalRowCount, so it must be positive. This field is separate from the
	 * metadata page row count that the handler uses to compute page offsets.
	 */
	private int pageRowCount = 50;
	private int totalRowCount = 0;
	private DictViewTreeModificationHandler branchEventHandler = new DictViewTreeModificationHandler(this);

	String style = null;

	public DictView(IComponentSite site, BaseComponent parent) {
		super(site, parent);
	}

	/**
	 * itemKey must be set before this call because the data object is looked up by it. style must
	 * also be set first, because it is copied to impl only here.
	 */
	public void build(Form form) throws Throwable {
		MetaDataObject meta = site.getVE().getMetaFactory().getDataObject(getItemKey());
		this.type = meta.getSecondaryType();
		this.impl = new DictViewImpl(form, meta, (MetaDictView) this.getMetaObject());
		this.impl.setStyle(this.style);
		this.impl.addEventHandler(MouseEvent.MOUSE_CLICKED, new DictViewMouseHandler(this));
		this.impl.getSelectionModel().selectedItemProperty().addListener(new DictViewFocusListener(this));
		this.panel = new BorderPane();
		ScrollPane scp = new ScrollPane();
		scp.setContent(this.impl);
		scp.setFitToHeight(true);
		scp.setFitToWidth(true);
		// Only type 5 creates pagination and fuzzyField. For other types, getFuzzyValue,
		// setFuzzyValue, setTotalRowCount and getCurrentPageIndex dereference null.
		if (this.type == 5) {
			this.initChainDictView(form);
		}
		this.panel.setCenter(scp);
	}

	/**
	 * Builds a three-column grid: the keyword field takes all spare width, a fixed 5 px gap
	 * follows, and the search button keeps its natural width.
	 */
	private void initChainDictView(Form form) {
		this.pagination = new CxPagination();
		this.pagination.setUsePageIndex(true);
		this.pagination.setSkinStyle(1);
		this.pagination.setMaxPageIndicatorCount(PAGE_INDICATOR_COUNT);
		this.pagination.currentPageIndexProperty().addListener(new DictViewPageListener(this));

		this.fuzzyField = new TextField();
		this.fuzzyField.setPromptText(StringTable.getString(form, "", "InputKeyWords"));
		this.fuzzyField.setOnKeyPressed(new DictViewEnterKeyHandler(this));
		Button loadBtn = new Button();
		loadBtn.setOnAction(new DictViewActionHandler(this));
		loadBtn.setGraphic(new ImageView(DictIcon.SEARCH_ICON()));
		loadBtn.setAlignment(Pos.CENTER_RIGHT);

		this.queryPane = new GridPane();
		ColumnConstraints columnConstraints0 = new ColumnConstraints();
		columnConstraints0.setHgrow(Priority.ALWAYS);
		ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setMaxWidth(5);
		columnConstraints1.setMinWidth(5);
		ColumnConstraints columnConstraints2 = new ColumnConstraints();
		this.queryPane.getColumnConstraints().addAll(columnConstraints0, columnConstraints1, columnConstraints2);
		this.queryPane.add(this.fuzzyField, 0, 0);
		this.queryPane.add(loadBtn, 2, 0);

		this.panel.setPadding(new Insets(0, 2, 5, 2));
		BorderPane.setMargin(this.queryPane, new Insets(5, 0, 5, 0));
		this.panel.setTop(this.queryPane);
		this.panel.setBottom(this.pagination);
	}

	public String getFuzzyValue() {
		return this.fuzzyField.getText();
	}

	public void setFuzzyValue(String value) {
		this.fuzzyField.setText(value);
	}

	public void setDictFilter(IDictFilter dictFilter) {
		this.dictFilter = dictFilter;
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
		// Ceiling division: 101 rows at 50 per page gives (101+49)/50 = 3 pages, and 0 rows gives
		// 0, which is then raised to 1.
		int pageCount = ((this.totalRowCount + pageRowCount - 1) / pageRowCount);
		if (pageCount <= 0) {
			pageCount = 1;
		}
		// The pager is only touched when the page count changes, so usePageIndex is only consumed
		// and reset on a change.
		if (pageCount != this.pagination.getPageCount()) {
			this.pagination.setUsePageIndex(this.usePageIndex);
			this.pagination.setPageCount(pageCount);
			// 当前请求没用分页索引，由这里修复分页
			this.usePageIndex = true;
		}
	}

	public int getCurrentPageIndex() {
		return this.pagination.getCurrentPageIndex();
	}

	public IDictFilter getDictFilter() {
		return this.dictFilter;
	}

	@Override
	public Node toNode() {
		return this.panel;
	}

	public int getType() {
		return type;
	}

	public IDictViewItem getSelectionItem() {
		// Returns null when nothing is selected.
		return (DictViewItem) this.impl.getSelectionModel().getSelectedItem();
	}

	public DictViewItem getTreeItem(int index) {
		return (DictViewItem) this.impl.getTreeItem(index);
	}

	public DictViewItem getRootRow() {
		TreeItem<ItemData> root = this.impl.getRoot();
		return (DictViewItem) root;
	}

	public void addNode(DictViewItem parent, DictViewItem child) {

	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setHandler(DictViewHandler handler) {
		this.handler = handler;
	}

	public DictViewHandler getHandler() {
		return handler;
	}

	public DictViewTreeModificationHandler getBranchEventHandler() {
		return branchEventHandler;
	}

	public void setRoot(DictViewItem root) {
		this.impl.setRoot(root);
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
	public void setVisible(boolean visible) {
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		this.panel.setDisable(!enable);
	}

	public void setError(boolean isError, String error) {
	}

	@Override
	public void setRequiredMark(boolean required) {
	}

	public void repaint() {
	}

	@Override
	public void requestFocus() {
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@Override
	public int getComponentType() {
		return 244;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setBackColor(String color) {
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setPadding(int top, int left, int bottom, int right) {
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setBackgroundImage(Image image, int padding, boolean widthCut, boolean heightCut) {
	}

	@Override
	public void setMaxHeight(double height) {
	}

	@Override
	public void setMaxWidth(double width) {
	}

	public void refreshNode(DictViewItem node) {
	}

	public void removeNode(DictViewItem node) {

	}

	public void addNodeByItem(IDictViewItem parent, Item item) throws Throwable {
		if (parent == null) {
			// A null parent means the new node is added directly under the root.
			parent = (DictViewItem) this.impl.getRoot();
		}
		DictViewItem node = this.impl.getModel().createNode(this, item);
		this.impl.addNode((DictViewItem) parent, node);
	}

	public void removeNode(String key) throws Throwable {
		// The selection is cleared whatever the key, so after removal nothing is selected.
		this.impl.getSelectionModel().clearSelection();
		this.impl.removeNode(key);
	}

	public void showData() {
		try {
			// Errors in this method are printed and not rethrown to the caller.
			this.dictFilter = this.handler.getDictFilter(this.itemKey);
			boolean filterChanged = this.handler.refreshFilter(this.dictFilter);
			// 多级节点，显示树，单级节点，分页显示
			if (this.getType() == 5) {
				this.usePageIndex = false;
				this.handler.gotoPage(this, 0);
				return;
			}
			// expandRow returns early for a loaded node, so the root is emptied and marked
			// unloaded to force a fresh fetch under the new filter.
			if (filterChanged) {
				DictViewItem root = this.getRootRow();
				if (root.isLoaded()) {
					root.clear();
					root.setLoaded(false);
				}
			}
			DictViewItem root = this.getRootRow();
			this.handler.expandRow(this, root);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public DictViewItem getSelectedNode() {
		return (DictViewItem) this.impl.getSelectionModel().getSelectedItem();
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public int getStateMask() {
		return stateMask;
	}

	public void expandNode(IDictViewItem item) {
		((DictViewItem) item).setExpanded(true);
	}

	public IDictViewItem findDictViewItem(String path) {
		return this.impl.findDictViewItem(path);
	}

	/**
	 * The first path element is looked up in the whole tree, and each later one among the children
	 * of the previous node. For ["A","B","C"]: find A, take its child B, expand B only if
	 * executeEvt is true, then return B's child C. The last node is never expanded, and a
	 * single-element path returns the found item. Any missing step returns null.
	 */
	public IDictViewItem findDictViewItem(String[] pathArr, boolean executeEvt) throws Throwable {
		if (pathArr == null || pathArr.length == 0) {
			return null;
		}

		IDictViewItem findItem = this.impl.findDictViewItem(pathArr[0].toString());

		if (findItem != null) {
			DictViewItem tmp = (DictViewItem) findItem;
			for (int i = 1; i < pathArr.length; i++) {
				tmp = tmp.getChild(pathArr[i]);
				if (tmp == null) {
					return null;
				}
				if (i == pathArr.length - 1) {
					return tmp;
				}
				// single find not load child
				if (executeEvt) {
					this.handler.expandRow(this, tmp);
				}
			}
			return tmp;
		}
		else {
			return null;
		}
	}

	/**
	 * Expands every ancestor up to the root, but not the node itself.
	 */
	private void expandTo(DictViewItem node) {
		DictViewItem tmp = node;
		TreeItem<ItemData> parent = tmp.getParent();
		while (parent != null) {
			parent.setExpanded(true);
			parent = parent.getParent();
		}
	}

	public void select(IDictViewItem item) {
		// 仅当当前选中项与目标项不同时才重新选择
		DictViewItem selectedItem = (DictViewItem) this.impl.getSelectionModel().getSelectedItem();
		// Items are compared by value equality, not identity, so a different tree item that holds
		// an equal value does not replace the current selection.
		if (selectedItem == null || selectedItem != null && !selectedItem.getValue().equals(((DictViewItem) item).getValue())) {
			this.expandTo((DictViewItem) item);
			this.impl.getSelectionModel().select((DictViewItem) item);
		}
		// The row click only runs when the metadata defines one.
		if (((MetaDictView) this.getMetaObject()).getRowClick() != null) {
			this.handler.rowClick(this, (DictViewItem) item);
		}
	}

	public void clearSelection() {

		this.impl.getSelectionModel().clearSelection();
	}

	public void refreshNode(IDictViewItem node) throws Throwable {
		this.impl.refreshNode((DictViewItem) node);

	}

	public Object getOldValue() {
		return null;
	}

	/**
	 * There are four cases. A new non-null filter that differs is refreshed and adopted, and
	 * counts as changed whatever the refresh returns. A switch from a filter to null counts as
	 * changed. Null before and after changes nothing. The same filter reloads only when its
	 * dependency contains fieldKey and the refresh reports a change. On a change, the view reloads
	 * the same way showData does.
	 */
	@Override
	public void dependedValueChange(String itemKey, String fieldKey, Object eventState) throws Throwable {
		boolean changed = false;

		// 刷新当前过滤
		IDictFilter filter = this.handler.getDictFilter(this.getItemKey());
		if (filter == null || !filter.equals(this.dictFilter)) {
			if (filter != null) {
				this.handler.refreshFilter(filter);
				// 从旧改变成新的
				this.dictFilter = filter;
				changed = true;
			}
			else {
				// 从旧的改成了null
				if (this.dictFilter != null) {
					this.dictFilter = null;
					changed = true;
				}
			}
		}
		// 过滤未变
		else {
			// 旧的字段改了，需要刷新
			FilterDependency depend;
			// dictFilter is non-null here, because filter is non-null and equal to it.
			if ((depend = this.dictFilter.getDependency()) != null && depend.contains(fieldKey))
				changed = this.handler.refreshFilter(this.dictFilter);
		}

		if (!changed) {
			return;
		}

		// 多级节点，显示树，单级节点，分页显示
		if (this.getType() == 5) {
			this.usePageIndex = false;
			this.handler.gotoPage(this, 0);
			return;
		}

		DictViewItem root = this.getRootRow();
		if (root.isLoaded()) {
			root.clear();
			root.setLoaded(false);
		}
		this.handler.expandRow(this, root);

	}

}
