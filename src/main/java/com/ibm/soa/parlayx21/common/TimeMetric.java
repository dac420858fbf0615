/*
 * A duration as a count of one TimeMetrics unit; the mapper converts it to units × milliseconds
 * per unit, so 30 Second is 30000.
 */
package com.ibm.soa.parlayx21.common;

public class TimeMetric
{
   private TimeMetrics metric;
   private int units;

   public TimeMetrics getMetric()
   {
      return metric;
   }

   public void setMetric(TimeMetrics metric)
   {
      this.metric = metric;
   }

   public int getUnits()
   {
      return units;
   }

   public void setUnits(int units)
   {
      this.units = units;
   }
}
