/*
 * Declares an empty serializable type that has no fields or methods.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable{
}
