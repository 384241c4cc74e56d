package com.myh.vo;

import java.io.Serializable;

/**
 * 请求体、响应体的标记接口
 */
public interface Body extends Serializable {

}
