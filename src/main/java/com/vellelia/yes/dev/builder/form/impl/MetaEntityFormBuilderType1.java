/*
 * Builds and saves an entity form with a two-table data object. One is a header table named after
 * the form key and the other is a detail table with the suffix "Dtl", and each starts with the
 * system columns. doAction assembles the form shell with one root block keyed "block", then
 * creates the data source. Last, it calls the inherited save, which writes the XML and updates the
 * cache.
 */
package com.vellelia.yes.dev.builder.form.impl;

import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.builder.dataobject.util.DesignMetaTableUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

public class MetaEntityFormBuilderType1 extends MetaBaseFormBuilder {
	public MetaEntityFormBuilderType1(ResMetaFactory metaFactory,
			MetaProjectProfile project, String solutionPath, String foldPath,
			String key, String caption, int formType, String dataObjectKey) {
		this.metaFactory = metaFactory;
		this.project = project;
		this.solutionPath = solutionPath;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.formType = formType;
		this.dataObjectKey = dataObjectKey;
	}

	/**
	 * createEntityDataObject sets the form's data source, so it must run before save.
	 */
	public void doAction() throws Throwable {
		MetaForm form = new MetaForm();
		form.setKey(this.key);
		form.setCaption(this.caption);
		form.setFormType(this.formType);
		MetaBody body = new MetaBody();
		form.setMetaBody(body);
		MetaBlock rootBlock = new MetaBlock();
		rootBlock.setKey("block");
		body.add(rootBlock);
		
		createEntityDataObject(form);
		
		this.save(form);
	}
	
	/**
	 * The data object gets primary type 0 and secondary type 2, and takes the form key as its key
	 * and the form caption as its caption.
	 */
	private void createEntityDataObject(MetaForm form){
		String formKey = form.getKey();
		MetaDataSource source = new MetaDataSource();
		form.setDataSource(source);
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setPrimaryType(0);
		dataObject.setSecondaryType(2);
		dataObject.setKey(formKey);
		dataObject.setCaption(form.getCaption());
		MetaTableCollection tableCollection = new MetaTableCollection();
		dataObject.setTableCollection(tableCollection);
		
		{
			// The header table uses table mode 0. For form key "Order", both its key and its
			// caption are "Order".
			MetaTable table = new MetaTable();
			table.setKey(formKey);
			table.setCaption(formKey);
			table.setSourceType(0);
			table.setTableMode(0);
			table.setPersist(true);

			DesignMetaTableUtil.addSystemColumns(table);
			{
				// NO uses type code 1002 with length 255, while BillDate below uses type code
				// 1004.
				MetaColumn column = new MetaColumn();
				column.setKey("NO");
				column.setCaption(StringTable.getString("DataObject",
						"SysNO"));
				column.setDataType(1002);
				column.setLength(255);
				column.setPersist(true);
				table.add(column);
			}			
			{
				MetaColumn column = new MetaColumn();
				column.setKey("Status");
				column.setCaption(StringTable.getString("DataObject","SysStatus"));
				column.setDataType(1001);
				column.setPersist(true);
				table.add(column);
			}
			{
				MetaColumn column = new MetaColumn();
				column.setKey("BillDate");
				column.setCaption(StringTable.getString("DataObject","SysBillDate"));
				column.setDataType(1004);
				column.setPersist(true);
				table.add(column);
			}
			// The header is added before the detail table, so it comes first in the collection.
			tableCollection.add(table);
		}
		{
			// The detail table uses table mode 1. For form key "Order", it is keyed and captioned
			// "OrderDtl".
			MetaTable table = new MetaTable();
			table.setKey(formKey + "Dtl");
			table.setCaption(formKey + "Dtl");
			table.setSourceType(0);
			table.setTableMode(1);
			table.setPersist(true);

			DesignMetaTableUtil.addSystemColumns(table);
			{
				MetaColumn column = new MetaColumn();
				// Sequence has a literal caption rather than one looked up in the string table.
				column.setKey("Sequence");
				column.setCaption("Sequence");
				column.setDataType(1001);
				column.setPersist(true);
				table.add(column);
			}			
			
			tableCollection.add(table);
		}
	}
}
