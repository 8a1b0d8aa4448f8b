/*
 * Holds one shared document-store DBIO and one map-store MapDBIO, both created when the class
 * loads, and hands them out through static getters.
 */
package com.vellelia.yes.mid.io.proxy;

import com.vellelia.yes.mid.io.doc.DocSimpleDBIO;
import com.vellelia.yes.mid.io.map.MapSimpleDBIO;

public class DBIOFactory {

	public static DBIO DocIOInstance = new DocSimpleDBIO();

	public static MapDBIO MapIOInstance = new MapSimpleDBIO();

	public static DBIO getDocIO() {
		return DocIOInstance;
	}

	public static MapDBIO getMapIO() {
		return MapIOInstance;
	}

}
