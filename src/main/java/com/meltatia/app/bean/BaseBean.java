/*
 * Empty common parent that makes every bean extending it Serializable.
 */
package com.meltatia.app.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
