package com.ixtevo.seo;

import com.jaldavex.jtf.core.Lanceur;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Démarre une fois, pour tous les tests, le lanceur sur les données de test et un port libre.
 */
public final class Serveur {

    private static boolean demarre;

    public static synchronized void demarrer() throws Exception {
        if (!demarre) {
            System.setProperty("cms.donnees", "classpath:/donnees-test.sql");
            System.setProperty("cms.port", "0");
            Lanceur.demarrer();
            demarre = true;
        }
    }

    public static String url(String chemin) {
        return "http://localhost:" + System.getProperty("cms.port") + chemin;
    }

    /** Un navigateur qui garde ses cookies et ne suit pas les redirections. */
    public static HttpClient navigateur() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    public static HttpResponse<String> get(HttpClient navigateur, String chemin) throws Exception {
        return navigateur.send(HttpRequest.newBuilder(URI.create(url(chemin))).build(), HttpResponse.BodyHandlers.ofString());
    }
}
