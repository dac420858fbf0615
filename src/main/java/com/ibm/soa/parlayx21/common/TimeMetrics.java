/*
 * Time units; the mapper's millisecond table follows this order.
 */
package com.ibm.soa.parlayx21.common;

public enum TimeMetrics
{
   Millisecond, Second, Minute, Hour, Day, Week;

   public static TimeMetrics fromString(String value)
   {
      return valueOf(value);
   }
}
