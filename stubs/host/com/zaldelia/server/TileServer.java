package com.zaldelia.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in, on {@link StandInServer}, for the outdoor map's tile servers (wprd01..04.is.autonavi.com/appmaptile):
 * every tile is the same plain 256-pixel PNG, a light grey square with a darker border. start() also makes the
 * JVM's default HTTPS connections, which osmdroid's tile downloader uses, trust the stand-in's certificate.
 */
public final class TileServer {
    public static void start() throws Exception {
        StandInServer.start();
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x9E9E9E));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(2, 2, 252, 252);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        for (int i = 1; i <= 4; i++) {
            StandInServer.route("wprd0" + i + ".is.autonavi.com/appmaptile", request -> new StandInServer.Response(200, "image/png", png.toByteArray()));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream("standin.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", keys.getCertificate(keys.aliases().nextElement()));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }
}
