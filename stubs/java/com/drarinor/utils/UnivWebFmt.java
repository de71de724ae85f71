package com.drarinor.utils;

import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.url.UrlManager;

/**
 * Tient lieu du CMS : URL d'une fiche, calculée par UrlManager.
 */
public class UnivWebFmt {

    public static String determinerUrlFiche(ContexteUniv ctx, FicheUniv fiche, boolean https) {
        return UrlManager.calculerUrlFiche(fiche.getIdFiche());
    }
}
