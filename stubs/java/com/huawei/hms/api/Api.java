// Stand-in for HMS's Api (Huawei Mobile Services cannot be reached here): names an API a client connects to.
package com.huawei.hms.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
