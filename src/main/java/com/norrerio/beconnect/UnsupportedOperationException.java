/*
 * Unchecked package exception; unqualified here, it shadows java.lang's same-named class.
 */
package com.norrerio.beconnect;

class UnsupportedOperationException extends RuntimeException {
  public UnsupportedOperationException() {
    super();
  }
}
