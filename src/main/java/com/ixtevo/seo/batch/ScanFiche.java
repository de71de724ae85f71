/*
 * Runs as a scheduled job that checks the published pages ("fiches") of the site, in one of two
 * modes chosen by init from the job data. In link mode, parcoursLiensFiche first obtains a login
 * cookie, then fetches every online page of each front-office object type and probes each link
 * found in it, logging each broken URL once. In response mode, testReponseFiche samples pages of
 * each type at random and only checks that they answer HTTP 200, moving to the next type after too
 * many errors. init must run before run, since the limits and timeouts it reads live in static
 * fields shared by all instances, while the two URL sets and the cookie host belong to one
 * instance.
 */
package com.ixtevo.seo.batch;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.webutils.ContextePage;
import com.calrafen.cms.objetspartages.annotation.FicheAnnotationHelper;
import com.calrafen.core.config.PropertyHelper;
import com.calrafen.scheduling.spring.quartz.LogReportJob;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.url.UrlManager;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.FicheUnivHelper;
import com.drarinor.utils.FicheUnivMgr;
import com.drarinor.utils.URLResolver;
import com.drarinor.utils.UnivWebFmt;
import com.drarinor.xhtml.HTMLLinkExtractor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionContext;

/**
 * Parcourt toutes les fiches d'un site afin de tester
 * leurs bon fonctionnement.
 */
public class ScanFiche extends LogReportJob implements Runnable {

    /**
     * Constante de paramétrage : Permet de
     * tester la réponse des fiches.
     */
    private static final String MODE_REPONSE = "reponse";

    /**
     * Constante de paramétrage : Permet de
     * tester la validité des liens de la fiche
     */
    private static final String MODE_LIEN = "lien";

    /**
     * Constante de paramétrage : Indique si l'on
     * teste le chargement de la fiche,
     * ou tous les liens de la page
     */
    private static final String SCAN_MODE = "scanMode";

    /**
     * Nombre maximum de fiches que l'on teste
     * par objet.
     */
    private static final String MAX_FICHES = "100";

    /**
     * Nombre maximum d'erreur autorisées sur l'objet.
     * Au delà de ce nombre, on passe directement à l'objet suivant.
     *
     */
    private static final String MAX_ERREUR = "10";

    /**
     * Paramètre de timeout par défaut
     */
    private static final String TIMEOUT = "5000";

    /**
     * Default read timeout in milliseconds, used when the scanFiche.readtimeout property is empty.
     */
    private static final String READTIMEOUT = "10000";

    /**
     * Object code whose pages also expose a bean property "url", added by calculerUrlFiches as a
     * second URL to test.
     */
    private static final String CODE_OBJET_URL_SPECIFIQUE = "0018";



    /**
     * Le service pour travailler sur les métatags
     */
    private final ServiceMetatag serviceMetatag;

    /**
     * Paramètre activant le mode d'interrogation des fiches.
     */
    private static String scanMode = MODE_LIEN;

    /**
     * Nombre maximum de fiche par objet.
     */
    private static int maxFiches;

    /**
     * Maximum d'erreur acceptées sur un objet.
     */
    private static int maxErreurs;


    /**
     * Timeout de connexion en milliseconde : temps de réponse maximum du serveur.
     */
    private static int timeout;

    /**
     * Read timeout in milliseconds, applied to every URLConnection in link mode; testReponseFiche
     * uses only the connection timeout as its socket timeout.
     */
    private static int readTimeout;

    /**
     * Set contenant tous les liens cassés. Permet de n'analyser chaque
     * lien cassé une seule fois.
     */
    private Set<String> lstLienCasse = new HashSet<>();

    /**
     * Set contenant tous les liens déjà analysés. Permet de n'analyser chaque
     * page qu'une fois.
     */
    private Set<String> lstLienAnalyse = new HashSet<>();

    /**
     * Hôte ayant délivré le cookie de connexion : seul destinataire du cookie.
     */
    private String hoteCookie = "";


    /**
     * Constructeur
     */
    public ScanFiche() {
        // Looks up the metatag service bean from the core application context, so the context must
        // be available when the job is instantiated.
        serviceMetatag = ApplicationContextManager.getCoreContextBean ("serviceMetatag", ServiceMetatag.class);
    }

