/*
 * Has getters only and no setters, so the fields are filled from JSON elsewhere. It is
 * Serializable, so it can travel in an Intent or Bundle as long as its Commenter list can too.
 */
package com.briterex.video.follow.model;

import com.briterex.video.video.entity.Commenter;

import java.io.Serializable;
import java.util.List;

/**
 * An interest tag with the authors recommended under it, as interestTagsUrl sends them.
 */
public class FollowTag implements Serializable {
    private String id;
    private String name;
    private List<Commenter> list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Commenter> getList() {
        return list;
    }
}
