/*
 * Service command that evaluates a form's two popup-dictionary macros and returns their text
 * results in a JSON object. dealArguments must run first, because it stores the formKey that doCmd
 * reads. doCmd returns null when the key is blank, when that form or the V_DictTraceSetting form
 * is missing from the meta factory, or when neither macro is found. If only one macro is missing,
 * its JSON key gets an empty string. newInstance returns a new object with no key set, so each
 * instance keeps its own formKey.
 */
package com.vellelia.erp.popupdictprocess;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 计算表单上可弹出字典相关宏的结果
 */
public class GetDictTraceDependenceCmd extends RichDocumentDefaultCmd {
    
    public final static String CMD = "GetDictTraceDependence";
    
    private static final String JSON_CAN_POPUP_DICTS = "CanPopupDicts";
    private static final String JSON_CAN_POPUP_FORM_DICTS = "CanPopupFormDicts";
    
    private static final String MACRO_CAN_POPUP_DICTS = "Macro_CanPopupDicts";
    private static final String MACRO_CAN_POPUP_FORM_DICTS = "Macro_CanPopupFormDicts";
    private static final String V_DICT_TRACE_SETTING = "V_DictTraceSetting";
    
    private String formKey;
    
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> st) throws Throwable {
        // The key is read from the "formKey" argument; a missing argument leaves a blank or null
        // string, which makes doCmd return null.
        formKey = TypeConvertor.toString(st.get("formKey"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
    	
    	if(StringUtils.isBlank(this.formKey)) {
    		return null;
    	}
    	
    	IMetaFactory metaFactory = context.getVE().getMetaFactory();
    	if(!metaFactory.hasMetaForm(formKey)) {
    		return null;
    	}
    	// The V_DictTraceSetting form must also be defined; without it the result is null even
    	// when formKey names a real form.
    	if(!metaFactory.hasMetaForm(V_DICT_TRACE_SETTING)) {
    		return null;
    	}
    	
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        
        // Either lookup can return null; a null lookup is treated as that macro being absent.
        MetaMacro canPopupDictMacro = MacroUtils.findMacro(metaFactory, metaForm, MACRO_CAN_POPUP_DICTS);
        MetaMacro canPopupFormDictMacro = MacroUtils.findMacro(metaFactory, metaForm, MACRO_CAN_POPUP_FORM_DICTS);
        
        if (canPopupDictMacro == null && canPopupFormDictMacro == null) {
            return null;
        }
        
        // Starts empty so the JSON key is still present when this macro is missing.
        String canPopupDictStr = "";

        if (canPopupDictMacro != null) {
            canPopupDictStr = evalMacroText(context, canPopupDictMacro);
        }

        String canPopupNewDictStr = "";

        if (canPopupFormDictMacro != null) {
            canPopupNewDictStr = evalMacroText(context, canPopupFormDictMacro);
        }

        JSONObject newJO = new JSONObject();
        newJO.put(JSON_CAN_POPUP_DICTS, canPopupDictStr);
        newJO.put(JSON_CAN_POPUP_FORM_DICTS, canPopupNewDictStr);
        
        return newJO;   
    }
    
    private String evalMacroText(DefaultContext ctx, MetaMacro macro) throws Throwable {
        // The macro is evaluated by its own key with null for the other arguments, and the result
        // is converted to a string.
        String script = TypeConvertor.toString(ctx.evalMacro(ctx, null, macro.getKey(), macro, null, null));
        return script;
    }
    
    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetDictTraceDependenceCmd();
    }
    
    @Override
    public String getCmd() {
        return CMD;
    }
    
}
