/*
 * Empty class with no fields, constructors or methods beyond the default.
 */
package com.ralvilor.beans;

public class ZhumeiType {
}
