/*
 * Bean of a notification target; the mapper sends to endpoint and uses correlator as the key of
 * the running task and the first part of every notification, but never reads interfaceName.
 */
package com.ibm.soa.parlayx21.common;

import java.net.URI;

/**
 * Where the application receives its notifications, and the correlator that names them.
 */
public class SimpleReference
{
   private URI endpoint;
   private String interfaceName;
   private String correlator;

   public URI getEndpoint()
   {
      return endpoint;
   }

   public void setEndpoint(URI endpoint)
   {
      this.endpoint = endpoint;
   }

   public String getInterfaceName()
   {
      return interfaceName;
   }

   public void setInterfaceName(String interfaceName)
   {
      this.interfaceName = interfaceName;
   }

   public String getCorrelator()
   {
      return correlator;
   }

   public void setCorrelator(String correlator)
   {
      this.correlator = correlator;
   }
}
