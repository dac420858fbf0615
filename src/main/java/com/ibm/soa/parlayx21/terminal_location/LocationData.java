/*
 * One terminal's entry in group answers and notifications: its address, whether it was located,
 * and its position; the mapper sets the position only when the status is Retrieved, leaving it
 * null for NotRetrieved.
 */
package com.ibm.soa.parlayx21.terminal_location;

import java.net.URI;

public class LocationData
{
   private URI address;
   private RetrievalStatus reportStatus;
   private LocationInfo currentLocation;

   public URI getAddress()
   {
      return address;
   }

   public void setAddress(URI address)
   {
      this.address = address;
   }

   public RetrievalStatus getReportStatus()
   {
      return reportStatus;
   }

   public void setReportStatus(RetrievalStatus reportStatus)
   {
      this.reportStatus = reportStatus;
   }

   public LocationInfo getCurrentLocation()
   {
      return currentLocation;
   }

   public void setCurrentLocation(LocationInfo currentLocation)
   {
      this.currentLocation = currentLocation;
   }
}
