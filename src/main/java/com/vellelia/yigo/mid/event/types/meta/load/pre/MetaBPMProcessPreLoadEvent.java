/*
 * Pre-load event for a MetaProcess, named by a process key and a version number that are fixed at
 * construction; its inherited result slot holds a MetaProcess.
 */
package com.vellelia.yigo.mid.event.types.meta.load.pre;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.load.MetaPreLoadEvent;

public class MetaBPMProcessPreLoadEvent extends MetaPreLoadEvent<MetaProcess> {

    private final String processKey;
    private final int verID;

    /**
     * Both values are stored as given, so a null key or a negative version passes through
     * unchecked.
     */
    public MetaBPMProcessPreLoadEvent(IMetaFactory metaFactory, String processKey, int verID) {
        super(metaFactory);
        this.processKey = processKey;
        this.verID = verID;
    }

    public String getProcessKey(){
        return this.processKey;
    }

    public int getVerID(){
        return this.verID;
    }
}
