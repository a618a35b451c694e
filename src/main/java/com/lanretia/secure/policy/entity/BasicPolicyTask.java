/*
 * Base for policy check tasks: it keeps the context, task manager and check item handed to the
 * constructor, and orders tasks by priority, then by sequence, for use in a priority queue.
 * check() returns false unless a subclass overrides it.
 */
package com.lanretia.secure.policy.entity;

import android.content.Context;

import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.callback.EMMPolicyTask;

public abstract class BasicPolicyTask implements EMMPolicyTask {
	private Priority mPriority = Priority.WARN;

	private int sequence;

	protected Context mContext;

	protected EMMPolicyTaskManager mTaskManager;

	protected SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity mData;

	public BasicPolicyTask(Context context, EMMPolicyTaskManager policyTaskManager,SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data){
		this.mData = data;
		mContext = context;
		mTaskManager = policyTaskManager;
	}

	@Override
	public void setPriority(Priority priority) {
		mPriority = priority;
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	@Override
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public int compareTo(EMMPolicyTask task) {

		Priority left = getPriority();
		Priority right = task.getPriority();

		// A higher priority ordinal sorts first. Equal priorities fall back to sequence order: for
		// sequences 3 and 5 this returns -2, so the task with sequence 3 goes first.
		return left == right ? getSequence() - task.getSequence() : right.ordinal()
				- left.ordinal();
	}

	@Override
	public boolean check() {
		return false;
	}
}
