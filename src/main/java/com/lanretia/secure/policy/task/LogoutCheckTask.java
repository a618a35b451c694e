/*
 * Compares the SIM's operator and country with the pair saved on the first check. A mismatch is
 * reported immediately as message 6 with the policy's popup text.
 */
package com.lanretia.secure.policy.task;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

/**
 * SIM 卡更换检测（isimcardcheck 为 1）：记住首次检测时的 SIM 卡（随安全检测策略删除而清除），之后换卡时按 isimcontrol 登出或提示
 */
public class LogoutCheckTask extends BasicPolicyTask {

    public LogoutCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    @Override
    public boolean check() {
        if (mData == null || !"1".equals(mData.isimcardcheck)) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The fingerprint is operator code, a slash, then country code, so operator 12345 and
        // country xx give "12345/xx". A missing telephony service gives an empty string.
        String sim = telephony == null ? "" : telephony.getSimOperator() + "/" + telephony.getSimCountryIso();
        String saved = EMMPolicyDataUtil.getSim(mContext);
        // An empty stored value means nothing is recorded yet, so this run only saves the
        // fingerprint and passes.
        if (TextUtils.isEmpty(saved)) {
            EMMPolicyDataUtil.setSim(mContext, sim);
            return false;
        }
        // An exact string match is required; any change in operator or country counts as a new
        // SIM.
        if (saved.equals(sim)) {
            return false;
        }
        // now returns false, so a SIM change is listed and prompted at once but not counted by the
        // runner.
        return TaskResults.now(mTaskManager, TaskResults.failure(PolicyCheckType.SIM_CHANGE,
                "1".equals(mData.isimcontrol) ? PolicyActionType.LOGOUT : PolicyActionType.TIP,
                PolicyLogType.CHANGE_SIM, mData.strsimpopmsg), 6);
    }
}
