/*
 * Runnable that shows the duplicate-name dialog for the given tips, waits until it closes, and
 * then clears the factory's cached duplicates so they are not reported again.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.resource.dialog.ResourceRepeateDialog;

import java.util.ArrayList;

final class RepeateTipsDialogRunner implements Runnable {
	
	private ArrayList repeateTips;
	private ResMetaFactory factory; 
	
	RepeateTipsDialogRunner(ArrayList list,ResMetaFactory factory){
		this.repeateTips = list;		
		this.factory = factory;		
	}
	
    @Override
    public final void run() {
    	ResourceRepeateDialog dialog = new ResourceRepeateDialog(null,repeateTips);
    	dialog.showAndWait();			
		//清除ResMetaFactory中缓存的重名资源的信息
		factory.getRepeateList().cleanRepeate();
    }
}
