/*
 * Delivery delay choices; fromString accepts exact constant names only.
 */
package com.ibm.soa.parlayx21.terminal_location;

public enum DelayTolerance
{
   NoDelay, LowDelay, DelayTolerant;

   public static DelayTolerance fromString(String value)
   {
      return valueOf(value);
   }
}
