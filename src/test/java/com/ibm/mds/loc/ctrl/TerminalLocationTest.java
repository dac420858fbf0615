/*
 * Sends each location query as a SOAP envelope to an AxisServer built from the project's
 * deployment file and checks the answer text. call returns either the response message or the
 * fault string, so assertions look for values or message ids alike. The positions asserted come
 * from the terminals file the gateway reads by default.
 */
package com.ibm.mds.loc.ctrl;

import static org.junit.Assert.assertTrue;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.junit.Test;

/**
 * The location queries through the project's server-config.wsdd, as Axis deploys them.
 */
public class TerminalLocationTest
{
   /**
    * The relative path requires running from the project root; the notification test reuses this
    * server through call.
    */
   static final AxisServer SERVER =
      new AxisServer(new FileProvider("src/main/webapp/WEB-INF/server-config.wsdd"));

   /** Sends operation with the given parts to the service; returns the answer or the fault. */
   static String call(String service, String operation, String parts) throws Exception
   {
      MessageContext context = new MessageContext(SERVER);
      // The operation element has an empty namespace and the caller's parts are inserted
      // unescaped.
      context.setRequestMessage(new Message("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body>"
         + "<" + operation + " xmlns=\"\">" + parts + "</" + operation + "></Body></Envelope>"));
      context.setTargetService(service);
      try
      {
         SERVER.invoke(context);
         return context.getResponseMessage().getSOAPPartAsString();
      }
      catch (AxisFault fault)
      {
         // Faults come back as their fault string, where the tests look for the Parlay X message
         // id.
         return fault.getFaultString();
      }
   }

   /**
    * Accuracy parameters shared by the queries; locate enforces only acceptableAccuracy, 1000 m
    * here.
    */
   static final String QUERY = "<requestedAccuracy>100</requestedAccuracy><acceptableAccuracy>1000</acceptableAccuracy>"
      + "<maximumAge><metric>Second</metric><units>30</units></maximumAge><tolerance>NoDelay</tolerance>";

   @Test
   public void getLocation() throws Exception
   {
      String answer = call("TerminalLocation", "getLocation", "<address>tel:+33600000001</address>" + QUERY);
      assertTrue(answer, answer.contains("<accuracy>50</accuracy>") && answer.contains("<latitude>48.8584</latitude>")
         && answer.contains("<longitude>2.2945</longitude>"));
   }

   @Test
   public void getTerminalDistance() throws Exception
   {
      String answer = call("TerminalLocation", "getTerminalDistance",
         "<address>tel:+33600000001</address><latitude>48.8606</latitude><longitude>2.3376</longitude>");
      // 3162 m is the distance method's result between the terminal and the given point.
      assertTrue(answer, answer.contains("<getTerminalDistanceReturn>3162<"));
   }

   @Test
   public void getLocationForGroup() throws Exception
   {
      String answer = call("TerminalLocation", "getLocationForGroup", "<addresses>tel:+33600000002</addresses>"
         + "<addresses>tel:+1555</addresses><addresses>tel:+33600000001</addresses>" + QUERY);
      // Text before the first entry is element zero, so three entries give four parts, in request
      // order.
      String[] data = answer.split("<getLocationForGroupReturn>");
      assertTrue(answer, data.length == 4 && data[1].contains(">tel:+33600000002<") && data[1].contains(">Retrieved<")
         && data[1].contains("<latitude>48.8606<") && data[2].contains(">tel:+1555<")
         && data[2].contains(">NotRetrieved<") && data[3].contains("<latitude>48.8584<"));
   }

   @Test
   public void faults() throws Exception
   {
      // An unknown terminal faults with SVC0002 and its address as the variable.
      String unknown = call("TerminalLocation", "getLocation", "<address>tel:+1555</address>" + QUERY);
      assertTrue(unknown, unknown.contains("SVC0002") && unknown.contains("tel:+1555"));
      // A terminal whose accuracy exceeds the 1000 m limit faults with SVC0200.
      String inaccurate = call("TerminalLocation", "getLocation", "<address>tel:+44700000003</address>" + QUERY);
      assertTrue(inaccurate, inaccurate.contains("SVC0200"));
      // A file that doesn't exist makes the gateway throw FileNotFoundException, which is not a
      // ServiceException and so becomes SVC0001.
      System.setProperty("parlay.terminals", "missing.properties");
      try
      {
         String failed = call("TerminalLocation", "getTerminalDistance",
            "<address>tel:+33600000001</address><latitude>0</latitude><longitude>0</longitude>");
         assertTrue(failed, failed.contains("SVC0001: A service error occurred. Error code is java.io.FileNotFoundException"));
      }
      finally
      {
         System.clearProperty("parlay.terminals");
      }
   }
}
