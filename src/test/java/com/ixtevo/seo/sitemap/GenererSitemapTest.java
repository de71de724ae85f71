/*
 * Drives the back-office sitemap screens through the SG servlet with logged-in clients. connecter
 * logs a user in with one GET, and its client keeps the session cookie for the next requests. The
 * tests then ask for GENERER_SITEMAP actions and check the HTML: the list of sites with their
 * links, the submission links built from the search engines, the redirect of a non-webmaster to
 * the login page, and whether the module shows on the home page, depending on the permission.
 */
package com.ixtevo.seo.sitemap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtevo.seo.Serveur;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GenererSitemapTest {

    private static final String SG = "/servlet/com.jaldavex.jtf.core.SG";

    @BeforeAll
    static void demarrer() throws Exception {
        Serveur.demarrer();
    }

    private static HttpClient connecter(String login) throws Exception {
        HttpClient navigateur = Serveur.navigateur();
        // The login answers 302; since the client does not follow redirects the status can be
        // checked, and its CookieManager keeps the session cookie, so the returned client stays
        // logged in.
        assertEquals(302, Serveur.get(navigateur, SG + "?PROC=IDENTIFICATION&ACTION=CONNECTER&LOGIN=" + login).statusCode());
        return navigateur;
    }

    private static String encoder(String valeur) {
        // Form encoding: ':', '/', '?', '=' and '&' become percent escapes, and a space becomes
        // '+'.
        return URLEncoder.encode(valeur, StandardCharsets.UTF_8);
    }

    @Test
    void gestionListeChaqueSiteAvecSonLien() throws Exception {
        String page = Serveur.get(connecter("admin"), SG + "?PROC=GENERER_SITEMAP&ACTION=GESTION").body();
        assertTrue(page.contains("<title>Gestion des sitemaps</title>"));
        for (String site : new String[] {"T", "U"}) {
            // In the HTML, the '&' between parameters is escaped as &amp;, so the assertions look
            // for the escaped form.
            assertTrue(page.contains("href=\"/servlet/sitemap?mode=XML&amp;alias=" + site + "\""));
            assertTrue(page.contains("href=\"/servlet/sitemap?mode=file&amp;alias=" + site + "\""));
            // LINK holds the absolute URL of the site's XML sitemap, encoded once.
            assertTrue(page.contains("ACTION=SOUMETTRE&amp;CODE=" + site + "&amp;LINK=" + encoder(Serveur.url("/servlet/sitemap?mode=XML&alias=" + site)) + "\""));
        }
        assertTrue(page.contains("<td>Site de test</td>") && page.contains("<td>Autre site</td>"));
    }

    @Test
    void utilisateurNonWebmestreRenvoyeALaConnexion() throws Exception {
        HttpClient navigateur = connecter("redacteur");
        for (String action : new String[] {"GESTION", "SOUMETTRE"}) {
            HttpResponse<String> reponse = Serveur.get(navigateur, SG + "?PROC=GENERER_SITEMAP&ACTION=" + action);
            assertEquals(302, reponse.statusCode());
            // Both actions send the user back to the login page, whose Location is relative and
            // has no LOGIN parameter.
            assertEquals(SG + "?PROC=IDENTIFICATION&ACTION=CONNECTER", reponse.headers().firstValue("Location").get());
        }
    }

    @Test
    void soumettreListeLesMoteursDuContexteSpring() throws Exception {
        String lien = Serveur.url("/servlet/sitemap?mode=XML&alias=T");
        String page = Serveur.get(connecter("admin"), SG + "?PROC=GENERER_SITEMAP&ACTION=SOUMETTRE&CODE=T&LINK=" + encoder(lien)).body();
        assertTrue(page.contains("<a href=\"/servlet/sitemap?alias=T&amp;submit=" + encoder("http://www.google.com/ping?sitemap=" + encoder(lien)) + "\">Google</a>"));
        assertTrue(page.contains("<a href=\"/servlet/sitemap?alias=T&amp;submit=" + encoder("http://www.bing.com/ping?sitemap=" + encoder(lien)) + "\">Bing</a>"));
    }

    @Test
    void moduleVisibleSelonLaPermission() throws Exception {
        assertTrue(Serveur.get(connecter("admin"), SG).body().contains("<li>ModuleSiteMap</li>"));
        // For a user without the permission the module name appears nowhere on the page, not just
        // outside the list.
        assertFalse(Serveur.get(connecter("redacteur"), SG).body().contains("ModuleSiteMap"));
    }
}
