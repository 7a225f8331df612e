/*
 * Pairs an integer id with an item or detail kind. The playback components build one from their
 * own hashCode and pass it to the controller's attach and resume calls.
 */
package com.briterex.video.home.presenter.ComponentManager;

public class ComponentInfro {
    enum ComponentType {
        item, detail
    }

    int componentId;
    ComponentType type;

    public ComponentInfro(int componentId, ComponentType type) {
        this.componentId = componentId;
        this.type = type;
    }

    public boolean isItem() {
        return type == ComponentType.item;
    }

    public boolean isDetail() {
        return type == ComponentType.detail;
    }

    public int getComponentId() {
        return componentId;
    }
}
