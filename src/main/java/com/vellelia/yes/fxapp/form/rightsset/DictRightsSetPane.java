/*
 * Shows a two-pane editor for dictionary rights. The left table lists dictionaries built from the
 * JSON array passed in. The right pane, a DictRightsDataPane, shows and saves the rights of the
 * selected dictionary. loadData stores the subject type and oid, which showData, reLoadData and
 * saveRights later pass along with the selected key; calling those before loadData sends a null
 * type and an oid of zero.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumn;

import org.json.JSONArray;
import org.json.JSONObject;

// 词典权限管理
public class DictRightsSetPane extends javafx.scene.control.SplitPane implements IRightsSetPane{
	private boolean bEditable = true;
	private VE ve = null;
	private ColumnListTableView<KeyCaptionPair> dictList = new ColumnListTableView<>();
	private DictRightsDataPane dictData = null;
	private List<Long> exclude = new ArrayList<Long>();;
	
	private long oid;
	private String type;

	public DictRightsSetPane(VE ve, JSONArray arrays) {
		this.ve = ve;
		init(arrays);
	}

	// 初始化视图
	private void init(final JSONArray arrays) {
		final TableColumn captionCol = new TableColumn(StringTable.getString(ve.getEnv(), "",  "Name"));
		captionCol.setId("caption");
		final TableColumn keyCol = new TableColumn(StringTable.getString(ve.getEnv(), "",  "Key"));
		keyCol.setId("key");
		
		DictCellValueFactory cvf = new DictCellValueFactory(this);
		captionCol.setCellValueFactory(cvf);
		keyCol.setCellValueFactory(cvf);

		dictList.addColumn(captionCol);
		dictList.addColumn(keyCol);
		// Each element must carry string fields key and caption; getString throws a JSONException
		// if either is missing, so one bad entry stops construction.
		for (int i = 0; i < arrays.length(); i++) {
			JSONObject jo = arrays.getJSONObject(i);
			String key = jo.getString("key");
			String caption = jo.getString("caption");
			dictList.addData(new KeyCaptionPair(key, caption));
			
		}
		this.dictData = new DictRightsDataPane(this.ve); 
		getItems().addAll(dictList, this.dictData.toPane());
		setDividerPositions(0.32, 0.68);
		
		// Selection changes go through DictSelectionListener, which receives this pane.
		dictList.getSelectionModel().selectedItemProperty().addListener(new DictSelectionListener(this)
		);
	}
	
	final void showData(String key) throws Throwable {
		dictData.showData(key, this.type, this.oid);
	}

	public void loadData(String type, long oid) throws Throwable {
		this.type = type;
		this.oid = oid;
		reLoadData();
	}
	
	@Override
	public void setEnable(boolean bEnable) {
		this.dictData.setEnable(bEnable);
		this.dictList.setDisable(bEnable);
	}

	@Override
	public void reLoadData() throws Throwable {
		// With no dictionary selected nothing happens, so loading a subject before any selection
		// leaves the right pane as it was.
		KeyCaptionPair key = dictList.getSelectionModel().getSelectedItem();
		if(key != null) {
			String selectKey = key.key;
			dictData.showData(selectKey, this.type, this.oid);
		}
	}
	
	@Override
	public void saveRights() throws Throwable {
		KeyCaptionPair key = dictList.getSelectionModel().getSelectedItem();
		if(key == null) {
			return;
		}
		String dictKey = key.key;
		dictData.saveRights(dictKey, this.type, this.oid);
	}
}
