/*
 * Carries one call's outcome from CommonLayer.process back to the endpoint; success means only
 * that no failure was recorded, so a null Response without failure still succeeds.
 */
package com.ibm.mds.comm;

import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;

/**
 * Outcome of CommonLayer.process: the mapper's Response, or what it threw.
 */
public class ServiceHandlingInfo
{
   private final Response response;
   private final Throwable failure;

   public ServiceHandlingInfo(Response response, Throwable failure)
   {
      this.response = response;
      this.failure = failure;
   }

   public boolean isSuccess()
   {
      return failure == null;
   }

   public Response getResponse()
   {
      return response;
   }

   public void handleFailure() throws PolicyException, ServiceException
   {
      if (failure instanceof PolicyException)
      {
         throw (PolicyException) failure;
      }
      if (failure instanceof ServiceException)
      {
         throw (ServiceException) failure;
      }
      // Any other throwable becomes SVC0001 with its string as %1, such as
      // "java.io.FileNotFoundException: ..."; on success the text would read "null".
      throw CommonLayer.createServiceException("SVC0001", new String[] { String.valueOf(failure) });
   }
}
