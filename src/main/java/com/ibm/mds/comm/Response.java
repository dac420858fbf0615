package com.ibm.mds.comm;

import java.util.Arrays;

/**
 * A mapper's result: one object, or an array read through getResponses.
 */
public class Response
{
   private final Object response;

   public Response(Object response)
   {
      this.response = response;
   }

   public Object getResponse()
   {
      return response;
   }

   public Object[] getResponses()
   {
      return (Object[]) response;
   }

   public String toString()
   {
      return response instanceof Object[] ? Arrays.toString((Object[]) response)
                                          : String.valueOf(response);
   }
}
