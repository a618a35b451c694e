/*
 * Reports once, at construction, whether ChatManagerHolder.gChatManager is set; the value is never
 * updated, so a model built before init keeps false.
 */
package cn.brimetec.chat.kit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * IM 客户端是否可用：WfcUIKit.init 之后即可用。
 */
public class IMServiceStatusViewModel extends ViewModel {
    private final MutableLiveData<Boolean> imServiceStatusLiveData = new MutableLiveData<>();

    public IMServiceStatusViewModel() {
        imServiceStatusLiveData.setValue(ChatManagerHolder.gChatManager != null);
    }

    public MutableLiveData<Boolean> imServiceStatusLiveData() {
        return imServiceStatusLiveData;
    }
}
