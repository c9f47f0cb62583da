/*
 * Gson fills this from the service's JSON reply; isOk needs a present status with code 0 before
 * data.luid is read.
 */
package com.drarania.luid;

public class LUIDResponseEntity {

    public Data data;

    private Status status;

    // 服务器获取的LUID是否成功
    public boolean isOk() {
        return status != null && status.code == 0;
    }

    public static class Data {
        public String luid;
    }

    public static class Status {
        private int code;
        private String message;
    }
}
