/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the library's constants interface. The app only implements it as a marker and reads no
 * constant from it, so it declares none.
 */
package com.susie.susiejar.interfac;

public interface Constants {
}
