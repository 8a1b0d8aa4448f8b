/*
 * Maps a MetaDomain to and from its XML element. load copies the key, caption and enum-coded
 * attributes, and reads Length, Precision and Scale only when DataType is present. save converts
 * the codes back to text and uses the data type code to decide whether Length, Precision and Scale
 * are written or removed.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.CaseType;
import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.RefControlType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.domain.MetaDomain;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDomainAction extends BaseDomAction<MetaDomain> {

    /**
     * Each optional enum attribute is read with a null default and parsed only when present, so a
     * missing attribute leaves the value already on meta unchanged.
     */
    @Override
    public void load(Document document, Element element, MetaDomain meta, int runType) {
        meta.setKey(DomHelper.readAttr(element, "Key", ""));
        meta.setCaption(DomHelper.readAttr(element, "Caption", ""));

        String refControlType = DomHelper.readAttr(element, "RefControlType", null);
        if (refControlType != null) {
            meta.setRefControlType(RefControlType.parse(refControlType));
        }

        String dataType = DomHelper.readAttr(element, "DataType", null);
        if (dataType != null) {
            Integer dt = DataType.parse(dataType);
            meta.setDataType(dt);
            // The defaults depend on the parsed code. For code 1002 with no Length attribute the
            // length becomes 255, while any other code passes null as the Length default.
            Integer defaultLength = (dt == 1002) ? 255 : null;
            meta.setLength(DomHelper.readInt(element, "Length", defaultLength));//default length is 255 for type 1002
            Integer defaultPrecision = (dt == 1005) ? 16 : null;
            meta.setPrecision(DomHelper.readInt(element, "Precision", defaultPrecision));//default precision is 16 for type 1005
            Integer defaultScale = (dt == 1005) ? 2 : null;
            meta.setScale(DomHelper.readInt(element, "Scale", defaultScale));//default scale is 2 for type 1005
        }

        String caseType = DomHelper.readAttr(element, "Case", null);
        if (caseType != null) {
            meta.setCase(CaseType.parse(caseType));
        }

        String sourceType = DomHelper.readAttr(element, "SourceType", null);
        if (sourceType != null) {
            meta.setSourceType(ComboBoxSourceType.parse(sourceType));
        }

        // GroupKey, ItemKey and AllowMultiSelection are set unconditionally, so an absent
        // attribute replaces any earlier value with whatever the null default yields.
        meta.setGroupKey(DomHelper.readAttr(element, "GroupKey", null));
        meta.setItemKey(DomHelper.readAttr(element, "ItemKey", null));

        meta.setAllowMultiSelection(DomHelper.readBool(element, "AllowMultiSelection", null));
    }

    @Override
    public void save(Document document, Element element, MetaDomain meta, int runType) {
        DomHelper.writeAttr(element, "Key", meta.getKey(), "");
        DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
        DomHelper.writeAttr(element, "RefControlType", RefControlType.toString(meta.getRefControlType()), "");
        DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");

        // A missing data type becomes -1, so the code comparisons below run on a plain value and
        // match none of the listed codes.
        Integer dt = (meta.getDataType() == null ? -1 : meta.getDataType());
        // Length is taken from meta only for code 1002; every other code writes 0 against a
        // default of 0.
        int length = dt == 1002 ? meta.getLength() : 0;
        int defaultLength = (dt == 1002) ? 255 : 0;
        DomHelper.writeAttr(element, "Length", length, defaultLength);
        // Precision and Scale go through setAttribute directly, so for code 1005 both are written
        // even when they equal 16 and 2.
        if (dt == 1005) {//only type 1005 writes precision and scale
            int precision = (dt == 1005 ? meta.getPrecision() : 0);
            element.setAttribute("Precision", Integer.toString(precision));
            int scale = (dt == 1005 ? meta.getScale() : 0);
            element.setAttribute("Scale", Integer.toString(scale));
        } else if ((dt == 1001) || (dt == 1010)) {//types 1001 and 1010 drop precision and scale
            element.removeAttribute("Precision");
            element.removeAttribute("Scale");
        }

        DomHelper.writeAttr(element, "Case", CaseType.toString(meta.getCase()), null);

        DomHelper.writeAttr(element, "SourceType", ComboBoxSourceType.format(meta.getSourceType()), "");

        DomHelper.writeAttr(element, "GroupKey", meta.getGroupKey(), "");
        DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), null);

        DomHelper.writeAttr(element, "AllowMultiSelection", meta.isAllowMultiSelection(), null);
    }

}
