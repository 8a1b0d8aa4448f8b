/*
 * The service command "GetMultipleOptionsForm" returns a form for entering several values for one
 * field of another form. dealArguments stores formKey, fieldKey and itemKey from the request, and
 * doCmd passes them, with the global meta factory, to getFormJsonObject. That method adapts the
 * V_AdvancedQuery template: it copies the source form's project and macros, and gives six value
 * and bound grid cells the source control's type and one shared copy of its properties. It also
 * sets the caption and returns the rendered form together with its formula scope.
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
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;

import org.json.JSONObject;

public class GetMultipleOptionsFormCmd extends RichDocumentDefaultCmd {
    public static final String CMD = "GetMultipleOptionsForm";
    /**
     * These fields are set by dealArguments and read by doCmd, so dealArguments must run first on
     * the same instance. newInstance returns a command with them unset.
     */
    private String formKey = null;
    private String fieldKey = null;
    private String itemKey = null;
    
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
        formKey = TypeConvertor.toString(args.get("formKey"));
        fieldKey = TypeConvertor.toString(args.get("fieldKey"));
        itemKey = TypeConvertor.toString(args.get("itemKey"));
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
        return getFormJsonObject(context, metaFactory, formKey, fieldKey, itemKey);
    }
    
    /**
     * 根据表单key、表单控件key、实体项key获取多种选择表单JSONObject
     */
    public static synchronized JSONObject getFormJsonObject(DefaultContext context,IMetaFactory metaFactory, String formKey, String fieldKey, String itemKey) throws Throwable {
        // The template comes straight from the meta factory, and the changes below are made to
        // that returned object, one request at a time (AdvanceQueryGenerator relies on them).
        MetaForm targetFrom = metaFactory.getMetaForm(AdvancedQueriesConstant.multipleOptions);
        MetaForm oldFrom = metaFactory.getMetaForm(formKey);
        targetFrom.setProject(oldFrom.getProject());
        //获取按钮公式信息
        if(oldFrom.getMacroCollection()!=null) {
            // The template's check macro is taken out before its collection is replaced by a deep
            // copy of the source form's macros, then added back. If the source form has no macros,
            // the template keeps its own.
            MetaMacro checkMacro = targetFrom.getMacroCollection().get("Macro_CheckAdvancedQueryData");
            targetFrom.setMacroCollection((MetaMacroCollection) oldFrom.getMacroCollection().depthClone());
            targetFrom.getMacroCollection().add(checkMacro);
        }
        // The component named fieldKey in the source form supplies the control type and properties
        // used for the grid cells below.
        MetaComponent metaComponent = oldFrom.componentByKey(fieldKey);
        HashMap<String, MetaComponent> allComponents = targetFrom.getAllUIComponents();
        MetaComponent tempMetaComponent = allComponents.get(AdvancedQueriesConstant.IC_Value);
        MetaGridCell tempMetaGridCell = (MetaGridCell) tempMetaComponent;
        MetaComponent tempMetaComponent_IS_UpValue = allComponents.get(AdvancedQueriesConstant.IS_UpValue);
        MetaGridCell tempMetaGridCell_IS_UpValue = (MetaGridCell) tempMetaComponent_IS_UpValue;
        MetaComponent tempMetaComponent_IS_LoValue = allComponents.get(AdvancedQueriesConstant.IS_LoValue);
        MetaGridCell tempMetaGridCell_IS_LoValue = (MetaGridCell) tempMetaComponent_IS_LoValue;
        MetaComponent tempMetaComponent_EX_Value = allComponents.get(AdvancedQueriesConstant.EX_Value);
        MetaGridCell tempMetaGridCell_EX_Value = (MetaGridCell) tempMetaComponent_EX_Value;
        MetaComponent tempMetaComponent_ES_UpValue = allComponents.get(AdvancedQueriesConstant.ES_UpValue);
        MetaGridCell tempMetaGridCell_ES_UpValue = (MetaGridCell) tempMetaComponent_ES_UpValue;
        MetaComponent tempMetaComponent_ES_LoValue = allComponents.get(AdvancedQueriesConstant.ES_LoValue);
        MetaGridCell tempMetaGridCell_ES_LoValue = (MetaGridCell) tempMetaComponent_ES_LoValue;
        // All six cells take the source control's type, so every value and bound cell edits the
        // same kind of value as the original field.
        tempMetaGridCell.setCellType(metaComponent.getControlType());
        tempMetaGridCell_IS_UpValue.setCellType(metaComponent.getControlType());
        tempMetaGridCell_IS_LoValue.setCellType(metaComponent.getControlType());
        tempMetaGridCell_EX_Value.setCellType(metaComponent.getControlType());
        tempMetaGridCell_ES_UpValue.setCellType(metaComponent.getControlType());
        tempMetaGridCell_ES_LoValue.setCellType(metaComponent.getControlType());

        // 复制控件属性，定制Grid单元格属性集合
        AbstractMetaObject properties = metaComponent.getProperties().depthClone();
        if (properties instanceof MetaDictProperties) {
            // For dictionary properties, multi-selection is turned off in the cells. When the
            // field allowed both editing and multi-selection, the browser form key is also
            // cleared.
            if (((MetaDictProperties) properties).isEditValue() && ((MetaDictProperties) properties).isAllowMultiSelection()) {
                ((MetaDictProperties) properties).setBrowserFormKey("");
            }
            ((MetaDictProperties) properties).setAllowMultiSelection(false);
        }
        // For control type 241, the properties are cast to MetaDictProperties and the copied item
        // key is replaced by the itemKey from the request.
        if (metaComponent.getControlType() == 241) {
            ((MetaDictProperties) properties).setItemKey(itemKey);
        }
        tempMetaGridCell.setProperties(properties);
        tempMetaGridCell_IS_UpValue.setProperties(properties);
        tempMetaGridCell_IS_LoValue.setProperties(properties);
        tempMetaGridCell_EX_Value.setProperties(properties);
        tempMetaGridCell_ES_UpValue.setProperties(properties);
        tempMetaGridCell_ES_LoValue.setProperties(properties);
        // The caption is the formatted field caption followed by the formatted suffix. For
        // example, a field captioned "Customer" gives "Customer" followed by that suffix.
        targetFrom.setCaption(ERPStringUtil.formatMessage(context.getEnv(), metaComponent.getCaption()) + ERPStringUtil.formatMessage(context.getEnv(),"的多种选择"));
        IDLookup.reloadIDLookup(targetFrom);
        // Rendering goes through getEmpty, so if the shared parametersEntryKey is set, that entry
        // item's parameters are added as well.
        JSONObject json = GetCustomFormUtil.getEmpty(context, targetFrom);
        JSONObject result = new JSONObject();
        result.put("meta", json);
        // 给客户端生成公式作用域
        MetaFormAllFormulaScope scope = new MetaFormAllFormulaScope(targetFrom);
        scope.processAllFormula(metaFactory);
        result.put("formulaScope", ScopeTreeBuilder.builder(context, targetFrom, scope).getJSON());
        
        return result;
    }
    
    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetMultipleOptionsFormCmd();
    }

    @Override
    public String getCmd() {
        return CMD;
    }
}
