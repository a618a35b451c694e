/*
 * Header bean carrying an ordered list of still-and-orientation snapshots, created empty by the
 * instance initializer.
 */
package com.cytavio.sdk.ias.model.jsonbean;

import com.cytavio.sdk.ias.model.StillAndOrientation;

import java.util.LinkedList;
import java.util.List;

public class StillAndOrientationList extends OuterBean implements Clearable {

    List<StillAndOrientation> stillAndOrientationList ;

    {
        stillAndOrientationList = new LinkedList<>();
    }

    @Override
    public void clear() {
        // Clears the held list in place rather than replacing it, so any caller holding the list
        // from the getter sees it empty.
        stillAndOrientationList.clear();
    }

    public List<StillAndOrientation> getStillAndOrientationList() {
        return stillAndOrientationList;
    }

    public void setStillAndOrientationList(List<StillAndOrientation> stillAndOrientationList) {
        this.stillAndOrientationList = stillAndOrientationList;
    }
}
