/*
 * Builds and saves a dictionary form. doAction creates a form whose body holds a single root block
 * keyed "block", and attaches a new data source. It builds a data object whose one table holds the
 * system columns followed by the dictionary columns, then passes the form to the inherited save.
 * The constructor only copies its arguments into the base fields, which save depends on.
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

public class MetaDictFormBuilderType1  extends MetaBaseFormBuilder{
	public MetaDictFormBuilderType1(ResMetaFactory metaFactory,
			MetaProjectProfile project, String solutionPath, String foldPath,
			String key, String caption, int formType,String dataObjectKey) {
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
	 * createDictDataObject sets the form's data source, and save reads that data source, so this
	 * call must come before save.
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
		
		createDictDataObject(form);

		
		this.save(form);
	}
	
	/**
	 * Primary type 0 and secondary type 2 are set as given. The data object key and the table key
	 * and caption all take the form key, so a form "Unit" yields a table "Unit".
	 */
	private void createDictDataObject(MetaForm form){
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
			MetaTable table = new MetaTable();
			table.setKey(formKey);
			table.setCaption(formKey);
			table.setSourceType(0);
			table.setTableMode(0);
			table.setPersist(true);

			// System columns go in first, so they come before the dictionary columns.
			DesignMetaTableUtil.addSystemColumns(table);

			{
				// Code and Name share type code 1002, but Code is limited to length 30 while Name
				// allows 255.
				MetaColumn column = new MetaColumn();
				column.setKey("Code");
				column.setCaption(StringTable.getString("DataObject",
						"SysCode"));
				column.setDataType(1002);
				column.setLength(30);
				column.setPersist(true);
				table.add(column);
			}
			{
				MetaColumn column = new MetaColumn();
				column.setKey("Name");
				column.setCaption(StringTable.getString("DataObject",
						"SysName"));
				column.setDataType(1002);
				column.setLength(255);
				column.setPersist(true);
				table.add(column);
			}
			{
				MetaColumn column = new MetaColumn();
				column.setKey("NodeType");
				column.setCaption(StringTable.getString("DataObject",
						"SysNodeType"));
				column.setDataType(1001);
				column.setPersist(true);
				table.add(column);
			}
			{
				// ParentID uses the same type code, 1010, as the ID system columns, and its
				// default is the string "0".
				MetaColumn column = new MetaColumn();
				column.setKey("ParentID");
				column.setCaption(StringTable.getString("DataObject",
						"SysParentID"));
				column.setDataType(1010);
				column.setDefaultValue("0");
				column.setPersist(true);
				table.add(column);
			}
			{
				MetaColumn column = new MetaColumn();
				column.setKey("Status");
				column.setCaption(StringTable.getString("DataObject",
						"SysStatus"));
				column.setDataType(1001);
				column.setPersist(true);
				table.add(column);
			}
			{
				// TLeft and TRight get no caption, unlike every other column in this table.
				MetaColumn column = new MetaColumn();
				column.setKey("TLeft");
				column.setDataType(1001);
				column.setPersist(true);
				table.add(column);
			}
			{
				MetaColumn column = new MetaColumn();
				column.setKey("TRight");
				column.setDataType(1001);
				column.setPersist(true);
				table.add(column);
			}
			// The table joins the collection only after all its columns are in place.
			tableCollection.add(table);
		}
	}
}
