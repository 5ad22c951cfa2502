/*
 * Holder for a status int, a nested StatusInfoBean of four Object fields, and a data list of
 * unspecified element type, with plain getters and setters.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;
import java.util.List;

public class Simple1DTO implements Serializable {

    private int status;
    private StatusInfoBean statusInfo;
    /**
     * List<?> lets setData accept a list of any element type, but through this type callers can
     * only read elements as Object and can add nothing but null.
     */
    private List<?> data;

    public int getStatus() {
        return status;
    }

    public StatusInfoBean getStatusInfo() {
        return statusInfo;
    }

    public List<?> getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInfo(StatusInfoBean statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    /**
     * Distinct from the StatusInfoBean classes in the other DTOs despite having identical fields,
     * so values must be copied field by field to move between them.
     */
    public static class StatusInfoBean implements Serializable{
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
