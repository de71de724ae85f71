package com.drarinor.objetspartages.om;

/**
 * Tient lieu du CMS : état d'une fiche.
 */
public enum EtatFiche {

    EN_LIGNE("0003");

    private final String etat;

    EtatFiche(String etat) {
        this.etat = etat;
    }

    public String getEtat() {
        return etat;
    }
}
