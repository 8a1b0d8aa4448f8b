/*
 * Merges permissions produced by an external link into a process's MetaPerm, and does nothing when
 * the MetaPerm has no such link. The link's source parameters are packed into one JSON string. A
 * calculator is then chosen: the class named by the BPM setting's perm external calculate path, or
 * DefaultPermCalculate otherwise. The visible, enable and operation items of its permCalculate
 * result are appended to the matching lists of the given MetaPerm.
 */
package com.vellelia.yes.gop.bpm.perm;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.perm.IPermCalculate;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermExternalLink;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class ExternalPermUtil {
    /**
     * Mutates metaPerm in place: its three lists grow by every item the calculator returns, and a
     * null result leaves them untouched.
     */
    public static void calculate(DefaultContext defCtx, MetaPerm metaPerm) throws Throwable {
        MetaPermExternalLink metaPermExternalLink = metaPerm.getPermExternalLink();
        if(metaPermExternalLink != null) {
        	// Example: parameters with keys A and B become one object with those two keys; a later
        	// parameter with an already used key replaces the earlier value.
        	JSONObject sourceParasJSON = new JSONObject();
        	MetaSourceParaCollection sourceParaCollection = metaPermExternalLink.getSourceParaCollection();
    	    if(sourceParaCollection != null) {
    		    for (MetaSourcePara para : sourceParaCollection) {
    		    		sourceParasJSON.put(para.getParaKey(), para.getParaValue());
    		    }
    	    }
    		  // The setting and its BPM part may both be missing; either null level falls through
    		  // to the default calculator.
    		  MetaSetting metaSetting = defCtx.getVE().getMetaFactory().getSetting();
        	  IPermCalculate permCalculate = null;
        	  if ((metaSetting != null) && (metaSetting.getBPMSetting() != null)) {
  	    		  String permExternalCalculatePath = metaSetting.getBPMSetting().getPermExternalCalculatePath();
  	    		  if ((permExternalCalculatePath != null) && (permExternalCalculatePath.length() > 0)) {
  	    			  permCalculate = (IPermCalculate)ReflectHelper.newInstance(defCtx.getVE(), permExternalCalculatePath);
  	    		  }
        	  }
    		  // Reached with null for a missing setting or an unset or empty path, so the built-in
    		  // default is always available.
    		  if (permCalculate == null) {
    			  permCalculate = new DefaultPermCalculate();
    		  }
    		  // The calculator receives the link key and the serialized parameters; the returned
    		  // MetaPerm is only read from here, never stored.
    		  MetaPerm tempMetaPerm = permCalculate.permCalculate(defCtx, metaPermExternalLink.getKey(), sourceParasJSON.toString());
    		  if (tempMetaPerm != null) {
    			  MetaVisiblePerm visiblePerm = tempMetaPerm.getVisiblePerm();
    	    	  if (visiblePerm != null) {
    	  			// Each incoming item is compared with every item already in the list,
    	  			// including items appended earlier in this same loop.
    	  			for (MetaVisiblePermItem visiblePermItem : visiblePerm) {
    	  				for (MetaVisiblePermItem tempVisiblePermItem : metaPerm.getVisiblePerm()) {
        					// Key matches ignore case and are only logged at debug level; the item
        					// is added below either way, so the list can hold two items with one
        					// key.
        					if (tempVisiblePermItem.getKey().equalsIgnoreCase(visiblePermItem.getKey())) {
        						LogSvr.getInstance().debug("VisiblePermItem's key[" + visiblePermItem.getKey() + "]is repeated");
        					}
        				}
    	  				metaPerm.getVisiblePerm().add(visiblePermItem);
    	  			}
    	  		  }
    	    	  // Enable items follow the same compare, log and append steps as the visible
    	    	  // items.
    	    	  MetaEnablePerm enablePerm = tempMetaPerm.getEnablePerm();
    	    	  if (enablePerm != null) {
    	    		  for (MetaEnablePermItem enablePermItem : enablePerm) {
    	    			  for (MetaEnablePermItem tempEnablePermItem : metaPerm.getEnablePerm()) {
        					if (tempEnablePermItem.getKey().equalsIgnoreCase(enablePermItem.getKey())) {
        						LogSvr.getInstance().debug("EnablePermItem's key[" + enablePermItem.getKey() + "]is repeated");
        					}
    	    			  }
    	    			  metaPerm.getEnablePerm().add(enablePermItem);
    	    		  }
    	    	  }
    	    	  // Operation items follow the same steps, with the same case-insensitive key
    	    	  // check.
    	    	  MetaOptPerm optPerm = tempMetaPerm.getOptPerm();
    	    	  if (optPerm != null) {
    	    		  for (MetaOptPermItem optPermItem : optPerm) {
    	    			  for (MetaOptPermItem tempOptPermItem : metaPerm.getOptPerm()) {
    	    				  if (tempOptPermItem.getKey().equalsIgnoreCase(optPermItem.getKey())) {
    	    					  LogSvr.getInstance().debug("OptPermItem's key[" + optPermItem.getKey() + "]is repeated");
    	    				  }
    	    			  }
    	    			  metaPerm.getOptPerm().add(optPermItem);
    	    		  }
    	    	  }
    		  }
        }
    }
}
