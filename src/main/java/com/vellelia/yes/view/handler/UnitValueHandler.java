/*
 * Applies component value changes for one form: changed optionally writes the value into the
 * form's document, then calls the data monitor's pre-fire, optional fire and post-fire steps in
 * that order. Plain bound components are written through ComponentValueUtil, while sub-detail
 * components are written through the grid they are bound to, after choosing a row to write into.
 * validated and changing evaluate the binding's validation and value-changing scripts on the form,
 * and hasChanging reports whether a changing script is present.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.handle.IUnitValueHandler;

public class UnitValueHandler implements IUnitValueHandler {

	private IImplForm form = null;

	public UnitValueHandler(IImplForm form) {
		this.form = form;
	}

	@Override
	public boolean changed(IComponent component, Object value, boolean setToDocument, boolean callValueChanged) throws Throwable {
		if (setToDocument) {// setToDocument 用来判断是否写到document里
			// 将修改到的值保存到Document
			setValueToDocument(component, value, callValueChanged);
		}

		// Pre-fire and post-fire always run, even when callValueChanged is false and the change
		// event itself is skipped.
		this.form.getViewDataMonitor().preFireValueChanged(component);

		if (callValueChanged) {// callValueChanged as fireValueChanged
			// 调用值改变事件（执行表达式）
			this.form.getViewDataMonitor().fireValueChanged(component);
		}

		this.form.getViewDataMonitor().postFireValueChanged(component);

		return true;

	}

	private void setValueToDocument(IComponent component, Object value, boolean callValueChanged) throws Throwable {

		MetaComponent comMeta = (MetaComponent) component.getMetaObject();

		// A component with neither a data binding nor a binding cell key has nowhere in the
		// document to write, so it is skipped.
		if (!comMeta.hasDataBinding() && comMeta.getBindingCellKey().isEmpty())
			return;

		MetaTable metaTable = ViewUtil.getMetaTable(form, comMeta.getTableKey());
		boolean isSubDetail = comMeta.isSubDetail();

		if (isSubDetail) {
			setSubDetailDocumentValue(component, metaTable, value, callValueChanged);
		} else {
			ComponentValueUtil.setDocumentValue(form, metaTable, component, value);
		}

	}

	/**
	 * Writes a sub-detail component's value through its bound grid, at the focus row or, failing
	 * that, the grid's last empty row.
	 */
	private void setSubDetailDocumentValue(IComponent component, MetaTable metaTable, Object value, boolean callValueChanged) throws Throwable {
		IImplGrid grid = (IImplGrid) SubDetailUtil.getBindGrid(form, component);

		MetaComponent comMeta = (MetaComponent) component.getMetaObject();

		int rowIndex = grid.getFocusRowIndex();
		// With no focus row, the last empty row is focused and used; if the grid has no empty row
		// the value is not written at all.
		if (rowIndex == -1) {// 不存在焦点行
			rowIndex = GridUtils.getLastEmptyRowIndex(grid);
			if (rowIndex == -1) {// grid无空行，不存在空行刷新
				return;
			}
			grid.setFocusRowIndex(rowIndex, false);
		}

		if (comMeta.hasDataBinding()) {// 有绑定单表的情况
			// With a direct binding, a value entered on an empty row first flushes that row to the
			// document; a value on an existing row is written directly.
			if (grid.getRowAt(rowIndex).isEmptyRow()) {// 修改到的值在空行的情况
				GridUtils.flushNormalRow(form, grid, rowIndex);// 将空行数据刷到document
				ComponentValueUtil.setDocumentValue(form, metaTable, component, value);// 这里才正式地将值写进document

				// After an empty row is flushed and filled, a fresh empty row is appended only
				// when the grid keeps new empty rows and is enabled, then the sub-detail is
				// reloaded.
				if (grid.isNewEmptyRow() && grid.isEnable()) {
					grid.appendEmptyRow(rowIndex);
				}
				grid.loadSubDetail();
			} else {
				ComponentValueUtil.setDocumentValue(form, metaTable, component, value);
			}
		} else {// 没有绑定单表的情况
			// Without a direct binding the value goes to the grid cell named by the binding cell
			// key, and the grid handles the change event per callValueChanged.
			String cellKey = comMeta.getBindingCellKey();
			grid.setValueAt(rowIndex, cellKey, value, callValueChanged);
		}
	}

	@Override
	public boolean validated(IComponent component, Object value) throws Throwable {
		// Stays true when there is no binding, no validation script or an empty script.
		boolean result = true;
		MetaDataBinding binding = ((MetaComponent) component.getMetaObject()).getDataBinding();
		if (binding != null) {
			MetaBaseScript baseScript = binding.getValueValidation();
			if (baseScript != null) {
				String text = baseScript.getContent();
				if (text != null && text.isEmpty() == false) {
					// The script result is unboxed from Boolean, so a null result throws a
					// NullPointerException.
					result = (Boolean) this.form.eval(0, text);
				}
			}
		}

		return result;
	}

	@Override
	public boolean hasChanging(IComponent component) throws Throwable {
		boolean result = false;
		MetaDataBinding binding = ((MetaComponent) component.getMetaObject()).getDataBinding();
		if (binding != null) {
			String text = binding.getValueChanging();
			if (text != null && text.isEmpty() == false) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public void changing(IComponent component, Object value) throws Throwable {
		MetaDataBinding binding = ((MetaComponent) component.getMetaObject()).getDataBinding();
		if (binding != null) {
			String text = binding.getValueChanging();
			if (text != null && text.isEmpty() == false) {
				// The changing script is run only for its effects; its result is discarded.
				this.form.eval(0, text);
			}
		}
	}

}
