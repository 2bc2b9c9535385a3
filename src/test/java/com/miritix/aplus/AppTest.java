/*
 * Checks App's public helpers on the test application instance. It covers the hex encoding round
 * trip and its odd-length failure, the local IPv4 lookup compared against the host's own
 * interfaces, and the first-run flag kept in the user settings.
 */
package com.miritix.aplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miritix.aplus.activity.ActivitySplash;
import com.miritix.aplus.control.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14: App's public helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void hexRoundTripKeepsNonAsciiText() throws Exception {
        String hex = app.stringToHex("android&Olá, ação&Moto G");
        // Only lowercase hex digits may appear, and decoding must give back the accented
        // characters unchanged.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertEquals("android&Olá, ação&Moto G", app.hexToString(hex));
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void oddLengthHexThrows() {
        // An odd count of digits cannot form whole bytes, and the test expects an index exception
        // rather than a partly decoded string.
        app.hexToString("616");
    }

    @Test
    public void localIpAddressIsANonLoopbackIpv4OfThisMachine() throws Exception {
        boolean machineHasOne = Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                .flatMap(i -> Collections.list(i.getInetAddresses()).stream())
                .anyMatch(a -> a instanceof Inet4Address && !a.isLoopbackAddress());
        String ip = app.getLocalIpAddress();
        // The helper must return an address exactly when the machine has a non-loopback IPv4 one,
        // and null otherwise.
        assertEquals(machineHasOne, ip != null);
        if (ip != null) {
            InetAddress address = InetAddress.getByName(ip);
            assertTrue(address instanceof Inet4Address && !address.isLoopbackAddress());
            assertNotNull(NetworkInterface.getByInetAddress(address));
        }
    }

    @Test
    public void isFirstTimeOnlyOnce() {
        ActivitySplash act = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // True on the first call and false on the second, so the check also records that it has
        // been made.
        assertTrue(app.getUserSettings().isFirstTime(act));
        assertFalse(app.getUserSettings().isFirstTime(act));
    }
}
