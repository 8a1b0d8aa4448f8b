/*
 * Reads the transaction manager's unique name from Atomikos' global configuration properties.
 */
package com.vellelia.yes.mid.connection.util;

import com.atomikos.icatch.config.Configuration;

public class AtomikosConfigUtils {
	
	public static String getTmUniqueName(){
		return Configuration.getConfigProperties().getTmUniqueName();
	}
	
	
}
