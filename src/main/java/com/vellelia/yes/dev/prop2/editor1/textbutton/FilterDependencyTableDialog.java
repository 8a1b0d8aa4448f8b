/*
 * Edits a comma-separated list of field keys as a checklist of a form's fields. setText puts the
 * given keys first, checked and captioned from the cached form, then the form's remaining fields
 * of dependable control types, unchecked. getText joins the keys of checked rows back with commas.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheComponent;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.fxext.listview.CheckBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.editor1.exp.ExpEditorUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class FilterDependencyTableDialog extends AbstractTextButtonTableDialog {
	// 表格列 - 选择
	private static final String FIELD_SELECT = "select";

	/**
	 * Cell positions read by getText; they must match the order in which addColumn appends the
	 * select and key columns.
	 */
	private static final int FIELD_SELECT_INDEX = 0;

	// 表格列 - 字段key值
	private static final String FIELD_KEY = "key";

	private static final int FIELD_KEY_INDEX = 1;

	// 表格列 - 字段caption
	private static final String FIELD_CAPTION = "caption";

	private ILiteForm liteForm = null;

	public FilterDependencyTableDialog(String title, ILiteForm liteForm) {
		super(title);
		// initDialog reaches addColumn through getContentNode before liteForm is assigned; neither
		// step reads liteForm.
		this.initDialog();
		this.liteForm = liteForm;
	}

	@Override
	protected void addColumn() {
		// select
		CheckBoxListColumn selectColumn = new CheckBoxListColumn(FIELD_SELECT, 201);
		selectColumn.setText(StringTable.getString("Common", "Select"));
		selectColumn.setPrefWidth(20);
		listModel.appendColumn(selectColumn);

		// key
		TextFieldListColumn itemKeyColumn = new TextFieldListColumn(FIELD_KEY, 215);
		itemKeyColumn.setText(StringTable.getString("General", "Key"));
		itemKeyColumn.setPrefWidth(120);
		listModel.appendColumn(itemKeyColumn);

		// caption
		TextFieldListColumn itemTextColumn = new TextFieldListColumn(FIELD_CAPTION, 215);
		itemTextColumn.setText(StringTable.getString("General", "Caption"));
		itemTextColumn.setPrefWidth(120);
		listModel.appendColumn(itemTextColumn);
	}

	private void addNewRow(String key, String caption, boolean isSelected) {
		int rowIndex = listModel.insertRow(-1, true);

		listModel.setValue(rowIndex, FIELD_SELECT, isSelected);//是否选中
		listModel.setValue(rowIndex, FIELD_KEY, key);//数据字段的key
		listModel.setValue(rowIndex, FIELD_CAPTION, caption);//字段的标题
	}

	@Override
	public String getText() {
		// Each checked row adds a comma and its key, and the leading comma is cut at the end:
		// checked keys A and C give ",A,C", then "A,C". With no checked rows the result is an
		// empty string.
		String sText = "";
		for (ListRow row : this.listModel.getRows()) {
			if (TypeConvertor.toBoolean(row.getCell(FIELD_SELECT_INDEX).getValue())) {
				Object obj = row.getCell(FIELD_KEY_INDEX).getValue();

				// A key cell may hold a DataNode rather than a plain value; in that case its
				// getValue() result is written.
				if (obj instanceof DataNode) {
					sText = sText + "," + ((DataNode) obj).getValue();
				} else {
					sText = sText + "," + obj;
				}
			}
		}

		if (sText.length() > 0) {
			sText = sText.substring(1);
		}

		return sText;
	}

	@Override
	public void setText(String text) {
		// Without a form there is nothing to look up, so the existing rows stay as they are.
		if (this.liteForm == null) {
			return;
		}
		this.listModel.clearRows();
		String[] aFieldKeys = StringUtil.split(text, ",");
		List<String> selectList = new ArrayList<String>();
		Cache cache = Cache.getInstance();
		String formkey = this.liteForm.getFormKey();
		CacheForm cacheForm = cache.getFormList().getBy(formkey);
		IKeyAndCaptionInfo formInfo = ExpEditorUtil.getKeyAndCaptionInfos(this.liteForm.getFormKey());
		IKeyAndCaptionInfo fieldInfo = formInfo.getRelationKeyAndCaptionInfo(this.liteForm.getFormKey());
		// Keys the cached form does not know are dropped. Each kept key is stored in lower case,
		// so the second pass skips it whatever its case, for example "Name" here and "name" later.
		for (String fieldKey : aFieldKeys) {
			CacheComponent comp = cacheForm.getComponentBy(fieldKey);
			if (comp != null) {
				addNewRow(fieldKey, comp.getCaption(), true);
				selectList.add(fieldKey.toLowerCase());
			}
		}

		// The form's other fields are listed unchecked, with captions taken from the key and
		// caption info rather than the cached component.
		for (IDataKeyAndCaption keyAndCaption : fieldInfo.getDataList()) {
			String key = keyAndCaption.getKey();
			CacheComponent comp = cacheForm.getComponentBy(key);
			if (!isControlCanDepend(comp.getType())) {
				continue;
			}
			if (!selectList.contains(key.toLowerCase())) {
				addNewRow(key, keyAndCaption.getCaption(), false);
			}
		}
	}

	// Control types whose value other fields may depend on
	private boolean isControlCanDepend(int controlType) {
		return controlType == 201 ||
			controlType == 202 ||
			controlType == 204 ||
			controlType == 205 ||
			controlType == 206 ||
			controlType == 210 ||
			controlType == 213 ||
			controlType == 214 ||
			controlType == 215;
	}
}
