/*
 * Loads a configuration from a signed XML envelope, checks that it is genuine, and then serves
 * lookups, writes, removals and key listings from the inner document. Both constructors pass their
 * stream to load. That method parses the envelope, rebuilds the certificate text, and checks the
 * certificate chain against the platform's trusted roots. It then verifies the signature over the
 * decoded content with the first certificate and parses that content as the configuration. Every
 * other method delegates to the resulting xml field, and any failure during load reaches the
 * caller as the original throwable, even when it is a checked exception.
 */
package com.zaldelia.api.config;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.xml.sax.InputSource;

public class SecureConfiguration extends AbstractConfiguration {
    /**
     * Holds the verified inner configuration rather than the envelope; it is assigned once by a
     * constructor.
     */
    public final XmlConfiguration xml;

    /**
     * A missing file throws FileNotFoundException before any parsing or verification starts.
     */
    public SecureConfiguration(String path) throws FileNotFoundException {
        xml = load(new FileInputStream(path));
    }

    public SecureConfiguration(InputStream input) {
        xml = load(input);
    }

    @Override
    public void putValue(String path, String value) {
        xml.putValue(path, value);
    }

    @Override
    public String lookup(String path) {
        return xml.getRawString(path, null);
    }

    @Override
    public void removeEntry(String path) {
        xml.removeEntry(path);
    }

    /**
     * The envelope must provide certificate, content and signature entries, and the returned
     * configuration is built from content alone.
     */
    public final XmlConfiguration load(InputStream input) {
        try {
            InputSource source = new InputSource(input);
            XmlConfiguration xml = new XmlConfiguration();
            xml.load(source);

            Signature certificateVerifier;
            CertificateFactory certificateFactory;
            certificateVerifier = Signature.getInstance("sha256WithRSA");
            certificateFactory = CertificateFactory.getInstance("X.509");
            String certificatePem = xml.getString("certificate");
            // Each line is trimmed and blank lines are dropped, so indentation from the XML text
            // never reaches the certificate parser; for example "  -----BEGIN CERTIFICATE-----\n
            // MIIB...\n\n" becomes "-----BEGIN CERTIFICATE-----\nMIIB...".
            String[] certificateLines = certificatePem.split("\\n");
            StringBuilder builder = new StringBuilder();
            for (String line : certificateLines) {
                line = line.trim();
                if (line.isEmpty())
                    continue;
                if (builder.length() > 0)
                    builder.append("\n");
                builder.append(line);
            }
            certificatePem = builder.toString();
            // Both values are base64 text, and the signature is checked against the decoded
            // content bytes.
            byte[] content = Base64.decode(xml.getString("content"), Base64.DEFAULT);
            byte[] signature = Base64.decode(xml.getString("signature"), Base64.DEFAULT);
            // Check the certificate
            BufferedInputStream is = new BufferedInputStream(new ByteArrayInputStream(certificatePem.getBytes()));
            X509Certificate previousCertificate = null;
            X509Certificate signerCertificate = null;
            ArrayList<X509Certificate> chain = new ArrayList<>();
            // The first certificate read becomes the signer, and each certificate must verify
            // under the public key of the one after it, so the text lists the leaf first and its
            // issuers after; each one must also be inside its validity period now.
            while (is.available() > 0) {
                X509Certificate c = (X509Certificate)certificateFactory.generateCertificate(is);
                if (c == null) {
                    previousCertificate = c;
                    break;
                }
                if (signerCertificate == null)
                    signerCertificate = c;
                if (previousCertificate != null)
                    previousCertificate.verify(c.getPublicKey());
                c.checkValidity();
                chain.add(c);
                previousCertificate = c;
            }
            // Empty certificate text leaves both variables null, which rejects the envelope.
            if (signerCertificate == null || previousCertificate == null)
                throw new NullPointerException();
            // The chain must lead to a root that the platform trusts.
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted roots.
            trust.init((KeyStore) null);
            HashSet<TrustAnchor> anchors = new HashSet<>();
            for (X509Certificate root : ((X509TrustManager) trust.getTrustManagers()[0]).getAcceptedIssuers())
                anchors.add(new TrustAnchor(root, null));
            PKIXParameters parameters = new PKIXParameters(anchors);
            // Revocation is not checked, so validation covers only signatures, validity dates and
            // a path to a trusted root.
            parameters.setRevocationEnabled(false);
            CertPathValidator.getInstance("PKIX").validate(certificateFactory.generateCertPath(chain), parameters);
            // The signature is checked with the leaf certificate's public key using SHA-256 with
            // RSA.
            certificateVerifier.initVerify(signerCertificate);
            certificateVerifier.update(content);
            if (!certificateVerifier.verify(signature))
                throw new NullPointerException();
            // Only the signed bytes become the configuration, and the envelope's other entries are
            // discarded.
            input = new ByteArrayInputStream(content);
            return new XmlConfiguration(input);
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public ArrayList<String> listKeys(String path) {
        return xml.listKeys(path);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original object is thrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so that the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
