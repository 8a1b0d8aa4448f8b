/*
 * Turns a dictionary item ID, or a comma-separated list of IDs for multi-select controls, into
 * display text for the Excel export by reading items from the context's dictionary cache.
 * transFormerData takes the dictionary key, text field and display columns from the control and
 * data object metadata and passes the text building to appendItemText. It remembers each result
 * per instance.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.HashMap;

public class DictDataTransfer implements IExcelDataTransfer {
    /**
     * Keyed by the raw value only, not by the component, so one instance returns the first text
     * built for a value on any later call with an equal value; the StringBuilder itself is stored
     * and returned.
     */
    private HashMap<Object, Object> cache = new HashMap<>();
    @Override
    public Object transFormerData(DefaultContext _Context, Object value, AbstractMetaObject metaComponent) throws Throwable {
        Object result = cache.get(value);
        if(result == null) {
            StringBuilder txt = new StringBuilder(30);
            MetaDictProperties browseEditorProperties = (MetaDictProperties) metaComponent;
            String destItemKey = browseEditorProperties.getItemKey();
            String initTextField = browseEditorProperties.getTextField();
            IDictCacheProxy dictService = _Context.getVE().getDictCache();
            if (destItemKey != null && !destItemKey.isEmpty()) {
                MetaDataObject metaDataObject = MetaFactory.getGlobalInstance().getDataObject(destItemKey);
                if (metaDataObject != null) {
                    String display = metaDataObject.getDisplayColumnsStr();
                    appendItemText(dictService, txt, value, destItemKey, display.split(";"),
                            browseEditorProperties.isAllowMultiSelection(), initTextField);
                }
            }
            // An empty item key, a missing data object or a null value leaves the builder empty,
            // and that empty result is cached as well.
            result = txt;
            cache.put(value, result);
        }
        return result;
    }

    /**
     * Text for each item comes from textField when it is non-blank, else from the display columns
     * joined by spaces, else from Code and Name. In multi-select mode, IDs that give no item are
     * skipped and found items are separated by ",". Because the space test looks at the whole
     * builder, items 1,2 with columns Code;Name give "C1 N1, C2 N2".
     */
    private void appendItemText(IDictCacheProxy cacheProxy, StringBuilder builder, Object value, String itemKey, String[] displayColumns, boolean isMultiSelect, String textField) throws Throwable {
        if (value != null) {
            if (isMultiSelect) {
                String[] ids = value.toString().split(",");
                for (int k = 0; k < ids.length; ++k) {
                    Item item = cacheProxy.getItem(itemKey, TypeConvertor.toLong(ids[k]));
                    if (item != null) {
                        if (builder.length() != 0) {
                            builder.append(",");
                        }
                        if (!ERPStringUtil.isBlankOrStrNull(textField)) {
                            String str = TypeConvertor.toString(item.getValue(textField));
                            builder.append(str);
                        } else if (displayColumns != null) {
                            for (String col : displayColumns) {
                                String str = TypeConvertor.toString(item.getValue(col));
                                if (builder.length() == 0) {
                                    builder.append(str);
                                } else {
                                    builder.append(" ").append(str);
                                }
                            }
                        } else {
                            builder.append(item.getValue("Code")).append(" ").append(item.getValue("Name"));
                        }
                    }
                }
            } else {
                Item item = cacheProxy.getItem(itemKey, TypeConvertor.toLong(value));
                if (item != null) {
                    if (!ERPStringUtil.isBlankOrStrNull(textField)) {
                        String str = TypeConvertor.toString(item.getValue(textField));
                        builder.append(str);
                    } else if (displayColumns != null) {
                        for (String col : displayColumns) {
                            String str = TypeConvertor.toString(item.getValue(col));
                            if (builder.length() == 0) {
                                builder.append(str);
                            } else {
                                builder.append(" ").append(str);
                            }
                        }
                    } else {
                        builder.append(item.getValue("Code")).append(" ").append(item.getValue("Name"));
                    }
                }
            }
        }

    }
}
