package com.lanretia.secure.policy.util;

import com.lanretia.base.entity.EMMFillInPasswordEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMMPasswordEntityUtil {


    /**
     * 解析密码填充配置实体，并返回list
     *
     * @param message
     * @return
     */
    public static List<EMMFillInPasswordEntity> formaterPasswordEntity(String message) {

        List<EMMFillInPasswordEntity> list = new ArrayList<>();

        // A JSON error stops parsing and returns what was built so far. For example, a malformed
        // third element leaves a list of two.
        try {
            JSONArray jsons = new JSONArray(message);

            for (int i = 0; i < jsons.length(); i++) {
                JSONObject jsonObject = jsons.getJSONObject(i);
                EMMFillInPasswordEntity entity = null;
                if (jsonObject != null) {
                    entity = new EMMFillInPasswordEntity();
                    // Absent keys leave the matching fields unset, and an entry without "config"
                    // has no config list.
                    if (jsonObject.has("config")) {
                        JSONArray array = jsonObject.getJSONArray("config");
                        List<EMMFillInPasswordEntity
                                .Entity> entityList = new ArrayList<>();
                        // Config entries keep their JSON order, which callers use positionally:
                        // username, password, then button.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            EMMFillInPasswordEntity
                                    .Entity fillInPasswordEntity = null;
                            if (object != null) {
                                fillInPasswordEntity = new EMMFillInPasswordEntity
                                        .Entity();
                                if (object.has("method")) {
                                    String method = object.getString("method");
                                    fillInPasswordEntity.setMethod(method);
                                }
                                if (object.has("type")) {
                                    String type = object.getString("type");
                                    fillInPasswordEntity.setType(type);
                                }
                                if (object.has("key")) {
                                    String key = object.getString("key");
                                    fillInPasswordEntity.setKey(key);
                                }
                                // An entry missing method, type or key is still added, with that
                                // field unset.
                                entityList.add(fillInPasswordEntity);
                            }
                        }
                        entity.setConfig(entityList);
                    }
                    if (jsonObject.has("iapptype")) {
                        String type = jsonObject.getString("iapptype");
                        entity.setIapptype(type);
                    }
                    if (jsonObject.has("loginUrl")) {
                        String loginUrl = jsonObject.getString("loginUrl");
                        entity.setLoginUrl(loginUrl);
                    }
                    if (jsonObject.has("appsPackagename")) {
                        String pkgName = jsonObject.getString("appsPackagename");
                        entity.setAppsPackagename(pkgName);
                    }
                    list.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
