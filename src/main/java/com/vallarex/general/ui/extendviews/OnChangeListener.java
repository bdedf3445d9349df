/*
 * Declares an empty interface with no methods to implement.
 */
package com.vallarex.general.ui.extendviews;

public interface OnChangeListener {
}