    /**
     * Chargement de la configuration du job
     *
     *
     */
    public void init(JobExecutionContext jobCtx) {
        // If the job data holds neither "lien" nor "reponse" under this key, run does nothing.
        scanMode = jobCtx.getMergedJobDataMap().getString(SCAN_MODE);
        // Each limit falls back to its string default when the core property is empty; a
        // non-numeric property makes parseInt throw and aborts init.
        maxFiches = Integer.parseInt(StringUtils.defaultIfEmpty(PropertyHelper.getCoreProperty("scanFiche.maxFiches"),MAX_FICHES));
        maxErreurs = Integer.parseInt(StringUtils.defaultIfEmpty(PropertyHelper.getCoreProperty("scanFiche.maxErreurs"),MAX_ERREUR));
        timeout = Integer.parseInt(StringUtils.defaultIfEmpty(PropertyHelper.getCoreProperty("scanFiche.timeout"), TIMEOUT));
        readTimeout = Integer.parseInt(StringUtils.defaultIfEmpty(PropertyHelper.getCoreProperty("scanFiche.readtimeout"), READTIMEOUT));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Dispatches on the mode string compared exactly, so the values are case sensitive.
        if (MODE_LIEN.equals(scanMode)) {
            parcoursLiensFiche();
        } else if (MODE_REPONSE.equals(scanMode)) {
            testReponseFiche();
        }
    }

    public void perform() {
        // Delegates to run so that the job entry point and the Runnable path behave the same.
        run();
    }

