/*
 * Common FragmentActivity base for fragment-hosting screens; it adds no behaviour of its own.
 */
package com.vallarex.general.ui;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
