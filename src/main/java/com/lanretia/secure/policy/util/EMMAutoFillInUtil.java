package com.lanretia.secure.policy.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanretia.base.entity.EMMFillInPasswordEntity;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动填充密码
 */
public class EMMAutoFillInUtil
{

    /**
     * 自动填充密码策略; 注意前提条件有固定格式
     *
     * @param activity
     *
     */
    public static void autoNativeAppFillUserAndPass(final Activity activity, String message) {

        if (message == null) {
            return;
        }

        // message must be a JSON array. Parse errors yield a shorter or empty list.
        List<EMMFillInPasswordEntity> list = EMMPasswordEntityUtil.formaterPasswordEntity(message);

        if (list != null && list.size() > 0) {
            for (final EMMFillInPasswordEntity entity : list) {
                if (entity != null) {
                    final List<EMMFillInPasswordEntity.Entity> entityList = entity.config;
                    // config must hold exactly three entries, in order: username field id,
                    // password field id, login button id. Each is resolved as an "id" resource in
                    // pkgName.
                    if (entityList != null && entityList.size() == 3) {
                        String type = entity.getIapptype();
                        final String pkgName = entity.getAppsPackagename();
                        String page = entity.getLoginUrl();
                        // This returns rather than skipping, so one incomplete entry stops all
                        // later entries from being tried.
                        if (type == null || pkgName == null || page == null) {
                            return;
                        }
                        // Only type "2" entries apply, and only when the package and the
                        // activity's simple class name both match.
                        if ("2".equals(type) && pkgName.equals(activity.getPackageName()) && activity.getClass().getSimpleName().equals(page)) {
                            // this is what we want;
                            View decorView = activity.findViewById(android.R.id.content);
                            View userNameView = decorView.findViewById(activity.getResources().getIdentifier(entityList.get(0).key, "id", pkgName));
                            View pwdView = decorView.findViewById(activity.getResources().getIdentifier(entityList.get(1).key, "id", pkgName));
                            final View btnView = decorView.findViewById(activity.getResources().getIdentifier(entityList.get(2).key, "id", pkgName));
                            // If any of the three views is absent from this screen, the form is
                            // left untouched.
                            if (userNameView == null || pwdView == null || btnView == null)
                                return;
                            final EditText userNameEditText;
                            final EditText pwdEditText;
                            if (userNameView instanceof EditText && pwdView instanceof EditText) {
                                userNameEditText = (EditText) userNameView;
                                pwdEditText = (EditText) pwdView;
                            } else if (userNameView instanceof TextInputLayout && pwdView instanceof TextInputLayout) {
                                // For a TextInputLayout, the EditText is taken to be its first
                                // child.
                                userNameEditText = (EditText) ((ViewGroup) userNameView).getChildAt(0);
                                pwdEditText = (EditText) ((ViewGroup) pwdView).getChildAt(0);
                            } else {
                                return;
                            }

                            String inputName = userNameEditText.getText().toString();
                            String inputPwd = pwdEditText.getText().toString();
                            String historyName = EMMInternalUtil.getAppFillInUsername(activity, pkgName);
                            String historyPwd = EMMInternalUtil.getAppFillInPassword(activity, pkgName);
                            // Stored values are filled only when both are non-empty and both
                            // fields are still empty, so text already typed is kept.
                            if (!historyName.isEmpty() && !historyPwd.isEmpty()) {
                                if (inputName.isEmpty() && inputPwd.isEmpty()) {
                                    // 自动填充
                                    userNameEditText.setText(historyName);
                                    pwdEditText.setText(historyPwd);
                                }
                            }

                            // The login button is clicked whenever both fields end non-empty,
                            // whether the text came from storage or was already there.
                            if (!TextUtils.isEmpty((userNameEditText.getText().toString())) && !TextUtils.isEmpty((pwdEditText.getText().toString()))) {
                                btnView.performClick();
                            }

                            // The watchers are added after the fill, so the setText calls above do
                            // not trigger a save. From here on, every edit to either field stores
                            // the current pair.
                            userNameEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillInCredentials(activity, pkgName, userNameEditText.getText().toString(), pwdEditText.getText().toString());
                                }
                            });
                            pwdEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillInCredentials(activity, pkgName, userNameEditText.getText().toString(), pwdEditText.getText().toString());
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Stores only when both values are non-empty, so clearing one field keeps the last complete
     * pair.
     */
    private static void saveFillInCredentials(Context context, String appPkgName, String username, String password) {
        if (!username.isEmpty() && !password.isEmpty()) {
            EMMInternalUtil.setAppFillInUsername(context, appPkgName, username);
            EMMInternalUtil.setAppFillInPassword(context, appPkgName, password);
        }
    }

    /**
     * 自动登录
     *
     * @param mContext            上下文
     * @param pkgName        mdm平台下发的仿登录地址
     * @param inputStream         资源文件
     * @param wv_emmbrowser_view
     */
    public static void autoLightAppFillUserAndPass(Context mContext, String pkgName, InputStream inputStream, WebView wv_emmbrowser_view) {

        SecpolicyBean.SecpolicylistEntity secpolicyEntity = EMMPolicyDataUtil.getPolicy(mContext, PolicyType.FILL_PASSWORD.getValue());

        if (secpolicyEntity != null) {
            //Apppwdpolicyconfig 	密码填充用户名密码；
            List<SecpolicyBean.SecpolicylistEntity.FillPasswordEntity> list = secpolicyEntity.apppwdpolicyconfig;

            if (list != null && list.size() > 0) {
                for (SecpolicyBean.SecpolicylistEntity.FillPasswordEntity entityFillPass : list) {
                    if (entityFillPass != null) {
                        // An entry applies when its loginUrl equals the pkgName argument.
                        if (entityFillPass.loginUrl != null && entityFillPass.loginUrl.equals(pkgName)) {
                            // this is what we want;
                            String etUserName = null;
                            String etPassword = null;
                            String btLogin = null;
                            String etUserNameMethod = null;
                            String etPasswordMethod = null;
                            String btLoginMethod = null;

                            // 循环获取所有配置信息
                            List<SecpolicyBean.SecpolicylistEntity.FillPasswordEntity.Entity> entityList = entityFillPass.config;
                            // type "username" and "password" fill those slots, and any other type
                            // counts as the login button. A later entry of the same type
                            // overwrites an earlier one. type must not be null.
                            for (SecpolicyBean.SecpolicylistEntity.FillPasswordEntity.Entity entity : entityList) {
                                if (entity != null) {
                                    if (entity.type.equals("username")) {
                                        etUserName = entity.key;
                                        etUserNameMethod = entity.method;
                                    } else if (entity.type.equals("password")) {
                                        etPassword = entity.key;
                                        etPasswordMethod = entity.method;
                                    } else {
                                        btLogin = entity.key;
                                        btLoginMethod = entity.method;
                                    }
                                }
                            }

                            // All three keys and all three methods must be present, or no script
                            // is injected.
                            if (etUserName != null && etPassword != null && btLogin != null && etUserNameMethod != null && etPasswordMethod != null && btLoginMethod != null) {
                                try {
                                    byte[] buffer;
                                    buffer = new byte[inputStream.available()];
                                    inputStream.read(buffer);
                                    // The stream is closed here, so a later matching entry cannot
                                    // read it again.
                                    inputStream.close();

                                    String js = new String(buffer);
                                    Log.i("EMMBrowserFragment", "加载JS ");

                                    Map<String, String> map = new HashMap<String,
                                            String>();
                                    Map<String, String> methodMap = new HashMap<String,
                                            String>();
                                    map.put("username", etUserName);
                                    map.put("password", etPassword);
                                    map.put("loginbtn", btLogin);
                                    methodMap.put("username", etUserNameMethod);
                                    methodMap.put("password", etPasswordMethod);
                                    methodMap.put("loginbtn", btLoginMethod);
                                    // Replaces the $username$, $password$ and $loginbtn$
                                    // placeholders in the script with a DOM lookup chosen by that
                                    // field's method. An unrecognised method leaves its
                                    // placeholder as it is.
                                    for (String key : map.keySet()) {
                                        String value = map.get(key);
                                        String method = methodMap.get(key);

                                        if (!TextUtils.isEmpty(method)) {
                                            // Both spellings produce getElementById, with no
                                            // index.
                                            if (method.equals("getElementById") || method.equals
                                                    ("getElementsById")) {
                                                js = js.replace("$" + key + "$", "document" +
                                                        ".getElementById('" + escapeJsString(value) + "')");
                                            } else if (method.contains("getElementsByName") ||
                                                    method.contains("getElementByName")) {

                                                // method has the form "getElementsByName@N". For
                                                // example, "getElementsByName@ 2" yields [2]. A
                                                // missing or non-numeric N throws, and the catch
                                                // then skips the whole injection.
                                                String arrays[] = method.split("@");
                                                String index = String.valueOf(Integer.parseInt(arrays[1].trim()));
                                                js = js.replace("$" + key + "$", "document" +
                                                        ".getElementsByName('" + escapeJsString(value) + "')" +
                                                        "[" + index + "]");

                                            } else if (method.contains("getElementsByClassName")) {
                                                // Same "@N" index rule as the by-name lookup.
                                                String arrays[] = method.split("@");
                                                String index = String.valueOf(Integer.parseInt(arrays[1].trim()));
                                                js = js.replace("$" + key + "$", "document" +
                                                        ".getElementsByClassName('" + escapeJsString(value) + "')" +
                                                        "[" + index + "]");
                                            }
                                        }
                                    }
                                    EMMPolicyDataUtil.isAlreadyLoginLightApp(mContext);
                                    wv_emmbrowser_view.loadUrl("javascript: " + js
                                            .toString());
                                    EMMPolicyDataUtil.setIsAlreadyLoginLightApp(mContext, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * 获取落地应用填充数据.
     *
     * @param mContext
     * @return
     */
    public static String getThirdpartFillInData(Context mContext) {

        SecpolicyBean.SecpolicylistEntity secpolicyEntity = EMMPolicyDataUtil.getPolicy(mContext, PolicyType.FILL_PASSWORD.getValue());

        if (secpolicyEntity != null) {
            // Returns null when there is no policy or its list is empty, otherwise a JSON array.
            String passWordData = null;
            //Apppwdpolicyconfig 	密码填充用户名密码；
            List<SecpolicyBean.SecpolicylistEntity.FillPasswordEntity> list = secpolicyEntity.apppwdpolicyconfig;

            if (list != null && list.size() != 0) {
                List<EMMFillInPasswordEntity> passwordEntityList = new ArrayList<>();
                // 空配置项沿用上一个已转换的实体
                EMMFillInPasswordEntity thirdPartPasswordEntity = null;
                for (SecpolicyBean.SecpolicylistEntity.FillPasswordEntity entityFillPass : list) {
                    if (entityFillPass != null) {
                        thirdPartPasswordEntity = new EMMFillInPasswordEntity();
                        // "" + value turns a null field into the text "null".
                        thirdPartPasswordEntity.setIapptype("" + entityFillPass.iapptype);
                        thirdPartPasswordEntity.setLoginUrl("" + entityFillPass.loginUrl);
                        thirdPartPasswordEntity.setAppsPackagename("" + entityFillPass
                                .appsPackagename);

                        List<EMMFillInPasswordEntity.Entity> configList = new ArrayList<>();
                        if (entityFillPass.config != null) {
                            for (SecpolicyBean.SecpolicylistEntity.FillPasswordEntity.Entity entity :
                                    entityFillPass.config) {
                                if (entity != null) {
                                    EMMFillInPasswordEntity.Entity configEntity = new EMMFillInPasswordEntity
                                            .Entity();
                                    configEntity.setMethod("" + entity.method);
                                    configEntity.setKey("" + entity.key);
                                    configEntity.setType("" + entity.type);
                                    configList.add(configEntity);
                                }
                            }
                        }
                        thirdPartPasswordEntity.setConfig(configList);
                    }
                    passwordEntityList.add(thirdPartPasswordEntity);
                }
                passWordData = new Gson().toJson(passwordEntityList);
            }
            return passWordData;
        }
        return null;
    }

}
