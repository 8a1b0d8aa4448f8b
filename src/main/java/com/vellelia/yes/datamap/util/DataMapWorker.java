/*
 * Runs one data map from a source form to a target form, either locally or through the middle-tier
 * service proxy, and can then show the result. The constructor reads the map metadata and resolves
 * the source document. mapData fills tgtDoc, either through mapInClient or mapInMid. show then
 * opens or reuses the target form and displays tgtDoc, so callers should call mapData before show.
 * Both mapping paths build the source rows with FormMapHelper and report an empty result by
 * throwing MidDataMapException.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yes.datamap.calculate.MapData;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.struct.document.IFormulaProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.List;

public class DataMapWorker {
	private IForm srcForm = null;
	private IForm tgtForm = null;
	/**
	 * Values above zero select mapping a stored source by its OID on the middle tier.
	 */
	private long srcOID = -1;
	private String tgtFormKey = null;
	private Document srcDoc = null;
	private Document tgtDoc = null;
	private MetaMap metaMap = null;
	private String mapKey = null;
	/**
	 * Chosen once in the constructor and never changed afterwards.
	 */
	private boolean mapInMid = false;
	
	public DataMapWorker(IForm srcForm, long srcOID, String mapKey, IForm tgtForm, String tgtFormKey) throws Throwable{
		this.srcForm = srcForm;
		this.srcOID = srcOID;
		this.mapKey = mapKey;
		this.tgtForm = tgtForm;
		this.tgtFormKey = tgtFormKey;
		this.metaMap = srcForm.getVE().getMetaFactory().getDataMap(mapKey);
		// The middle tier is used when the map metadata asks for it or a stored OID is given; for
		// example, with srcOID 0 and midMap() false the map runs in the client.
		this.mapInMid = metaMap.midMap() || srcOID > 0;
		// The source document is narrowed to the data object that holds the map's primary table.
		String dataObjectKey = MapUtil.getPrimaryTableKey(srcForm.getVE(), metaMap.getKey());
		this.srcDoc = DocumentUtil.resolveData(dataObjectKey, srcForm.getDocument());
		// With no target form, tgtDoc stays null until a mapping path assigns it.
		this.tgtDoc = tgtForm == null ? null : tgtForm.getDocument();
	}
	
	public void mapData() throws Throwable{
		if(this.mapInMid){
			this.mapInMid();
		}else{
			this.mapInClient();
		}
	}
	
	/**
	 * When no target form was supplied, creates a new empty one on the source form's container,
	 * with the source form as parent and a NewOpt queued so it opens as a new record.
	 */
	public void show() throws Throwable{
		if(this.tgtForm == null){
			IMetaFactory metaFact = srcForm.getVE().getMetaFactory();
			IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
			IContainer containers = srcForm.getContainer();
			MetaForm mForm = metaFact.getMetaForm(this.tgtFormKey);
			builder.setContainer(containers);
			builder.setTarget(1);
			builder.setMetaForm(mForm);
			builder.setParentForm(srcForm);
			builder.setVEHost(srcForm.getVEHost());
			builder.setFormSite(srcForm.getFormSite());
			this.tgtForm = builder.newEmpty();
			this.tgtForm.setOptQueue(new OptQueue(new IOpt[]{new NewOpt(this.tgtForm)}));
			((IImplForm)this.tgtForm).getImplParas().setWillShow(true);
			builder.build(this.tgtForm);
		}
		// This runs on both branches, so the form shows whatever mapData produced; if mapData was
		// never called, it shows the constructor's value.
		this.tgtForm.setDocument(tgtDoc);
		MetaForm metaForm = this.tgtForm.getMetaForm();
		// Keys of the components the map fills are stored as IgnoreKeys on the target form.
		List<String> keyList = MetaUtil.getMapComs(tgtForm.getVE().getMetaFactory(), metaForm, this.mapKey);
		tgtForm.setSysExpandValue("IgnoreKeys",keyList);
		this.tgtForm.showDocument();
	}
	
	/**
	 * Maps in the client. Without a target form, it creates a fresh document from the map's target
	 * data object and marks it new; otherwise it writes into the form's current document.
	 */
	private void mapInClient() throws Throwable{
		IMetaFactory metaFact = srcForm.getVE().getMetaFactory();
		if(this.tgtForm == null){
			MetaDataObject tgtMetaDataObj = metaFact.getDataObject(this.metaMap.getTgtDataObjectKey());
			this.tgtDoc = DocumentUtil.newDocument(tgtMetaDataObj);
			this.tgtDoc.setNew();
		}else{
			this.tgtDoc = tgtForm.getDocument();
		}
		
		FormMapHelper helper = new FormMapHelper(this.srcDoc, this.srcForm, this.mapKey);
		SrcDocument doc = helper.createSrcDocument();
		// This is null when the map needs no map values.
		MapValueResult mvResult = helper.getMapValueResult();
		MapData md = new MapData(doc, this.mapKey,metaFact);
		IFormulaProxy formulaProxy = new UIFormulaProxy(srcForm);
		// prePrecess decides whether anything can be mapped; a false result becomes a localized
		// NoMapData error instead of writing into the target.
		if(md.prePrecess(srcForm.getEval(),formulaProxy,mvResult)){
			TgtDocument tdoc = new TgtDocument(this.tgtDoc,true);
			md.doMap(tdoc);
		}else{
			String message = DataMapI18NUtil.getStringWithoutArgs(metaMap, srcForm.getVE(), this.mapKey, "NoMapData");
			MidDataMapException exp = new MidDataMapException(4,message);
			throw exp;
		}
	}
	
	public IForm getTgtForm(){
		return this.tgtForm;
	}
	
	/**
	 * Delegates mapping to the service proxy, which requires the factory instance to have been
	 * set. A positive srcOID lets the service load the source itself; otherwise the rows selected
	 * on the form are sent with the current target document and form key.
	 */
	private void mapInMid() throws Throwable{
		FormMapHelper helper = new FormMapHelper(this.srcDoc, this.srcForm, mapKey);
		SrcDocument doc = helper.createSrcDocument();
		IDataMapServiceProxy proxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(srcForm.getVE());
		if(this.srcOID > 0){
			this.tgtDoc = proxy.mapInMid(mapKey, srcOID);
		}else{
			TgtDocument result = proxy.mapInMid(mapKey,doc,tgtDoc,tgtFormKey);
			this.tgtDoc = result == null ? null : result.getDoc();
		}
		
		// A null result from either branch is turned into the same NoMapData error as in
		// mapInClient.
		if(this.tgtDoc == null){
			String message = DataMapI18NUtil.getStringWithoutArgs(metaMap, srcForm.getVE(), this.mapKey, "NoMapData");
			MidDataMapException exp = new MidDataMapException(4,message);
			throw exp;
		}
	}
}