    /**
     * Parcours toutes les fiches et analysent chaque liens de la page.
     */
    public void parcoursLiensFiche () {
        try {
            // Without a cookie the whole link scan is skipped; getCookieDeConnexion returns null
            // when the header is missing and an empty string on failure, and both fail isNotEmpty.
            String leCookie = getCookieDeConnexion();

            if (StringUtils.isNotEmpty(leCookie)) {
                // Both sets are reset at the start of each scan but then shared across every
                // object type, so a URL already seen on one type is neither retested nor logged
                // again for another.
                lstLienAnalyse = new HashSet<>();
                lstLienCasse = new HashSet<>();
                logger.info("***** Démarrage de la détection des liens brisés *****");
                for (String codeObjet : ReferentielObjets.getListeCodesObjet()) {
                    FicheUniv ficheUniv = ReferentielObjets.instancierFiche(codeObjet);
                    // Only types that can be instantiated and are flagged front office are
                    // scanned.
                    if (ficheUniv != null && FicheAnnotationHelper.isFicheFrontOffice(ficheUniv)) {
                        Collection<String> urlFichesAtester = calculerUrlFiches(codeObjet);
                        logger.info("***** Traitement "+ReferentielObjets.getLibelleObjet(codeObjet)+" [nbFiches="+urlFichesAtester.size()+"] *****");
                        appelsLiensFiches (urlFichesAtester, leCookie);
                        logger.info("***** Fin traitement "+ReferentielObjets.getLibelleObjet(codeObjet)+" *****");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Scanfiche : Echec de la détection des liens brisés", e);
        }
    }

    /**
     * Calls the identification servlet with the cookie-creation action and returns its Set-Cookie
     * header; it also records that host so the cookie is only sent back to it.
     */
    private String getCookieDeConnexion() throws IOException {
        String leCookie = "";
        URLConnection urlConnection;

        try {
            ContexteUniv ctx = new ContexteUniv("");
            String sUrl = URLResolver.getAbsoluteUrl("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION&ACTION=CREER_COOKIE", ctx);
            URL urlCookie = new URL(sUrl);
            // Stored before connecting, so hoteCookie is set even if the request then fails.
            hoteCookie = urlCookie.getHost();
            urlConnection = urlCookie.openConnection();
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(readTimeout);

            // Reading a header field implicitly opens the connection, so the timeouts must be set
            // before this call.
            leCookie = urlConnection.getHeaderField("Set-Cookie");
        } catch (Exception e) {
            logger.error("Scanfiche : Echec de la recuperation du cookie de connexion", e);
        }

        return leCookie;
    }

    /**
     * Case-insensitive host match; with no recorded host it always answers false, so no cookie is
     * sent at all.
     */
    private boolean isHoteDuCookie(URL url) {
        return StringUtils.isNotEmpty(hoteCookie) && hoteCookie.equalsIgnoreCase(url.getHost());
    }

    /**
     * Builds the absolute URL of each online page of the given type; a failure for one extra "url"
     * property is logged at debug and skipped, while a failure of the whole lookup yields an empty
     * list so the type is simply skipped.
     */
    private Collection<String> calculerUrlFiches(String codeObjet) {
        Collection<String> urlFiches = new ArrayList<>();
        ContextePage ctxObjet = new ContextePage("");
        try {
            List<MetatagBean> metas=serviceMetatag.getOnlineMetas(codeObjet);
            for(MetatagBean currentMeta:metas) {
                urlFiches.add(URLResolver.getAbsoluteUrl(UrlManager.calculerUrlFiche(currentMeta),ctxObjet));

                if(CODE_OBJET_URL_SPECIFIQUE.equals(codeObjet)) {
                    try {
                        FicheUniv ficheUniv = FicheUnivHelper.getFicheParIdMeta(currentMeta.getMetaIdFiche());
                        if (ficheUniv != null && FicheAnnotationHelper.isFicheFrontOffice(ficheUniv)) {
                            // For the specific object code, a page therefore contributes two URLs:
                            // its computed page URL and its own "url" property.
                            urlFiches.add(BeanUtils.getProperty(ficheUniv, "url"));
                        }
                    } catch (Exception e) {
                        logger.debug("erreur lors de la récupération de l'attribut url de la fiche "+currentMeta.getMetaLibelleFiche()+" de type "+currentMeta.getMetaCodeObjet(), e);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("impossible de calculer la liste des fiches de type "+codeObjet, e);
            // Replaces the partly filled list, so a failure never leaves a half-built set of URLs.
            urlFiches = Collections.emptyList();
        }
        return urlFiches;
    }

    /**
     * Fonction qui va interroger chaque page de la liste.
     */
    private void appelsLiensFiches (Collection<String> urls, String leCookie) throws Exception {
        for (String sUrl : urls) {
            URLConnection urlConnection = null;
            try {
                URL url = new URL(sUrl);
                urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(readTimeout);
                if (isHoteDuCookie(url)) {
                    // The cookie goes only to the host that issued it, so external links never
                    // receive the session.
                    urlConnection.setRequestProperty("Cookie", leCookie);
                }

                // The cast assumes an http or https URL; any other scheme throws
                // ClassCastException, which the catch below records as a broken page.
                int responseCode = ((HttpURLConnection)urlConnection).getResponseCode();
                if (responseCode != HttpStatus.SC_OK) {
                    if (!lstLienCasse.contains(sUrl)) {
                        logger.error("Fiche ["+responseCode+" ("+HttpStatus.getStatusText(responseCode)+")] : "+sUrl);
                        lstLienCasse.add(sUrl);
                    }
                } else {
                    analyseListeDesLiensExtraits(sUrl, sUrl, lectureContenuDepuisUrl(urlConnection), leCookie);
                }
            } catch (Exception e) {
                if (!lstLienCasse.contains(sUrl)) {
                    lstLienCasse.add(sUrl);
                    logger.error("Scanfiche : Erreur lors de l'interrogation de la fiche "+sUrl, e);
                }
            }
            finally {
                // Disconnect runs even after a failure, releasing the underlying socket before the
                // next URL.
                if(urlConnection instanceof HttpURLConnection)
                    ((HttpURLConnection)urlConnection).disconnect();
            }
        }
    }

    /**
     * Fonction qui va extraire tous les liens de la page et
     * tester chacun d'entre eux.
     */
    private void analyseListeDesLiensExtraits(String sUrl, String baseURL, String contenu, String leCookie) {
        // Marking the page as analysed first stops it from being probed again when it links to
        // itself.
        lstLienAnalyse.add(sUrl);
        List<String> lstLien = HTMLLinkExtractor.GetInstance().extractLinksHtmlFromInput(baseURL, contenu);
        boolean isToujoursOk = true;
        for (String lien : lstLien) {
            // Les liens vers les servlets ne sont pas testés
            if(!lien.contains("/servlet/")) {
                lien = nettoyerLien(lien);
                // Links are deduplicated after cleaning, so variants differing only by RF or RH
                // parameters are tested once.
                if (!lstLienAnalyse.contains(lien) && !lstLienCasse.contains(lien)) {
                    // isToujoursOk stays true only until the first broken link of this page;
                    // passing it lets analyseDuLien print the "Fiche" header line once, before the
                    // first error. For links A ok, B 404, C 500, the header is logged with B only,
                    // then C is logged alone.
                    isToujoursOk &= analyseDuLien(lien, leCookie, isToujoursOk, sUrl);
                }
            }
        }
    }

    /**
     * Enleve les paramètres RF et RH (et ce qui les suit) des liens du site,
     * ainsi que le ? final restant éventuellement.
     */
    private String nettoyerLien(String lien) {
        if (lien.contains("RF=")) {
            lien = lien.substring(0, lien.indexOf("RF="));
        }
        if (lien.contains("RH=")) {
            lien = lien.substring(0, lien.indexOf("RH="));
        }
        if (lien.endsWith("?")) {
            // Si lorsque l'on rammene à une url normal, l'url est juste coupé par le ?, on l'enleve aussi
            lien = lien.substring(0, lien.length() - 1);
        }
        return lien;
    }

    /**
     * Probes one link and returns false when it is broken; a non-200 link goes into lstLienCasse
     * and a 200 link into lstLienAnalyse, which is what lets the caller skip either on later
     * pages.
     */
    private boolean analyseDuLien (String lien, String leCookie, boolean isToujoursOk, String sUrl)  {
        URLConnection urlConnection = null;
        boolean isOk = true;
        try {
            URL url = new URL(lien);
            urlConnection = url.openConnection();
            if (isHoteDuCookie(url)) {
                urlConnection.setRequestProperty("Cookie", leCookie);
            }
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(readTimeout);
            int responseCode = ((HttpURLConnection)urlConnection).getResponseCode();
            if (responseCode != HttpStatus.SC_OK) {
                lstLienCasse.add(lien);
                if (isToujoursOk) {
                    // Printed only for the first broken link of a page, so the page URL heads its
                    // group of errors in the log.
                    logger.info("Fiche "+sUrl);
                }
                logger.error("> Lien ["+responseCode+" ("+HttpStatus.getStatusText(responseCode)+")] : "+lien);
                isOk = false;
            } else {
                lstLienAnalyse.add(lien);
            }
        } catch (Exception ee) {
            // Unlike a non-200 answer, an exception does not add the link to lstLienCasse, so the
            // same failing link is tried again on each page that contains it.
            logger.error("Scanfiche : Erreur lors de l'interrogation du lien : "+lien);
            isOk = false;
        } finally {
            if(urlConnection!=null && urlConnection instanceof HttpURLConnection)
                ((HttpURLConnection)urlConnection).disconnect();
        }

        return isOk;
    }

    /**
     * Reads the whole body with the platform default charset; readLine drops line terminators, so
     * lines are joined with no separator, which is enough for link extraction.
     */
    private String lectureContenuDepuisUrl(URLConnection urlConnection) throws IOException {
        StringBuilder input = new StringBuilder();
        String ligne;
        InputStream inputStream = urlConnection.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        while ((ligne = bufferedReader.readLine()) != null) {
            input.append(ligne);
        }
        bufferedReader.close();
        inputStreamReader.close();
        inputStream.close();

        return input.toString();
    }

    /**
     * Fonction qui va interroger des fiches aléatoirement
     * sur toutes les fiches du site.
     */
    public void testReponseFiche () {
        // The long connection setting keeps the context usable across the many retrieve calls; the
        // context is released in the finally block whatever happens.
        ContexteUniv ctx = new ContexteUniv("");
        ctx.setConnectionLongue(true);

        try {
            logger.info("***** ScanFiche : Début de l'interrogation des fiches *****");
            logger.info("Nombre de fiche testée par type : "+maxFiches);
            logger.info("Maximum d'erreur autorisée par type : "+maxErreurs);
            // Integer division, so a 5000 ms timeout is shown as 5 and values under 1000 as 0.
            logger.info("Timeout de réponse : "+timeout/1000+" seconde(s)");
            for (String codeObjet : ReferentielObjets.getListeCodesObjet()) {
                FicheUniv ficheUniv = ReferentielObjets.instancierFiche(codeObjet);
                if (ficheUniv != null && FicheAnnotationHelper.isFicheFrontOffice(ficheUniv)) {

                    // Récupération de la liste
                    logger.info("***** Traitement "+ReferentielObjets.getLibelleObjet(codeObjet)+" *****");
                    ficheUniv.setCtx(ctx);
                    ficheUniv.init();
                    // Selects every online page of the type in any language; the returned count is
                    // only used to skip empty types and to size the list.
                    int count = ficheUniv.selectCodeLangueEtat("", "", EtatFiche.EN_LIGNE.getEtat());
                    Random random = new Random();
                    if (count > 0) {
                        List<Long> listeGlobale =new ArrayList<>(count);
                        while (ficheUniv.nextItem()) {
                            // Collaborative pages are excluded from sampling.
                            if (!FicheUnivMgr.isFicheCollaborative(ficheUniv)) {
                                listeGlobale.add(ficheUniv.getIdFiche());
                            }
                        }

                        int nbLoops = 0;
                        int nbErreurs = 0;
                        int indice;
                        // Draws without replacement until the list empties or maxFiches draws are
                        // made; the post-increment means exactly maxFiches iterations at most,
                        // e.g. 100.
                        while (listeGlobale.size() > 0 && nbLoops++ < maxFiches) {
                            // Extraction aléatoire dans l'univers
                            indice = (int)(random.nextFloat()*listeGlobale.size());
                            if (indice == listeGlobale.size()) {
                                indice--;
                            }
                            ficheUniv.setIdFiche (listeGlobale.get(indice));
                            ficheUniv.retrieve ();
                            // Removing the drawn id guarantees no page is tested twice for a type.
                            listeGlobale.remove(indice);

                            // Interrogation de la page
                            InfosSite site = Site.determinerSiteRubrique(ficheUniv.getCodeRubrique ());
                            String sUrl = UnivWebFmt.determinerUrlFiche(ctx, ficheUniv, false);
                            sUrl = URLResolver.getAbsoluteUrl(sUrl, false, site);
                            // Strips empty navigation parameters and the RH marker so the tested
                            // URL matches the plain page address; these patterns contain no regex
                            // metacharacters, so replaceAll acts literally here.
                            sUrl = sUrl.replaceAll("STNAV=&RUBNAV=&", "");
                            sUrl = sUrl.replaceAll("&RH=", "");
                            HttpMethod method = null;
                            try {
                                method = new GetMethod(sUrl);
                                HttpClient client = new HttpClient();
                                // Only the socket timeout is set here, from the connection timeout
                                // value; readTimeout is not used in this mode.
                                client.getParams().setSoTimeout(timeout);
                                int status = client.executeMethod(method);
                                if (status != HttpStatus.SC_OK) {
                                    logger.error("Scanfiche : Erreur "+status+" ("+HttpStatus.getStatusText(status)+") sur la fiche "+sUrl);
                                    nbErreurs++;
                                }
                            } catch (Exception e) {
                                logger.error("Scanfiche : Erreur "+e.getMessage()+" sur la fiche "+sUrl);
                                nbErreurs++;
                            } finally {
                                if (method != null) {
                                    // Releasing the connection in finally returns it to the client
                                    // even after an exception.
                                    method.releaseConnection();
                                }
                            }
                            // Counts both HTTP errors and exceptions; with maxErreurs 10, the
                            // tenth error ends this type and the scan moves to the next object
                            // code.
                            if (nbErreurs >= maxErreurs) {
                                logger.info("!!! "+maxErreurs+" erreurs sur l'objet "+ReferentielObjets.getLibelleObjet(codeObjet)+" : passage à l'objet suivant");
                                break;
                            }
                        }
                    }
                }
            }
            logger.info("***** ScanFiche : Fin de l'interrogation des fiches *****");
        } catch (Exception e) {
            logger.error("Echec test réponse fiche", e);
        }
        finally {
            ctx.release();
        }
    }
}
