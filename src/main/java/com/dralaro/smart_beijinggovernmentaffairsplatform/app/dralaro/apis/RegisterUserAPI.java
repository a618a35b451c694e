/*
 * Submits a new user's registration profile to the user/register endpoint and reports the server's
 * verdict to a RegisterUserIF listener. request() copies fields from a RegisterEmployeeInfoBean
 * into a JSON body, adding some only when they are non-empty. It also tags the body with a
 * cadre-or-service code chosen from roletype. The body is posted as application/json with no
 * Authorization header. The server's status field decides success, and each listener call also
 * receives the needAudit value given to the constructor.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis;

import android.text.TextUtils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserAPI implements INetModel {
    private RegisterEmployeeInfoBean registerEmployeeInfoBean;
    private RegisterUserIF registerUserIF;
    /**
     * Defaults to 1 and is kept by the three-argument constructor. Only 2 selects the second
     * cadre-or-service code.
     */
    private int roletype = 1;
    private String needAudit;

    /**
     * Use when the role is known. roletype 2 sends cadre_or_service02 and any other value sends
     * cadre_or_service01.
     */
    public RegisterUserAPI(RegisterEmployeeInfoBean registerEmployeeInfoBean, String needAudit, int roletype, RegisterUserIF registerUserIF) {
        this.registerEmployeeInfoBean = registerEmployeeInfoBean;
        this.roletype = roletype;
        this.needAudit = needAudit;
        this.registerUserIF = registerUserIF;
    }

    /**
     * Leaves roletype at its default of 1, so the body gets cadre_or_service01.
     */
    public RegisterUserAPI(RegisterEmployeeInfoBean registerEmployeeInfoBean, String needAudit, RegisterUserIF registerUserIF) {
        this.registerEmployeeInfoBean = registerEmployeeInfoBean;
        this.needAudit = needAudit;
        this.registerUserIF = registerUserIF;
    }

    @Override
    public void request() {
        JSONObject object = new JSONObject();

        try {

            // For example, roletype 2 gives "cadre_or_service02", while roletype 1 or 3 gives
            // "cadre_or_service01".
            if (roletype == 2) {
                object.put("cadreOrService", "cadre_or_service02");
            } else {
                object.put("cadreOrService", "cadre_or_service01");
            }
            // needAudit is sent only when non-empty, and it is passed back to the listener
            // unchanged whatever the server answers.
            if (!Utils.isEmpty(needAudit)) {
                object.put("needAudit", needAudit);
            }
            // id and employId are left out when empty, so the body carries them only when the bean
            // has them.
            if (!Utils.isEmpty(registerEmployeeInfoBean.getId())) {
                object.put("id", registerEmployeeInfoBean.getId());
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getEmployId())) {
                object.put("employId", registerEmployeeInfoBean.getEmployId());
            }
            // These fields are put without checks; org.json's put with a null value removes the
            // key, so null bean fields do not appear in the body.
            object.put("employName", registerEmployeeInfoBean.getEmployName());
            object.put("employWorkId", registerEmployeeInfoBean.getEmployWorkId());
            object.put("employWorkName", registerEmployeeInfoBean.getEmployWorkName());
            object.put("documentType", registerEmployeeInfoBean.getDocumentType());
            object.put("certificateNumber", registerEmployeeInfoBean.getCertificateNumber());
            object.put("sex", registerEmployeeInfoBean.getSex());
            object.put("dateOfBirth", registerEmployeeInfoBean.getDateOfBirth());
            object.put("employTelephone", registerEmployeeInfoBean.getEmployTelephone());
            object.put("officeArea", registerEmployeeInfoBean.getOfficeArea());
            object.put("officePhone", registerEmployeeInfoBean.getOfficePhone());
            object.put("buildingNo", registerEmployeeInfoBean.getBuildingNo());
            object.put("department", registerEmployeeInfoBean.getDepartment());

            object.put("departmentName", registerEmployeeInfoBean.getDepartmentName());
            object.put("post", registerEmployeeInfoBean.getPost());
            object.put("rank", registerEmployeeInfoBean.getRank());
            object.put("serviceAssuranceType", registerEmployeeInfoBean.getServiceAssuranceType());
            object.put("serviceUnit", registerEmployeeInfoBean.getServiceUnit());
            object.put("serviceDepartment", registerEmployeeInfoBean.getServiceDepartment());
            object.put("serviceBuildingNo", registerEmployeeInfoBean.getServiceBuildingNo());
            object.put("serviceOfficeArea", registerEmployeeInfoBean.getServiceOfficeArea());
            object.put("regionId", registerEmployeeInfoBean.getRegionId());


            // corpId and orgId are sent only when they are non-null and non-empty.
            if (!TextUtils.isEmpty(registerEmployeeInfoBean.getCorpId())) {
                object.put("corpId", registerEmployeeInfoBean.getCorpId());
            }
            if (!TextUtils.isEmpty(registerEmployeeInfoBean.getOrgId())) {
                object.put("orgId", registerEmployeeInfoBean.getOrgId());
            }

        } catch (JSONException e) {
            // A failed put stops filling the body, and whatever was added before it is still
            // serialized and posted.
            e.printStackTrace();
        }

        String content = object.toString();
        Mlog.d("--------注册提交数据----------" + content);
        String url = Values.SERVICE_URL_IM() + "/admin/api/user/register";
        // Registration is posted without a token.
        OkHttpUtils.postString().url(url).content(content)
                .mediaType(MediaType.parse("application/json")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A network failure reports a null message, so the listener must handle msg ==
                // null.
                registerUserIF.onRegisterUserResult(false, null, needAudit);

            }

            @Override
            public void onResponse(String response, int id) {
                Mlog.d("用户注册结果:" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 200) {
                        // The server's msg is passed on for both outcomes. If msg is missing,
                        // getString throws and the catch reports failure with a null message.
                        registerUserIF.onRegisterUserResult(true, object.getString("msg"), needAudit);
                    } else {
                        registerUserIF.onRegisterUserResult(false, object.getString("msg"), needAudit);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    registerUserIF.onRegisterUserResult(false, null, needAudit);
                }
            }
        });
    }

    /**
     * isSuccess is true only for status 200. needAudit is the constructor value, handed back so
     * the caller can branch on it.
     */
    public interface RegisterUserIF {
        void onRegisterUserResult(boolean isSuccess, String msg, String needAudit);
    }
}
