package com.jaldavex.jtf.database;

/**
 * Tient lieu du CMS : exécute un processus du back office pour la session de l'utilisateur.
 */
public class GestionnaireProcessus {

    private final SessionUtilisateur sessionUtilisateur;

    public GestionnaireProcessus(SessionUtilisateur sessionUtilisateur) {
        this.sessionUtilisateur = sessionUtilisateur;
    }

    public SessionUtilisateur getSessionUtilisateur() {
        return sessionUtilisateur;
    }

    public boolean executer(ProcessusBean processus) throws Exception {
        processus.gp = this;
        return processus.traiterAction();
    }
}
