package com.fentavio.market.buyer.util;

import android.content.Context;
import android.support.annotation.RawRes;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the Volley queue NetHelp uses: a disk cache (NetHelp reads cached entries on 304 and when
 * offline) and an HTTP stack whose HTTPS connections trust the bundled certificate. Built from
 * RequestQueue, BasicNetwork and HurlStack, since Volley.newRequestQueue wants the Apache client.
 */
public class VolleyHttpsUtils {

    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * @param stack          the stack to use, or null for a HurlStack
     * @param useCertificate whether the HurlStack trusts the certificate in certificateRes
     * @param certificateRes raw resource holding an X.509 certificate
     * @return a started queue
     */
    public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack, boolean useCertificate, @RawRes int certificateRes) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), DEFAULT_CACHE_DIR);
        if (stack == null) {
            stack = new HurlStack(null, useCertificate ? getSSLSocketFactory(context, certificateRes) : null);
        }
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        queue.start();
        return queue;
    }

    /**
     * A socket factory trusting only the given certificate; null (the platform default) when the
     * certificate can't be read.
     */
    private static SSLSocketFactory getSSLSocketFactory(Context context, @RawRes int certificateRes) {
        try (InputStream in = context.getResources().openRawResource(certificateRes)) {
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
