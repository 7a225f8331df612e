// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): what a MagicIndicator hands
// the pager's events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The navigator was set on a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Another navigator replaced this one. */
    void onDetachFromMagicIndicator();

    /** The tabs changed; the navigator builds its views again. */
    void notifyDataSetChanged();
}
