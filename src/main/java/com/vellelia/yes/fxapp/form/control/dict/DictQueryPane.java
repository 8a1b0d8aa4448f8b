/*
 * Builds a dictionary lookup panel: a keyword field and search button above an item table, with a
 * pager below, all stacked in the VBox that toPane returns. Searching, paging and loadData all
 * call DictQueryPaneHandler.gotoPage with this pane. The handler's results come back through
 * clearData, addData and setTotalRowCount, and setTotalRowCount sizes the pager. Query settings
 * such as item key, keyword text, filter, root, state mask and page size are held here behind
 * getters. Double-clicking a row hands the selected item to the callback set by
 * addDblClickCallback.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.handle.dict.DictQueryPaneHandler;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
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

public class DictQueryPane implements IContainerPane {
	/**
	 * This value is read at construction, so changing it affects only panes built afterwards.
	 */
	public static int PAGE_INDICATOR_COUNT = 3;

	private DictQueryPaneImpl impl = null;
	private DictQueryPaneHandler handler = null;
	private String itemKey;
	private CxPagination pagination = null;
	private VBox vbox = null;
	private TextField fuzzyField = null;
	private int type = 0;
	/**
	 * A keyword search sets this to false. The next page-count change passes it to the pager and
	 * then resets it to true.
	 */
	private boolean usePageIndex = true;
	private IDictFilter dictFilter = null;
	private ItemData root = null;
	private int stateMask = 1;
	private Callback<BaseItem, Boolean> dblClick = null;
	private String fieldKey = null;

	public DictQueryPane(IForm form) {
		impl = new DictQueryPaneImpl();
		impl.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				// Single clicks are ignored; only the second click of a double-click goes on.
				if (event.getClickCount() != 2) {
					return;
				}

				if (null != dblClick) {
					// This is the current selection, which may be null, passed to the callback as
					// is.
					BaseItem data = impl.getSelectionModel().getSelectedItem();
					try {
						dblClick.call(data);
					} catch (Throwable e) {
						e.printStackTrace();
						// Callback failures are shown in a dialog anchored to the table.
						ExceptionDialog.showException(impl, e);
					}
				}
			}
		});

		handler = new DictQueryPaneHandler(form);

		pagination = new CxPagination();
		pagination.setUsePageIndex(true);
		pagination.setSkinStyle(1);
		pagination.setMaxPageIndicatorCount(PAGE_INDICATOR_COUNT);
		pagination.currentPageIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				try {
					// Every change of the page index reloads that page and then selects its first
					// row. Errors are only printed.
					handler.gotoPage(DictQueryPane.this, newValue.intValue());
					impl.getSelectionModel().select(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		fuzzyField = new TextField();
		fuzzyField.setPromptText(StringTable.getString(form, "", "InputKeyWords"));
		fuzzyField.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Only Enter starts a search. It always reloads from page 0.
				if (event.getCode() == KeyCode.ENTER) {
					if (handler != null) {
						try {
							usePageIndex = false;
							handler.gotoPage(DictQueryPane.this, 0);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		Button gotoButton = new Button();
		// The button runs the same search as pressing Enter in the field.
		EventHandler<ActionEvent> onActionHandler = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				if (handler != null) {
					try {
						usePageIndex = false;
						handler.gotoPage(DictQueryPane.this, 0);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		};
		gotoButton.setOnAction(onActionHandler);
		gotoButton.setGraphic(new ImageView(DictIcon.SEARCH_ICON()));
		gotoButton.setAlignment(Pos.CENTER_RIGHT);

		GridPane gridPane = new GridPane();
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setHgrow(Priority.ALWAYS);
		ColumnConstraints column2 = new ColumnConstraints();
		// Column 2 is a fixed 5-pixel gap; column 1 takes the spare width so the field stretches.
		column2.setMaxWidth(5);
		column2.setMinWidth(5);
		ColumnConstraints column3 = new ColumnConstraints();
		gridPane.getColumnConstraints().addAll(column1, column2, column3);
		gridPane.add(fuzzyField, 0, 0);
		gridPane.add(gotoButton, 2, 0);

		vbox = new VBox();
		vbox.setSpacing(5);
		vbox.setPadding(new Insets(20, 20, 20, 20));
		// Order from top: search row, table, pager.
		vbox.getChildren().addAll(gridPane, this.impl, pagination);
		vbox.setPrefHeight(360);
		vbox.setMinWidth(420);
		vbox.setMaxWidth(900);
	}

	private IComponent component = null;

	public void setTargetComponent(IComponent component) {
		this.component = component;
	}

	public void loadData() {
		try {
			// Unlike a keyword search, loadData leaves usePageIndex unchanged.
			handler.gotoPage(DictQueryPane.this, 0);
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

	/**
	 * Rows per page. It is the divisor in setTotalRowCount, so it must not be zero.
	 */
	private int pageRowCount = 5;
	private int totalRowCount = 0;

	public void setPageRowCount(int count) {
		this.pageRowCount = count;
	}

	public int getPageRowCount() {
		return this.pageRowCount;
	}

	public void setTotalRowCount(int count) {
		this.totalRowCount = count;

		// This is ceiling division. For example, 12 rows at 5 per page give (12+4)/5 = 3 pages,
		// and 0 rows give 0, which is raised to 1.
		int pageCount = (this.totalRowCount + pageRowCount - 1) / pageRowCount;

		if (pageCount < 1) {
			pageCount = 1;
		}

		// The pager is touched only when the count changes. Otherwise usePageIndex keeps its
		// value, and a pending false carries over to a later change.
		if (pageCount != pagination.getPageCount()) {
			pagination.setUsePageIndex(usePageIndex);
			pagination.setPageCount(pageCount);

			usePageIndex = true;
		}
	}

	public void setFuzzyValue(String text) {
		fuzzyField.setText(text);
	}

	public String getFuzzyValue() {
		return fuzzyField.getText();
	}

	public void setDictFilter(IDictFilter filter) {
		this.dictFilter = filter;
	}

	public IDictFilter getDictFilter() {
		return this.dictFilter;
	}

	public void setRoot(ItemData root) {
		// A null root, or one with OID 0, is ignored and the previous root is kept.
		if (root != null && root.getOID() != 0) {
			this.root = root;
		}
	}

	public ItemData getRoot() {
		return this.root;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public int getStateMask() {
		return this.stateMask;
	}

	public void clearData() {
		impl.clearData();
		// The table is refreshed after clearing so the emptied rows are redrawn.
		impl.refresh();
	}

	public void addData(BaseItem data) {
		impl.addData(data);
	}

	public void addColumn(String field, String caption) {
		impl.addColumn(field, caption);
	}

	@Override
	public void clean() {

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

	public void addDblClickCallback(Callback<BaseItem, Boolean> callback) {
		// Each call replaces the earlier callback; only one is kept.
		dblClick = callback;
	}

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
		// This is the node that gets displayed. The key, caption, margin and pop-size getters all
		// return null.
		return vbox;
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

	public boolean needCheckSingle() {
		return false;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldKey() {
		return this.fieldKey;
	}
}
