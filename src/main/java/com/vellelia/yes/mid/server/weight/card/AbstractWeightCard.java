/*
 * Quota card: balance is what remains, cost sums what was consumed, frozen sums budgets reserved
 * for running work, and warn is a cost threshold. frozen reserves at most the balance without
 * lowering it, consume deducts actual usage, and the two-argument consume returns a reservation
 * before deducting. Zero-deduction mode makes every charge, reservation and check a no-op.
 * Subclasses decide only the error raised when the balance runs out.
 */
package com.vellelia.yes.mid.server.weight.card;

import com.vellelia.yes.mid.server.weight.card.type.EDeductionMode;
import com.vellelia.yes.mid.server.weight.recycle.IRecycleable;

public abstract class AbstractWeightCard<T> implements IRecycleable{
	protected volatile long balance = 0;
	//预警值：累计消耗预警值
	private volatile long warn = -1;
	//冻结值
	protected volatile long frozen = 0;
	//消耗汇总
	private volatile long cost = 0;
	//凭证
	private String ticket;
	
	protected volatile EDeductionMode deductionModel = EDeductionMode.Normal;
	
	public AbstractWeightCard() {}
	
	/**
	 * Resets frozen and cost so a recycled instance starts clean; the deduction mode is left as it
	 * was.
	 */
	public void init(String ticket, long balance, long warnValue){
		this.ticket = ticket;
		this.balance = balance;
		this.frozen = 0;
		this.cost = 0;
		this.warn = warnValue;
	}
	
	public void setWarnValue(long warnValue) {
		this.warn = warnValue;
	}
	
	public synchronized long consume(long usage) throws Throwable {
		if(this.isZeroDeductionMode()) {
			return this.balance;
		}
		
		// The check runs before deducting, so one call may drive the balance negative; e.g.
		// balance 100 and usage 150 leave -50, and only the next call throws.
		this.checkState();
		this.balance -= usage;
		this.cost += usage;
		return this.balance;
	}
	
	public synchronized void consume(long usage, long budget) throws Throwable {
		if(this.isZeroDeductionMode()) {
			return;
		}
		
		this.frozen -= budget;
		this.consume(usage);
	}
	
	public synchronized long frozen(long budget) throws Throwable {
		if(this.isZeroDeductionMode()) {
			return 0;
		}
		
		this.checkState();
		
		long currentBudget = budget;
		// e.g. balance 300 and budget 500 return 300 and add 300 to frozen; the balance itself is
		// untouched.
		if(budget > this.balance) {
			currentBudget = this.balance;
			this.frozen += currentBudget;
		}else {
			this.frozen += budget;
		}
		
		return currentBudget;
	}
	
	protected synchronized void checkState() throws Throwable {
		if(this.isZeroDeductionMode()) {
			return;
		}
		
		if(this.balance <= 0) {
			this.fireBalanceNotEnoughError();
		}
	}
	
	protected synchronized void checkBalanceEnough(long usage) throws Throwable {
		if(this.isZeroDeductionMode()) {
			return;
		}
		
		if(usage > this.balance) {
			this.fireBalanceNotEnoughError();
		}
	}
	
	/**
	 * 获得余量
	 * @return
	 */
	public synchronized long getBalance() {
		return this.balance;
	}
	
	/**
	 * 设置为0消耗模式
	 */
	public void setZeroDeductionMode() {
		this.deductionModel = EDeductionMode.ZeroDeduction;
	}
	
	/**
	 * 设置为正常消耗模式  
	 */
	public void setNormalDeductionMode() {
		this.deductionModel = EDeductionMode.Normal;
	}
	
	/**
	 * 是否预警模式
	 * @return
	 */
	public boolean isWarnMode() {
		// A negative warn disables warnings; the test is strict, so cost equal to warn does not
		// yet count.
		if(warn < 0) {
			return false;
		}
		if(this.cost > warn) {
			return true;
		}
		return false;
	}

	/**
	 * 总消耗值（不含冻结的）
	 * @return
	 */
	public long getTotalCosted(){
		return cost;
	}
	
	private boolean isZeroDeductionMode() {
		if(this.deductionModel == EDeductionMode.ZeroDeduction) {
			return true;
		}
		return false;
	}
	
	public String getTicket() {
		return ticket;
	}
	
	protected abstract void fireBalanceNotEnoughError() throws Throwable;
}
