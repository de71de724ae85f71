/*
 * Reads RUBRIQUE columns from its row; a missing GROUPES_DSI yields an empty list, and
 * sub-rubriques are queried again on each call.
 */
package com.drarinor.objetspartages.om;

import com.jaldavex.jtf.database.OMContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Tient lieu du CMS : une rubrique (ligne de la table RUBRIQUE), ses groupes DSI séparés par des ';'.
 */
public class InfosRubriques {

    private final Map<String, Object> ligne;

    public InfosRubriques(Map<String, Object> ligne) {
        this.ligne = ligne;
    }

    public String getCode() {
        return (String) ligne.get("CODE");
    }

    public String getCodeRubriqueMere() {
        return (String) ligne.get("CODE_RUBRIQUE_MERE");
    }

    public Collection<String> getGroupesDsi() {
        return Arrays.asList(StringUtils.split(StringUtils.defaultString((String) ligne.get("GROUPES_DSI")), ';'));
    }

    public Collection<InfosRubriques> getListeSousRubriques() {
        Collection<InfosRubriques> sousRubriques = new ArrayList<>();
        for (Map<String, Object> sousRubrique : OMContext.requete("SELECT * FROM RUBRIQUE WHERE CODE_RUBRIQUE_MERE = ? ORDER BY CODE", getCode())) {
            sousRubriques.add(new InfosRubriques(sousRubrique));
        }
        return sousRubriques;
    }
}
