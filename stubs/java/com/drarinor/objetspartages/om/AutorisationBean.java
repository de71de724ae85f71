package com.drarinor.objetspartages.om;

import java.util.Arrays;
import java.util.Map;

/**
 * Tient lieu du CMS : les droits d'un utilisateur (ligne de la table UTILISATEUR), ses permissions
 * séparées par des ','.
 */
public class AutorisationBean {

    private final Map<String, Object> ligne;

    public AutorisationBean(Map<String, Object> ligne) {
        this.ligne = ligne;
    }

    public boolean isWebMaster() {
        return Boolean.TRUE.equals(ligne.get("WEBMASTER"));
    }

    public boolean possedePermission(PermissionBean permission) {
        return Arrays.asList(((String) ligne.get("PERMISSIONS")).split(",")).contains(permission.getChaine());
    }
}
