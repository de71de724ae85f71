package com.calrafen.cms.objetspartages.annotation;

import com.drarinor.objetspartages.om.FicheUniv;
import com.jaldavex.jtf.database.OMContext;

/**
 * Tient lieu du CMS : un type d'objet est servi en front office quand la table OBJET le dit.
 */
public class FicheAnnotationHelper {

    public static boolean isFicheFrontOffice(FicheUniv fiche) {
        return !OMContext.requete("SELECT CODE FROM OBJET WHERE CODE = ? AND FRONT_OFFICE", fiche.getCodeObjet()).isEmpty();
    }
}
