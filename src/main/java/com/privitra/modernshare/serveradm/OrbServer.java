/*
 * Starts the CORBA server for the admin service. The constructor enforces the license: it must
 * load and be unexpired, a personal license must allow the account count, and the seats must cover
 * the CPU count. Any failure ends the JVM with exit code -1. It then sets JacORB and SAS
 * properties, creates the ORB and a persistent POA that requires client authentication, and
 * activates one AdminServant in it. run logs the settings and blocks serving requests until
 * shutdown stops the ORB.
 */
package com.privitra.modernshare.serveradm;

import com.privitra.modernshare.orb.generated.MdsClientInfoHelper;
import com.privitra.modernshare.orb.generated.MdsServerInfoHelper;

import java.util.Properties;

import org.jacorb.sasPolicy.SAS_POLICY_TYPE;
import org.jacorb.sasPolicy.SASPolicyValues;
import org.jacorb.sasPolicy.SASPolicyValuesHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA_2_3.ORB;
import org.omg.CSIIOP.EstablishTrustInClient;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.ThreadPolicyValue;

public class OrbServer extends Thread {
    private com.privitra.modernshare.ipcommon.AppEnvironment appContext =
        com.privitra.modernshare.ipcommon.AppEnvironment.getInstance();
    private com.privitra.modernshare.model.ServerConfig config;
    private ORB orb;
    private POA rootPoa;
    private POA factoryPoa = null;
    private com.privitra.modernshare.apress.LicenseInfo license = null;
    /**
     * Processors visible to the JVM, compared with the license's seat count.
     */
    private int cpuCount = 0;
    /**
     * Shared with the servant for per-client configs and disposed in shutdown.
     */
    private com.privitra.modernshare.model.UserConfigDao userConfigDao = null;

