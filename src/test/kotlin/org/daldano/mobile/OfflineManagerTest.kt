/*
 * Checks that OfflineManager.isOnline answers true only when the active network has both the
 * INTERNET and VALIDATED capabilities, and false when there is no active network at all.
 */
package org.daldano.mobile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.daldano.mobile.offline.OfflineManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class OfflineManagerTest : AppTest() {
    @Test
    fun isOnlineOnlyForAValidatedInternetNetwork() {
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val manager = OfflineManager(context)

        // Each call installs a fresh capability set holding exactly the given flags on the active
        // network, so no flag carries over from the previous case before isOnline is asked.
        fun online(vararg capabilities: Int): Boolean {
            val caps = ShadowNetworkCapabilities.newInstance()
            capabilities.forEach { shadowOf(caps).addCapability(it) }
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
            return manager.isOnline()
        }

        assertEquals(true, online(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED))
        assertEquals(false, online(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        assertEquals(false, online(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
        // With the active network info cleared, isOnline must be false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(false, manager.isOnline())
    }
}
