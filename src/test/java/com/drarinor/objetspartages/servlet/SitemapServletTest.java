/*
 * Checks the sitemap servlet end to end over HTTP, against the server that Serveur starts once for
 * all test classes. Each test sends GET requests to /servlet/sitemap with an alias and either a
 * mode or a submit parameter, then checks the status, the headers or the fiche ids found in the
 * body. The fiches helper turns an XML body into a sorted set of ids, so assertions depend neither
 * on order nor on other content. Two tests change state that every test class shares (the Spring
 * search-engine map, a system property), and both restore it in a finally block.
 */
package com.drarinor.objetspartages.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtevo.seo.Serveur;
import com.ixtevo.seo.bean.SearchEngineBean;
import com.ixtevo.seo.sitemap.SearchEngineManager;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SitemapServletTest {

    /**
     * Each test instance gets its own client with its own cookie store; like any default
     * HttpClient, it does not follow redirects.
     */
    private final HttpClient navigateur = Serveur.navigateur();

    /**
     * Serveur.demarrer is synchronized and guarded by a flag, so calling it from every test class
     * starts the server only once.
     */
    @BeforeAll
    static void demarrer() throws Exception {
        Serveur.demarrer();
    }

    private Set<Integer> fiches(String xml) {
        Set<Integer> fiches = new TreeSet<>();
        Matcher loc = Pattern.compile("<loc>" + Pattern.quote(Serveur.url("/fiche/")) + "(\\d+)</loc>").matcher(xml);
        while (loc.find()) {
            // The TreeSet drops duplicates and order, and Set equality compares only the elements,
            // so it can be checked directly against Set.of.
            fiches.add(Integer.valueOf(loc.group(1)));
        }
        return fiches;
    }

    /**
     * Ni la rubrique DSI et sa sous-rubrique, ni les fiches hors ligne ou restreintes, ni les
     * commentaires, ni l'autre site.
     */
    @Test
    void sitemapXmlDesFichesEnLigneDuSite() throws Exception {
        HttpResponse<String> reponse = Serveur.get(navigateur, "/servlet/sitemap?alias=T&mode=XML");
        assertTrue(reponse.headers().firstValue("Content-Type").get().startsWith("application/xml"));
        assertTrue(reponse.body().startsWith("<?xml") && reponse.body().endsWith("</urlset>"));
        assertEquals(Set.of(1, 2, 7, 8, 9, 10, 12), fiches(reponse.body()));
        // Les tests tournent à New York (voir pom.xml)
        assertTrue(reponse.body().contains("<lastmod>2026-03-02T10:00:00-05:00</lastmod>"));
        assertEquals(Set.of(11), fiches(Serveur.get(navigateur, "/servlet/sitemap?alias=U&mode=XML").body().replace("127.0.0.1", "localhost")));
    }

    @Test
    void sitemapEnFichier() throws Exception {
        HttpResponse<String> reponse = Serveur.get(navigateur, "/servlet/sitemap?alias=T&mode=file");
        // In file mode the same sitemap comes back as a download, and the attachment is named
        // after the alias.
        assertEquals("application/octet-stream;charset=UTF-8", reponse.headers().firstValue("Content-Type").get());
        assertEquals("attachment;filename=\"T.xml\"", reponse.headers().firstValue("Content-Disposition").get());
        assertEquals(Set.of(1, 2, 7, 8, 9, 10, 12), fiches(reponse.body()));
    }

    @Test
    void aliasInconnu() throws Exception {
        // Only the body is checked for an unknown alias, not the status.
        assertEquals("<erreur>Aucun site ne correspond à cet alias.</erreur>", Serveur.get(navigateur, "/servlet/sitemap?alias=nope&mode=XML").body());
    }

    /**
     * Name and URL are given the same value, so each added engine is identified by its URL.
     */
    private static SearchEngineBean moteur(String url) {
        SearchEngineBean moteur = new SearchEngineBean();
        moteur.setName(url);
        moteur.setUrl(url);
        return moteur;
    }

    /**
     * Des moteurs sur cette machine sont ajoutés à ceux du contexte Spring le temps du test.
     */
    @Test
    void soumissionRenvoieLeStatutDuMoteur() throws Exception {
        // The test relies on this map being the one the servlet reads, so engines put here are
        // seen by the following requests.
        Map<String, SearchEngineBean> moteurs = ((SearchEngineManager) ApplicationContextManager.getBean("seo", SearchEngineManager.ID_BEAN)).getSearchEngines();
        moteurs.put("local", moteur(Serveur.url("/fiche/")));
        moteurs.put("injoignable", moteur("http://localhost:1/"));
        try {
            // The servlet's status follows the engine's answer: 200 for fiche 2, which the local
            // front office serves, 404 for fiche 4, and 500 when nothing answers on port 1.
            assertEquals(200, Serveur.get(navigateur, "/servlet/sitemap?alias=T&submit=" + Serveur.url("/fiche/2")).statusCode());
            assertEquals(404, Serveur.get(navigateur, "/servlet/sitemap?alias=T&submit=" + Serveur.url("/fiche/4")).statusCode());
            assertEquals(500, Serveur.get(navigateur, "/servlet/sitemap?alias=T&submit=http://localhost:1/").statusCode());
            // Une URL hors des moteurs déclarés n'est pas interrogée
            assertEquals(404, Serveur.get(navigateur, "/servlet/sitemap?alias=T&submit=" + Serveur.url("/servlet/sitemap")).statusCode());
        } finally {
            // Removal happens in finally, so later tests see only the engines declared in Spring
            // even when an assertion fails.
            moteurs.remove("local");
            moteurs.remove("injoignable");
        }
        // With no submit parameter the request is answered with 404.
        assertEquals(404, Serveur.get(navigateur, "/servlet/sitemap?alias=T").statusCode());
    }

    @Test
    void listeNommeeDObjets() throws Exception {
        // The property is set before the request and read while it runs, which limits the sitemap
        // to the listed object types and leaves fiches 7, 8 and 9; it is cleared in finally so the
        // other tests keep the full list.
        System.setProperty("seo.sitemap.liste_objets", "document,commentaire");
        try {
            assertEquals(Set.of(7, 8, 9), fiches(Serveur.get(navigateur, "/servlet/sitemap?alias=T&mode=XML").body()));
        } finally {
            System.clearProperty("seo.sitemap.liste_objets");
        }
    }
}
