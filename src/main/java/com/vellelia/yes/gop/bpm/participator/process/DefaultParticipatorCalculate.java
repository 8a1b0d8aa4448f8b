/*
 * Default participator calculation. readExternalLinkInfo reads external link data from an XML file
 * at the given path. process creates the class named by that data's path through reflection and
 * passes the source key to its process method. An absent or empty class path returns an empty
 * list.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.gop.bpm.ExternalLinkXml;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.participator.AbstractParticipatorCalculate;
import com.vellelia.yigo.gop.bpm.participator.IParticipatorExtendProcess;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;

public class DefaultParticipatorCalculate extends AbstractParticipatorCalculate {

	public ExternalData readExternalLinkInfo(DefaultContext _context,String path) throws Throwable
	{
		//读取xml
		ExternalLinkXml xml =new ExternalLinkXml();
	   return xml.read(_context, path);

	}
	public List<Long> process(DefaultContext _context,String sourceKey,ExternalData _ExternalData) throws Throwable
	{
		List<Long> list = new ArrayList<Long>();
		IParticipatorExtendProcess process = null;
		if (_ExternalData.getPath() != null && _ExternalData.getPath().length() > 0) {
			// The named class must implement IParticipatorExtendProcess, or this cast throws
			// ClassCastException.
			process = (IParticipatorExtendProcess) ReflectHelper.newInstance(_context.getVE(),
					_ExternalData.getPath());
		}
		if (process != null) {
			list = process.process(_context, sourceKey);
		}
		return list;
		
	}

}
