/*
 * Reads the link information for an external resource key and then runs the process class that
 * this information names. readExternalLinkInfo passes the key to ExternalLinkXml, which turns it
 * into an ExternalData holding a class path. process creates that class by reflection and calls it
 * with the context and the key.
 */
package com.vellelia.yes.gop.bpm.external;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.AbstractExternalResourceModel;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.IExtendProcess;
import com.vellelia.yigo.gop.bpm.IReadExternalLinkInfo;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultExternalResourceModel extends AbstractExternalResourceModel {
    public DefaultExternalResourceModel() {
    }

    public ExternalData readExternalLinkInfo(DefaultContext context, String key) throws Throwable {
        // A new reader is built on each call, so the reader keeps no state between lookups.
        IReadExternalLinkInfo configuration = new ExternalLinkXml();
        return configuration.read(context, key);
    }

    public Object process(DefaultContext context, String key, ExternalData externalData) throws Throwable {
        IExtendProcess process = null;
        Object result = null;
        // A null or empty path leaves process null, and the method then returns null without
        // running anything.
        if (externalData.getPath() != null && externalData.getPath().length() > 0) {
            process = (IExtendProcess)ReflectHelper.newInstance(context.getVE(), externalData.getPath());
        }

        if (process != null) {
            // The process gets the original key, not the ExternalData.
            result = process.process(context, key);
        }

        return result;
    }
}
