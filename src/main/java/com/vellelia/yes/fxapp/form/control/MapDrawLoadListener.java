/*
 * Load-state listener for a map's web engine. Once a page finishes loading, it sets a new JavaApp
 * object of the owning MapDraw as window.app, so page scripts can call back into Java.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;

import netscape.javascript.JSObject;

final class MapDrawLoadListener implements ChangeListener<Worker.State>{

	private WebEngine engine;
	
	private MapDraw draw;
	
	MapDrawLoadListener(MapDraw draw, WebEngine engine){
		this.draw = draw;
		this.engine = engine;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Worker.State> obs, Worker.State ov, Worker.State nv) {
		// Other states are ignored, so each successful load gets its own new bridge object.
		if(nv == Worker.State.SUCCEEDED) {
			JSObject obj = (JSObject)engine.executeScript("window");
			obj.setMember("app", this.draw. new JavaApp());
		}
	}
}
