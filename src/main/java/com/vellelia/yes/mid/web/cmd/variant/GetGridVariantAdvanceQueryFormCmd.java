/*
 * Builds the advanced-query form for one grid column and returns it as JSON. dealArguments stores
 * the source form key and the column key. doCmd then takes a depthClone of the
 * V_YES_Core_GridFilterQuery template form. When the source column is a number editor, it switches
 * six value cells of that copy to number editors with the column's precision and scale, and then
 * serializes the copy.
 */
package com.vellelia.yes.mid.web.cmd.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.MetaFormJSONHandler;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetGridVariantAdvanceQueryFormCmd extends DefaultServiceCmd {
	public static final String CMD = "GetGridVariantAdvanceQueryForm";
	private String formKey;
	private String fieldKey;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		// If either argument maps to null, toString throws NullPointerException; doCmd needs both
		// fields set here first.
		formKey = map.get("formKey").toString();
		fieldKey = map.get("fieldKey").toString();
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaForm metaForm = (MetaForm) context.getVE().getMetaFactory().getMetaForm(VariantField.V_YES_Core_GridFilterQuery)
				.depthClone();
		// Post-processing runs before the cell edits below, so those edits are made on the already
		// processed copy.
		metaForm.doPostProcess(0, null);
		// If the source form has no column with this key, the result is null and the template
		// cells stay unchanged.
		MetaGridCell metaGridCell = context.getVE().getMetaFactory().getMetaForm(formKey)
				.metaGridCellByKey(fieldKey);
		// 210 is the number editor cell type
		if (metaGridCell != null && metaGridCell.getCellType() == 210) {
			MetaNumberEditorProperties prop = (MetaNumberEditorProperties) metaGridCell.getProperties();
			// One properties object, carrying only precision and scale, is built and shared by all
			// six cells, so a change to prop2 shows in each of them.
			MetaNumberEditorProperties prop2 = new MetaNumberEditorProperties();
			prop2.setPrecision(prop.getPrecision());
			prop2.setScale(prop.getScale());
			MetaGridCell thisCell;
			// Each of these six keys must exist in the template form, since a null result would
			// throw on setCellType.
			thisCell = metaForm.metaGridCellByKey(VariantField.IC_Value);
			thisCell.setCellType(210);
			thisCell.setProperties(prop2);
			thisCell = metaForm.metaGridCellByKey(VariantField.IS_LoValue);
			thisCell.setCellType(210);
			thisCell.setProperties(prop2);
			thisCell = metaForm.metaGridCellByKey(VariantField.IS_UpValue);
			thisCell.setCellType(210);
			thisCell.setProperties(prop2);
			thisCell = metaForm.metaGridCellByKey(VariantField.EX_Value);
			thisCell.setCellType(210);
			thisCell.setProperties(prop2);
			thisCell = metaForm.metaGridCellByKey(VariantField.ES_LoValue);
			thisCell.setCellType(210);
			thisCell.setProperties(prop2);
			thisCell = metaForm.metaGridCellByKey(VariantField.ES_UpValue);
			thisCell.setCellType(210);
			thisCell.setProperties(prop2);
		}

		return new MetaFormJSONHandler().toJSON(metaForm, new DefaultSerializeContext(metaForm, context.getVE()));
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetGridVariantAdvanceQueryFormCmd();
	}

	public String getCmd() {
		return "GetGridVariantAdvanceQueryForm";
	}
}
