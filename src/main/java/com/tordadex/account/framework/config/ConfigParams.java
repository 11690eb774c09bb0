package com.tordadex.account.framework.config;

import com.tordadex.account.framework.util.IOUtil;
import com.tordadex.account.framework.util.RefreshAdaptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Title: ConfigParams<br>
 * Description: Parameters in init.properties<br>
 *
 */
public class ConfigParams {
    /**
     * Logger for this class
     */
    private static final Logger logger = Logger.getLogger(ConfigParams.class);
	
	/**
	 * Replaced by a fresh object on every reload; all instances share the static prop below.
	 */
	private static ConfigParams instance = null;

    /*Property file's name*/
    private static final String CONFIG_FILE = "init.properties";

    /*Properties */
    private static final Properties prop = new Properties();

    /*Reload period*/
    private static RefreshAdaptor refresh = new RefreshAdaptor();

    /**
     * Get instance of this class
     * @return instance
     */
    public static ConfigParams getInstance(){
    	synchronized (ConfigParams.class) {
            // The reload interval is itself read from the currently loaded properties, and is 0 if
            // absent or not an integer.
            if(instance == null || refresh.isExpired(instance.getInt("menu.check.interval"))){
                instance = new ConfigParams();
                logger.info("Properties file of " + CONFIG_FILE + " has been loaded at " + Calendar.getInstance().getTime());
            }
    	}
        return instance;
    }

    /**
     * Construct
     */
    private ConfigParams(){
        InputStream in = null;
        try {
            in = IOUtil.getStream(CONFIG_FILE);
            // Loads into the shared static Properties without clearing it, so a key removed from
            // the file keeps its last loaded value.
            prop.load(in);
            // Only reached after a successful load, so a failed read leaves the previous load date
            // in place.
            refresh.setLoadDate();
        } catch (IOException ex) {
        	logger.info("No properties file is loaded, " + CONFIG_FILE + " is not found in classpath");
        } finally {
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
            	logger.error("Error to close properties file: " + CONFIG_FILE);
            }
        }
    }

    /**
     * Get string value
     * @param key key
     * @param df default value
     * @return parameter value, or default value
     */
    public String getString(String key, String df){
    	String re = prop.getProperty(key);
        return (re == null) ? df : re;
    }

    /**
     * Get string value
     * @param key key
     * @return parameter value, or null if not set
     */
    public String getString(String key){
        return getString(key, null);
    }

     /**
     * Get int value
     * @param key key
     * @param df default value
     * @return parameter value, or default value(df)
     */
    public int getInt(String key, int df) {
    	int re = df;
        try {
        	// A missing key (null) or a non-integer value such as "abc" throws here and yields df.
        	re = new Integer(prop.getProperty(key));
        } catch (Exception e) {
        	logger.info(e.getMessage());
        	logger.info("Parameter of " + key + " is not set.");
        }
        return re;
    }

    /**
     * Get int value
     * @param key key
     * @return parameter value, or 0 if not set
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Get boolean value
     * @param key key
     * @param df default
     * @return parameter value, or default value (df)
     */
    public boolean getBoolean(String key, boolean df){
        boolean re = df;
        try {
        	// Lowercasing lets "TRUE" or "False" match; a missing key or any other word, such as
        	// "yes", makes toBoolean throw and yields df.
        	re = BooleanUtils.toBoolean(StringUtils.lowerCase(prop.getProperty(key)), "true", "false");
        } catch (Exception e) {
        	logger.info(e.getMessage());
        	logger.info("Parameter of " + key + " is not set.");
        }
        return re;
    }

    /**
     * Get boolean value
     * @param key key
     * @return parameter value
     */
    public boolean getBoolean(String key){
        return getBoolean(key, false);
    }
}
