package cn.brimetec.chat.kit.contact.pick;

import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users one may pick from, shared by the pick fragment and its host activity, which reads the
 * picked ones.
 */
public class PickUserViewModel extends ViewModel {
    private List<UIUserInfo> users = new ArrayList<>();

    public void setUsers(List<UIUserInfo> users) {
        this.users = users == null ? new ArrayList<>() : users;
    }

    public List<UIUserInfo> getCheckedUsers() {
        List<UIUserInfo> checked = new ArrayList<>();
        for (UIUserInfo user : users) {
            if (user.isChecked()) {
                checked.add(user);
            }
        }
        return checked;
    }
}
