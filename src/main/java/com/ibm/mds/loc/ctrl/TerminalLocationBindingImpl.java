/*
 * Serves the TerminalLocation operations as a JAX-RPC endpoint by handing each call to the
 * inherited CommonLayer.process. Each call passes the servlet endpoint context, a service key, the
 * operation name, the target address or addresses, the remaining arguments boxed in an Object
 * array, and a fresh TerminalLocationParlayMapper. The returned ServiceHandlingInfo decides the
 * outcome: on success the Response payload is cast to the operation's return type, a missing
 * Response raises SVC0001, and a failure is passed to handleFailure. The container must call init
 * before any operation so the context field is set; destroy clears it.
 */
package com.ibm.mds.loc.ctrl;

import com.ibm.mds.comm.CommonLayer;
import com.ibm.mds.comm.Response;
import com.ibm.mds.comm.ServiceHandlingInfo;
import com.ibm.mds.loc.LocationConstants;
import com.ibm.mds.loc.mapp.parlay.TerminalLocationParlayMapper;
import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;
import com.ibm.soa.parlayx21.common.TimeMetric;
import com.ibm.soa.parlayx21.terminal_location.DelayTolerance;
import com.ibm.soa.parlayx21.terminal_location.LocationData;
import com.ibm.soa.parlayx21.terminal_location.LocationInfo;

import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

