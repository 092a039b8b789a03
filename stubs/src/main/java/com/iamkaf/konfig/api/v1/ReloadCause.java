// Stand-in for Konfig's ReloadCause (Konfig is not served here): MANUAL is what the console's reload uses.
package com.iamkaf.konfig.api.v1;

public enum ReloadCause {
  MANUAL
}
