/*
 * Reloads one or more form definitions named in a comma-separated "formKeys" argument and reports
 * which ones were reloaded and which were unknown. For each key found in the factory's form list,
 * it keeps a deep clone of the profile, calls reloadFormKey, and on failure puts the clone back
 * and rethrows. Forms reloaded earlier in the same call therefore stay reloaded. reloadFormKey
 * notifies change listeners about the old form, reloads it through the factory and post-processes
 * the new one. When the profile merges into a source form, it also replaces that form and
 * refreshes the formula scope cache for both.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ReloadFormCmd extends DefaultServiceCmd {
    public final static String CMD = "ReloadForm";
    private String formKeys = null;

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
        this.formKeys = TypeConvertor.toString(args.get("formKeys"));
    }
    
    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        IMetaFactory mf = context.getVE().getMetaFactory();

        // Keys are split on commas and not trimmed; e.g. "A,B" gives "A" and "B", while "A, B"
        // gives "A" and " B".
        String[] formKeys = this.formKeys.split(",");
        
        StringBuffer  reloadSuccess = new StringBuffer(128);
        StringBuffer  formKeyNotExist = new StringBuffer(128);
        for (String formKey : formKeys) {
        	MetaFormProfile oldProfile = mf.getMetaFormList().get(formKey);
        	// Unknown keys are skipped and collected comma-joined for the report, without stopping
        	// the loop.
        	if(null == oldProfile){
        	    if(formKeyNotExist.length() > 0){
        	    	formKeyNotExist.append(",");
        	    }
        	    formKeyNotExist.append(formKey);
        	    continue;
        	}
            // The clone is taken before the reload touches the profile, so it holds the pre-reload
            // state to restore.
            MetaFormProfile clone =  (MetaFormProfile) oldProfile.depthClone();
            
        	try{
        		reloadFormKey(mf,formKey,null);
                
        	}catch(Exception e ){
        		// Removing first, then adding the clone, swaps the failed entry back to its old
        		// profile before the exception goes on.
        		mf.getMetaFormList().remove(formKey);
        		mf.getMetaFormList().add(clone);
        		throw e;
        	}
        	if(reloadSuccess.length() > 0){
        		reloadSuccess.append(",");
        	}
        	reloadSuccess.append(formKey);
        }
        
        // Example: formKeys "A,X" with X unknown gives "A reload. X NOT EXIST! "; if nothing
        // matches either case, the result is an empty string.
        StringBuffer result = new StringBuffer(1024);
        if(reloadSuccess.length() > 0){
        	result.append(reloadSuccess).append(" reload. ");
        }
        if (formKeyNotExist.length() > 0){
        	result.append(formKeyNotExist).append(" NOT EXIST! ");
        }
        
        return result.toString();
    }
    
    /**
     * Returns the profile's resource as it was before any swap, or null when formKey is not in the
     * form list.
     */
    public static String reloadFormKey(IMetaFactory mf,String formKey,String oldResource) throws Throwable{

        MetaFormProfile oldProfile = mf.getMetaFormList().get(formKey);
        if (oldProfile != null) {        	
        	String resource = oldProfile.getResource();
        	// A non-null oldResource is set on the profile before the reload; the value returned
        	// is still the earlier one.
        	if (oldResource != null){
        		oldProfile.setResource(oldResource);
        	}
        	
        	
            MetaForm oldForm = oldProfile.getForm();
            // The data-object event is fired only when the whole chain is non-null, but the form
            // event below is fired even if oldForm is null.
            if (oldForm!=null && oldForm.getDataSource()!=null && oldForm.getDataSource().getDataObject()!=null) {
                MetaObjectChange.fireChangeMetaDataObject(oldForm.getDataSource().getDataObject());
            }
            MetaObjectChange.fireChangeMetaForm(oldForm);
            
            // Both change events fire before this reload, so listeners receive the old form
            // objects.
            mf.reloadMetaForm(formKey);
            
        	// Locks on the old profile object, so other code synchronizing on it cannot interleave
        	// with the post-processing and merge below.
        	synchronized(oldProfile){
        		MetaForm newForm = mf.getMetaForm(formKey);
                
                //新FORM的后处理
                newForm.doPostProcess(0, metaObject -> {
                    //生成字典key
                    if((Object) metaObject instanceof MetaDictProperties)
                    {
                        ((MetaDictProperties)(Object)metaObject).calItemKey(oldProfile.getProject().getKey());
                    }
                    //生成DB-I18N的查找字段
                    else if((Object) metaObject instanceof MetaTable)
                    {
                        ((MetaTable)(Object)metaObject).initI18nColumn(MetaFactory.getGlobalInstance());
                    }
                    return true;
                });
                
                if (oldProfile.getMergeToSource()) {
                    
                    //合并从表单覆盖模式
                    mf.replaceMetaForm4VestDiff(oldProfile.getExtend(), newForm);
                    
                    // The extended form is fetched after the replacement, so the cache receives
                    // its updated state.
                    MetaForm extendForm = mf.getMetaForm(oldProfile.getExtend());
                    
                    //刷新公式作用域缓存
                    MetaFormAllFormulScopeCache.instance.changeMetaForm(newForm);
                    MetaFormAllFormulScopeCache.instance.changeMetaForm(extendForm);
                }
        	}
            return resource;
        }
        return null;
    }
    
    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new ReloadFormCmd();
    }

    @Override
    public String getCmd() {
        return CMD;
    }
}
