/*
 * Copies a metadata resource by loading it and saving it again. Each writeX pair builds the
 * matching loader with the argument 2 and reads srcResource through one resolver. It then casts
 * the root meta object to the expected type and hands it to the matching saver, which writes
 * tgtResource through the other resolver. The two-argument overloads use a single
 * MetaWriteResolver for both sides. main runs this for one form, with the ShowDefaultValue system
 * property set to true around the write.
 */
package com.vellelia.yigo.meta.util;

import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessSave;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapSave;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationSave;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

public class MetaWriteUtil {
	public static void writeForm(IMetaResolver rResolver, String srcResource, IMetaResolver wResolver, String tgtResource) throws Exception {
		// The constructor argument 2 is the same for every loader in this class.
		MetaFormLoad load = new MetaFormLoad(2);
		load.load(rResolver, srcResource);
		// The cast throws ClassCastException if the source's root object is not a form.
		MetaForm metaForm = (MetaForm) load.getRootMetaObject();
		
		// The saver is built from the object just loaded, so the load must complete first.
		MetaFormSave save = new MetaFormSave(metaForm);
		save.save(wResolver, tgtResource);
		
	}
	public static void writeForm(String srcResource, String tgtResource) throws Exception {
		// One resolver instance serves both reading and writing.
		MetaWriteResolver resolver = new MetaWriteResolver();
		writeForm(resolver, srcResource, resolver, tgtResource);
	}
	
	public static void writeDataObject(IMetaResolver rResolver, String srcResource, IMetaResolver wResolver, String tgtResource) throws Exception {
		MetaDataObjectLoad load = new MetaDataObjectLoad(2);
		load.load(rResolver, srcResource);
		// Same load, cast and save sequence as writeForm, for data objects; the cast fails if the
		// root is of another type.
		MetaDataObject metaDataObject = (MetaDataObject) load.getRootMetaObject();
		
		MetaDataObjectSave save = new MetaDataObjectSave(metaDataObject);
		save.save(wResolver, tgtResource);
		
	}
	public static void writeDataObject(String srcResource, String tgtResource) throws Exception {
		MetaWriteResolver resolver = new MetaWriteResolver();
		writeDataObject(resolver, srcResource, resolver, tgtResource);
	}
	
	public static void writeDataMigration(IMetaResolver rResolver, String srcResource, IMetaResolver wResolver, String tgtResource) throws Exception {
		MetaDataMigrationLoad load = new MetaDataMigrationLoad(2);
		load.load(rResolver, srcResource);
		// Same sequence for data migrations.
		MetaDataMigration metaDataMigration = (MetaDataMigration) load.getRootMetaObject();
		
		MetaDataMigrationSave save = new MetaDataMigrationSave(metaDataMigration);
		save.save(wResolver, tgtResource);
		
	}
	public static void writeDataMigration(String srcResource, String tgtResource) throws Exception {
		MetaWriteResolver resolver = new MetaWriteResolver();
		writeDataMigration(resolver, srcResource, resolver, tgtResource);
	}
	
	public static void writeMap(IMetaResolver rResolver, String srcResource, IMetaResolver writeResolver, String tgtResource) throws Exception {
		MetaMapLoad load = new MetaMapLoad(2);
		load.load(rResolver, srcResource);
		// Same sequence for data maps.
		MetaMap metaMap = (MetaMap) load.getRootMetaObject();
		
		MetaMapSave save = new MetaMapSave(metaMap);
		save.save(writeResolver, tgtResource);
	}
	
	public static void writeMap(String srcResource, String tgtResource) throws Exception {
		MetaWriteResolver resolver = new MetaWriteResolver();
		writeMap(resolver, srcResource, resolver, tgtResource);
	}
	
	public static void writeProcess(IMetaResolver rResolver, String srcResource, IMetaResolver writeResolver, String tgtResource) throws Exception {
		MetaProcessLoad load = new MetaProcessLoad(2);
		load.load(rResolver, srcResource);
		// Same sequence for processes.
		MetaProcess metaProcess = (MetaProcess) load.getRootMetaObject();
		
		MetaProcessSave save = new MetaProcessSave(metaProcess);
		save.save(writeResolver, tgtResource);
	}
	public static void writeProcess(String srcResource, String tgtResource) throws Exception {
		MetaWriteResolver resolver = new MetaWriteResolver();
		writeProcess(resolver, srcResource, resolver, tgtResource);
	}
	
	/**
	 * 代码具备通用性
	 * 1.用loader 加载数据
	 * 2.用saver 保存loader 加载出的数据
	 */
	public static void main (String[] args){
		String srcResource = "E:\\solution\\TestUserPreference\\TestProject\\Form\\TestBill1.xml";
		String tgtResource = "E:\\solution\\aaaa\\TestBill1.xml";
		try {
			// The property is set before the write and reset to false only after writeForm returns
			// normally; if it throws, the catch leaves it at true.
			System.setProperty("ShowDefaultValue", "true");
			writeForm(srcResource, tgtResource);
			System.out.println("写入完成");
			System.setProperty("ShowDefaultValue", "false");
		} catch (Exception e) {
			// Failures are printed and not rethrown, so main returns normally after an error.
			e.printStackTrace();
		}
	}
}
