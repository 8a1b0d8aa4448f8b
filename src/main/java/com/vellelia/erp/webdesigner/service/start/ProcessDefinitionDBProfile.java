/*
 * Process definition profile whose definition is built from XML text held in memory. getDefination
 * parses that text on first use, runs post-processing through setDefination and caches the result.
 * The profile also keeps a link to the file-based profile it replaced in the profile map.
 */
package com.vellelia.erp.webdesigner.service.start;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ProcessDefinitionDBProfile extends ProcessDefinitionProfile {
	
	/**
	 * Held until a parse succeeds, then cleared.
	 */
	private String xml = null;
	private MetaProcess dbDefination = null;
	/**
	 * The profile that was under the same key before this one was put in the map, or null.
	 */
	private ProcessDefinitionProfile orgProcessFileProfile = null;

	public void setXml(String xml) {
		this.xml = xml;
	}
	
	@Override
	public MetaProcess getDefination() {
		// Parse the stored XML on first access, then drop it
		if ((dbDefination == null) && !StringUtil.isBlankOrNull(xml)) {
			// The text is encoded as UTF-8 bytes before parsing.
			InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
			MetaProcessLoad load = new MetaProcessLoad(1);
			// If parsing fails the stack trace is printed, xml is kept and null is returned, so
			// the next call tries again.
			try {
				load.load(in);
				MetaProcess metaProcess = (MetaProcess) load.getRootMetaObject();
				this.setDefination(metaProcess);
				xml = null;
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if(in != null)
		        {
		             try
		            {
		                in.close();
		            }
		             catch(IOException e1)
		             {
		                e1.printStackTrace();
		            }
		        }
			}
		}
		
		return dbDefination;
	}
	@Override
	public void setDefination(MetaProcess defination) {
		// A null argument is ignored and leaves any cached definition in place.
		if(defination==null){
			return;
		}
		this.dbDefination = defination;
		// Post-processing runs each time a non-null definition is set.
		defination.doPostProcess();
	}

	public void setOrgProcessFileProfile(ProcessDefinitionProfile processDefinitionProfile) {
		this.orgProcessFileProfile = processDefinitionProfile;
	}

	public ProcessDefinitionProfile getOrgProcessFileProfile() {
		return this.orgProcessFileProfile;
	}
}
