/*
 * Looks up OBJET columns by one criterion, taking the first match or null; instancierFiche returns
 * null for an unknown code.
 */
package com.drarinor.objetspartages.om;

import com.jaldavex.jtf.database.OMContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Tient lieu du CMS : les types d'objet, lus dans la table OBJET.
 */
public class ReferentielObjets {

    public static Collection<String> getListeCodesObjet() {
        Collection<String> codes = new ArrayList<>();
        for (Map<String, Object> ligne : OMContext.requete("SELECT CODE FROM OBJET ORDER BY CODE")) {
            codes.add((String) ligne.get("CODE"));
        }
        return codes;
    }

    public static String getNomObjet(String code) {
        return lire("NOM", "CODE", code);
    }

    public static String getCodeObjet(String nom) {
        return lire("CODE", "NOM", nom);
    }

    public static String getLibelleObjet(String code) {
        return lire("LIBELLE", "CODE", code);
    }

    public static FicheUniv instancierFiche(String code) {
        return getNomObjet(code) == null ? null : new FicheUniv(code);
    }

    private static String lire(String colonne, String colonneCritere, String valeur) {
        List<Map<String, Object>> lignes = OMContext.requete("SELECT " + colonne + " FROM OBJET WHERE " + colonneCritere + " = ?", valeur);
        return lignes.isEmpty() ? null : (String) lignes.get(0).get(colonne);
    }
}
