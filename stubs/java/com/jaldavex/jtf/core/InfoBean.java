package com.jaldavex.jtf.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tient lieu du CMS : les données d'un écran du back office, bâties des paramètres de la requête et
 * passées à sa vue JSP sous l'attribut "infoBean".
 */
public class InfoBean extends HashMap<String, Object> {

    public String getEcranLogique() {
        return (String) get("ECRAN_LOGIQUE");
    }

    public void setEcranLogique(String ecranLogique) {
        put("ECRAN_LOGIQUE", ecranLogique);
    }

    public String getActionUtilisateur() {
        return (String) get("ACTION");
    }

    public String getEcranRedirection() {
        return (String) get("ECRAN_REDIRECTION");
    }

    public void setEcranRedirection(String ecranRedirection) {
        put("ECRAN_REDIRECTION", ecranRedirection);
    }

    public void setTitreEcran(String titreEcran) {
        put("TITRE_ECRAN", titreEcran);
    }

    @SuppressWarnings("unchecked")
    public void addMessageErreur(String message) {
        ((List<String>) computeIfAbsent("MESSAGES_ERREUR", cle -> new ArrayList<String>())).add(message);
    }

    public void set(String cle, Object valeur) {
        put(cle, valeur);
    }
}
