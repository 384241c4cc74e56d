/*
 * Serializable holder of four public status, time, error and message strings.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public String status;

    public String timestamp;

    public String exception;

    public String message;
}
