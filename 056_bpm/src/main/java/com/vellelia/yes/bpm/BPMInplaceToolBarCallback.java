/*
 * Turns one placeholder toolbar operation into zero, one or two workflow operations, based on the
 * "BPM" table that the document carries as expand data. The first row of that table supplies the
 * instance ID, state, process key and transit target. From them the method may add a start
 * operation, a transit operation or both, and each one copies the placeholder's visible
 * expression. With no document or no BPM table the result is an empty list, so the placeholder
 * produces no buttons.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;

import java.util.ArrayList;
import java.util.List;

public class BPMInplaceToolBarCallback implements IInplaceToolBarCallback {

	@Override
	public List<MetaOperation> replace(IForm form, MetaOperation action) throws Throwable {
		ArrayList<MetaOperation> result = new ArrayList<MetaOperation>();
		Document document = form.getDocument();
		if (document == null)
			return result;
		Object obj = document.getExpandData("BPM");
		if (obj != null) {
			DataTable bpmDataTable = (DataTable) obj;
			// Positions the table on its first row; the reads below also address row 0 explicitly.
			bpmDataTable.first();
			Long intanceID = TypeConvertor.toLong(bpmDataTable.getObject(0, "InstanceID"));
			Integer state = TypeConvertor.toInteger(bpmDataTable.getObject(0, "State"));
			String proprocessKey = bpmDataTable.getString(0, "ProcessKey");

			Integer transfertTo = TypeConvertor.toInteger(bpmDataTable.getObject(0, "TransitTo"));

			// && binds tighter than ||, so the start button appears either for an existing
			// instance in state 0 or, with no instance (ID 0 or below), when a process key is set.
			// Example: ID 0 and key P1 match through the second branch.
			if (intanceID > 0 && state == 0 || (intanceID <= 0 && proprocessKey != null && proprocessKey.length() > 0)) {
				// 启动占位按钮
				String startCaption = bpmDataTable.getString(0, "StartCaption");
				String startAction = bpmDataTable.getString(0, "StartAction");
				if (startAction == null || startAction.length() == 0) {
					// With no custom action, the script starts the process by its key: key P1
					// yields StartInstance("P1").
					startAction = new StringBuilder("StartInstance").append("(\"").append(proprocessKey).append("\")").toString();
				}

				MetaBaseScript startScript = new MetaBaseScript(StringTable.getString(form, "", "StartInstance"));
				startScript.setType(0);
				startScript.setContent(startAction);

				MetaOperation tempAction = new MetaOperation();
				if (startCaption == null || startCaption.isEmpty()) {
					startCaption = StringTable.getString(form, "", "StartInstance");
				}
				tempAction.setCaption(startCaption);
				tempAction.setAction(startScript);
				tempAction.setKey(action.getKey());
				String enable = action.getEnable();
				// An empty enable expression on the placeholder becomes "ReadOnly()"; any other
				// expression is kept as it is.
				tempAction.setEnable(enable.isEmpty() ? "ReadOnly()" : enable);
				tempAction.setVisible(action.getVisible());
				tempAction.setManaged(true);

				result.add(tempAction);
			}

			// A transit target other than -1 adds the transit button, but only while the state is
			// 0.
			if (transfertTo != -1 && state == 0) {
				String startCaption = StringTable.getString(form, "", "TransitTo");
				// 转办按钮
				// StartInstance("",{pattern:{Transit}})
				String startAction = "StartInstance(\"\",{pattern:{Transit}})";
				MetaBaseScript startScript = new MetaBaseScript("TransitTo");
				startScript.setType(0);
				startScript.setContent(startAction);

				MetaOperation tempAction = new MetaOperation();
				tempAction.setCaption(startCaption);
				tempAction.setAction(startScript);
				// The "sv" suffix keeps this operation's key distinct from the start operation,
				// which reuses the placeholder key unchanged.
				tempAction.setKey(action.getKey() + "sv");
				String enable = action.getEnable();
				tempAction.setEnable(enable.isEmpty() ? "ReadOnly()" : enable);
				tempAction.setVisible(action.getVisible());
				tempAction.setManaged(true);

				result.add(tempAction);
			}

		}

		return result;
	}

}
