// Stand-in for Konfig's SyncMode (Konfig is not served here): kept on the handle; no network sync.
package com.iamkaf.konfig.api.v1;

public enum SyncMode {
  LOGIN_AND_RELOAD
}
