/*
 * Turns a stored combo box value into display text for the Excel export. It looks the value up in
 * the source the combo box metadata names: fixed items, a formula result, a SQL query, the form's
 * status list or a parameter group. The display order comes from the session parameter
 * UserComboBoxShowFormat when that matches one of three known formats, and otherwise from the
 * combo box's own text show type. An unmatched value comes back unchanged, except in the
 * fixed-item source, which gives an empty string, and in the special cases noted below.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：下拉框数据转换类
 **/
public class ComboBoxDataTransfer implements IExcelDataTransfer{
    @Override
    public Object transFormerData(DefaultContext _Context, Object value, AbstractMetaObject metaComponent) throws Throwable{
        // Code 1 shows the caption only, code 2 shows the caption then the value, and any other
        // code shows the value then the caption, each pair joined by one space; an unrecognised or
        // missing session format leaves the code null, so the metadata setting applies.
        Object userFormatValue = _Context.getVE().getEnv().getSessionParas().get("UserComboBoxShowFormat");
        Integer textShowValueValue=null;
        if("${Caption} ${Value}".equals(userFormatValue)){
            textShowValueValue=2;
        }
        if("${Value} ${Caption}".equals(userFormatValue)){
            textShowValueValue=0;
        }
        if("${Caption}".equals(userFormatValue)){
            textShowValueValue=1;
        }
        // metaComponent must be MetaComboBoxProperties, because the cast fails for any other type.
        MetaComboBoxProperties comboBoxProperties = (MetaComboBoxProperties) metaComponent;
        int sourceType = comboBoxProperties.getSourceType();
        Integer textShowValue = textShowValueValue==null?comboBoxProperties.getTextShowType():textShowValueValue;
        if (sourceType == 0){ //自定义项
            Iterator<MetaDefaultItem> mIterator = comboBoxProperties.getItems().iterator();
            while (mIterator.hasNext()) {
                MetaDefaultItem item = mIterator.next();
                String key = TypeConvertor.toString(item.getValue());
                String text = item.getCaption();
                // A matching item with a blank caption returns that caption as it is.
                if (StringUtil.isBlankOrNull(text) && key.equals(value.toString())) {
                    return item.getCaption();
                }
                // Keys are compared exactly as strings; value must not be null, since toString is
                // called on it.
                if (key.equals(value.toString())) {
                    if (textShowValue == 1){
                        return item.getCaption();
                    }else if (textShowValue == 2){
                        return item.getCaption() + " " + item.getValue();
                    }
                    return item.getValue() + " " + item.getCaption();
                }
            }
            return "";
        }else if(sourceType == 1) {//公式
            MetaBaseScript msb = comboBoxProperties.getFormulaItems();
            Object v = _Context.getMidParser().eval(0, msb.getContent());

            // The formula result is parsed as entries separated by ";", each a key and a caption
            // separated by ",", and keys are compared ignoring case; for example,
            // "1,Open;2,Closed" with value "2" and code 2 gives "Closed 2". A result holding a
            // single blank key yields an empty string.
            String[] mt = v.toString().split(";");
            for (String item : mt) {
                String[] str = item.split(",");
                String key = str[0];
                if (mt.length == 1 && ERPStringUtil.isBlankOrStrNull(key)) {
                    return "";
                }
                if (key.equalsIgnoreCase(value.toString())) {
                    if (textShowValue == 1) {
                        return str[1];
                    }else if (textShowValue == 2) {
                        return str[1] + " " + str[0];
                    }
                    return str[0] + " " + str[1];
                }
            }
        }else if (sourceType ==3){//状态值
            IMetaFactory iMetaFactory = MetaFactory.getGlobalInstance();
            // Status entries come from the metadata form for the context's current form key, not
            // from metaComponent.
            MetaForm MF = iMetaFactory.getMetaForm(_Context.getFormKey());
            MetaStatusCollection ms = MetaUtil.getStatusCollection(iMetaFactory, MF);
            if (ms != null) {
                String text = null;
                Iterator<MetaStatus> mIterator = ms.iterator();
                while (mIterator.hasNext()) {
                    MetaStatus mt = mIterator.next();
                    String t = TypeConvertor.toString(mt.getValue());
                    if (t.equals(value.toString())) {
                        if (textShowValue == 1){
                            return mt.getCaption();
                        }else if (textShowValue == 2) {
                            return mt.getCaption() + " " + mt.getValue();
                        }
                        return mt.getValue() + " " + mt.getCaption();
                    }
                }
            }
        }else if(sourceType == 2){//外部查询
            // The query's parameters are converted to their declared data types in collection
            // order and bound to the statement.
            String sql = comboBoxProperties.getQueryDef().getStatement().getContent();
            MetaParameterCollection pc = comboBoxProperties.getQueryDef().getParameterCollection();
            List<Object> obj = new ArrayList();
            if (pc != null && pc.size() > 0) {
                Iterator<MetaParameter> mIterator = pc.iterator();
                while (mIterator.hasNext()) {
                    MetaParameter c = mIterator.next();
                    Object o = TypeConvertor.toDataType(c.getDataType(), c.getValue());
                    obj.add(o);
                }
            }

            DataTable dataTable = _Context.getDBManager().execPrepareQuery(sql, obj);

            // Column 0 is matched against the value ignoring case. The text is column 1 when the
            // result has two or more columns, and column 0 itself otherwise, so a one-column query
            // returns the matched key. The display format code is not applied to query results.
            int column = 0;
            if (dataTable.getMetaData().getColumnCount() > 1) {
                column = 1;
            }
            for (int i = 0; i < dataTable.size(); i++) {
                String text = TypeConvertor.toString(dataTable.getObject(i, 0));
                if (text.equalsIgnoreCase(value.toString())) {
                    return TypeConvertor.toString(dataTable.getObject(i, column));
                }
            }
        }else if (sourceType ==4){//参数项
            IMetaFactory iMetaFactory = MetaFactory.getGlobalInstance();
            MetaForm MF = iMetaFactory.getMetaForm(_Context.getFormKey());
            MetaParaGroup paraGroup =  MetaUtil.getParaGroup(iMetaFactory,MF,comboBoxProperties.getGroupKey());
            if(paraGroup!=null){
                // A comma-separated value is checked piece by piece against the group, and the
                // first piece that matches decides the result, so "A,B" with only B in the group
                // shows B's text alone.
                String[] vs = TypeConvertor.toString(value).split(",");
                for (int i=0;i<vs.length;i++){
                    for (int j= 0;j<paraGroup.size();j++){
                        if (paraGroup.get(j).getValue().equals(vs[i])){
                            MetaParaItem metaParaItem = paraGroup.get(j);
                            // An item whose key and value are both "0" and whose caption is blank
                            // displays as an empty string.
                            if(metaParaItem.getKey().equals("0") && StringUtil.isBlankOrNull(metaParaItem.getCaption()) && metaParaItem.getValue().equals("0") ){
                                return "";
                            }
                            if (textShowValue == 1){
                                return metaParaItem.getCaption();
                            }else if (textShowValue == 2){
                                return metaParaItem.getCaption()+" "+metaParaItem.getValue();
                            }
                            return metaParaItem.getValue()+" "+metaParaItem.getCaption();
                        }
                    }
                }
            }
        }
        return value;
    }


}