public class TerminalLocationBindingImpl extends CommonLayer
    implements TerminalLocation, ServiceLifecycle,LocationConstants
{
   /**
    * Set by init and cleared by destroy; every operation passes it to process, so it holds
    * whatever context the container supplied last.
    */
   private ServletEndpointContext jaxrpcContext;
   
   public LocationInfo getLocation(java.net.URI address, int requestedAccuracy, int acceptableAccuracy,
                                   TimeMetric maximumAge, TimeMetric responseTime,
                                   DelayTolerance tolerance) throws java.rmi.RemoteException, 
                                                                    com.ibm.soa.parlayx21.common.PolicyException,
                                                                    com.ibm.soa.parlayx21.common.ServiceException
   {
                                                                    String method = "getLocation";
       LocationInfo locationInfo = null;
       try
       {
           // Logged first and paired with exiting in the finally block, so entry and exit are both
           // recorded even when process, the cast or the SVC0001 path throws.
           entering(method);

           trace(method,
                  "Class: " + this.getClass().getName() + "'s " + method + " method");

           // The int arguments are boxed so they fit the Object array; the order follows the
           // interface signature with the address left out, since the address is passed to process
           // on its own.
           Object [] parameters = { new Integer(requestedAccuracy),
                                    new Integer(acceptableAccuracy),
                                    maximumAge,
                                    responseTime,
                                    tolerance };
           ServiceHandlingInfo s = process(jaxrpcContext, "LOC_PARLAY_SERVICE", 
                                              method, address,
                                              parameters, new TerminalLocationParlayMapper());
           // On failure locationInfo stays null, so if handleFailure returns instead of throwing,
           // the caller receives null.
           if (s.isSuccess()) 
           { 
               // Okay 
               trace(method, "CommonLayer.process reports success");

               Response response = s.getResponse();
               if (null != response)
               {
                   trace(method, "Response from CommonLayer = '" + response + "'");
                   // The payload must be a LocationInfo; any other type raises ClassCastException,
                   // which still passes through the finally block.
                   locationInfo = (LocationInfo) response.getResponse();
               }
               else
               {
                   // A successful result with no Response becomes a ServiceException with message
                   // id SVC0001 and the single insert "response=null", logged through throwing
                   // before it propagates.
                   ServiceException se = createServiceException("SVC0001", 
                                            new String[] 
                                            {
                                                "response=null" 
                                            }
                                        );
                   throwing(method, se);
                   throw se;
               }
           }
           else 
           { 
               // Problem! 
               trace(method, "CommonLayer.process reports failure");

               s.handleFailure(); 
           }
       }
       finally
       {
           exiting(method);            
       }

       return locationInfo;
   }

   public int getTerminalDistance(java.net.URI address, float latitude, float longitude) throws
                  java.rmi.RemoteException, PolicyException, ServiceException
   {
                                                                      String method = "getTerminalDistance";
       // Preinitialize to an illegal value.
       int distance = -1;
       // The -1 reaches the return only when the failure branch's handleFailure returns normally;
       // on success the value is either replaced or an exception is thrown.
       try
       {
           entering(method);

           trace(method,
               "Class: " + this.getClass().getName() + "'s " + method + " method");

           // Only the target point is packed; the address travels to process as its own argument.
           // For example, latitude 48.1f becomes Float(48.1f) at index 0 and longitude sits at
           // index 1.
           Object [] parameters = { new Float(latitude),
                                    new Float(longitude) };
           ServiceHandlingInfo s = process(jaxrpcContext, "LOC_PARLAY_SERVICE", 
                                               method, address,
                                               parameters, new TerminalLocationParlayMapper());
           if (s.isSuccess()) 
           { 
               // Okay 
               trace(method, "CommonLayer.process reports success");

               Response response = s.getResponse();
               if (null != response)
               {
                   trace(method, "Response from CommonLayer = '" + response  + "'");
                   // Unboxes the payload, which must be an Integer: a null payload throws
                   // NullPointerException and any other type throws ClassCastException.
                   distance = ((Integer) response.getResponse()).intValue();
               }
               else
               {
                   ServiceException se = createServiceException("SVC0001", 
                                            new String[] 
                                            {
                                                "response=null" 
                                            }
                                        );
                   throwing(method, se);
                   throw se;
               }
           }
           else 
           { 
               // Problem! 
               trace(method, "CommonLayer.process reports failure");

               s.handleFailure(); 
           }
       }
       finally
       {
           exiting(method);            
       }

       return distance;
   }

   public LocationData[] getLocationForGroup(java.net.URI[] addresses, int requestedAccuracy,
                              int acceptableAccuracy, TimeMetric maximumAge,
                              TimeMetric responseTime, DelayTolerance tolerance) throws 
                              java.rmi.RemoteException, PolicyException, ServiceException
   {
                                                                        String method = "getLocationForGroup";
       LocationData[] locationData = null;
       try
       {
           entering(method);

           trace(method,
                  "Class: " + this.getClass().getName() + "'s " + method + " method");


           Object [] parameters = { new Integer(requestedAccuracy),
                                    new Integer(acceptableAccuracy),
                                    maximumAge,
                                    responseTime,
                                    tolerance };
           // Same argument layout as getLocation, but the URI array takes the place of the single
           // address.
           ServiceHandlingInfo info = process(jaxrpcContext, "LOC_PARLAY_SERVICE", 
                                                  method, addresses, 
                                                  parameters, new TerminalLocationParlayMapper());

           if (info.isSuccess())
           { 
               // Okay 
               trace(method, "CommonLayer.process reports success");

               Response response = info.getResponse();
               if (null != response)
               {
                   trace(method, "Response from CommonLayer = '" + response + "'");
                   // Group results are read with getResponses rather than getResponse and must be
                   // a LocationData array.
                   locationData = (LocationData[]) response.getResponses();
               }
               else
               {
                   ServiceException se = createServiceException("SVC0001", 
                                            new String[] 
                                            {
                                                "response=null" 
                                            }
                                        );
                   throwing(method, se);
                   throw se;
               }
           }
           else 
           { 
               // Problem! 
               trace(method, "CommonLayer.process reports failure");

               info.handleFailure();
           }
      }
      finally
      {
          exiting(method);            
      }

      return locationData;
   }

   public void init(Object context) throws javax.xml.rpc.ServiceException
   {
       String method = "init";
       trace(method, "TerminalLocationBindingImpl-init(): starting");
       // The container-supplied context must be a ServletEndpointContext; otherwise the cast
       // throws ClassCastException and the field is not changed.
       jaxrpcContext = (ServletEndpointContext) context;
   }
   public void destroy()
   {
      // After this, operations pass a null context to process until init runs again.
      jaxrpcContext = null;
   }
}
