/*
 * Which crossing of a circle's boundary triggers a geographical notification.
 */
package com.ibm.soa.parlayx21.terminal_location;

public enum EnteringLeavingCriteria
{
   Entering, Leaving;

   public static EnteringLeavingCriteria fromString(String value)
   {
      return valueOf(value);
   }
}
