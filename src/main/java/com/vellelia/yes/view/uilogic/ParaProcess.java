/*
 * Keeps form parameters in step with the form's parameter tree. calcAll recomputes every parameter
 * in the tree. valueChanged recomputes only the parameters the tree lists as affected by the
 * changed component's key. Each recompute writes its result through setParameter.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.parser.ExprValueUtil;
import com.vellelia.yes.view.uistruct.para.FormPara;
import com.vellelia.yes.view.uistruct.para.ParaTree;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;

import java.util.List;

public class ParaProcess {

	private IImplForm form;

	private ParaTree tree;

	public ParaProcess(IImplForm form) {
		this.form = form;
		tree = form.getImplParas().getFormDependency().getParaTree();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void calcAll() throws Throwable{
		for (FormPara p : (List<FormPara>) (List) tree.getParas()) {
			refreshPara(p);
		}
	}

	@SuppressWarnings("unchecked")
	public void valueChanged(IComponent component) throws Throwable {
		List<FormPara> paraList = tree.getAffectParas(component.getKey());
		if (paraList == null || paraList.isEmpty()) {
			return;
		}

		for (FormPara p : paraList) {
			refreshPara(p);
		}
	}

	private void refreshPara(FormPara para) throws Throwable {
		Object value = null;
		// Type 0 is a constant converted to its data type, type 1 is a formula, and type 2
		// references a cell or component; any other type stores null.
		switch (para.getType()) {
		case 0:
			value = ConstUtil.getValue(para.getValue(), para.getDataType());
			break;
		case 1:
			value = form.eval(0, para.getFormula());
			break;
		case 2:
			// The cell is looked up by the parameter's value, but the component fallback uses the
			// parameter's key.
			CellLocation location = form.findCellLocation(para.getValue());
			if (location != null) {
				String key = location.getKey();
				value = form.getCellValue(key, location.getRow(), location.getColumn());
			} else {
				IComponent component = form.findComponent(para.getKey());
				if (component != null) {
					value = component.getValue();
				}
			}
			value = ExprValueUtil.convertValue(value);
			break;
		default:
			break;
		}
		// The parameter is set even when the value is null, so an unresolved reference stores
		// null.
		form.setParameter(para.getKey(), value);
	}
}
