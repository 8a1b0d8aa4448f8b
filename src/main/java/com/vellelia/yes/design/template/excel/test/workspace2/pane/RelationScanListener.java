/*
 * Reads a relation file through SAX, builds a MetaRelationProfile from the attributes of each Path
 * element and hands it to the owning RelationScanLoader. The loader supplies the project and the
 * shared relationList, so profiles from every scanned file land in one list. For each profile, the
 * duplicate check runs first, then doFind, then the add to relationList. A key already in the list
 * throws MetaException and stops the scan of that file.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.def.PathTargetType;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.path.MetaRelationProfile;

import org.xml.sax.Attributes;

/**
 * SAX listener that turns each Path element into a relation profile and a tree item.
 */
class RelationScanListener implements IDomSAXReaderListener {

    final String parentPath;
    final String filePath;
    final String fileName;
    final RelationScanLoader scanLoader;

    /**
     * The three path strings are stored only to be passed unchanged to doFind for every Path
     * element.
     */
    RelationScanListener(RelationScanLoader scanLoader, String parentPath, String filePath, String fileName) {
        this.scanLoader = scanLoader;
        this.parentPath = parentPath;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {
        if ("Path".equals(qName)) {
            MetaRelationProfile metaRelationProfile = new MetaRelationProfile();

            metaRelationProfile.setKey(attributes.getValue("Key"));
            metaRelationProfile.setType(PathTargetType.parse(attributes.getValue("Type")));
            metaRelationProfile.setFormkey(attributes.getValue("FormKey"));
            metaRelationProfile.setTargetkey(attributes.getValue("TargetKey"));
            metaRelationProfile.setCaption(attributes.getValue("Caption"));
            metaRelationProfile.setProject(scanLoader.getMetaProject());


            metaRelationProfile.setResource(resource);

            // Unlike Excel templates, a repeated relation key throws, using the data-object
            // message text with an empty middle argument.
            if (scanLoader.relationList.containsKey(metaRelationProfile.getKey())) {
                throw new MetaException(MetaException.REPEAT_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "RepeatDataObjectDefined"), new Object[]{scanLoader.getMetaProject().getKey(), "", metaRelationProfile.getKey()}));
            }

            // Because the duplicate check comes first, a rejected key reaches neither doFind nor
            // relationList.
            scanLoader.doFind(parent, parentPath, filePath, fileName, metaRelationProfile);
            scanLoader.relationList.add(metaRelationProfile);
        }
    }

    public void endElement(String uri, String localName, String qName) {

    }

    @Override
    public boolean stopParse(boolean startElement, String tagName) {
        // Returns true whatever the element or tag, so the reader's stop decision never depends on
        // content.
        return true;
    }


}
