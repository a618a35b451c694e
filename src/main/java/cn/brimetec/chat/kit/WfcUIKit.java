/*
 * Process-wide singleton that starts the IM client and keeps app-scoped ViewModels. init must run
 * before ChatManagerHolder.gChatManager can be used; it also registers with the client each
 * content class that MessageViewHolderManager lists. getAppScopeViewModel returns one shared
 * instance per class from the static store.
 */
package cn.brimetec.chat.kit;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import cn.brimetec.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.remote.ChatManager;

/**
 * 聊天界面组件的入口：Application 启动时调用 init，初始化 IM 客户端并登记界面能展示的消息类型；
 * 应用级的 ViewModel（如状态通知）由这里的 ViewModelStore 持有，整个应用共用一份。
 */
public class WfcUIKit {
    private static WfcUIKit wfcUIKit;
    private static ViewModelStore viewModelStore = new ViewModelStore();

    private Application application;

    private WfcUIKit() {
    }

    public static synchronized WfcUIKit getWfcUIKit() {
        if (wfcUIKit == null) {
            wfcUIKit = new WfcUIKit();
        }
        return wfcUIKit;
    }

    public void init(Application application) {
        // The same Application keeps the store and its models; a different one clears the old
        // models, which runs their onCleared, and a fresh store replaces it.
        if (this.application != application) {
            // 新的 Application（例如重新启动）不再沿用上一个的应用级 ViewModel
            viewModelStore.clear();
            viewModelStore = new ViewModelStore();
        }
        this.application = application;
        ChatManager.init(application);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
        for (Class<? extends MessageContent> contentClass : MessageViewHolderManager.getInstance().contentClasses()) {
            ChatManagerHolder.gChatManager.registerMessageContent(contentClass);
        }
    }

    public Application getApplication() {
        return application;
    }

    public static <T extends ViewModel> T getAppScopeViewModel(Class<T> modelClass) {
        Application app = getWfcUIKit().application;
        // Before init application is null, so NewInstanceFactory is used and AndroidViewModel
        // subclasses cannot be built; after init the Android factory can pass the Application.
        ViewModelProvider.Factory factory = app == null ? new ViewModelProvider.NewInstanceFactory()
                : ViewModelProvider.AndroidViewModelFactory.getInstance(app);
        return new ViewModelProvider(viewModelStore, factory).get(modelClass);
    }
}
