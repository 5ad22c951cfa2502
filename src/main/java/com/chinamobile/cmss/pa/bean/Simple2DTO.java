/*
 * A holder like Simple1DTO, but with data typed as a bare Object, so it can hold a single value, a
 * list or a map alike.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;

public class Simple2DTO implements Serializable {

    private int status;
    private StatusInfoBean statusInfo;
    /**
     * Callers must check the runtime type with instanceof before casting or a ClassCastException
     * follows, and serialization fails if the value is not Serializable.
     */
    private Object data;

    public int getStatus() {
        return status;
    }

    public StatusInfoBean getStatusInfo() {
        return statusInfo;
    }

    public Object getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInfo(StatusInfoBean statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Accepts null and any object, and stores the reference without copying.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * This DTO's own StatusInfoBean type, so an instance from Simple1DTO cannot be passed to
     * setStatusInfo here.
     */
    public static class StatusInfoBean implements Serializable {
        private Object errorCode;
        private Object errorData;
        private Object errorLevel;
        private Object errorMsg;

        public Object getErrorCode() {
            return errorCode;
        }

        public Object getErrorData() {
            return errorData;
        }

        public Object getErrorLevel() {
            return errorLevel;
        }

        public Object getErrorMsg() {
            return errorMsg;
        }

        public void setErrorCode(Object errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorData(Object errorData) {
            this.errorData = errorData;
        }

        public void setErrorLevel(Object errorLevel) {
            this.errorLevel = errorLevel;
        }

        public void setErrorMsg(Object errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
