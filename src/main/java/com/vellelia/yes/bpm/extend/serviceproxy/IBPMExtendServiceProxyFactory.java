package com.vellelia.yes.bpm.extend.serviceproxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Creates the extended BPM service proxy for a VE: the remote one in the client, the one calling
 * the commands directly in the server.
 */
public interface IBPMExtendServiceProxyFactory {
	/**
	 * Called anew for every extended function call, with the VE of the calling form.
	 */
	IBPMExtendServiceProxy newServiceProxy(VE ve);
}
