package hec.plugins.dssvue.riverGages;

import hec.plugins.ProgressDialog;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Static helpers for reaching the RiverGages web service; cannot be instantiated.
 */
final class UrlUtility {

    private static final Logger LOGGER = Logger.getLogger(UrlUtility.class.getName());
    private static final String URLSTR = "https://rivergages.mvr.usace.army.mil/watercontrol/webservices/rest/webserviceWaterML.cfm";

    private UrlUtility() {
        throw new AssertionError("Utility class");
    }

    /**
     * Get the URL of the River Gages Webservice.
     * <p>
     * The System property {@code rivergages.webservice} can be defined to override the base URL of the River Gages Webservice.
     *
     * @return the base URL of the River Gages Webservice
     */
    public static String getURL() {
        return System.getProperty("rivergages.webservice", URLSTR);
    }

    /**
     * Open a url; on failure hide the progress dialog and show a message in the EDT.
     *
     * @param url
     * @param progress The progress dialog to hide on failure
     * @param parent The parent component for the message dialog on failure
     * @return the opened InputStream on success
     * @throws IOException if there was an error opening the url stream
     */
    public static InputStream getInputStream(URL url, ProgressDialog progress, Component parent) throws IOException {
        long t1 = System.currentTimeMillis();
        InputStream urlInputStream;
        try {
            URLConnection connection = url.openConnection();
            //Test for https connection instance
            if (connection instanceof HttpsURLConnection) {
                //set the certificate for the connection
                setCertificate((HttpsURLConnection) connection);
            }
            // Proxy login data is added before connect, since request headers cannot change once
            // connected.
            RiverGagesPopulateTableDialog.sendProxyLoginInfo(connection);
            connection.connect();
            //Open the InputStream from the connection
            urlInputStream = connection.getInputStream();
        } catch (IOException e) {
            //add cleanup for EDT on failure
            SwingUtilities.invokeLater(() -> {
                if (progress != null) {
                    progress.setVisible(false);
                }
                JOptionPane.showMessageDialog(parent, "Unable to access RiverGages web server.", "Failed to connect", JOptionPane.WARNING_MESSAGE);
            });
            throw e;
        }
        long t2 = System.currentTimeMillis();
        LOGGER.log(Level.FINE, "retrieveStations:took {0} to open connection", t2 - t1);
        return urlInputStream;
    }

    /**
     * Get the InputStream of the Certificate used to connect to the River Gages webservices
     * <p>
     * The System property {@code rivergages.certificate} can be defined to override the default certificate file.
     * The default certificate is the resource {@code hec/plugins/dssvue/riverGages/cert/rivergages.mvr.usace.army.mil.cer}
     *
     * @return the InputStream of the Certificate
     * @throws FileNotFoundException if the System property does not point to a valid file
     */
    private static InputStream getCertInputStream() throws FileNotFoundException {
        String propStr = System.getProperty("rivergages.certificate");
        InputStream certInputStream;
        if (propStr != null) {//Use Property, could throw an exception
            File crtFile = new File(propStr);
            certInputStream = new FileInputStream(crtFile);
        } else {//Default Cert for rivergages.mvr.usace.army.mil.cer
            ClassLoader cl = java.lang.Thread.currentThread().getContextClassLoader();
            certInputStream = cl.getResourceAsStream("hec/plugins/dssvue/riverGages/cert/rivergages.mvr.usace.army.mil.cer");
        }
        return certInputStream;
    }

    /**
     * Makes the connection trust the RiverGages certificate; on failure the default Java certificates are used.
     *
     * @param connection
     */
    private static void setCertificate(HttpsURLConnection connection) {
        try (InputStream certInputStream = getCertInputStream()) {
            //create the certificate
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(certInputStream);
            //create keystore and load certificate
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore held in memory, which only this
            // certificate is then added to.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", ca);
            //create and instantiate TrustManagerFactory
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);//create TrustManager
            //create an SSLContext that uses tmf
            SSLContext sslCon = SSLContext.getInstance("TLS");
            sslCon.init(null, tmf.getTrustManagers(), null);
            connection.setSSLSocketFactory(sslCon.getSocketFactory());
        } catch (IOException | CertificateException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
            LOGGER.log(Level.WARNING, "Failed to set certificate for RiverGages plugin. Attempting to connect with Java certificate.");
            LOGGER.log(Level.FINE, "Caused by: ", e);
        }
    }

}
