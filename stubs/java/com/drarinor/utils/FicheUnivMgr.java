package com.drarinor.utils;

import com.drarinor.objetspartages.om.FicheUniv;

/**
 * Tient lieu du CMS : une fiche est collaborative quand elle appartient à un espace collaboratif.
 */
public class FicheUnivMgr {

    public static boolean isFicheCollaborative(FicheUniv fiche) {
        return fiche.isCollaborative();
    }
}
