/*
 * Wraps a metadata container in the IKeyPairElements view that the diff code walks, choosing the
 * wrapper from the object's runtime type. Grid columns, operations and blocks get their own
 * wrappers. Keyless collections are reduced to their backing list, and keyed collections and plain
 * lists get the generic keyed wrappers.
 */
package com.vellelia.yigo.meta.diff.util;

import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.GenericNoKeyCollectionWithKey;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.diff.collection.KeyPairElementCollection;
import com.vellelia.yigo.meta.diff.collection.KeyPairElementCollectionNoIndex;
import com.vellelia.yigo.meta.diff.collection.KeyPairElementCollectionWithKey;
import com.vellelia.yigo.meta.diff.collection.KeyPairElementNoKeyCollection;
import com.vellelia.yigo.meta.diff.collection.component.ComponentElementCollection;
import com.vellelia.yigo.meta.diff.collection.grid.GridColumnElementCollection;
import com.vellelia.yigo.meta.diff.collection.operation.OperationElementCollection;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import java.util.List;

/**
 * Holds no state, only the static factory below.
 */
public class CollectionUtil {
    /**
     * The instanceof checks run in order and the first match wins. A more specific type must stay
     * ahead of any supertype it extends.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T> IKeyPairElements<T> trans2KeyPairElements(Object objects) {

        // Grid columns and operations get their own wrappers in place of the generic ones.
        if (objects instanceof MetaGridColumnCollection) {
            return (IKeyPairElements<T>)new GridColumnElementCollection((MetaGridColumnCollection)objects);
        } else if (objects instanceof GenericNoKeyCollection) {
            // Both keyless collection kinds pass only their list, so the same
            // KeyPairElementNoKeyCollection serves either one.
            return new KeyPairElementNoKeyCollection(objects == null ? null : ((GenericNoKeyCollection<?>)objects).getList());
        } else if (objects instanceof GenericNoKeyCollectionWithKey) {
            return new KeyPairElementNoKeyCollection(objects == null ? null : ((GenericNoKeyCollectionWithKey)objects)
                    .getList());
        } else if (objects instanceof List) {
            // A plain List reaches this branch only when neither keyless collection type matched
            // first.
            return new KeyPairElementCollection((List)objects);
        } else if (objects instanceof GenericKeyCollection) {
            // Keyed collections are split by type: GenericKeyCollection gets the wrapper without
            // an index, while GenericKeyCollectionWithKey gets the keyed wrapper below.
            return new KeyPairElementCollectionNoIndex((GenericKeyCollection)objects);
        } else if (objects instanceof GenericKeyCollectionWithKey) {
            return new KeyPairElementCollectionWithKey((GenericKeyCollectionWithKey)objects);
        } else if (objects instanceof MetaOperationCollection) {
            // The cast is unchecked, so the wrapper is returned as IKeyPairElements<T> for
            // whatever T the caller asks for.
            return (IKeyPairElements<T>)new OperationElementCollection((MetaOperationCollection)objects);
        } else if (objects instanceof MetaBlock) {
            return (IKeyPairElements<T>)new ComponentElementCollection((MetaBlock)objects);
        }
        else if (objects == null) {
            // A null argument fails every instanceof test above, so it lands here and yields a
            // keyed wrapper built over null instead of a null result.
            return new KeyPairElementCollectionWithKey(null);
        }
        // Any type not handled above returns null.
        return null;
    }
}
