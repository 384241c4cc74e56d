/*
 * Has no fields, so serializing it yields an object that carries no data.
 */
package com.myh.vo.common;

import java.io.Serializable;

/**
 * 空请求体
 */
public class EmptyBody implements Serializable {

    private static final long serialVersionUID = 1L;

}
