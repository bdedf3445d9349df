package com.vallarex.general.xlistview;

/**
 * The same listener as IXListViewListener under the other name some screens import.
 */
public interface XListViewListener extends IXListViewListener {
}
