/*
 * An empty serializable class with no fields or methods of its own.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;

public class RecordUserLoginDTO implements Serializable {
}
