/*
 * Maps the five session script functions to new implementations built with this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewSessionFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		// GuestLogout runs AlwaysTrueFunction, and GetOperator runs UserIdFunction built with byte
		// 0.
		Object[][] objArray = new Object[][] {
				{"Login", new LoginFunction(this) }, 
				{"GuestLogin", new GuestLoginFunction(this) },
				{"Logout", new LogoutFunction(this) }, 
				{"GuestLogout", new AlwaysTrueFunction(this) },
				{"GetOperator", new UserIdFunction(this, (byte) 0) }
				};
		return objArray;
	}

}
