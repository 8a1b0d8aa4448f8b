/*
 * Adds three transport-request operations (TRRequest, AddTRRequest, DeleteTRRequest) to the
 * operation collection of selected forms, and does so at most once per form key. genTRRequestInf
 * is the entry point. On first use it fills the static exclusion list through genNotAddTR. It
 * builds the static list of eligible form keys once, by walking the "basisconfig" entry folder and
 * then appending a fixed key list. It acts only for the "BokeERP" solution. A form key is recorded
 * in processedForms only when the code reaches the end of the locked block, so an early return
 * leaves the form to be checked again on its next call.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetaFormTRRequestProcess {
	/**
	 * Shared instance: processedForms is per-instance state, so forms are tracked as handled only
	 * when callers go through this object.
	 */
	public static final MetaFormTRRequestProcess instance=new MetaFormTRRequestProcess();
	
	/**
	 * Keys of forms already handled (value equals key); it is written only inside the synchronized
	 * block on this map.
	 */
	Map<String,String> processedForms=new HashMap<String,String>();

	/**
	 * Stays null until the first BokeERP form whose "basisconfig" entry exists, then it is filled
	 * once and never rebuilt; it may hold duplicate keys, which is harmless for contains().
	 */
	private static List<String> TRFormKey;
	/**
	 * Caption/key of the child folder under "basisconfig" whose entry items supply the eligible
	 * form keys.
	 */
	private static String ERPCONFIG="后台配置";
	/**
	 * Form keys that never receive the operations; created lazily by genNotAddTR.
	 */
	public static List<String> upgradeFiles = null;
	public static List<String> addTRSelects = new ArrayList<String>();
	
	public void genTRRequestInf(MetaForm form, IMetaFactory metaFactory) throws Throwable {
		// Unlocked pre-check avoids taking the lock for forms already done; the same test is
		// repeated under the lock so two threads cannot both process one form.
		if (processedForms.get(form.getKey())==null) {
			synchronized (processedForms) {
				if (processedForms.get(form.getKey())==null) {
					// Must run before the upgradeFiles.contains check below, otherwise that list
					// is still null.
					genNotAddTR();
					// For other solutions the method returns without recording the form, so each
					// later call for it repeats these checks.
					if(!metaFactory.getSolution().getKey().equalsIgnoreCase("BokeERP")){
						return;
					}
					
					MetaEntry root= metaFactory.getMetaEntry("basisconfig");
					if (root==null) {
						return;
					}
					
					if (TRFormKey==null) {
						TRFormKey = new ArrayList<String>();
						collectFormKeys((MetaEntry)root.findChild(ERPCONFIG));
						addCustomForm2TR();
					}
					
					String key = form.getKey();
					
					if(upgradeFiles.contains(key)){
						return;
					}
					
					if(TRFormKey.contains(key) && !processedForms.containsKey(form.getKey())){
						MetaOperationCollection so	=	form.getOperationCollection();
						if (so==null) return;
						
						// If both UIClose and DicExit exist, DicExit wins because it is checked
						// second; the clone is taken before any new operation is added.
						String closeKey = "UIClose";
						MetaOperation closeOpe = null;
						if (so.contains("UIClose")) {
							closeKey	=	"UIClose";
							closeOpe	=	(MetaOperation)so.get("UIClose").clone();
						}
						if (so.contains("DicExit")) {
							closeKey	=	"DicExit";	
							closeOpe	=	(MetaOperation)so.get("DicExit").clone();
						}
						
						
						// Each new operation is added only when its key is absent, so processing a
						// form that already has them adds no duplicates.
						MetaOperation trreq=new MetaOperation();
						trreq.setKey("TRRequest");
						trreq.setCaption("传输");
						trreq.setRefKey("DicTRRequest");
						if(!so.contains("TRRequest")){
							so.add(trreq);
						}
						
						MetaOperation addTRReq=new MetaOperation();
						addTRReq.setKey("AddTRRequest");
						addTRReq.setCaption("加到请求中");
						addTRReq.setRefKey("DicAddTRRequest");
						if(!so.contains("AddTRRequest")){
							so.add(addTRReq);
						}
						
						MetaOperation delTRReq=new MetaOperation();
						delTRReq.setKey("DeleteTRRequest");
						delTRReq.setCaption("从请求删除");
						delTRReq.setRefKey("DicDeleteTRRequest");
						if(!so.contains("DeleteTRRequest")){
							so.add(delTRReq);
						}
						// move the close operation back to the end
						if (closeOpe!=null) {
							// Removing and re-adding a copy puts the close operation last, e.g.
							// [Save, UIClose] becomes [Save, TRRequest, AddTRRequest,
							// DeleteTRRequest, UIClose].
							so.remove(closeKey);
							so.add(closeOpe);
						}
					}				
					// Recorded even when the form is not eligible, so later calls for it stop at
					// the unlocked check.
					processedForms.put(form.getKey(), form.getKey());
				}
			}	
		}
	}
	
	/**
	 * Recursively walks an entry folder and appends each item's form key to TRFormKey. A key from
	 * a "FormKey=" part of the ';'-separated parameters takes priority; the prefix matches
	 * case-insensitively, and the last matching part wins. For example "A=1;formkey=SD_Order"
	 * yields "SD_Order". Without such a part, the item's own form key is used, and only non-empty
	 * keys are added.
	 */
	private static void collectFormKeys(MetaEntry folder) {
		String formKey=null;
		for (Iterator<AbstractCompositeObject> it=folder.iterator(); it.hasNext();) {
			AbstractCompositeObject co=it.next();
			// composite type 1: folder, 0: entry item
			if (co.getCompositeType()==1) {
				collectFormKeys((MetaEntry) co);
			} else if (co.getCompositeType()==0) {
				formKey="";
				MetaEntryItem entryItem=(MetaEntryItem) co;
				String params = entryItem.getParameters();
				for (String s : params == null ? new String[0] : params.split(";")) {
					if (s.toLowerCase().startsWith("FormKey=".toLowerCase())) {
						formKey=s.substring("FormKey=".length());
					}
				}
				entryItem.getKey();
				formKey=formKey.length()>0?formKey:entryItem.getFormKey();
				if (formKey.length()>0) {
					TRFormKey.add(formKey);
				}
			}
		}
	}
	
	/**
	 * Appends a fixed set of form keys, but only when TRFormKey already exists; it returns the
	 * list, which is null if TRFormKey was never created.
	 */
	public static List<String> addCustomForm2TR() throws Throwable {		
		if(null != TRFormKey){
			TRFormKey.add("A_A_M_160");
			TRFormKey.add("A_A_M_161");
			TRFormKey.add("A_A_MS_095");
			TRFormKey.add("A_A_MS_096");
			TRFormKey.add("A_A_MS_097");
			TRFormKey.add("A_A_TX_003");
			TRFormKey.add("A_A_V_002");
			TRFormKey.add("A_A_V_004");
			TRFormKey.add("A_A_V_005");
			TRFormKey.add("A_A_V_007");
			TRFormKey.add("A_A_V_304");
			TRFormKey.add("A_A_V_305");
			TRFormKey.add("A_A_V_33");
			TRFormKey.add("A_A_V_34");
			TRFormKey.add("A_A_V_55");
			TRFormKey.add("A_A_V_56");
			TRFormKey.add("A_A_V_57");
			TRFormKey.add("A_A_V_R_001");
			TRFormKey.add("A_A_V_R_002");
			TRFormKey.add("A_A_V_R_003");
			
			
			
			
			TRFormKey.add("A_C_V_001");
			TRFormKey.add("A_C_V_002");
			TRFormKey.add("A_C_V_003");
			TRFormKey.add("A_C_V_004");
			TRFormKey.add("A_C_V_005");
			TRFormKey.add("A_C_VC_004");
			TRFormKey.add("A_C_VC_009");
			TRFormKey.add("A_D_V_001");
			TRFormKey.add("A_D_V_002");
			TRFormKey.add("A_H_CO_030");
			
			TRFormKey.add("A_H_CO_031");
			TRFormKey.add("A_H_ME_020");
			TRFormKey.add("A_H_ME_021");
			TRFormKey.add("A_H_ME_022");
			TRFormKey.add("A_H_ME_023");
			TRFormKey.add("A_H_ME_024");
			TRFormKey.add("A_H_ME_025");
			TRFormKey.add("A_H_V_001");
			TRFormKey.add("A_H_V_002");
			TRFormKey.add("A_H_V_003");
			TRFormKey.add("A_H_V_004");
			TRFormKey.add("A_H_V_005");
			TRFormKey.add("A_H_V_006");
			TRFormKey.add("A_P_PO_001");
			TRFormKey.add("A_P_PO_100");
			TRFormKey.add("A_P_PO_200");
			TRFormKey.add("A_P_PO_210");
			TRFormKey.add("A_P_PO_400");
			TRFormKey.add("A_P_PO_410");



			

		}
		return TRFormKey;
	}
	
	/**
	 * Creates the exclusion list on the first call and returns the same list afterwards; forms
	 * with these keys are skipped by genTRRequestInf.
	 */
	public static List<String> genNotAddTR() throws Throwable {
		if(null == upgradeFiles){
			upgradeFiles = new ArrayList<String>();
			upgradeFiles.add("TransRequestView");
			upgradeFiles.add("ImportTRansRequestView");
			upgradeFiles.add("TransRequest");
			upgradeFiles.add("LockManagement");
			upgradeFiles.add("NewTransRequest");
			upgradeFiles.add("MM_MaterialInitializePeriod");
		}
		return upgradeFiles;
	}
	
}
