package com.lanretia.secure.policy.task;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretia.base.entity.PolicyActionType;
import com.lanretia.base.entity.PolicyCheckType;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.PolicyLogType;
import com.lanretia.secure.policy.entity.SecpolicyBean;

/**
 * SIM 卡更换检测（isimcardcheck 为 1）：记住首次检测时的 SIM 卡，之后换卡时按 isimcontrol 登出或提示
 */
public class LogoutCheckTask extends BasicPolicyTask {
    private static final String SIM_KEY = "policy_sim_card";

    public LogoutCheckTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data) {
        super(context, manager, data);
    }

    @Override
    public boolean check() {
        if (mData == null || !"1".equals(mData.isimcardcheck)) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = telephony == null ? "" : telephony.getSimOperator() + "/" + telephony.getSimCountryIso();
        SharedPreFile file = EMMInternalUtil.getShareFileContainer(mContext, "emm_policy_sim");
        String saved = file.getString(SIM_KEY, "");
        if (TextUtils.isEmpty(saved)) {
            file.edit().putString(SIM_KEY, sim);
            return false;
        }
        if (saved.equals(sim)) {
            return false;
        }
        return TaskResults.now(mTaskManager, TaskResults.failure(PolicyCheckType.SIM_CHANGE,
                "1".equals(mData.isimcontrol) ? PolicyActionType.LOGOUT : PolicyActionType.TIP,
                PolicyLogType.CHANGE_SIM, mData.strsimpopmsg), 6);
    }
}
