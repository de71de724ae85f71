package com.drarinor.objetspartages.util;

import com.drarinor.objetspartages.om.InfosRubriques;
import com.jaldavex.jtf.database.OMContext;

import java.util.List;
import java.util.Map;

/**
 * Tient lieu du CMS : lecture d'une rubrique par son code.
 */
public class InfosRubriquesUtils {

    public static InfosRubriques renvoyerItemRubrique(String code) {
        List<Map<String, Object>> lignes = OMContext.requete("SELECT * FROM RUBRIQUE WHERE CODE = ?", code);
        return lignes.isEmpty() ? null : new InfosRubriques(lignes.get(0));
    }
}
