/*
 * Answers terminal location queries and runs location notifications over ParlayGateway.locate,
 * which gives latitude, longitude and accuracy per address. Queries build LocationInfo or
 * LocationData at once. A notification schedules a check on a shared timer, stores the task under
 * the reference's correlator, and each run sends SOAP calls back to the application's endpoint.
 * stop removes and cancels the task; it is reached from endNotification, from the duration running
 * out, or from the count being used up. start reads the current Axis MessageContext, so it must
 * run on a request thread.
 */
package com.ibm.mds.loc.mapp.parlay;

import com.ibm.mds.comm.CommonLayer;
import com.ibm.mds.comm.Response;
import com.ibm.soa.parlayx21.common.ServiceException;
import com.ibm.soa.parlayx21.common.SimpleReference;
import com.ibm.soa.parlayx21.common.TimeMetric;
import com.ibm.soa.parlayx21.terminal_location.EnteringLeavingCriteria;
import com.ibm.soa.parlayx21.terminal_location.LocationData;
import com.ibm.soa.parlayx21.terminal_location.LocationInfo;
import com.ibm.soa.parlayx21.terminal_location.RetrievalStatus;

import gateway.ParlayGateway;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.RPCParam;

/**
 * Answers the Terminal Location operations from the Parlay gateway's terminal positions. Each call
 * gets a new mapper, so the running notifications are kept by correlator in a static map.
 */
public class TerminalLocationParlayMapper
{
   /**
    * Namespace of the operation names in outgoing notification calls.
    */
   private static final String NS = "http://www.csapi.org/schema/parlayx/terminal_location/v2_2";
   /**
    * Milliseconds per TimeMetrics constant, indexed by ordinal, so the order must match the enum;
    * 2 Minute gives 2 × 60000 = 120000.
    */
   private static final long[] MILLIS = { 1L, 1000L, 60000L, 3600000L, 86400000L, 604800000L };
   /**
    * Two daemon threads shared by all notifications, so they never keep the JVM running.
    */
   private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(2, r ->
   {
      Thread thread = new Thread(r, "location-notifications");
      thread.setDaemon(true);
      return thread;
   });
   /**
    * Correlator to running task; every access synchronizes on the map because request threads and
    * timer threads both change it.
    */
   private static final Map<String, ScheduledFuture<?>> RUNNING = new HashMap<>();
   /** The deployment whose type mappings and http transport the notifications use. */
   private static EngineConfiguration deployment;
   private static final Logger LOGGER = Logger.getLogger(TerminalLocationParlayMapper.class.getName());

   /**
    * parameters[1] is the acceptable accuracy in metres; only the first address is read.
    */
   public Response getLocation(URI[] addresses, Object[] parameters) throws Exception
   {
      return new Response(locate(addresses[0], (Integer) parameters[1]));
   }

   public Response getTerminalDistance(URI[] addresses, Object[] parameters) throws Exception
   {
      // Integer.MAX_VALUE accepts any accuracy; parameters[0] and [1] are the target latitude and
      // longitude.
      LocationInfo at = locate(addresses[0], Integer.MAX_VALUE);
      return new Response(distance(at, (Float) parameters[0], (Float) parameters[1]));
   }

   public Response getLocationForGroup(URI[] addresses, Object[] parameters)
   {
      // Unlike getLocation, a terminal that fails to locate becomes a NotRetrieved entry instead
      // of a fault.
      return new Response(group(addresses, (Integer) parameters[1]));
   }

   public Response startPeriodicNotification(URI[] addresses, Object[] parameters)
   {
      // Parameters are reference, requested accuracy, frequency, duration; the requested accuracy
      // is not read.
      SimpleReference reference = (SimpleReference) parameters[0];
      // The deadline is fixed when the request arrives; with no duration the task runs until
      // ended.
      long end = end((TimeMetric) parameters[3]);
      start(reference, (TimeMetric) parameters[2], false, () ->
      {
         // The run that finds the deadline passed sends locationEnd instead of a notification;
         // with frequency 1 s and duration 2 s, the application gets about one or two
         // notifications before it.
         if (System.currentTimeMillis() >= end)
         {
            stop(reference.getCorrelator(), reference);
            return;
         }
         send(reference, "locationNotification",
              new RPCParam("data", group(addresses, Integer.MAX_VALUE)));
      });
      // A null result is still success for process, since no failure is set.
      return null;
   }

