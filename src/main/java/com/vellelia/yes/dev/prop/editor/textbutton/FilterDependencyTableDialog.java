/*
 * Lets the user tick which controls of the form the filter depends on, and converts between the
 * ticks and a comma-separated key string. setText rebuilds the rows: first a ticked row for each
 * key in the text that the form cache knows, then an unticked row for each remaining related key
 * whose control type may be depended on. getText joins the ticked keys back into the string.
 * setText does nothing until liteForm is set.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.fxext.listview.CheckBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists form controls as rows with a selection flag; the text form is a comma-separated list of
 * selected keys.
 */
public class FilterDependencyTableDialog extends AbstractTextButtonTableDialog {
	private static final String FIELD_SELECT = "select";
	/**
	 * getText reads cells by position, so this index and FIELD_KEY_INDEX must match the order in
	 * which addColumn appends the columns: select 0, key 1, caption 2.
	 */
	private static final int FIELD_SELECT_INDEX = 0;
	
	private static final String FIELD_KEY = "key";
	private static final int FIELD_KEY_INDEX = 1;

	private static final String FIELD_CAPTION = "caption";

	private ILiteForm liteForm = null;
	
	public FilterDependencyTableDialog(String title, ILiteForm liteForm) {
		super(title);
		// Built before liteForm is assigned, so setText returns without effect if it runs during
		// construction.
		this.initDialog();

		this.liteForm = liteForm;
	}

	@Override
	protected void addColumn() {
		CheckBoxListColumn column;
		column = new CheckBoxListColumn(FIELD_SELECT, 201);
		column.setText(StringTable.getString("Common", "Select"));
		column.setPrefWidth(20);
		this.listModel.appendColumn(column);

		TextFieldListColumn keyColumn = new TextFieldListColumn(FIELD_KEY, 215);
		keyColumn.setText(StringTable.getString("General", "Key"));
		keyColumn.setPrefWidth(120);
		this.listModel.appendColumn(keyColumn);
		
		TextFieldListColumn captionColumn = new TextFieldListColumn(FIELD_CAPTION, 215);
		captionColumn.setText(StringTable.getString("General", "Caption"));
		captionColumn.setPrefWidth(120);
		this.listModel.appendColumn(captionColumn);
	}
	
	/**
	 * Row index -1 appends at the end; the select, key and caption values fill the three columns
	 * added in addColumn.
	 */
	private void addNewRow(String key, String caption, boolean select) {
		int iRow = this.listModel.insertRow(-1, true);
		
		this.listModel.setValue(iRow, FIELD_SELECT, Boolean.valueOf(select));
		this.listModel.setValue(iRow, FIELD_KEY, key);
		this.listModel.setValue(iRow, FIELD_CAPTION, caption);
	}
	
	@Override
	public String getText() {
		// Each ticked key is prefixed with a comma and the leading comma is cut off afterwards;
		// ticking "A" and "C" builds ",A,C" and returns "A,C", and ticking nothing returns "".
		String text = ""; 
		for(ListRow row : this.listModel.getRows()) {
			boolean select = TypeConvertor.toBoolean(row.getCell(FIELD_SELECT_INDEX).getValue());
			if(select) {
				Object value = row.getCell(FIELD_KEY_INDEX).getValue();
				// A DataNode cell contributes its inner value rather than the node itself.
				if(value instanceof DataNode) {
					DataNode dataNode = (DataNode)value;
					text = text + "," + dataNode.getValue();
				} else {
					text = text + "," + value;
				}
			}
		}
		if(0 < text.length()) {
			text = text.substring(1);
		}
		return text;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setText(String text) {
		if(this.liteForm == null) {
			return;
		}
		// Rows are cleared first so that calling setText again replaces the list rather than
		// appending to it.
		this.listModel.clearRows();
		
		// An empty string in the text is removed by neither step.
		String[] keys = StringUtil.split(text, ",");
		List<String> selectedKeyList = new ArrayList<>();
		Cache cache = Cache.getInstance();
		String formKey = this.liteForm.getFormKey();
		CacheForm cacheForm = cache.getFormList().getBy(formKey);
		IKeyAndCaptionInfo keyAndCaptionInfo = ExpEditorUtil.getKeyAndCaptionInfos(this.liteForm.getFormKey()).getRelationKeyAndCaptionInfo(this.liteForm.getFormKey());
		
		for (String key : keys) {
			// Keys unknown to the form cache are dropped without a row, so they are missing from
			// getText afterwards; "A,X" with X unknown gives one ticked row, A.
			CacheComponent component = cacheForm.getComponentBy(key);
			if(component == null) {
				continue;
			}
			this.addNewRow(key, component.getCaption(), true);
			// Stored lower-cased so the duplicate check below ignores case.
			selectedKeyList.add(key.toLowerCase());
		}

		// The raw cast is needed because getDataList is not typed as a list of IDataKeyAndCaption.
		for (IDataKeyAndCaption dataKeyAndCaption : (List<IDataKeyAndCaption>) (List) keyAndCaptionInfo.getDataList()) {
			String key = dataKeyAndCaption.getKey();
			CacheComponent component = cacheForm.getComponentBy(key);
			int type = component.getType();
			// Unlike the ticked keys, candidates are filtered by control type, so a ticked key of
			// any type still appears.
			if (!this.isControlCanDepend(type)) {
				continue;
			}
			
			// The check ignores case: text "amount" and a related key "Amount" give only the
			// ticked row.
			if (selectedKeyList.contains(key.toLowerCase())) {
				continue;
			}
			this.addNewRow(key, dataKeyAndCaption.getCaption(), false);
		}
	}
	
	/**
	 * Only these control type codes are offered as unselected candidates.
	 */
	private boolean isControlCanDepend(int controlType) {
		if (controlType == 201 || controlType == 202 || controlType == 204 
				|| controlType == 205 || controlType == 206 || controlType == 210
				|| controlType == 213 || controlType == 214 || controlType == 215) {
			return true;
		}
		return false;
	}
}
