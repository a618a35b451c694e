/*
 * Lets the user pick a contact or group and send it shared content, which arrives either as an
 * in-app article in the "shareArticle" extra or as text, images or files from another app's send
 * intent. afterViews sorts the intent's payload into shareUrl, imageRealPaths or fileRealPaths,
 * then either calls init at once or, for an external launch, checks the saved login and waits for
 * the IM service before calling init. Typing in the search box shows a SearchFragment whose result
 * clicks reach forward(...). That builds a confirmation dialog and, on "发送", sends through
 * ForwardViewModel. What happens after sending depends on isComeToOut.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnTextChanged;

import cn.brimetec.chat.kit.IMConnectionStatusViewModel;
import cn.brimetec.chat.kit.IMServiceStatusViewModel;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.contact.viewholder.UserViewHolder;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.forward.ForwardPromptView;
import cn.brimetec.chat.kit.conversation.forward.ForwardViewModel;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.search.OnResultItemClickListener;
import cn.brimetec.chat.kit.search.SearchFragment;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.search.module.ContactSearchModule;
import cn.brimetec.chat.kit.search.module.GroupSearchViewModule;
import cn.brimetec.chat.kit.search.viewHolder.GroupViewHolder;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.ShareArticleMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupSearchResult;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.RealPathUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.MainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享文章
 */
public class ShareArticleActivity extends WfcBaseActivity {
    /**
     * Bound by ButterKnife; its AFTER_TEXT_CHANGED events drive search(), and clearing it in
     * onBackPressed closes the search fragment.
     */
    @BindView(R.id.searchEditText)
    EditText editText;
    /**
     * Contact and group search modules built by initSearch and handed to SearchFragment.search on
     * every non-empty keyword.
     */
    private List<SearchableModule> searchableModules;
    private SearchFragment searchFragment;
    private ForwardViewModel forwardViewModel;
    private GroupViewModel groupViewModel;
    private UserViewModel userViewModel;
    /**
     * Present only when the activity is opened from inside the app with a "shareArticle" extra;
     * null means an external share.
     */
    private ShareArticleBean shareArticleBean;
    /**
     * Login values read from the "config" preferences on an external launch and passed on to
     * MainActivity by dealSendResult.
     */
    private String access_token, refresh_token, token_type, loginName, id, token;
    private Long expires_in;
    private SharedPreferences sharedPreferences;
    /**
     * True for shares from other apps; it makes a successful send show the dealSendResult choice
     * dialog instead of just a toast.
     */
    private boolean isComeToOut = false;//是否外部进入
    /**
     * Canonical paths of received images; only entries that pass resolveSharedPath are added, and
     * more than one entry switches sending to mulitShareImage.
     */
    private List<String> imageRealPaths = new ArrayList<>();
    /**
     * Canonical paths of received files; only the first one becomes the sent FileMessageContent.
     */
    private List<String> fileRealPaths = new ArrayList<>();
    /**
     * Raw EXTRA_TEXT from a text/plain share; the URL and title are pulled out of it later with
     * Utils helpers.
     */
    private String shareUrl;
    /**
     * Progress dialog created by setLpd in afterViews; mulitShareImage reuses it with a different
     * message.
     */
    private LoadingProgressDialog lpd;

    @Override
    protected int contentLayout() {
        return R.layout.activity_share_article;
    }


