/*
 * Holds one FICHE row: selectCodeLangueEtat queues the matching rows, each nextItem loads the next
 * one as the current row, and retrieve loads by idFiche and throws when it is absent; init clears
 * the row and the queue, and setCtx ignores its argument.
 */
package com.drarinor.objetspartages.om;

import com.drarinor.utils.ContexteUniv;
import com.jaldavex.jtf.database.OMContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tient lieu du CMS : une fiche d'un type d'objet (ligne de la table FICHE). La propriété url n'est
 * renseignée que pour les fiches qui pointent vers une URL (type 0018).
 */
public class FicheUniv {

    private String codeObjet;

    private Long idFiche;

    private Map<String, Object> ligne = Collections.emptyMap();

    private Iterator<Map<String, Object>> selection = Collections.emptyIterator();

    public FicheUniv(String codeObjet) {
        this.codeObjet = codeObjet;
    }

    public void setCtx(ContexteUniv ctx) {
    }

    public void init() {
        ligne = Collections.emptyMap();
        selection = Collections.emptyIterator();
    }

    /**
     * Sélectionne les fiches du type ; un code ou une langue vide ne filtre pas.
     */
    public int selectCodeLangueEtat(String code, String langue, String etat) {
        List<Map<String, Object>> lignes = OMContext.requete("SELECT * FROM FICHE WHERE CODE_OBJET = ? AND (CODE = ? OR ? = '') AND (LANGUE = ? OR ? = '') AND ETAT_OBJET = ? ORDER BY ID_FICHE",
                codeObjet, code, code, langue, langue, etat);
        selection = lignes.iterator();
        return lignes.size();
    }

    public boolean nextItem() {
        if (!selection.hasNext()) {
            return false;
        }
        charger(selection.next());
        return true;
    }

    public void retrieve() throws Exception {
        List<Map<String, Object>> lignes = OMContext.requete("SELECT * FROM FICHE WHERE ID_FICHE = ?", idFiche);
        if (lignes.isEmpty()) {
            throw new Exception("Fiche introuvable : " + idFiche);
        }
        charger(lignes.get(0));
    }

    private void charger(Map<String, Object> ligneFiche) {
        ligne = ligneFiche;
        idFiche = (Long) ligne.get("ID_FICHE");
        codeObjet = (String) ligne.get("CODE_OBJET");
    }

    public String getCodeObjet() {
        return codeObjet;
    }

    public Long getIdFiche() {
        return idFiche;
    }

    public void setIdFiche(Long idFiche) {
        this.idFiche = idFiche;
    }

    public String getCodeRubrique() {
        return (String) ligne.get("CODE_RUBRIQUE");
    }

    public String getUrl() {
        return (String) ligne.get("URL");
    }

    public boolean isCollaborative() {
        return Boolean.TRUE.equals(ligne.get("COLLABORATIVE"));
    }
}
