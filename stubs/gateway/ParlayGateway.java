/*
 * Stand-in for the mobile network's location server (a Parlay gateway and its terminals), which
 * can't be had here. Each request reads the terminals anew from a properties file, one line a
 * terminal: address = latitude,longitude,accuracy in metres. The file is stubs/terminals.properties,
 * or the path in the system property parlay.terminals.
 */
package gateway;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class ParlayGateway
{
   /**
    * The terminal's latitude, longitude and accuracy, or null when the network doesn't know it.
    */
   public static double[] locate(String address) throws IOException
   {
      Properties terminals = new Properties();
      try (InputStream in = new FileInputStream(
               System.getProperty("parlay.terminals", "stubs/terminals.properties")))
      {
         terminals.load(in);
      }
      String terminal = terminals.getProperty(address);
      return terminal == null ? null
            : Arrays.stream(terminal.split(",")).mapToDouble(Double::parseDouble).toArray();
   }
}
