package com.drarinor.url;

import com.drarinor.objetspartages.bean.MetatagBean;

/**
 * Tient lieu du CMS : le seul schéma d'URL des fiches, servi par FicheServlet.
 */
public class UrlManager {

    public static final String CHEMIN_FICHE = "/fiche/";

    public static String calculerUrlFiche(MetatagBean meta) {
        return calculerUrlFiche(meta.getMetaIdFiche());
    }

    public static String calculerUrlFiche(Long idFiche) {
        return CHEMIN_FICHE + idFiche;
    }
}
