/*
 * Process-wide registry that maps service names to CachedService objects. The single instance is
 * created through a holder class. register replaces any entry with the same name, and getServices
 * returns the live map itself.
 */
package com.cmic.sso.sdk.utils.cache;

import java.util.HashMap;

public class ServiceCache {

    HashMap<String, CachedService> services = new HashMap<>();
    HashMap<String, CachedService> backup = new HashMap<>();

    private ServiceCache() {
    }

    public void clear() {

    }

    /**
     * The nested Holder class is initialised on the first call, so the instance is built lazily
     * and only once.
     */
    public static ServiceCache getInstance() {
        return Holder.INSTANCE;
    }

    public void register(String sname, CachedService service) {
        services.put(sname, service);
    }

    public HashMap<String, CachedService> getServices() {
        return services;
    }

    public static class Holder {
        public static final ServiceCache INSTANCE = new ServiceCache();
    }
}
