/*
 * Exposes two server-fetched lists, departments and department users, each as LiveData that is
 * created and loaded on its first request. A getter creates the holder, starts the matching loader
 * and returns the holder at once. The loader's callback later posts the list into that holder.
 * Both loaders build the same query parameters from orgId and differ only in the API class and the
 * result type.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.viewModel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiGetDepartmentAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiGetDepartmentUserAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentUserModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentBookViewModel extends ViewModel {
    private MutableLiveData<List<DepartmentModel>> departmentList;
    private MutableLiveData<List<DepartmentUserModel>> userList;

    /**
     * Loading happens only on the first call; later calls return the same holder without a new
     * request, even when orgId or accessToken differ.
     */
    public MutableLiveData<List<DepartmentModel>> getDepartmentList(String orgId, String accessToken) {
        if (departmentList == null) {
            departmentList = new MutableLiveData<>();
            loadDepartmentList(orgId, accessToken);
        }
        return departmentList;
    }

    public MutableLiveData<List<DepartmentUserModel>> getUserList(String orgId, String accessToken) {
        if (userList == null) {
            userList = new MutableLiveData<>();
            loadUserList(orgId, accessToken);
        }
        return userList;
    }


    private void loadDepartmentList(String orgId, String accessToken) {
        Map<String, String> params = new HashMap<>();
        // With a non-empty orgId the request carries that id and level 2; with a null or empty
        // orgId it carries only level 1.
        if (!TextUtils.isEmpty(orgId)) {
            params.put("orgId", orgId);
            params.put("level", "2");
        } else {
            params.put("level", "1");
        }
        new CaiGetDepartmentAPI(this, accessToken, params, new MyInterface.ResultIF<List<DepartmentModel>>() {
            @Override
            public void onResult(boolean flag, String msg, List<DepartmentModel> result) {
                // A failed call or a null list leaves the holder unset, so observers get no value
                // and msg is dropped.
                if (!flag) return;
                if (result == null) return;
                departmentList.postValue(result);
            }
        }).request();
    }

    private void loadUserList(String orgId, String accessToken) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orgId)) {
            params.put("orgId", orgId);
            params.put("level", "2");
        } else {
            params.put("level", "1");
        }
        new CaiGetDepartmentUserAPI(this, accessToken, params, new MyInterface.ResultIF<List<DepartmentUserModel>>() {
            @Override
            public void onResult(boolean flag, String msg, List<DepartmentUserModel> result) {
                if (!flag) return;
                if (result == null) return;
                userList.postValue(result);
            }
        }).request();
    }

}
