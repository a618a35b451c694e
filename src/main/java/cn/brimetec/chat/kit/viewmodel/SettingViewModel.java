package cn.brimetec.chat.kit.viewmodel;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;
import cn.wildfirechat.remote.OnSettingUpdateListener;

/**
 * 用户设置（会话列表、PC 端登录等）同步完成：每次连接成功时 IM 客户端与服务器同步设置，之后通知一次；
 * 服务器上的设置变更（如电脑端登录、退出）也通知一次。
 */
public class SettingViewModel extends ViewModel implements OnConnectionStatusChangeListener, OnSettingUpdateListener {
    private final MutableLiveData<Object> settingUpdatedLiveData = new MutableLiveData<>();

    public SettingViewModel() {
        ChatManager.Instance().addConnectionChangeListener(this);
        ChatManager.Instance().addSettingUpdateListener(this);
    }

    public MutableLiveData<Object> settingUpdatedLiveData() {
        return settingUpdatedLiveData;
    }

    @Override
    public void onConnectionStatusChange(int status) {
        if (status == ChatManager.CONNECTION_STATUS_CONNECTED) {
            onSettingUpdate();
        }
    }

    @Override
    public void onSettingUpdate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            settingUpdatedLiveData.setValue(new Object());
        } else {
            settingUpdatedLiveData.postValue(new Object());
        }
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeConnectionChangeListener(this);
        ChatManager.Instance().removeSettingUpdateListener(this);
    }
}
