/*
 * Gives endpoint classes tracing under their runtime class name, builds Parlay X ServiceException
 * faults from a message id, and dispatches each operation by reflection to the mapper method of
 * that name taking (URI[], Object[]). The one-address and no-address overloads reduce to the URI[]
 * form. Every outcome comes back inside a ServiceHandlingInfo rather than as a thrown exception.
 */
package com.ibm.mds.comm;

import com.ibm.soa.parlayx21.common.ServiceException;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.rpc.server.ServletEndpointContext;

/**
 * Base of the endpoints: tracing over java.util.logging, the Parlay X faults, and process, which
 * hands each call to the mapper's method of the same name.
 */
public class CommonLayer
{
   /**
    * Default texts by message id; ServiceException.fill later replaces %1 with the first variable.
    */
   private static final String[][] TEXTS = {
      { "SVC0001", "A service error occurred. Error code is %1" },
      { "SVC0002", "Invalid input value for message part %1" },
      { "SVC0200", "Accuracy of location not within acceptable limit" } };

   /**
    * getClass() gives the runtime subclass, so each endpoint logs under its own name.
    */
   private final Logger logger = Logger.getLogger(getClass().getName());

   protected void entering(String method)
   {
      logger.entering(getClass().getName(), method);
   }

   protected void exiting(String method)
   {
      logger.exiting(getClass().getName(), method);
   }

   protected void trace(String method, String message)
   {
      logger.logp(Level.FINER, getClass().getName(), method, message);
   }

   protected void throwing(String method, Throwable thrown)
   {
      logger.throwing(getClass().getName(), method, thrown);
   }

   public static ServiceException createServiceException(String messageId, String[] variables)
   {
      // An id missing from the table keeps the id as its text, so an unknown id X yields the
      // message "X: X".
      String text = messageId;
      for (String[] known : TEXTS)
      {
         if (known[0].equals(messageId))
         {
            text = known[1];
         }
      }
      return new ServiceException(messageId, text, variables);
   }

   protected ServiceHandlingInfo process(ServletEndpointContext context, String service,
                                         String method, URI address, Object[] parameters,
                                         Object mapper)
   {
      return process(context, service, method, new URI[] { address }, parameters, mapper);
   }

   protected ServiceHandlingInfo process(ServletEndpointContext context, String service,
                                         String method, Object[] parameters, Object mapper)
   {
      // The cast picks the URI[] overload; a bare null would match both six-argument overloads and
      // fail to compile.
      return process(context, service, method, (URI[]) null, parameters, mapper);
   }

   /**
    * Calls mapper.method(addresses, parameters); success holds its Response, failure what it threw.
    */
   protected ServiceHandlingInfo process(ServletEndpointContext context, String service,
                                         String method, URI[] addresses, Object[] parameters,
                                         Object mapper)
   {
      trace("process", service + " " + method);
      try
      {
         // Only a public method with exactly this name and signature is found; anything else ends
         // in the generic catch below.
         Object response = mapper.getClass().getMethod(method, URI[].class, Object[].class)
                                 .invoke(mapper, addresses, parameters);
         return new ServiceHandlingInfo((Response) response, null);
      }
      catch (InvocationTargetException e)
      {
         // Unwrapping keeps what the mapper threw, so its own ServiceException reaches
         // handleFailure unchanged instead of as SVC0001.
         return new ServiceHandlingInfo(null, e.getCause());
      }
      catch (Exception e)
      {
         return new ServiceHandlingInfo(null, e);
      }
   }
}
