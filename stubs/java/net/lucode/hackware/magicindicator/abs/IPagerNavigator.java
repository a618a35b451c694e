// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: what
// a MagicIndicator shows and forwards the ViewPager's page changes to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
