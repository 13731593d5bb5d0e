/*
 * Reads the platform's system properties once into a lazily created singleton and exposes them,
 * along with the Subversion executable names for the current OS, a shared log4j Logger, lazily
 * built CacheUtils and DateFormatter helpers, and a memory usage report. The logger is static and
 * stays null until initLogger runs, so initLogger must be called before getLogger or anything that
 * logs through it, such as CacheUtils.fileHash.
 */
package com.privitra.modernshare.ipcommon;

import java.text.DecimalFormat;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AppEnvironment {

        /**
         * Created on the first getInstance call; the method is synchronized so concurrent first
         * calls still build only one instance.
         */
        private static AppEnvironment instance = null;
        
        /**
         * Shared by every caller and replaced on each initLogger call.
         */
        private static Logger logger = null;
        private static CacheUtils cacheHelper = null;
        
        private String userHome = null;
        private String fileSeparator = null;
        private String lineSeparator = null;
        private String pathSeparator = null;
        private String tempDir = null;
        private String userDir = null;
        private String osName = null;
        
        private DateFormatter dateFormatter = null;

        /**
         * Properties are copied once, so later System.setProperty changes are not reflected in the
         * getters.
         */
        protected AppEnvironment() {
                Properties props = System.getProperties();
                this.userHome = props.getProperty("user.home");
                this.userDir = props.getProperty("user.dir");
                this.fileSeparator = props.getProperty("file.separator");
                this.lineSeparator = props.getProperty("line.separator");
                this.pathSeparator = props.getProperty("path.separator");
                this.tempDir = props.getProperty("java.io.tmpdir");
                // Upper-casing lets the startsWith checks below match values such as "Windows 11"
                // regardless of case.
                this.osName = props.getProperty("os.name").toUpperCase();
        }

        public static synchronized AppEnvironment getInstance() {
                if (instance == null) {
                        instance = new AppEnvironment();
                }
                return instance;
        }
        
        /**
         * Loads the log4j configuration from the given properties file path, then fetches the
         * logger named after className for all later getLogger calls.
         */
        public void initLogger(String className, String filename) {
                PropertyConfigurator.configure(filename);
                logger = Logger.getLogger(className);
                
        }

        public String getFileSeparator() {
                return this.fileSeparator;
        }

        public String getLineSeparator() {
                return this.lineSeparator;
        }

        public String getPathSeparator() {
                return this.pathSeparator;
        }

        public String getTempDir() {
                return this.tempDir;
        }

        public String getUserHome() {
                return this.userHome;
        }

        public String getUserDir() {
                return this.userDir;
        }
        
        /**
         * Windows and OS/2 get the .exe suffix, so os.name "Windows 11" yields "svnadmin.exe"
         * while "Linux" yields "svnadmin".
         */
        public String getSvnAdminName() {
                if ((this.osName.startsWith("WINDOWS")) || (this.osName.startsWith("OS/2"))) {
                        return "svnadmin.exe";
                }
                else {
                        return "svnadmin";
                }
        }
        
        public String getSvnServeName() {
                if ((this.osName.startsWith("WINDOWS")) || (this.osName.startsWith("OS/2"))) {
                        return "svnserve.exe";
                }
                else {
                        return "svnserve";
                }
        }
        
        public Logger getLogger() {
                return logger;
        }
        
        public CacheUtils getCacheHelper() {
                if (cacheHelper == null) {
                        cacheHelper = new CacheUtils();
                }
                return cacheHelper;
        }
        
        public DateFormatter getDateFormatter() {
                if (dateFormatter == null) {
                        dateFormatter = new DateFormatter();
                }
                return dateFormatter;
        }

        /**
         * Builds a one-line report: total heap in MB, then used bytes and percentage before and
         * after requesting garbage collection.
         */
        public String getMemoryUsage() {
                DecimalFormat df = new DecimalFormat("###,###,###.###");
                long wk = 0;
                float percent = 0;
                String retVal = "";
                Runtime r = Runtime.getRuntime();
                // the total is read once and used for both measurements
                long total = r.totalMemory();
                // Integer division drops the fraction before formatting, so 268,435,456 bytes
                // prints as "268".
                retVal += "Total: " + df.format(total / 1000000) + "MB ";
                wk = total - r.freeMemory();
                // The float cast prevents integer division from giving 0; 50,000,000 used of
                // 200,000,000 gives 0.25, printed as 25.0%.
                percent = (float) wk / total;
                retVal += "[before] used: " + wk + "(" + (percent * 100) + "%) ";
        
                // gc is only a request, so the "after" figure may match the "before" one.
                r.gc();
                wk = total - r.freeMemory();
                percent = (float) wk / total;
                retVal += "[after] used: " + wk + "(" + (percent * 100) + "%) ";
                
                return retVal;
        }
}
