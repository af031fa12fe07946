package org.ixbefen.providers;

import java.io.Serializable;

/**
 * Base class for social network providers.
 */
public class Provider implements Serializable {
	/**
	 * Changing this makes previously serialized providers fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * New providers start enabled.
	 */
	private boolean enabled = true;
}
