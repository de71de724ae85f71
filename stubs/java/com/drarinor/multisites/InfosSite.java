/*
 * Reads SITE columns by name from the wrapped row map.
 */
package com.drarinor.multisites;

import java.util.Map;

/**
 * Tient lieu du CMS : un site (ligne de la table SITE).
 */
public class InfosSite {

    private final Map<String, Object> ligne;

    public InfosSite(Map<String, Object> ligne) {
        this.ligne = ligne;
    }

    public String getAlias() {
        return (String) ligne.get("ALIAS");
    }

    public String getIntitule() {
        return (String) ligne.get("INTITULE");
    }

    public String getCodeRubrique() {
        return (String) ligne.get("CODE_RUBRIQUE");
    }

    public String getHote() {
        return (String) ligne.get("HOTE");
    }
}
