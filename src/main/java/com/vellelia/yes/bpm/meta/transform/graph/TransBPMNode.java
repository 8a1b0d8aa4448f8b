/*
 * Abstract base for graph nodes that holds a layout box, a caption, three image strings and a
 * lazily created list of outgoing transitions, and serializes all of them under the tag_ keys.
 * toJSON nests each transition's own JSON in an array. fromJSON reads that array back, uses each
 * entry's tag-name to choose an association, sequence flow or exception flow, loads the entry and
 * appends it. Subclasses supply only a tag name and a node type code.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.common.json.SerializationException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TransBPMNode extends TransBPMObject{
	private int		 x			  = 0;
	private int 	 y 			  = 0;
	/**
	 * New nodes get a 100 by 40 box, but fromJSON sets a missing width or height to 0, not to
	 * these defaults.
	 */
	private int 	 width			  = 100;
	private int 	 height		  = 40;
	private String 	 caption 		  = null;
	private String   image		  = "";
	private String   lastImage	  = "";
	private String   pastImage	  = "";
	
	/**
	 * Stays null until the first addTransition, so a node with no transitions writes no
	 * transitions key at all.
	 */
	private ArrayList<TransBPMTransition> transitionArray = null;
	
	public void addTransition(TransBPMTransition transition){
		if(transitionArray == null){
			transitionArray = new ArrayList<TransBPMTransition>();
		}
		transitionArray.add(transition);
	}
	
	public int getTransitionCount(){
		// Reports 0 while the list has never been created, so callers can loop from 0 to count-1
		// before calling getTransition.
		return transitionArray == null ? 0 : transitionArray.size();
	}
	
	public TransBPMTransition getTransition(int index){
		// Valid only for 0 <= index < getTransitionCount().
		return transitionArray.get(index);
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public int getX(){
		return x;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public int getY(){
		return y;
	}
	
	public void setWidth(int w){
		this.width = w;
	}
	
	public int getWidth(){
		return width;
	}
	
	public void setHeight(int h){
		this.height = h;
	}
	
	public int getHeight(){
		return height;
	}
	
	public void setCaption(String caption){
		this.caption = caption;
	}
	
	public String getCaption(){
		return caption;
	}
	
	public void setImage(String image){
		this.image = image;
	}
	
	public String getImage(){
		return image;
	}
	
	public void setLastImage(String image){
		this.lastImage = image;
	}
	
	public String getLastImage(){
		return lastImage;
	}
	
	public void setPastImage(String image){
		this.pastImage = image;
	}
	
	public String getPastImage(){
		return pastImage;
	}
	
	/**
	 * Integer code fixed per subclass; the shown subclasses use values from 0 to 21, and the
	 * exclusive fork shares 7 with the plain fork.
	 */
	abstract public int getNodeType();
	
	//-----以下是序列化和反序列化的标签名-----
	public static final String tag_x = "x";
	public static final String tag_y = "y";
	public static final String tag_width = "width";
	public static final String tag_height = "height";
	public static final String tag_caption = "caption";
	public static final String tag_image = "image";
	public static final String tag_pastimage = "image_past";
	public static final String tag_lastimage = "image_last";
	public static final String tag_transitions = "transitions";
	//-----begin json store method-----
	@Override
    public JSONObject toJSON() throws SerializationException {
		// The parent writes tag-name, id and key first, so every node object carries the tag
		// needed to choose its class.
		JSONObject _json = super.toJSON();
		_json.put(tag_x, this.x);
		_json.put(tag_y, this.y);
		_json.put(tag_width, this.width);
		_json.put(tag_height, this.height);
		// org.json's put drops a key whose value is null, so a null caption is absent from the
		// output and reloads as an empty string.
		_json.put(tag_caption, this.caption);
		_json.put(tag_image, this.image);
		_json.put(tag_pastimage, this.pastImage);
		_json.put(tag_lastimage, this.lastImage);
		// Each element carries its own tag-name for createTransition to read back; for example, a
		// node with one sequence flow yields transitions: [{tag-name: "sequence-flow", ...}].
		if(this.transitionArray!=null) {
			JSONArray transitions = new JSONArray();
			Iterator<TransBPMTransition> iterator = this.transitionArray.iterator();
	        TransBPMTransition transition = null;
	        while (iterator.hasNext()) {
	        	transition = iterator.next();
	        	transitions.put(transition.toJSON());
	        }
	        _json.put(tag_transitions, transitions);
		}
		return _json;
	}
	
	/**
	 * Maps a stored tag name to a new, empty transition of the matching class; any other tag
	 * yields null.
	 */
	private TransBPMTransition createTransition(String tagName) {
		TransBPMTransition transition = null;
		if(TransBPMAssociation.TAG_NAME.equals(tagName)) {
			transition = new TransBPMAssociation();
		} else if(TransBPMSequenceFlow.TAG_NAME.equals(tagName)) {
			transition = new TransBPMSequenceFlow();
		} else if(TransBPMExceptionFlow.TAG_NAME.equals(tagName)) {
			transition = new TransBPMExceptionFlow();
		}
		return transition;
	}
	
	@Override
	public void fromJSON(JSONObject _json) throws SerializationException {
		super.fromJSON(_json);
		// optInt and optString turn absent keys into 0 and an empty string, replacing the field
		// defaults set at construction.
		this.x = _json.optInt(tag_x);
		this.y = _json.optInt(tag_y);
		this.width = _json.optInt(tag_width);
		this.height = _json.optInt(tag_height);
		this.caption = _json.optString(tag_caption);
		this.image = _json.optString(tag_image);
		this.lastImage = _json.optString(tag_lastimage);
		this.pastImage = _json.optString(tag_pastimage);
		
		// Loaded transitions are appended to any the node already holds, so the list grows instead
		// of being replaced.
		if(_json.has(tag_transitions)) {
			JSONArray transitions = _json.getJSONArray(tag_transitions);
			int len = transitions.length();
			JSONObject jtr = null;
			String tagName = null;
			TransBPMTransition transition = null;
			for(int i=0; i<len; i++) {
				jtr = transitions.getJSONObject(i);
				// getString needs the tag-name key to be present; it selects the subclass before
				// that subclass's fromJSON fills the fields.
				tagName = jtr.getString(TransBPMTransition.tag_tag_name);
				transition = createTransition(tagName);
				transition.fromJSON(jtr);
				addTransition(transition);
			}
		}
	}
	//-----end json store method-----
}
