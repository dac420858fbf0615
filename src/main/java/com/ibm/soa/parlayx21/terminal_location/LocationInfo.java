/*
 * A located position: latitude and longitude in degrees as floats, accuracy in whole metres, and
 * the time the mapper built it. Altitude is boxed so it can be absent.
 */
package com.ibm.soa.parlayx21.terminal_location;

import java.util.Calendar;

public class LocationInfo
{
   private float latitude;
   private float longitude;
   /**
    * Never set by the mapper, so it stays null.
    */
   private Float altitude;
   private int accuracy;
   private Calendar timestamp;

   public float getLatitude()
   {
      return latitude;
   }

   public void setLatitude(float latitude)
   {
      this.latitude = latitude;
   }

   public float getLongitude()
   {
      return longitude;
   }

   public void setLongitude(float longitude)
   {
      this.longitude = longitude;
   }

   public Float getAltitude()
   {
      return altitude;
   }

   public void setAltitude(Float altitude)
   {
      this.altitude = altitude;
   }

   public int getAccuracy()
   {
      return accuracy;
   }

   public void setAccuracy(int accuracy)
   {
      this.accuracy = accuracy;
   }

   public Calendar getTimestamp()
   {
      return timestamp;
   }

   public void setTimestamp(Calendar timestamp)
   {
      this.timestamp = timestamp;
   }
}
