/*
 * Presents one page at a time of a dictionary's items in a table, with a search field above and a
 * page control below, all wrapped in a VBox returned by toPane. Column headers come from the
 * display columns of the data object named by itemKey. Every page load goes through
 * UserListPaneHandler.gotoPage, which reads the page size and search text from this pane, clears
 * the table, adds the fetched rows and reports a total via setTotalRowCount. Selecting a row with
 * a positive OID that differs from the previous one hands it to the callback set through
 * addClickCallback.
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
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class UserListPane implements IContainerPane {

	/**
	 * Shared with UserListPaneHandler, which passes it to the query as the indicator count.
	 */
	public static int PAGE_INDICATOR_COUNT = 3;
	private UserListPaneImpl impl = null;
	private UserListPaneHandler handler = null;
	private String itemKey;
	private CxPagination pagination = null;
	private VBox vbox = null;

	private TextField fuzzyField = null;
	/**
	 * Handed to the pagination on the next page-count change and then reset to true; a search sets
	 * it to false first.
	 */
	private boolean usePageIndex = true;

	private ItemData root = null;

	private Callback<BaseItem, Boolean> click = null;

	public UserListPane(IForm form, String itemKey) {
		impl = new UserListPaneImpl();
		impl.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<BaseItem>() {
			@Override
			public void changed(ObservableValue<? extends BaseItem> observable, BaseItem oldValue, BaseItem newValue) {
				// Items with OID 0 or below never reach the callback, and reselecting an equal
				// item is ignored.
				if (newValue != null && newValue.getOID() > 0) {
					if (oldValue == null || (oldValue != null && !oldValue.equals(newValue))) {
						click.call(newValue);
					}
				}
			}
		});
		this.handler = new UserListPaneHandler(form);

		pagination = new CxPagination();
		pagination.setUsePageIndex(true);
		pagination.setSkinStyle(1);
		pagination.setMaxPageIndicatorCount(PAGE_INDICATOR_COUNT);
		// Changing the page reloads that page and then selects its first row, which in turn can
		// fire the click callback.
		pagination.currentPageIndexProperty().addListener(new ChangeListener<Number>(){
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				try {
					handler.gotoPage(UserListPane.this, newValue.intValue());
					impl.getSelectionModel().select(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}});
		
		fuzzyField = new TextField();
		fuzzyField.setPromptText("");
		fuzzyField.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					if (handler != null) {
						try {
							// Enter in the search field and the search button both restart from
							// the first page with the current text.
							usePageIndex = false;
							handler.gotoPage(UserListPane.this, 0);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		Button gotoButton = new Button();
		EventHandler<ActionEvent>  onActionHandler = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				if (handler != null) {
					try {
						usePageIndex = false;
						handler.gotoPage(UserListPane.this, 0);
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
		column2.setMaxWidth(5);
		column2.setMinWidth(5);
		ColumnConstraints column3 = new ColumnConstraints();
		gridPane.getColumnConstraints().addAll(column1, column2, column3);
		gridPane.add(fuzzyField, 0, 0);
		gridPane.add(gotoButton, 2, 0);
		
		vbox = new VBox();
		vbox.setSpacing(5);
		vbox.setPadding(new Insets(5, 5, 5, 5));
		// Lets the table take the vertical space left over by the search row and the page control.
		VBox.setVgrow(impl, Priority.ALWAYS);
		vbox.getChildren().addAll(gridPane, impl, pagination);

		this.itemKey = itemKey;
		try {
			VE ve = form.getVE();
			MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
			// Columns are added before loadData, so rows arrive in a table that already has its
			// headers; a lookup failure is printed and leaves the table without columns.
			for (MetaColumn column : dataObj.getDisplayColumns()) {
				if (form.isEnableMultiLang()) {
					this.addColumn(column.getKey(), ViewI18NUtil.getDataObjectColumnString(ve, dataObj.getKey(),
							dataObj.getMainTableKey(), column.getKey(), column.getCaption()));
				} else {
					this.addColumn(column.getKey(), column.getCaption());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		loadData();
	}

	private IComponent component = null;

	public void setTargetComponent(IComponent component) {
		this.component = component;
	}

	public void loadData() {
		try {
			handler.gotoPage(this, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	/**
	 * Rows fetched per page; must be positive, because setTotalRowCount divides by it.
	 */
	private int pageRowCount = 50;

	public void setPageRowCount(int count) {
		pageRowCount = count;
	}

	public int getPageRowCount(){
		return pageRowCount ;
	}
	
	private int totalRowCount = 0;

	public void setTotalRowCount(int count) {
		totalRowCount = count;

		// Ceiling division: 130 rows at 50 per page gives (130 + 49) / 50 = 3 pages; zero rows
		// gives 0, which is raised to 1 so there is at least one page.
		int pageCount = (totalRowCount + pageRowCount - 1) / pageRowCount;
		if (pageCount < 1) {
			pageCount = 1;
		}
		// setPageCount is called only when the count differs, so reloads that keep the same count
		// leave both the control and the flag as they are.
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

	public void setRoot(ItemData root) {
		// A null root, or one with OID 0, is ignored and the earlier root is kept.
		if (root == null || root.getOID().longValue() == 0) {
			return;
		}
		this.root = root;
	}

	public ItemData getRoot() {
		return root;
	}
	

	public void clearData() {
		// refresh makes the table rebuild its visible cells after it is emptied.
		impl.clearData();
		impl.refresh();
	}
	
	public void addData(BaseItem data) {
		impl.addData(data);
	}

	public void addColumn(String field, String caption) {
		impl.addColumn(field, caption);
	}

	public void addClickCallback(Callback<BaseItem, Boolean> callback) {
		click = callback;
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
	public boolean canResizable() {
		return false;
	}

}
