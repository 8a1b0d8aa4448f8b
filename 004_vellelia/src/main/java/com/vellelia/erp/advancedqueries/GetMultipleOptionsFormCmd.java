/*
 * Service command that returns a form for entering several condition values for one field of
 * another form. The arguments name the source form, the field and an item key. doCmd hands them to
 * getFormJsonObject, which adapts the multiple-options template to that field's control type and
 * properties. It returns the form's UI JSON together with its formula scope tree.
 */
package com.vellelia.erp.advancedqueries;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.erp.scope.ScopeTreeBuilder;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;

import org.json.JSONObject;

public class GetMultipleOptionsFormCmd  extends RichDocumentDefaultCmd{

	public static final String CMD = "GetMultipleOptionsForm";
		
	/**
	 * Set per request by dealArguments, which has to run before doCmd reads them.
	 */
	private  String  formKey = null;
	private  String  fieldKey = null;	
	private  String  itemKey = null;
		
	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = TypeConvertor.toString(args.get("fieldKey"));
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));		
	}
	
	@Override
	public Object doCmd(DefaultContext _context) throws Throwable {
		IMetaFactory  metaFactory = MetaFactory.getGlobalInstance();	
		JSONObject 	  formObj =getFormJsonObject(_context, metaFactory, formKey, fieldKey, itemKey);
		return formObj;
	}
	
	/**
	 * Static and synchronized, so calls from all instances run one at a time while they edit the
	 * form returned for the template key.
	 */
	public static synchronized JSONObject getFormJsonObject(DefaultContext  _context,IMetaFactory  metaFactory,String formKey,String fieldKey,String itemKey) throws Throwable {
		//复制模板
		MetaForm  multipleOptionsForm=metaFactory.getMetaForm(AdvancedQueriesConstant.multipleOptions);
		MetaForm  sourceForm=metaFactory.getMetaForm(formKey);
		multipleOptionsForm.setProject(sourceForm.getProject());
		//复制宏，并把验证高级查询添加进来使用
		if(sourceForm.getMacroCollection()!=null) {
			// The check macro is read before the collection is replaced and is then added to the
			// source form's macros; reversing these steps would lose it.
			MetaMacro metaMacro = (MetaMacro)multipleOptionsForm.getMacroCollection().get("Macro_CheckAdvancedQueryData");
			multipleOptionsForm.setMacroCollection(sourceForm.getMacroCollection());
			multipleOptionsForm.getMacroCollection().add(metaMacro);
		}
		//获取字段实际的值类型
		MetaComponent oldComponent = sourceForm.componentByKey(fieldKey);
		HashMap cellItems = multipleOptionsForm.getAllUIComponents();
		MetaGridCell  rightCell= (MetaGridCell) cellItems.get(AdvancedQueriesConstant.IC_Value);
		MetaGridCell leftCell = (MetaGridCell) cellItems.get(AdvancedQueriesConstant.IS_UpValue);
		MetaGridCell  leftCell2 = (MetaGridCell) cellItems.get(AdvancedQueriesConstant.IS_LoValue);
		MetaGridCell  leftCell3 = (MetaGridCell) cellItems.get(AdvancedQueriesConstant.EX_Value);
		MetaGridCell  leftCell4 = (MetaGridCell) cellItems.get(AdvancedQueriesConstant.ES_UpValue);
		MetaGridCell  leftCell5 = (MetaGridCell) cellItems.get(AdvancedQueriesConstant.ES_LoValue);
		// All six value cells take the source field's control type and, further down, one shared
		// properties clone, so every condition operand is edited the same way as the field.
		rightCell.setCellType(oldComponent.getControlType());
		leftCell.setCellType(oldComponent.getControlType());
		leftCell2.setCellType(oldComponent.getControlType());
		leftCell3.setCellType(oldComponent.getControlType());
		leftCell4.setCellType(oldComponent.getControlType());
		leftCell5.setCellType(oldComponent.getControlType());
		AbstractMetaObject properties = oldComponent.getProperties().depthClone();
		// For dict properties multi-selection is always switched off here; when the field was both
		// editable and multi-select, its browser form key is cleared as well.
		if (properties instanceof MetaDictProperties) {
			if (((MetaDictProperties) properties).isEditValue() && ((MetaDictProperties) properties).isAllowMultiSelection()) {
				((MetaDictProperties) properties).setBrowserFormKey("");
			}
				((MetaDictProperties) properties).setAllowMultiSelection(false);
			
			
			
		}
		// 该控件类型需指定itemKey
		if (oldComponent.getControlType() == 241) {			
			((MetaDictProperties) properties).setItemKey(itemKey);
		}
		// The cells share this one clone, edited above; for control type 241 it has to be
		// MetaDictProperties, because the cast there throws ClassCastException otherwise.
		rightCell.setProperties(properties);
		leftCell.setProperties(properties);
		leftCell2.setProperties(properties);
		leftCell3.setProperties(properties);
		leftCell4.setProperties(properties);
		leftCell5.setProperties(properties);
		// The caption is the field's caption followed by the suffix text, each formatted through
		// the context's environment.
		multipleOptionsForm.setCaption(ERPStringUtil.formatMessage(_context.getEnv(),oldComponent.getCaption()) + ERPStringUtil.formatMessage(_context.getEnv(),"的多种选择"));
		// Runs after every cell edit and before the UI is built from the form.
		IDLookup.reloadIDLookup(multipleOptionsForm);
		// getEmpty also appends parameters from the entry currently held in
		// GetCustomFormUtil.parametersEntryKey, if there is one.
		JSONObject formobj=  GetCustomFormUtil.getEmpty(_context,multipleOptionsForm);				
		// The result has the shape {"meta": UI JSON, "formulaScope": scope tree JSON}; formulas
		// are processed against the factory before the tree is built.
		JSONObject ret = new JSONObject();
		ret.put("meta", formobj);
		MetaFormAllFormulaScope formulaScope = new MetaFormAllFormulaScope(multipleOptionsForm);	
		formulaScope.processAllFormula(metaFactory);
		ret.put("formulaScope", ScopeTreeBuilder.builder(_context, multipleOptionsForm, formulaScope).getJSON());	
		return ret;
		
	}


	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a new command whose argument fields stay unset until dealArguments runs.
		return new GetMultipleOptionsFormCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	

}
