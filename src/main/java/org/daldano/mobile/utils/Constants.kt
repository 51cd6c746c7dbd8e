/*
 * PendingIntent flags that update an existing intent's extras and make the intent immutable.
 */
package org.daldano.mobile.utils

import android.app.PendingIntent

object Constants {
    const val PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
