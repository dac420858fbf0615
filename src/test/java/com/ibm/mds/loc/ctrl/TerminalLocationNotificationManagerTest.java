/*
 * Starts notifications through the Axis server used by TerminalLocationTest.call and collects what
 * the mapper sends back on a local HTTP listener. Each test's reference points at that listener,
 * so every notification and locationEnd arrives as a queued request body. next waits at most three
 * seconds, and the timings assume a one-second frequency.
 */
package com.ibm.mds.loc.ctrl;

import static com.ibm.mds.loc.ctrl.TerminalLocationTest.call;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Notifications started through the project's server-config.wsdd, received by a listener here.
 */
public class TerminalLocationNotificationManagerTest
{
   static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();
   static final String SERVICE = "TerminalLocationNotificationManager";
   static HttpServer listener;

   @BeforeClass
   public static void listen() throws Exception
   {
      // Port 0 takes a free port, which reference reads back.
      listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      listener.createContext("/", exchange ->
      {
         RECEIVED.add(new String(exchange.getRequestBody().readAllBytes()));
         // An empty SOAP body answers each call so the mapper's Axis call completes without a
         // fault.
         byte[] answer = "<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body/></Envelope>".getBytes();
         exchange.getResponseHeaders().add("Content-Type", "text/xml");
         exchange.sendResponseHeaders(200, answer.length);
         exchange.getResponseBody().write(answer);
         exchange.close();
      });
      listener.start();
   }

   @AfterClass
   public static void close()
   {
      listener.stop(0);
   }

   @Before
   public void clear()
   {
      // Clearing keeps messages from an earlier test's notifications from satisfying next.
      RECEIVED.clear();
   }

   static String reference(String correlator)
   {
      return "<reference><endpoint>http://127.0.0.1:" + listener.getAddress().getPort() + "/</endpoint>"
         + "<interfaceName>TerminalLocationNotification</interfaceName><correlator>" + correlator + "</correlator></reference>";
   }

   static String seconds(String name, int units)
   {
      return "<" + name + "><metric>Second</metric><units>" + units + "</units></" + name + ">";
   }

   /** The next message received within three seconds. */
   static String next() throws InterruptedException
   {
      String message = RECEIVED.poll(3, TimeUnit.SECONDS);
      assertTrue("nothing received", message != null);
      return message;
   }

   @Test
   public void startPeriodicNotification() throws Exception
   {
      // The test expects tel:+1555 to be unknown, so its entry is NotRetrieved while the first
      // terminal is Retrieved.
      call(SERVICE, "startPeriodicNotification", reference("periodic")
         + "<group>tel:+33600000001</group><group>tel:+1555</group><requestedAccuracy>100</requestedAccuracy>"
         + seconds("frequency", 1) + seconds("duration", 2));
      String first = next();
      // The index check proves entries keep request order: the first terminal's status precedes
      // the second address.
      assertTrue(first, first.contains("<locationNotification") && first.contains(">periodic</correlator>")
         && first.contains("<latitude xsi:type=\"xsd:float\">48.8584</latitude>")
         && first.indexOf(">Retrieved<") < first.indexOf(">tel:+1555<") && first.contains(">NotRetrieved<"));
      String last = first;
      // Further periodic notifications are skipped until locationEnd, which comes after the
      // two-second duration.
      while (!last.contains("<locationEnd"))
      {
         last = next();
      }
      assertTrue(last, last.contains(">periodic</correlator>"));
   }

   @Test
   public void startGeographicalNotification() throws Exception
   {
      Path terminals = Files.createTempFile("terminals", ".properties");
      // The colon is escaped because Properties treats an unescaped one as a key separator; the
      // terminal starts in London, far outside the 1000 m circle in Paris.
      Files.write(terminals, "tel\\:+33600000009 = 51.5007,-0.1246,50\n".getBytes());
      // The gateway reads this path on every call, so rewriting the file moves the terminal during
      // the test.
      System.setProperty("parlay.terminals", terminals.toString());
      try
      {
         call(SERVICE, "startGeographicalNotification", reference("geo")
            + "<group>tel:+33600000009</group><latitude>48.8584</latitude><longitude>2.2945</longitude>"
            + "<radius>1000</radius><trackingAccuracy>100</trackingAccuracy><criteria>Entering</criteria>"
            + "<checkImmediate>false</checkImmediate>" + seconds("frequency", 1) + seconds("duration", 30)
            + "<count>1</count>");
         // With checkImmediate false the seed is "outside", so the check at one second stays
         // silent.
         assertNull(RECEIVED.poll(1500, TimeUnit.MILLISECONDS));
         // The new position is about 180 m from the centre, inside the circle, so the next check
         // sends one Entering notification.
         Files.write(terminals, "tel\\:+33600000009 = 48.8600,2.2950,50\n".getBytes());
         String entered = next();
         assertTrue(entered, entered.contains(">geo</correlator>") && entered.contains(">tel:+33600000009<")
            && entered.contains(">Entering</criteria>"));
         // With count 1, locationEnd follows the single notification.
         String end = next();
         assertTrue(end, end.contains("<locationEnd"));
      }
      finally
      {
         System.clearProperty("parlay.terminals");
      }
   }

   @Test
   public void endNotification() throws Exception
   {
      call(SERVICE, "startPeriodicNotification", reference("ended")
         + "<group>tel:+33600000001</group><requestedAccuracy>100</requestedAccuracy>"
         + seconds("frequency", 1) + seconds("duration", 60));
      // The first notification shows the task is running before it is ended.
      next();
      call(SERVICE, "endNotification", "<requestIndentifier>ended</requestIndentifier>");
      // Clearing after the end drops anything already delivered; 2.5 s of silence then shows the
      // task was cancelled and that no locationEnd is sent.
      RECEIVED.clear();
      assertNull(RECEIVED.poll(2500, TimeUnit.MILLISECONDS));
      // Ending the same correlator again finds nothing and faults with SVC0002 naming it.
      String unknown = call(SERVICE, "endNotification", "<requestIndentifier>ended</requestIndentifier>");
      assertTrue(unknown, unknown.contains("SVC0002") && unknown.contains("ended"));
   }
}
