/*
 * Maps a TimerSeDevClass to and from its element's ClassPath attribute through DomHelper, passing
 * an empty string as the default on both the read and the write.
 */
package com.vellelia.yes.meta.persist.dom.timer;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.timer.action.TimerSeDevClass;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TimerSeDevClassAction extends BaseDomAction<TimerSeDevClass>{

	@Override
	public void load(Document document, Element node, TimerSeDevClass seDevClass, int runType){
		seDevClass.setClassPath(DomHelper.readAttr(node, "ClassPath", ""));
	}
	
	@Override
	public void save(Document document, Element node, TimerSeDevClass seDevClass, int runType){		
		DomHelper.writeAttr(node, "ClassPath", seDevClass.getClassPath(),"");
	}

}
