/*
 * Returns a Boolean telling whether a toolbar operation counts as saving data, judged by the
 * Macro_IsSaveData2TR macro and the operation's key or caption. doCmd returns false early when the
 * macro is missing, metaFormKey is empty, or the form, its operation collection or the named
 * operation is absent. Otherwise it sets EntryPath and TRRequestID as paras and evaluates the
 * macro. It returns true only when TRRequestID is not positive, the macro yields true and
 * isSaveOperation matches.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentIsSaveData2TRCmd extends RichDocumentDefaultCmd {
	
	public static final String CMD = "RichDocumentIsSaveData2TRCmd";

	public static final String TRFORMULA = "Macro_IsSaveData2TR";
	
	private String metaFormKey ;
	
	private String toolbarKey;
	
	private String entryPath ;
	
	private Long trRequestID;
	
	private IDLookup lookup ;

	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);
		this.metaFormKey = (String)param.get("metaFormKey");
		this.toolbarKey = (String)param.get("toolbarKey");
		this.entryPath = (String)param.get("entryPath");
		this.trRequestID = TypeConvertor.toLong(param.get("TRRequestID"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		
		MetaMacro macro = (MetaMacro)context.checkMacro(context, TRFORMULA);
		
		if(this.metaFormKey.length() == 0 || macro == null){
			return false;
		}
		
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.metaFormKey);
		
		if(metaForm == null){
			return false;
		}
		
		MetaOperationCollection col = metaForm.getOperationCollection();
		if(col == null){
			return false;
		}
		
		MetaOperation operation = (MetaOperation) col.get(this.toolbarKey);
		
		if(operation == null){
			return false;
		}
		
		operation.getCaption();
		
		context.setPara("EntryPath", this.entryPath);
		context.setPara("TRRequestID", this.trRequestID);
		// The macro is evaluated before the TRRequestID test, so it runs even when the result will
		// be false.
		boolean isSaveData = TypeConvertor.toBoolean(context.getMidParser().eval(0, TRFORMULA+"()"));
		
		// Any positive TRRequestID gives false whatever the macro returned; zero or negative goes
		// on to the save test.
		if(this.trRequestID > 0)
			return false;
			
			
		if(isSaveData == true){
			//比较操作标题
			if(isSaveOperation(metaForm, operation))
				return true;
		}
		return false;
	}
	
	/**
	 * Uses refKey when non-empty, else the operation's own key. For form types 2 and 7, the keys
	 * DicSave, DicDelete, DicEnabled, DicDisabled, DicInvalid and BillSave count, ignoring case;
	 * on any form type, the captions 保存 and 删除 count. Example: empty refKey, key billsave, form
	 * type 7 gives true.
	 */
	private boolean isSaveOperation(MetaForm metaForm,MetaOperation operation){
		boolean isSave = false;
		String captionTag = operation.getCaption();
		String refKey = operation.getRefKey();
		String operKey = refKey.length() > 0?operation.getRefKey():operation.getKey();
		int formType = metaForm.getFormType();
		if(formType == 2 || formType == 7){
			if("DicSave".equalsIgnoreCase(operKey) || "DicDelete".equalsIgnoreCase(operKey) 
				|| "DicEnabled".equalsIgnoreCase(operKey) || "DicDisabled".equalsIgnoreCase(operKey) || "DicInvalid".equalsIgnoreCase(operKey)
				|| "BillSave".equalsIgnoreCase(operKey)){
				isSave = true;
			}	
		}
		if("保存".equalsIgnoreCase(captionTag) || "删除".equalsIgnoreCase(captionTag)){
			isSave = true;
		}
		return isSave;
	}

	public String getCmd() {
		return CMD;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentIsSaveData2TRCmd();
	}
}
