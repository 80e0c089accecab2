/*
 * OSGi bundle activator that registers a new ServiceBinderImpl under the ServicesBinder interface
 * name when the bundle starts, with no service properties, and withdraws that registration when
 * the bundle stops.
 */
package com.ur.rtde.internal;

import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {

    private ServiceRegistration registration;

    public void start(BundleContext context) throws Exception {

        registration = context.registerService(ServicesBinder.class.getName(),
                new ServiceBinderImpl(), null);
    }

    public void stop(BundleContext context) throws Exception {
        // Requires start to have run first, because registration is only assigned there.
        registration.unregister();
    }
}
