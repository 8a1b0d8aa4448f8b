/*
 * Binds the ExConfiguration root element to MetaExConfiguration without reading or writing
 * attributes. Load leaves obj untouched and save adds nothing to parent. It is the first entry in
 * MetaExConfigurationActionMap's lookup table.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExConfigurationAction extends BaseDomAction<MetaExConfiguration> {
    @Override
    public void load(Document dom, Element element, MetaExConfiguration obj, int style) {
        // do nothing
    }

    @Override
    public void save(Document dom, Element parent, MetaExConfiguration obj, int style) {
        // do nothing
    }
}
