/*
 * Empty Serializable placeholder that carries no data of its own.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

/**
 * Extra data sent with the last registration step; the app sends none of its own fields yet.
 */
public class RegisterExtraData implements Serializable {

	private static final long serialVersionUID = 1L;

}
