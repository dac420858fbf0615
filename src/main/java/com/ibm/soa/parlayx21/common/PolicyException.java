/*
 * Policy fault with the same id, text and variables as ServiceException, building its message
 * through the same fill; handleFailure rethrows it unchanged.
 */
package com.ibm.soa.parlayx21.common;

/**
 * Parlay X policy fault, shaped as ServiceException.
 */
public class PolicyException extends Exception
{
   private final String messageId;
   private final String text;
   private final String[] variables;

   public PolicyException(String messageId, String text, String[] variables)
   {
      super(messageId + ": " + ServiceException.fill(text, variables));
      this.messageId = messageId;
      this.text = text;
      this.variables = variables;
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
