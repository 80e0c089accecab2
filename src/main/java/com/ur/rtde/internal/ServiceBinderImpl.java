/*
 * On each bind call, maps the RTDEClientService interface to a newly built RTDEClientServiceImpl,
 * constructed with the argument 125, so that consumers of the binder receive that implementation.
 */
package com.ur.rtde.internal;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.rtde.clientservice.RTDEClientService;

public class ServiceBinderImpl implements ServicesBinder {

    public void bind(Binder binder) {
        binder.bind(RTDEClientService.class, new RTDEClientServiceImpl(125));
    }

    public void load(Builder builder) {


    }
}