    /**
     * Runs after the layout is set. It reads the payload first so forward() can bind it later,
     * then picks the start path from whether shareArticleBean is present.
     */
    @Override
    protected void afterViews() {
        // The dialog must exist before mulitShareImage can call show() on it.
        setLpd();
        shareArticleBean = (ShareArticleBean) getIntent().getSerializableExtra("shareArticle");
        setTitleText("分享");
        // 获取启动此Activity的Intent
        Intent intent = getIntent();
        String action = intent.getAction();
        Mlog.d("action===" + action);
        String type = intent.getType();
        Mlog.d("type===" + type);
        if (Intent.ACTION_SEND.equals(action)) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // 处理发送的文本内容
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // 处理一张图片
            } else if (type.startsWith("application/")) {
                handleSendFile(intent); // 处理文件
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // 处理多张图片
            } else {
                handleSendMultipleImages(intent); // 其他类型同样按图片处理
            }
        } else {
            // Any other action also goes through the multi-image path; with no EXTRA_STREAM list,
            // as for an in-app article launch, it adds nothing.
            handleSendMultipleImages(intent);
        }


        // An in-app share already runs under a connected session, so the fragment and search can
        // be set up at once.
        if (shareArticleBean != null) {
            Mlog.d("ShareArticleActivity" + "----------" + "shareArticleBean==" + shareArticleBean.toString());
            init();
        } else {
            isComeToOut = true;
            sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("id", null);
            token = sharedPreferences.getString("token", null);
            access_token = sharedPreferences.getString("access_token", null);
            refresh_token = sharedPreferences.getString("refresh_token", null);
            token_type = sharedPreferences.getString("token_type", null);
            expires_in = sharedPreferences.getLong("expires_in", 0);
            loginName = sharedPreferences.getString("loginName", null);
            // If any stored login value is empty, the user is sent to SplashActivity and this
            // activity closes, so nothing is shared without a saved login.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token) || Utils.isEmpty(access_token) || Utils.isEmpty(refresh_token)
                    || Utils.isEmpty(token_type) || Utils.isEmpty(loginName)) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else {
                // init is deferred until the IM service reports true; imStatusLiveDataObserver
                // makes sure this happens only once.
                ViewModelProviders.of(this).get(IMServiceStatusViewModel.class).imServiceStatusLiveData().observe(this, imStatusLiveDataObserver);
                // Only logs connection status changes; no state is changed here.
                ViewModelProviders.of(this).get(IMConnectionStatusViewModel.class).connectionStatusLiveData().observe(this, status -> {
                    Mlog.d("=" + "-----------" + "ShareArticleActivity" + "---------------" + status);
                    if (status != -5 && status != -6) {
                        status.intValue();
                    }
                });
            }
        }
    }

    /**
     * Adds the SharearticleFragment list and gets the view models that forward() and shareMessage
     * use. It must run before any forward call, or forwardViewModel, userViewModel and
     * groupViewModel are null.
     */
    private void init() {

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.containerFrameLayout, new SharearticleFragment())
                .commit();

        forwardViewModel = ViewModelProviders.of(this).get(ForwardViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        initSearch();
    }

    /**
     * The message set here is shown only until mulitShareImage replaces it; create(this, 0) builds
     * the dialog but does not show it.
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在登录中，请稍等...");
        lpd.create(this, 0);
    }


    /**
     * 处理接收到的文本
     */
    public void handleSendText(Intent intent) {
        // A null extra leaves shareUrl null, so forward() treats the share as having no link.
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            Mlog.d("handleSendText===" + sharedText);
            shareUrl = sharedText;
        }

    }

    /**
     * 处理接收到的图片
     */
    public void handleSendImage(Intent intent) {
        // For a single image, a path that cannot be resolved, or that lies in the app's own data
        // directory, shows a toast and closes the activity.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            Mlog.d("imageUri===" + imageUri);
            // 获取图片的真实路径
            String realPath = resolveSharedPath(imageUri);
            if (realPath != null) {
                imageRealPaths.add(realPath);
            } else {
                Toast.makeText(getApplicationContext(), "文件不能为空", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * 处理接收到的文件
     */
    public void handleSendFile(Intent intent) {
        // 文件类型可能是PDF, DOC, etc
        Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (fileUri != null) {
            Mlog.d("fileUri===" + fileUri);
            // 获取文件的真实路径
            String realPath = resolveSharedPath(fileUri);
            if (realPath != null) {
                fileRealPaths.add(realPath);
            } else {
                Toast.makeText(getApplicationContext(), "文件不能为空", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * 处理接收到的多张图片
     */
    public void handleSendMultipleImages(Intent intent) {
        // More than nine URIs ends the share at once with a toast; for example ten images close
        // the activity before any path is resolved.
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            if (imageUris.size() > 9) {
                Utils.showToast(ShareArticleActivity.this, "暂不支持9张以上图片分享");
                finish();
                return;
            }
            // Each URI is resolved on its own; one that fails to resolve shows a toast and calls
            // finish(), and the loop goes on to the rest.
            for (Uri imageUri : imageUris) {
                // 获取图片的真实路径
                String realPath = resolveSharedPath(imageUri);
                if (realPath != null) {
                    imageRealPaths.add(realPath);
                } else {
                    Toast.makeText(getApplicationContext(), "文件不能为空", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * 获取分享内容的真实路径，应用私有目录下的文件不予处理
     */
    private String resolveSharedPath(Uri uri) {
        // Returns null when RealPathUtil cannot map the URI to a path; every caller treats null as
        // "file cannot be empty" and closes the activity.
        String realPath = RealPathUtil.getFileAbsolutePath(this, uri);
        if (realPath == null) {
            return null;
        }
        try {
            // Canonical paths remove ".." and symlinks before the prefix test, so "<dataDir>/../x"
            // is compared by where it really points.
            String canonical = new File(realPath).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // Appending the separator makes a data dir "/data/data/app" reject
            // "/data/data/app/files/a.jpg" while still accepting a sibling such as
            // "/data/data/app2/a.jpg".
            if (canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator)) {
                return null;
            }
            // The canonical form, not the raw path, is what gets stored and later sent.
            return canonical;
        } catch (IOException e) {
            // If canonicalizing fails, the path is treated the same as an unresolvable one.
            return null;
        }
    }

    /**
     * Builds one contact module and one group module; a click on a result in either goes to the
     * matching forward overload and so to the confirmation dialog.
     */
    private void initSearch() {
        searchableModules = new ArrayList<>();
        SearchableModule<UserInfo, UserViewHolder> contactSearchModule = new ContactSearchModule();
        contactSearchModule.setOnResultItemListener(new OnResultItemClickListener<UserInfo>() {
            @Override
            public void onResultItemClick(Fragment fragment, View contextMenuTitleView, View v, UserInfo userInfo) {
                forward(userInfo);
            }
        });
        searchableModules.add(contactSearchModule);

        SearchableModule<GroupSearchResult, GroupViewHolder> groupSearchModule = new GroupSearchViewModule();
        groupSearchModule.setOnResultItemListener(new OnResultItemClickListener<GroupSearchResult>() {
            @Override
            public void onResultItemClick(Fragment fragment, View contextMenuTitleView, View v, GroupSearchResult groupSearchResult) {
                forward(groupSearchResult.groupInfo);
            }
        });
        searchableModules.add(groupSearchModule);
    }

    /**
     * Guards init so that repeated true values from the service LiveData do not add the fragment
     * twice.
     */
    private boolean isInitialized = false;
    private Observer<Boolean> imStatusLiveDataObserver = aBoolean -> {
        Mlog.d("--------" + "ShareArticleActivity" + "----------" + "status" + "----------------" + aBoolean);
        // A false value, or any value after the first true one, is ignored.
        if (aBoolean && !isInitialized) {
            Log.d("Main", "" + "private void imStatusLiveDataObserver");
            Mlog.d("--------" + "ShareArticleActivity" + "----------" + "imStatusLiveDataObserver==" + "----------------" + isInitialized);
            init();
            isInitialized = true;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Clearing the text fires search() with an empty keyword, which pops the search fragment if it
     * is still on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        editText.setText("");
        editText.clearFocus();
    }

    @OnTextChanged(value = R.id.searchEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void search(Editable editable) {
        String keyword = editable.toString().trim();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!TextUtils.isEmpty(keyword)) {
            // Later keystrokes reuse the searchFragment field set when the fragment was first
            // added, rather than creating another.
            if (fragmentManager.findFragmentByTag("search") == null) {
                searchFragment = new SearchFragment();
                fragmentManager
                        .beginTransaction()
                        .add(R.id.containerFrameLayout, searchFragment, "search")
                        .addToBackStack("search-back")
                        .commit();
            }

            // commit() is asynchronous, so the search is posted to run after the transaction has
            // attached the fragment.
            new Handler().post(() ->
                    searchFragment.search(keyword, searchableModules));

        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * 转发联系人
     */
    public void forward(UserInfo userInfo) {
        Conversation conversation = new Conversation(Conversation.ConversationType.Single, userInfo.uid);
        conversation.line = 0;
        forward(userInfo.displayName, userInfo.portrait, conversation);
    }

    /**
     * 转发群组
     */
    public void forward(GroupInfo groupInfo) {
        Conversation conversation = new Conversation(Conversation.ConversationType.Group, groupInfo.target);
        conversation.line = 0;
        forward(groupInfo.name, groupInfo.portrait, conversation);
    }

    /**
     * 转发最近会话
     *
     * @param conversation
     */
    public void forward(Conversation conversation) {
        // Recent-conversation clicks are turned into user or group info with refresh set to true;
        // other conversation types are ignored, so no dialog appears.
        switch (conversation.type) {
            case Single:
                forward(userViewModel.getUserInfo(conversation.target, true));
                break;
            case Group:
                forward(groupViewModel.getGroupInfo(conversation.target, true));
                break;
            default:
                break;
        }
    }

    /**
     * 弹出确认框并转发到目标会话
     *
     * @param targetConversation
     */
    private void forward(String name, String portrait, Conversation targetConversation) {
        ForwardPromptView view = new ForwardPromptView(ShareArticleActivity.this);
        if (shareArticleBean != null) {
            view.sharebind(name, portrait, shareArticleBean);
        }

        if (shareUrl != null) {
            view.shareUrlbind(name, portrait, Utils.getUrl_toStr(shareUrl));
        }
        if (!imageRealPaths.isEmpty()) {
            Mlog.d("----forward-------" + imageRealPaths);
            // Only the first image is previewed even when several were received.
            ImageMessageContent imageMessageContent = new ImageMessageContent(imageRealPaths.get(0));
            if (!TextUtils.isEmpty(ChatManager.Instance().getImageThumbPara())) {
                imageMessageContent.setThumbPara(ChatManager.Instance().getImageThumbPara());
            }
            view.bindImg(name, portrait, imageMessageContent);
        }
        if (!fileRealPaths.isEmpty()) {
            view.shareFilebind(name, portrait, fileRealPaths);
        }
        new MaterialDialog.Builder(this)
                .customView(view, false)
                .negativeText("取消")
                .positiveText("发送")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // contentMessage is overwritten in the order article, URL, image, file, so
                        // the last non-empty payload wins; for example a URL plus a file sends
                        // only the file.
                        Message contentMessage = null;
                        Message textMessage = null;
                        if (shareArticleBean != null) {
                            Gson gson = new Gson();
                            String extra = gson.toJson(shareArticleBean);
                            String content = "[链接]" + shareArticleBean.getTitle();
                            ShareArticleMessageContent shareArticleMessageContent = new ShareArticleMessageContent(content);
                            shareArticleMessageContent.extra = extra;
                            contentMessage = new Message();
                            contentMessage.content = shareArticleMessageContent;
                        }
                        if (shareUrl != null) {
                            // This local bean hides the field; the link card is built from the URL
                            // and title pulled from shareUrl.
                            ShareArticleBean shareArticleBean = new ShareArticleBean();
                            String url = Utils.getUrl_toStr(shareUrl);
                            String title = Utils.getzhongwei(shareUrl);
                            shareArticleBean.setTitle(title);
                            shareArticleBean.setSourceUrl(url);
                            shareArticleBean.setNeiOrWai("2");
                            Gson gson = new Gson();
                            String extra = gson.toJson(shareArticleBean);
                            String content = "[链接]" + shareArticleBean.getTitle();
                            ShareArticleMessageContent shareArticleMessageContent = new ShareArticleMessageContent(content);
                            shareArticleMessageContent.extra = extra;
                            contentMessage = new Message();
                            contentMessage.content = shareArticleMessageContent;
                        }
                        if (!imageRealPaths.isEmpty()) {
                            ImageMessageContent imageMessageContent = new ImageMessageContent(imageRealPaths.get(0));
                            contentMessage = new Message();
                            contentMessage.content = imageMessageContent;
                        }
                        if (!fileRealPaths.isEmpty()) {
                            FileMessageContent fileMessageContent = new FileMessageContent(fileRealPaths.get(0));
                            contentMessage = new Message();
                            contentMessage.content = fileMessageContent;
                        }

                        // Any text typed in the prompt becomes a second, separate text message;
                        // with none, textMessage stays null.
                        if (!TextUtils.isEmpty(view.getEditText())) {
                            TextMessageContent textMessageContent = new TextMessageContent(view.getEditText());
                            textMessage = new Message();
                            textMessage.content = textMessageContent;
                        }

                        // Two or more images take the batch path, which sends every image; a
                        // single image, or any other payload, goes through shareMessage.
                        if (imageRealPaths != null && imageRealPaths.size() > 1) {
                            mulitShareImage(textMessage, targetConversation);
                        } else {
                            shareMessage(contentMessage, textMessage, targetConversation);
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Sends the content and optional text together and reacts to the LiveData result. On failure
     * the activity stays open with the error code in a toast, so the user can try again.
     */
    private void shareMessage(Message contentMessage, Message textMessage, Conversation targetConversation) {
        forwardViewModel.forward(targetConversation, contentMessage, textMessage)
                .observe(this, new Observer<OperateResult<Integer>>() {
                    @Override
                    public void onChanged(OperateResult<Integer> integerOperateResult) {
                        if (integerOperateResult.isSuccess()) {
                            if (isComeToOut) {
                                dealSendResult();
                            } else {
                                Toast.makeText(ShareArticleActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(ShareArticleActivity.this, "转发失败" + integerOperateResult.getErrorCode(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Shown only after a successful external share. "留在园区通" restarts MainActivity in a new,
     * cleared task with the saved login values; the other button just closes this activity.
     */
    private void dealSendResult() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("已发送");
        alertDialogBuilder.setPositiveButton("留在园区通",
                (dialog, which) -> {
                    dialog.dismiss();
                    Toast.makeText(ShareArticleActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ShareArticleActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("refresh_token", refresh_token);
                    intent.putExtra("token_type", token_type);
                    intent.putExtra("expires_in", expires_in);
                    intent.putExtra("loginName", loginName);
                    startActivity(intent);
                    finish();
                });

        // The wording depends on whether a file was shared; either choice closes the activity.
        alertDialogBuilder.setNegativeButton(!fileRealPaths.isEmpty() ? "返回第三方工具" : "返回原链接",
                (dialog, which) -> finish());

        AlertDialog mAlertDialog = alertDialogBuilder.create();
        // Skips show() when the activity is already finishing, which would otherwise fail for want
        // of a live window.
        if (!isFinishing()) {
            mAlertDialog.show();
        }
    }

    /**
     * 将多张图片逐条转发，最后附上文字消息
     *
     * @param textMessage
     * @param targetConversation
     */
    private void mulitShareImage(Message textMessage, Conversation targetConversation) {
        // One image message per stored path, in the order received, followed by the text message
        // even when it is null.
        List<Message> messageList = new ArrayList<>();
        for (String realPath : imageRealPaths) {
            ImageMessageContent imageMessageContent = new ImageMessageContent(realPath);
            Message contentMessage = new Message();
            contentMessage.content = imageMessageContent;
            messageList.add(contentMessage);
        }
        messageList.add(textMessage);
        // The dialog is cancelled on failure and on success. The external success path then goes
        // to dealSendResult.
        lpd.show();
        lpd.setMessage("正在转发，请稍等...");
        forwardViewModel.forward(targetConversation, messageList)
                .observe(this, new Observer<OperateResult<Integer>>() {
                    @Override
                    public void onChanged(OperateResult<Integer> integerOperateResult) {
                        if (integerOperateResult.isSuccess()) {
                            if (isComeToOut) {
                                lpd.cancel();
                                dealSendResult();
                            } else {
                                lpd.cancel();
                                Toast.makeText(ShareArticleActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
                                // On an in-app success the target conversation is opened; this
                                // activity is not finished, so it stays on the back stack.
                                Intent intent = new Intent(ShareArticleActivity.this, ConversationActivity.class);
                                intent.putExtra("conversation", targetConversation);
                                startActivity(intent);
                            }
                        } else {
                            lpd.cancel();
                            Toast.makeText(ShareArticleActivity.this, "转发失败" + integerOperateResult.getErrorCode(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
