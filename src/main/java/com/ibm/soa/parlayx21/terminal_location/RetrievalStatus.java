/*
 * Per-terminal outcome in group answers; the mapper sets Retrieved or NotRetrieved.
 */
package com.ibm.soa.parlayx21.terminal_location;

public enum RetrievalStatus
{
   Retrieved, NotRetrieved, Error;

   public static RetrievalStatus fromString(String value)
   {
      return valueOf(value);
   }
}
