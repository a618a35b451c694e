// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
// mark under the titles of a CommonNavigator, which follows the page being shown.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onTitlesLaidOut(List<View> titles);

    void onPageScrolled(int position, float positionOffset);
}
