/*
 * Paged, searchable item table. A fuzzy-search field and a search button sit above a table and a
 * pagination bar, all inside the VBox returned by toPane. The constructor adds one column per
 * display column of the data object named by itemKey, then loads page zero through
 * UserListPaneHandler.gotoPage. That handler clears the rows, adds new ones through a load
 * callback and calls setTotalRowCount, which resizes the pagination bar. The selection, page, key
 * and button listeners are all given this pane.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainerPane;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class UserListPane implements IContainerPane {

	/** 翻页导航条控件的页码指示器数量 */
	public static int PAGE_INDICATOR_COUNT = 3;
	/** ListView或者TableView的实现类 */
	BaseItemTableView impl = null;
	/** 处理器，数据相关的操作由Handler反向调用 */
	UserListPaneHandler handler = null;
	/**字典类别值*/
	private String itemKey;
	/** 翻页导航条 */
	CxPagination pagination = null;
	/** 垂直布局容器 */
	private VBox vbox = null;
	/** 搜索文本框：模糊 */
	private TextField fuzzyField = null;
	/** 在外部指定分页条的类型时，自适应置为true */
	boolean usePageIndex = true;
	/** 根节点，OID为0时不设置 */
	private ItemData root = null;
	/** 单击一行时的回调函数 */
	Callback<BaseItem, Boolean> click = null;
	/** 字典控件的数值最终应该保存到哪个控件上去 */
	private IComponent component = null;
	/** 取的默认的分页大小 */
	private int pageRowCount = 50;
	/** 总行数 */
	private int totalRowCount = 0;

	public UserListPane(IForm form, String itemKey) {
		// 选择面板使用表格显示数据
		impl = new BaseItemTableView();
		// 给TableView设置当前行被选中的监听器
		impl.getSelectionModel().selectedItemProperty().addListener(new UserListSelectionListener(this));
		// 创建Handler处理器
		handler = new UserListPaneHandler(form);
		// 创建翻页导航条
		pagination = new CxPagination();
		// Starts in page-index style; setTotalRowCount applies usePageIndex again each time the
		// page count changes.
		pagination.setUsePageIndex(true);
		pagination.setSkinStyle(1);
		// 指定导航条的页码指示器数量
		pagination.setMaxPageIndicatorCount(PAGE_INDICATOR_COUNT);
		// 设置导航条的当前页变化的监听器
		pagination.currentPageIndexProperty().addListener(new UserListPageListener(this));
		// 创建搜索框
		fuzzyField = new TextField();
		fuzzyField.setPromptText("");
		// 搜索框的按键处理器
		fuzzyField.setOnKeyPressed(new UserListEnterHandler(this));
		// 创建搜索框后面的放大镜按钮
		Button btn = new Button();
		// The magnifier button uses the reset handler, while key presses in the field go to the
		// enter handler.
		btn.setOnAction(new UserListResetHandler(this));
		ImageView imageView = new ImageView(DictIcon.SEARCH_ICON());
		btn.setGraphic(imageView);
		btn.setAlignment(Pos.CENTER_RIGHT);
		// 搜索框和按钮使用GridPane布局
		GridPane grid = new GridPane();
		// 模糊搜索框自动拉伸，自适应窗口宽度
		ColumnConstraints cc1 = new ColumnConstraints();
		cc1.setHgrow(Priority.ALWAYS);
		// 文本框和按钮之间留点空隙
		ColumnConstraints cc2 = new ColumnConstraints();
		// A fixed 5-pixel gap column separates the field in column 0 from the button in column 2.
		cc2.setMaxWidth(5);
		cc2.setMinWidth(5);
		// 按钮的宽度使用缺省的就可以
		ColumnConstraints cc3 = new ColumnConstraints();
		grid.getColumnConstraints().addAll(cc1, cc2, cc3);
		grid.add(this.fuzzyField, 0, 0);
		grid.add(btn, 2, 0);

		vbox = new VBox();
		vbox.setSpacing(5);
		vbox.setPadding(new Insets(5, 5, 5, 5));
		// The table takes all the extra vertical space, while the search row and the pagination
		// bar keep their preferred heights.
		VBox.setVgrow(impl, Priority.ALWAYS);
		vbox.getChildren().addAll(grid, impl, pagination);

		this.itemKey = itemKey;
		// A failure while building columns is printed and swallowed, so the table may have some or
		// no columns, and data is still loaded afterwards.
		try {
			VE ve = form.getVE();
			MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
			// 动态列，根据元数据进行添加，启用多语言时使用国际化的列标题
			for (MetaColumn metaColumn : dataObj.getDisplayColumns()) {
				// With multi-language on, the caption is looked up by data object, main table and
				// column key, using the metadata caption as input.
				if (form.isEnableMultiLang()) {
					this.addColumn(metaColumn.getKey(),
							ViewI18NUtil.getDataObjectColumnString(ve, dataObj.getKey(), dataObj.getMainTableKey(),
									metaColumn.getKey(), metaColumn.getCaption()));
				} else {
					this.addColumn(metaColumn.getKey(), metaColumn.getCaption());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// This queries the data at construction, so the handler, pagination and search field must
		// already be set up, as they are above.
		loadData();
	}

	public void setTargetComponent(IComponent comp) {
		this.component = comp;
	}

	/**
	 * Always restarts at page zero; exceptions are printed, not thrown.
	 */
	public void loadData() {
		try {
			// 跳转到第一页来发出请求并刷新表格
			this.handler.gotoPage(this, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setPageRowCount(int count) {
		this.pageRowCount = count;
	}

	public int getPageRowCount() {
		return this.pageRowCount;
	}

	public void setTotalRowCount(int count) {
		this.totalRowCount = count;
		// Ceiling division with a minimum of one page. For example, 120 rows at 50 per page gives
		// (120+49)/50 = 3 pages, while 0 rows gives 0, which is raised to 1. pageRowCount must be
		// positive, or this division throws.
		int pageCount = (this.totalRowCount + pageRowCount - 1) / pageRowCount;
		if (pageCount <= 0) {
			pageCount = 1;
		}
		// The bar is reset only when the page count changes. A usePageIndex value set from outside
		// applies to that one reset and then goes back to true.
		if (pageCount != pagination.getPageCount()) {
			pagination.setUsePageIndex(this.usePageIndex);
			pagination.setPageCount(pageCount);
			/* 尽量让外部指定的翻页条类型只使用1次 */
			this.usePageIndex = true;
		}
	}

	public void setFuzzyValue(String value) {
		this.fuzzyField.setText(value);
	}

	public String getFuzzyValue() {
		return this.fuzzyField.getText();
	}

	public void setRoot(ItemData root) {
		// A null root, or one with OID 0, is ignored and the previous root is kept.
		if (root == null || root.getOID() == 0) {
			return;
		}
		this.root = root;
	}

	public ItemData getRoot() {
		return this.root;
	}

	/**
	 * Clears the backing list and forces a table refresh; addData only appends to the same list.
	 */
	public void clearData() {
		impl.datas.clear();
		impl.refresh();
	}

	public void addData(BaseItem data) {
		impl.datas.add(data);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void addColumn(String key, String caption) {
		BaseItemTableView tableView = this.impl;
		TableColumn col = new TableColumn(caption);
		col.setId(key);
		col.setCellValueFactory(tableView.callBack);
		col.setPrefWidth(200);
		col.setSortable(false);
		// 第一列使用自定义的单元格
		if (tableView.getColumns().size() == 0) {
			col.setCellFactory(tableView.cellFactory);
		}
		tableView.getColumns().add(col);
	}

	/**
	 * Only one click callback is kept; a later call replaces the earlier one.
	 */
	public void addClickCallback(Callback<BaseItem, Boolean> callback) {
		this.click = callback;
	}

	/**
	 * These members return fixed values: no key or caption, and the pane is never closed.
	 */
	public String getKey() {
		return null;
	}

	public String getCaption() {
		return null;
	}

	public boolean isClose() {
		return false;
	}

	@Override
	public void clean() {
	}

	@Override
	public Object toPane() {
		return this.vbox;
	}

	/**
	 * Pop sizes, margins and the short caption are all null, and the pane is reported as not
	 * resizable.
	 */
	@Override
	public DefSize getPopWidth() {
		return null;
	}

	@Override
	public DefSize getPopHeight() {
		return null;
	}

	@Override
	public String getAbbrCaption() {
		return null;
	}

	@Override
	public boolean canResizable() {
		return false;
	}

	public boolean needCheckSingle() {
		return false;
	}

	public DefSize getTopMargin() {
		return null;
	}

	public DefSize getBottomMargin() {
		return null;
	}

	public DefSize getLeftMargin() {
		return null;
	}

	public DefSize getRightMargin() {
		return null;
	}
}
