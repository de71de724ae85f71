package com.drarinor.utils;

import com.drarinor.objetspartages.om.FicheUniv;

/**
 * Tient lieu du CMS : retrouve une fiche par l'identifiant que porte son méta.
 */
public class FicheUnivHelper {

    public static FicheUniv getFicheParIdMeta(Long idFiche) throws Exception {
        FicheUniv fiche = new FicheUniv(null);
        fiche.setIdFiche(idFiche);
        fiche.retrieve();
        return fiche;
    }
}
