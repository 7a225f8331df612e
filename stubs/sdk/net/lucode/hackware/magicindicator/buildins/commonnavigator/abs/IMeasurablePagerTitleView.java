// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title view that tells where
// its content (the text) lies, so an indicator can fit it. The scrambled name
// buildins.commonnavigator.a.b stands for this interface.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
