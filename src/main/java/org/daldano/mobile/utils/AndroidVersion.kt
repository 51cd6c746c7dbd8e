/*
 * Answers whether the device runs at least API 26 (O) or 29 (Q), read on each access.
 */
package org.daldano.mobile.utils

import android.os.Build

object AndroidVersion {
    val isAtLeastO: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    val isAtLeastQ: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