    public OrbServer(String[] args,
                     com.privitra.modernshare.model.SvnAccessManager accounts,
                     RepositoryManager repositoryManager){
        config = com.privitra.modernshare.model.ServerConfig.getInstance();
        // Get available CPUs
        cpuCount = Runtime.getRuntime().availableProcessors();

        // Read license
        com.privitra.modernshare.apress.LicenseLoader licenseManager =
            com.privitra.modernshare.apress.LicenseLoader.getInstance();
        try {
            // A license that cannot be loaded ends the process before the ORB exists.
            licenseManager.load("license.txt");
        } catch (com.privitra.modernshare.apress.exceptions.LicenseException e) {
            appContext.getLogger().fatal("Server is forcely terminated.");
            System.exit(-1);
        }
        license = licenseManager.getLicense();


        // Check expiry date.
        if (license.isExpired()) {
            String msg = "LICENSE EXPIRED "
                + license.getExpires().toString() +  "."
                + "You need to update license to continue to use HotShot.";

            appContext.getLogger().fatal(msg);
            appContext.getLogger().fatal("Server is forcely terminated.");
            System.exit(-1);
        }

        // Personal license supports only 2 accounts.
        if (license.getType() == com.privitra.modernshare.apress.LicenseType.PERSONAL) {
            // Example: 3 accounts gives 3 > 2 and the server stops, while 2 accounts pass.
            if (accounts.getUserCount() > 2) {
                appContext.getLogger().fatal("The server run with "
                    + "Personal license. It can manager up to 2 accounts, "
                    + "including root account.");
                appContext.getLogger().fatal("Reduce account number "
                    + "by editing  "
                    + config.getRepositoryDir()
                    + "/conf/passwd file.");
                appContext.getLogger().fatal("Server is forcely terminated.");
                System.exit(-1);
            }
        }


        // Check available CPUs
        if (cpuCount > license.getSeats()) {
            // Example: 8 processors against a 4-seat license gives 8 > 4 and the server stops;
            // equal counts pass.
            appContext.getLogger().fatal("FOUND SERVER HAS " + cpuCount
                + " CPUs.");
            appContext.getLogger().fatal("YOUR LICENSE SUPPORTS UPTO "
                + license.getSeats()
                + " CPUs.");
            appContext.getLogger().fatal("Server is forcely terminated.");
            System.exit(-1);
        }

        userConfigDao = new com.privitra.modernshare.model.UserConfigDao();

        // Normal ORB startup.
        Properties props = System.getProperties();
        // These are the JVM-wide system properties, so the settings apply to the whole process;
        // ORB.init below reads them.
        props.setProperty("org.omg.CORBA.ORBClass",
            "org.jacorb.orb.ORB");
        props.setProperty("org.omg.CORBA.ORBSingletonClass",
            "org.jacorb.orb.ORBSingleton");
        props.setProperty("custom.props", "etc/jacorb.properties");
        props.setProperty("jacorb.suppress_no_props_warning", "on");
        // Makes the SAS layer use ListGssUpContext, so each incoming GSSUP token is also checked
        // against the account passwords.
        props.setProperty("jacorb.security.sas.contextClass",
            "com.privitra.modernshare.serveradm.ListGssUpContext" );
        // These initializers install the SAS interceptors and the PICurrent slot from which
        // AdminServant reads the caller's principal name.
        props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.SAS", "org.jacorb.security.sas.SASInitializer");
        props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.GSSUPProvider", "org.jacorb.security.sas.GSSUPProviderInitializer");
        // The listening address and SSL port come from the server config.
        props.setProperty("OAIAddr", config.getServerName());
        props.setProperty("OASSLPort", config.getServerPort());
        props.setProperty("jacorb.security.keystore", config.getKeystoreFile());
        props.setProperty("jacorb.security.keystore_password", config.getKeystorePassword());

        try {
            orb = (ORB)org.omg.CORBA.ORB.init(args, props);

            // Register value factories.
            orb.register_value_factory(MdsClientInfoHelper.id(),
                                       new com.privitra.modernshare.orb.ClientInfoValueFactory());
            // Factories for both info value types are registered so the ORB can rebuild these
            // values when they arrive in a request, such as the MdsClientInfo given to
            // setClientInfo.
            orb.register_value_factory(MdsServerInfoHelper.id(),
                new com.privitra.modernshare.orb.ServerInfoValueFactory());

            rootPoa = POAHelper.narrow(
                orb.resolve_initial_references("RootPOA"));

            // SAS policy for the factory POA
            Any any = orb.create_any();
            // Both the supported and the required option are EstablishTrustInClient, so the POA
            // accepts only clients that authenticate.
            SASPolicyValuesHelper.insert(any, new SASPolicyValues(
                //Target Supports
                EstablishTrustInClient.value,
                //Target Requires
                EstablishTrustInClient.value,
                true));

            // Persistent lifespan with user-assigned ids keeps the object key the same across
            // server runs. ORB_CTRL_MODEL lets the ORB dispatch requests on several threads at
            // once.
            Policy[] policies = new Policy[] {
                rootPoa.create_lifespan_policy(
                    LifespanPolicyValue.PERSISTENT),
                rootPoa.create_id_assignment_policy(
                    IdAssignmentPolicyValue.USER_ID),
                rootPoa.create_thread_policy(
                    ThreadPolicyValue.ORB_CTRL_MODEL),
                orb.create_policy(SAS_POLICY_TYPE.value, any),

            };


            factoryPoa = rootPoa.create_POA("MyFactory_poa",
                                            rootPoa.the_POAManager(),
                                            policies);

            AdminServant servant = new AdminServant(orb, accounts, repositoryManager, userConfigDao);

            // The fixed id MyFactory becomes the object key that clients reach the servant by.
            factoryPoa.activate_object_with_id("MyFactory".getBytes(), servant);



            // Requests are held until the shared POA manager is activated, so this comes after the
            // servant is in place.
            rootPoa.the_POAManager().activate();

        } catch (Exception e) {
            // Any setup failure exits, so a constructed OrbServer always has its POA and servant
            // active.
            appContext.getLogger().fatal(e.getMessage());
            appContext.getLogger().fatal("Fail to start up ORB. Server is forcely terminated.");
            System.exit(-1);
        } 


    }

    @Override
    public void run() {
        appContext.getLogger().info("License type : " + license.getType().name());
        String hostname =  config.getServerName();
        appContext.getLogger().info("ORB hostname : " + hostname);
        appContext.getLogger().info("ORB Max CPU : " + cpuCount);
        String vhost = config.getVirtualHost();
        if (!vhost.equalsIgnoreCase(hostname)) {
            appContext.getLogger().info("ORB Virtual host : " + vhost);
        }
        appContext.getLogger().info("ORB port : " + config.getServerPort());

        appContext.getLogger().info("ORB started.");
        // Blocks this thread until the ORB is shut down.
        orb.run();
    }

    /**
     * Closes the client-config store, then stops the ORB without waiting for pending requests to
     * finish.
     */
    public void shutdown() {
        userConfigDao.dispose();
        orb.shutdown(false);
        orb = null;
    }
}
