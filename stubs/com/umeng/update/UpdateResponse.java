/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which is not rebuilt: the description of a new
 * version. The stand-in never finds one, so none is ever made.
 */
package com.umeng.update;

public class UpdateResponse {

    private UpdateResponse() {
    }
}
