package com.my.browserplus.config;

import com.my.browserplus.utils.DomainRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Config strings kept for the process, written from any thread.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    private final Map<String, String> configs = new ConcurrentHashMap<>();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void setConfig(String key, String value) {
        configs.put(key, value);
    }

    /**
     * The "validdomain" entry, or the first config domain until one is set.
     */
    public String getBaseUrl() {
        String validDomain = configs.get("validdomain");
        return validDomain != null ? validDomain : DomainRequest.domainUrls[0];
    }
}
