/*
 * Checks that ServiceLevel's text equals the project.version system property.
 */
package com.ibm.mds.loc.ctrl.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ServiceLevelTest
{
   @Test
   public void printsTheBuildLevel()
   {
      assertEquals(System.getProperty("project.version"), new ServiceLevel().toString());
   }
}
