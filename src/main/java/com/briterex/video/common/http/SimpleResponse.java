/*
 * Envelope for responses that carry only a code and a message; toBaseEntityData copies code into
 * status and msg into message, leaving data unset.
 */
package com.briterex.video.common.http;

import com.briterex.video.base.BaseEntityData;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int code ;
    public String msg ;

    public BaseEntityData toBaseEntityData() {
        BaseEntityData baseEntityData = new BaseEntityData();
        baseEntityData.status = this.code ;
        baseEntityData.message = this.msg ;
        return baseEntityData ;
    }
}
