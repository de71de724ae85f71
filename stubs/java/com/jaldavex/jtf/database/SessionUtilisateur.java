package com.jaldavex.jtf.database;

import java.util.Map;

/**
 * Tient lieu du CMS : les informations de la session de l'utilisateur connecté.
 */
public class SessionUtilisateur {

    private final Map<String, Object> infos;

    public SessionUtilisateur(Map<String, Object> infos) {
        this.infos = infos;
    }

    public Map<String, Object> getInfos() {
        return infos;
    }
}
