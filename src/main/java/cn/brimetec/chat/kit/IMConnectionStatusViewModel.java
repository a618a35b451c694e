/*
 * Exposes the IM connection status as LiveData. The constructor registers with the ChatManager
 * singleton and seeds the current status. Each later change arrives through
 * onConnectionStatusChange, and onCleared unregisters the listener.
 */
package cn.brimetec.chat.kit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;

/**
 * IM 连接状态（ChatManager.CONNECTION_STATUS_*），从当前状态开始。
 */
public class IMConnectionStatusViewModel extends ViewModel implements OnConnectionStatusChangeListener {
    private final MutableLiveData<Integer> connectionStatusLiveData = new MutableLiveData<>();

    public IMConnectionStatusViewModel() {
        ChatManager.Instance().addConnectionChangeListener(this);
        connectionStatusLiveData.setValue(ChatManager.Instance().getConnectionStatus());
    }

    public MutableLiveData<Integer> connectionStatusLiveData() {
        return connectionStatusLiveData;
    }

    @Override
    public void onConnectionStatusChange(int status) {
        // setValue may only run on the main thread, so callbacks from other threads go through
        // postValue, which delivers the value on the main thread later.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            connectionStatusLiveData.setValue(status);
        } else {
            connectionStatusLiveData.postValue(status);
        }
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeConnectionChangeListener(this);
    }
}
