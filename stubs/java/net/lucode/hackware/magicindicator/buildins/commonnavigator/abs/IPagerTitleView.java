// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// title of a CommonNavigator, told when its page is selected and how far a page swipe towards or
// away from it has gone.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
