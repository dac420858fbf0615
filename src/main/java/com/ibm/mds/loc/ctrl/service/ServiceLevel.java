/*
 * Reads a build level from a resource bundle named ServiceLevel in the runtime class's package and
 * returns it from toString, with error text in its place if lookup fails; main prints it.
 */
package com.ibm.mds.loc.ctrl.service;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Build/Service level info.
 */
public class ServiceLevel {

  /**
   * Read the service level. This is stored in a resource bundle.
   * 
   * @return the service level.
   */
  public String toString() {
    ResourceBundle levelBundle = null;
    String levelString = null;
    String levelResource = "";
    try {
      levelResource = this.getClass().getName();
      int lastIndex = levelResource.lastIndexOf(".");
      // Uses the runtime class, so a subclass elsewhere looks in its own package, e.g. pkg.Sub
      // becomes pkg.ServiceLevel.
      levelResource = levelResource.substring(0, lastIndex) + "." + "ServiceLevel";
      levelBundle = ResourceBundle.getBundle(levelResource, Locale.getDefault());
      levelString = levelBundle.getString("bldlevel");
    } catch (MissingResourceException mre) {
      // A missing bundle or "bldlevel" key yields this text, including the bundle name, instead of
      // throwing.
      levelString = mre + ": " + mre.getMessage() + ", " + levelResource;
    }
    return levelString;
  }

  public static void main(String[] args) {
    ServiceLevel level = new ServiceLevel();
    System.out.println(level);
    level = null;
  }
}
