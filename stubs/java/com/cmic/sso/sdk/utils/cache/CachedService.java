// Stand-in for the China Mobile one-key sign-in SDK's CachedService (its service cannot be reached here):
// what ServiceCache holds.
package com.cmic.sso.sdk.utils.cache;

public interface CachedService {
}
