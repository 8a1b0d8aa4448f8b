/*
 * Script function that lists data objects from the metadata factory as key and caption pairs. Only
 * profiles whose primary type is 0 are considered. Argument 0 is an optional comma-separated list
 * of secondary types to keep, and argument 1, when true, turns the result into one string instead
 * of a PairItemList.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 获取所有库子项
 */
final class ListDataObjects extends BaseViewFunctionImpl {

    private ViewUtilFunction utilFunction;
    
    ListDataObjects(ViewUtilFunction caller) {
        this.utilFunction = caller;
    }
    
    @Override
    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
        IMetaFactory metaFactory = context.getForm().getVE().getMetaFactory();
        // An omitted or empty kinds string means no filtering by secondary type.
        String kinds = "";
        boolean all = false;
        Set<Object> set = null;
        if (args.length > 0) {
            kinds = (String) args[0];
        }
        boolean toString = false;
        if (args.length > 1) {
            toString = TypeConvertor.toBoolean(args[1]);
        }
        if (kinds.isEmpty()) {
            all = true;
        }
        else {
            // Each comma-separated entry is parsed to a secondary type and put in a set, so a
            // repeated kind counts once and each profile needs only one membership check.
            set = new HashSet<Object>();
            String[] kindsArray = kinds.split(",");
            for (String kind : kindsArray) {
                set.add(DataObjectSecondaryType.parse(kind));
            }
        }
        
        PairItemList tables = new PairItemList();
        Iterator<?> iterator = metaFactory.getDataObjectList().iterator();
        while (iterator.hasNext()) {
            MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
            // Profiles with any other primary type are skipped in both modes.
            if (profile.getPrimaryType() != 0) {
                continue;
            }
            
            if (all) {
                tables.add(new PairItem(profile.getKey(), profile.getCaption()));
            }
            else {
                // Here set is non-null, because this branch is reached only when kinds was
                // non-empty.
                if (set.contains(profile.getSecondaryType())) {
                    tables.add(new PairItem(profile.getKey(), profile.getCaption()));
                }
            }
        }
        
        Object returnObj = tables;
        if (toString) {
            // Pairs are written as value,caption and joined by semicolons: items (A, Alpha) and
            // (B, Beta) give "A,Alpha;B,Beta", and an empty list gives an empty string.
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            Iterator<?> itemIterator = tables.iterator();
            while (itemIterator.hasNext()) {
                PairItem pairItem = (PairItem) itemIterator.next();
                if (first == false) {
                    sb.append(";");
                }
                sb.append(pairItem.getValue()).append(",").append(pairItem.getCaption());
                first = false;
            }
            returnObj = sb.toString();
        }
        
        return returnObj;
    }
}
