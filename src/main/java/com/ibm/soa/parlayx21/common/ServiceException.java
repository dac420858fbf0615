/*
 * Service fault whose message is the id, a colon and the text with its placeholders filled, such
 * as "SVC0002: Invalid input value for message part tel:+1555".
 */
package com.ibm.soa.parlayx21.common;

/**
 * Parlay X service fault: a message id, its text with %1, %2... and the variables that fill them.
 */
public class ServiceException extends Exception
{
   private final String messageId;
   private final String text;
   private final String[] variables;

   public ServiceException(String messageId, String text, String[] variables)
   {
      super(messageId + ": " + fill(text, variables));
      this.messageId = messageId;
      this.text = text;
      this.variables = variables;
   }

   /**
    * Replaces %n with variables[n-1]; null variables leave the text unchanged and a null entry
    * becomes "null". Package-private so PolicyException can share it.
    */
   static String fill(String text, String[] variables)
   {
      for (int i = 0; variables != null && i < variables.length; i++)
      {
         text = text.replace("%" + (i + 1), String.valueOf(variables[i]));
      }
      return text;
   }

   public String getMessageId()
   {
      return messageId;
   }

   public String getText()
   {
      return text;
   }

   public String[] getVariables()
   {
      return variables;
   }
}
