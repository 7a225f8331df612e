/*
 * Describes the home-screen tabs. BaseEntityData wraps a list of TabInfoItem, and constants name
 * special tab ids and tab styles. Items are equal by id, name and select and ignore tabstyle,
 * location and isRunning. As a result, two copies of one tab that differ only in selection count
 * as distinct in sets and maps. DEFAULT_INFO_JSON supplies a fallback tab list.
 */
package com.briterex.video.home.entity;

import com.briterex.video.base.BaseEntityData;

import java.io.Serializable;
import java.util.List;

public class TabInfo extends BaseEntityData<List<TabInfo.TabInfoItem>> implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving a new one when the class
     * changes.
     */
    private static final long serialVersionUID = 7301744492894242570L;
    public static final String TAB_INFO_KEY = "tab_info";
    public static final String TAG_ID_5_0_0 = "5_0_0";   // 神回复标签ID
    public static final String TAB_ID_3_31_0 = "3_31_0";    // 猜你喜欢（头条tab不显示）
    public static final String TAB_ID_3_32_0 = "3_32_0";    // 观看时长优化
    /**
     * NiceVideoList.transform checks this id, and videos from this tab are set to loop and have
     * their image files prepared.
     */
    public static final String TAB_ID_4_21_0 = "4_21_0";    // 动图频道ID
    public static final String NORMAL_STYLE = "normal";
    public static final String TINY_VIDEO_STYLE = "tinyvideo";
    public static final String PINTEREST_STYLE = "pinterest";
    public static final String FOLLOW_STYLE = "follow";

    public static class TabInfoItem implements Serializable {
        public static final int CURRENT_SELECT_POSITION = 1;
        /**
         * A fallback JSON array of seven tabs, all with location 0; the first has select 1 and the
         * rest have 0.
         */
        public static final String DEFAULT_INFO_JSON = "[{\"id\":\"1_0_0\",\"name\":\"推荐\",\"location\":0,\"select\":1},{\"id\":\"3_7_0\",\"name\":\"搞笑\",\"location\":0,\"select\":0},{\"id\":\"3_1_0\",\"name\":\"社会\",\"location\":0,\"select\":0},{\"id\":\"3_2_0\",\"name\":\"生活\",\"location\":0,\"select\":0},{\"id\":\"3_5_0\",\"name\":\"情感\",\"location\":0,\"select\":0},{\"id\":\"3_3_0\",\"name\":\"家庭\",\"location\":0,\"select\":0},{\"id\":\"3_4_0\",\"name\":\"励志\",\"location\":0,\"select\":0}]";
        public String id;
        public String name;
        public String tabstyle;
        public int select;
        public int location;
        public boolean isRunning;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TabInfoItem that = (TabInfoItem) o;

            if (select != that.select) return false;
            // id and name must be non-null here, or this throws NullPointerException.
            if (!id.equals(that.id)) return false;
            return name.equals(that.name);

        }

        @Override
        public int hashCode() {
            // This uses the same three fields as equals, so equal items get equal hashes.
            int result = id.hashCode();
            result = 31 * result + name.hashCode();
            result = 31 * result + select;
            return result;
        }
    }
}
