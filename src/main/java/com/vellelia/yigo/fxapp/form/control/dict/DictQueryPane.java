/*
 * Builds a paged dictionary lookup pane: a keyword field and search button above a list (impl) and
 * a pagination bar, all in the VBox that toPane returns. Every fetch goes through gotoPage, which
 * turns a page index into a start row and calls loadData. loadData clears the list, asks a
 * dictionary tree service proxy for that page using the current keyword, filter, root and state
 * mask, appends the items it gets back, and sets the total row count, which resizes the
 * pagination. Double-clicking the list hands the selected item to the callback.
 */
package com.vellelia.yigo.fxapp.form.control.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yes.fxapp.form.control.dict.DictQueryPaneImpl;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.LinkedHashMap;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class DictQueryPane implements IDictQueryPane {
	/**
	 * Serves both as the pagination bar's maximum indicator count and as the indicator count
	 * passed to the data query.
	 */
	protected static int PAGE_INDICATOR_COUNT = 3;

	protected DictQueryPaneImpl impl = null;
	private String itemKey; 
	protected CxPagination pagination = null;
	private VBox vbox = null;
	protected TextField fuzzyField = null;
	protected Button searchBtn = null;
	/**
	 * Each gotoPage call sets this flag, and setTotalRowCount applies it to the pagination only
	 * when the page count changes, then resets it to true. Searches pass false, while page changes
	 * and the initial load pass true.
	 */
	private boolean usePageIndex =  true;
	private IDictFilter dictFilter = null;
	private ItemData root = null;
	private int stateMask = 1;
	
	protected Callback<BaseItem, Boolean> callBack = null;

	/** Multi-selection: given the checked items when they are confirmed. */
	protected Callback<LinkedHashMap<String, BaseItem>, Boolean> checkCallBack = null;

	/** Multi-selection: called when the choice is cancelled. */
	protected Callback<Object, Boolean> cancelCallBack = null;
	
	private String fieldKey = null; 
	
	private IForm form = null; 

	public DictQueryPane() {
		this.init();
		this.initEvent();
	}
	
	/**
	 * Builds the controls. initEvent runs right after it and dereferences impl, pagination,
	 * fuzzyField and searchBtn, so an override must still create all four.
	 */
	protected void init() {
		this.impl = new DictQueryPaneImpl();
		
		this.pagination = new CxPagination();
		this.pagination.setUsePageIndex(true);
		this.pagination.setSkinStyle(1);
		this.pagination.setMaxPageIndicatorCount(PAGE_INDICATOR_COUNT);
		
		this.fuzzyField = new TextField();
		this.fuzzyField.setPromptText(StringTable.getString(this.form, "", "InputKeyWords"));
		
		this.searchBtn = new Button();
		this.searchBtn.setGraphic(new ImageView(DictIcon.SEARCH_ICON()));
		this.searchBtn.setAlignment(Pos.CENTER_RIGHT);
		
		// Three columns: the keyword field stretches, a fixed 5-pixel gap follows, and the search
		// button sits in the last column.
		GridPane gridPane = new GridPane();
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setHgrow(Priority.ALWAYS);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setMaxWidth(5);
		column2.setMinWidth(5);
		ColumnConstraints column3 = new ColumnConstraints();
		gridPane.getColumnConstraints().addAll(column1,column2,column3);
		gridPane.add(this.fuzzyField, 0, 0);
		gridPane.add(this.searchBtn, 2, 0);
		
		this.vbox = new VBox();
		this.vbox.setSpacing(5);
		this.vbox.setPadding(new Insets(20.0, 20.0, 20.0, 20.0));
		this.vbox.getChildren().addAll(gridPane, this.impl, this.pagination);
		this.vbox.setPrefHeight(360);
		this.vbox.setMinWidth(420);
		this.vbox.setMaxWidth(900);
	}
	
	protected void initEvent() {
		this.impl.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// 如果是双击，则返回当前选择的值
				if (event.getClickCount() == 2) {
					if (DictQueryPane.this.callBack == null) {
						return;
					}
					
					BaseItem data = DictQueryPane.this.impl.getSelectionModel().getSelectedItem();
					
					// A callback failure is shown in a dialog anchored on the list instead of
					// escaping the event handler.
					try {
						DictQueryPane.this.callBack.call(data);
					}
					catch (Throwable e) {
						e.printStackTrace();
						ExceptionDialog.showException(DictQueryPane.this.impl, e);
					}
				}
			}			
		});
		
		this.pagination.currentPageIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				try {
					// Moving to another page keeps page-index mode (usePageIndex true) and returns
					// focus to the list. Failures are only printed.
					gotoPage(DictQueryPane.this, newValue.intValue(), true);
					DictQueryPane.this.impl.requestFocus();
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}			
		});
		
		this.fuzzyField.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					try {
						// Enter starts a new search from the first page, with usePageIndex false
						// for the next page-count change.
						gotoPage(DictQueryPane.this, 0, false);
					}
					catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		this.searchBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				try {
					// Does the same as pressing Enter in the keyword field.
					gotoPage(DictQueryPane.this, 0, false);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void setForm(IForm form) {
		this.form = form;
	}

	@Override
	public void loadData() {
		try {
			// The initial load fetches the first page with usePageIndex true. Errors are printed,
			// not rethrown.
			gotoPage(this, 0, true);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	
	public String getItemKey() {
		return this.itemKey;
	}
	
	private int pageRowCount = 5; //每页显示数据行数
	private int totalRowCount = 0; //总行数

	public void setPageRowCount(int count) {
		this.pageRowCount = count;
	}
	
	public int getPageRowCount() {
		return this.pageRowCount;
	}
	
	public void setTotalRowCount(int count) {
		this.totalRowCount = count;
		
		// The page count is the ceiling of total rows over rows per page, with a minimum of 1.
		// With 5 rows per page, 12 rows give (12 + 4) / 5 = 3 pages, and 0 rows give 0, which is
		// raised to 1.
		int pageCount = (this.totalRowCount + this.pageRowCount - 1) / this.pageRowCount;
		if (pageCount < 1) {
			pageCount = 1;
		}
		// The pagination is reconfigured only when the count differs from its current one.
		if (pageCount != this.pagination.getPageCount()) {
			this.pagination.setUsePageIndex(usePageIndex);
			this.pagination.setPageCount(pageCount);
			usePageIndex = true;
		}
	}
	
	@Override
	public void setFuzzyValue(String text) {
		this.fuzzyField.setText(text);
	}
	
	public String getFuzzyValue() {
		return this.fuzzyField.getText();
	}
	
	@Override
	public void setDictFilter(IDictFilter filter) {
		this.dictFilter = filter;
	}
	
	public IDictFilter getDictFilter() {
		return this.dictFilter;
	}
	
	@Override
	public void setRoot(ItemData root) {
		// A null root, or one whose OID is 0, is ignored, and the previous root stays in place.
		if (root != null && root.getOID() != 0) {
			this.root = root;
		}
	}
	
	public ItemData getRoot() {
		return this.root;
	}
	
	@Override
	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}
	
	public int getStateMask() {
		return this.stateMask;
	}
	
	/**
	 * Refreshing after clearing removes the old rows before the new page is appended.
	 */
	public void clearData() {
		this.impl.clearData();
		this.impl.refresh();
	}

	public void addData(BaseItem data) {
		this.impl.addData(data);
	}

	@Override
	public void addColumn(String field, String caption) {
		this.impl.addColumn(field, caption);
	}

	@Override
	public void setCallback(Callback<BaseItem, Boolean> callback) {
		this.callBack = callback;
	}

	public void setCheckCallback(Callback<LinkedHashMap<String, BaseItem>, Boolean> callback) {
		this.checkCallBack = callback;
	}

	public void setCancelCallback(Callback<Object, Boolean> callback) {
		this.cancelCallBack = callback;
	}
	
	/**
	 * The proxy hands the page's items back through the callback, and they are appended in list
	 * order. It also returns a row count that is added to startRow to form the total.
	 */
	protected void loadData(final DictQueryPane dictQueryPane, int startRow, int maxRows, int indicatorCount, String fuzzyValue, IDictFilter filter, ItemData root, int stateMask) throws Throwable {
		String itemKey = dictQueryPane.getItemKey();
		String appKey = dictQueryPane.getFieldKey();
		dictQueryPane.clearData();

		// 获取列表数据
		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		int totalRowCount = proxy.getQueryData(itemKey, startRow, maxRows, indicatorCount, fuzzyValue, filter, root, stateMask, this.form.getKey(), appKey,
				new Callback<List<BaseItem>, Boolean>() {
					@Override
					public Boolean call(List<BaseItem> list) throws Throwable {
						// 显示所有节点
						for (BaseItem baseItem : list) {
							dictQueryPane.addData(baseItem);
						}
						return true;
					}
				});
		// Example: page 2 with 5 rows per page starts at row 10; if the proxy returns 8, the total
		// is 18, which gives 4 pages.
		int total = startRow + totalRowCount;
		dictQueryPane.setTotalRowCount(total);
	}
	
	/**
	 * A zero or negative index starts at row 0; otherwise startRow is pageIndex times rows per
	 * page, so page 3 with 5 rows starts at row 15. The query values come from dictQuery, while
	 * the usePageIndex flag is stored on this pane.
	 */
	protected void gotoPage(DictQueryPane dictQuery, int pageIndex, boolean usePageIndex) throws Throwable {
		int nPageRowCount = dictQuery.getPageRowCount();
		int startRow = pageIndex <= 0 ? 0 : nPageRowCount * pageIndex;
		int maxRows = nPageRowCount;
		
		this.usePageIndex = usePageIndex; 
		
		String fuzzyValue = dictQuery.getFuzzyValue();
		IDictFilter filter = dictQuery.getDictFilter();
		ItemData root = dictQuery.getRoot();
		int stateMask = dictQuery.getStateMask();
		loadData(dictQuery, startRow, maxRows, PAGE_INDICATOR_COUNT, fuzzyValue, filter, root, stateMask);
	}
	
	/**
	 * This and the caption, size and margin getters below all return null, leaving those values
	 * unset.
	 */
	public String getKey() {
		return null;
	}

	public String getCaption() {
		return null;
	}

	@Override
	public String getAbbrCaption() {
		return null;
	}

	@Override
	public Object toPane() {
		return this.vbox;
	}

	@Override
	public DefSize getPopWidth() {
		return null;
	}

	@Override
	public DefSize getPopHeight() {
		return null;
	}

	@Override
	public boolean canResizable() {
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

	@Override
	public void clean() {
	}

	public boolean needCheckSingle() {
		return false;
	}

	@Override
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	
	public String getFieldKey() {
		return this.fieldKey;
	}
}
