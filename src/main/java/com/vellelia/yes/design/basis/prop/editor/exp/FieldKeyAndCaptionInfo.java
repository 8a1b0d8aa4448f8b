/*
 * Lists the keys and captions of one form's components, read fresh from the shared Cache on every
 * call to getDataList. Components are filtered by their numeric type: some types are left out, six
 * types add themselves plus each direct child that is not invalid, and every other type is added
 * only when it is not invalid. Pairs pass through a HashSet before being copied into a list, so
 * the returned order does not follow the form's component order.
 */
package com.vellelia.yes.design.basis.prop.editor.exp;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldKeyAndCaptionInfo implements IKeyAndCaptionInfo {
    
    /**
     * Overwritten by the constructor; a key that is not in the cache gives an empty list.
     */
    private String formKey = "";
    
    public FieldKeyAndCaptionInfo(String formKey) {
        this.formKey = formKey;
    }
    
    @Override
    public IDataKeyAndCaption getKeyColumnInfo() {
        return new DataKeyAndCaption("Key", StringTable.getString("Common","FieldKey"));
    }
    
    @Override
    public IDataKeyAndCaption getCaptionColumnInfo() {
        return new DataKeyAndCaption("Caption", StringTable.getString("Common","FieldCaption"));
    }
    
    @Override
    public List<IDataKeyAndCaption> getDataList() {
        // Whether two pairs with the same key and caption collapse into one depends on the equals
        // and hashCode of DataKeyAndCaption.
        Set<DataKeyAndCaption> set = new HashSet<DataKeyAndCaption>();
        Cache cache = Cache.getInstance();
        CacheFormList cacheFormList = cache.getFormList();
        CacheForm cacheForm = cacheFormList.getBy(formKey);
        // An unknown form key yields an empty list.
        if (cacheForm != null) {
            int size = cacheForm.getComponentCount();
            for (int i = 0; i < size; i++) {
                CacheComponent component = cacheForm.getComponentAt(i);
                int componentType = component.getType();
                // Some component types are skipped, container types also list their valid children
                switch (componentType) {
                    // Components of these seven types are never listed, whatever their validity.
                    case 0:
                    case 4:
                    case 5:
                    case 10:
                    case 13:
                    case 223:
                    case 20000:
                        break;
                    // The container itself is added without an invalid check; only its direct
                    // children are filtered, and grandchildren are not visited. For example, a
                    // container with a valid child A and an invalid child B contributes the
                    // container and A.
                    case 216: {
                        set.add(new DataKeyAndCaption(component.getKey(), component.getCaption()));
                        int c_size = component.getComponentCount();
                        for (int j = 0; j < c_size; j++) {
                            CacheComponent cacheColumn = component.getComponentAt(j);
                            if (!cacheColumn.invalid()) {
                                set.add(new DataKeyAndCaption(cacheColumn.getKey(), cacheColumn.getCaption()));
                            }
                        }
                        break;
                    }
                    case 217: {
                        set.add(new DataKeyAndCaption(component.getKey(), component.getCaption()));
                        int g_size = component.getComponentCount();
                        for (int j = 0; j < g_size; j++) {
                            CacheComponent cacheCell = component.getComponentAt(j);
                            if (!cacheCell.invalid()) {
                                set.add(new DataKeyAndCaption(cacheCell.getKey(), cacheCell.getCaption()));
                            }
                        }
                        break;
                    }
                    // Cases 217 through 259 repeat the pattern of case 216: the container is
                    // always added and its valid direct children are added.
                    case 256: {
                        set.add(new DataKeyAndCaption(component.getKey(), component.getCaption()));
                        int r_size = component.getComponentCount();
                        for (int j = 0; j < r_size; j++) {
                            CacheComponent cacheColumn = component.getComponentAt(j);
                            if (!cacheColumn.invalid()) {
                                set.add(new DataKeyAndCaption(cacheColumn.getKey(), cacheColumn.getCaption()));
                            }
                        }
                        break;
                    }
                    case 257: {
                        set.add(new DataKeyAndCaption(component.getKey(), component.getCaption()));
                        int rc_size = component.getComponentCount();
                        for (int j = 0; j < rc_size; j++) {
                            CacheComponent cacheColumn = component.getComponentAt(j);
                            if (!cacheColumn.invalid()) {
                                set.add(new DataKeyAndCaption(cacheColumn.getKey(), cacheColumn.getCaption()));
                            }
                        }
                        break;
                    }
                    case 258: {
                        set.add(new DataKeyAndCaption(component.getKey(), component.getCaption()));
                        int s_size = component.getComponentCount();
                        for (int j = 0; j < s_size; j++) {
                            CacheComponent cacheColumn = component.getComponentAt(j);
                            if (!cacheColumn.invalid()) {
                                set.add(new DataKeyAndCaption(cacheColumn.getKey(), cacheColumn.getCaption()));
                            }
                        }
                        break;
                    }
                    case 259: {
                        set.add(new DataKeyAndCaption(component.getKey(), component.getCaption()));
                        int sc_size = component.getComponentCount();
                        for (int j = 0; j < sc_size; j++) {
                            CacheComponent cacheColumn = component.getComponentAt(j);
                            if (!cacheColumn.invalid()) {
                                set.add(new DataKeyAndCaption(cacheColumn.getKey(), cacheColumn.getCaption()));
                            }
                        }
                        break;
                    }
                    default:
                        // Any type not named in the switch is treated as a plain component and
                        // kept only if it is not invalid.
                        if (!component.invalid()) {
                            set.add(new DataKeyAndCaption(component.getKey(), component.getCaption()));
                        }
                        break;
                }
            }
        }
        // A new list is made on each call, so a caller may change it without affecting later
        // results.
        return new ArrayList<IDataKeyAndCaption>(set);
    }
    
    @Override
    public boolean isForExp() {
        return false;
    }
    
    @Override
    public String getCurKey() {
        return null;
    }
    
    @Override
    public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String relationKey) {
        // Always null, so a field list is the end of the lookup chain that starts at
        // FormKeyAndCaptionInfo.
        return null;
    }
}
