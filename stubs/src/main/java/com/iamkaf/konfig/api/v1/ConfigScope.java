// Stand-in for Konfig's ConfigScope (Konfig is not served here): only the constant the mod uses.
package com.iamkaf.konfig.api.v1;

public enum ConfigScope {
  COMMON
}
