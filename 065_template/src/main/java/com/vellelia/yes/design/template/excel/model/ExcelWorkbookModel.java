/*
 * Represents a whole Excel template workbook. Key, form key, caption and the need-load-data flag
 * live in the observable property map under string keys, while sheet models sit in a JavaFX
 * observable list. initModelByMeta builds one sheet model per meta sheet through ExcelUtil and
 * appends it, and updateModelToMeta clears a target workbook and refills it from the properties
 * and from each sheet in list order. The linked form and status collection are pushed down to the
 * current sheets when set, and a change in any sheet marks the workbook changed.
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

import java.util.List;

import javafx.collections.FXCollections;

public class ExcelWorkbookModel extends BaseObservableModel<MetaExcelWorkbook> {
	/**
	 * Created in the constructor as an observable list, so additions and removals can be watched.
	 */
	private List<ExcelSheetModel> listSheetModels = null;
	private MetaForm metaForm = null;
	private MetaStatusCollection statusCollection = null;

	public ExcelWorkbookModel() {
		listSheetModels = FXCollections.observableArrayList();
		// A new workbook defaults to needing its data loaded; initModelByMeta overwrites this with
		// the meta's flag.
		this.setNeedLoadData(true);
	}

	public void setKey(String templateKey) {
		this.set("Key", templateKey);
	}

	public String getKey() {
		return TypeConvertor.toString(this.get("Key"));
	}

	public void setFormKey(String formKey) {
		this.set("FormKey", formKey);
	}

	public String getFormKey() {
		return TypeConvertor.toString(this.get("FormKey"));
	}

	/**
	 * Only the sheets present now receive the form; sheets added later are not given it by this
	 * method.
	 */
	public void setLinkedForm(MetaForm meatForm) {
		this.metaForm = meatForm;

		for (ExcelSheetModel sheetModel : listSheetModels) {
			sheetModel.setLinkedForm(meatForm);
		}
	}

	public void setStatuCollection(MetaStatusCollection statusCollection) {
		this.statusCollection = statusCollection;

		// As with the form, only sheets already in the list receive the collection.
		for (ExcelSheetModel sheetModel : listSheetModels) {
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

	/**
	 * Reads back the value stored by setCaption under "Caption".
	 */
	public String getCation() {
		return TypeConvertor.toString(this.get("Caption"));
	}

	public void setNeedLoadData(boolean needLoad) {
		this.set("NeedLoadData", needLoad);
	}

	public boolean isNeedLoadData() {
		// TypeConvertor.toBoolean turns the stored "NeedLoadData" value back into a boolean.
		return TypeConvertor.toBoolean(this.get("NeedLoadData"));
	}

	public void addSheetModel(ExcelSheetModel sheetModel) {
		this.listSheetModels.add(sheetModel);
	}

	public void addSheetModel(int idx, ExcelSheetModel sheetModel) {
		this.listSheetModels.add(idx, sheetModel);
	}

	public List<ExcelSheetModel> getSheetModels() {
		return this.listSheetModels;
	}

	public ExcelSheetModel addNewDefaultSheet() {
		// ExcelUtil picks the default name from this workbook, and addNewSheet appends the sheet
		// at the end of the list.
		return addNewSheet(ExcelUtil.getDefaultSheetName(this));
	}

	public void removeSheetModel(AbstractGridModel<?> gridModel) {
		// Removal goes by List.remove(Object), so a model that is not in the list leaves it
		// unchanged.
		this.listSheetModels.remove(gridModel);
	}

	public ExcelSheetModel addNewSheet(String name) {
		ExcelSheetModel model = ExcelUtil.createDefaultSheetModel(name);
		this.addSheetModel(model);

		return model;
	}

	@Override
	public void initModelByMeta(MetaExcelWorkbook meta) {
		this.setKey(meta.getKey());
		this.setFormKey(meta.getFormKey());
		this.setCaption(meta.getCaption());
		this.setNeedLoadData(meta.isNeedLoadData());

		// Each sheet is fully loaded before it is appended in meta order, so sheets already in the
		// list stay ahead of the loaded ones.
		for (MetaExcelSheet sheet : meta) {
			ExcelSheetModel model = ExcelUtil.createDefaultSheetModel(sheet.getName());
			model.initModelByMeta(sheet);
			this.addSheetModel(model);
		}
	}

	public MetaExcelWorkbook updateModelToMeta(MetaExcelWorkbook cloneWorkBook) {
		// The passed workbook is cleared and refilled, then returned, so the caller's object is
		// reused rather than copied.
		cloneWorkBook.clear();
		cloneWorkBook.setKey(this.getKey());
		cloneWorkBook.setCaption(this.getCation());
		cloneWorkBook.setFormKey(this.getFormKey());
		cloneWorkBook.setNeedLoadData(this.isNeedLoadData());

		for (ExcelSheetModel sheet : this.listSheetModels) {
			MetaExcelSheet newMeta = sheet.updateModelToMeta();
			cloneWorkBook.add(newMeta);
		}

		return cloneWorkBook;
	}
	
	@Override
	public MetaExcelWorkbook updateModelToMeta() {
		// The no-argument form fills a brand new workbook.
		return this.updateModelToMeta(new MetaExcelWorkbook());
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
		// Any changed sheet returns true at once; only when no sheet changed does the workbook's
		// own state decide.
		for (ExcelSheetModel sheet : this.listSheetModels) {
			if (sheet.isChanged()) {
				return true;
			}
		}

		return super.isChanged();
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}
}
