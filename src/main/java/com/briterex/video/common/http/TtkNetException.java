/*
 * Checked exception carrying a numeric error code and, optionally, the parsed envelope.
 * EntityCallback uses 10001 for a body that fails to parse and 10002 for a non-200 status, and
 * only the 10002 case sets entityData; otherwise getEntityData returns null.
 */
package com.briterex.video.common.http;

import com.briterex.video.base.BaseEntityData;

public class TtkNetException extends Exception {
    int errorCode;
    BaseEntityData entityData ;

    public TtkNetException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public TtkNetException(int errorCode, String detailMessage, BaseEntityData entityData) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.entityData = entityData ;
    }

    public int getErrorCode() {
        return errorCode ;
    }

    public BaseEntityData getEntityData() {
        return this.entityData;
    }

}
