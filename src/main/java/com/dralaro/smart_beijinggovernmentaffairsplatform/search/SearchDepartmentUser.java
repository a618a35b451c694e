/*
 * Contact search over an organisation. Its single module is chosen from intent extras, which are
 * read in beforeViews.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search;

import cn.brimetec.chat.kit.search.SearchActivity;
import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.DepartmentAllUserSearchModule;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.module.DepartmentUserSearchModule;

import java.util.List;

/**
 * 组织人员搜索
 */
public class SearchDepartmentUser extends SearchActivity {
    private boolean isChild;
    private String orgId;
    private String token;

    @Override
    protected void beforeViews() {
        // A missing isChild defaults to false. A missing orgId or token stays null and is passed
        // on unchanged.
        isChild = getIntent().getBooleanExtra("isChild", false);
        orgId = getIntent().getStringExtra("orgId");
        token = getIntent().getStringExtra("token");

    }

    @Override
    protected void afterViews() {
        super.afterViews();
        setTitleText("搜索");
        ed_username.setHint("搜索联系人");
    }

    @Override
    protected void initSearchModule(List<SearchableModule> modules) {
        // When isChild is false, DepartmentAllUserSearchModule is used with the token first. When
        // it is true, DepartmentUserSearchModule is used with orgId first, so the argument order
        // differs between the two.
        if (!isChild){
            modules.add(new DepartmentAllUserSearchModule(token, orgId, false));
        }else {
            modules.add(new DepartmentUserSearchModule(orgId, token));
        }
    }



}
