// Stand-in for Konfig's ConfigListener (Konfig is not served here).
package com.iamkaf.konfig.api.v1;

@FunctionalInterface
public interface ConfigListener {
  void onReload(ConfigHandle handle, ReloadCause cause);
}
