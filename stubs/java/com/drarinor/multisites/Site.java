/*
 * Each call rereads SITE in alias order; determinerSiteRubrique climbs parent rubriques until one
 * roots a site, else takes the first.
 */
package com.drarinor.multisites;

import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.jaldavex.jtf.database.OMContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tient lieu du CMS : les sites, lus dans la table SITE.
 */
public class Site {

    public static Map<String, InfosSite> getListeInfosSites() {
        Map<String, InfosSite> sites = new LinkedHashMap<>();
        for (Map<String, Object> ligne : OMContext.requete("SELECT * FROM SITE ORDER BY ALIAS")) {
            InfosSite site = new InfosSite(ligne);
            sites.put(site.getAlias(), site);
        }
        return sites;
    }

    public static InfosSite renvoyerItemSite(String alias) {
        return getListeInfosSites().get(alias);
    }

    /**
     * Le site dont l'arbre contient la rubrique, le premier site sinon.
     */
    public static InfosSite determinerSiteRubrique(String codeRubrique) {
        Map<String, InfosSite> sites = getListeInfosSites();
        for (InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique); rubrique != null; rubrique = InfosRubriquesUtils.renvoyerItemRubrique(rubrique.getCodeRubriqueMere())) {
            for (InfosSite site : sites.values()) {
                if (rubrique.getCode().equals(site.getCodeRubrique())) {
                    return site;
                }
            }
        }
        return sites.values().iterator().next();
    }
}
