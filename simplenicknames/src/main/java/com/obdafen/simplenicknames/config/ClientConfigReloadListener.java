/*
 * Reruns MiniMessageFormatting.initialize each time the config handle reports a reload, after
 * logging the cause at debug level; it only acts once added to a handle, as
 * SharedConfig.initializeClient does.
 */
package com.obdafen.simplenicknames.config;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.nickname.MiniMessageFormatting;
import com.iamkaf.konfig.api.v1.ConfigHandle;
import com.iamkaf.konfig.api.v1.ConfigListener;
import com.iamkaf.konfig.api.v1.ReloadCause;

public class ClientConfigReloadListener implements ConfigListener {
  @Override
  public void onReload(ConfigHandle handle, ReloadCause cause) {
    SimpleNicknamesMain.LOGGER.debug("Reload config has been called: {}", cause);
    MiniMessageFormatting.initialize();
  }
}
