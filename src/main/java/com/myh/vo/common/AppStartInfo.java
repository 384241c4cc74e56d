/*
 * Start-up request holding one BaseInfo; it is write-only, so only a serializer reads the nested
 * device details.
 */
package com.myh.vo.common;

import com.myh.vo.base.BaseInfo;

import java.io.Serializable;

/**
 * 应用启动请求
 */
public class AppStartInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private BaseInfo baseInfo;

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

}
