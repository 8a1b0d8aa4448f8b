/*
 * Drives the mapping of a source form's data onto a target. mapData builds source rows with
 * FormMapHelper and maps them either locally through MapData or in the middle tier through
 * IDataMapServiceProxy, chosen by the map's midMap flag. show then builds the target form when
 * none is open, merges the mapped head fields and detail tables into it, and displays it using the
 * bookmark groups in mapData. mapData must run before show, because show reads both tgtDocument
 * and mapData. One public constructor takes an open target form, which is filled in place; the
 * other takes a form key from which show builds a new form.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yes.datamap.MapViewException;
import com.vellelia.yes.datamap.calculate.MapData;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.display.data.ShowMapData;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentFactory;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataMapProxy {
	private IForm srcForm = null;
	private IForm tgtForm = null;
	private String tgtFormKey = null;
	
	private Map<String, ArrayList<ArrayList<Integer>>> mapData = null;
	private Document srcDoc = null;
	
	private TgtDocument tgtDocument = null;
	
	private IMetaFactory factory = null;
	private MetaMap metaMap = null;
	
	private String mapKey = null;
	private boolean doMapInMid = false;
	
	/**
	 * Shared setup: loads the MetaMap for mapKey, records whether it maps in the middle tier, and
	 * resolves the source document for the map's primary table from the source form's document.
	 */
	private DataMapProxy(IForm srcForm, String mapKey) throws Throwable{
		this.srcForm = srcForm;
		this.mapKey = mapKey;
		
		this.factory = srcForm.getVE().getMetaFactory();
		this.metaMap = factory.getDataMap(mapKey);
		this.doMapInMid = this.metaMap.midMap();
		
		String primarySourceTableKey = MapUtil.getPrimaryTableKey(srcForm.getVE(), this.metaMap.getKey());
		this.srcDoc = DocumentUtil.resolveData(primarySourceTableKey, srcForm.getDocument());
	}
	
	/**
	 * Maps into an already open target form; mapData starts as an empty map here and is filled by
	 * whichever mapping path runs.
	 */
	public DataMapProxy(IForm srcForm, String mapKey, IForm tgtForm) throws Throwable{
		this(srcForm, mapKey);
		this.tgtForm = tgtForm;
		this.mapData = new HashMap<String, ArrayList<ArrayList<Integer>>>();
	}
	
	/**
	 * Targets a form that show builds from tgtFormKey; mapData stays null until mapData() assigns
	 * it.
	 */
	public DataMapProxy(IForm srcForm, String mapKey, String tgtFormKey) throws Throwable{
		this(srcForm, mapKey);
		this.tgtFormKey = tgtFormKey;
	}
	
	/**
	 * Three paths: middle tier for a form built later, middle tier merged into an open form, or
	 * local mapping for either kind of target.
	 */
	public void mapData() throws Throwable{
		if(this.doMapInMid){
			if(this.tgtForm == null){
				this.midMapDataInForm();
			}else{
				viewMidMapDataInForm();
			}
		}else{
			this.mapDataInClient();
		}
	}
	
	/**
	 * Call only after mapData(), which sets tgtDocument and mapData. When no target form is open,
	 * this builds one and copies the mapped result into its document before displaying it.
	 */
	public void show() throws Throwable{
		Long now = System.currentTimeMillis();
		if(this.tgtForm == null){
			this.tgtForm = buildForm(srcForm, tgtFormKey);
			
			Document document = this.tgtForm.getDocument();
			Document tgtDoc = this.tgtDocument.getDoc();
			
			// For each head table the mapping changed, only the columns the map targets are copied
			// from the mapped first row into the new form's first row, so the form's other head
			// values stay as they were.
			for(String tableKey : tgtDocument.getModifyHeadTable()){
				DataTable originalTable = document.get(tableKey);
				originalTable.first();
				
				DataTable table = tgtDoc.get(tableKey);
				table.first();
				
				DataTableMetaData metaData = originalTable.getMetaData();
				for(int i=0;i<metaData.getColumnCount();i++){
					String columnKey = metaData.getColumnInfo(i).getColumnKey();
					if(this.metaMap.isMapTargetField(tableKey, columnKey)){
						originalTable.setObject(columnKey, table.getObject(columnKey));						
					}
				}
			}
			
			// Every non-head table of the mapped document replaces the form's table of the same
			// key; keys with no mapped table keep the form's own table.
			MetaDataObject tgtDataObject = tgtDoc.getMetaDataObject();
			for(MetaTable metaTable : tgtDataObject.getTableCollection()){
				if(metaTable.isHead())
					continue;
				String key = metaTable.getKey();
				DataTable table = tgtDoc.get(key);
				if(table!=null){
					document.remove(key);
					document.add(key, table);
				}
			}
		}
		
		// Keys of the components and cells bound to mapped fields are stored as the IgnoreKeys
		// expand value before the data is shown.
		this.tgtForm.setSysExpandValue("IgnoreKeys", UIMapHelper.getIgnoreKeys(this.tgtForm, this.mapKey));
		ShowMapData show = new ShowMapData((IImplForm)tgtForm, mapData);
		show.show();
		System.out.println("ShowData:"+(System.currentTimeMillis()-now));
	}
	
	/**
	 * Maps locally: into a new empty document marked new when no target form is open, otherwise
	 * directly into the open form's document.
	 */
	private void mapDataInClient() throws Throwable{
		Document tgt = null;
		
		if(this.tgtForm == null){
			MetaDataObject targetDataObject = this.factory.getDataObject(this.metaMap.getTgtDataObjectKey());

			DocumentFactory df = new DocumentFactory();
			tgt = df.newEmptyDocument(targetDataObject);
			tgt.setNew();
		}else{
			tgt = this.tgtForm.getDocument();
		}
		
		FormMapHelper helper = new FormMapHelper(this.srcDoc, this.srcForm, this.mapKey);

		// createSrcDocument runs first so the helper's selector has collected its rows before
		// getMapValueResult queries map values; the result is null when the map needs none.
		SrcDocument srcDoc = helper.createSrcDocument();
		MapValueResult result = helper.getMapValueResult();
		MapData md = new MapData(srcDoc, this.mapKey, this.factory);
		// When prePrecess returns false nothing is mapped, and the call fails with MAP_ROW_ZERO.
		if(md.prePrecess(this.srcForm.getEval(), new UIFormulaProxy(this.srcForm), result)){
			this.tgtDocument = new TgtDocument(tgt, true);
			md.doMap(this.tgtDocument);
			// The bookmark groups of the mapped rows are kept for ShowMapData in show.
			this.mapData = this.tgtDocument.getBookMarkData();
		}else{
			throw new MapViewException(MapViewException.MAP_ROW_ZERO, SimpleStringFormat.format(StringTable.getString(null, "", "MapRowZero")));
		}
	}
	
	public IForm getTgtForm(){
		return this.tgtForm;
	}
	
	/**
	 * Builds an empty form for formKey in the source form's container, with the source as parent
	 * form and the same VE host and form site; a queue holding a NewOpt for the new form is
	 * attached between newEmpty and build.
	 */
	public static IForm buildForm(IForm form, String formKey) throws Throwable{
		IMetaFactory factory = form.getVE().getMetaFactory();
		IForm tgtForm = null;
		
		IContainer container = form.getContainer();
		IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
		MetaForm metaForm = factory.getMetaForm(formKey);
		builder.setContainer(container);
		builder.setTarget(1);
		builder.setMetaForm(metaForm);
		builder.setParentForm(form);
		builder.setVEHost(form.getVEHost());
		builder.setFormSite(form.getFormSite());
		tgtForm = builder.newEmpty();
		tgtForm.setOptQueue(new OptQueue(new IOpt[]{new NewOpt(tgtForm)}));
		builder.build(tgtForm);
		
		return tgtForm;
	}
	
	/**
	 * Middle-tier mapping for a target form that show builds later: the service receives the
	 * source rows and tgtFormKey but no target document, and a null result means no rows were
	 * mapped.
	 */
	private void midMapDataInForm() throws Throwable {
		FormMapHelper helper = new FormMapHelper(this.srcDoc, this.srcForm, this.mapKey);
		
		SrcDocument srcDoc = helper.createSrcDocument();
		
		Long now = System.currentTimeMillis();
		IDataMapServiceProxy serviceProxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(srcForm.getVE());
		this.tgtDocument = serviceProxy.mapInMid(this.mapKey, srcDoc, null, tgtFormKey);
		System.out.println("MapInMid:"+(System.currentTimeMillis()-now));
		
		if(tgtDocument == null){
			throw new MapViewException(MapViewException.MAP_ROW_ZERO, SimpleStringFormat.format(StringTable.getString(null, "", "MapRowZero")));
		}
		this.mapData = this.tgtDocument.getBookMarkData();
	}
	
	/**
	 * Middle-tier mapping into the open target form: the service maps against that form's
	 * document, and the rows it returns are merged back into the form's own tables, rebuilding
	 * each bookmark group in mapData with the form's bookmarks.
	 */
	private void viewMidMapDataInForm() throws Throwable {
		FormMapHelper helper = new FormMapHelper(this.srcDoc, this.srcForm, this.mapKey);
		
		SrcDocument srcDoc = helper.createSrcDocument();
		
		Long now = System.currentTimeMillis();
		IDataMapServiceProxy serviceProxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(srcForm.getVE());
		TgtDocument tgtDocument = serviceProxy.mapInMid(this.mapKey, srcDoc, this.tgtForm.getDocument(), "");
		System.out.println("MapInMid:"+(System.currentTimeMillis()-now));
		
		int loopCount = 0;
		if(tgtDocument != null){
			now = System.currentTimeMillis();
			Document doc = this.tgtForm.getDocument();
			Document tgtDoc = tgtDocument.getDoc();
			
			HashMap<String, ArrayList<ArrayList<Integer>>> bookMarkData = tgtDocument.getBookMarkData();
			for(String key : bookMarkData.keySet()){
				DataTable originalTable = doc.get(key);
				int count = originalTable.getMetaData().getColumnCount();
				
				// size is taken before any append, so rows added during this merge are not treated
				// as rows that already existed.
				int size = originalTable.size();
				
				DataTable table = tgtDoc.get(key);
				
				ArrayList<ArrayList<Integer>> oldList = bookMarkData.get(key);
				ArrayList<ArrayList<Integer>> newList = new ArrayList<ArrayList<Integer>>();
				this.mapData.put(key, newList);
				
				for(ArrayList<Integer> oldList2 : oldList){
					ArrayList<Integer> newList2 = new ArrayList<Integer>();
					newList.add(newList2);
					for(Integer bm : oldList2){
						loopCount++;
						// Bookmarks the returned table does not hold are skipped and add nothing
						// to the group.
						if(!table.isBookmarkExist(bm))
							continue;
						table.setBookmark(bm);
						// A bookmark naming a row the form had before the merge is overwritten in
						// place; otherwise, including a match with a row appended earlier in this
						// loop, a new row is appended and its bookmark recorded. Example: with 3
						// original rows, a bookmark at position 1 is reused, while one at position
						// 3 or one that is absent gets a fresh row.
						if(originalTable.isBookmarkExist(bm)){
							originalTable.setBookmark(bm);
							if(originalTable.getPos()<size){
								newList2.add(bm);
							}else{
								originalTable.append();
								newList2.add(originalTable.getBookmark());
							}
						}else{
							originalTable.append();
							newList2.add(originalTable.getBookmark());
						}
						// Columns are copied by index, so the returned table must share the form
						// table's column order.
						for(int i=0;i<count;i++){
							originalTable.setObject(i, table.getObject(i));
						}
					}
				}
			}
			
			// Head tables the mapping changed get every column of their first row copied, unlike
			// show, which copies only the mapped target fields.
			for(String tableKey : tgtDocument.getModifyHeadTable()){
				DataTable originalTable = doc.get(tableKey);
				originalTable.first();
				
				int count = originalTable.getMetaData().getColumnCount();
				DataTable table = tgtDoc.get(tableKey);
				table.first();
				for(int i=0;i<count;i++){
					originalTable.setObject(i, table.getObject(i));
				}
			}
			
			System.out.println("MapInMidMergeData:"+(System.currentTimeMillis()-now));
			System.out.println("loopCount:"+loopCount);
		}else{
			throw new MapViewException(MapViewException.MAP_ROW_ZERO, SimpleStringFormat.format(StringTable.getString(null, "", "MapRowZero")));
		}
	}
}
