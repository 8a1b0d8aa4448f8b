/*
 * Shows a searchable list of forms beside a FormRightsDataPane that displays and saves the rights
 * of the selected form. The list is filled from the JSON array, and the same array goes to
 * SearchHandler for the search button; key presses in the search field go to FormKeyHandler.
 * loadData stores the subject type and oid and refreshes the selected form. saveRights writes back
 * only that form and does nothing when no form is selected.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.form.control.dict.DictIcon;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;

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

import org.json.JSONArray;
import org.json.JSONObject;

//表单权限管理
public class FormRightsSetPane extends javafx.scene.control.SplitPane implements IRightsSetPane{
	private VE ve = null;
	ColumnListTableView<KeyCaptionPair> formList = new ColumnListTableView<KeyCaptionPair>();
	TextField searchText = null;
	private Button searchButton = null;
	private FormRightsDataPane formData = null;
	private String type;
	private long oid;

	public FormRightsSetPane(VE ve, JSONArray arrays) {
		this.ve = ve;
		init(arrays);
	}

	// 初始化视图
	private void init(final JSONArray arrays) {
		final TableColumn captionCol = new TableColumn(StringTable.getString((this.ve.getEnv()), "", "Name"));
		captionCol.setId("caption");
		final TableColumn keyCol = new TableColumn(StringTable.getString((this.ve.getEnv()), "", "Key"));
		keyCol.setId("key");

		KeyCaptionValueFactory keyCaptionValueFactory = new KeyCaptionValueFactory(this);
		captionCol.setCellValueFactory(keyCaptionValueFactory);
		keyCol.setCellValueFactory(keyCaptionValueFactory);

		this.formList.addColumn(captionCol);
		this.formList.addColumn(keyCol);

		for (int i = 0; i < arrays.length(); i++) {
			final JSONObject jo = arrays.getJSONObject(i);
			// optString does not throw on a missing key, unlike getString, so an incomplete entry
			// still adds a row.
			final String key = jo.optString("key");
			final String caption = jo.optString("caption");
			this.formList.addData(new KeyCaptionPair(key, caption));
		}

		final VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setPadding(new Insets(5, 5, 5, 5));
		this.searchText = new TextField();
		this.searchText.setPromptText(""); //$NON-NLS-1$
		this.searchText.setOnKeyPressed(new FormKeyHandler(this));

		this.searchButton = new Button();
		final SearchHandler searchHandler = new SearchHandler(this, arrays);
		this.searchButton.setOnAction(searchHandler);
		ImageView searchGlass = new ImageView(DictIcon.SEARCH_ICON());
		this.searchButton.setGraphic(searchGlass);
		this.searchButton.setAlignment(Pos.CENTER_RIGHT);

		// Three grid columns: the first grows to take spare width for the search field, the second
		// is a fixed 5-pixel gap, and the third holds the button at its preferred size.
		GridPane gridPane = new GridPane();
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setHgrow(Priority.ALWAYS);

		ColumnConstraints column2 = new ColumnConstraints();
		column2.setMaxWidth(5);
		column2.setMinWidth(5);

		ColumnConstraints column3 = new ColumnConstraints();

		gridPane.getColumnConstraints().addAll(column1, column2, column3);
		gridPane.add(this.searchText, 0, 0);
		gridPane.add(this.searchButton, 2, 0);

		vBox.getChildren().addAll(gridPane);

		vBox.getChildren().addAll(this.formList);
		// Lets the form list take all vertical space left below the search row.
		VBox.setVgrow(this.formList, Priority.ALWAYS);

		this.formData = new FormRightsDataPane(this.ve);

		this.getItems().addAll(vBox, this.formData.toPane());

		this.setDividerPositions(0.32, 0.68);
		// Selection changes go to SelectionChangeListener, which receives this pane.
		this.formList.getSelectionModel().selectedItemProperty().addListener(new SelectionChangeListener(this));
	}
	
	/**
	 * Shows the given form for the stored type and oid; before loadData these are null and zero.
	 */
	public void showData(String formKey) throws Throwable {
		this.formData.showData(formKey, this.type, this.oid);
	}
	
	public void loadData(String type, long oid) throws Throwable {
		this.type = type;
		this.oid = oid;
		this.reLoadData();
	}

	@Override
	public void setEnable(boolean bEnable) {
		this.formData.setEnable(bEnable);
		this.formList.setDisable(bEnable);
	}
	
	@Override
	public void reLoadData() throws Throwable {
		// Without a selected form nothing is refreshed, so the right pane keeps what it showed.
		final KeyCaptionPair kcp = this.formList.getSelectionModel().getSelectedItem();
		if (kcp != null) {
			final String key = kcp.key;
			this.formData.showData(key, this.type, this.oid);
		}
	}
	
	@Override
	public void saveRights() throws Throwable {
		final KeyCaptionPair kcp = this.formList.getSelectionModel().getSelectedItem();
		if (kcp == null) {
			return;
		}
		// The selected row's key is passed on as the full form key used by the save calls.
		final String fullFormKey = kcp.key;

		this.formData.saveRights(fullFormKey, this.type, this.oid);
	}
}
