/*
 * Integer codes for the environment's state: 0 for normal, -1 for error, and paired begin and end
 * codes from 1 to 8 for the upgrade's prepare, refuse-relogin, commit and resume phases, in that
 * order.
 */
package com.vellelia.yes.tools.env;

public class EnvState {
	public final static int NORMAL = 0;
	public final static int ERROR = -1;
	public final static int UPDATE_PREPARE_BEGIN = 1; // 升级准备开始
	public final static int UPDATE_PREPARE_END = 2; // 升级准备结束
	public final static int UPDATE_REFUSE_BEGIN = 3; // 拒绝用户重新登录环境开始
	public final static int UPDATE_REFUSE_END = 4; // 拒绝用户重新登录环境结束
	public final static int UPDATE_COMMIT_BEGIN = 5; // 升级安装开始
	public final static int UPDATE_COMMIT_END = 6; // 升级安装结束
	public final static int UPDATE_RESUME_BEGIN = 7; // 恢复服务开始
	public final static int UPDATE_RESUME_END = 8; // 恢复服务结束
}
