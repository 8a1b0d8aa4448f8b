/*
 * Builds a filter form from a JSON list of grid columns and returns it as JSON. doCmd reads Key
 * and Caption from each entry and looks the column up in the source form. For each column found,
 * it adds a label, an editor, a button and a hidden text editor to the FilterPanel of a depthClone
 * of the T_YES_Core_GridFilter_Cond template. Scripts on these controls carry the column key and
 * form key, and the form runs Macro_DealFieldValues after it is shown.
 */
package com.vellelia.yes.mid.web.cmd.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.MetaFormJSONHandler;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGridVariantFilterFormCmd extends DefaultServiceCmd {
	public static final String CMD = "GetGridVariantFilterForm";
	private String fieldInfo;
	private String formKey;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		fieldInfo = TypeConvertor.toString(map.get("fieldInfo"));
		formKey = TypeConvertor.toString(map.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// fieldInfo must be a JSON array of objects. Each object needs a string Key, and a string
		// Caption when its column is found, or getString throws JSONException.
		JSONArray jsonArray = new JSONArray(fieldInfo);
		int len = jsonArray.length();
		MetaForm parentForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		MetaForm metaForm = (MetaForm) context.getVE().getMetaFactory().getMetaForm(VariantField.T_YES_Core_GridFilter_Cond)
				.depthClone();
		MetaGridLayoutPanel metaGridPanel = (MetaGridLayoutPanel) metaForm.getComponentMap().get("FilterPanel");
		MetaRowDefCollection rowDefs = new MetaRowDefCollection();
		rowDefs.setRowGap(0);
		rowDefs.setRowHeight(32);

		// Each entry gets two rows: a first row set to DefSize(0, 24) for the label, and a second
		// one left at its defaults for the editor and button. Rows are added for every entry, so
		// an entry whose key the source form lacks leaves its two rows empty.
		for (int i = 0; i < len; i++) {
			MetaRowDef rowDef = new MetaRowDef();
			rowDef.setHeight(new DefSize(0, 24));
			rowDefs.add(rowDef);
			rowDef = new MetaRowDef();
			rowDefs.add(rowDef);
		}

		metaGridPanel.setRowDefCollection(rowDefs);

		for (int i = 0; i < len; i++) {
			JSONObject j = jsonArray.getJSONObject(i);
			String key = j.getString("Key");
			MetaGridCell cell = parentForm.metaGridCellByKey(key);
			if (cell == null)
				continue;

			MetaLabel metaLabel = new MetaLabel();
			metaLabel.setKey("Lab_" + key);
			metaLabel.setCaption(j.getString("Caption"));
			metaLabel.setX(0);
			// Entry i uses rows 2i and 2i+1; for i = 3 the label goes on row 6 and the editor and
			// button on row 7.
			metaLabel.setY(i << 1);
			metaLabel.setVisible("true");
			metaGridPanel.addComponent(metaLabel);
			MetaComponent comp;
			// 210 is the number editor cell type
			if (cell.getCellType() == 210) {
				MetaNumberEditorProperties prop = (MetaNumberEditorProperties) cell.getProperties();
				MetaNumberEditor editor = new MetaNumberEditor();
				editor.getProperties().setPrecision(prop.getPrecision());
				editor.getProperties().setScale(prop.getScale());
				comp = editor;
			} else {
				// Any other cell type gets an editable combo box whose items come from the
				// Macro_ComboboxItemFormula script for this key, with its cache turned off.
				MetaComboBox editor = new MetaComboBox();
				editor.setEditable(true);
				editor.setTextShowType(1);
				MetaBaseScript items = new MetaBaseScript("FormulaItems");
				items.setContent("Macro_ComboboxItemFormula('" + key + "')");
				editor.setFormulaItems(items);
				editor.setSourceType(1);
				editor.getProperties().setCache(false);
				comp = editor;
			}

			// The editor takes the column key itself as its key, while the label, button and
			// hidden editor use the Lab_, Button_ and Filter_ prefixes so they do not clash with
			// it.
			comp.setKey(key);
			comp.setCaption("");
			comp.setDefaultValue("");
			comp.setX(0);
			comp.setY((i << 1) + 1);
			comp.setVisible("true");
			comp.setEnable("true");
			MetaCondition condition = new MetaCondition();
			condition.setUseAdvancedQuery(true);
			comp.setCondition(condition);
			MetaBaseScript valueChange = new MetaBaseScript("ValueChanged");
			valueChange.setContent("Macro_ComboboxValueChanged('" + key + "')");
			comp.setValueChangedNode(valueChange);
			metaGridPanel.addComponent(comp);
			MetaButton button = new MetaButton();
			button.setKey("Button_" + key);
			button.setCaption("");
			button.setOnlyIcon(true);
			button.setX(1);
			button.setY((i << 1) + 1);
			MetaBaseScript onClick = new MetaBaseScript("OnClick");
			onClick.setContent("Macro_OpenAdvancedQuery('" + formKey + "','" + key + "')");
			button.setOnClick(onClick);
			metaGridPanel.addComponent(button);
			// The hidden, disabled text editor shares the label's row, in column 2, and its
			// maximum length is set to Integer.MAX_VALUE.
			MetaTextEditor textEditor = new MetaTextEditor();
			textEditor.setKey("Filter_" + key);
			textEditor.setEnable("false");
			textEditor.setVisible("false");
			textEditor.setMaxLength(Integer.MAX_VALUE);
			textEditor.setX(2);
			textEditor.setY(i << 1);
			metaGridPanel.addComponent(textEditor);
		}

		MetaBaseScript onLoad = new MetaBaseScript("OnLoad");
		onLoad.setContent("Macro_DealFieldValues()");
		metaForm.setOnPostShow(onLoad);
		metaForm.setConfirmClose(false);
		// Post-processing runs last, after all components and scripts have been added to the panel
		// and form.
		metaForm.doPostProcess(0, null);
		return new MetaFormJSONHandler().toJSON(metaForm, new DefaultSerializeContext(metaForm, context.getVE()));
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetGridVariantFilterFormCmd();
	}

	public String getCmd() {
		return "GetGridVariantFilterForm";
	}
}
