package cn.brimetec.chat.kit.search;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Takes the click of a search result in place of its module's onClick.
 */
public interface OnResultItemClickListener<R> {
    void onResultItemClick(Fragment fragment, View itemView, View view, R r);
}
