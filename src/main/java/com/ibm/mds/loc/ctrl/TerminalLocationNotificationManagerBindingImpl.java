/*
 * Serves the TerminalLocationNotificationManager operations as a JAX-RPC endpoint by forwarding
 * each call to the inherited CommonLayer.process. Each call passes the stored endpoint context, a
 * service key, the operation name, the address group where there is one, boxed arguments and a new
 * TerminalLocationParlayMapper. None of the operations returns data: success is only traced, and
 * failure is handed to handleFailure on the returned ServiceHandlingInfo. init must run before any
 * operation to store the context, and destroy clears it.
 */
package com.ibm.mds.loc.ctrl;

import com.ibm.mds.comm.CommonLayer;
import com.ibm.mds.comm.ServiceHandlingInfo;
import com.ibm.mds.loc.LocationConstants;
import com.ibm.mds.loc.mapp.parlay.TerminalLocationParlayMapper;
import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;
import com.ibm.soa.parlayx21.common.SimpleReference;
import com.ibm.soa.parlayx21.common.TimeMetric;
import com.ibm.soa.parlayx21.terminal_location.EnteringLeavingCriteria;

import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

public class TerminalLocationNotificationManagerBindingImpl extends CommonLayer
                                               implements TerminalLocationNotificationManager,
                                                          ServiceLifecycle, LocationConstants
{
   /**
    * Shared by all three operations and written only by init and destroy.
    */
   private ServletEndpointContext jaxrpcContext;
   
   public void startGeographicalNotification(SimpleReference reference, java.net.URI[] group,
                                             float latitude, float longitude, float radius,
                                             float trackingAccuracy,
                                             EnteringLeavingCriteria criteria,
                                             boolean checkImmediate,
                                             TimeMetric frequency, TimeMetric duration,
                                             Integer count) throws
                                             java.rmi.RemoteException,
                                             PolicyException, ServiceException
   {
                                                                        String method = "startGeographicalNotification";
       try
       {
           entering(method);

           trace(method,
                  "Class: " + this.getClass().getName() + "'s " + method + " method");

           // A null count is replaced by -1 so the parameter array always holds an Integer. For
           // example, a caller that omits count sends Integer(-1) at the last index, while a count
           // of 5 is passed unchanged.
           if (count == null)
               count = new Integer(-1);
           // The reference comes first, followed by the point, radius and tracking accuracy boxed
           // as Float, then the criteria, the boxed checkImmediate flag, frequency, duration and
           // count: ten entries in all.
           Object [] parameters = { reference, new Float(latitude),
                                    new Float(longitude), new Float(radius),
                                    new Float(trackingAccuracy),
                                    criteria, new Boolean(checkImmediate),
                                    frequency, duration, count };
           ServiceHandlingInfo s = process(jaxrpcContext, "LOC_PARLAY_SERVICE", 
                                              method, group, parameters, new TerminalLocationParlayMapper());
           if (s.isSuccess()) 
           { 
               // Okay
               trace(method, "CommonLayer.process reports success");
           }
           else 
           { 
               // Problem!
               trace(method, "CommonLayer.process reports failure");

               // Because the method is void, a handleFailure that returns without throwing leaves
               // the caller seeing the same normal completion as on success.
               s.handleFailure(); 
           }
       }
       finally
       {
           exiting(method);            
       }
    }

    public void startPeriodicNotification(SimpleReference reference, java.net.URI[] group,
                                          int requestedAccuracy, TimeMetric frequency,
                                          TimeMetric duration) throws
                                          java.rmi.RemoteException,
                                          PolicyException, ServiceException
    {
                                                                       String method = "startPeriodicNotification";

    try
    {
        entering(method);

        trace(method,
               "Class: " + this.getClass().getName() + "'s " + method + " method");

        // Four entries: the reference, the boxed requested accuracy, frequency and duration; the
        // group travels to process separately.
        Object [] parameters = { reference, new Integer(requestedAccuracy), 
                                 frequency, duration };
        ServiceHandlingInfo info = process(jaxrpcContext, "LOC_PARLAY_SERVICE", 
                                               method, group, parameters, new TerminalLocationParlayMapper());
        if (info.isSuccess()) 
        { 
            // Okay
            trace(method, "CommonLayer.process reports success");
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

    }

    public void endNotification(String requestIndentifier) throws java.rmi.RemoteException,
                                     PolicyException, ServiceException
    {
                                                                       String method = "endNotification";
        try
        {
            entering(method);

            trace(method,
                  "Class: " + this.getClass().getName() + "'s " + method + " method");

            Object [] parameters = { requestIndentifier };
            // The notification is identified only by requestIndentifier, so process receives no
            // address argument here, unlike the two start operations.
            ServiceHandlingInfo s = process(jaxrpcContext, "LOC_PARLAY_SERVICE", 
                                                method, parameters, new TerminalLocationParlayMapper());
            if (s.isSuccess())
            { 
                // Okay
                trace(method, "CommonLayer.process reports success");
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
    }

   public void init(Object context) throws javax.xml.rpc.ServiceException
   {
       String method = "init";
       trace(method, "TerminalLocationNotificationManagerBindingImpl-init(): starting");

       // Throws ClassCastException if the container passes anything other than a
       // ServletEndpointContext, leaving the field unchanged.
       jaxrpcContext = (ServletEndpointContext) context;
   }

   public void destroy()
   {
      // Operations invoked after this pass a null context to process until init runs again.
      jaxrpcContext = null;
   }
}
