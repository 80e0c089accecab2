package com.ur.rtde.internal;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;

/**
 * ServicesBinder handed to the injection framework by Activator.
 */
public class ServiceBinderImpl implements ServicesBinder {

    public void bind(Binder binder) {



    }

    public void load(Builder builder) {


    }
}
