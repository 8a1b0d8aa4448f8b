/*
 * Resolves an external resource key into an ExternalData by reading the extension configuration
 * from the VE's meta factory. The lookup has two steps: the key selects an item map, and the item
 * key of that map selects an extend item. The path and description of that item are copied into
 * the result. Every branch returns the same ExternalData object, so callers never get null. The
 * result is empty when the key is blank or any step of the lookup finds nothing.
 */
package com.vellelia.yes.gop.bpm.external;

import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.IReadExternalLinkInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItem;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMap;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMapCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ExternalLinkXml implements IReadExternalLinkInfo {
    public ExternalLinkXml() {
    }

    public ExternalData read(DefaultContext context, String key) throws Throwable {
        ExternalData externalData = new ExternalData();
        if (key != null && key.length() != 0) {
            MetaExConfiguration configuration = context.getVE().getMetaFactory().getExConfiguration();
            // With no extension configuration at all, the empty result comes back unchanged.
            if (configuration == null) {
                return externalData;
            } else {
                MetaExtendItem item = null;
                MetaExtendItemMapCollection itemMapCol = configuration.getExtendItemMapCollection();
                if (itemMapCol != null) {
                    MetaExtendItemMap itemMap = itemMapCol.getExtendItemMap(key);
                    if (itemMap != null) {
                        String itemKey = itemMap.getExtendItemKey();
                        // The item key found in the map, not the caller's key, is what selects the
                        // extend item.
                        item = configuration.getExtendItemCollection().getExtendItem(itemKey);
                        if (item != null) {
                            // Only a found item fills the result, and its path is the class name
                            // that DefaultExternalResourceModel.process later creates.
                            externalData.setPath(item.getPath());
                            externalData.setDescription(item.getDescription());
                        }
                    }
                }

                return externalData;
            }
        } else {
            return externalData;
        }
    }
}
