// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the bounds of one tab and of
// its content.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * The library's class also has size and centre helpers.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