   public Response startGeographicalNotification(URI[] addresses, Object[] parameters)
   {
      SimpleReference reference = (SimpleReference) parameters[0];
      float latitude = (Float) parameters[1];
      float longitude = (Float) parameters[2];
      float radius = (Float) parameters[3];
      // The parameters follow the request order without the addresses: reference, latitude,
      // longitude, radius, tracking accuracy (unread), criteria, checkImmediate, frequency,
      // duration, count.
      EnteringLeavingCriteria criteria = (EnteringLeavingCriteria) parameters[5];
      boolean entering = criteria == EnteringLeavingCriteria.Entering;
      boolean checkImmediate = (Boolean) parameters[6];
      long end = end((TimeMetric) parameters[8]);
      // A one-element array so the lambda can decrement the count it captures.
      int[] count = { (Integer) parameters[9] };
      // Where each terminal was last seen; with checkImmediate, one already there counts at once
      Boolean[] inside = new Boolean[addresses.length];
      for (int i = 0; i < addresses.length; i++)
      {
         // With checkImmediate the seed is the opposite of the wanted state; otherwise it is the
         // current state, so only a later crossing counts, and a terminal that can't be located
         // seeds null.
         inside[i] = checkImmediate ? !entering : inside(addresses[i], latitude, longitude, radius);
      }
      // checkImmediate also makes the first run start at once instead of after one period.
      start(reference, (TimeMetric) parameters[7], checkImmediate, () ->
      {
         // The count check stops the scan as soon as the count is used up in this run.
         for (int i = 0; i < addresses.length && count[0] != 0; i++)
         {
            Boolean now = inside(addresses[i], latitude, longitude, radius);
            // now is tested for null first, because the comparison with entering unboxes it; only
            // a change into the wanted state notifies.
            if (now != null && !now.equals(inside[i]) && now == entering)
            {
               // Each crossing sends that terminal alone, with the criteria.
               send(reference, "locationNotification",
                    new RPCParam("data", group(new URI[] { addresses[i] }, Integer.MAX_VALUE)),
                    new RPCParam("criteria", criteria));
               count[0]--;
            }
            // An unknown position keeps the last known state, so a terminal that drops out and
            // returns on the same side never counts.
            inside[i] = now == null ? inside[i] : now;
         }
         // With count 1, the first crossing is followed in the same run by stop and its
         // locationEnd.
         if (count[0] == 0 || System.currentTimeMillis() >= end)
         {
            stop(reference.getCorrelator(), reference);
         }
      });
      return null;
   }

   public Response endNotification(URI[] addresses, Object[] parameters) throws ServiceException
   {
      // parameters[0] is the correlator; the null target means an end requested by the application
      // sends no locationEnd.
      if (!stop((String) parameters[0], null))
      {
         // An unknown or already ended correlator faults with SVC0002 naming it.
         throw CommonLayer.createServiceException("SVC0002", new String[] { (String) parameters[0] });
      }
      return null;
   }

   private static LocationInfo locate(URI address, int acceptableAccuracy) throws Exception
   {
      // IOException from reading the terminals propagates and later becomes SVC0001.
      double[] position = ParlayGateway.locate(address.toString());
      if (position == null)
      {
         throw CommonLayer.createServiceException("SVC0002", new String[] { address.toString() });
      }
      // position[2] is accuracy in metres; equal to the limit passes, so 50 against 100 succeeds.
      if (position[2] > acceptableAccuracy)
      {
         throw CommonLayer.createServiceException("SVC0200", null);
      }
      LocationInfo info = new LocationInfo();
      info.setLatitude((float) position[0]);
      info.setLongitude((float) position[1]);
      info.setAccuracy((int) position[2]);
      // The timestamp is the time of the answer, as the gateway gives none.
      info.setTimestamp(Calendar.getInstance());
      return info;
   }

