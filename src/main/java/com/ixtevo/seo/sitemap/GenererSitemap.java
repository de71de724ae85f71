/*
 * Back-office process for the sitemap screens. It first checks that the session's authorisations
 * mark the user as webmaster. When no logical screen is set yet, it sends the user action to one
 * of two preparers. Each preparer fills the info bean and picks the screen that is then written
 * back. Users who are not webmasters are redirected to the login screen.
 */
package com.ixtevo.seo.sitemap;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.database.ProcessusBean;
import com.ixtevo.seo.util.SEOUtil;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.URLResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Composant Jsp pour la génération d'une Sitemap (écrans de gestion et de soumission).
 *
 */
public class GenererSitemap extends ProcessusBean {

    /* Logger */
    private static final Logger LOG = LoggerFactory.getLogger(GenererSitemap.class);

    /* Ecran de gestion */
    private static final String ECRAN_GESTION = "GESTION";

    /* Ecran de soumission */
    private static final String ECRAN_SOUMETTRE = "SOUMETTRE";

    /* SearchEngine Manager */
    private final SearchEngineManager searchEngineManager = (SearchEngineManager) ApplicationContextManager.getBean(ModuleSiteMap.ID_EXTENSION, SearchEngineManager.ID_BEAN);

    public GenererSitemap (InfoBean infosIhm) {
        super(infosIhm);
    }

    /**
     * Returns whether the inherited etat equals 2. Any exception inside, including one from a null
     * action reaching equals, is caught, logged and turned into a user error message instead of
     * propagating.
     */
    @Override
    protected boolean traiterAction () throws Exception {
        try {
            ecranLogique = infoBean.getEcranLogique ();
            action = infoBean.getActionUtilisateur ();
            // Vérifie les autorisations du user
            AutorisationBean autorisations = (AutorisationBean) (getGp ().getSessionUtilisateur ().getInfos ().get ("AUTORISATIONS"));
            // A missing AUTORISATIONS entry counts as not authorised and leads to the login
            // redirect below.
            if (autorisations != null && (autorisations.isWebMaster())) {
                // Only a call with no logical screen is dispatched; an action other than GESTION
                // or SOUMETTRE leaves ecranLogique null.
                if (ecranLogique == null) {
                    if (action.equals (ECRAN_GESTION)) {
                        preparerGESTION ();
                    } else if (action.equals(ECRAN_SOUMETTRE)) {
                        preparerSOUMETTRE();
                    }
                } else {
                    LOG.error ("Action non prise en charge par le module de génération du sitemap !!");
                }
                // Runs after dispatch, so the screen chosen by a preparer, or null, is written
                // back to the bean.
                infoBean.setEcranLogique (ecranLogique);
            } else {
                infoBean.setEcranRedirection ("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION&ACTION=CONNECTER");
                infoBean.setEcranLogique ("LOGIN");
            }
        } catch (Exception e) {
            LOG.error("Une erreur est survenue lors de l'appel au processus", e);
            infoBean.addMessageErreur(SEOUtil.getMessage("BO.SEO.GENERER_SITEMAP.ERREUR.APPEL_PROCESSUS"));
        }
        return etat == 2;
    }

    private void preparerGESTION () throws UnsupportedEncodingException {
        Collection<HashMap<String,String>> sites = new ArrayList<>();

        // Préparation de la liste des sites
        for (InfosSite currentSite : Site.getListeInfosSites().values()) {

            HashMap<String, String> currentMap = new HashMap<>();
            // The 'alias' key receives the site title, while the 'code' key receives the site
            // alias.
            currentMap.put("alias",currentSite.getIntitule());
            currentMap.put("code",currentSite.getAlias());
            // The base URL comes from the current context's site for every entry, and only the
            // alias parameter varies. The whole URL is then UTF-8 form-encoded, so '/' becomes
            // '%2F' and '?' becomes '%3F', which makes it fit as a single parameter value.
            String urlSiteMap = URLEncoder.encode(
                    String.format(
                            "%s/servlet/sitemap?mode=XML&alias=%s",
                            URLResolver.getAbsoluteUrl("",ContexteUtil.getContexteUniv(),ContexteUtil.getContexteUniv().getInfosSite()),
                            currentSite.getAlias())
                    ,"UTF-8");
            currentMap.put("link",urlSiteMap);

            sites.add(currentMap);
        }
        infoBean.set("SITES",sites);

        // Titre
        infoBean.setTitreEcran(SEOUtil.getMessage("BO.SEO.GESTION.TITRE"));

        // Gestion de la page à afficher
        ecranLogique = ECRAN_GESTION;
    }

    /**
     * The screen gets the manager's own map, so it holds only engines loaded by an earlier
     * refresh.
     */
    private void preparerSOUMETTRE ()  {
        // Préparation de la liste des moteurs de recherche disponibles
        infoBean.set("SEARCH_ENGINES", searchEngineManager.getSearchEngines());
        // Gestion de la page à afficher
        ecranLogique = ECRAN_SOUMETTRE;
    }
}
