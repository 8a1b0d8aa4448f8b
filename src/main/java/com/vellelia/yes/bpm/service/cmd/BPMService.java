/*
 * Provides the "BPM" service provider on top of GeneralService with BPMContext. Each instance
 * builds a table that pairs each command's getCmd() name with its command object, and
 * getCmdImplTable returns it. When the class loads, a static block fills a shared prototype map
 * through initPrototype, and getPrototype looks commands up there by name. New contexts wrap the
 * result of the factory's createVE() in a BPMContext, and the environment and result hooks do
 * nothing.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BPMService extends GeneralService<BPMContext> {
	/**
	 * Per-instance table of {name, command} rows, filled by the constructor and returned as is by
	 * getCmdImplTable.
	 */
	Object[][] ret = null;

	/**
	 * Shared by all instances, filled once at class load and read only by getPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// Passes the empty map together with a fresh instance whose constructor has already built
		// its command table.
		initPrototype(prototype, new BPMService());
	}

	@Override
	public String getServiceName() {
		return "BPM";
	}

	public BPMService() {
		List<IServiceCmd<?>> list = new ArrayList<IServiceCmd<?>>();
		list.add(new BatchCommitWorkitemCmd());
		list.add(new BatchCommitWorkitemByWIDCmd());
		list.add(new CommitWorkitemCmd());
		list.add(new InverseStateCmd());
		list.add(new IsInstanceStartedCmd());
		list.add(new KillInstanceCmd());
		list.add(new EndInstanceCmd());
		list.add(new LoadWorkitemInfoCmd());
		list.add(new RestartInstanceByOIDCmd());
		list.add(new RestartInstanceCmd());
		list.add(new RollbackToWorkitemCmd());
		list.add(new StartInstanceCmd());
		list.add(new TransferToNodeCmd());
		list.add(new AddDelegateDataCmd());
		list.add(new DeleteDelegateDataCmd());
		list.add(new UpdateDelegateDataStateCmd());
		list.add(new BatchStateActionCmd());
		list.add(new RegisterAttachmentCmd());
		list.add(new DistributeWorkitemCmd());
		list.add(new BatchDistributeWorkitemCmd());
		list.add(new CancelDistributeWorkitemCmd());
		list.add(new GetValidNodesCmd());
		list.add(new PauseInstanceCmd());
		list.add(new ResumeCmd());
		list.add(new DirStartInstanceCmd());
		list.add(new UpdateProcessDefinationCmd());
		list.add(new ReviveInstanceCmd());
		list.add(new DistributeWorkitemCmd());
		list.add(new CancelDistributeWorkitemCmd());
		list.add(new ExistUnfinishedPreWorkitemCmd());
		list.add(new RefuseToOperatorCmd());
		list.add(new ForcibleMoveCmd());
		list.add(new IsTransitCmd());
		list.add(new RevokeWorkitemCmd());
		list.add(new RecallInstanceCmd());
		list.add(new RebindInstanceCmd());
		list.add(new ManualTransferToNodeCmd());
		list.add(new UpdateUserInfoCmd());
		list.add(new HotDeployProcessCmd());
		list.add(new RevokeDeployProcessCmd());
		list.add(new GetNextNodeParticipatorCmd());
		list.add(new AddParticipatorsCmd());

		// 将命令列表转换为 命令名 与 命令实现 的对应表
		int size = list.size();
		ret = new Object[size][];
		// Row h becomes {tmp.getCmd(), tmp}; with the 42 entries above, ret gets 42 rows in list
		// order.
		for (int h = 0; h < size; h++) {
			IServiceCmd<?> tmp = list.get(h);
			ret[h] = new Object[] { tmp.getCmd(), tmp };
		}
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return ret;
	}

	@Override
	protected IServiceCmd<BPMContext> getDefaultImpl() {
		// There is no fallback command.
		return null;
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory func) throws Throwable {
		// Each context gets its own object from func.createVE().
		return new BPMContext(func.createVE());
	}

	@Override
	public void dealWithEnv(BPMContext service_context, String cmd, IServiceEnvData dataTable) throws Throwable {

	}

	@Override
	public void dealWithResult(BPMContext service_context, String cmd, Object result) throws Throwable {

	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<BPMContext> getPrototype(BPMContext context, String cmd) {
		// Returns null when cmd is not a key; the cast is unchecked because the map stores
		// IServiceCmd<?>.
		return (IServiceCmd<BPMContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<BPMContext> newInstance() {
		// The new instance builds its own command table, apart from the static prototype map.
		return new BPMService();
	}
}