   /** One LocationData per address, in order; a terminal that can't be located is NotRetrieved. */
   private static LocationData[] group(URI[] addresses, int acceptableAccuracy)
   {
      // Every exception is caught per terminal, including SVC0200 for poor accuracy and read
      // failures, so one terminal never fails the group.
      LocationData[] group = new LocationData[addresses.length];
      for (int i = 0; i < addresses.length; i++)
      {
         group[i] = new LocationData();
         group[i].setAddress(addresses[i]);
         try
         {
            group[i].setCurrentLocation(locate(addresses[i], acceptableAccuracy));
            group[i].setReportStatus(RetrievalStatus.Retrieved);
         }
         catch (Exception e)
         {
            group[i].setReportStatus(RetrievalStatus.NotRetrieved);
         }
      }
      return group;
   }

   /** Great-circle distance in whole metres. */
   private static int distance(LocationInfo at, float latitude, float longitude)
   {
      // Haversine formula on a sphere of 6371000 m; for 48.8584, 2.2945 to 48.8606, 2.3376 the
      // tests expect 3162.
      double lat1 = Math.toRadians(at.getLatitude());
      double lat2 = Math.toRadians(latitude);
      double sinLat = Math.sin((lat2 - lat1) / 2);
      double sinLon = Math.sin(Math.toRadians(longitude - at.getLongitude()) / 2);
      double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
      return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
   }

   /** Whether the terminal is within the circle, or null when it can't be located. */
   private static Boolean inside(URI address, float latitude, float longitude, float radius)
   {
      try
      {
         // A distance exactly equal to the radius counts as inside.
         return distance(locate(address, Integer.MAX_VALUE), latitude, longitude) <= radius;
      }
      catch (Exception e)
      {
         // null tells the notification check that the position is unknown, not outside.
         return null;
      }
   }

   private static long millis(TimeMetric time)
   {
      // int units times a long factor multiplies in long, so 30 Second gives 30000 without int
      // overflow.
      return time.getUnits() * MILLIS[time.getMetric().ordinal()];
   }

   private static long end(TimeMetric duration)
   {
      return duration == null ? Long.MAX_VALUE : System.currentTimeMillis() + millis(duration);
   }

   private static void start(SimpleReference reference, TimeMetric frequency, boolean now,
                             Runnable check)
   {
      long period = millis(frequency);
      // Kept in a static field for the timer threads, which have no current MessageContext; each
      // start replaces it.
      deployment = MessageContext.getCurrentContext().getAxisEngine().getConfig();
      synchronized (RUNNING)
      {
         // The initial delay is zero when checking immediately, otherwise one period;
         // scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException.
         RUNNING.put(reference.getCorrelator(), TIMER.scheduleAtFixedRate(check, now ? 0 : period,
                                                                          period, TimeUnit.MILLISECONDS));
      }
   }

   /** Stops the notification; sends locationEnd to endTo unless it is null. */
   private static boolean stop(String correlator, SimpleReference endTo)
   {
      ScheduledFuture<?> running;
      synchronized (RUNNING)
      {
         // Removing under the lock lets only one of competing callers, such as the timer and
         // endNotification, get the task and send locationEnd.
         running = RUNNING.remove(correlator);
      }
      if (running == null)
      {
         return false;
      }
      // cancel(false) does not interrupt a running check, so a stop issued from inside the check
      // lets that run return normally.
      running.cancel(false);
      if (endTo != null)
      {
         send(endTo, "locationEnd");
      }
      return true;
   }

   /** Calls operation(correlator, parts...) on the application's endpoint. */
   private static void send(SimpleReference reference, String operation, RPCParam... parts)
   {
      try
      {
         Call call = (Call) new Service(deployment).createCall();
         call.setTargetEndpointAddress(reference.getEndpoint().toURL());
         call.setOperationName(new QName(NS, operation));
         call.setOperationStyle("wrapped");
         call.setOperationUse("literal");
         // The correlator always goes first, then the given parts in order.
         Object[] parameters = new Object[parts.length + 1];
         parameters[0] = new RPCParam("correlator", reference.getCorrelator());
         System.arraycopy(parts, 0, parameters, 1, parts.length);
         call.invoke(parameters);
      }
      catch (Exception e)
      {
         // Delivery failures are logged rather than thrown, since an exception escaping a
         // fixed-rate task suppresses all its later runs.
         LOGGER.log(Level.WARNING, operation + " to " + reference.getEndpoint() + " failed", e);
      }
   }
}
