/*
 * Plain mutable holder for a login result: the integer fields data, fatherid, isFather, level and
 * status, a token string, and a nested StatusInfoBean whose four fields are typed as Object. Each
 * getter returns its field and each setter stores the argument without checks, so an unset int
 * reads 0 and an unset reference reads null. The nested bean also implements Serializable, which
 * Java serialization needs before it can serialize the outer object while statusInfo is non-null.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;

public class AccountLoginDTO implements Serializable{
    private int data;
    private int fatherid;
    private int isFather;
    private int level;
    private int status;
    /**
     * Null until setStatusInfo is called, so callers that read error details must check for null
     * first.
     */
    private StatusInfoBean statusInfo;
    private String token;

    public int getData() {
        return data;
    }

    public int getFatherid() {
        return fatherid;
    }

    public int getIsFather() {
        return isFather;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public StatusInfoBean getStatusInfo() {
        return statusInfo;
    }

    public String getToken() {
        return token;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setFatherid(int fatherid) {
        this.fatherid = fatherid;
    }

    public void setIsFather(int isFather) {
        this.isFather = isFather;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInfo(StatusInfoBean statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A separate type from the same-named StatusInfoBean classes nested in AccountTopicDTO,
     * Simple1DTO and Simple2DTO, so instances cannot be passed between them.
     */
    public static class StatusInfoBean implements Serializable {

        /**
         * Declared as Object, so any value fits here, but serialization fails at runtime with
         * NotSerializableException if one of these fields holds a non-serializable object.
         */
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
