/*
 * Resolves the base address once at class load and appends the endpoint names to it.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the template content server. BASE_URL (ending in "/") is the setting base.url of
 * the resource invitation.properties, or the system property invitation.base.url when that is
 * set. It is read once, when this class is first used.
 */
public class Constants {

  /**
   * Must stay above the derived addresses: static fields initialise in text order, and placed
   * below them this field would still be null when they are built.
   */
  public static final String BASE_URL = readBaseUrl();

  public static final String TEMPLATE_LIST_URL = BASE_URL + "template_list";
  public static final String TEMPLATE_DETAILS_URL = BASE_URL + "template_details";

  private static String readBaseUrl() {
    Properties properties = new Properties();
    // A missing resource just leaves the properties empty.
    try ( InputStream in = Constants.class.getResourceAsStream( "/invitation.properties" ) ) {
      if ( in != null ) {
        properties.load( in );
      }
    } catch ( IOException e ) {
      e.printStackTrace();
    }
    // The system property, when set, overrides base.url from the resource.
    return System.getProperty( "invitation.base.url", properties.getProperty( "base.url" ) );
  }
}
