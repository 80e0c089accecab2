/*
 * Starts an embedded Felix framework in a fresh temporary storage directory and calls
 * Activator.start and stop directly with the framework's bundle context, expecting a
 * ServicesBinder service reference after start and none after stop. The framework is stopped in
 * finally, waiting up to 10 seconds.
 */
package com.ur.rtde.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ur.injection.ServicesBinder;

import java.nio.file.Files;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

public class ActivatorTest {

    @Test
    public void startRegistersServicesBinderAndStopWithdrawsIt() throws Exception {
        Felix felix = new Felix(Map.of(Constants.FRAMEWORK_STORAGE,
                Files.createTempDirectory("felix").toString()));
        felix.start();
        try {
            BundleContext context = felix.getBundleContext();
            Activator activator = new Activator();
            activator.start(context);
            assertNotNull(context.getServiceReference(ServicesBinder.class.getName()));
            activator.stop(context);
            assertNull(context.getServiceReference(ServicesBinder.class.getName()));
        } finally {
            felix.stop();
            felix.waitForStop(10000);
        }
    }
}
