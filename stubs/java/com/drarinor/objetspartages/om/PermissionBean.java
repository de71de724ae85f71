package com.drarinor.objetspartages.om;

/**
 * Tient lieu du CMS : une permission, écrite "type/objet/action" dans la table UTILISATEUR.
 */
public class PermissionBean {

    private final String chaine;

    public PermissionBean(String type, String objet, String action) {
        chaine = type + "/" + objet + "/" + action;
    }

    public String getChaine() {
        return chaine;
    }
}
