/*
 * Top-level model of an Excel template: a workbook holding an ordered list of sheet models, plus a
 * key, form key, caption and need-load-data flag that are stored as named properties through the
 * base class set and get. Loading creates one sheet model per MetaExcelSheet through ExcelUtil and
 * fills it. Saving clears a target workbook meta and refills it from each sheet in list order. The
 * linked form and status collection are pushed down to the sheets already in the list.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseObservableModel;
import com.vellelia.yes.design.template.excel.util.ExcelUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;

public class ExcelWorkbookModel extends BaseObservableModel<MetaExcelWorkbook> {

	/**
	 * Created as a JavaFX observable list; its order is the order in which sheets are saved.
	 */
	private List<ExcelSheetModel> listSheetModels = null;
	
	private MetaForm metaForm = null;
	
	private MetaStatusCollection statusCollection = null;

	public ExcelWorkbookModel() {
		this.listSheetModels = FXCollections.observableArrayList();
		// NeedLoadData defaults to true until initModelByMeta or a caller overrides it.
		this.setNeedLoadData(true);
	}
	
	// ----  属性封装 ----
	public void setKey(String key) {
		this.set("Key", key);
	}

	public String getKey() {
		return TypeConvertor.toString(this.get("Key"));
	}
	
	public void setFormKey(String formkey) {
		this.set("FormKey", formkey);
	}

	public String getFormKey() {
		return TypeConvertor.toString(this.get("FormKey"));
	}
	
	public void setLinkedForm(MetaForm metaForm) {
		this.metaForm = metaForm;
		// Only sheets already in the list receive the form, and the status collection below
		// follows the same rule; addSheetModel does not set either on sheets added later.
		for (ExcelSheetModel sheetModel : this.listSheetModels) {
			sheetModel.setLinkedForm(metaForm);
		}
	}
	
	public void setStatuCollection(MetaStatusCollection statusCollection) {
		this.statusCollection = statusCollection;
		for (ExcelSheetModel sheetModel : this.listSheetModels) {
			sheetModel.setStatuCollection(statusCollection);
		}
	}
	
	public MetaStatusCollection getStatusCollection() {
		return this.statusCollection;
	}
	
	public MetaForm getLinkedForm() {
		return this.metaForm;
	}

	
	public void setCaption(String caption) {
		this.set("Caption", caption);
	}

	public String getCation() {
		return TypeConvertor.toString(this.get("Caption"));
	}
	
	public void setNeedLoadData(boolean needLoadData) {
		this.set("NeedLoadData", needLoadData);
	}

	public boolean isNeedLoadData() {
		return TypeConvertor.toBoolean(this.get("NeedLoadData"));
	}
	
	public void addSheetModel(ExcelSheetModel sheetModel) {
		this.listSheetModels.add(sheetModel);
	}

	
	public void addSheetModel(int index, ExcelSheetModel sheetModel) {
		this.listSheetModels.add(index, sheetModel);
	}

	// 获取所有页签模型
	public List<ExcelSheetModel> getSheetModels() {
		return this.listSheetModels;
	}


	// 添加一个新的默认页签（名称自动生成）
	public ExcelSheetModel addNewDefaultSheet() {
		// The name comes from ExcelUtil.getDefaultSheetName, which is given this workbook so it
		// can see the existing sheets.
		return this.addNewSheet(ExcelUtil.getDefaultSheetName(this));
	}

	// 删除Sheet页
	public void removeSheetModel(AbstractGridModel<?> sheetModel) {
		this.listSheetModels.remove(sheetModel);
	}

	// 添加一个新的Sheet页签
	public ExcelSheetModel addNewSheet(String sheetName) {
		ExcelSheetModel sheetModel = ExcelUtil.createDefaultSheetModel(sheetName);
		this.addSheetModel(sheetModel);
		return sheetModel;
	}
	
	@Override
	public void initModelByMeta(MetaExcelWorkbook meta) {
		MetaExcelSheet metaSheet = null;
		this.setKey(meta.getKey());
		this.setFormKey(meta.getFormKey());
		this.setCaption(meta.getCaption());
		this.setNeedLoadData(meta.isNeedLoadData());
		// Sheets are appended after any already in the list. The list is not cleared, so calling
		// this on a populated model adds to it.
		for (Iterator<MetaExcelSheet> it = meta.iterator(); it.hasNext();) {
			metaSheet = it.next();
			ExcelSheetModel sheetModel = ExcelUtil.createDefaultSheetModel(metaSheet.getName());
			sheetModel.initModelByMeta(metaSheet);
			this.addSheetModel(sheetModel);
		}
	}
	
	public MetaExcelWorkbook updateModelToMeta(MetaExcelWorkbook metaWorkBook) {
		// The target is cleared first, so passing an existing workbook meta replaces its contents
		// rather than merging into them; the no-argument overload passes a new one.
		metaWorkBook.clear();
		metaWorkBook.setKey(this.getKey());
		metaWorkBook.setCaption(this.getCation());
		metaWorkBook.setFormKey(this.getFormKey());
		metaWorkBook.setNeedLoadData(this.isNeedLoadData());
		for (ExcelSheetModel sheetModel : this.listSheetModels) {
			MetaExcelSheet metaSheet = sheetModel.updateModelToMeta();
			metaWorkBook.add(metaSheet);
		}
		return metaWorkBook;
	}

	@Override
	public MetaExcelWorkbook updateModelToMeta() {
		MetaExcelWorkbook metaBook = new MetaExcelWorkbook();
		return this.updateModelToMeta(metaBook);
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	public MetaExcelWorkbook createMeta() {
		return new MetaExcelWorkbook();
	}

	@Override
	public boolean isUsed() {
		return true;
	}
	
	@Override
	public boolean isChanged() {
		// Reports a change as soon as any sheet reports one, and otherwise falls back to the base
		// class check.
		for (ExcelSheetModel sheetModel : this.listSheetModels) {
			if (sheetModel.isChanged()) {
				return true;
			}
		}
		return super.isChanged();
	}
}
